package com.erp.aiqin.aiqin.activity.mine.prescription

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

/**
 * Opens PrescriptionDetailActivity, passing recipeId under key "recipeId".
 */
fun gotoPrescriptionDetailActivity(
        context: Context,
        recipeId: String
) {
    val bundle = Bundle()
    bundle.putString("recipeId", recipeId)
    jumpNewPage(context, PrescriptionDetailActivity::class.java, bundle)
}
