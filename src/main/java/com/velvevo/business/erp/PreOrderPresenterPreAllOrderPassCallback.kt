/*
 * Calls the supplied no-argument function whether the success arrives with a JSON object or with
 * none. The object's contents are never read.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class PreOrderPresenterPreAllOrderPassCallback internal constructor(private val presenter: PreOrderPresenter,
													   private val successCallback: () -> Unit,
													   showDialog: Boolean,
													   activity: Activity): NetworkCallbackImpl(showDialog, activity) {
	override fun successAny(result: JSONObject) {
		super.successAny(result)
		successCallback()

	}


	override fun success() {
		super.success()
		// Each success path calls the callback once, after its base handling.
		successCallback()
	}
}
