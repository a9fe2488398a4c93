// Stand-in for the analytics SDK: started after consent, it logs events locally and sends nothing.
package common.util.tools

import android.content.Context
import android.util.Log

object Analytics {
    /** The application it was started for; null until consent. */
    var app: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        app = context
    }

    fun track(event: String, action: String) {
        if (app != null) Log.d("Analytics", "$event: $action")
    }
}
