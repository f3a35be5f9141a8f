package com.erp.aiqin.aiqin.activity.home

import android.content.Context
import android.os.Bundle

import com.velvevo.pub.util.jumpNewPage

/**
 * Opens SaleRecommendActivity with the id under "materialId" and the url under "url".
 */
fun gotoSaleRecommendActivity(context: Context, id: String, url: String) {
    val bundle = Bundle()
    bundle.putString("materialId", id)
    bundle.putString("url", url)
    jumpNewPage(context, SaleRecommendActivity::class.java, bundle = bundle)

}
