/*
 * Network callback for category lists. A successful array is parsed into ProCategoryBean items and
 * returned with the parentId given at construction, so each result stays tied to the request that
 * produced it.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray
import org.json.JSONObject

open class ProCategoryListCallback(
	private val presenter: DataPresenter,
	private val successCallback: (MutableList<ProCategoryBean>, String) -> Unit,
	private val parentId: String,
	private val failure: () -> Unit,
	isShowLoading: Boolean,
	activity: Activity
) : NetworkCallbackImpl(isShowLoading, activity) {
	override fun successArray(result: JSONArray) {
		super.successArray(result)
		successCallback(generateList(result.toString(), ProCategoryListType().type), parentId)
	}

	/**
	 * Server-reported errors run the base handling and then failure. fail is not overridden, so
	 * transport failures never reach failure.
	 */
	override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
		super.successError(result, errorMsg, status)
		failure()
	}
}
