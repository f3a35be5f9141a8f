/*
 * Shows one member's profile, loaded by the member id passed in the launching intent, and wires
 * the page's actions. initView attaches both presenters and offsets the back button. loadData
 * fetches the member and fills the views. Its callback sets the detail, tag, group, phone and SMS
 * listeners, so each of them works from the fetched record. A group change goes through a cached
 * group list and a selection dialog. It is then written back into that record and broadcast to
 * receivers.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupBean
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member.GroupMemberPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member.MemberPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.createSelectGroupDialog
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import kotlinx.android.synthetic.main.activity_member_info.*

class MemberInfoActivity : PreloadActivity() {
    // Read lazily from the "memberId" extra that gotoMemberInfoActivity puts in. Every use unwraps
    // it with !!, so launching without that extra throws on first use.
    val mMemberId: String? by lazy {
        intent.getStringExtra("memberId")
    }
    private val mMemberPresenter = MemberPresenter()
    val mGroupMemberPresenter = GroupMemberPresenter()
    // Groups fetched on the first group tap, kept for later taps so the list is not requested
    // again.
    val mGroupList = ArrayList<GroupBean>()

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(0, null, null, true)
        changeTransparent()

        // From API 21 on, the back button's top margin is set to getStatusHeight(), replacing any
        // margin it had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val lp = iv_back.layoutParams as ConstraintLayout.LayoutParams
            lp.setMargins(0, getStatusHeight(), 0, 0)
            iv_back.layoutParams = lp
        }

        mMemberPresenter.attachView(this)
        mGroupMemberPresenter.attachView(this)
        iv_back.setOnClickListener {
            clickBack()
        }
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // All click listeners are set inside this callback so they capture the fetched
        // memberInfoBean. Each reload sets them again, replacing the earlier ones.
        mMemberPresenter.getMemberInfo(isShowDialog, mMemberId!!) { memberInfoBean ->
            if (memberInfoBean.sex == 1) {
                iv_head.setImageResource(R.drawable.member_default_head_boy)
            } else {
                iv_head.setImageResource(R.drawable.member_default_head_girl)
            }
            // For example, name "Ann" and phone "123" display as "Ann (123)".
            tv_name.text = "${memberInfoBean.name} (${memberInfoBean.mobilePhone})"
            tv_month_amount.text = "￥${memberInfoBean.amountCurrentMonth}"
            tv_total_amount.text = "￥${memberInfoBean.totalAmount}"
            tv_total_order.text = memberInfoBean.orderSum.toString()
            tv_card_voucher.text = "有${memberInfoBean.coupon}张可使用"
            tv_intergral.text = "${memberInfoBean.points}"
            tv_current_group.text = memberInfoBean.groupName

            tv_detail.setOnClickListener {
                gotoMemberInfoDetailActivity(this@MemberInfoActivity, mMemberId!!)
            }

            cl_tag.setOnClickListener {
                gotoMemberTagActivity(this@MemberInfoActivity, mMemberId!!)
            }

            cl_group.setOnClickListener {
                // Picking the member's current group does nothing. Any other pick moves the
                // member, as a one-element id list, and only on success updates the label and
                // broadcasts (memberId, groupId). It also stores the new group in memberInfoBean,
                // so picking that group again is then skipped.
                val showGroupDialog: (ArrayList<GroupBean>) -> Unit = fun(list: ArrayList<GroupBean>) {
                    createSelectGroupDialog(this@MemberInfoActivity, list) {
                        if (it.groupId != memberInfoBean.groupId) {
                            mGroupMemberPresenter.moveGroup(true, it.groupId, arrayListOf(mMemberId!!)) {
                                tv_current_group.text = it.groupName
                                notifyReceivers("member_group_update", any = Pair(mMemberId, it.groupId))
                                memberInfoBean.groupId = it.groupId
                                memberInfoBean.groupName = it.groupName
                            }
                        }
                    }
                }
                // The group with id "1" is left out of the cache. If the fetch returns nothing
                // else, the cache stays empty and the next tap fetches again.
                if (mGroupList.isEmpty()) {
                    mGroupMemberPresenter.getGroup(true) {
                        for (i in it) {
                            if (i.groupId != "1") {
                                mGroupList.add(i)
                            }
                        }
                        showGroupDialog(mGroupList)
                    }
                } else {
                    showGroupDialog(mGroupList)
                }
            }

            tv_phone.setOnClickListener {
                // ACTION_CALL places the call directly, so it runs only after CALL_PHONE is
                // granted. Denial shows a toast instead.
                checkPermission(this@MemberInfoActivity, arrayOf(Manifest.permission.CALL_PHONE), object : PermissionCallback() {
                    override fun onGranted() {
                        super.onGranted()
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + memberInfoBean.mobilePhone))
                        startActivity(intent)
                    }

                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予拨打电话权限")
                    }
                })
            }

            tv_sms.setOnClickListener {
                // Opens an SMS composer addressed to the member's phone once SEND_SMS is granted,
                // and shows a toast on denial.
                checkPermission(this@MemberInfoActivity, arrayOf(Manifest.permission.SEND_SMS), object : PermissionCallback() {
                    override fun onGranted() {
                        super.onGranted()
                        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + memberInfoBean.mobilePhone))
                        startActivity(intent)
                    }

                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予发送短信权限")
                    }
                })
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member_info
    }
}

/**
 * Launches MemberInfoActivity with memberId under the "memberId" key that mMemberId reads.
 */
fun gotoMemberInfoActivity(context: Context, memberId: String) {
    val bundle = Bundle()
    bundle.putString("memberId", memberId)
    jumpNewPage(context, MemberInfoActivity::class.java, bundle)
}
