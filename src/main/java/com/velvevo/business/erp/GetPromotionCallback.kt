/*
 * Turns a POS order response into a list of PosProduct and a PosOrderBean and passes both to the
 * success lambda. It also refreshes the shared posParamsOrderDetail list whenever the response
 * carries posOrderDetail. successAny lets the base NetworkCallbackImpl handle the result first. It
 * then writes point totals into the global posHangInfoBean and builds one product for each entry
 * of posOrderDetailList.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.alibaba.fastjson.JSON
import com.erp.aiqin.aiqin.activity.mine.pos.posHangInfoBean
import com.erp.aiqin.aiqin.base.posParamsOrderDetail
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

class GetPromotionCallback(
      private val presenter: PosCashPresenter
      , private val success: (pos: MutableList<PosProduct>, posProduct: PosOrderBean?) -> Unit
      , private val isShowDialog : Boolean
      , showProgress: Boolean
      , activity: Activity
) : NetworkCallbackImpl(showProgress,activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        LogUtil_d("posHangUp","=========successAny1:")
        val typeToken = object : TypeToken<PosProduct>() {}.type
        val typeTokenList = object : TypeToken<List<PosProduct>>() {}.type
        val typeTokenPromotion = object : TypeToken<List<PromotionVoListBean>>() {}.type
        // The product list is built only when posOrderDetailList is present and result equals
        // "success". Otherwise the lambda is not called, but the posOrderDetail block below still
        // runs.
        if (!result.isNull("posOrderDetailList") && !result.isNull("result") && result.optString("result") == "success") {
            if (!result.isNull("posOrder")){
                val posOrder = result.optJSONObject("posOrder")
                if (!posOrder.isNull("totalPointAmount")  && posOrder.optString("totalPointAmount").isNotEmpty()){
                    posHangInfoBean.totalPointAmount = posOrder.optString("totalPointAmount").toDouble()
                    // totalPoints is updated only when it parses as a number, and it is truncated
                    // to Int, so "12.7" stores 12.
                    posOrder.optString("totalPoints").toDoubleOrNull()?.let { posHangInfoBean.totalPoints = it.toInt() }
                }
            }
            val posOrderDetailList = result.getJSONArray("posOrderDetailList")
            val posProductList = ArrayList<PosProduct>()
            // An empty array gives the range 0..-1, so the loop runs zero times and an empty list
            // reaches the lambda.
            for (y in 0..(posOrderDetailList.length() -1)) {
                val productOrderDetail = posOrderDetailList.get(y) as JSONObject
                // An entry with a nested posOrderDetailVOList becomes a grouped product. Its first
                // nested item is copied through fastjson text into a new PosProduct, which then
                // carries the whole nested list, the promotion list and the group's promotion
                // fields.
                if (!productOrderDetail.isNull("posOrderDetailVOList")){
                    val posOrderDetailVOList = productOrderDetail.getJSONArray("posOrderDetailVOList")
                    val productList = ArrayList<PosProduct>()
                    productList.addAll(generateList(posOrderDetailVOList.toString(), typeTokenList))
                    // This needs at least one nested item at index 0.
                    val posProduct = generateEntity(JSON.toJSON(productList[0]).toString(), typeToken) as PosProduct?
                    val promotionVoList = productOrderDetail.getJSONArray("promotionVoList")
                    val promotionVo = ArrayList<PromotionVoListBean>()
                    promotionVo.addAll(generateList(promotionVoList.toString(), typeTokenPromotion))
                    posProduct!!.posOrderDetailVOList = productList
                    posProduct.promotionVoList  = promotionVo
                    posProduct.promotionCategoryCode = productOrderDetail.optString("promotionCategoryCode")
                    posProduct.promotionCategoryName = productOrderDetail.optString("promotionCategoryName")
                    posProduct.promotionId = productOrderDetail.optString("promotionId")
                    posProduct.promotionName = productOrderDetail.optString("promotionName")
                    posProduct.promotionRule = productOrderDetail.optString("promotionRule")
                    posProductList.add(posProduct)
                }else{
                    // Entries without a nested list are parsed directly as a single PosProduct.
                    posProductList.add( generateEntity(productOrderDetail.toString(), typeToken))
                }
            }
            // When posOrder is absent, the lambda receives null as the order.
            success.invoke(posProductList, result.optJSONObject("posOrder")?.let { generateEntity<PosOrderBean>(it.toString(), PromotionOrderType().type) })
        }
        // This runs apart from the result check above. Any response with posOrderDetail clears the
        // shared list and refills it with that array's products.
        if (!result.isNull("posOrderDetail")) {
            posParamsOrderDetail.clear()
            posParamsOrderDetail.addAll(
                    generateList(
                            result.optJSONArray("posOrderDetail").toString(),
                            typeTokenList
                    )
            )
            LogUtil_d("PosCashPresenter","=========posParamsOrderDetail:"+posParamsOrderDetail.toString())
            posParamsOrderDetail.forEach {
                LogUtil_d("PosCashPresenter1","result=============disCountAmount:"+it.disCountAmount)
            }
        }
    }
}
