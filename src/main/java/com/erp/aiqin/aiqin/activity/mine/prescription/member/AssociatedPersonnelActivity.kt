/*
 * Collects an associated person's name, sex, birthday and relationship, then returns them to the
 * caller as a RelationPersonBean. Every edit or dialog choice calls changeEnabled, which enables
 * the save button only when all four fields are filled and a relationship bean has been picked.
 * Relationship options are fetched through the presenter on first tap and cached in a list that
 * the lazily built dialog reads. The save handler reads the lateinit relationship bean and relies
 * on the button staying disabled until that bean is set.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.app.Dialog
import android.os.Bundle
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.RelationPersonBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.RelationshipBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.rightOrCenterVertical
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.sexToInt
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.setResultAndFinish
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member.InviteMemberPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.createSelectDialog
import com.erp.aiqin.aiqin.activity.mine.prescription.util.createSelectSexDialog
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import kotlinx.android.synthetic.main.activity_associated_personnel.*

const val RC_WRITE_MEMBER_INFO = 200

class AssociatedPersonnelActivity : PreloadActivity() {

    /**
     * Assigned only by the relationship dialog's callback; changeEnabled checks isInitialized so
     * save cannot be tapped before this is set.
     */
    private lateinit var mRelationshipBean: RelationshipBean
    private val mInviteMemberPresenter = InviteMemberPresenter()

    override fun getLayoutId(): Int = R.layout.activity_associated_personnel

    /**
     * The lazy dialog is built over this same list instance, so the list must be filled before the
     * dialog is first shown.
     */
    private val mRelationshipList: ArrayList<RelationshipBean> = arrayListOf()

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "关联人员资料")
        mInviteMemberPresenter.attachView(this)
        et_name.editText.addTextChangedListener(mTextWatcher)
        with(et_name) {
            rightOrCenterVertical()
        }

        tv_sex.setOnClickListener {
            createSelectSexDialog(this) {
                tv_sex.text = it
                this@AssociatedPersonnelActivity.changeEnabled()
            }
        }

        tv_birthday.setOnClickListener {
            // An empty birthday opens the picker at today's date, otherwise at the chosen one;
            // maxDate of today rules out future birthdays.
            val date = if (tv_birthday.text.toString().isEmpty()) {
                getCurrentDate()
            } else {
                tv_birthday.text.toString()
            }
            createDatePickerDialog(this, "出生日期", isMax = true, maxDate = getCurrentDate(), date = date, clickListener = object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    tv_birthday.text = msg
                    this@AssociatedPersonnelActivity.changeEnabled()
                }

            })
        }

        tv_member_relationships.setOnClickListener {
            // Fetches only while the cache is empty; if the presenter returns an empty list, no
            // dialog opens and the next tap fetches again.
            if (mRelationshipList.isEmpty()) {
                mInviteMemberPresenter.getRelationPerson(true) {
                    if (it.isNotEmpty()) {
                        mRelationshipList.addAll(it)
                        mRelationshipDialog.show()
                    }

                }
            } else {
                mRelationshipDialog.show()
            }
        }

        tv_save.setOnClickListener {
            val birthday = tv_birthday.text.toString().trim()
            val realName = et_name.editText.text.toString().trim()
            val sex = tv_sex.text.toString().sexToInt()
            val relationshipId = mRelationshipBean.relationId
            setResultAndFinish(RelationPersonBean(birthday, realName, -1, relationshipId, sex))
        }


    }

    /**选择关系对话框*/
    private val mRelationshipDialog: Dialog by lazy {
        createSelectDialog(this, mRelationshipList) {
            // A null selection keeps the previous relationship, but the save button state is still
            // re-evaluated.
            if (it != null) {
                tv_member_relationships.text = it.name
                mRelationshipBean = it
            }
            changeEnabled()
        }
    }

    private val mTextWatcher: DefaultTextWatcher = DefaultTextWatcher {
        changeEnabled()
    }

    /**设置保存按钮的enabled*/
    private fun changeEnabled() {
        // Both the relationship text and isInitialized are checked, because the bean is read
        // directly when saving.
        tv_save.isEnabled = et_name.editText.text.isNotEmpty()
                && tv_sex.text.isNotEmpty()
                && tv_birthday.text.isNotEmpty()
                && tv_member_relationships.text.isNotEmpty()
                && this::mRelationshipBean.isInitialized
    }

}
