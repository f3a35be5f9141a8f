/*
 * Lets the user capture a code either by scanning it with the camera fragment or by typing it into
 * a manual-entry panel, and returns it to the calling activity. Both paths end in queryOnlyCode,
 * which sets RESULT_OK with the code under the "code" extra and then finishes the activity.
 * onCreate attaches the presenter, wires the listeners and mounts the scanner. It then positions
 * the hint text and the manual-entry button once the container has been measured. The torch state
 * lives in isLight and the torch icon's checked flag, and openLight/closeLight always change the
 * two together.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.scan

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
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.OnlyCodeView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_min_app_scan.*

class MinAppScanActivity : BaseActivity(), View.OnClickListener, OnlyCodeView {

    private val minAppPresenter = MinAppPresenter()

    // Tracks whether the torch is on, so that switching to manual entry can turn it off first.
    private var isLight = false

    //是否返回
    private var isBack = false

    private var value = ""
    /*扫码框的大小*/
    private val mScanSize = (retScreenWidthPx() * 0.65).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_app_scan)
        toolbarStyle(1, "扫一扫", isShadow = false)
        changeStatusBar()
        minAppPresenter.attachView(this)
        initView()
        initScan()
        isBack = intent.getBooleanExtra("is_back", false)
        // This runs after layout because scan_capture and the two views report a height of 0 until
        // they have been measured.
        scan_capture.post {
            // This is half the space left beside the square frame, minus 20dp. For example, a 1600
            // px container with a 702 px frame gives 449 px minus 20dp.
            val gap = (scan_capture.height - mScanSize) / 2 - dip2px(20f)
            val msgView = scan_msg.layoutParams as ConstraintLayout.LayoutParams
            // Each view's own height is subtracted so that the view's far edge, not its near edge,
            // sits the gap away from the container edge.
            msgView.topMargin = gap - scan_msg.height
            scan_msg.layoutParams = msgView

            val inputView = scan_input.layoutParams as ConstraintLayout.LayoutParams
            inputView.bottomMargin = gap - scan_input.height
            scan_input.layoutParams = inputView

        }


    }

    private fun initView() {
        scan_input.setOnClickListener(this)
        input_change.setOnClickListener(this)
        input_ok.setOnClickListener(this)
        ll_scan_light.setOnClickListener(this)
        input_code.editText.gravity = Gravity.CENTER
        input_code.editText.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    // Only ACTION_DOWN submits, so a single Enter press does not submit the code
                    // again on ACTION_UP.
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        queryInputCode()
                        return@setOnKeyListener true
                    } else {
                        return@setOnKeyListener false
                    }
                }
                else -> return@setOnKeyListener false
            }
        }


    }

    private fun initScan() {
        val fragment = CaptureFragment()
        fragment.setViewfinderViewOptions(
            Color.BLACK,
            Color.WHITE,
            mScanSize, mScanSize
        )
        fragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                // A null decode result is ignored, and a non-null one is returned at once as the
                // code.
                result?.let {
                    LogUtil_d(this@MinAppScanActivity.javaClass.simpleName, it)
                    queryOnlyCode(it)
                }
            }

            override fun onAnalyzeFailed() {
            }
        })


        // This mounts the configured scanner into the scan_capture container.
        supportFragmentManager.beginTransaction().replace(R.id.scan_capture, fragment).commit()


    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.scan_input -> {
                // The torch is switched off before the scan group is hidden, so it does not stay
                // lit while the user types.
                if (isLight) {
                    closeLight()
                }
                group_scan.visibility = View.GONE
                group_input.visibility = View.VISIBLE
            }
            R.id.input_change -> {
                group_scan.visibility = View.VISIBLE
                group_input.visibility = View.GONE
            }
            R.id.input_ok -> {
                queryInputCode()
            }
            R.id.ll_scan_light -> {
                // The checked icon means the torch is currently off, because closeLight sets the
                // check to true and openLight clears it.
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

    // Surrounding whitespace is trimmed, so input made only of spaces counts as empty and gets the
    // toast instead of being returned.
    private fun queryInputCode() {
        val code = input_code.editText.text.toString().trim()
        if (code.isEmpty()) {
            showToast("请输入自提码")
            return
        }

        queryOnlyCode(code)

    }

    // The code is sent back as the result, and the activity closes through the shared
    // finish-with-animation helper.
    private fun queryOnlyCode(code: String) {
        value = code
        val intent = Intent()
        intent.putExtra("code", value)
        setResult(Activity.RESULT_OK, intent)
        finishAndAnimation(this)
    }


}
