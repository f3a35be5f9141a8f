/*
 * Parses an object response as a PageBean of NewGiftBean and hands it to the success lambda once
 * the base successAny has run. Its parsing steps match GiftProjectListCallback; only the class
 * differs.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class NewGiftListCallback(private val presenter: ChildPresenter,
                          private val success: (PageBean<NewGiftBean>) -> Unit,
                          private val isShowDialog: Boolean,
                          showDialog: Boolean, activity: Activity
) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // Both PageBean and the element type are captured so generateEntity builds typed
        // NewGiftBean items.
        val type=object : TypeToken<PageBean<NewGiftBean?>?>(){}.type
        success.invoke(result.toString().generateEntity(type))
    }
}
