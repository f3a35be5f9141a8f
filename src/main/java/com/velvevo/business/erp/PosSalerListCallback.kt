/*
 * Parses a saler list response into PosSalerInfo and passes it to success. Any exception thrown
 * while parsing or inside success is caught and ignored.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

class PosSalerListCallback(
    val presenter: PosCashPresenter,
    private val success:((pageBean:PosSalerInfo) -> Unit),
    private val isShowDialog:Boolean,
    showDialog: Boolean,
    activity: Activity?
) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // A null or missing dataList skips parsing and sends an empty PosSalerInfo instead.
            if (result.isNull("dataList")) {
                success(PosSalerInfo())
            } else {
                val type = PosSalerListType().type
                val pageBean = generateEntity<PosSalerInfo>(result.toString(), type)
                success(pageBean)
            }
        }catch (e:Exception){

        }

    }
}
