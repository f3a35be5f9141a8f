/*
 * Reports a paged pre-order list result to the presenter's view rather than to a supplied
 * function. A failure calls preOrdApplyListFail, and an object response is parsed into
 * PageBean<PreOrdDetailBean> for preOrdApplyListSuccess.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

class PreOrderPresenterPreAllOrderListCallback internal constructor(private val presenter: PreOrderPresenter,
													   private val isShowDialog: Boolean,
													   showDialog: Boolean,
													   activity: Activity): NetworkCallbackImpl(showDialog, activity) {
	override fun fail(t: Throwable?) {
		super.fail(t)
		// The view is told after the base fail handling for any throwable, including null.
		presenter.mvpView.preOrdApplyListFail()
	}


	override fun successAny(result: JSONObject) {
		super.successAny(result)
		presenter.mvpView.preOrdApplyListSuccess(result.toString()
				.generateEntity(PreOrderPresenterPreAllOrderListSuccessAnyType().type))
	}
}
