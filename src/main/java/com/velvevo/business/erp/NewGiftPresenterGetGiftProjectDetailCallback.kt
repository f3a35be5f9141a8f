/*
 * Network callback that converts a successful reply into a NewGiftBean and passes it to the
 * success action, after the base class has handled the reply.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.reflect.Type

class NewGiftPresenterGetGiftProjectDetailCallback internal constructor(
        private val presenter: NewGiftPresenter,
        private val successCallback: (t: NewGiftBean) -> Unit,
        private val isShowDialog: Boolean,


        showDialog: Boolean, activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // TypeToken gives generateEntity the target type, and the entire reply, serialized back to
        // text, is what gets converted.
        val responseType: Type =
                object : TypeToken<NewGiftBean>() {}.type

        successCallback.invoke(generateEntity(result.toString(), responseType))
    }
}
