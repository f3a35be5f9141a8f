/*
 * Network callback that parses a successful JSON array response into DataTargetFilgerBean items
 * and hands the list to successCallback. Only successArray is overridden, so errors and failures
 * get just the NetworkCallbackImpl handling.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

open class FilterDataCallback(
	private val presenter: DataPresenter,
	private val successCallback: (MutableList<DataTargetFilgerBean>) -> Unit,
	isShowLoading: Boolean,
	activity: Activity
) : NetworkCallbackImpl(isShowLoading, activity) {
	override fun successArray(result: JSONArray) {
		// The base handling runs first, so successCallback fires after it.
		super.successArray(result)
		successCallback(generateList(result.toString(), FilterDataType().type))
	}
}
