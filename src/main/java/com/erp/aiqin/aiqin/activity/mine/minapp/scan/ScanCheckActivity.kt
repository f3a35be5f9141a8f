/*
 * Provides the pickup-code verification page. A code is either typed into code_edit or obtained
 * from MinAppScanActivity, and it is then validated through the presenter. On success the page
 * opens the order detail with the id the presenter returns. The scan path first asks for camera
 * permission, then starts the scanner with request code 0, and onActivityResult reads the code
 * back from the "code" extra. The value field holds the current code and is shared by both entry
 * paths and checkCode.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.scan

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.OnlyCodeView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderDetailActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import kotlinx.android.synthetic.main.activity_scan_check.*

class ScanCheckActivity : BaseActivity(), View.OnClickListener, OnlyCodeView {

    private val minAppPresenter = MinAppPresenter()
    // This holds the code most recently typed or scanned, and checkCode sends it.
    private var value = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_check)
        toolbarStyle(1, "扫码核销", isShadow = true)
        minAppPresenter.attachView(this)
        initView()
    }

    private fun initView() {
        code_scan.setOnClickListener(this)
        code_search.setOnClickListener(this)

        code_edit.editText.setOnKeyListener { _, keyCode, event ->

            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    // Only ACTION_DOWN triggers the query, so one Enter press does not submit
                    // twice.
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        queryOnlyCode()
                        return@setOnKeyListener true
                    } else {
                        return@setOnKeyListener false
                    }
                }
                else -> return@setOnKeyListener false
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.code_scan -> {
                // An explanatory dialog is shown before the system permission request, and the
                // scanner is launched only from the granted callback.
                checkPermissionDialog(this, "android.permission.CAMERA", "打开”扫一扫“功能，需要开启您的相机权限。") {
                    checkPermission(this, arrayOf("android.permission.CAMERA"), object : PermissionCallback() {
                        override fun onGranted() {
                            super.onGranted()
                            // The scanner's answer arrives in onActivityResult under request code
                            // 0.
                            jumpNewPageForResult(this@ScanCheckActivity, MinAppScanActivity::class.java, requestCode = 0)
                        }

                        override fun onDenied(result: Int) {
                            super.onDenied(result)
                            showToast("未授予相机权限")
                        }
                    })
                }

            }
            R.id.code_search -> {
                queryOnlyCode()
            }
        }
    }

    private fun queryOnlyCode() {

        // Trimming makes input that is only whitespace count as empty.
        value = code_edit.editText.text.toString().trim()
        if (value.isEmpty()) {
            showToast("请输入自提码")
            return
        }

        checkCode()

    }

    private fun checkCode() {
        // On success the callback's argument is used as the order id, and the code itself is
        // passed along as send_type.
        minAppPresenter.orderConfirmCheck("https://erp-server.example/api/miniapp/order/verification/validation", value, success = {
            val bundle = Bundle()
            bundle.putString("deliveryType", "1")
            bundle.putString("id", it)
            bundle.putString("send_type", value)
            bundle.putBoolean("is_show_trace", false)
            jumpNewPage(this, MinAppOrderDetailActivity::class.java, bundle)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Null data, such as when the scanner is left with the back button, skips verification
        // entirely.
        data?.let {
            value = it.getStringExtra("code")!!
            // An empty scanned code gets a toast instead of being validated.
            if (value.isEmpty()) {
                showToast("自提码不存在")
                return
            }
            checkCode()
        }
    }
}
