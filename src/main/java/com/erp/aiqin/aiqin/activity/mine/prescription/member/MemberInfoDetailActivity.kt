/*
 * Shows one member's details on a single screen. The member id comes from the launch bundle and is
 * read lazily. initView attaches the presenter to this screen, and loadData asks the presenter for
 * the member's record and copies its name, phone, birthday, sex and creation time into text views.
 * gotoMemberInfoDetailActivity is the entry point that puts the id into that bundle.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member.MemberPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import kotlinx.android.synthetic.main.activity_member_info_detail.*

class MemberInfoDetailActivity : PreloadActivity() {
    private val mMemberId by lazy { intent.getStringExtra("memberId") }
    private val mMemberPresenter = MemberPresenter()

    override fun getLayoutId() = R.layout.activity_member_info_detail

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "详细资料")
        mMemberPresenter.attachView(this)
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // The `!!` throws if the activity was started without a "memberId" string extra, so
        // callers should launch it through gotoMemberInfoDetailActivity.
        mMemberPresenter.getMemberInfoDetail(isShowDialog, mMemberId!!) {
            tv_name.text = it.name
            tv_phone.text = it.mobilePhone
            tv_birthday.text = it.birthday
            tv_sex.text = it.sex
            tv_registered_date.text = it.createTime
        }
    }
}

fun gotoMemberInfoDetailActivity(context: Context, memberId: String) {
    jumpNewPage(context, MemberInfoDetailActivity::class.java, Bundle().apply {
        // This key must match the one read by mMemberId above, or loadData fails on the null id.
        putString("memberId", memberId)
    })
}
