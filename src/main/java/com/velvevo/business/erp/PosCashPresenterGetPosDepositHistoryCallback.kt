/*
 * Handles the deposit order history page: a result field equal to success makes Gson parse the
 * whole response into a PageBean of PosDepositHistoryBean for the success lambda, and any other
 * result text is shown in a message dialog.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 *@Description :请求开单历史列表
 *@Param :PosCashPresenter presenter, 请求的结果,是否显示dialog,boolean showLoading, activity
 */
class PosCashPresenterGetPosDepositHistoryCallback(private val presenter: PosCashPresenter, private val success: (PageBean<PosDepositHistoryBean>) -> Unit, private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity?) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // A missing or JSON-null result field also lands in the else branch.
            if ((!result.isNull("result")) && result.optString("result").equals("success")) {
                val billType = object : TypeToken<PageBean<PosDepositHistoryBean>>() {}.type
                val data = generateEntity<PageBean<PosDepositHistoryBean>>(result.toString(), billType)
                success.invoke(data)
            } else {
                // With a null activity the !! throws, and the empty catch ends the call without
                // feedback.
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
        }
    }

}
