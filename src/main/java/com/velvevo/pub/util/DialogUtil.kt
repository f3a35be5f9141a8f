/*
 * Builds and styles the app's dialogs. It makes a non-cancelable loading dialog with a frame
 * animation, a message dialog with a title, content, an optional cancel button and a confirm
 * button, and window setups for centered or bottom-anchored dialogs. Both builders inflate a
 * layout, wrap it in an AlertDialog and style its window through setCustomDialogAttributes before
 * it is shown. Package-level state is shared by all callers: lastClickTime backs isDoubleClick,
 * and lastMsgDialogTime with lastMsgDialogKey drop repeated message dialogs.
 */
package com.velvevo.pub.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.R

/**
 * Shared by every isDoubleClick caller. It starts at 0, so the first call sees a huge gap and
 * returns false.
 */
var lastClickTime: Long = 0
/**
 * Fallback used by createNetworkDialog when animRes is 0. It must be set to an animation-list
 * drawable before such a call, because the background is cast to AnimationDrawable.
 */
var PUBLIC_NETWORK_ANIM_RES = 0
/**
 * Together with lastMsgDialogKey, this remembers the last message dialog createMsgDialog actually
 * showed, so quick repeats of it can be skipped.
 */
private var lastMsgDialogTime: Long = 0
private var lastMsgDialogKey: String? = null

/**
 * Returns true when called within defaultTimes ms of the previous call anywhere in the app. The
 * timestamp is updated even on a true result, so calls at t, t+300 and t+650 give false, true,
 * true.
 */
fun isDoubleClick(defaultTimes: Int = 400): Boolean {
    val currentTime = System.currentTimeMillis()
    val timeD = currentTime - lastClickTime
    val isClick = timeD <= defaultTimes
    lastClickTime = currentTime
    return isClick
}

/**
 * Builds the loading dialog but does not show it; showing and dismissing are left to the caller.
 */
@SuppressLint("InflateParams")
fun createNetworkDialog(activity: Activity, @DrawableRes animRes: Int = 0): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.pub_dialog_network, null)
    val ivDialog = view.findViewById<ImageView>(R.id.iv_dialog_network)
    if (animRes != 0) {
        ivDialog.setBackgroundResource(animRes)
    } else {
        ivDialog.setBackgroundResource(PUBLIC_NETWORK_ANIM_RES)
    }
    // The chosen resource must be an animation-list, and its animation starts here, before the
    // dialog is shown.
    val animDrawable: AnimationDrawable = ivDialog.background as AnimationDrawable
    animDrawable.start()
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    // Neither back press nor an outside touch closes it, so the caller must dismiss it.
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    return dialog
}

@SuppressLint("InflateParams")
fun createMsgDialog(
    context: Context, title: String, content: String, isShowCancel: Boolean = true,
    cancel: View.OnClickListener? = null, confirm: View.OnClickListener? = null
) {
    // If the same message was requested within the last 400 ms, the dialog does not appear.
    val now = System.currentTimeMillis()
    // The NUL separator keeps the pairs ("ab","c") and ("a","bc") from sharing one key.
    val key = title + "\u0000" + content
    if (key == lastMsgDialogKey && now - lastMsgDialogTime <= 400) {
        return
    }
    // Recorded only when the dialog goes on to be shown, so the 400 ms window counts from the last
    // shown dialog.
    lastMsgDialogTime = now
    lastMsgDialogKey = key
    val view = LayoutInflater.from(context).inflate(R.layout.pub_dialog_title_content_button, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setCustomDialogAttributes(dialog)
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    view.findViewById<TextView>(R.id.dialog_title).text = title
    view.findViewById<TextView>(R.id.dialog_content).text = content
    val dialogCancel = view.findViewById<TextView>(R.id.dialog_cancel)
    if (!isShowCancel) {
        dialogCancel.visibility = View.GONE
    } else {
        // Each button runs the caller's listener first, if there is one, and then dismisses the
        // dialog.
        dialogCancel.setOnClickListener {
            cancel?.onClick(it)
            dialog.dismiss()
        }
    }
    view.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener {
        confirm?.onClick(it)
        dialog.dismiss()
    }
    // Only the two buttons can close this dialog.
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * 自定义Dialog属性，包括宽度，透明背景
 */
fun setCustomDialogAttributes(dialog: Dialog): Window {
    // Requires the dialog to have a window. requestFeature must run before content is added, so
    // this has to be called before show.
    val dialogWindow = dialog.window!!
    dialogWindow.requestFeature(Window.FEATURE_NO_TITLE)
    dialogWindow.decorView.setPadding(0, 0, 0, 0)
    val point = Point()
    dialogWindow.windowManager.defaultDisplay.getSize(point)
    val layoutParams = dialogWindow.attributes
    // Takes 80% of the display width, truncated, so 1080 px gives 864.
    layoutParams.width = (point.x * 0.8).toInt()
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    dialogWindow.attributes = layoutParams
    dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
    return dialogWindow
}

/**
 * 底部对话框
 */
fun setBottomDialogAttributes(dialog: Dialog) {
    // Same setup as setCustomDialogAttributes, but the dialog spans the full width, sits at the
    // bottom and uses its own window animation.
    dialog.window!!.run {
        requestFeature(Window.FEATURE_NO_TITLE)
        decorView.setPadding(0, 0, 0, 0)
        val layoutParams = attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes = layoutParams
        setBackgroundDrawableResource(android.R.color.transparent)
        setGravity(Gravity.BOTTOM)
        setWindowAnimations(R.style.PubDialogStyle_Bottom)
    }
}

/**
 * The explicit JVM name avoids a clash with createNetworkDialog(Activity, Int), the signature this
 * extension would otherwise compile to; the other Ext names serve the same purpose.
 */
@JvmName("createNetworkDialogExt")
fun Activity.createNetworkDialog(@DrawableRes animRes: Int = 0): Dialog = createNetworkDialog(this, animRes)

@JvmName("createMsgDialogExt")
fun Context.createMsgDialog(
    title: String, content: String, isShowCancel: Boolean = true,
    cancel: View.OnClickListener? = null, confirm: View.OnClickListener? = null
) = createMsgDialog(this, title, content, isShowCancel, cancel, confirm)

/**
 * 只有文字和确定按钮的提示框
 */
fun showCommonTextDialog(context: Context, content: String) {
    // With no cancel button and no listener, the confirm button only closes the dialog.
    createMsgDialog(context, "温馨提示", content, false)
}

@JvmName("setCustomDialogAttributesExt")
fun Dialog.setCustomDialogAttributes(): Window = setCustomDialogAttributes(this)

@JvmName("setBottomDialogAttributesExt")
fun Dialog.setBottomDialogAttributes() = setBottomDialogAttributes(this)
