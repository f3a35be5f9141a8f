/*
 * Click handler for a notification dialog: it turns each nullable push field into a non-null
 * string, empty when missing, opens the message detail through jumpPushMsgDetail, then dismisses
 * the dialog. All of its state comes from the constructor, so each instance is tied to one message
 * and one dialog.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.erp.aiqin.aiqin.activity.msg.jumpPushMsgDetail

class NotificationClickListener (
    private val context: Context,
    private val pushMessageId: String?,
    private val messageType: String?,
    private val jumpToPage: String?,
    private val jumpToId: String?,
    private val supplierId: String?,
    private val bundle: Bundle?,
    private val dialog: AlertDialog,
): View.OnClickListener {

    override fun onClick(v: View?) {
        // Null and empty both become "", so jumpPushMsgDetail never receives null; the same
        // pattern repeats for the four fields below.
        val msgId: String = if (pushMessageId.isNullOrEmpty()){
            ""
        } else {
            pushMessageId
        }
        val msgTp: String = if (messageType.isNullOrEmpty()){
            ""
        } else {
            messageType
        }
        val jumpPg: String = if (jumpToPage.isNullOrEmpty()){
            ""
        } else {
            jumpToPage
        }
        val jumpId: String = if (jumpToId.isNullOrEmpty()){
            ""
        } else {
            jumpToId
        }
        val sptId: String = if (supplierId.isNullOrEmpty()){
            ""
        } else {
            supplierId
        }
        // A missing bundle is replaced by an empty Bundle.
        jumpPushMsgDetail(context, msgId,msgTp,jumpPg,jumpId,sptId,bundle ?: Bundle())
        dialog.dismiss()
    }
}
