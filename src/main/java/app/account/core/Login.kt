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

object LoginManager {
    private var loggedIn = SpUtils.getBoolean("is_login")

    fun isLoggedIn() = loggedIn

    fun setLoggedIn(value: Boolean) {
        loggedIn = value
    }
}
