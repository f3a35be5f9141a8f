/*
 * Network callback that deserializes the entire response into a paged list of PosEmpInfoBean and
 * passes it to success.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONObject

class EmpInfoListCallback(
        private val presenter: PosCashPresenter,

        private val success: (PageBean<PosEmpInfoBean>) -> Unit,
        private val isShowDialog: Boolean,
        isShowDialog1: Boolean,
        activity: Activity
) : NetworkCallbackImpl(isShowDialog1, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)

        // EmpInfoListType keeps the nested generic PageBean<PosEmpInfoBean> type, which a plain
        // class literal would erase.
        val type = EmpInfoListType().type
        success.invoke(generateEntity(result.toString(), type))
    }
}
