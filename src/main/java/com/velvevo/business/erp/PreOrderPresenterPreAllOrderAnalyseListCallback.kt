/*
 * Parses a JSON array response into a list of PreOrderDataBean and passes it to the supplied
 * function.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

class PreOrderPresenterPreAllOrderAnalyseListCallback internal constructor(private val presenter: PreOrderPresenter,
															  private val successCallback: (List<PreOrderDataBean>) -> Unit,
															  private val isShowDialog: Boolean,
															  showDialog: Boolean,
															  activity: Activity): NetworkCallbackImpl(showDialog, activity) {
	override fun successArray(result: JSONArray) {
		super.successArray(result)
		// Parsing runs only after the base successArray has returned, with the element type named
		// by the companion token.
		successCallback(result.toString().generateList(PreOrderPresenterPreAllOrderAnalyseListSuccessArrayType().type))
	}
}
