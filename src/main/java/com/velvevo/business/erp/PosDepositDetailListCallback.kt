/*
 * Network callback that parses the details array into PosDepositListDetail items and passes them
 * to successCallback, but only when details is present and non-null.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONObject

class PosDepositDetailListCallback(
        private val presenter: PosCashPresenter,
        private val successCallback: (ArrayList<PosDepositListDetail>) -> Unit,
        isShowDialog: Boolean,
        activity: Activity
) : NetworkCallbackImpl(isShowDialog, activity) {
    public override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("details")) {
                val array = result.getJSONArray("details")
                val type = PosDepositDetailListType().type
                val list: List<PosDepositListDetail>? = generateList(array.toString(), type)
                // The parsed list is cast to ArrayList to fit successCallback. Any exception here
                // or during parsing is caught, and the callback is not run.
                successCallback.invoke(list as ArrayList<PosDepositListDetail>)
            }
        } catch (e: Exception) {
        }
    }
}
