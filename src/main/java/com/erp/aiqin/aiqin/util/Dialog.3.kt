package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.PosCollectionPresenter
import com.velvevo.image.recalculateWidthAndHeight
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.setBottomDialogAttributes
import com.velvevo.pub.util.setCustomDialogAttributes as setPubCustomDialogAttributes
import com.erp.aiqin.aiqin.R
import com.erp.qiyu.saas.R as SaasR

/**
 * POS付款验证
 */
fun createPosKsDyCheck(context: Context, inputAmout: String?, inputCode: String?, payCode: String, posSettleScan: () -> Unit, posSettleConfirm: (String) -> Unit): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_settle_dy_ks_check, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setPubCustomDialogAttributes(dialog)
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val payAmountCl = view.findViewById<ConstraintLayout>(R.id.pay_amount_cl)
    val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
    val payAmount = view.findViewById<TextView>(SaasR.id.pay_amount)
    val cancel = view.findViewById<ImageView>(R.id.cancel)
    val input = view.findViewById<VelveVoEditText>(R.id.pos_settle_input)
    val scan = view.findViewById<ImageView>(R.id.pos_settle_scan)
    input.imageState.visibility = View.GONE
    // A payCode of "80" gives the 抖音 title. Any other value, not only a 快手 code, gives the 快手
    // title.
    dialogTitle.text = if (payCode == "80") "抖音核销" else "快手核销"
    if (!inputAmout.isNullOrEmpty()) {
        payAmountCl.visibility = View.VISIBLE
        payAmount.text = "￥$inputAmout"
    }
    if (!inputCode.isNullOrEmpty()) {
        input.editText.setText(inputCode)
    }
    view.findViewById<TextView>(SaasR.id.confirm).setOnClickListener(PosKsDyCheckConfirm(input, posSettleConfirm, context))
    cancel.setOnClickListener(PosKsDyCheckCancel(context, dialog))
    scan.setOnClickListener(PosKsDyCheckScan(context, posSettleScan))
    // The field is focused and its prefilled code selected, so a typed or scanned code replaces it
    // rather than being appended.
    input.editText.isFocusable = true
    input.editText.isFocusableInTouchMode = true
    input.editText.requestFocus()
    input.editText.selectAll()
    // The window exists once create() has returned. A visible soft-input state opens the keyboard
    // for the field focused above.
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * This does not dismiss the dialog, so the caller decides when it closes. Only empty input is
 * rejected; whitespace is passed through untrimmed.
 */
internal class PosKsDyCheckConfirm(private val editText: VelveVoEditText, private val posSettleConfirm: (String) -> Unit, private val context: Context) : OnClickListener {

    override fun onClick(v: View) {
        val posCode = editText.editText.text.toString()
        if (posCode.isNullOrEmpty()) {
            context.showToast("请输入付款码")
        } else {
            posSettleConfirm.invoke(posCode)
        }
    }
}


internal class PosKsDyCheckCancel(private val context: Context, private val dialog: Dialog) : OnClickListener {

    override fun onClick(v: View) {
        (context as Activity).recoverWindowBrightness()
        dialog.dismiss()
    }
}


internal class PosKsDyCheckScan(private val context: Context, private val posSettleScan: () -> Unit) : OnClickListener {

    override fun onClick(v: View) {
        // With a non-Activity context this tap does nothing, and posSettleScan only runs through
        // cameraTask.
        if (context is Activity) context.cameraTask {
            posSettleScan.invoke()
        }
    }
}


/**
 * 优惠券
 */
fun createPosSettleCoupon(context: Context, tilte: String, inputAmout: String?, inputCode: String?, callback: (String, String) -> Unit): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_settle_coupon, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setPubCustomDialogAttributes(dialog)
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
    val cancel = view.findViewById<ImageView>(R.id.cancel)
    val payAmount = view.findViewById<VelveVoEditText>(SaasR.id.pay_amount)
    val payCode = view.findViewById<VelveVoEditText>(R.id.pay_code)
    dialogTitle.text = tilte
    // inputCode is only filled in when an amount is given. A null inputCode then leaves the code
    // field empty.
    if (!inputAmout.isNullOrEmpty()) {
        payAmount.editText.setText(inputAmout)
        payCode.editText.setText(inputCode)
    }
    view.findViewById<TextView>(SaasR.id.confirm).setOnClickListener(PosSettleCouponConfirm(payAmount, payCode, callback, dialog))
    cancel.setOnClickListener(PosSettleCouponCancel(payAmount, payCode, dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

internal class PosSettleCouponConfirm(private val payAmount: VelveVoEditText, private val payCode: VelveVoEditText, private val callback: (String, String) -> Unit, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        val amount = payAmount.editText.text.toString()
        val code = payCode.editText.text.toString()
        // Both fields must be non-empty. Otherwise the tap is ignored, with no message shown, and
        // the dialog stays open.
        if (amount.isNotEmpty() && code.isNotEmpty()) {
            // The dialog is dismissed before the callback runs, so anything the callback shows
            // appears after this dialog has closed.
            dialog.dismiss()
            callback.invoke(amount, code)
        }
    }
}


internal class PosSettleCouponCancel(private val payAmount: VelveVoEditText, private val payCode: VelveVoEditText, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View?) {
        payAmount.clearFocus()
        payCode.clearFocus()
        dialog.dismiss()
    }
}


