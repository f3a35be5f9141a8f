/*
 * Network callback that hands a successful reply to the base class first, then converts the
 * complete JSON text into a PageBean of NewGiftBean and passes it to the success action.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.reflect.Type

class NewGiftPresenterGetGiftListCallback internal constructor(
        private val presenter: NewGiftPresenter,
        private val successCallback: (t: PageBean<NewGiftBean>) -> Unit,
        private val isShowDialog: Boolean,


        showDialog: Boolean, activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)

        // The TypeToken subclass preserves PageBean's generic argument at runtime so
        // generateEntity receives the full type.
        val responseType: Type =
                object : TypeToken<PageBean<NewGiftBean>>() {}.type

        successCallback.invoke(generateEntity(result.toString(), responseType))
    }
}
