/*
 * Handles the deposit order list page without checking a result field. Gson parses the whole
 * response into a PageBean of PosSaleOrderListBean and, when extra.totalSum exists, parses that
 * object into PosOrderTotalSumBean. Both go to the success lambda, and any exception ends the call
 * silently.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 *@Description :定金中台:查询开单列表
 *@Param :PosCashPresenter presenter, 请求的结果,是否显示dialog,boolean showLoading, activity
 */
class PosCashPresenterGetPosDepositOrderListCallback(private val presenter: PosCashPresenter, private val success: (data: PageBean<PosSaleOrderListBean>, totalPrice: PosOrderTotalSumBean) -> Unit, private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity?) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            val billType = object : TypeToken<PosOrderTotalSumBean>() {}.type
            val listType = object : TypeToken<PageBean<PosSaleOrderListBean>>() {}.type

            val extra = result.optJSONObject("extra")
            // These default totals are used when extra or extra.totalSum is missing or null, so a
            // response without totals still reaches the lambda with a bean.
            var bean = PosOrderTotalSumBean()
            if (extra != null && !extra.isNull("totalSum")) {
                val json = extra.optJSONObject("totalSum")
                bean = generateEntity<PosOrderTotalSumBean>(json.toString(), billType)
            }

            val data = generateEntity<PageBean<PosSaleOrderListBean>>(result.toString(), listType)
            success.invoke(data, bean)
        } catch (e: Exception) {
        }
    }
}
