/*
 * Turns a JSON object response into a PageBean of PropertyBean and hands it to the given function,
 * naming the target type through the companion TypeToken subclass.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONObject

class PreOrderPresenterGetReasonDataCallback internal constructor(private val presenter: PreOrderPresenter,
                                                     private val successCallback: (PageBean<PropertyBean>) -> Unit,
                                                      showDialog: Boolean,
                                                      activity: Activity): NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The response is turned back into a string before parsing, and the callback runs only
        // after the base handling.
        successCallback(result.toString().generateEntity(PreOrderPresenterGetReasonDataSuccessAnyType().type))
    }
}
