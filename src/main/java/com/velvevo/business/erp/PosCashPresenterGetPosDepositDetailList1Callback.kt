/*
 * Handles the deposit refund detail response: when details is present, Gson parses that array into
 * PosDepositListDetail items and passes them, with six header strings, to the success lambda.
 * Without details, or on any exception, the method returns with no callback and no message.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 *@Description :退定金
 *@Param : PosCashPresenter activity
 */
class PosCashPresenterGetPosDepositDetailList1Callback(private val presenter: PosCashPresenter, private val success: (ArrayList<PosDepositListDetail>, String, String, String, String, String, String) -> Unit, isShowDialog: Boolean = true, activity: Activity?) : NetworkCallbackImpl(isShowDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("details")) {
                val detail = result.getJSONArray("details")

                // optString gives a non-null string even when the key is missing, so none of these
                // header values is null.
                val member = result.optString("memberCode")

                val carlNmae = result.optString("memberName")

                val sellerName = result.optString("saleEmpName")

                val code = result.optString("depositCode")

                val depositCode = result.optString("soReturnCode")

                val descrition = result.optString("description")
                val detailsList = generateList<PosDepositListDetail>(detail.toString(), object : TypeToken<List<PosDepositListDetail>>() {}.type)

                // The argument order differs from the extraction order: after the list come
                // depositCode, soReturnCode, memberName, memberCode, saleEmpName and description.
                success.invoke(detailsList as ArrayList<PosDepositListDetail>, code, depositCode, carlNmae, member, sellerName, descrition)
            }
        } catch (e: Exception) {

        }
    }
}
