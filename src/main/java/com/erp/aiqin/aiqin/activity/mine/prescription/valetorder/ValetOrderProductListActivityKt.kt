/*
 * Builds the launch bundle for ValetOrderProductListActivity and opens it.
 * gotoValetOrderProductListActivity writes each argument under a key of the same name. When a
 * patient is given and any registration flag is set, it uses transfer to convert the PatientBean
 * into a PatientRegistrationBean and adds that too. transfer turns null text into empty strings.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.valetorder

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PatientBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PatientRegistrationBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.ValetOrderProductBean

/**
 * Only memberId and list have no default. An omitted hangId is stored as "" and an omitted
 * hangType as -1, so the receiving page always finds each key.
 */
fun gotoValetOrderProductListActivity( context: Context,
                                       hangId: String = "",
                                       hangType: Int = -1,
                                       memberId: String,
                                       saleEmpId: String = "",
                                       list: ArrayList<ValetOrderProductBean>,
                                       isRegisterEpidemic: Boolean = false,
                                       isRegisterCompoundFlag: Boolean = false,
                                       isRegisterMedicalInstrument: Boolean = false,
                                       patient: PatientBean? = null
){
    val bundle = Bundle()
    bundle.putString("hangId", hangId)
    bundle.putInt("hangType", hangType)
    bundle.putString("memberId", memberId)
    bundle.putString("saleEmpId", saleEmpId)
    bundle.putParcelableArrayList("list", list)
    bundle.putBoolean("isRegisterEpidemic", isRegisterEpidemic)
    bundle.putBoolean("isRegisterCompoundFlag", isRegisterCompoundFlag)
    bundle.putBoolean("isRegisterMedicalInstrument", isRegisterMedicalInstrument)


    // The patient is added only with at least one flag set. For example, a non-null patient with
    // all three flags false gets no "patient" key, so the receiver reads null for it.
    if(patient != null && (isRegisterEpidemic || isRegisterCompoundFlag || isRegisterMedicalInstrument)){
        bundle.putParcelable("patient", transfer(patient))
    }

    // Runs only after every key is written, because the bundle is handed to the new page as it
    // stands.
    jumpNewPage(context, ValetOrderProductListActivity::class.java, bundle)
}

/**
 * Null text fields become empty strings so PatientRegistrationBean always carries non-null text; isVisity is
 * copied as it is.
 */
fun transfer(patient: PatientBean) : PatientRegistrationBean {
    return PatientRegistrationBean(
            patient.patientName ?: "",
            patient.patientIdNo ?: "",
            patient.patientSex ?: "",
            patient.patientBirthDay ?: "",
            patient.description ?: "",
            patient.address ?: "",
            patient.mobilePhone ?: "",
            patient.isVisity,
            patient.visityEntry ?: "",
            patient.feverTime ?: ""
    )
}
