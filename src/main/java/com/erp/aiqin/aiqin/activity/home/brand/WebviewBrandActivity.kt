/*
 * Shows the service agreement page in a full-screen WebView. onCreate sets up the toolbar, then
 * applies the WebView settings, then loads the URL passed under BUNDLE_EVENT_WEB_VIEW_URL.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class WebviewBrandActivity : BaseActivity() {

    private var webviewUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_webview)
        toolbarStyle(0, "直通车服务协议", null, null, null, true)
        // Settings are applied before initData calls loadUrl, so they are in effect for the first
        // load.
        initWeb()
        initData()
    }

    private fun initWeb() {
        val webSettings = findViewById<WebView>(R.id.webview).settings
        webSettings.javaScriptEnabled = true

        // Pages are always fetched from the network rather than from the HTTP cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true

        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true

        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true

        webSettings.setAppCacheEnabled(true)
    }
    private fun initData() {
        changeToolBarBgBlack()
        changeToolbarHeight()
        changeTransparent(true)
        // The !! throws if the extra is missing. gotoBrandWebviewActivity always puts it.
        webviewUrl = intent.getStringExtra(BUNDLE_EVENT_WEB_VIEW_URL)!!
        findViewById<WebView>(R.id.webview).loadUrl(webviewUrl)
    }
}
