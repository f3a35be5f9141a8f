/*
 * Scanning screen with a manual-entry fallback that hands the chosen code back to the activity
 * that started it. A CaptureFragment sized to mScanSize fills scan_capture. Each decoded result,
 * or text confirmed in input_code, goes to queryOnlyCode, which sets RESULT_OK with an "oc_value"
 * extra and finishes. The scan_input and input_change buttons switch between group_scan and
 * group_input, and isLight tracks the flashlight so switching to input can turn it off.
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
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pro_barcode_scan.*

/**
 * @description 带输入的扫描页面
 */
class ProScanActivity : BaseActivity(), View.OnClickListener {

  // Viewfinder side, 65% of the screen width: 1080 px gives 702. It sizes the fragment's square
  // frame and places the text around it.
  private val mScanSize = (retScreenWidthPx() * 0.65).toInt()
  private var isLight = false
  private var value = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_pro_barcode_scan)
    toolbarStyle(1, "扫一扫")
    changeStatusBar()
    initView()
    initScan()

    // Posting waits until layout, when the views have real heights rather than zero. With a
    // capture height of 1600, mScanSize 702 and 20 dp = 60 px, (1600 - 702) / 2 - 60 = 389, so the
    // message ends and the input button starts 60 px clear of the frame.
    scan_capture.post {
      // 扫描框高度为mScanSize 放置在中间 -> 距离顶部为(scan_capture.height - mScanSize) / 2
      val marginTop = (scan_capture.height - mScanSize) / 2 - dip2px(20f)
      // 字体居于扫描框上部
      scan_msg.layoutParams = (scan_msg.layoutParams as ConstraintLayout.LayoutParams).apply {
        topMargin = marginTop - scan_msg.height
      }
      scan_input.layoutParams = (scan_input.layoutParams as ConstraintLayout.LayoutParams).apply {
        bottomMargin = marginTop - scan_input.height
      }
    }

  }

  private fun initView() {
    scan_input.setOnClickListener(this)
    input_change.setOnClickListener(this)
    input_ok.setOnClickListener(this)
    ll_scan_light.setOnClickListener(this)
    // 调整input_code的text中心展示
    input_code.editText.gravity = Gravity.CENTER
    input_code.editText.setOnKeyListener(object : View.OnKeyListener {
      override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_ENTER) {
          if (event!!.action == KeyEvent.ACTION_DOWN) {
            LogUtil_d("EditTextUtil", "OnKeyListener")
            queryInputCode()
            return true
          }
          false
        } else false
      }
    })
  }

  private fun initScan() {
    val captureFragment = CaptureFragment()
    // 修改尺寸
    captureFragment.setViewfinderViewOptions(Color.BLACK, Color.WHITE, mScanSize, mScanSize)
    captureFragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
      override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
        // A null result is dropped; a non-null one ends the screen at once through queryOnlyCode.
        if (result != null) {
          LogUtil_d(this@ProScanActivity.javaClass.simpleName, result)
          queryOnlyCode(result)
        }
      }

      // Failed decodes are ignored.
      override fun onAnalyzeFailed() {
      }
    })
    supportFragmentManager.beginTransaction().replace(com.erp.qiyu.saas.R.id.scan_capture, captureFragment).commit()
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      com.erp.qiyu.saas.R.id.scan_input -> {
        // 手动输入
        if (isLight) closeLight()
        group_scan.visibility = View.GONE
        group_input.visibility = View.VISIBLE
      }
      com.erp.qiyu.saas.R.id.input_change -> {
        // 返回扫描
        group_scan.visibility = View.VISIBLE
        group_input.visibility = View.GONE
      }
      com.erp.qiyu.saas.R.id.input_ok -> {
        // 确定
        queryInputCode()
      }
      com.erp.qiyu.saas.R.id.ll_scan_light -> {
        // 闪光灯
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

  private fun queryInputCode() {
    // Unlike the query screen, an empty trimmed value is not rejected and is still returned.
    val value = input_code.editText.text.toString().trim()
    queryOnlyCode(value)
  }

  private fun queryOnlyCode(ocValue: String) {
    val intent = Intent()
    intent.putExtra("oc_value", ocValue)
    setResult(Activity.RESULT_OK, intent)
    finish()
  }
}
