/*
 * Handles the deposit list response. After a success result, the whole JSON is parsed into a
 * PosDepositOrderSendBean, depositList into PosDepositListBean items, and dataList, when present,
 * into details placed on the first item only. The list and bean then go to the success lambda. A
 * non-success result shows its text in a dialog, and an exception is logged and shown when an
 * activity exists.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 *@Description :定金中台提单列表
 *@Param :PosCashPresenter presenter, 请求的结果,是否显示dialog,boolean showLoading, activity
 */
class PosCashPresenterGetPosDepositListCallback(private val presenter: PosCashPresenter, private val success: (list: MutableList<PosDepositListBean>, totalPrice: PosDepositOrderSendBean) -> Unit, private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity?) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if ((!result.isNull("result")) && result.optString("result").equals("success")) {
                val billType = object : TypeToken<PosDepositOrderSendBean>() {}.type
                // The top-level response fields fill this bean, which is passed as the lambda's
                // totalPrice argument.
                val data = generateEntity<PosDepositOrderSendBean>(result.toString(),billType)
                // Without depositList neither the callback nor a dialog runs, so the caller gets
                // no reply.
                if (!result.isNull("depositList")) {
                    LogUtil_d("getPosDepositList", "======list:" + !result.isNull("depositList"))
                    val jsonArray = result.getJSONArray("depositList")
                    val type = object : TypeToken<List<PosDepositListBean>>() {}.type
                    val list = generateList<PosDepositListBean>(jsonArray.toString(), type)
                    //获取详情
                    if (!result.isNull("dataList")) {
                        val jsonArray1 = result.getJSONArray("dataList")
                        val detailType = object : TypeToken<List<PosDepositListDetail>>() {}.type
                        // Example: three deposits and five dataList rows put all five rows on
                        // deposit 0, while deposits 1 and 2 keep what their own JSON held.
                        if (list != null && list.size > 0) {
                            val detailList = generateList<PosDepositListDetail>(jsonArray1.toString(), detailType)
                            val bean = list.get(0)
                            bean.orderDetailList = detailList as ArrayList<PosDepositListDetail>
                        }
                    }

                    success.invoke(list, data)
                }
            } else {
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
            LogUtil_d("getPosDepositList", "======error:" + e.toString())
            activity?.let { createMsgDialog(it, "温馨提示", e.message ?: e.toString(), false) }
        }
    }
}
