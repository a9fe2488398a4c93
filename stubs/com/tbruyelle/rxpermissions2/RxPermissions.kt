// Stand-in for RxPermissions (not served): reports each permission's current grant through RxJava 2.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Observable

class Permission(val name: String, val granted: Boolean)

class RxPermissions(private val fragment: Fragment) {

    /** One Permission per name, in order. */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.fromArray(*permissions).map {
        // Only reads the grant; RxPermissions also asks for ungranted ones.
        Permission(it, ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED)
    }
}
