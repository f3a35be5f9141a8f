/*
 * Handles a settlement response in three ways. When result equals success, it reads rounding,
 * points and pay flags with defaults, plus the PosSettleInfoBean list, and calls success at once.
 * When status is 1, it shows a message dialog carrying a PosSettleListClickListener, and that
 * listener delivers the same values to success later. In any other case it only shows the message.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateList
import org.json.JSONObject

class PosSettleListCallback(
    val presenter: PosCashPresenter,
    val success:((list:MutableList<PosSettleInfoBean>, posRoundType:Int, posRoundScale:Int, pointsCashCoefficient:Double,
    jdPosPayFlag:Boolean,
    wxPayFlag:Boolean,
    memberPoints:Int) -> Unit),
    showDialog: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result);LogUtil_d("posHangUp", "=========successAny1:")

        // Any exception is logged and its message shown in a dialog; success is not called.
        try {
            // The result field is the success marker in this branch and the message text shown in
            // the dialog in the other branches.
            if (!result.isNull("result") && result.optString("result").equals("success")) {

                // Absent or null fields default to 0, to 0.00 for pointsCashCoefficient, or to
                // false for the two pay flags.
                val posRoundType = if (result.isNull("posRoundType")) 0 else result.optInt("posRoundType")
                val posRoundScale = if (result.isNull("posRoundScale")) 0 else result.optInt("posRoundScale")
                val memberPoints = if (result.isNull("memberPoints")) 0 else result.optInt("memberPoints")
                val pointsCashCoefficient = if (result.isNull("pointsCashCoefficient")) 0.00 else result.optDouble("pointsCashCoefficient")
                //京东相关
                val jdPosPayFlag = if (result.isNull("jdPosPayFlag")) false else result.optBoolean("jdPosPayFlag")
                //微信相关
                val wxPayFlag = if (result.isNull("wxPayFlag")) false else result.optBoolean("wxPayFlag")

                val list: List<PosSettleInfoBean>
                // A missing dataList gives an empty list, so success still runs with the scalar
                // values.
                if (result.isNull("dataList")) {
                    list = mutableListOf()
                } else {
                    val jsonArray = result.getJSONArray("dataList")
                    val type = PosSettleListType().type
                    list = generateList(jsonArray.toString(), type)
                }

                success(
                        list,
                        posRoundType, posRoundScale, pointsCashCoefficient,
                        jdPosPayFlag, wxPayFlag,
                        memberPoints
                )

            } else if (!result.isNull("status") && result.optInt("status") == 1) {

                // this and the raw result go to the listener, which repeats the same parse in its
                // onClick and calls success from there.
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false, null,
                        PosSettleListClickListener(this, result))
            } else {
                createMsgDialog(activity!!,"温馨提示", result.optString("result"), false)
            }
        }catch (e:Exception){
            LogUtil_d("posHangUp", "=========successAny error:" + e.toString())
            // runCatching stops a failure while showing the error dialog, such as a null activity
            // hitting !!, from escaping this handler.
            runCatching { createMsgDialog(activity!!, "温馨提示", e.message ?: e.toString(), false) }
        }

    }

}
