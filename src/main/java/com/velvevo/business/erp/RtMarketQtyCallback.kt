/*
 * Reads the sales quantity and total deposited quantity. onSuccess fires only when rtMarketqty is
 * present, passing it as an Int with totalDepositedQty as a string that defaults to "0".
 * Exceptions are swallowed without a callback.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

/**
 * 获取商品的销售数量和总陈列
 *
 * @param presenter [PosCashPresenter]
 * @param onSuccess  获取商品销售数量的回调  rtMarketqty 销售数量 totalDepositedQty 已寄存总数量
 * @param activity 上下文
 * @param showLoading 显示加载中
 */
class RtMarketQtyCallback(
    private val presenter: PosCashPresenter,
    private val onSuccess: (salesQty: Int, totalDepositedQty: String) -> Unit,
    showLoading: Boolean = true,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("rtMarketqty")) {
                // optString keeps a numeric value in text form, so 12 arrives as "12".
                val totalDepositedQty =
                    if (!result.isNull("totalDepositedQty")) result.optString("totalDepositedQty") else "0"
                onSuccess(result.optInt("rtMarketqty"), totalDepositedQty)
            }
        } catch (e: Exception) {
        }
    }
}
