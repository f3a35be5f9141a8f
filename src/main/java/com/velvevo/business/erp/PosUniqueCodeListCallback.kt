/*
 * Reads the data array from a unique-code response, parses it into PosUniqueCodeBean objects with
 * PosUniqueCodeListType and hands the list to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONObject

/**
 *
 * Description:唯一码商品的返回详情
 */
class PosUniqueCodeListCallback(
        val presenter:PosCashPresenter,
        private val successCallback: (list:MutableList<PosUniqueCodeBean>) -> Unit,
        showDialog: Boolean,
        activity: Activity
) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // If data is absent or null, successCallback is never called, rather than being called
        // with an empty list.
        if (!result.isNull("data")){
            val jsonArray = result.getJSONArray("data")
            val type = PosUniqueCodeListType().type
            val list = generateList<PosUniqueCodeBean>(jsonArray.toString(), type)
            successCallback(list)
        }

    }


}
