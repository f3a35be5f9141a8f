/*
 * Shows one image URL in a WebView with zoom enabled. onCreate sets the layout and toolbar, then
 * initViews configures the settings and client before initDatas reads the URL from the intent and
 * loads it, so the settings are in place before the first load. onDestroy stops loading and tears
 * the WebView down before calling the superclass.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_webview_pro_stretch.*

class WebviewProStretchActivity : BaseActivity() {

	// Holds the URL read from the intent extra under WEBVIEW_IMAGEURL, and stays empty until
	// initDatas runs.
	var imageUrl=""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_webview_pro_stretch)
		toolbarStyle(0,"查看图片")
		initViews()
		initDatas()
	}

	override fun doTimeTask() {

	}
	private fun initDatas() {
		// The !! throws if the extra is absent, so this screen relies on being started through
		// gotoWebviewProStretchActivity, which always puts the key before launching.
		imageUrl = intent.getStringExtra(WEBVIEW_IMAGEURL)!!
		LogUtil_d("WebviewProStretchActivity","========imageUrl:$imageUrl")
		webview.loadUrl(imageUrl)
	}
	private fun initViews() {
		// The overlay style draws the scrollbars over the content, so they take no layout width
		// from the image.
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
		webview.run {
			val webSettings=webview.settings
			webSettings.apply {
				setSupportZoom(true)
				builtInZoomControls=true
				javaScriptEnabled=true//否 必需要，支持js功能
				useWideViewPort=true//否 将图片调整到适合webview的大小
				cacheMode=WebSettings.LOAD_DEFAULT  //缓存
//				doc store  这个属性是给 js 使用的（默认是不能使用，也就是false），如果页面加载使用了 Js 就必须设置为 true
//				database 直接理解为数据库存储， h5 里面有方法（见下面代码） db 需要和 doc store 配合——也就是设置为 true 才能使用数据库存储
//				supportvivewPort  该属性用来控制页面加载时是否放大以适应于 webview 的查看
				domStorageEnabled = true
				setDatabaseEnabled(true)
				setLoadWithOverviewMode(true)
				setAppCacheEnabled(true)//开启缓存
				setAllowFileAccess(true)
				supportMultipleWindows()// supportMultipleWindows 方法

				setAllowContentAccess(true)//是否允许在WebView中访问内容URL（Content Url），默认允许。允许应用程序访问Android通过ContentProvider携带的内容。

				layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS // 支持内容重新布局

				setSavePassword(true)

				setSaveFormData(true)

				setLoadsImagesAutomatically(true)
				// Mixed-content mode exists only from API 21, which is why the version check is
				// needed.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
				}

			}
			webViewClient =  object : WebViewClient(){
					// On any certificate error the load is cancelled instead of continued, so the
					// page is not shown.
					override fun onReceivedSslError(view: WebView?,handler: SslErrorHandler,error: SslError?) {
					handler.cancel()  //证书校验失败时中止加载
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						findViewById<WebView>(R.id.webview).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
					}
				}

			}
		}
	}

	override fun onDestroy() {
		webview.stopLoading()
		// JavaScript is switched off and history and child views are cleared while the WebView is
		// still alive, because destroy() has to be the last call on it.
		webview.settings.javaScriptEnabled=false

		webview.clearHistory()
		webview.clearView()
		webview.removeAllViews()
		webview.destroy()
		super.onDestroy()
	}
}
