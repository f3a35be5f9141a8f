/*
 * Reads an image list and an optional description from a response and passes both to a
 * two-argument lambda.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList

import java.lang.reflect.Type

import org.json.JSONException
import org.json.JSONObject

class GetGiftDefaultImageCallback(
    private val presenter: ChildPresenter,
    private val success: (List<GiftImageBean>, String) -> Unit,
           isShowLoading: Boolean,
    activity: Activity
      ) : NetworkCallbackImpl(isShowLoading, activity) {


    @Throws(JSONException::class)
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // When imgs is missing or JSON null, the lambda is never called and the caller receives no
        // signal.
        if (!result.isNull("imgs")){
            // The description falls back to an empty string when it is absent or JSON null.
            var text = ""
            if (!result.isNull("description")) {
                text = result.optString("description")
            }
            // The images are parsed as a plain List through generateList, not as a paged bean.
            val type: Type = GiftDefaultImageType().type
            success(generateList(result.optJSONArray("imgs").toString(),type), text)
        }

    }
}
