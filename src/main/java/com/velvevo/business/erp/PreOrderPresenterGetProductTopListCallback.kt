/*
 * Parses a JSON object response into a PageBean of ProductBean and passes it to the supplied
 * function. The base class is built from showDialog and the activity.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONObject

class PreOrderPresenterGetProductTopListCallback internal constructor(private val presenter: PreOrderPresenter,
                                                         private val successCallback: (PageBean<ProductBean>) -> Unit,
                                                         private val isShowDialog: Boolean,
                                                         showDialog: Boolean,
                                                         activity: Activity): NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // A new TypeToken subclass instance supplies the type, so the ProductBean element type
        // survives erasure, which a bare PageBean class literal would not keep.
        successCallback(result.toString().generateEntity(PreOrderPresenterGetProductTopListSuccessAnyType().type))
    }
}
