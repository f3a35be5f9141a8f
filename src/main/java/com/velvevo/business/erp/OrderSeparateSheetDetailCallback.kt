/*
 * Parses a server object into two lists of CompleteBean, one from its "wait" array and one from
 * its "complete" array. Both lists are handed to the caller's lambda. The callback builds the two
 * lists after the base class has handled the response. Each array goes through generateList with
 * one shared Gson type token.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONObject

internal class OrderSeparateSheetDetailCallback constructor(
        private val presenter: MinAppPresenter,
        private val success: (ArrayList<CompleteBean>, ArrayList<CompleteBean>) -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // One token can serve both arrays because they share the element type List<CompleteBean>.
        val typeToken = OrderSeparateSheetDetailTypeToken().type
        val wait = result.optJSONArray("wait")
        val complete = result.optJSONArray("complete")
        val waitList = ArrayList<CompleteBean>()
        val completeList = ArrayList<CompleteBean>()
        // A missing or non-array "wait" leaves waitList empty instead of failing. For example,
        // {"complete":[{...}]} gives an empty waitList and a completeList of one.
        if (null != wait) {
            val waitStr = wait.toString()
            waitList.addAll(generateList(waitStr, typeToken))
        }
        if (null != complete) {
            val completeStr = complete.toString()
            completeList.addAll(generateList(completeStr, typeToken))
        }
        // The lambda is always called, even when both lists are empty.
        success.invoke(waitList, completeList)
    }
}
