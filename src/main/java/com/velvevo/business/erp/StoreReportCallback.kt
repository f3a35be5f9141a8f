/*
 * Network callback that parses a successful JSON object into a StoreReportBean and passes it to
 * successCallback. Errors and failures get only the NetworkCallbackImpl handling.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

open class StoreReportCallback(
	private val presenter: DataPresenter,
	private val successCallback: (StoreReportBean) -> Unit,
	private val isShowDialog: Boolean,
	isShowLoading: Boolean,
	activity: Activity
) : NetworkCallbackImpl(isShowLoading, activity) {
	override fun successAny(result: JSONObject) {
		super.successAny(result)
		// The whole object's text is parsed, so the bean's fields map to the top-level keys.
		successCallback(generateEntity(result.toString(), StoreReportType().type))
	}
}
