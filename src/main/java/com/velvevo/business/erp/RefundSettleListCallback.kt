/*
 * Parses the settlement lists of a "success" response. It passes the dataList entries and the
 * usedSettleList entries, both typed by RefundSettleListTypeToken, to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateList

import org.json.JSONObject

class RefundSettleListCallback(
    private val presenter: PosCashPresenter
    , private val successCallback: (settleList: MutableList<PosSettleInfoBean>, usedSettleList: MutableList<PosSettleInfoBean>) -> Unit
    , showProgress: Boolean
    , activity: Activity
) : NetworkCallbackImpl(showProgress,activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("result") &&  result.optString("result") == "success"){

                var settleList: MutableList<PosSettleInfoBean> = ArrayList()

                // successCallback fires only when dataList exists. usedSettleList is read with
                // getJSONArray, which throws if it is absent, and the empty catch then ends the
                // call with no callback.
                if (!result.isNull("dataList")){
                    settleList = generateList(
                        result.getJSONArray("dataList").toString()
                        , RefundSettleListTypeToken().type)
                    val usedSettleList: MutableList<PosSettleInfoBean> = generateList(
                        result.getJSONArray("usedSettleList").toString()
                        , RefundSettleListTypeToken().type)

                    successCallback.invoke(settleList,usedSettleList)
                }

            }else{
                // Any non-success result shows its text in a dialog.
                createMsgDialog(activity!!,"温馨提示",result.optString("result"),false)
            }
        }catch (e : Exception){ }

    }

}
