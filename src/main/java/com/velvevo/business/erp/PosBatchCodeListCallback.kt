/*
 * Network callback for the hang list. When the result is success and posHangSimpleInfo is present,
 * it parses that array into PosHangBean items and the dataList object into a PosHangDataBean, then
 * passes both to success. The two TypeToken classes supply the generic types for the list and for
 * the single entity.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import org.json.JSONObject

class PosBatchCodeListCallback(
        private val presenter: PosCashPresenter,

        private val success: (MutableList<PosHangBean>, PosHangDataBean) -> Unit,
        private val isShowDialog: Boolean,
        isShowDialog1: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(isShowDialog1, activity) {
    public override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("posHangSimpleInfo")) {
                if (!result.isNull("result")) {
                    if (result.optString("result") == "success") {
                        val dataType = PosBatchCodeListDataType().type
                        val posHangBeanType = PosBatchCodeListType().type
                        val posHangSimpleInfoArray = result.optJSONArray("posHangSimpleInfo")
                        // optJSONArray returns null when posHangSimpleInfo is present but is not
                        // an array, for example a string or a number. That case still reports an
                        // empty list together with the parsed dataList entity.
                        if (posHangSimpleInfoArray == null) {
                            // getJSONObject throws if dataList is missing or is not an object. The
                            // catch block then ends the call, and success is not run.
                            success.invoke(ArrayList<PosHangBean>(), generateEntity(result.getJSONObject("dataList").toString(), dataType))
                        } else {
                            success.invoke(generateList(posHangSimpleInfoArray.toString(), posHangBeanType), generateEntity(result.getJSONObject("dataList").toString(), dataType))
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }


}
