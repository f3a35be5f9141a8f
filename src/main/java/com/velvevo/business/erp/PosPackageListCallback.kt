/*
 * Parses the whole JSON array response into PosPackageBean objects through generateList with the
 * PosPackageListSuccessArrayType type and passes the list to success. Unlike the detail callback,
 * an empty array still reaches success.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

class PosPackageListCallback(
    val presenter: PosCashPresenter,
    private val success:((dataList:MutableList<PosPackageBean>) -> Unit),
    private val isShowDialog:Boolean,
    showDialog: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showDialog, activity) {

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = PosPackageListSuccessArrayType().type
        val list = generateList<PosPackageBean>(result.toString(), type)
        success(list)
    }
}
