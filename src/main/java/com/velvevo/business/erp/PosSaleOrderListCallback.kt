/*
 * Parses a sale order list response into a PageBean of PosSaleOrderListBean plus a
 * PosOrderTotalSumBean taken from extra.totalSum, then passes both to success. The total is built
 * first and the page second. If either step throws, the exception is caught and ignored, and
 * success is not called.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

class PosSaleOrderListCallback(
    val presenter: PosCashPresenter,
    private val success: ((itemPageBean:PageBean<PosSaleOrderListBean>, sumData:PosOrderTotalSumBean) -> Unit),
    private val isShowDialog:Boolean,
    showDialog: Boolean,
    activity: Activity?
) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            val itemDataType = PosSaleOrderListType().type
            val totalCashType = PosSaleOrderListSumType().type
            val extra = result.optJSONObject("extra")

            // A missing extra or a null totalSum gives an empty PosOrderTotalSumBean, so success
            // always receives a sum object.
            val sumDate =
                    if (extra == null || extra.isNull("totalSum")) {
                        PosOrderTotalSumBean()
                    } else {
                        generateEntity<PosOrderTotalSumBean>(
                            extra.optJSONObject("totalSum").toString(),
                            totalCashType
                        )
                    }

            // The full result object, not a nested field, is parsed as the page bean.
            val itemPageBean = generateEntity<PageBean<PosSaleOrderListBean>>(result.toString(), itemDataType)

            success(itemPageBean, sumDate)
        } catch (e:Exception){

        }



    }
}
