// Stand-in for the account-key SDK: it has no account service to ask, so it never calls back.
package com.ny.key

abstract class AccountCallBack {
    open fun callshowInfro(account: String) {}
}

object KeyInfro {
    fun getAcccount(appId: String, debug: Boolean, callBack: AccountCallBack) {
    }
}
