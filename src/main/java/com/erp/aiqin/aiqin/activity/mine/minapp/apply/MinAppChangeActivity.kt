/*
 * Lets the user open or close the online mall after entering their login password. The
 * isO2oApprove extra sets the direction: when true the page offers to close the mall and sends 1;
 * otherwise it offers to open it and sends 0. On success it broadcasts IS_REFRESH and goes back.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.apply

import android.os.Bundle
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_min_app_change.*

class MinAppChangeActivity : BaseActivity() {

    var minAppPresenter = MinAppPresenter()
    var isO2oApprove = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_app_change)
        isO2oApprove = intent.getBooleanExtra("isO2oApprove", false)
        toolbarStyle(0, if (isO2oApprove) "商城关闭" else "商城开通")
        initData()
    }

    private fun initData() {
        minAppPresenter.attachView(this)
        confirm.text = if (isO2oApprove) "确定关闭" else "确定开通"
        o2ostatus_title.text = "如需要" + (if (isO2oApprove) "关闭" else "开通") + "商城，请输入您的登录密码"
        confirm.setOnClickListener {
            val password = o2o_status_pwd.editText.text.toString()
            // An empty password stops here with a toast, so no request is sent.
            if (password.isEmpty()) {
                showToast("请输入登录密码！")
                return@setOnClickListener
            }
            minAppPresenter.changeMinAppStatus("https://android.shop.example/api/user/upate/online/mall", password, if (isO2oApprove) 1 else 0) {
                // The broadcast goes out before leaving, so the previous page can refresh the mall
                // status.
                notifyReceivers("IS_REFRESH")
                clickBack()
            }
        }
    }
}
