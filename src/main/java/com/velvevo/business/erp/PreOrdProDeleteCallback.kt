/*
 * When the product delete request succeeds, tells the presenter's view which detail ids were
 * removed. It uses the list captured at construction rather than anything in the response.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl

class PreOrdProDeleteCallback internal constructor(private val presenter: PreOrderPresenter,
                                      private val detailIdList: List<String>, showDialog: Boolean,
                                      activity: Activity) :
        NetworkCallbackImpl(showDialog, activity) {
    override fun success() {
        super.success()
        presenter.mvpView.preOrdProDeleteSuccess(detailIdList)
    }
}
