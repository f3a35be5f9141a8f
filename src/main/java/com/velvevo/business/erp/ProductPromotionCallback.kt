/*
 * Reports a product's promotion status. When promotionFlag is present, onSuccess gets the flag
 * plus the parsed promotionList, or an empty list if that array is missing or null. A missing flag
 * gives no call. Any exception from parsing or from the callback is swallowed, also with no call.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 商品促销信息
 * @param presenter [PosCashPresenter] 接口定义
 * @param onSuccess 获取成功回调  promotionFlag false代表无促销、true代表有促销
 * @param activity 上下文
 * @param showLoading 显示加载中
 */
class ProductPromotionCallback(
    private val presenter: PosCashPresenter,
    private val onSuccess: (promotionFlag: Boolean, promotionList: MutableList<PosPromotionBean>) -> Unit,
    showLoading: Boolean = true,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("promotionFlag")) {
                // This empty list is used only by the else branch; the other branch passes a
                // freshly parsed list instead.
                val promotionList: MutableList<PosPromotionBean> = ArrayList()
                if (!result.isNull("promotionList")) {
                    val promotionArray = result.getJSONArray("promotionList")
                    val type = object : TypeToken<List<PosPromotionBean>>() {}.type
                    onSuccess(
                        result.optBoolean("promotionFlag"),
                        generateList(promotionArray.toString(), type)
                    )
                } else {
                    onSuccess(result.optBoolean("promotionFlag"), promotionList)
                }
            }
        } catch (e: Exception) {
        }
    }
}
