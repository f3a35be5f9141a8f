/*
 * Network callback that takes the imgs array and optional description from a successful reply,
 * turns the array into GiftImageBean items and passes both to the success action.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.reflect.Type

class NewGiftPresenterGetGiftDefaultImageCallback internal constructor(
        private val presenter: NewGiftPresenter,

        private val successCallback: (list: List<GiftImageBean>, description: String) -> Unit,

        showDialog: Boolean, activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // If imgs is absent or null, the success action is never invoked.
        if(!result.isNull("imgs")){
            // An absent or null description is replaced by an empty string.
            val des:String=if(!result.isNull("description")){
                result.optString("description")
            }else{
                ""
            }
            // TypeToken keeps the List element type at runtime for the list conversion.
            val responseType: Type =
                    object : TypeToken<List<GiftImageBean>>() {}.type

            // Only the imgs array is serialized and converted, not the whole reply.
            successCallback.invoke(generateList(result.optJSONArray("imgs")
                    .toString(), responseType),des)
        }
    }
}
