/*
 * Network callback that parses a successful JSON array into SaleHotBean items for successCallback.
 * Server-reported errors and transport failures both call failure, each after the base class has
 * handled them.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray
import org.json.JSONObject

open class SoSaleHotListCallback(
	private val presenter: DataPresenter,
	private val successCallback: (MutableList<SaleHotBean>) -> Unit,
	private val failure: () -> Unit,
	private val isShowDialog: Boolean,
	isShowLoading: Boolean,
	activity: Activity
) : NetworkCallbackImpl(isShowLoading, activity) {
	override fun successArray(result: JSONArray) {
		super.successArray(result)
		successCallback(generateList(result.toString(), SoSaleHotListArrayType().type))
	}

	override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
		super.successError(result, errorMsg, status)
		failure()
	}

	/**
	 * Routing transport failures to failure as well gives callers a single signal for both kinds
	 * of error.
	 */
	override fun fail(t: Throwable?) {
		super.fail(t)
		failure()
	}
}
