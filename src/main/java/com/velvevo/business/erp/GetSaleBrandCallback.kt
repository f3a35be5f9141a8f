/*
 * Handles a JSON-array response: its text and the GetSaleBrandTypeToken type go to generateList,
 * and the List of SaleBrandBean goes to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

open class GetSaleBrandCallback(
    private val presenter:DataPresenter,
    private val successCallback:(List<SaleBrandBean>) -> Unit,
    private val isShowDialog: Boolean,
    isShowDialogAgain: Boolean,
    activity: Activity
): NetworkCallbackImpl(isShowDialogAgain,activity) {

    override fun successArray(result: JSONArray) {
        // The base array handling runs before the brands are parsed and delivered.
        super.successArray(result)
        val type = GetSaleBrandTypeToken().type
        successCallback(result.toString().generateList<SaleBrandBean>(type))
    }

}
