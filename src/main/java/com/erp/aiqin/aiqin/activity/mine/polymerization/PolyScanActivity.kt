/*
 * A camera scanner for self-pickup codes with a manual-entry fallback: a CaptureFragment fills
 * scan_capture. A successful decode does not return at once; it switches to the input group with
 * the decoded text filled in. A code is returned only from the input group, by Enter or the
 * confirm button, as a "code" extra with RESULT_OK, and then the screen closes.
 * jumpPolyScanActivity starts it with request code 0, which the order list handles in its
 * non-filter branch. The torch state is kept in isLight so that leaving the scan view can turn the
 * torch off.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.app.Activity
import android.content.Context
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
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_min_app_scan.*

class PolyScanActivity : BaseActivity(), View.OnClickListener {
    var polymerizationPresenter: PolymerizationPresenter = PolymerizationPresenter()
    private var isBack: Boolean = false
    private var isLight: Boolean = false
    // 扫码取值
    private var value: String = ""
    // 扫码视图边长(占屏宽65%)
    private val mScanSize: Int = (retScreenWidthPx() * 0.65).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_app_scan)
        toolbarStyle(
            0,
            "扫一扫",
            isShadow = false,
            backgroundRes = R.color.pub_black
        )
        changeStatusBar()

        polymerizationPresenter.attachView(this)

        initView()
        initScan()

        isBack = intent.getBooleanExtra("is_back", false)

        // Posted so scan_capture has been measured. The margin is half the space left around the
        // square viewfinder, minus 20dp. For example, with a height of 1600px, a 700px square and
        // 20dp as 60px, the margin is 390. Each view is then shifted by its own height.
        scan_capture.post {
            val margin = (scan_capture.height - mScanSize) / 2 - dip2px(20F)
            // 动态调整位置，使ui保持一致
            scan_msg.layoutParams = (scan_msg.layoutParams as ConstraintLayout.LayoutParams)
                .apply { topMargin = margin - scan_msg.height }
            scan_input.layoutParams = (scan_input.layoutParams as ConstraintLayout.LayoutParams)
                .apply { bottomMargin = margin - scan_input.height }
        }
    }

    private fun initView() {
        scan_input.setOnClickListener(this)
        input_change.setOnClickListener(this)
        input_ok.setOnClickListener(this)
        ll_scan_light.setOnClickListener(this)
        input_code.editText.gravity = Gravity.CENTER
        input_code.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // 回车提交输入的自提码
                LogUtil_d("EditTextUtil", "OnKeyListener")
                queryInputCode()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    private fun initScan() {
        val captureFragment = CaptureFragment()
        captureFragment.setViewfinderViewOptions(
            Color.BLACK,
            Color.WHITE,
            mScanSize,
            mScanSize
        )
        // 设置扫码结果回调
        captureFragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
            // Null results are ignored. The torch is switched off before hiding the scan group,
            // and the cursor is placed after the decoded text so the user can edit it.
            override fun onAnalyzeSuccess(bitmap: Bitmap?, result: String?) {
                if (null == result) return
                LogUtil_d(this@PolyScanActivity::class.java.simpleName, result)
                if (isLight) closeLight()
                group_scan.visibility = View.GONE
                group_input.visibility = View.VISIBLE

                input_code.editText.setText(result)
                input_code.editText.setSelection(result.length)
            }

            override fun onAnalyzeFailed() { }
        })

        supportFragmentManager.beginTransaction().replace(R.id.scan_capture, captureFragment)
            .commit()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.scan_input -> {
                if (isLight) closeLight()
                group_scan.visibility = View.GONE
                group_input.visibility = View.VISIBLE
            }
            R.id.input_change -> {
                group_scan.visibility = View.VISIBLE
                group_input.visibility = View.GONE
            }
            R.id.input_ok -> queryInputCode()
            R.id.ll_scan_light -> {
                // The check state is the opposite of the torch: closeLight sets it to true. So a
                // tap while it is checked turns the torch on.
                if (icon_scan_light.isIsCheck) openLight()
                else closeLight()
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

    // Blank or whitespace-only input shows a toast and keeps the screen open.
    private fun queryInputCode() {
        val editContent = input_code.editText.text.toString().trim()
        if (editContent.isEmpty()) {
            showToast("请输入自提码")
            return
        }
        queryOnlyCode(editContent)
    }

    // Returns the trimmed code as the "code" extra and closes with an animation.
    private fun queryOnlyCode(code: String) {
        value = code
        val intent = Intent()
        intent.putExtra("code", value)
        setResult(Activity.RESULT_OK, intent)
        finishAndAnimation(this)
    }
}

/**
 * Starts the scanner with an empty bundle and request code 0; the order list's onActivityResult
 * treats that as a scan result.
 */
fun jumpPolyScanActivity(context: Context) {
    val bundle = Bundle()
    context.jumpNewPageForResult(PolyScanActivity::class.java, bundle, 0)
}
