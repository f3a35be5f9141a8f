package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle

import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.activity.home.ProDirectDetailActivity

/**
 * The material id travels under the "BUNDLE_EVENT_ID" key, which ADDetailActivity reads back.
 */
fun gotoADDetailActivity(context: Context, materialId: String) {
    val bundle = Bundle()
    bundle.putString("BUNDLE_EVENT_ID", materialId)
    jumpNewPage(context, ADDetailActivity::class.java, bundle)
}

//跳转到直送商品详情
fun gotoDirtDetail(context: Context, pro: ProductBean) {
    val bundle = Bundle()
    bundle.putString("productId", pro.productId)
    bundle.putString("supplierId", pro.supplierId)
    bundle.putString("setBuryingPoint", "")
    // A null or empty supplyOrderType is sent as "", so the extra is always a non-null string.
    bundle.putString("supplyOrderType", if (pro.supplyOrderType.isNullOrEmpty()) "" else pro.supplyOrderType)
    jumpNewPage(context, ProDirectDetailActivity::class.java, bundle)
}

//跳转到普通商品详情
fun gotoProDetail(context: Context, pro: ProductBean) {
    gotoProductActivity(context, pro.productId)
}

/**
 * These numbers match the view types returned by the item delegates and the branches in
 * ADDetailDecoration, so all of them must change together.
 */
private const val SECTION_ITEM_AD_DETAIL_IMG = 0
private const val SECTION_ITEM_AD_DETAIL_MAIN = 1
private const val SECTION_ITEM_AD_DETAIL_HOT_HEAD = 2
private const val SECTION_ITEM_AD_DETAIL_HOT_CONTENT = 3

private const val SECTION_ITEM_AD_DETAIL_HEAD = 4

private const val SECTION_ITEM_AD_DETAIL_CONTENT_1 = 5
private const val SECTION_ITEM_AD_DETAIL_CONTENT_2 = 6
private const val SECTION_ITEM_AD_DETAIL_CONTENT_3 = 7
