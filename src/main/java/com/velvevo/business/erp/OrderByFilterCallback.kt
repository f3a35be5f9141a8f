/*
 * Parses a member order query. On "success" with soOrderList, the array becomes
 * PosDepositOrderBean rows passed to onSuccessCallback. If firstSOOrderDetailList is also present,
 * it is parsed and attached only to the first row's orderDetailList. A non-success result shows
 * its text in a dialog. Any exception is printed and its message shown in a dialog.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * @param presenter [PosCashPresenter]
 * @param onSuccessCallback  会员查询订单的回调成功
 * @param activity 上下文
 * @param showLoading 显示加载中
 */
class OrderByFilterCallback(
    private val presenter: PosCashPresenter,
    private val onSuccessCallback: (rowList: MutableList<PosDepositOrderBean>) -> Unit,
    private val isShowDialog: Boolean = true,
    showLoading: Boolean = true,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("result") && result.optString("result") == "success") {
                // A success without soOrderList produces neither a callback nor a dialog.
                if (!result.isNull("soOrderList")) {
                    val dataArray = result.getJSONArray("soOrderList")
                    val type =
                        object : TypeToken<List<PosDepositOrderBean>>() {}.type
                    val rowList = generateList<PosDepositOrderBean>(
                        dataArray.toString(),
                        type
                    )
                    if (!result.isNull("firstSOOrderDetailList")) {
                        //当存在订单详情字段,将其转化成List集合
                        val detailDataArray = result.getJSONArray("firstSOOrderDetailList")
                        val type =
                            object : TypeToken<List<PosDepositOrderDetail>>() {}.type
                        // Elvis binds tighter than >, so this reads (size ?: 0) > 0, and a null or
                        // empty list skips attaching the details.
                        if (rowList?.size ?: 0 > 0) {
                            // If the list from generateList is not a java.util.ArrayList, this
                            // cast throws and the catch below reports it in a dialog.
                            rowList!![0].orderDetailList =
                                generateList<PosDepositOrderDetail>(
                                    detailDataArray.toString(),
                                    type
                                ) as java.util.ArrayList<PosDepositOrderDetail>
                        }
                    }
                    onSuccessCallback(rowList)
                }
            } else {
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // runCatching swallows any error raised while showing the error dialog.
            runCatching {
                activity?.let { createMsgDialog(it, "温馨提示", e.message ?: e.toString(), false) }
            }
        }
    }

}
