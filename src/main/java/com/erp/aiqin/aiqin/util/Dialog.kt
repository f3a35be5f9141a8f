package com.erp.aiqin.aiqin.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.business.erp.ExternalPresenter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.setCustomDialogAttributes
import com.velvevo.pub.util.getSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.external.ExternalFragment
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderDetailActivity

/**
 * 消息弹框，只有标题和内容
 */
fun createMsgDialog1(context: Context, title: String, content: String, isShowCancel: Boolean = true, click1Content: String = "取消", click2Content: String = "确定",
                     cancel: View.OnClickListener? = null, confirm: View.OnClickListener?= null): Dialog {
    val confirmView = LayoutInflater.from(context).inflate(R.layout.dialog_title_content, null)
    val confirmDialog = AlertDialog.Builder(context).setView(confirmView).create()
    setCustomDialogAttributes(confirmDialog)
    confirmDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val confirmTitleView = confirmView.findViewById<TextView>(R.id.dialog_title)
    val confirmContentView = confirmView.findViewById<TextView>(R.id.dialog_content)
    confirmTitleView.text = title
    confirmContentView.text = content

    val cancelView = confirmView.findViewById<TextView>(R.id.click1)
    // An empty label keeps the text set in the layout.
    if (click1Content.isNotEmpty()) {
        cancelView.text = click1Content
    }
    // A hidden cancel button is given no listener.
    if (!isShowCancel) {
        cancelView.visibility = View.GONE
    }else {
        cancelView.setOnClickListener(MsgDialogCancelListener(cancel, confirmDialog))
    }
    val confirmView1 = confirmView.findViewById<TextView>(R.id.click2)
    if (click2Content.isNotEmpty()) {
        confirmView1.text = click2Content
    }
    confirmView1.setOnClickListener(MsgDialogConfirmListener(confirm, confirmDialog))
    // Outside taps do not close the dialog; it closes through its buttons.
    confirmDialog.setCanceledOnTouchOutside(false)
    confirmDialog.show()
    return confirmDialog
}

fun createPolylogistics(context: Context,  success: (name: String, phone: String) -> Unit): Dialog {
    val confirmView = LayoutInflater.from(context).inflate(R.layout.dialog_poly_logistics, null)
    val confirmDialog = AlertDialog.Builder(context).setView(confirmView).create()
    setCustomDialogAttributes(confirmDialog)
    confirmDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val post_name = confirmView.findViewById<VelveVoEditText>(R.id.courier_name)
    val post_phone = confirmView.findViewById<VelveVoEditText>(R.id.courier_phone)

    val cancelView = confirmView.findViewById<TextView>(com.erp.qiyu.saas.R.id.cancle)
    val dialogtitle  = confirmView.findViewById<TextView>(R.id.dialog_title)
    dialogtitle.text  = "修改配送信息"

    val confirmView1 = confirmView.findViewById<TextView>(R.id.confim)

    cancelView.setOnClickListener(PolylogisticsCancelListener(post_name, post_phone, confirmDialog))

    confirmView1.setOnClickListener(PolylogisticsConfirmListener(post_name, post_phone, confirmDialog, success))
    confirmDialog.setCanceledOnTouchOutside(false)
    confirmDialog.show()
    return confirmDialog
}

/**
 * 检查权限授权
 */
fun checkPermissionDialog(context: Context,  permission: String, content: String, permissionCallBack: () -> Unit) {
    // When the permission is already granted, the callback runs at once and no dialog is shown.
    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        createMsgDialog1(context, "温馨提示", content,
                click2Content = "同意并继续", confirm = PermissionConfirmListener(permissionCallBack))
    }else {
        permissionCallBack()
    }
}

const val DIALOG_CONFIRM = "DIALOG_CONFIRM"

fun createNotification(context: Context, title: String = "", content: String = "", pushMessageId: String  = "", messageType: String = "", jumpToPage: String,
                       jumpToId: String, supplierId: String, bundle: Bundle): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_content, null)
    val confirmDialog = AlertDialog.Builder(context).setView(view).create()
    // Uses top-of-screen attributes instead of setCustomDialogAttributes, so it shows as a banner.
    setTopDialogAttributes(confirmDialog)
    confirmDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val confirmTitleView = view.findViewById<TextView>(R.id.dialog_title)
    confirmTitleView.text = title

    val confirmContentView = view.findViewById<TextView>(R.id.dialog_content)
    confirmContentView.text = content

    // The whole view is the tap target, not a button.
    view.setOnClickListener(NotificationClickListener(context, pushMessageId, messageType, jumpToPage, jumpToId, supplierId, bundle , confirmDialog))

    // The banner closes by itself after 10000 ms (10 s) if it has not been tapped.
    Handler().postDelayed(NotificationDismissRunnable(confirmDialog, context), 10000)
    confirmDialog.setCanceledOnTouchOutside(false) // 透明灰色背景也要阻止点击事件
    confirmDialog.show()
    return confirmDialog
}

