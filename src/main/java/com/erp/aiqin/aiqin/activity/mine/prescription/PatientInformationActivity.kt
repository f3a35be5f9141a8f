package com.erp.aiqin.aiqin.activity.mine.prescription

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

/**
 * Opens PatientInformationActivity, passing recipeId under key "recipeId".
 */
fun gotoPatientInformationActivity(
    context: Context,
    recipeId: String
) {
    val bundle = Bundle()
    bundle.putString("recipeId", recipeId)
    jumpNewPage(context, PatientInformationActivity::class.java, bundle)
}
