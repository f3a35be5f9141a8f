/*
 * Collects a patient's registration details and then hangs (locks) the pending valet order with
 * them. Intent flags choose which sections appear: illness, contact, birthday and sex. Separate
 * flags pre-fill the fields from an earlier "patient" bean. Every text change, picker result and
 * radio toggle calls changeEnabled, which enables tv_next only when every visible required field
 * is filled. tv_next checks the ID length, builds a PatientRegistrationBean from the active
 * sections and asks for confirmation. lock then sends the bean through ValetOrderPresenter and, in
 * its callback, broadcasts "illness_finish" and opens ValetOrderListActivity.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PatientRegistrationBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.rightOrCenterVertical
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.ValetOrderPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.createHint3Dialog
import com.erp.aiqin.aiqin.activity.mine.prescription.valetorder.ValetOrderListActivity
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import kotlinx.android.synthetic.main.activity_patient_information_regist.*

/**
 * Opens PatientInformationRegistActivity with the extras the caller has put in bundle (hangId,
 * hangType, memberId, saleEmpId, the registration flags and, when one registration was already
 * done, "patient").
 */
fun gotoPatientInformationRegistActivity(
    context: Context,
    bundle: Bundle
) {
    jumpNewPage(context, PatientInformationRegistActivity::class.java, bundle)
}

/**
 * 患者信息登记
 */
class PatientInformationRegistActivity : PreloadActivity() {
    /**
     * Attached to this activity in initView before anything else runs; lock later calls it.
     */
    private val mValetOrderPresenter = ValetOrderPresenter()
    //上页面传入的传染病购药人登记
    private val isRegisterEpidemic: Boolean by lazy { intent.getBooleanExtra("isRegisterEpidemic", false) }
    //上页面传入的精神一类登记
    private val isRegisterCompoundFlag: Boolean by lazy { intent.getBooleanExtra("isRegisterCompoundFlag", false) }
    //上页面传入的器械登记
    private val isRegisterMedicalInstrument: Boolean by lazy { intent.getBooleanExtra("isRegisterMedicalInstrument", false) }

    /**
     * These three flags control which sections are shown and which fields are copied into the bean
     * on tv_next. The isRegister* flags above only control pre-filling, and each flag is read
     * separately from its counterpart.
     */
    private val isEpidemic: Boolean by lazy { intent.getBooleanExtra("isEpidemic", false) }
    private val isMedicalInstrument: Boolean by lazy { intent.getBooleanExtra("isMedicalInstrument", false) }
    private val isCompoundFlag: Boolean by lazy { intent.getBooleanExtra("isCompoundFlag", false) }


    /**
     * lock force-unwraps hangId, memberId and saleEmpId, so the caller must supply all three or
     * lock throws NullPointerException.
     */
    private val mHangId: String? by lazy { intent.getStringExtra("hangId") }
    /**
     * Falls back to -1 when the extra is absent and is passed to lock unchanged.
     */
    private val mHangType: Int by lazy { intent.getIntExtra("hangType", -1) }
    private val mMemberId: String? by lazy { intent.getStringExtra("memberId") }
    private val mSaleEmpId: String? by lazy { intent.getStringExtra("saleEmpId") }