fun createZicaiDialog(context: Context, title: String, content: String): Dialog {
    val confirmView = LayoutInflater.from(context).inflate(R.layout.dialog_zicai_option, null)
    val confirmDialog = AlertDialog.Builder(context).setView(confirmView).create()
    setCustomDialogAttributes(confirmDialog)
    confirmDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val confirmTitleView = confirmView.findViewById<TextView>(R.id.dialog_title)
    val confirmContentView = confirmView.findViewById<TextView>(R.id.dialog_content)
    val cancelView = confirmView.findViewById<ImageView>(R.id.cancel)
    confirmTitleView.text = title
    confirmContentView.text = content
    cancelView.setOnClickListener(ZicaiCancelListener(confirmDialog))
    confirmDialog.show()
    return confirmDialog
}

fun setNotification(context: Context, title: String = "", content: String = "", orderId: String = "") {
    val intent = Intent(context, MinAppOrderDetailActivity::class.java)
    val bundle = Bundle()
    bundle.putString("id", orderId)
    bundle.putString("send_type", "")
    bundle.putString("deliveryType", "")
    bundle.putBoolean("is_show_trace", false)
    intent.putExtras(bundle)
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its extras.
    // Together with notify id 1, a newer order notification replaces the previous one and its
    // target order.
    val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // On Android 8.0 and above a notification needs a channel, so the builder and the channel use
    // the same id "001".
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationCompat.Builder(context, "001")
    }else {
         NotificationCompat.Builder(context)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //8.0以上的版本，需要自己去创建一个 channel_id
        // Creating a channel whose id already exists does not change that channel's importance.
        // Changing IMPORTANCE_HIGH here does not affect installs that already have the channel.
        val channel = NotificationChannel("001", "通知", NotificationManager.IMPORTANCE_HIGH)
        manager.createNotificationChannel(channel)
        builder.setChannelId("001")
    }

    builder.setContentTitle(title)
            .setContentText(content)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.app_icon)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.app_icon))
            .setAutoCancel(true)
            .setShowWhen(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
    val notification = builder.build()
    manager.notify(1, notification)
}

/**
 * ------------------------------------------------------横厅进销存弹框------------------------------------------------------
 */
fun createExternalDialog(context: Context, fragment: ExternalFragment, externalPresenter: ExternalPresenter,
                         confirm: View.OnClickListener?= null): Dialog {
    val confirmView = LayoutInflater.from(context).inflate(R.layout.dialog_external_amount_input, null)
    val confirmDialog = AlertDialog.Builder(context).setView(confirmView).create()
    setCustomDialogAttributes(confirmDialog)
    confirmDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val amount = confirmView.findViewById<EditText>(R.id.dialog_content)
    val description = confirmView.findViewById<EditText>(R.id.dialog_description)
    val cancelView = confirmView.findViewById<ImageView>(R.id.external_dialog_cancle)
    val confirmView1 = confirmView.findViewById<TextView>(com.erp.qiyu.saas.R.id.confirm)
    // Starts disabled because the empty field does not match the amount pattern until the user
    // types.
    confirmView1.isEnabled = false
    confirmView1.setBackgroundColor(Color.parseColor("#B8E9FF"))
    cancelView.setOnClickListener(ExternalCancelListener(amount, description, confirmDialog))

    amount.addTextChangedListener(DefaultTextWatcher(ExternalAmountChangedAction(confirmView1, amount)))

    confirmView1.setOnClickListener(ExternalConfirmListener(amount, externalPresenter, description, context, fragment, confirmDialog))

    amount.isFocusable = true
    amount.isFocusableInTouchMode = true
    amount.requestFocus()
    // Any prefilled text is selected, so the first keystroke replaces it.
    amount.selectAll()
    // Opens the soft keyboard with the dialog so the focused amount field can take input at once.
    // The window exists because create() has run.
    confirmDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    confirmDialog.setCanceledOnTouchOutside(false)
    confirmDialog.show()
    return confirmDialog
}

