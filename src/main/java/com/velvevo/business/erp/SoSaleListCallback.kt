/*
 * Network callback for a paged result: a successful JSON object is parsed into
 * PageBean<BizdeptBean> and passed to successCallback. Server errors and transport failures both
 * invoke failure after the base handling.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONObject

open class SoSaleListCallback(
	private val presenter: DataPresenter,
	private val successCallback: (PageBean<BizdeptBean>) -> Unit,
	private val failure: () -> Unit,
	private val isShowDialog: Boolean,
	isShowLoading: Boolean,
	activity: Activity
) : NetworkCallbackImpl(isShowLoading, activity) {
	/**
	 * The response body is expected as an object rather than an array, because the page wrapper is
	 * a single entity.
	 */
	override fun successAny(result: JSONObject) {
		super.successAny(result)
		successCallback(generateEntity(result.toString(), SoSaleListEntityType().type))
	}

	override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
		super.successError(result, errorMsg, status)
		failure()
	}

	override fun fail(t: Throwable?) {
		super.fail(t)
		failure()
	}
}
