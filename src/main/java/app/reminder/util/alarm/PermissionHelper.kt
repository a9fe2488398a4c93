/*
 * Tells whether reminder notifications may be posted. The runtime permission exists only from API
 * 33, so older devices need no grant.
 */
package app.reminder.util.alarm

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object PermissionHelper {
    /** Notifications may be posted: POST_NOTIFICATIONS granted, or below API 33. */
    fun checkPermission(context: Context): Boolean = Build.VERSION.SDK_INT < 33 ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
}
