/*
 * Both activities show a WebView under a back button, reading title and url from the intent;
 * TypedWebActivity adds nothing, so it behaves the same.
 */
package com.app.webview.screens

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.mh.clear.chenyu.R
import com.telroria.nvbjzk.thjkjd.BaseActivity

/** A web page: "title" in the title bar, "url" in the WebView. */
open class WebActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_web

    override fun initViews() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.web_view).apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("url").orEmpty())
        }
    }
}

/** A web page opened with a "type". */
class TypedWebActivity : WebActivity()
