/*
 * Receives the array response for the all-store pre-order analysis list. It turns the array into
 * PreOrderDataBean objects and passes them to the caller's successCallback rather than to the
 * presenter's view.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

class PreAllStoreOrderAnalyseListCallback internal constructor(private val presenter: PreOrderPresenter,
                                                  private val successCallback: (List<PreOrderDataBean>) -> Unit,
                                                  isShowDialog: Boolean, showDialog: Boolean,
                                                  activity: Activity) :
        NetworkCallbackImpl(showDialog, activity) {
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        // The JSON array is turned back into text and paired with the ArrayList<PreOrderDataBean>
        // token, because generic element types are not available at runtime otherwise.
        generateList<PreOrderDataBean>(result.toString(), PreAllStoreOrderAnalyseListSuccessArrayType().type).run {
            successCallback(this)
        }
    }
}
