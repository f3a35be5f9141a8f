/*
 * Shows a confirm-or-cancel screen for a login started by a scan. onCreate reads the scan URL and
 * token from the launching intent. On confirm, they are passed to a ScanPresenter, and the screen
 * closes once scanLoginSuccess is called back. The presenter is attached in doTimeTask and
 * detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvevo.business.erp.ScanPresenter
import com.velvevo.business.erp.ScanView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class AllowLoginActivity:BaseActivity(),ScanView{

    val scanPresenter = ScanPresenter()
    private lateinit var scanUrl: String
    private lateinit var token: String

    override fun scanMessageSuccess(scanUrl: String, token: String) {
        super.scanMessageSuccess(scanUrl, token)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_allow_login)
        changeTransparent(true)
        // The !! throws if either extra is absent, so callers must put both BUNDLE_AL_SCAN_URL and
        // BUNDLE_AL_TOKEN.
        scanUrl = intent.getStringExtra(BUNDLE_AL_SCAN_URL)!!
        token = intent.getStringExtra(BUNDLE_AL_TOKEN)!!
    }

    override fun doTimeTask() {
        scanPresenter.attachView(this)
        findViewById<RelativeLayout>(R.id.scan_login_on).setOnClickListener {
            // Uses the scanUrl and token fields set in onCreate.
            scanPresenter.scanLogin(scanUrl, token, false)
        }
        findViewById<TextView>(R.id.scan_login_cancel).setOnClickListener {
            clickBack()
        }
    }

    override fun scanLoginSuccess() {
        super.scanLoginSuccess()
        clickBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call made in doTimeTask.
        scanPresenter.detachView()
    }
}
