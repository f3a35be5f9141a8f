/*
 * On click, calls openWX and dismisses the dialog, and only after that attaches handlers to the
 * taobao, douyin and kuaishou icons found in dialogView, so those icons respond only once this
 * listener has fired. The douyin handler passes the stored list and content to shareDouyinApp with
 * false as the last argument. The douyin and kuaishou handlers dismiss the dialog after their
 * call.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.erp.aiqin.aiqin.R

internal class ShareVideoDialogClickListener(private val dialog: AlertDialog,
                                             private val dialogView: View, private val context: Context,
                                             private val list: ArrayList<String>, private val content: String) : View.OnClickListener {
    override fun onClick(view: View) {
        openWX()
        dialog.dismiss()
        // setOnClickListener replaces any earlier listener, so repeated clicks rebind these icons
        // instead of stacking handlers.
        dialogView.findViewById<ImageView>(R.id.share_to_taobao)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startTaobaoApp(context)
                    }
                })
        dialogView.findViewById<ImageView>(R.id.share_to_douyin)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        shareDouyinApp(context, list, content, false)
                        dialog.dismiss()
                    }
                })
        dialogView.findViewById<ImageView>(R.id.share_to_kuaishou)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startkuaishouApp(context)
                        dialog.dismiss()
                    }
                })
        dialog.dismiss()
    }

}
