/*
 * A fragment that binds a MessagePresenter to itself when attached, inflates a layout containing a
 * web view, and, once the activity is created, loads a fixed page into that web view and then
 * applies its settings.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.BasePresenter2
import com.erp.aiqin.aiqin.R
import kotlinx.android.synthetic.main.fragment_wait_work_process.*

class WaitWorkProcessFragment : VelveVoFragment() {
    // The presenter is created with the fragment, but it only gets its view in onAttach, so it is
    // bound before any view is created.
    private val mMsgPresenter = MessagePresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mMsgPresenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root the inflated view is not attached here and the layout root's params are
        // not resolved against the container. The framework adds the returned view itself.
        return inflater.inflate(R.layout.fragment_wait_work_process, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The work runs here rather than in onAttach because process_webview is the synthetic
        // lookup into the view returned by onCreateView, which must exist first.
        initData()
    }

    private fun initData() {
        // The load is started before initWeb runs, so the settings are applied after this call.
        process_webview.loadUrl("http://www.chinadaily.com.cn")
        initWeb()
    }

    private fun initWeb() {
        val webSettings = process_webview.settings
        // 不能缩放
        webSettings.setSupportZoom(false)
        // 支持javaScript
        webSettings.javaScriptEnabled = true
        // SINGLE_COLUMN lays the page content out in one column to fit the view width.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.allowFileAccess = true
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = false
        webSettings.setSupportMultipleWindows(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.setDatabaseEnabled(true)
    }
}
