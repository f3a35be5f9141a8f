/*
 * Shows a received error message in a dialog over the activity, whose click listener then calls
 * updateProCode on it.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.view.View

import com.velvevo.pub.util.createMsgDialog

class MessageHandler(private val activity: SelfProductInputActivity): (String)->Unit {
    override fun invoke(errorMsg: String) {
        createMsgDialog(activity, "温馨提示", errorMsg, false,
                null, View.OnClickListener {
            activity.updateProCode()
        })
    }
}
