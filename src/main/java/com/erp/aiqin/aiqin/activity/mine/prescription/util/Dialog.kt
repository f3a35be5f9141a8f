/*
 * Builds dialogs from inflated layouts and wires their buttons to dismiss and then report the
 * user's choice through a callback. Most of them use setBottomDialogAttributes. Every function
 * shows its own dialog except createSelectDialog, which returns it unshown. In the group dialog,
 * picking a row opens a second confirm dialog, and confirming there closes both dialogs before the
 * callback runs. The generic select dialog keeps the highlighted row index in its adapter and the
 * chosen item in the RecyclerView's tag, and reads that tag when confirm is tapped.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.setBottomDialogAttributes
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupBean

fun createSelectGroupDialog(
    activity: Activity,
    data: ArrayList<GroupBean>,
    callback: (GroupBean) -> Unit
) {
    val context = activity
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_select_group, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    dialog.setBottomDialogAttributes()
    // A new confirm dialog is built on each row tap, and it captures the outer dialog so that its
    // confirm button can dismiss both.
    val createSelectGroupConfirmDialog: (GroupBean) -> Unit = { bean ->
        val dialogView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_select_group_confirm, null)
        val dialogConfirm = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()
        dialogConfirm.setBottomDialogAttributes()
        val tvHintContent =
            dialogView.findViewById<TextView>(R.id.tv_hint_content)
        val tvHintConfirm =
            dialogView.findViewById<TextView>(R.id.tv_hint_confirm)
        dialogView.findViewById<TextView>(R.id.tv_hint_cancel).setOnClickListener {
            // Cancel closes only the confirm dialog, which leaves the group list open for another
            // pick.
            dialogConfirm.dismiss()
        }
        tvHintContent.text = "确定移至“${bean.groupName}”分组？"
        tvHintConfirm.setOnClickListener {
            // Both dialogs are dismissed before the callback, so the callback runs with no
            // selection dialog left on screen.
            dialogConfirm.dismiss()
            dialog.dismiss()
            callback(bean)
        }
        dialogConfirm.show()
    }
    view.findViewById<RecyclerView>(R.id.recycler).run {
        layoutManager = LinearLayoutManager(context)
        adapter =
            object : CommonAdapter<GroupBean>(
                context,
                R.layout.recycler_item_dialog_select_group,
                null,
                data
            ) {
                override fun convert(holder: ViewHolder?, item: GroupBean, position: Int) {
                    // The adapter's signature makes holder nullable, but here it is assumed to be
                    // non-null.
                    holder!!.setText(R.id.tv_value, item.groupName).setItemOnClickListener {
                        createSelectGroupConfirmDialog(item)
                    }
                }
            }
    }
    view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Each of the two buttons passes its own fixed label to the callback, while cancel dismisses
 * without calling it.
 */
fun createSelectSexDialog(context: Context, callback: (String) -> Unit) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_select_sex, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    dialog.setBottomDialogAttributes()
    view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
        dialog.dismiss()
    }
    view.findViewById<TextView>(R.id.tv_boy).setOnClickListener {
        dialog.dismiss()
        callback("男")
    }
    view.findViewById<TextView>(R.id.tv_girl).setOnClickListener {
        dialog.dismiss()
        callback("女")
    }
    dialog.show()
}

/**
 * The caller must call show on the returned dialog. The callback gets the last tapped item, or
 * null if confirm is tapped before any row was tapped, and cancel never calls it.
 */
fun <T> createSelectDialog(activity: Activity, data: ArrayList<T>, callback: (T?) -> Unit): Dialog {
    val context = activity
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_select, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    dialog.setBottomDialogAttributes()
    view.findViewById<RecyclerView>(R.id.recycler).run {
        layoutManager = LinearLayoutManager(context)
        adapter = object : CommonAdapter<T>(
            context,
            R.layout.recycler_item_dialog_select,
            null,
            data
        ) {
            // Starts at -1 so that no row is highlighted until the first tap.
            var position: Int = -1
            override fun convert(holder: ViewHolder?, t: T, position: Int) {
                // The row text is the item's toString() through the string template.
                holder!!.setText(R.id.tv_value, "$t")
                // this.position is the adapter field and position is this row's parameter, so only
                // the last tapped row gets the accent color.
                if (this.position == position) {
                    holder.setTextColorRes(R.id.tv_value, R.color.color_ff671b)
                } else {
                    holder.setTextColorRes(R.id.tv_value, R.color.tv_text_3)
                }
                holder.setItemOnClickListener {
                    this.position = position
                    // the selected item is kept in the recycler's tag
                    tag = t
                    // Rebinds every row, so the old highlight is cleared. For example, tapping row
                    // 2 and then row 0 recolors both rows.
                    notifyDataSetChanged()
                }
            }
        }
    }
    view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
        dialog.dismiss()
    }
    view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
        dialog.dismiss()
        // A non-null tag means a row was tapped, and the cast back to T is unchecked.
        if (view.findViewById<RecyclerView>(R.id.recycler).tag != null) {
            callback(view.findViewById<RecyclerView>(R.id.recycler).tag as T)
        } else {
            callback(null)
        }
    }
    return dialog
}

/**
 * Unlike the other dialogs, this one skips setBottomDialogAttributes, and both listeners are
 * optional.
 */
fun createHint3Dialog(
    activity: Activity,
    content: String,
    cancel: View.OnClickListener? = null,
    confirm: View.OnClickListener? = null
) {
    val context = activity
    val view =
        LayoutInflater.from(context).inflate(R.layout.dialog_hint_content_cancel_confirm, null)
    val dialogConfirm = AlertDialog.Builder(context)
        .setView(view)
        .create()
    val dialogContent =
        view.findViewById<TextView>(R.id.tv_content).apply { text = content }
    // The line count is known only after layout, so the check is posted. Multi-line text is
    // left-aligned, and single-line text keeps the layout's gravity.
    dialogContent.post {
        if (dialogContent.lineCount > 1) {
            dialogContent.gravity = Gravity.LEFT
        }
    }
    view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
        dialogConfirm.dismiss()
        // The listener receives null instead of a View, so it must not rely on its argument.
        cancel?.onClick(null)
    }
    view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
        dialogConfirm.dismiss()
        confirm?.onClick(null)
    }
    dialogConfirm.show()
}

/**
 * The photo and album actions run only when context is an Activity. Otherwise those buttons just
 * dismiss the dialog, and photoPath goes only to takePicture.
 */
fun createChangeHeadDialog(context: Context, photoPath: String) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_change_head, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    dialog.setBottomDialogAttributes()
    view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
        dialog.dismiss()
    }
    view.findViewById<TextView>(R.id.tv_photo).setOnClickListener {
        dialog.dismiss()
        if (context is Activity)
            takePicture(context, photoPath)
    }
    view.findViewById<TextView>(R.id.tv_select).setOnClickListener {
        dialog.dismiss()
        if (context is Activity)
            openPhotoAlbum(context)
    }
    dialog.show()
}