/**
 * 横厅进销存 金额录入输入监听
 */
class ExternalAmountChangedAction(private val confirmView1: TextView, private val amount: EditText): (CharSequence) -> Unit {
    override fun invoke(charSequence: CharSequence) {
        try {
            val temp = charSequence.toString()
            val posDot = temp.indexOf(".")
            // Keeps at most two decimals: "12.345" has the dot at 2 and 3 digits after it, so it
            // is cut to "12.34". A leading dot (posDot 0) is left alone.
            if (posDot > 0 && temp.length - posDot - 1 > 2) {
                val s = charSequence.subSequence(0, posDot + 3)
                // setText fires this EditText's text watchers again, so the action runs once more
                // on the shortened text.
                amount.setText(s)
                amount.setSelection(s.length) //光标移到最后
            }
        } catch (e: Exception) {
        }
        // Strips one leading zero per pass, so "05" becomes "5". "0.5" and "050" do not match and
        // keep their zero.
        if (charSequence.toString().matches("[0]+[1-9]+".toRegex())) {
            //删除0
            val sel = amount.selectionStart
            amount.setText(charSequence.subSequence(1, charSequence.length).toString())
            // The cursor moves back one place for the removed zero, and never goes below 0.
            amount.setSelection(maxOf(sel - 1, 0))
        }
        // Valid amounts are "0", or 1 to 10 digits with no leading zero, each with an optional 1
        // or 2 decimals. "0.5" and "1234567890.99" pass. "", "12." and "012" fail.
        val regex = "^(([1-9][0-9]{0,9})|0)(\\.[0-9]{1,2})?$"
        // Confirm is enabled only while the text matches; otherwise it is disabled and shown in
        // the pale colour.
        if (!charSequence.toString().matches(regex.toRegex())) {
            confirmView1.isEnabled = false
            confirmView1.setBackgroundColor(Color.parseColor("#B8E9FF"))
        } else {
            confirmView1.isEnabled = true
            confirmView1.setBackgroundResource(R.drawable.external_alert_btn_bg)
        }
    }
}

fun createExternalScanDialog(context: Context, fragment: ExternalFragment, externalPresenter: ExternalPresenter, amount: String, description: String = "", qrcodeUrl: String, id1: String): Dialog {
    val confirmView = LayoutInflater.from(context).inflate(R.layout.dialog_external_scan, null)
    val confirmDialog = AlertDialog.Builder(context).setView(confirmView).create()
    setCustomDialogAttributes(confirmDialog)
    confirmDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val cancelView = confirmView.findViewById<ImageView>(R.id.external_dialog_cancle)
    val eternalScan = confirmView.findViewById<ImageView>(R.id.eternal_scan)
    val save = confirmView.findViewById<TextView>(R.id.external_save)
    val amountText = confirmView.findViewById<TextView>(com.erp.qiyu.saas.R.id.external_amount)
    val descriptionText = confirmView.findViewById<TextView>(com.erp.qiyu.saas.R.id.external_description)
    val store = confirmView.findViewById<TextView>(R.id.external_store)
    val rootView = confirmView.findViewById<ConstraintLayout>(R.id.scan_save_cl)
    amountText.text = "￥$amount"
    // Shows an empty store name when "sp_store_name" was never saved.
    store.text = getSharedPreString("sp_store_name", "")
    // The description row is hidden instead of being shown empty.
    if (description.isNotEmpty()) {
        descriptionText.text = description
    }else {
        descriptionText.visibility = View.GONE
    }

    PUBLIC_IMAGE_LOADER.showImage(context, eternalScan, qrcodeUrl)
    fragment.startTime()
    // polls the payment state, starting from a count of 0
    val handler = ExternalScanHandler(externalPresenter, id1, amount, description, context, eternalScan, 0)
    handler.sendEmptyMessage(0)

    cancelView.setOnClickListener(ExternalScanCancelListener(handler, confirmDialog))

    save.setOnClickListener(ExternalScanSaveListener(rootView, context))
    confirmDialog.setCanceledOnTouchOutside(false)
    // On any dismiss, including cancel, the fragment gets the dismiss callback.
    confirmDialog.setOnDismissListener(ExternalScanDismissListener(fragment))
    confirmDialog.show()
    return confirmDialog
}
