/*
 * Opens a web page in an in-app WebView and, when given a page id, times how long the page stays
 * in front. gotoWebviewActivity packs the URL and id into the extras that onCreate and initTime
 * read. A one-second timer counts up, onResume zeroes the count, onStop reports it and onDestroy
 * stops the timer.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setBuryingPoint
import java.util.Timer
import java.util.TimerTask

//跳转到webview页面
fun gotoWebviewActivity(context: Context, jumpUrl: String, pageId: String = "") {
    val bundle = Bundle()
    bundle.putString("BUNDLE_EVENT_WEBVIEW_URL", jumpUrl)
    // The default empty pageId turns timing off in the opened page.
    bundle.putString("setBuryingPoint", pageId)
    jumpNewPage(context, WebviewActivity::class.java, bundle)
}

/**
 * Shows the page passed under BUNDLE_EVENT_WEBVIEW_URL, titled with the page's own title. A
 * non-empty page id ("setBuryingPoint") reports the seconds spent here on every stop, like the
 * other burying-point pages.
 */
class WebviewActivity : BaseActivity() {

    private var pageId = ""
    private var bussEventDuration = 0
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        toolbarStyle(0, "")
        // The settings and clients are installed before loadUrl so that they apply to the first
        // page.
        initWeb()
        initTime()
        findViewById<WebView>(R.id.webview).loadUrl(intent.getStringExtra("BUNDLE_EVENT_WEBVIEW_URL") ?: "")
    }

    private fun initWeb() {
        val webview = findViewById<WebView>(R.id.webview)
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        // Links open inside this page rather than in an outside browser.
        webview.webViewClient = WebViewClient()
        webview.webChromeClient = object : WebChromeClient() {
            // The toolbar title follows each page as it loads, and a null title clears it.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                findViewById<TextView>(R.id.toolbar_title).text = title ?: ""
            }
        }
    }

    private fun initTime() {
        pageId = intent.getStringExtra("setBuryingPoint") ?: ""
        if (pageId.isEmpty()) {
            return
        }
        timer = Timer()
        // The timer ticks roughly once a second, starting after 1 ms, on its own thread. That is
        // why the count is guarded by the activity lock shared with onResume and onStop. It keeps
        // ticking while the page is stopped; onResume discards that time.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                synchronized(this@WebviewActivity) { bussEventDuration++ }
            }
        }, 1, 1000)
    }

    override fun onResume() {
        super.onResume()
        // Each visible stretch starts from zero, so a report covers only the seconds since the
        // last resume.
        synchronized(this) { bussEventDuration = 0 }
    }

    override fun onStop() {
        super.onStop()
        // "8" is the event type of the outside-link page (5 ad, 6 product, 7 direct product, 9 coupon).
        if (pageId.isNotEmpty()) setBuryingPoint("8", "1", synchronized(this) { bussEventDuration }, pageId)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer?.purge()
    }
}
