/*
 * Network callback that parses a successful JSON array into DataTargetBean items and forwards them
 * to successCallback after the base handling.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

open class TargetDataListCallback(
	private val presenter: DataPresenter,
	private val successCallback: (MutableList<DataTargetBean>) -> Unit,
	private val isShowDialog: Boolean,
	isShowLoading: Boolean,
	activity: Activity
) : NetworkCallbackImpl(isShowLoading, activity) {
	override fun successArray(result: JSONArray) {
		super.successArray(result)
		// successCallback is not invoked on errors or failures, because only successArray is
		// overridden.
		successCallback(generateList(result.toString(), TargetDataListType().type))
	}
}
