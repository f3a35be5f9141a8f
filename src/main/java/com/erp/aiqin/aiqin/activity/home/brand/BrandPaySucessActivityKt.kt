/*
 * Starts BrandPaySucessActivity, passing the brand id and paid amount under the extra keys that
 * activity reads.
 */
@file:JvmName("BrandPaySucessActivityKt")

package com.erp.aiqin.aiqin.activity.home.brand

import android.content.Context
import android.os.Bundle

import com.velvevo.pub.util.jumpNewPage

fun gotoBrandPaySuccessActivity(
    context: Context,
    brandId: String,
    taotalPayAmount: String
) {
    val bundle = Bundle()
    bundle.putString("productId", brandId)
    bundle.putString("transferAmount",taotalPayAmount)
    jumpNewPage(context, BrandPaySucessActivity::class.java, bundle)
}
