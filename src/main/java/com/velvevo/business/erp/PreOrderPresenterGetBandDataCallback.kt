/*
 * Parses a JSON object response into a PageBean of PropertyBean and passes it to the supplied
 * function, using the TypeToken subclass from the companion file to name the full generic target
 * type.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONObject

class PreOrderPresenterGetBandDataCallback internal constructor(private val presenter: PreOrderPresenter,
                                                   private val successCallback: (PageBean<PropertyBean>) -> Unit,
                                                   showDialog: Boolean,
                                                   activity: Activity): NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The callback fires only after super.successAny has returned.
        successCallback(result.toString().generateEntity(PreOrderPresenterGetBandDataSuccessAnyType().type))
    }
}
