/*
 * Lets the user look up a unique code, typed into code_edit or scanned on a camera screen. The
 * search button or the Enter key runs queryOnlyCode, which trims and checks the text, keeps it in
 * value and hands it to OnlyCodePresenter, which onCreate attaches before any query can start. On
 * success the stored code and the returned OCBean go in a bundle to OCResultActivity. The scan
 * button opens OCScanActivity only once camera permission is granted.
 */
package com.erp.aiqin.aiqin.activity.mine.onlycode

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.velvevo.business.erp.OCBean
import com.velvevo.business.erp.OnlyCodePresenter
import com.velvevo.business.erp.OnlyCodeView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import kotlinx.android.synthetic.main.activity_only_code.*

class OnlyCodeActivity : BaseActivity(), View.OnClickListener, OnlyCodeView {

  private val onlyCodePresenter = OnlyCodePresenter()
  // Holds the trimmed code of the latest query so the success callback passes on the text that was
  // sent, even if the field was edited meanwhile.
  private var value = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_only_code)
    toolbarStyle(1, "查唯一码")
    onlyCodePresenter.attachView(this)
    initView()
  }

  private fun initView() {
    code_scan.setOnClickListener(this)
    code_search.setOnClickListener(this)
    code_edit.editText.setOnKeyListener(object : View.OnKeyListener {
      override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_ENTER) {
          // Only the key-down half of Enter starts a query and is consumed; key-up and every other
          // key return false, so the EditText handles them normally.
          if (event!!.action == KeyEvent.ACTION_DOWN) {
            LogUtil_d("EditTextUtil", "OnKeyListener")
            queryOnlyCode()
            return true
          }
          false
        } else false
      }
    })
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      com.erp.qiyu.saas.R.id.code_scan -> {
        checkPermissionDialog(this, Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。") { checkPermissions() }
      }
      com.erp.qiyu.saas.R.id.code_search -> {
        queryOnlyCode()
      }
    }
  }

  /**
   * 调用相机权限
   */
  private fun checkPermissions() {
    checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
      override fun onGranted() {
        super.onGranted()
        jumpNewPage(this@OnlyCodeActivity, OCScanActivity::class.java)
      }

      override fun onDenied(result: Int) {
        super.onDenied(result)
        showToast("未授予相机权限")
      }
    })
  }

  private fun queryOnlyCode() {
    val string = code_edit.editText.text.toString()
    value = string.trim()
    // Whitespace-only input such as "  " trims to empty, shows a toast and sends no request.
    if (value.isEmpty()) {
      showToast("请先输入唯一码")
      return
    }
    onlyCodePresenter.queryOnlyCode("https://android.shop.example/api/product/lastUniqueCode/", value)
  }

  override fun queryOnlyCodeSuccess(ocBean: OCBean?) {
    val bundle = Bundle()
    bundle.putString("oc_value", value)
    // ocBean may be null and is put into the bundle as it is.
    bundle.putParcelable("oc_bean", ocBean)
    jumpNewPage(this, OCResultActivity::class.java, bundle)
  }

}
