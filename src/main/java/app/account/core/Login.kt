/*
 * Keeps one app-wide signed-in flag. It is read once from the stored "is_login" preference when
 * the singleton is built. LoginManager forwards to that same instance, and setting the flag
 * changes only the value in memory, never the stored preference.
 */
package app.account.core

import app.util.common.SpUtils

/** The signed-in state held for the running app, starting from the stored one. */
class UserSession private constructor() {
    private var loggedIn = SpUtils.getBoolean("is_login")

    fun isLoggedIn() = loggedIn

    fun setLoggedIn(value: Boolean) {
        loggedIn = value
    }

    companion object {
        private val session = UserSession()

        fun getInstance() = session
    }
}

/** The same signed-in state as [UserSession], under the name that login and logout also set. */
object LoginManager {
    fun isLoggedIn() = UserSession.getInstance().isLoggedIn()

    fun setLoggedIn(value: Boolean) = UserSession.getInstance().setLoggedIn(value)
}