    override fun getLayoutId() = R.layout.activity_patient_information_regist

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "患者信息登记", null, false)
        mValetOrderPresenter.attachView(this)
        // initData runs before initListeners, so the setText calls during pre-fill fire no
        // watchers. That is why initData ends with its own changeEnabled call.
        initData()
        initListeners()
    }

    private fun initData() {

        et_name.rightOrCenterVertical()
        et_id_card.rightOrCenterVertical()
        reback_city.rightOrCenterVertical()
        et_contact.rightOrCenterVertical()

        //输出身份证号位数的filter
        et_id_card.editText.filters = arrayOf(InputFilter.LengthFilter(18))

        //如果是传染病品则显示
        if(isEpidemic){
            // The sections add up. Epidemic shows illness, contact and birthday; compound shows
            // contact, birthday and sex; instrument shows sex. An epidemic plus instrument order
            // therefore shows all four.
            illness_ll.visibility = View.VISIBLE
            //添加联系方式和生日
            contact_ll.visibility = View.VISIBLE
            birthday_ll.visibility = View.VISIBLE
        }

        //如果是精神一类
        if(isCompoundFlag){
            contact_ll.visibility = View.VISIBLE
            birthday_ll.visibility = View.VISIBLE
            sex_ll.visibility = View.VISIBLE
        }

        //如果是医疗设备
        if(isMedicalInstrument){
            sex_ll.visibility = View.VISIBLE
        }

        //如果是已登记过的患者信息则回填
        if(isRegisterEpidemic||isRegisterCompoundFlag||isRegisterMedicalInstrument){
            // The "patient" extra is required whenever any isRegister* flag is true; without it
            // the !! throws.
            val patientBean = intent.getParcelableExtra<PatientRegistrationBean>("patient")!!
            et_name.editText.setText(patientBean.patientName)
            et_id_card.editText.setText(patientBean.patientIdNo)

            if(isRegisterMedicalInstrument){
                // Sex "1" checks the boy button; any other value, including null, checks the girl
                // button.
                rb_sex_boy.isChecked = patientBean.patientSex=="1"
                rb_sex_girl.isChecked = patientBean.patientSex!="1"
            }

            if(isRegisterCompoundFlag){
                rb_sex_boy.isChecked = patientBean.patientSex=="1"
                rb_sex_girl.isChecked = patientBean.patientSex!="1"

                tv_birthday.text = patientBean.patientBirthDay
                et_contact.editText.setText(patientBean.mobilePhone)
            }

            if(isRegisterEpidemic){
                tv_birthday.text = patientBean.patientBirthDay
                patient_description.setText(patientBean.description)
                tv_hot_time.text = patientBean.feverTime
                out_reback_yes.isChecked = patientBean.isVisity
                out_reback_no.isChecked = !patientBean.isVisity
                // The out_reback_yes listener is not registered yet, so the city row must be
                // revealed here by hand to match the restored check state.
                if(patientBean.isVisity){
                    reback_city_ll.visibility = View.VISIBLE
                    reback_city.editText.setText(patientBean.visityEntry)
                }
                et_contact.editText.setText(patientBean.mobilePhone)
                home_address.setText(patientBean.address)
            }

            // Moves the cursor to the end of the restored ID.
            et_id_card.editText.setSelection(et_id_card.editText.text.length)
        }

        changeEnabled()
    }


    private fun initListeners() {

        // Each watcher re-runs the full enable check rather than tracking a single field.
        et_name.editText.addTextChangedListener(DefaultTextWatcher { changeEnabled() })

        et_id_card.editText.addTextChangedListener(DefaultTextWatcher { changeEnabled() })

        tv_birthday.addTextChangedListener(DefaultTextWatcher { changeEnabled() })

        patient_description.addTextChangedListener(DefaultTextWatcher { changeEnabled() })

        tv_hot_time.addTextChangedListener(DefaultTextWatcher { changeEnabled() })

        reback_city.editText.addTextChangedListener(DefaultTextWatcher { changeEnabled() })

        et_contact.editText.addTextChangedListener(DefaultTextWatcher { changeEnabled() })

        home_address.addTextChangedListener(DefaultTextWatcher { changeEnabled() })


        tv_birthday.setOnClickListener {
            val idCard = et_id_card.editText.text.toString()

            var initDate = ""

            // Only an 18-character ID is read. Characters 6 to 13 are parsed as yyyyMMdd, so
            // "19900315" becomes "1990.03.15", the picker's format. If parsing fails, initDate
            // stays empty.
            val idCardYear = if(idCard.isNotEmpty() && idCard.length==18) idCard.substring(6,14) else ""
            if(idCardYear.isNotEmpty()){
                try{
                    initDate = parseDateToString(idCardYear.parseDate("yyyyMMdd"),"yyyy.MM.dd")
                } catch (ignore: Exception){ }
            }

            Log.d("createDatePickerDialog", "=============idCard:$idCard")
            Log.d("createDatePickerDialog", "=============defaultBirthdayStr:$idCardYear")
            Log.d("createDatePickerDialog", "=============defaultBirthday:$initDate")

            // The picker opens on tv_birthday's current text if it has any. Otherwise it opens on
            // the date taken from the ID, which may be empty when the ID is not 18 characters or
            // does not parse.
            createDatePickerDialog(this,"出生日期",true,getCurrentDate(),false,
                    null, if(tv_birthday.text.isEmpty()) initDate else tv_birthday.text.toString(),null,object :
                    InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    tv_birthday.text = msg
                    changeEnabled()
                }
            })
        }

        tv_hot_time.setOnClickListener {
            createDatePickerDialog(this,"发热时间",true, getCurrentDate(),false,
                    null, tv_hot_time.text.toString(),null,object :
                    InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    tv_hot_time.text = msg
                    changeEnabled()
                }
            })
        }

        // Checking "yes" shows the city row and makes it required in changeEnabled. Unchecking
        // hides it and drops that requirement.
        out_reback_yes.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                reback_city_ll.visibility = View.VISIBLE
            } else {
                reback_city_ll.visibility = View.GONE
            }
            changeEnabled()
        }

        tv_next.setOnClickListener {
            val idCard = et_id_card.editText.text.toString().trim()
            // An ID of "11010519900315" (14 characters) shows the length dialog and stops here. An
            // empty ID passes this check, but tv_next is already disabled while the ID is empty.
            if(idCard.isNotEmpty() && idCard.length < 18) {
                createMsgDialog(this, "温馨提示", "身份证号长度不对！")
                return@setOnClickListener
            }

            // Only the active sections' fields are copied; the others keep whatever the bean
            // starts with. Sex becomes "1" when the boy button is checked and "2" otherwise.
            var patient = PatientRegistrationBean()
            patient.patientName = et_name.editText.text.toString().trim()
            patient.patientIdNo = et_id_card.editText.text.toString().trim()

            if(isMedicalInstrument){
                patient.patientSex = if(rb_sex_boy.isChecked) "1" else "2"
            }

            if(isCompoundFlag){
                patient.patientSex = if(rb_sex_boy.isChecked) "1" else "2"
                patient.patientBirthDay = tv_birthday.text.toString()

                patient.mobilePhone = et_contact.editText.text.toString()
            }

            if(isEpidemic){
                patient.patientBirthDay = tv_birthday.text.toString()
                patient.description = patient_description.text.toString()
                patient.feverTime = tv_hot_time.text.toString()
                patient.isVisity = out_reback_yes.isChecked
                // Copied whatever isVisity is, so a hidden city value left from an earlier toggle
                // is still sent.
                patient.visityEntry = reback_city.editText.text.toString()

                patient.mobilePhone = et_contact.editText.text.toString()
                patient.address = home_address.text.toString()
            }

            // The bean is built before the dialog and captured by the listener, so lock receives
            // the values as they were when tv_next was pressed.
            createHint3Dialog(this, "惠健康暂不支持结账，确定后会保存患者登记信息，并自动挂单，在POS系统中解挂后可以进行结账，是否确定？",null,View.OnClickListener {
                lock(patient)
            })
        }
    }

    fun lock(patient: PatientRegistrationBean) {
        // Sends the item list from the "list" extra, which must be present, together with the
        // patient and the hang data. The trailing lambda runs when the presenter invokes it; it
        // notifies "illness_finish" receivers and replaces this screen with the order list.
        mValetOrderPresenter.lock(true, mMemberId!!, mHangId!!, mHangType, mSaleEmpId!!,
                intent.getParcelableArrayListExtra("list")!!, patient,
                null) {
            notifyReceivers("illness_finish")
            jumpNewPageAndFinish(this, ValetOrderListActivity::class.java)
        }
    }

    //必填项均已填写时才可点击下一步
    fun changeEnabled() {
        // A hidden section imposes no requirement. For example, with only isEpidemic set, a filled
        // name, ID and birthday but an empty contact field leave tv_next disabled.
        val isBirthdayVisibility = if(birthday_ll.visibility==View.VISIBLE) tv_birthday.text.isNotEmpty() else true
        val isContactVisibility = if(contact_ll.visibility==View.VISIBLE) et_contact.editText.text.isNotEmpty() else true
        val isRebackCheckedOptional = if(out_reback_yes.isChecked) reback_city.editText.text.isNotEmpty() else true
        // The illness block requires description, fever time, contact, address and, when "yes" is
        // checked, the city. The contact field is therefore checked twice in the epidemic case.
        val isMsgFilled = if(illness_ll.visibility==View.GONE) true else {
            (patient_description.text.isNotEmpty() && tv_hot_time.text.isNotEmpty() &&
                    et_contact.editText.text.isNotEmpty() && isRebackCheckedOptional && home_address.text.isNotEmpty())
        }

        // Name and ID are always required, whatever flags are set.
        tv_next.isEnabled = et_name.editText.text.isNotEmpty() && et_id_card.editText.text.isNotEmpty()
                && isBirthdayVisibility && isContactVisibility && isMsgFilled
    }
}
