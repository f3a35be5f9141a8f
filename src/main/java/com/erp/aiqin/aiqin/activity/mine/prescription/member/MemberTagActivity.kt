/*
 * Lets the user edit which tags a member carries. loadData fetches the member's tag info and shows
 * every label as a checkbox in one of two flex rows: assigned labels start checked and the rest
 * start unchecked. Each checkbox stores its TagBean as its view tag and is tracked in one of two
 * lists. Tapping the toolbar text gathers every checked box from both lists and sends their ids to
 * the presenter. On success it broadcasts "member_tag_update" and closes the screen, and the save
 * text stays disabled until the tag data has been drawn.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.TagBean
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member.MemberPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.synthetic.main.activity_member_tag.*

class MemberTagActivity : PreloadActivity() {
    private val mMemberId by lazy { intent.getStringExtra("memberId") }
    private val mMemberPresenter = MemberPresenter()
    // The two lists record only each box's starting state, which is its group; the user's current
    // choice is read from isChecked when saving.
    private val mSelectedList = ArrayList<CheckBox>()
    private val mUnSelectedList = ArrayList<CheckBox>()

    override fun getLayoutId() = R.layout.activity_member_tag

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(3, "会员标签", "保存", true) {
            toolbar_text.setOnClickListener {
                // Collect the checked tags of both groups
                val idList = ArrayList<String>()
                val nameList = ArrayList<String>()
                // Boxes that started selected are added first. Example: if A and B started
                // selected and C did not, and the user unchecks B and checks C, idList becomes [A,
                // C].
                mSelectedList.forEach check@{
                    if (!it.isChecked) return@check
                    idList.add(((it.tag) as TagBean).labelId)
                    nameList.add(((it.tag) as TagBean).labelName)
                }
                mUnSelectedList.forEach check@{
                    if (!it.isChecked) return@check
                    idList.add(((it.tag) as TagBean).labelId)
                    nameList.add(((it.tag) as TagBean).labelName)
                }
                mMemberPresenter.updateMemberTagInfo(memberId = mMemberId!!, labelIds = idList) {
                    showToast("保存会员标签成功")
                    // The payload is a Pair of the member id and the checked label names, in the
                    // same order as the ids that were sent.
                    notifyReceivers("member_tag_update", any = mMemberId to nameList)
                    clickBack()
                }
            }
        }
        // Save is disabled so it cannot run before the checkbox lists are filled; the loadData
        // callback turns it back on.
        toolbar_text.isEnabled = false
        mMemberPresenter.attachView(this)
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        mMemberPresenter.getMemberTagInfo(isShowDialog, mMemberId!!) {
            it.selectedLabelList.forEach {
                addView(fl_selected_tag, it, true)
            }
            it.unselectedLabelList.forEach {
                addView(fl_unselected_tag, it, false)
            }
            toolbar_text.isEnabled = true
        }
    }

    private fun addView(flexboxLayout: FlexboxLayout, tag: TagBean, isChecked: Boolean) {
        // The layout is inflated with no parent, so the layout params are built and set by hand
        // below.
        val checkBox = (LayoutInflater.from(this).inflate(R.layout.check_box_member_tag_or_group, null) as CheckBox)
        checkBox.tag = tag
        checkBox.text = tag.labelName
        checkBox.isChecked = isChecked
        val lp = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // An 8dp right and bottom margin spaces the boxes apart as the flex row wraps them onto
        // new lines.
        lp.setMargins(0, 0, dip2px(8F), dip2px(8F))
        checkBox.layoutParams = lp
        flexboxLayout.addView(checkBox)
        if (isChecked) {
            mSelectedList.add(checkBox)
        } else {
            mUnSelectedList.add(checkBox)
        }
    }
}

fun gotoMemberTagActivity(context: Context, memberId: String) {
    jumpNewPage(context, MemberTagActivity::class.java, Bundle().apply {
        putString("memberId", memberId)
    })
}