fun createPosSettleCommonDialog(context: Context, tilte: String, inputAmout: String?, inputCode: String?): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_settle_common, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setPubCustomDialogAttributes(dialog)
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
    val cancel = view.findViewById<ImageView>(R.id.cancel)
    val payAmount = view.findViewById<TextView>(SaasR.id.pay_amount)
    val payCode = view.findViewById<TextView>(R.id.pay_code)
    dialogTitle.text = tilte
    // Both values are shown only when an amount is given, as in the coupon dialog.
    if (!inputAmout.isNullOrEmpty()) {
        payAmount.text = inputAmout
        payCode.text = inputCode
    }
    view.findViewById<TextView>(SaasR.id.confirm).setOnClickListener(PosSettleCommonConfirm(dialog))
    cancel.setOnClickListener(PosSettleCommonCancel(dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * Confirm and cancel both only dismiss, and no result is reported to the caller.
 */
internal class PosSettleCommonConfirm(private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}


internal class PosSettleCommonCancel(private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}


/**
 * 拓展机
 */
fun createPosScanDialog(context: Context, externalPresenter: PosCollectionPresenter, amount: String, qrcodeUrl: String, id: String): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_external__pos_scan, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setPubCustomDialogAttributes(dialog)
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val externalDialogCancel = view.findViewById<ImageView>(R.id.external_dialog_cancle)
    val eternalScan = view.findViewById<ImageView>(R.id.eternal_scan)
    val externalSave = view.findViewById<TextView>(R.id.external_save)
    val externalAmount = view.findViewById<TextView>(SaasR.id.external_amount)
    val externalDescription = view.findViewById<TextView>(SaasR.id.external_description)
    val externalStore = view.findViewById<TextView>(R.id.external_store)
    val scanSaveCl = view.findViewById<ConstraintLayout>(R.id.scan_save_cl)
    externalAmount.text = "￥$amount"
    externalStore.text = getSharedPreString("sp_store_name", "")
    val outTradeNo = id
    PUBLIC_IMAGE_LOADER.showImage(context, eternalScan, qrcodeUrl)
    // polls the collection status until the dialog is closed
    val mHandler: Handler = PosScanHandler(externalPresenter, outTradeNo, dialog)
    // The first status query runs as soon as the message is handled, without waiting 3000 ms.
    // Later queries come from handleMessage rescheduling itself.
    mHandler.sendEmptyMessage(0)
    externalDialogCancel.setOnClickListener(PosScanCancel(mHandler, dialog))
    externalSave.setOnClickListener(PosScanSave(scanSaveCl, context))
    dialog.setCanceledOnTouchOutside(false)
    dialog.setOnDismissListener(PosScanDismiss)
    dialog.show()
    return dialog
}

/**
 * Polls findCollectionStatus for outTradeNo. It uses the no-argument Handler constructor, which
 * binds to the Looper of the creating thread, so it must be built on a thread that has one, such
 * as the main thread.
 */
internal class PosScanHandler(private val externalPresenter: PosCollectionPresenter, private val outTradeNo: String, private val dialog: Dialog) : Handler() {
    override fun handleMessage(msg: Message) {
        externalPresenter.findCollectionStatus(outTradeNo)
        // The next poll is queued before the showing check, so the query above runs every 3000 ms.
        // Once the dialog is gone, that poll is cleared and polling ends, but one last status
        // query has already run after dismissal.
        sendEmptyMessageDelayed(0, 3000)//3秒再次执行
        if (!dialog.isShowing) {
            removeCallbacksAndMessages(null)//关闭窗口，停止
        }
    }
}


internal class PosScanCancel(private val handler: Handler, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        // Pending polls are removed before dismissing, so no query runs after the close button is
        // tapped.
        handler.removeCallbacksAndMessages(null)// 关闭窗口，停止
        dialog.dismiss()
    }
}


internal class PosScanSave(private val layout: ConstraintLayout, private val context: Context) : OnClickListener {
    override fun onClick(v: View) {
        savePhotoToSD(context, layout)
    }
}
internal object PosScanDismiss : OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }
}


/**
 * html 对话框 标题，内容，点击事件
 */
