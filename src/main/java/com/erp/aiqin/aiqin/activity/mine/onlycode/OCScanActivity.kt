/*
 * Looks up a product unique code, taken either from the camera scan or from typed input, through
 * OnlyCodePresenter, with this activity attached as its view. Both input paths end in
 * queryOnlyCode, which stores the code in value so queryOnlyCodeSuccess can pass it on. If the
 * "is_back" extra is true, success returns the code to the caller and finishes; otherwise it opens
 * OCResultActivity with the code and the bean. isLight tracks the torch, which is switched off
 * when moving to typed input or before opening the result page.
 */
package com.erp.aiqin.aiqin.activity.mine.onlycode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.zxing.activity.CaptureFragment
import com.velvevo.application.zxing.activity.CodeUtils
import com.velvevo.business.erp.OCBean
import com.velvevo.business.erp.OnlyCodePresenter
import com.velvevo.business.erp.OnlyCodeView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_oc_scan.*

const val SCAN_REQUEST_VALUE="scan_request_value"

class OCScanActivity : BaseActivity(), View.OnClickListener, OnlyCodeView {
    private val onlyCodePresenter = OnlyCodePresenter()
    /**
     * The scan box is a square 65% of the screen width, so a 1080 px wide screen gives a 702 px
     * box.
     */
    private val mScanSize = (retScreenWidthPx() * 0.65).toInt()
    private var isLight = false
    private var isBack = false
    /**
     * Holds the last code sent to the presenter. Each new query overwrites it, and the success
     * callback reads it.
     */
    private var value = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oc_scan)
        toolbarStyle(1, "扫一扫", null, null, null, false, null, R.color.pub_black)
        changeStatusBar()
        // The view is attached before any query can start, so the success callback reaches this
        // activity.
        onlyCodePresenter.attachView(this)
        initView()
        initScan()
        isBack = intent.getBooleanExtra("is_back", false)
        // This runs after layout so the measured heights are real. margin is half the space the
        // box leaves free in the capture area, minus 20 dp. For example, a height of 1600 with a
        // 702 box gives 449, which becomes 389 after a 60 px 20 dp. Each view's own height is then
        // taken off its margin.
        scan_capture.post {
            val margin: Int = (scan_capture.height - mScanSize) / 2 - dip2px(20f)
            val layoutParams = scan_msg.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = margin - scan_msg.height
            scan_msg.layoutParams = layoutParams

            val inputLayoutParams = scan_input.layoutParams as ConstraintLayout.LayoutParams
            inputLayoutParams.bottomMargin = margin - scan_input.height
            scan_input.layoutParams = inputLayoutParams
        }
    }

    private fun initView() {
        scan_input.setOnClickListener(this)
        input_change.setOnClickListener(this)
        input_ok.setOnClickListener(this)
        ll_scan_light.setOnClickListener(this)
        input_code.editText.gravity = Gravity.CENTER
        // Only the key-down of Enter starts a query and is consumed. The key-up and all other keys
        // pass through.
        input_code.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil", "OnKeyListener")
                queryInputCode()
                true
            } else {
                false
            }
        }

    }

    private fun initScan() {
        val captureFragment = CaptureFragment()
        captureFragment.setViewfinderViewOptions(Color.BLACK, Color.WHITE, mScanSize, mScanSize)
        captureFragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                // A null decode result is dropped, and onAnalyzeFailed does nothing.
                if (result!=null) {
                    LogUtil_d(OCScanActivity::class.java.simpleName, result)
                    queryOnlyCode(result)
                }
            }

            override fun onAnalyzeFailed() {

            }

        })
        supportFragmentManager.beginTransaction().replace(R.id.scan_capture, captureFragment).commit()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.scan_input -> {
                // The torch is turned off before the camera view is hidden for typed input.
                if (isLight) {
                    closeLight()
                }
                group_scan.visibility = View.GONE
                group_input.visibility = View.VISIBLE
            }
            R.id.input_ok -> {
                queryInputCode()
            }
            R.id.input_change -> {
                group_scan.visibility = View.VISIBLE
                group_input.visibility = View.GONE
            }
            R.id.ll_scan_light -> {
                // The icon's check state is inverted: checked means the torch is off, so a tap on
                // a checked icon turns it on. openLight and closeLight set the opposite value.
                if (icon_scan_light.isIsCheck) {
                    openLight()
                } else {
                    closeLight()
                }
            }
        }
    }

    private fun openLight() {
        isLight = true
        icon_scan_light.setCheck(false)
        tv_scan_light.setTextColor(resources.getColor(R.color.colorPrimary))
        CodeUtils.isLightEnable(true)
    }

    private fun closeLight() {
        isLight = false
        icon_scan_light.setCheck(true)
        tv_scan_light.setTextColor(resources.getColor(R.color.pub_white))
        CodeUtils.isLightEnable(false)
    }

    private fun queryInputCode() {
        val code = input_code.editText.text.toString().trim()
        // A blank or all-space entry shows a toast and sends no request.
        if (code.isEmpty()) {
            showToast("请先输入唯一码")
            return
        }
        queryOnlyCode(code)
    }

    private fun queryOnlyCode(code: String) {
        value = code
        onlyCodePresenter.queryOnlyCode("https://erp.example/api/product/lastUniqueCode/", code)
    }

    override fun queryOnlyCodeSuccess(ocBean: OCBean?) {
        // In return mode only the code string goes back to the caller, not the bean.
        if (isBack) {
            val intent = Intent()
            intent.putExtra(BUNDLE_OC_VALUE, value)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            if (isLight) {
                closeLight()
            }
            val bundle = Bundle()
            bundle.putString(BUNDLE_OC_VALUE, value)
            // ocBean may be null, and OCResultActivity then shows its empty state.
            bundle.putParcelable(BUNDLE_OC_BEAN, ocBean)
            jumpNewPage(this@OCScanActivity, OCResultActivity::class.java, bundle)
        }
    }
}
