/*
 * Shows the review progress of a mini-program application. doTimeTask attaches the presenter and
 * fetches the approval result, then sets the logo, texts and visibility for one of three states.
 * Status "0" is pending and "1" is approved; any other value counts as refused, which is the only
 * state that shows check_group. The commit listener reopens MinAppApplyActivity in edit mode and
 * closes this page.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.apply

import android.os.Bundle
import android.view.View
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_min_app_apply_check.*

class MinAppApplyCheckActivity : BaseActivity() {

    var minAppPresenter = MinAppPresenter()
    var isRefuse = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_app_apply_check)
        toolbarStyle(0, "审核进度")
        initData()
    }

    override fun doTimeTask() {
        // The presenter is attached inside doTimeTask, so every run attaches it again before
        // requesting the result.
        minAppPresenter.attachView(this)
        minAppPresenter.minAppApplyResult("https://android.shop.example/api/miniapp/approveresult") {
            if (it.status == "0") {     // 待审核
                check_group.visibility = View.GONE
                check_description.visibility = View.GONE
                check_logo.setImageResource(R.mipmap.min_app_checking)
                check_content2.text = "正在审核"
                check_time2.text = "温馨提示：工作人员正在马不停蹄审核中，请耐心等待～"
                check_name.text = "审核中"
            } else if (it.status == "1") {        // 审核成功
                check_group.visibility = View.GONE
                check_description.visibility = View.VISIBLE
                check_description.text = "您可以退出本页面，即可看到优选小程序线上管理页面。"
                check_logo.setImageResource(R.mipmap.min_app_check_ok)
                check_content2.text = "审核通过时间"
                check_name.text = "审核通过"
                // A missing approval time shows "--" instead of an empty field.
                check_time2.text = it.approveTime ?: "--"
                notifyReceivers("IS_REFRESH")
            } else {                  // 审核拒绝
                check_group.visibility = View.VISIBLE
                check_description.visibility = View.VISIBLE
                check_description.text = "很抱歉，您因门店信息不完整，导致审核不通过。"
                check_logo.setImageResource(R.mipmap.min_app_check_refuse)
                check_content2.text = "审核时间"
                check_name.text = "审核不通过"
                check_time2.text = it.approveTime ?: "--"
                check_content3.text = "审核不通过"
            }
            // The submission time is set after the branches, so it shows in all three states.
            check_time1.text = it.createTime
        }
    }

    private fun initData() {
        commit.setOnClickListener {
            val bundle = Bundle()
            // The edit flag tells the application form to open for resubmission.
            bundle.putBoolean(BUNDLE_IS_EDIT, true)
            jumpNewPageAndFinish(this, MinAppApplyActivity::class.java, bundle)
        }
    }
}
