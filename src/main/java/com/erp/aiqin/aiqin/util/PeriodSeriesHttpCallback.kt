/*
 * Handles a network reply holding a JSON array of products. successArray parses the array into
 * ProductBean objects and builds a one-tab dialog with a fixed title. If a warning description is
 * set, the entry matching productId, periodId and saleAttributeId becomes warnProduct, falling
 * back to the first entry, and the dialog shows it. Otherwise the dialog shows product. The shown
 * product copies validity and validityUnit from the first entry when that entry has a unit, and
 * any exception while parsing or building is printed and swallowed.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import com.velvevo.business.erp.ProductBean
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.SerisePeriodFragment
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.Ref
import org.json.JSONArray

class PeriodSeriesHttpCallback(
        var warnDescription: String?,
        var productId: String,
        var periodId: String,
        var saleAttributeId: String,
        var warnProduct: Ref.ObjectRef<ProductBean?>,
        var product: ProductBean?,
        activity: Activity,
        showProgress: Boolean, activityContext: Activity
) : NetworkCallbackImpl(showProgress, activityContext) {
    override fun successArray(result: JSONArray) {
        // The inherited success handling runs before parsing.
        super.successArray(result)
        try {
            val type = object : TypeToken<List<ProductBean>>() {}.type
            val proList: ArrayList<ProductBean> = generateEntity(result.toString(), type)
            initPeriodSeriseDialog(proList)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun initPeriodSeriseDialog(proList: ArrayList<ProductBean>) {
        val titleList = ArrayList<String>()
        val fragmentList = ArrayList<SerisePeriodFragment>()
        val fragment = SerisePeriodFragment()
        if (!warnDescription.isNullOrEmpty()) {
            if (proList.isNotEmpty()) {
                if (proList[0].validityUnit != null) {
                    var isWarn=false
                    for (i in proList.indices) {
                        val bean = proList[i]
                        // Every entry is checked, so with several matches the last one wins.
                        if (bean.id.equals(productId) && bean.periodId.equals(periodId) && bean.saleAttributeId.equals(saleAttributeId)) {
                            warnProduct.element = bean
                            isWarn=  true
                        }

                    }
                    // With no match, the first entry is used as warnProduct.
                    if (!isWarn){
                        if (!warnDescription.isNullOrEmpty()){
                            warnProduct.element=proList[0]
                        }
                    }
                    (warnProduct.element ?: throw UninitializedPropertyAccessException("warnProduct")).validityUnit = proList[0].validityUnit
                    (warnProduct.element ?: throw UninitializedPropertyAccessException("warnProduct")).validity = proList[0].validity


                }
            }
        }
        // The fragment always receives the full list, including an empty one.
        fragment.list = proList
        if (proList.isNotEmpty()) {
            if (proList[0].validityUnit != null) {
                if (warnDescription.isNullOrEmpty()) {
                    // With no warning description and a non-null unit on the first entry, product
                    // must be non-null because it is force-unwrapped.
                    product!!.validityUnit = proList[0].validityUnit
                    product!!.validity = proList[0].validity
                }
            }
        }
        fragmentList.add(fragment)
        titleList.add("生产期间")
        if (warnDescription.isNullOrEmpty()) {
            periodDialog = SerisePeriodDialog(fragmentList, titleList, proList, PUBLIC_IMAGE_LOADER, product,warnDescription)

        } else {
            periodDialog = SerisePeriodDialog(fragmentList, titleList, proList, PUBLIC_IMAGE_LOADER, warnProduct.element ?: throw UninitializedPropertyAccessException("warnProduct"),warnDescription)
        }

        // periodDialog is assigned before show, so it refers to the dialog now displayed.
        periodDialog!!.show((activity as BaseActivity).supportFragmentManager, "tag")
    }
}