fun createHtmlDialog(context: Context, title: String, content: String, drawableId: Int, attach: String = "", attachColor: String = "#333333", isShowCancel: Boolean = true, click1Content: String = "取消", click2Content: String = "确定", cancel: OnClickListener? = null, confirm: OnClickListener? = null): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_title_content, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setPubCustomDialogAttributes(dialog)
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
    dialogTitle.text = title
    val dialogContent = view.findViewById<TextView>(R.id.dialog_content)
    dialogContent.text = content
    // The plain content is set first, then passed with attach and attachColor to AddSpanStr.
    AddSpanStr(context, dialogContent, drawableId, content, attach, attachColor)
    val click1 = view.findViewById<TextView>(R.id.click1)
    // An empty label keeps the text from the layout.
    if (click1Content.isNotEmpty()) {
        click1.text = click1Content
    }
    // When hidden, the cancel view gets no listener, so cancel is never called.
    if (!isShowCancel) {
        click1.visibility = View.GONE
    } else {
        click1.setOnClickListener(HtmlDialogCancel(cancel, dialog))
    }
    val click2 = view.findViewById<TextView>(R.id.click2)
    if (click2Content.isNotEmpty()) {
        click2.text = click2Content
    }
    click2.setOnClickListener(HtmlDialogConfirm(confirm, dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

internal class HtmlDialogCancel(private val cancel: OnClickListener?, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        // The caller's listener runs before dismissal and receives the tapped view. This is the
        // reverse of the order used by the coupon and message dialogs.
        cancel?.onClick(v)
        dialog.dismiss()
    }
}

internal class HtmlDialogConfirm(private val confirm: OnClickListener?, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        confirm?.onClick(v)
        dialog.dismiss()
    }
}


/**
 * 首页悬浮窗
 */
fun createHomeDialog(activity: Activity, url: String, confirm: InputClickListener? = null): Dialog {
    val context: Context = activity
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_home, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setPubCustomDialogAttributes(dialog)
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val homeDialog = view.findViewById<ImageView>(R.id.home_dialog)
    // Target width is four fifths of the screen width, with integer division first. For example,
    // 1080 gives 216 * 4 = 864, and 1082 also gives 864.
    PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(context, homeDialog, url, true, retScreenWidthPx() / 5 * 4)
    homeDialog.setOnClickListener(HomeDialogImage(dialog, confirm))
    // The close button and the image tap both dismiss and then call the same confirm listener, so
    // the caller cannot tell them apart.
    view.findViewById<ImageView>(R.id.dialog_cancel).setOnClickListener(HomeDialogCancel(dialog, confirm))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

internal class HomeDialogImage(private val dialog: Dialog, private val confirm: InputClickListener?) : OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        confirm?.onClick()
    }
}

internal class HomeDialogCancel(private val dialog: Dialog, private val confirm: InputClickListener?) : OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        confirm?.onClick()
    }
}


/**
 * 消息回复
 */
fun createMsgReplyDialog(context: Context, callback: (String, Boolean) -> Unit): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_msg_reply_content, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    // This uses the unaliased setCustomDialogAttributes, not the pub one imported as
    // setPubCustomDialogAttributes.
    setCustomDialogAttributes(dialog)
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val dialogContent = view.findViewById<EditText>(R.id.dialog_content)
    val click1 = view.findViewById<TextView>(R.id.click1)
    val click2 = view.findViewById<TextView>(R.id.click2)
    val replySelect = view.findViewById<VelveVoImageState>(R.id.reply_select)
    click1.setOnClickListener(MsgReplyCancel(dialog))
    click2.setOnClickListener(MsgReplySend(dialogContent, callback, replySelect, dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

internal class MsgReplyCancel(private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }

}

internal class MsgReplySend(private val editText: EditText, private val callback: (String, Boolean) -> Unit, private val state: VelveVoImageState, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        // Input is trimmed, so whitespace-only text counts as empty and keeps the dialog open.
        val content = editText.text.toString().trim()
        if (content.isNotEmpty()) {
            dialog.dismiss()
            // The second argument is the current state of the reply-select toggle.
            callback.invoke(content, state.getState()) // 回复
        } else {
            editText.context.showToast("请输入回复内容")
        }
    }
}


/**
 * 消息处理
 */
fun createMsgHandleDialog(context: Context, callback: (String) -> Unit) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_msg_handle, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setBottomDialogAttributes(dialog)
    view.findViewById<TextView>(R.id.handle_cancle).setOnClickListener(MsgHandleCancel(dialog))
    view.findViewById<TextView>(R.id.handle_finish).setOnClickListener(MsgHandleFinish(callback, dialog))
    view.findViewById<TextView>(R.id.handle_wait).setOnClickListener(MsgHandleWait(callback, dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

internal class MsgHandleCancel(private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

internal class MsgHandleFinish(private val callback: (String) -> Unit, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        callback.invoke("2")//已处理
    }
}

internal class MsgHandleWait(private val callback: (String) -> Unit, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        callback.invoke("3")//待处理
    }
}
