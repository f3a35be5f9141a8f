/*
 * Helpers for the PDA screens. They show a two-button message dialog, format a balance string and
 * switch an EditText between editable and read-only. They also show a scan view for known field
 * keys, route scanner or keyboard Enter and text changes to callbacks, and draw a CODE_128 barcode
 * bitmap. Each top-level function takes its view as an argument, and the receiver forms further
 * down only forward to them.
 */
@file:JvmName("UtilKt")

package com.erp.aiqin.aiqin.activity.dcAll.pda.util.util

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

/**
 * 弹窗
 */
fun createMsgDialog1(
    context: Context,
    title: String,
    content: String,
    isShowCancel: Boolean = true,
    click1Content: String? = "取消",
    click2Content: String? = "确定",
    cancel: View.OnClickListener? = null,
    confirm: View.OnClickListener? = null
): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_title_content, null)
    // The dialog is built before the buttons are wired so that both click handlers can dismiss it.
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create().apply {
            setCustomDialogAttributes(this)
            window?.run {
                setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
            }

        }
    view.findViewById<TextView>(R.id.dialog_title).text = title
    view.findViewById<TextView>(R.id.dialog_content).text = content
    // The layout's label is kept when click1Content is null or empty. With isShowCancel false the
    // button is hidden and gets no listener.
    view.findViewById<TextView>(R.id.click1).run {
        if (!click1Content.isNullOrEmpty()) {
            text = click1Content
        }
        if (!isShowCancel) {
            visibility = View.GONE
        } else {
            setOnClickListener {
                // The callback receives a null view, and the dialog is dismissed after it whether
                // or not a callback was given.
                cancel?.onClick(null)
                dialog.dismiss()
            }
        }

    }
    view.findViewById<TextView>(R.id.click2).run {
        if (!click2Content.isNullOrEmpty()) {
            text = click2Content
        }
        setOnClickListener {
            confirm?.onClick(null)
            dialog.dismiss()
        }
    }
    // A touch outside the dialog no longer closes it, but the back key still cancels it without
    // calling either listener.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    // The dialog is already showing, so callers must not call show again.
    return dialog
}


fun formatMoney(context: Context, msg: String): String {
    // msg is placed into the msg_balance resource's format placeholders using the default locale.
    return String.format(context.getText(R.string.msg_balance).toString(), msg)
}

/**
 * With isEdit false the field can't take focus or show a cursor, although code can still set its
 * text.
 */
fun initEditText(editText: EditText, isEdit: Boolean = false, isCheckGravity: Boolean = false) {
    if (isCheckGravity)
        editText.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL

    if (!isEdit) {
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false
    } else {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.isCursorVisible = true
    }
}

/**
 * 是否显示扫码
 */
fun checkScanIsShow(view: View, parmer: String = "productBarCode") {
    // Only these four keys show the view; any other key hides it.
    when (parmer) {
        "productBarCode" -> view.visibility = View.VISIBLE
        "stockCellCode" -> view.visibility = View.VISIBLE
        "receiveSheetCode" -> view.visibility = View.VISIBLE
        "returnCode" -> view.visibility = View.VISIBLE
        else -> view.visibility = View.GONE
    }
}

fun selectAllAndshowKeyboard(dialog_input: EditText, dialog: Dialog) {
    // Focuses the field and selects all its text, so the next scan or typed input replaces the old
    // value.
    dialog_input.run {
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        selectAll()
    }
}


/**
 * 监听扫码枪
 */
fun setEnterListeners(et: EditText, callBack: () -> Unit = {}) {
    //监听回车
    et.setOnEditorActionListener { v: TextView, actionId: Int, keyEvent: KeyEvent? ->
        if (keyEvent == null) {
            //扫描枪
            LogUtil_d("setEnterListeners", "扫描枪回车监听事件keyEvent:" + keyEvent)
            // An editor action with no KeyEvent, such as one from the soft keyboard's action
            // button, fires the callback directly.
            callBack()
        } else {
            //扫描枪
            LogUtil_d("setEnterListeners", "扫描枪回车监听事件keyEvent.keyCode66:" + keyEvent.keyCode)
            //      扫描枪回车监听事件
            if (actionId == EditorInfo.IME_ACTION_SEARCH && keyEvent.action == KeyEvent.ACTION_DOWN) {
                // A search action fires only on key down, so the matching key-up does not call it
                // again.
                LogUtil_d("setEnterListeners", "扫描枪回车监听事件")
                callBack()
            } else if (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                // This check runs only when the search check did not fire, so one event fires the
                // callback at most once.
                //手机
                if (v.text != null && keyEvent?.action == KeyEvent.ACTION_DOWN) {
                    // Only key down is handled here as well, so one Enter press fires the callback
                    // once and not twice.
                    LogUtil_d("setEnterListeners", "手机回车监听事件")
                    callBack()
                }
            }
        }
        // Returning true consumes every editor action, so the default IME behaviour, such as
        // moving focus, never runs.
        true
    }

}

/**
 * 自动刷新显示
 */
fun TextChangedListener(editText: EditText, callback: (Editable) -> Unit) {
    // Each call adds another watcher and keeps the earlier ones, so calling it twice fires the
    // callback twice per change.
    editText.addTextChangedListener(DefaultTextWatcher { callback(it) })
}

fun setFocuse(editText: EditText?) {
    if (editText == null) {
        // A null field throws instead of being ignored.
        throw NullPointerException()
    }
    editText.isFocusableInTouchMode = true;
    editText.requestFocus();
    // Puts the cursor after the last character, for example at position 5 for "12345".
    editText.setSelection(editText.text.toString().length);
}


// Receiver forms of the helpers above, as the screens call them (e.g. et.initEditText(true)).
@JvmName("initEditTextExt")
fun EditText.initEditText(isEdit: Boolean = false, isCheckGravity: Boolean = false) = initEditText(this, isEdit, isCheckGravity)

@JvmName("checkScanIsShowExt")
fun View.checkScanIsShow(parmer: String = "productBarCode") = checkScanIsShow(this, parmer)

@JvmName("setEnterListenersExt")
fun EditText.setEnterListeners(callBack: () -> Unit = {}) = setEnterListeners(this, callBack)

@JvmName("TextChangedListenerExt")
fun EditText.TextChangedListener(callback: (Editable) -> Unit) = TextChangedListener(this, callback)

@JvmName("setFocuseExt")
fun EditText.setFocuse() = setFocuse(this)

/**
 * 生成条形码
 * content 需要生成条形码的内容
 */
@Throws(WriterException::class)
fun CreateOneDCode(content: String): Bitmap {
    //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
    val matrix: BitMatrix = MultiFormatWriter().encode(
        content,
        BarcodeFormat.CODE_128,
        700,
        260
    )
    // The size is read back from the matrix rather than assumed to be the requested 700 by 260.
    val width: Int = matrix.getWidth()
    val height: Int = matrix.getHeight()
    //二维矩阵转为一维像素数组,也就是一直横着排了
    val pixels = IntArray(width * height)
    for (y in 0 until height) {
        for (x in 0 until width) {
            if (matrix.get(x, y)) {
                // Set modules become opaque black (ARGB 0xFF000000), and unset pixels stay 0,
                // which is fully transparent rather than white.
                pixels[y * width + x] = -0x1000000
            }
        }
    }
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // A stride equal to width matches the row-major index y * width + x used above.
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    return bitmap
}
