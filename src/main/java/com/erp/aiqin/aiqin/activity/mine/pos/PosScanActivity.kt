/*
 * Lets the user add products to the POS cart by scanning with the camera or by typing a barcode or
 * code. initListeners wires the input controls and asks for camera permission. Once permission is
 * granted, initView sizes the scan window and addScanCallBack installs a CaptureFragment. Decoded
 * scan text and typed input both go to addPosProduct, which asks PosCashPresenter for matches,
 * adds the chosen product to the shared cart and closes the page. When the presenter reports a
 * failure, a fresh fragment replaces the old one so scanning can resume.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline

import com.velvevo.application.zxing.activity.CaptureFragment
import com.velvevo.application.zxing.activity.CodeUtils
import com.velvevo.application.zxing.view.ViewfinderView
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.retScreenHeightPx
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.addCart
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.createUniqueCodeDialog
import com.erp.aiqin.aiqin.util.creatPosCartProList

class PosScanActivity : BaseActivity() {

    /**
     * Rebuilt on every addScanCallBack call, so it is set only after camera permission is granted.
     */
    private lateinit var captureFragment: CaptureFragment

    val posCashPresenter = PosCashPresenter()

    /**
     * Read from the launching intent on first use and defaults to true when the extra is missing;
     * it is copied into each new CaptureFragment.
     */
    private val playBeep by lazy { intent.getBooleanExtra("playBeep", true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_scan)
        initListeners()
        // Attaches this activity to the presenter that addPosProduct uses for lookups.
        posCashPresenter.attachView(this)
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            clickBack()
        }
        // The clear button is visible only while the field holds text.
        findViewById<EditText>(R.id.input_code).addTextChangedListener(DefaultTextWatcher {
            if (!it.toString().isNullOrEmpty()) {
                findViewById<ImageView>(R.id.pos_input_cancel).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.pos_input_cancel).visibility = View.GONE
            }
        })
        findViewById<ImageView>(R.id.pos_input_cancel).setOnClickListener {
            findViewById<EditText>(R.id.input_code).setText("")
            findViewById<EditText>(R.id.input_code).setSelection(findViewById<EditText>((R.id.input_code)).text.length)
        }

        findViewById<ImageView>(R.id.iv_cart).setOnClickListener {
            jumpNewPageAndFinish(this, PosCartActivity::class.java)
        }

        // Only ACTION_DOWN is handled, so one Enter press starts one lookup. Enter is consumed
        // even when the field is empty, and every other key returns false.
        findViewById<EditText>(R.id.input_code).setOnKeyListener { v, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_ENTER && event!!.action == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil", "OnKeyListener")
                if (!findViewById<EditText>(R.id.input_code).text.toString().isNullOrEmpty()) {
                    closeKeyboard(this)
                    hideKeyboard(findViewById<EditText>(R.id.input_code))
                    showToast("条码：" + findViewById<EditText>(R.id.input_code).text.toString())

                    addPosProduct(findViewById<EditText>(R.id.input_code).text.toString())
                }
                return@setOnKeyListener true
            }
            false
        }
        // Runs the same lookup as Enter, but shows a prompt instead when the field is empty.
        findViewById<TextView>(R.id.input_search).setOnClickListener {
            if (findViewById<EditText>(R.id.input_code).text.toString().isEmpty()) {
                showToast("请输入商品条码/编号")
            } else {
                addPosProduct(findViewById<EditText>(R.id.input_code).text.toString())
            }
        }

        // If permission is granted, the scanner is built. If it is denied, a toast is shown and
        // the page closes through clickBack.
        checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                initView()
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("请先到设置中授予应用相机权限")
                clickBack()
            }
        })
    }

    private fun addPosProduct(code: String) {
        // The success callback receives the matches and an isSkuScan flag. A single SKU-scan match
        // always goes through the unique-code dialog. Any other single match is added directly.
        // Several matches open a pick list, where items with manageType 3 also go through the
        // dialog. Every successful add ends with clickBack, so one product is added per visit.
        posCashPresenter.addProduct(code, "all", { data, isSkuScan ->
            if (isSkuScan && data.size == 1) {

                createUniqueCodeDialog(this, data[0], posCashPresenter) {
                    it.addCart()
                    clickBack()
                }
            } else {

                if (data.size == 1) {
                    data[0].addCart()
                    clickBack()
                } else {
                    creatPosCartProList(this, data) { bean ->
                        if (bean.manageType == 3) {
                            createUniqueCodeDialog(this, bean, posCashPresenter) {
                                it.addCart()
                                clickBack()
                            }
                        } else {
                            bean.addCart()
                            clickBack()
                        }
                    }
                }

            }
        }, {
            // On failure, the scan fragment is rebuilt so the camera can read again.
            addScanCallBack()
        })
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cart badge each time the page comes back to the foreground, and hides it
        // when the shared posCartList is empty.
        if (posCartList.size > 0) {
            findViewById<TextView>(R.id.pos_cart_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pos_cart_num).text = posCartList.size.toString()
        } else {
            findViewById<TextView>(R.id.pos_cart_num).visibility = View.GONE
        }
    }

    private fun initView() {
        changeTransparent()
        // Example: a 1080×1920 screen gives 734.4 / 1728 = 0.425, so the top guideline is (1 -
        // 0.425 - 0.15) / 2 = 0.2125 and the bottom is 0.6375.
        var showWideth = retScreenWidthPx() * 0.68
        var showHeight = retScreenHeightPx() * 0.9
        var percent = showWideth / showHeight

        var realPercentTop = (1 - percent - 0.15) / 2
        findViewById<Guideline>(R.id.gl_top).setGuidelinePercent(realPercentTop.toFloat())
        findViewById<Guideline>(R.id.gl_bottom).setGuidelinePercent((percent + realPercentTop).toFloat())

        // These are static fields, so they must be set before addScanCallBack creates the
        // fragment.
        ViewfinderView.INNER_CORNER_COLOR = resources.getColor(R.color.red_ff591c)
        ViewfinderView.SCAN_LIGHT = R.drawable.scan_line
        this@PosScanActivity.addScanCallBack()
    }

    private fun addScanCallBack() {
        // A new fragment is built on each call, and replace below swaps out any previous one in
        // fl_scan.
        captureFragment = CaptureFragment()
        captureFragment.playBeep = playBeep

        var parse = Color.parseColor("#99000000")
        // The frame is a square whose side is 68% of the screen width, matching the width used in
        // initView.
        captureFragment.setViewfinderViewOptions(
            parse, Color.WHITE, (retScreenWidthPx() * 0.68).toInt(),
            (retScreenWidthPx() * 0.68).toInt()
        )
        captureFragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                // Null or empty results are ignored, and no rescan is requested for them.
                if (result != null && result.isNotEmpty()) {
                    addPosProduct(result)
                }
            }

            override fun onAnalyzeFailed() {
                // A decode failure restarts scanning on the same fragment instead of rebuilding
                // it.
                captureFragment.scanAgain()
            }
        })

        //替换我们的扫描控件
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_scan, captureFragment)
            .commit()

    }

    companion object {
        const val CODE = "code"
    }

}
