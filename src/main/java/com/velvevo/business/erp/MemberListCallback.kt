/*
 * Handles a member lookup reply by parsing dataList into PosMemberInfoBean items and reporting
 * them with a flag that tells whether result equalled "success". When there is no list, it falls
 * back to a dialog or a toast; isCheckSelfMember selects the modal dialog over the toast.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateList
import com.velvevo.pub.util.showToast
import org.json.JSONObject

class MemberListCallback(val presenter: PosCashPresenter, val success: (MutableList<PosMemberInfoBean>, Boolean) -> Unit, val isCheckSelfMember: Boolean, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // Starts as the default failure text and is replaced by the server's result value when
            // one is present.
            var resultMsg = "会员查询失败"
            if (!result.isNull("result")) {
                resultMsg = result.optString("result")
            }
            if (!result.isNull("dataList")) {
                val dtToken = MemberListTypeToken()
                val memberList = result.optJSONArray("dataList")
                if (!result.isNull("result") && result.optString("result").equals("success")) {
                    success.invoke(memberList.toString().generateList(dtToken.type), true)
                } else {
                    // On a non-success result the list is still delivered, flagged false, before
                    // any dialog appears.
                    success.invoke(memberList.toString().generateList(dtToken.type), false)
                    if (isCheckSelfMember) {
                        // activity!! throws if activity is null; the catch shows the failure toast.
                        createMsgDialog(activity!!, "温馨提示", resultMsg, false)
                    }
                }
            } else {
                if (isCheckSelfMember) {
                    createMsgDialog(activity!!, "温馨提示", resultMsg, false)
                } else {
                    showToast("您录入的“手机号”没有对应的会员！")
                }
            }
        } catch (e: Exception) {
            // Any exception, including a failed parse, ends here with the generic failure toast.
            e.printStackTrace()
            showToast("会员查询失败")
        }
    }
}
