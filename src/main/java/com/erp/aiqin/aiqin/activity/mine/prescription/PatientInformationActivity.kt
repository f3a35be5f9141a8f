/*
 * Collects patient information for one prescription before the prescription sheet step. loadData
 * sends two requests: one fills a three-column checkbox grid of illnesses, and the other pre-fills
 * name, ID card, birthday and sex from the registration detail. Only after that detail arrives are
 * the birthday picker, the radio listeners and the Next button wired. Next validates ID lengths
 * and the conditional disease and allergy fields, copies the form into mData and passes it on.
 * changeEnabled gates Next after every relevant input change, and a "prescription_finish"
 * broadcast closes the page.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import android.app.Dialog
import android.text.InputFilter
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.IllnessBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PrescriptionRegistrationDetailBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.rightOrCenterVertical
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.PrescriptionPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.isNull
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import kotlinx.android.synthetic.main.activity_patient_information.*

fun gotoPatientInformationActivity(
    context: Context,
    recipeId: String
) {
    // The id is stored under "recipeId", the key that mRecipeId reads back in the activity.
    val bundle = Bundle()
    bundle.putString("recipeId", recipeId)
    jumpNewPage(context, PatientInformationActivity::class.java, bundle)
}

class PatientInformationActivity : PreloadActivity() {

    /**
     * Built only inside the registration-detail callback. Next's listener is attached in that same
     * callback, so mData is always set before the click handler writes to it.
     */
    private lateinit var mData: PrescriptionRegistrationDetailBean
    private val mRecipeId by lazy { intent.getStringExtra("recipeId") }
    private val mPrescriptionPresenter = PrescriptionPresenter()
    /**
     * Each IllnessBean keeps its checked state in localIsSelected. This list is therefore the
     * single source for the grid, for the visibility of the "其他" remark field and for the
     * submitted illness string.
     */
    val mIllnessList = ArrayList<IllnessBean>()

    override fun getLayoutId() = R.layout.activity_patient_information

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "患者信息", null, true)
        mPrescriptionPresenter.attachView(this)
        et_name.rightOrCenterVertical()
        et_id_card.rightOrCenterVertical()
        // Caps input at 18 characters; combined with the length check on Next, only an empty value
        // or exactly 18 characters is accepted.
        et_id_card.editText.filters = arrayOf(InputFilter.LengthFilter(18))
        et_agent_name.rightOrCenterVertical()
        et_agent_id_card.rightOrCenterVertical()
        et_agent_id_card.editText.filters = arrayOf(InputFilter.LengthFilter(18))
        et_height.rightOrCenterVertical()
        et_weight.rightOrCenterVertical()

        et_name.editText.addTextChangedListener(DefaultTextWatcher {
            changeEnabled()
        })
        // Values above 250 are rejected by dropping the last typed character
        et_height.editText.addTextChangedListener(DefaultTextWatcher {
            // Text that is not a number parses as 0 and is accepted. Example: typing "251" exceeds
            // 250, so the final 1 is removed, leaving "25".
            if (it != null && it.toString().isNotEmpty() && (it.toString().toFloatOrNull() ?: 0f) > 250) {
                it.delete(it.lastIndex, it.lastIndex + 1)
                showToast("身高不能超过250cm")
            }
        })
        et_weight.editText.addTextChangedListener(DefaultTextWatcher {
            // Same 250 limit for weight in kg; e.g. typing "300" leaves "30".
            if (it != null && it.toString().isNotEmpty() && (it.toString().toFloatOrNull() ?: 0f) > 250) {
                it.delete(it.lastIndex, it.lastIndex + 1)
                showToast("体重不能超过250kg")
            }
        })
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // Passes false, so this request shows no dialog. The grid's layout manager, spacing and
        // adapter are installed only once the list arrives, and scrolling is disabled in both
        // directions so the grid does not scroll on its own inside the page.
        mPrescriptionPresenter.getIllnessList(false) {
            mIllnessList.addAll(it)
            recycler_disease.layoutManager = object : GridLayoutManager(this, 3) {
                override fun canScrollVertically() = false
                override fun canScrollHorizontally() = false
            }
            recycler_disease.addItemDecoration(
                SpaceGridLayoutDecoration(
                    12f
                )
            )
            recycler_disease.adapter = object : CommonAdapter<IllnessBean>(
                this, R.layout.recycler_item_patient_information_illness, null, mIllnessList
            ) {
                override fun convert(holder: ViewHolder?, item: IllnessBean?, position: Int) {
                    val checkBox = holder!!.getView(R.id.cb_name) as CheckBox
                    checkBox.text = item!!.name
                    // Writing the state into the bean keeps it across recycled holders. Ticking
                    // "其他" shows the free-text disease field at once.
                    checkBox.setOnCheckedChangeListener { _, isChecked ->
                        item.localIsSelected = isChecked
                        if (item.name == "其他") {
                            et_disease.visibility = if (isChecked) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }
        // Fields that isNull reports as empty stay blank. For sex, "女" checks girl, and any other
        // non-empty value checks boy.
        mPrescriptionPresenter.registerPrescriptionDetail(isShowDialog, mRecipeId!!) {
            if (!isNull(it.patientName)) {
                et_name.editText.setText(it.patientName)
            }
            if (!isNull(it.idNo)) {
                et_id_card.editText.setText(it.idNo)
            }
            if (!isNull(it.patientAge)) {
                tv_birthday.text = it.patientAge
            }
            if (!isNull(it.patientSex)) {
                if (it.patientSex == "女") {
                    rb_sex_girl.isChecked = true
                } else {
                    rb_sex_boy.isChecked = true
                }
            }
            // Runs once after pre-filling, so Next is enabled straight away when the loaded data
            // already completes the required fields.
            changeEnabled()
            tv_birthday.setOnClickListener {
                createDatePickerDialog(
                    this,
                    "出生日期",
                    true,
                    getCurrentDate(),
                    false,
                    null,
                    tv_birthday.text.toString(),
                    clickListener = object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            tv_birthday.text = msg
                            changeEnabled()
                        }
                    }
                )
            }

            // Blank values become "" in the bean. Sex is stored as a code: "男" becomes "1", and
            // anything else, including a missing value, becomes "2".
            val patientName = if (isNull(it.patientName)) "" else it.patientName
            val patientAge = if (isNull(it.patientAge)) "" else it.patientAge
            val patientSex = if (it.patientSex == "男") "1" else "2"
            val pharmacistId = if (isNull(it.pharmacistId)) "" else it.pharmacistId
            val pharmacistCode = if (isNull(it.pharmacistCode)) "" else it.pharmacistCode
            val pharmacistName = if (isNull(it.pharmacistName)) "" else it.pharmacistName
            val physicianId = if (isNull(it.physicianId)) "" else it.physicianId
            val physicianCode = if (isNull(it.physicianCode)) "" else it.physicianCode
            val physicianName = if (isNull(it.physicianName)) "" else it.physicianName
            val recipeId = it.recipeId
            val recipeType = it.recipeType
            mData = PrescriptionRegistrationDetailBean(
                patientName = patientName,
                patientAge = patientAge,
                patientSex = patientSex,
                pharmacistId = pharmacistId,
                pharmacistCode = pharmacistCode,
                pharmacistName = pharmacistName,
                physicianId = physicianId,
                physicianCode = physicianCode,
                physicianName = physicianName,
                recipeId = recipeId,
                recipeType = recipeType
            )
            // Choosing yes shows the illness grid and brings back the remark field if "其他" was
            // already ticked; choosing no hides both. The ticks stay in mIllnessList either way.
            rb_disease_yes.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    recycler_disease.visibility = View.VISIBLE
                    et_disease.visibility =
                        if (mIllnessList.any { bean -> bean.name == "其他" && bean.localIsSelected }) View.VISIBLE else View.GONE
                } else {
                    recycler_disease.visibility = View.GONE
                    et_disease.visibility = View.GONE
                }
                changeEnabled()
            }
            rb_allergy_yes.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    et_allergy.visibility = View.VISIBLE
                } else {
                    et_allergy.visibility = View.GONE
                }
                changeEnabled()
            }
            // The "no" buttons and both sex buttons only need to re-run the gate; visibility is
            // handled by the "yes" listeners.
            rb_disease_no.setOnCheckedChangeListener { _, _ -> changeEnabled() }
            rb_allergy_no.setOnCheckedChangeListener { _, _ -> changeEnabled() }
            rb_sex_boy.setOnCheckedChangeListener { _, _ -> changeEnabled() }
            rb_sex_girl.setOnCheckedChangeListener { _, _ -> changeEnabled() }

            tv_next.setOnClickListener {
                // Example: "12345" is non-empty and shorter than 18, so a dialog is shown and
                // nothing else happens. An empty ID passes.
                val idCard = et_id_card.editText.text.toString().trim()
                if (idCard.isNotEmpty() && idCard.length < 18) {
                    createMsgDialog(
                        this,
                        "温馨提示",
                        "身份证号长度不对！"
                    )
                }
                else {
                    val agentIdCard = et_agent_id_card.editText.text.toString().trim()
                    if (agentIdCard.isNotEmpty() && agentIdCard.length < 18) {
                        createMsgDialog(
                            this,
                            "温馨提示",
                            "代办人身份证号长度不对！"
                        )
                    }
                    else {
                        // When disease history is set to yes, at least one illness must be ticked.
                        if (rb_disease_yes.isChecked) {
                            var exists = false
                            mIllnessList.forEach { bean ->
                                if (bean.localIsSelected) {
                                    exists = true
                                }
                            }
                            if (!exists) {
                                createMsgDialog(
                                    this,
                                    "温馨提示",
                                    "疾病史至少选择一个！"
                                )
                                return@setOnClickListener
                            }
                        }
                        // Field visibility stands in for "yes and 其他 ticked", so the remark is
                        // required only when the field is shown. The allergy check below follows
                        // the same rule.
                        if (et_disease.visibility == View.VISIBLE) {
                            val illRemark = et_disease.text.toString()
                            if (illRemark.trim().isEmpty()) {
                                createMsgDialog(
                                    this,
                                    "温馨提示",
                                    "疾病史备注不能为空！"
                                )
                                return@setOnClickListener
                            }
                        }
                        if (et_allergy.visibility == View.VISIBLE) {
                            val allergySource = et_allergy.text.toString()
                            if (allergySource.trim().isEmpty()) {
                                createMsgDialog(
                                    this,
                                    "温馨提示",
                                    "过敏源不能为空！"
                                )
                                return@setOnClickListener
                            }
                        }
                        mData.patientName = et_name.editText.text.toString().trim()
                        mData.patientBirthDay = tv_birthday.text.toString()
                        mData.patientIdNo = idCard
                        mData.userName = et_agent_name.editText.text.toString().trim()
                        mData.userIdNo = agentIdCard
                        // Reads the radios, not the loaded value; changeEnabled ensures one of
                        // them is checked before Next can be pressed.
                        mData.patientSex = if (rb_sex_boy.isChecked) "1" else "2"
                        mData.height = et_height.editText.text.toString().trim()
                        mData.weight = et_weight.editText.text.toString().trim()
                        // Example: ticking A and C yields illness "A,C" and flag 1. With no, the
                        // flag is 0 and illness and illRemark are left as they were in mData.
                        mData.illHistoryFlag = if (rb_disease_yes.isChecked) {
                            val illnesses = StringBuilder()
                            this.mIllnessList.forEach { bean ->
                                if (bean.localIsSelected) {
                                    if (illnesses.isNotEmpty()) {
                                        illnesses.append(",")
                                    }
                                    illnesses.append(bean.name)
                                }
                            }
                            mData.illness = illnesses.toString()
                            mData.illRemark = et_disease.text.toString().trim()
                            1
                        } else {
                            0
                        }
                        // Allergy follows the same pattern: flag 1 with the trimmed source text,
                        // or flag 0 with allergySource left untouched.
                        mData.allergyHistoryFlag = if (rb_allergy_yes.isChecked) {
                            mData.allergySource = et_allergy.text.toString().trim()
                            1
                        } else {
                            0
                        }
                        // The filled mData is handed to the next activity.
                        gotoPrescriptionSheetInfoActivity(this, mData)
                    }
                }
            }
        }
    }

    // Next is enabled only when there is a name, a sex, a birthday, and both the disease and
    // allergy yes/no choices are made. It is re-evaluated on name edits, birthday picks, radio
    // changes, and after the detail loads.
    fun changeEnabled() {
        tv_next.isEnabled =
            if (et_name.editText.text.isNotEmpty()
                && (rb_sex_girl.isChecked || rb_sex_boy.isChecked)
                && tv_birthday.text.isNotEmpty()
                && (rb_disease_yes.isChecked || rb_disease_no.isChecked)
                && (rb_allergy_yes.isChecked || rb_allergy_no.isChecked)
            ) true
            else false
    }

    /**
     * Any sender of "prescription_finish" closes this page through clickBack.
     */
    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "prescription_finish" -> {
                clickBack()
            }
        }
    }
}
