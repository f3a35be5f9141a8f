/*
 * Runs a full-screen barcode scanner that returns the first decoded code to its caller. The camera
 * permission is checked first: denial shows a toast and closes the screen, and a grant builds the
 * scanner view. The view sizes guidelines around a centered square frame and adds a capture
 * fragment. Its success callback sets RESULT_OK with the code under CODE and closes, and a failed
 * decode starts scanning again.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import androidx.constraintlayout.widget.Guideline

import com.velvevo.application.zxing.activity.CaptureFragment
import com.velvevo.application.zxing.activity.CodeUtils
import com.velvevo.application.zxing.view.ViewfinderView
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.retScreenHeightPx
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

const val PFA_REQUEST_SCAN = 0


class ScanActivity: BaseActivity() {

    /**
     * Defaults to true when the launcher omits the extra; it is passed on to the capture fragment.
     */
    private val playBeep by lazy {
        intent.getBooleanExtra("playBeep", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            super.clickBack()
        }
        checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
            override fun onDenied(permissionsNo: Int) {
                super.onDenied(permissionsNo)
                showToast("请先到设置中授予应用相机权限")
                clickBack()
            }

            override fun onGranted() {
                super.onGranted()
                initView()
            }
        })
    }

    private fun initView() {
        // height is the side of the square frame, 68% of the screen width, as a fraction of the
        // screen height. The guidelines sit at (1-h)/2 and (1+h)/2. Example: 1080×1920 gives h ≈
        // 0.3825, top ≈ 0.309 and bottom ≈ 0.691.
        val height = retScreenWidthPx() * 0.68 / retScreenHeightPx()
        findViewById<Guideline>(R.id.gl_top).setGuidelinePercent(((1 - height) / 2).toFloat())
        findViewById<Guideline>(R.id.gl_bottom).setGuidelinePercent((height + (1 - height) / 2).toFloat())

        // These are assigned on the ViewfinderView class itself, so they apply to any viewfinder
        // created afterwards in the process.
        ViewfinderView.INNER_CORNER_COLOR = resources.getColor(R.color.red_ff591c)
        ViewfinderView.SCAN_LIGHT = R.drawable.scan_line

        val captureFragment = CaptureFragment()
        captureFragment.playBeep = playBeep
        captureFragment.setViewfinderViewOptions(Color.parseColor("#99000000"), Color.WHITE, (retScreenWidthPx() * 0.68).toInt(), (retScreenWidthPx() * 0.68).toInt())
        captureFragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(bitmap: Bitmap?, code: String?) {
                // A null or empty code is ignored: no result is set and the screen stays open.
                if (code != null && code.isNotEmpty()) {
                    val intent = Intent()
                    intent.putExtra(CODE, code)
                    setResult(Activity.RESULT_OK, intent)
                    clickBack()
                }
            }

            override fun onAnalyzeFailed() {
                captureFragment.scanAgain()
            }
        })

        supportFragmentManager.beginTransaction().replace(R.id.fl_scan, captureFragment).commit()
    }

    companion object {
        const val CODE = "code"
        /**
         * The default request code is PFA_REQUEST_SCAN. InventoryDetailActivity starts this screen
         * itself with request code 1 and reads the result under the same "code" key.
         */
        fun newInstance(context: Context, playBeep: Boolean = true, requestCode: Int = PFA_REQUEST_SCAN) {
            val bundle = Bundle()
            bundle.putBoolean("playBeep", playBeep)
            jumpNewPageForResult(context,
                    ScanActivity::class.java, bundle, requestCode)
        }
    }
}
