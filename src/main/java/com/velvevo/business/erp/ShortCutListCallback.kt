/*
 * Parses the shortcut list of a "success" response with ShortCutListTypeToken and passes it to the
 * success lambda. When shortcutList is missing, the lambda still runs, with an empty list.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateList

import org.json.JSONObject

class ShortCutListCallback(
    private val presenter: PosCashPresenter
    , private val success: (shortCutList: List<ShortCutBean>) -> Unit
    , showProgress: Boolean
    , activity: Activity
) : NetworkCallbackImpl(showProgress,activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("result") &&  result.optString("result") == "success"){

                var shortCutList: List<ShortCutBean> = ArrayList()

                if (!result.isNull("shortcutList")){
                    shortCutList = generateList(
                            result.getJSONArray("shortcutList").toString()
                            , ShortCutListTypeToken().type)
                }

                success.invoke(shortCutList )

            }else{
                // Any other result shows its text in a dialog. Exceptions are caught with no
                // dialog and no callback.
                createMsgDialog(activity!!,"温馨提示",result.optString("result"),false)
            }
        }catch (e : Exception){ }

    }

}
