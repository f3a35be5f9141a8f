/*
 * Opens PrescriptionSheetInfoActivity with the registration detail bean stored as a Parcelable
 * under the key "data", which the target screen must read with that same key.
 */
@file:JvmName("PrescriptionSheetInfoActivityKt")

package com.erp.aiqin.aiqin.activity.mine.prescription

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PrescriptionRegistrationDetailBean

/**
 * 开方报备 信息
 */
fun gotoPrescriptionSheetInfoActivity(
  context: Context,
  bean: PrescriptionRegistrationDetailBean
) {
  val bundle = Bundle().apply { putParcelable("data", bean) }
  jumpNewPage(context,PrescriptionSheetInfoActivity::class.java,bundle)
}
