/*
 * Confirm handler that rejects empty text by calling showToast and leaves the dialog open.
 * Otherwise it passes the text and the replySelect check state to the callback and dismisses the
 * dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.pub.util.showToast

class MsgReplyConfirmClickListener(
    private val dialogContent: EditText,
    private val callback: (String, Boolean) -> Unit,
    private val replySelect: VelveVoImageState,
    private val dialog: AlertDialog
        ) : View.OnClickListener  {

    override fun onClick(v: View?) {
        // Only a zero-length string is rejected, so text made only of spaces passes.
        if (dialogContent.text.toString().isEmpty()) {
            showToast("回复内容不能为空！")
            // Returning here skips both the callback and dismiss, so the user can keep typing.
            return
        }
        callback(
            dialogContent.text.toString(),
            replySelect.isIsCheck
        )
        dialog.dismiss()
    }
}
