/*
 * Handles the deposit refund list response. After a success result, depositList is parsed into
 * PosDepositListBean items, and firstDepositDetailList, when present, is parsed into details
 * attached only to the first item. The list then goes to the success lambda. A non-success result
 * shows its text in a dialog, and an exception is logged and shown if an activity exists.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 *@Description :定金中台退单列表
 *@Param :PosCashPresenter presenter, 请求的结果,是否显示dialog,boolean showLoading, activity
 */
class PosCashPresenterGetPosDepositPayBackListCallback(private val presenter: PosCashPresenter, private val success: (list: MutableList<PosDepositListBean>) -> Unit, private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity?) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if ((!result.isNull("result")) && result.optString("result").equals("success")) {
                // When depositList is absent the method ends with no callback and no dialog.
                if (!result.isNull("depositList")) {
                    LogUtil_d("getPosDepositList", "======list:" + !result.isNull("depositList"))
                    val jsonArray = result.getJSONArray("depositList")
                    val type = object : TypeToken<List<PosDepositListBean>>() {}.type
                    val list = generateList<PosDepositListBean>(jsonArray.toString(), type)

                    //获取详情
                    LogUtil_d("posHangUp", "=========result:" + result.toString())
                    // The detail key here is firstDepositDetailList, not dataList as in the
                    // deposit list callback. Details are parsed only when the list has at least
                    // one item.
                    if (!result.isNull("firstDepositDetailList")) {
                        val jsonArray1 = result.getJSONArray("firstDepositDetailList")
                        val detailType = object : TypeToken<List<PosDepositListDetail>>() {}.type
                        LogUtil_d("posHangUp", "=========jsonArray1:" + jsonArray1.toString())
                        if (list != null && list.size > 0) {
                            val detailList = generateList<PosDepositListDetail>(jsonArray1.toString(), detailType)
                            val bean = list.get(0)
                            // This replaces the first bean's orderDetailList. The cast throws if
                            // generateList returns another List type, which sends control to the
                            // catch.
                            bean.orderDetailList = detailList as ArrayList<PosDepositListDetail>
                        }
                    }
                    LogUtil_d("posHangUp", "=========result1:" + result.toString())
                    success.invoke(list)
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
