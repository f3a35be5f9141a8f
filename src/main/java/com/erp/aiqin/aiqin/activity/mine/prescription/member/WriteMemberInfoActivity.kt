/*
 * Collects a new member's name, phone, sex, birthday and member number, then sends them with any
 * associated persons to InviteMemberPresenter.addMember. The save button is enabled only while all
 * five fields are non-empty, and every input path (text watchers, sex dialog, date picker) calls
 * changeEnabled after it changes a field. Associated persons arrive one at a time from
 * AssociatedPersonnelActivity through onActivityResult. Each one is appended to
 * mRelationPersonList and gets a matching row in ll_relation, and deleting a row removes both and
 * renumbers orderNo. On success the screen shows a toast, broadcasts "member_add" and goes back.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.RelationPersonBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.changeVisibility
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.maxLength
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.parseResult
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.rightOrCenterVertical
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.sexToInt
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member.InviteMemberPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.createSelectSexDialog
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

/**
 *功能描述:邀请会员
 */
class WriteMemberInfoActivity : PreloadActivity() {

    /**
     * Attached to this screen in initView, before any click handler can call addMember.
     */
    internal val mInviteMemberPresenter: InviteMemberPresenter = InviteMemberPresenter()

    /*关联人列表*/
    internal val mRelationPersonList: ArrayList<RelationPersonBean> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_write_member_info

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "填写会员资料")
        mInviteMemberPresenter.attachView(this)
        findViewById<VelveVoEditText>(R.id.et_name).editText.addTextChangedListener(mTextWatcher)
        findViewById<VelveVoEditText>(R.id.et_name).rightOrCenterVertical()
        findViewById<VelveVoEditText>(R.id.et_phone).editText.addTextChangedListener(mPhoneTextWatcher)
        // The 11-character limit pairs with the phone watcher, which acts only when the trimmed
        // text is exactly 11 characters long.
        findViewById<VelveVoEditText>(R.id.et_phone).maxLength(11)
        findViewById<VelveVoEditText>(R.id.et_phone).rightOrCenterVertical()
        findViewById<VelveVoEditText>(R.id.et_member_num).editText.addTextChangedListener(mTextWatcher)
        findViewById<VelveVoEditText>(R.id.et_member_num).rightOrCenterVertical()
        findViewById<TextView>(R.id.tv_sex).setOnClickListener {
            createSelectSexDialog(this) { value ->
                findViewById<TextView>(R.id.tv_sex).text = value
                changeEnabled()
            }
        }
        findViewById<TextView>(R.id.tv_birthday).setOnClickListener {
            var letter:String
            // An empty birthday opens the picker at today's date; otherwise it reopens at the date
            // already chosen.
            letter = if (findViewById<TextView>(R.id.tv_birthday).text.toString().length == 0) {
                getCurrentDate()
            }else {
                findViewById<TextView>(R.id.tv_birthday).text.toString()
            }
            createDatePickerDialog(this, "出生日期", true,
                    getCurrentDate(), false, null, letter, null,
                    object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            findViewById<TextView>(R.id.tv_birthday).text = msg
                            changeEnabled()
                        }
                    })
        }
        findViewById<TextView>(R.id.tv_add_member).setOnClickListener {
            // Request code 200 must match the check in onActivityResult, or returned persons are
            // ignored.
            jumpNewPageForResult(AssociatedPersonnelActivity::class.java, requestCode = 200)
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Text values are trimmed before sending and the sex label is converted with sexToInt;
            // the trailing lambda runs the success steps.
            mInviteMemberPresenter.addMember(true, name = findViewById<VelveVoEditText>(R.id.et_name).editText.text.toString().trim(),
                    mobilePhone = findViewById<VelveVoEditText>(R.id.et_phone).editText.text.toString().trim(),
                    sex = findViewById<TextView>(R.id.tv_sex).text.toString().sexToInt(),
                    birthDay = findViewById<TextView>(R.id.tv_birthday).text.toString().trim(),
                    memberCode = findViewById<VelveVoEditText>(R.id.et_member_num).editText.text.toString().trim(),
                    relationList = mRelationPersonList) {
                        showToast("邀请会员成功")
                    notifyReceivers("member_add")
                        clickBack()
                    }
        }
    }
    /**
     * Shared by the name and member-number fields, so editing either one rechecks the save button.
     */
    private val mTextWatcher: DefaultTextWatcher = DefaultTextWatcher {
        changeEnabled()
    }

    private val mPhoneTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // changeEnabled runs first. Once the phone reaches 11 characters, its value is copied into
        // the member-number field, overwriting whatever was typed there. That setText fires
        // mTextWatcher, so the save button is rechecked again after the copy.
        override fun afterTextChanged(s: Editable?) {
            changeEnabled()
            s?.let {
                if (it.toString().trim().length == 11) {
                    findViewById<VelveVoEditText>(R.id.et_member_num).editText.setText(s.toString().trim())
                    findViewById<VelveVoEditText>(R.id.et_phone).editText.clearFocus()
                }
            }
        }
    }

    /**
     * Only the emptiness of each field is checked, without trimming, so a name of only spaces
     * still enables saving even though addMember receives it trimmed.
     */
    internal fun changeEnabled() {
        findViewById<TextView>(R.id.tv_save).isEnabled = findViewById<VelveVoEditText>(R.id.et_name).editText.text.isNotEmpty() &&
                findViewById<TextView>(R.id.tv_sex).text.isNotEmpty() && findViewById<VelveVoEditText>(R.id.et_phone).editText.text.isNotEmpty()
                && findViewById<VelveVoEditText>(R.id.et_member_num).editText.text.isNotEmpty() && findViewById<TextView>(R.id.tv_birthday).text.isNotEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, other request codes and missing data are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 200 && data != null) {
            parseResult<RelationPersonBean>(data).also { bean ->
                bean.orderNo = mRelationPersonList.size
                mRelationPersonList.add(bean)
                val view = layoutInflater.inflate(R.layout.layout_relation_person, null, false)
                // The row is inserted at the bean's index in the list, so rows in ll_relation keep
                // the same order as mRelationPersonList.
                findViewById<LinearLayout>(R.id.ll_relation).addView(view, mRelationPersonList.lastIndex)
                val tvName = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_name)
                val tvDelete = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_delete)
                tvName.text = bean.name
                // Tapping the name toggles the row's delete button.
                tvName.setOnClickListener {
                    tvDelete.changeVisibility()
                }
                tvDelete.setOnClickListener {
                    // The bean and view captured by this closure identify the row, so deletion
                    // does not depend on its current index.
                    mRelationPersonList.remove(bean)
                    findViewById<LinearLayout>(R.id.ll_relation).removeView(view)
                    // Renumbers the remaining persons from zero so orderNo stays equal to list
                    // position; deleting orderNo 1 from 0, 1, 2 leaves 0, 1.
                    var order = 0
                    mRelationPersonList.forEach {
                        it.orderNo = order
                        order += 1
                    }
                }
            }
        }
    }
}
