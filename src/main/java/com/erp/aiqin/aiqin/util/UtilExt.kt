/*
 * Extension wrappers for edit texts, text views, dialogs, the delivery cart button, Long values,
 * dates, bitmaps and strings. intentContext is the one helper here with its own body: it builds an
 * Intent from any Context, fills it and starts it.
 */
package com.erp.aiqin.aiqin.util

import android.widget.EditText
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText

/*
 * Receiver forms of helpers that callers also use as extensions: each one only calls the
 * helper of the same name in Util.kt / UtilKt.kt with the receiver as its first argument.
 */

fun VelveVoEditText.initFilterEditText(isEdit: Boolean = false) = initFilterEditText(this, isEdit)

/**
 * The same call for a plain EditText. Kotlin picks this overload or the VelveVoEditText one by the
 * receiver's static type.
 */
fun EditText.initFilterEditText(isEdit: Boolean = false) = initFilterEditText(this, isEdit)

fun TextView.AddColorTag(content: String, attach: String = "*", attachColor: String = "#E1380A") =
    AddColorTag(this, content, attach, attachColor)

fun android.app.Dialog.setCustomDialogAttributes(widthRate: Float = 0.8f) = setCustomDialogAttributes(this, widthRate)

/**
 * The fully qualified call targets the helper in com.velvevo.pub.util, not one of the same name in
 * this package.
 */
fun android.app.Dialog.setBottomDialogAttributes() = com.velvevo.pub.util.setBottomDialogAttributes(this)

fun android.app.Activity.initDeliveryCartButton(holder: com.velvevo.application.base.view.recycler.base.ViewHolder?, cartPresenter: com.velvevo.business.erp.CartPresenter,
                                                orderQty: String, productId: String?, distDcId: String?, product: com.velvevo.business.erp.ProductBean?,
                                                isChecked: Boolean = false, isCheckSeriesed: Boolean = true) =
    initDeliveryCartButton(this, holder, cartPresenter, orderQty, productId, distDcId, product, isChecked, isCheckSeriesed)

/**
 * The five Long wrappers differ only in which helper receives the value; no conversion happens
 * here.
 */
fun Long.getDaysForSecond() = getDaysForSecond(this)

fun Long.getHoursOfDayForSecond() = getHoursOfDayForSecond(this)

fun Long.getHoursForSecond() = getHoursForSecond(this)

fun Long.getMinutesForSecond() = getMinutesForSecond(this)

fun Long.getSecondsForSecond() = getSecondsForSecond(this)

fun java.util.Date.getNextSeconds() = getNextSeconds(this)

/**
 * Only msg reaches showToast; the receiver Context is not passed on.
 */
fun android.content.Context.toastShort(msg: String) = com.velvevo.pub.util.showToast(msg)

/**
 * 打开 cls 页面，block 里给 Intent 加参数
 */
fun android.content.Context.intentContext(cls: Class<*>, block: (android.content.Intent) -> Unit = {}) {
    val intent = android.content.Intent(this, cls)
    // block runs before the flag check, so any flags it adds stay and NEW_TASK is added on top.
    block(intent)
    // Starting an activity from a non-Activity Context, such as an Application or Service,
    // requires FLAG_ACTIVITY_NEW_TASK. An Activity starts it in its own task.
    if (this !is android.app.Activity) {
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}

fun TextView.formatPoint(price: String, isPrice: Boolean = false) = formatPoint(this, price, isPrice)

fun android.content.Context.checkPosCardPwdDialog(success: (String) -> Unit) = checkPosCardPwdDialog(this, success)

/**
 * The receiver is nullable, so a null Bitmap is handed to comp as it is; max defaults to 1.
 */
fun android.graphics.Bitmap?.comp(max: Int = 1) = comp(this, max)

fun String.getImageContentUri() = getImageContentUri(this)
