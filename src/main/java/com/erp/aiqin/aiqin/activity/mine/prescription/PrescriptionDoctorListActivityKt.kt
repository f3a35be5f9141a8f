/*
 * Opens the doctor list screen for a result, passing recipeType and doctorType as the extras that
 * PrescriptionDoctorListActivity reads. The picked entry comes back to the caller under the given
 * requestCode.
 */
@file:JvmName("PrescriptionDoctorListActivityKt")

package com.erp.aiqin.aiqin.activity.mine.prescription

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPageForResult

/**
 * 开方医师、审方药师选择
 *
 * @param doctorType 开方医师为0 审方药师为1
 * @param requestCode request code
 */
fun gotoPrescriptionDoctorListActivityForResult(
  context: Context,
  recipeType: Int,
  doctorType: Int,
  requestCode: Int
) {
  val bundle = Bundle().apply {
    // These keys must match the names read by getIntExtra in the list activity.
    putInt("recipeType", recipeType)
    putInt("doctorType", doctorType)
  }
  jumpNewPageForResult(context, PrescriptionDoctorListActivity::class.java, bundle, requestCode)
}
