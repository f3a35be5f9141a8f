/*
 * Turns an object response into a single NewGiftBean and passes it to the success lambda. The base
 * class's own successAny runs first, and only then is the result parsed and delivered. The
 * presenter and isShowDialog values are kept as fields.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class GiftProjectDetailCallback(private val presenter: ChildPresenter,
                                private val success: (NewGiftBean) -> Unit,
                                private val isShowDialog: Boolean,
                                showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // An anonymous TypeToken subclass keeps the generic NewGiftBean type at runtime so it can
        // be handed to the parser.
        val type=object : TypeToken<NewGiftBean?>(){}.type
        // The JSONObject is written back to a string and parsed again by generateEntity with that
        // type.
        success.invoke(result.toString().generateEntity(type))
    }
}
