/*
 * Delivers a PreSiteOrderAreaBean to the supplied function on either of two success paths.
 * successAny parses the response object, while success parses an empty JSON object, so the
 * callback receives a bean on both paths.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

class PreOrderPresenterPreAllOnSiteOrderAreaCallback internal constructor(private val presenter: PreOrderPresenter,
                                                             private val successCallback: (PreSiteOrderAreaBean) -> Unit,
                                                             private val isShowDialog: Boolean,
                                                             showDialog: Boolean,
                                                             activity: Activity): NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        "adapter".LogUtil_d("========11111114")
        successCallback(result.toString().generateEntity(PreOrderPresenterPreAllOnSiteOrderAreaSuccessAnyType().type))
    }

    override fun success() {
        super.success()
        // The source here is an empty object, so no field of this bean comes from the server.
        successCallback(JSONObject().toString().generateEntity(PreOrderPresenterPreAllOnSiteOrderAreaSuccessType().type))
    }
}
