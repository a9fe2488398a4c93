/*
 * Tells whether the user has left this app's notifications enabled.
 */
package app.util.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object StringUtils {
    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
