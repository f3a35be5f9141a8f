/*
 * Builds the app's pop-up dialogs, one system notification and a few helpers that refresh dialog
 * views. Most builders follow the same order: inflate a layout with no parent, wrap it in an
 * AlertDialog, size and place the window, wire listeners, then show it and often return it. The
 * listener classes hold the views, callbacks and dialog they act on. Where several listeners must
 * see the same changing value, they share a Kotlin Ref holder or a captured local var. The window
 * helpers at the end call requestFeature, which the platform accepts only before the dialog's
 * content is installed, so every builder calls them before show().
 */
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
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.setCustomDialogAttributes
import com.velvevo.pub.util.getSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.external.ExternalFragment
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderDetailActivity
import android.app.Activity
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosPackagePro
import com.velvevo.business.erp.PosProduct
import com.velvevo.business.erp.PosUniqueCodeBean
import java.math.BigDecimal
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.os.Message
import android.view.View.OnClickListener
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.PosCollectionPresenter
import com.velvevo.image.recalculateWidthAndHeight
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.setBottomDialogAttributes
import com.velvevo.pub.util.setCustomDialogAttributes as setPubCustomDialogAttributes
import com.erp.qiyu.saas.R as SaasR
import com.velvevo.business.erp.BrandAmountChangeBean
import com.velvevo.business.erp.GiftImageBean
import com.velvevo.business.erp.GuaranteeBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_ERROR
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.business.erp.InventoryProductBean
import android.text.method.ScrollingMovementMethod
import com.velvevo.business.erp.MinProductBean
import com.velvevo.business.erp.ServiceTypeBean
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import java.util.ArrayList
import android.graphics.Bitmap
import android.widget.Button
import com.velvevo.business.erp.CompleteBean
import com.velvevo.business.erp.ProductBean
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.JdDateBean
import com.velvevo.pub.util.getCurrentDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import android.view.ViewGroup
import com.velvevo.business.erp.CertificateDetailBean
import com.velvevo.business.erp.CouponPosBean
import com.velvevo.business.erp.PayTpyeBean
import com.velvevo.business.erp.PosReturnSettleTypeBean
import com.velvevo.pub.util.retScreenHeightPx
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref
import android.graphics.drawable.AnimationDrawable
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.business.erp.POSOrderDetailDiscountParams
import com.velvevo.business.erp.PosPromotionBean
import com.velvevo.business.erp.StoreAttachItemBean
import com.velvevo.pub.util.PUBLIC_NETWORK_ANIM_RES
import com.velvevo.pub.util.isDoubleClick
import com.erp.aiqin.aiqin.base.posCartList
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PolyReasonBean
import com.velvevo.business.erp.PosMemberInfoBean
import com.velvevo.business.erp.PosSalerInfoBean
import java.math.MathContext
import java.math.RoundingMode
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DispatchRouteBean
import com.velvevo.business.erp.TaskDriverBean
import android.graphics.Point
import android.view.Gravity
import android.view.Window
import com.velvevo.business.erp.DcPickCellBean
import com.velvevo.business.erp.DcPickCellProductBean

/**
 * 消息弹框，只有标题和内容
 */
fun createMsgDialog1(context: Context, title: String, content: String, isShowCancel: Boolean = true, click1Content: String = "取消", click2Content: String = "确定",
                     cancel: View.OnClickListener? = null, confirm: View.OnClickListener?= null): Dialog {
    // The layout is inflated with a null parent, so its root layout_ params are dropped and the
    // window attributes set next control the size.
    val confirmView = LayoutInflater.from(context).inflate(R.layout.dialog_title_content, null)
    val confirmDialog = AlertDialog.Builder(context).setView(confirmView).create()
    // Window setup must run before show(), because it calls requestFeature.
    setCustomDialogAttributes(confirmDialog)
    confirmDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val confirmTitleView = confirmView.findViewById<TextView>(R.id.dialog_title)
    val confirmContentView = confirmView.findViewById<TextView>(R.id.dialog_content)
    confirmTitleView.text = title
    confirmContentView.text = content

    val cancelView = confirmView.findViewById<TextView>(R.id.click1)
    // An empty label keeps the text from the layout instead of blanking the button; the same rule
    // applies to the confirm label below.
    if (click1Content.isNotEmpty()) {
        cancelView.text = click1Content
    }
    // With isShowCancel false, the cancel button is hidden and gets no listener. Only the confirm
    // button, or the back key, can then close the dialog, since setCanceledOnTouchOutside blocks
    // outside touches only.
    if (!isShowCancel) {
        cancelView.visibility = View.GONE
    }else {
        // The listener gets the caller's cancel listener, which may be null, together with the
        // dialog.
        cancelView.setOnClickListener(MsgDialog1CancelClickListener(cancel, confirmDialog))
    }
    val confirmView1 = confirmView.findViewById<TextView>(R.id.click2)
    if (click2Content.isNotEmpty()) {
        confirmView1.text = click2Content
    }
    confirmView1.setOnClickListener(MsgDialog1ConfirmClickListener(confirm, confirmDialog))
    // Outside touches no longer close the dialog, but the back key still cancels it because
    // setCancelable is left at its default.
    confirmDialog.setCanceledOnTouchOutside(false)
    confirmDialog.show()
    // The dialog is returned after show() so the caller can dismiss it or keep a reference to it.
    return confirmDialog
}

/**
 * Asks for a courier name and phone number and hands both strings to success through the confirm
 * listener.
 */
fun createPolylogistics(context: Context,  success: (name: String, phone: String) -> Unit): Dialog {
    val confirmView = LayoutInflater.from(context).inflate(R.layout.dialog_poly_logistics, null)
    val confirmDialog = AlertDialog.Builder(context).setView(confirmView).create()
    setCustomDialogAttributes(confirmDialog)
    confirmDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val post_name = confirmView.findViewById<VelveVoEditText>(R.id.courier_name)
    val post_phone = confirmView.findViewById<VelveVoEditText>(R.id.courier_phone)

    // This id comes from the com.erp.qiyu.saas R class while the other ids use this app's R, so
    // dialog_poly_logistics must contain a view with that id.
    val cancelView = confirmView.findViewById<TextView>(com.erp.qiyu.saas.R.id.cancle)
    val dialogtitle  = confirmView.findViewById<TextView>(R.id.dialog_title)
    dialogtitle.text  = "修改配送信息"

    val confirmView1 = confirmView.findViewById<TextView>(R.id.confim)

    // Both input fields go to the cancel listener, along with the dialog it closes.
    cancelView.setOnClickListener(PolylogisticsHideKeyboardListener(post_name, post_phone, confirmDialog))

    // success is reached only through this listener, which is built with the two fields, the
    // dialog and the callback.
    confirmView1.setOnClickListener(PolylogisticsConfirmClickListener(post_name, post_phone, confirmDialog, success))
    confirmDialog.setCanceledOnTouchOutside(false)
    confirmDialog.show()
    return confirmDialog
}

/**
 * 检查权限授权
 */
fun checkPermissionDialog(context: Context,  permission: String, content: String, permissionCallBack: () -> Unit) {
    // When the permission is missing, a rationale dialog is shown. permissionCallBack is wrapped
    // only into the confirm listener, and the cancel button gets no caller listener. The dialog
    // itself does not request the permission.
    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        createMsgDialog1(context, "温馨提示", content,
                click2Content = "同意并继续", confirm = PermissionDialogClickListener(permissionCallBack))
    }else {
        // When the permission is already granted, no dialog is shown and the callback runs at
        // once, on the caller's thread.
        permissionCallBack()
    }
}

/**
 * Holds the same text that HomeDialogImage passes to InputClickListener.onClick when the image is
 * tapped, so receivers can compare the first argument with this constant.
 */
const val DIALOG_CONFIRM = "DIALOG_CONFIRM"

fun createNotification(context: Context, title: String = "", content: String = "", pushMessageId: String  = "", messageType: String = "", jumpToPage: String,
                       jumpToId: String, supplierId: String, bundle: Bundle): Dialog {
    // Builds an in-app banner: setTopDialogAttributes gives the window full screen width at the
    // top edge.
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_content, null)
    val confirmDialog = AlertDialog.Builder(context).setView(view).create()
    setTopDialogAttributes(confirmDialog)
    // setTopDialogAttributes already set a bottom-style animation. This later call replaces it, so
    // the banner scales and fades instead.
    confirmDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val confirmTitleView = view.findViewById<TextView>(R.id.dialog_title)
    confirmTitleView.text = title

    val confirmContentView = view.findViewById<TextView>(R.id.dialog_content)
    confirmContentView.text = content

    // The whole content view is the click target. The listener carries every routing value plus
    // the dialog.
    view.setOnClickListener(NotificationClickListener(context, pushMessageId, messageType, jumpToPage, jumpToId, supplierId, bundle , confirmDialog))

    // The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
    // that has one, such as the main thread. NotificationDismissTask runs 10000 ms (10 s) later
    // whether or not the banner was tapped first, because the Handler is not kept anywhere that
    // could cancel it.
    Handler().postDelayed(NotificationDismissTask(confirmDialog, context), 10000)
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
    // Only the close icon dismisses this dialog. Unlike its siblings, this builder never calls
    // setCanceledOnTouchOutside, so the window's default outside-touch behaviour applies.
    cancelView.setOnClickListener(DismissOnClickListener(confirmDialog))
    confirmDialog.show()
    return confirmDialog
}

/**
 * Posts a system notification whose tap opens MinAppOrderDetailActivity for orderId.
 */
fun setNotification(context: Context, title: String = "", content: String = "", orderId: String = "") {
    val intent = Intent(context, MinAppOrderDetailActivity::class.java)
    val bundle = Bundle()
    // These four extras are the keys the detail activity is launched with. Only the id varies; the
    // rest are fixed empty or false.
    bundle.putString("id", orderId)
    bundle.putString("send_type", "")
    bundle.putString("deliveryType", "")
    bundle.putBoolean("is_show_trace", false)
    intent.putExtras(bundle)
    // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and replace
    // its extras. A tap on any of these notifications therefore opens the orderId from the most
    // recent call.
    val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // From Android 8.0 (API 26) a channel id is required. The one-argument builder is only used on
    // older versions.
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationCompat.Builder(context, "001")
    }else {
         NotificationCompat.Builder(context)
    }

    // createNotificationChannel with an id that already exists does not create a duplicate, so
    // calling it on every notification is harmless. Importance set here cannot be changed later
    // for an existing channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //8.0以上的版本，需要自己去创建一个 channel_id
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
    // The fixed id 1 means each new call replaces the previous notification, so at most one of
    // these is shown at a time.
    manager.notify(1, notification)
}

/**
 * ------------------------------------------------------横厅进销存弹框------------------------------------------------------
 */
fun createExternalDialog(context: Context, fragment: ExternalFragment, externalPresenter: ExternalPresenter,
                         confirm: View.OnClickListener?= null): Dialog {
    // Collects an amount and a description. Confirm stays disabled until
    // ExternalAmountChangedAction accepts the amount text.
    val confirmView = LayoutInflater.from(context).inflate(R.layout.dialog_external_amount_input, null)
    val confirmDialog = AlertDialog.Builder(context).setView(confirmView).create()
    setCustomDialogAttributes(confirmDialog)
    confirmDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val amount = confirmView.findViewById<EditText>(R.id.dialog_content)
    val description = confirmView.findViewById<EditText>(R.id.dialog_description)
    val cancelView = confirmView.findViewById<ImageView>(R.id.external_dialog_cancle)
    val confirmView1 = confirmView.findViewById<TextView>(com.erp.qiyu.saas.R.id.confirm)
    // This disabled colour must stay the same as the one ExternalAmountChangedAction sets, or the
    // button looks different before and after the first edit.
    confirmView1.isEnabled = false
    confirmView1.setBackgroundColor(Color.parseColor("#B8E9FF"))
    cancelView.setOnClickListener(ExternalDialogCancelListener(amount, description, confirmDialog))

    // The action runs on every change of the amount field; the field and confirm button are handed
    // to it so it can rewrite the text and toggle the button.
    amount.addTextChangedListener(DefaultTextWatcher(ExternalAmountChangedAction(confirmView1, amount)))

    // The presenter, fragment, context and both fields go to the confirm listener, which alone
    // acts on the entered values.
    confirmView1.setOnClickListener(ExternalDialogConfirmListener(amount, externalPresenter, description, context, fragment, confirmDialog))

    // The field gets focus and its text is selected, so the first keystroke replaces any existing
    // text. SOFT_INPUT_STATE_VISIBLE opens the keyboard as the window appears.
    amount.isFocusable = true
    amount.isFocusableInTouchMode = true
    amount.requestFocus()
    amount.selectAll()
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
            // posDot > 0 means a dot exists and is not the first character. Example "12.345":
            // posDot 2, length 6, 6-2-1 = 3 digits after the dot, so the text becomes
            // subSequence(0, 5) = "12.34".
            val posDot = temp.indexOf(".")
            if (posDot > 0 && temp.length - posDot - 1 > 2) {
                val s = charSequence.subSequence(0, posDot + 3)
                // setText makes the EditText fire its watchers again, so this action re-enters
                // with the shortened text before this pass continues.
                amount.setText(s)
                amount.setSelection(s.length) //光标移到最后
            }
        } catch (e: Exception) {
        }
        // The whole text must be one or more zeros followed only by digits 1-9. Example "007"
        // becomes "07", whose own pass makes it "7". "0510" does not match, because its digits
        // after the zeros include a 0.
        if (charSequence.toString().matches("[0]+[1-9]+".toRegex())) {
            //删除0
            val sel = amount.selectionStart
            amount.setText(charSequence.subSequence(1, charSequence.length).toString())
            // The cursor moves back one place to follow the removed zero, but never below index 0.
            amount.setSelection(maxOf(sel - 1, 0))
            // This pass stops here because the pass started by setText has already set the button
            // for the new text.
            return
        }
        // The integer part is "0" or 1 to 10 digits with no leading zero, optionally followed by a
        // dot and 1 or 2 digits. "0.5" and "1234567890.12" pass. "", "00", "12." and any 11-digit
        // integer fail.
        val regex = "^(([1-9][0-9]{0,9})|0)(\\.[0-9]{1,2})?$"
        if (!charSequence.toString().matches(regex.toRegex())) {
            confirmView1.isEnabled = false
            confirmView1.setBackgroundColor(Color.parseColor("#B8E9FF"))
        } else {
            confirmView1.isEnabled = true
            confirmView1.setBackgroundResource(R.drawable.external_alert_btn_bg)
        }
    }
}

/**
 * Shows a payment QR code with the amount and store name and starts polling through
 * ExternalScanHandler. Closing the dialog reaches the fragment via ScanDismissListener.
 */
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
    // The store name is read from shared preferences under "sp_store_name"; an empty string is
    // shown when it is missing.
    store.text = getSharedPreString("sp_store_name", "")
    // An empty description hides its view rather than showing a blank row.
    if (description.isNotEmpty()) {
        descriptionText.text = description
    }else {
        descriptionText.visibility = View.GONE
    }

    PUBLIC_IMAGE_LOADER.showImage(context, eternalScan, qrcodeUrl)
    // The fragment's startTime() is called before the first poll message is sent.
    fragment.startTime()
    // polls the payment state, starting from a count of 0
    val handler = ExternalScanHandler(externalPresenter, Ref.ObjectRef<String>().apply { element = id1 }, amount, description, context, eternalScan, Ref.IntRef())
    // Message what 0 is sent with no delay, so the first status query happens as soon as the
    // handler's looper processes it.
    handler.sendEmptyMessage(0)

    // The cancel listener gets the same handler the polling runs on, wrapped in a Ref, together
    // with the dialog.
    cancelView.setOnClickListener(ExternalScanCancelListener(Ref.ObjectRef<Handler>().apply { element = handler }, confirmDialog))

    // The listener is handed the ConstraintLayout that holds the QR code and amount, not the whole
    // dialog view.
    save.setOnClickListener(ScanSaveClickListener(rootView, context))
    confirmDialog.setCanceledOnTouchOutside(false)
    // The dismiss listener runs on every way the dialog can close, including the cancel button and
    // the back key.
    confirmDialog.setOnDismissListener(ScanDismissListener(fragment))
    confirmDialog.show()
    return confirmDialog
}


/**
 * @Description pos收银商品选择对话框
 */
fun creatPosCartProList(activity: Activity, data: MutableList<PosProduct>, callback: (PosProduct) -> Unit): Dialog {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_pos_product_select, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(dialogView)
        .create()
        .apply {
            // The window is 90% of screen width.
            setCustomDialogAttributes(this, 0.9f)
        }

    val recyclerView: RecyclerView = dialogView.findViewById(R.id.recycler)
    val cancelIv: ImageView = dialogView.findViewById(R.id.pos_cancle)

    recyclerView.run {
        layoutManager = LinearLayoutManager(activity)
        //添加线性分隔线
        addItemDecoration(LineLinearLayoutDecoration(isDrawBottomLine = true, color = R.color.color_dddddd))
        // data is passed both as an adapter field and as the adapter's item list; both refer to
        // the same list object. The adapter also gets the callback and the dialog, so a row tap
        // can report a product and close the list.
        adapter = PosCartProAdapter(callback, dialog, activity, data, activity, R.layout.recycler_item_dialog_pos_car_add,
                PUBLIC_IMAGE_LOADER, data)
    }
    // The close icon only dismisses; callback is not invoked from here.
    cancelIv.setOnClickListener(PosCartProDismissListener(dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

    return dialog
}

/**
 * 创建pos唯一码对话框
 */
fun createUniqueCodeDialog(context: Context, posProduct: PosProduct,posCashPresenter: PosCashPresenter, isFromCart:Boolean = false,callback: (PosProduct) -> Unit): Dialog {
    val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pos_uniquecode_input, null)
    val dialog = AlertDialog.Builder(context)
        .setView(dialogView)
        .create()
    // Scanned unique codes build up in a list below the input. Two radio buttons switch between
    // unique-code mode and deposit-quantity mode.
    dialog.setCustomDialogAttributes()
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)

    val title: TextView = dialogView.findViewById(R.id.dialog_title)
    val leftBtn: RadioButton = dialogView.findViewById(R.id.toolbar_rb_left)
    val rightBtn: RadioButton = dialogView.findViewById(R.id.toolbar_rb_right)
    val code_tv:TextView = dialogView.findViewById(R.id.product_code)
    val name_tv:TextView = dialogView.findViewById(R.id.product_name)
    val spec_tv:TextView = dialogView.findViewById(R.id.product_spec)
    val desposit_qty_tv:TextView = dialogView.findViewById(R.id.product_desposit_qty_tv)
    val product_unique_code_tv:TextView = dialogView.findViewById(R.id.product_unique_code_tv)
    val desposit_qty_et:EditText = dialogView.findViewById(R.id.product_desposit_qty)
    val product_unique_code_et:EditText = dialogView.findViewById(R.id.product_unique_code)
    val cancle_iv:ImageView = dialogView.findViewById(R.id.cancel)
    val confirm_tv:TextView = dialogView.findViewById(R.id.confirm)
    val velvevo_rv:VelveVoRecyclerView = dialogView.findViewById(R.id.recycler)
    // The list view is made visible before any code is scanned, so an empty list area shows from
    // the start.
    velvevo_rv.setVisibility(View.VISIBLE)
    title.text = "请录入唯一码"

    code_tv.text = posProduct.productCode
    name_tv.text = posProduct.productName
    spec_tv.text = posProduct.spec

    // Holds every code accepted in this dialog, newest first. It lives only as long as the
    // closures below that capture it.
    val uniqueCodeList = ArrayList<String>()
    velvevo_rv.recyclerView.layoutManager = LinearLayoutManager(context)
    // The adapter gets both this Ref and its inner list. The watcher clears and refills that same
    // list in place, so the adapter shows new codes without being given a new list.
    val codeBeans = Ref.ObjectRef<MutableList<PosUniqueCodeBean>>().apply { element = ArrayList() }
    val adapter =  UniqueCodeAdapter(posCashPresenter,posProduct, context,callback, dialog, codeBeans, context, R.layout.recycler_item_pos_unique_code_list,
        PUBLIC_IMAGE_LOADER, codeBeans.element)

    velvevo_rv.isShowReturnTop = false
    velvevo_rv.setAdapter(adapter)

    // Runs on every change of the code field. A blank field is ignored. Any other text shorter
    // than 8 characters shows the unsupported-barcode toast, and so does text of 8 or more
    // characters without the prefix checked next.
    val watcher = DefaultTextWatcher { e -> val s = e.toString()
        if(!s.isNullOrBlank()){
            if(s.length >=8){
                val barcode_fourth = s.substring(0,4)
                // Only codes of at least 8 characters that start with "8311" are accepted. For
                // example, an 8-character code starting "8311" is added, while any 8-character
                // code starting "1234" is rejected.
                if(barcode_fourth == "8311"){
                    // A code equal to one already in the list is not added again; the user sees
                    // the already-added toast instead.
                    val isSame = uniqueCodeList.find { it == s}
                    if(isSame == null){
                        // Inserting at index 0 puts the newest scan at the top of the list.
                        uniqueCodeList.add(0,s)
                    }else{
                        CustomToast.showToast("已添加过该唯一码",ToastMakeText.ToastType.ERROR)
                    }

                }else{
                    CustomToast.showToast("不支持的条码类型",ToastMakeText.ToastType.ERROR)
                }
            }else{
                CustomToast.showToast("不支持的条码类型",ToastMakeText.ToastType.ERROR)
            }
            // This rebuild runs after every non-blank change, including rejected ones. Each bean
            // gets the code, the product id and an empty third value, in the list's newest-first
            // order.
            codeBeans.element.clear(); uniqueCodeList.mapTo(codeBeans.element) { PosUniqueCodeBean(it, posProduct.productId, "") }
            velvevo_rv.notifyDataSetChanged()
        }
    }

    product_unique_code_et.addTextChangedListener(watcher)

    // When opened from the cart, neither mode button can be clicked, and the right one is greyed.
    if(isFromCart){
        leftBtn.isEnabled = false
        rightBtn.isEnabled = false
        rightBtn.setTextColor(context.resources.getColor(R.color.tv_text_9))
    }

    // Both mode listeners get the same set of views; which rows each one shows or hides is decided
    // inside those listener classes.
    leftBtn.setOnClickListener(UniqueCodeModeUniqueClickListener(title,product_unique_code_tv,product_unique_code_et,desposit_qty_tv,desposit_qty_et,velvevo_rv,confirm_tv))
    rightBtn.setOnClickListener(UniqueCodeModeDepositClickListener(title,product_unique_code_tv,product_unique_code_et,desposit_qty_tv,desposit_qty_et,velvevo_rv,confirm_tv))
    // The confirm listener gets the deposit-quantity field, context, product and callback. It is
    // not given uniqueCodeList, codeBeans or the dialog.
    confirm_tv!!.setOnClickListener(UniqueCodeDepositConfirmClickListener(desposit_qty_et,context,posProduct,callback))
    cancle_iv!!.setOnClickListener(UniqueCodeCloseClickListener(context,dialog))

    dialog.window!!.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    )
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}



/**
 * Lets the user scan unique codes for one package product. Codes already stored on the product
 * show as removable chips, and new scans appear in a separate list.
 */
fun createPackageUniqueCodeDialog(context: Context, posProduct: PosPackagePro,packProList:ArrayList<PosPackagePro>,posCashPresenter: PosCashPresenter,callback: () -> Unit): Dialog {
    val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pos_package_uniquecode_input, null)
    val dialog = AlertDialog.Builder(context)
        .setView(dialogView)
        .create()
    dialog.setCustomDialogAttributes()
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val title: TextView = dialogView.findViewById(R.id.dialog_title)
    val product_qty_tv:TextView = dialogView.findViewById(R.id.product_qty)
    val product_unicode_tv :TextView = dialogView.findViewById(R.id.unicode_recycler_tv)
    val desposit_qty_et:EditText = dialogView.findViewById(R.id.product_unique_code)
    val cancle_iv:ImageView = dialogView.findViewById(R.id.cancel)
    val confirm_tv:TextView = dialogView.findViewById(R.id.confirm)
    val velvevo_rv:VelveVoRecyclerView = dialogView.findViewById(R.id.recycler)
    val container = dialogView.findViewById<LinearLayout>(R.id.container)
    confirm_tv.visibility = View.VISIBLE
    title.text = "请录入唯一码"
    // An empty or null promotionQty shows "-". Otherwise it is rounded half-up to a whole number:
    // "2.5" shows "3" and "2.4" shows "2". A non-numeric value makes the BigDecimal constructor
    // throw.
    if(posProduct.promotionQty.isNullOrEmpty()){
        product_qty_tv.text = "-"
    }else{
        product_qty_tv.text = BigDecimal(posProduct.promotionQty).setScale(0,BigDecimal.ROUND_HALF_UP).toString()
    }
    // list holds codes scanned in this dialog, and uniqueCodeList holds the codes already on the
    // product.
    val list = ArrayList<String>()
    val uniqueCodeList = ArrayList<String>()
    // The stored codes are one comma-separated string: "A,B" gives ["A", "B"]. Consecutive commas
    // give empty entries.
    if(!posProduct.uniqueCode.isNullOrEmpty()){
        for(code in posProduct.uniqueCode.split(","))
            uniqueCodeList.add(code)
    }
    velvevo_rv.recyclerView.layoutManager = LinearLayoutManager(context)
    val codeBeans = Ref.ObjectRef<ArrayList<PosUniqueCodeBean>>().apply { element = ArrayList() }
    // This Ref and the one given to the confirm listener are two separate holders around the same
    // uniqueCodeList. Both see changes to the list's contents, but not a replacement of each
    // other's element.
    val adapter =  PackageUniqueCodeAdapter(posCashPresenter,posProduct,packProList,Ref.ObjectRef<ArrayList<String>>().apply { element = uniqueCodeList },context,container, product_unicode_tv,codeBeans, context, R.layout.recycler_item_pos_unique_code_list,
        PUBLIC_IMAGE_LOADER, codeBeans.element)
    velvevo_rv.isShowReturnTop = false
    velvevo_rv.setAdapter(adapter)
    // The existing codes are drawn as chips before the user types anything.
    updateView(uniqueCodeList,context,container, product_unicode_tv)
    // Same acceptance rules as in createUniqueCodeDialog: blank ignored, at least 8 characters,
    // "8311" prefix. The duplicate check looks only at this dialog's scanned list, not at
    // uniqueCodeList.
    val watcher = DefaultTextWatcher { e -> val s = e.toString()
        if(!s.isNullOrBlank()){
            if(s.length >=8){
                val barcode_fourth = s.substring(0,4)
                if(barcode_fourth == "8311"){
                    val isSame = list.find { it == s}
                    if(isSame == null){
                        list.add(0,s)
                    }else{
                        CustomToast.showToast("已添加过该唯一码",ToastMakeText.ToastType.ERROR)
                    }

                }else{
                    CustomToast.showToast("不支持的条码类型",ToastMakeText.ToastType.ERROR)
                }
            }else{
                CustomToast.showToast("不支持的条码类型",ToastMakeText.ToastType.ERROR)
            }
            codeBeans.element.clear(); list.mapTo(codeBeans.element) { PosUniqueCodeBean(it, posProduct.productId, "") }
            velvevo_rv.notifyDataSetChanged()
        }
    }
    desposit_qty_et.addTextChangedListener(watcher)
    // The confirm listener receives the stored-code list, the product, the callback and the
    // dialog.
    confirm_tv!!.setOnClickListener(PackageUniqueCodeConfirm(Ref.ObjectRef<ArrayList<String>>().apply { element = uniqueCodeList },posProduct,callback,dialog))
    cancle_iv!!.setOnClickListener(PackageUniqueCodeCancel(context,dialog))
    dialog.window!!.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    )
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * Redraws container with one chip per code. A chip's remove icon deletes that code from the list
 * and redraws everything.
 */
fun updateView( uniqueCodeList: ArrayList<String>,context: Context,container: LinearLayout?,unicode_tv:TextView){
    if(uniqueCodeList.size>0){
        unicode_tv.visibility = View.VISIBLE
        // container is declared nullable but is dereferenced with !!, so callers must pass a
        // non-null layout or a NullPointerException is thrown.
        container!!.visibility = View.VISIBLE
    }else{
        unicode_tv.visibility = View.GONE
        container!!.visibility = View.GONE
    }
    // Old chips are removed before the new ones are added, so each redraw shows the list once.
    container.removeAllViews()
    uniqueCodeList.forEachIndexed() { pos,content ->
        val item = LayoutInflater.from(context).inflate(R.layout.recycler_item_pos_unique_code_select, null)
        item.findViewById<TextView>(com.velvevo.oss.R.id.content).text = content
        item.findViewById<ImageView>(R.id.unicode_cancle).setOnClickListener {
            // pos is the index from the redraw in which the chip was made. Because every removal
            // redraws all chips, indices stay in step: with [A, B, C], removing B (pos 1) leaves
            // [A, C], and C's new chip gets pos 1.
            uniqueCodeList.removeAt(pos)
            updateView(uniqueCodeList,context,container,unicode_tv)
        }
        container.addView(item)
    }
}



/**
 * 支付dialog--直接支付
 */
fun createPosDirectPayDialog(context: Context,payAmount:String,payCode:String, posSettleScan: () -> Unit,posSettleConfirm:(String) -> Unit): Dialog {
    val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pos_settle_direct_pay, null)
    val dialog = AlertDialog.Builder(context)
        .setView(dialogView)
        .create()
        .apply {
            setCustomDialogAttributes()
        }
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)

    val title: TextView = dialogView.findViewById(R.id.dialog_title)
    val pay_amount:TextView = dialogView.findViewById(R.id.pay_amount)
    val cancel_iv:ImageView = dialogView.findViewById(R.id.cancel)
    val settle_input:VelveVoEditText = dialogView.findViewById(R.id.pos_settle_input)
    val pos_settle_scan:ImageView = dialogView.findViewById(R.id.pos_settle_scan)
    // The image part of the VelveVoEditText is hidden, leaving only the text input.
    settle_input.getImageState().visibility = View.GONE

    // payCode "11" gets the first title; any other value gets the second.
    title.text = if(payCode == "11") "移动支付" else "云闪付"
    pay_amount.text = "￥"+payAmount
    val confirm_tv:TextView = dialogView.findViewById(R.id.confirm)
    // The confirm listener gets the input and posSettleConfirm, not the dialog.
    confirm_tv!!.setOnClickListener(DirectPayConfirmListener(settle_input,posSettleConfirm))
    cancel_iv!!.setOnClickListener(PosDirectPayCloseListener(context,dialog))
    // posSettleScan is reached only through this listener; the dialog does not read a scan result
    // itself.
    pos_settle_scan.setOnClickListener(PosDirectPayScanListener(posSettleScan))

    // The input is focused with its text selected, and the keyboard opens when the window appears.
    settle_input.editText.isFocusable = true
    settle_input.editText.isFocusableInTouchMode = true
    settle_input.editText.requestFocus()
    settle_input.editText.selectAll()
    dialog.window!!.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    )
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

    return dialog
}


/**
 * POS付款验证
 */
fun createPosKsDyCheck(context: Context, inputAmout: String?, inputCode: String?, payCode: String, posSettleScan: () -> Unit, posSettleConfirm: (String) -> Unit): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_settle_dy_ks_check, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    // The alias refers to com.velvevo.pub.util.setCustomDialogAttributes, imported under another
    // name.
    setPubCustomDialogAttributes(dialog)
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val payAmountCl = view.findViewById<ConstraintLayout>(R.id.pay_amount_cl)
    val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
    val payAmount = view.findViewById<TextView>(SaasR.id.pay_amount)
    val cancel = view.findViewById<ImageView>(R.id.cancel)
    val input = view.findViewById<VelveVoEditText>(R.id.pos_settle_input)
    val scan = view.findViewById<ImageView>(R.id.pos_settle_scan)
    input.imageState.visibility = View.GONE
    // payCode "80" gets the first title; every other value gets the second.
    dialogTitle.text = if (payCode == "80") "抖音核销" else "快手核销"
    // The amount row is made visible only when an amount is given; otherwise it keeps the
    // visibility set in the layout.
    if (!inputAmout.isNullOrEmpty()) {
        payAmountCl.visibility = View.VISIBLE
        payAmount.text = "￥$inputAmout"
    }
    // A code passed in is pre-filled, so the user can confirm it without retyping.
    if (!inputCode.isNullOrEmpty()) {
        input.editText.setText(inputCode)
    }
    view.findViewById<TextView>(SaasR.id.confirm).setOnClickListener(PosKsDyCheckConfirm(input, posSettleConfirm, context))
    cancel.setOnClickListener(PosKsDyCheckCancel(context, dialog))
    scan.setOnClickListener(PosKsDyCheckScan(context, posSettleScan))
    input.editText.isFocusable = true
    input.editText.isFocusableInTouchMode = true
    input.editText.requestFocus()
    input.editText.selectAll()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * Reads the entered code. An empty code shows a toast; otherwise the code goes to
 * posSettleConfirm. The dialog is left open either way.
 */
internal class PosKsDyCheckConfirm(private val editText: VelveVoEditText, private val posSettleConfirm: (String) -> Unit, private val context: Context) : OnClickListener {

    override fun onClick(v: View) {
        val posCode = editText.editText.text.toString()
        // The text is not trimmed, so a code of only spaces is passed on.
        if (posCode.isNullOrEmpty()) {
            showToast("请输入付款码")
        } else {
            posSettleConfirm.invoke(posCode)
        }
    }
}


/**
 * The context is cast to Activity, so createPosKsDyCheck must have been given an Activity or this
 * click throws ClassCastException. The Activity's recoverWindowBrightness runs before the dialog
 * closes.
 */
internal class PosKsDyCheckCancel(private val context: Context, private val dialog: Dialog) : OnClickListener {

    override fun onClick(v: View) {
        (context as Activity).recoverWindowBrightness()
        dialog.dismiss()
    }
}


/**
 * When the context is not an Activity the click does nothing. Otherwise posSettleScan runs inside
 * the block handed to the Activity's cameraTask.
 */
internal class PosKsDyCheckScan(private val context: Context, private val posSettleScan: () -> Unit) : OnClickListener {

    override fun onClick(v: View) {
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
    // Both fields are pre-filled only when an amount is present. A null inputCode then gives an
    // empty code field, since setText(null) shows no text.
    if (!inputAmout.isNullOrEmpty()) {
        payAmount.editText.setText(inputAmout)
        payCode.editText.setText(inputCode)
    }
    // The confirm listener gets both fields, the callback and the dialog.
    view.findViewById<TextView>(SaasR.id.confirm).setOnClickListener(PosSettleCouponConfirm(payAmount, payCode, callback, dialog))
    cancel.setOnClickListener(PosSettleCouponCancel(payAmount, payCode, dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * Passes the amount and code to the callback only when both are non-empty. If either is empty,
 * nothing happens and no message is shown.
 */
internal class PosSettleCouponConfirm(private val payAmount: VelveVoEditText, private val payCode: VelveVoEditText, private val callback: (String, String) -> Unit, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        val amount = payAmount.editText.text.toString()
        val code = payCode.editText.text.toString()
        if (amount.isNotEmpty() && code.isNotEmpty()) {
            // The dialog is dismissed before the callback runs, so a dialog the callback opens is
            // not closed by this one.
            dialog.dismiss()
            callback.invoke(amount, code)
        }
    }
}


/**
 * Clears focus from both inputs before dismissing the dialog.
 */
internal class PosSettleCouponCancel(private val payAmount: VelveVoEditText, private val payCode: VelveVoEditText, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View?) {
        payAmount.clearFocus()
        payCode.clearFocus()
        dialog.dismiss()
    }
}


/**
 * A read-only view of an amount and a code, in which both buttons just close the dialog.
 */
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
    // The code is only written when an amount is present, so a code with no amount is not shown.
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
 * Confirm has no callback here; it only closes the dialog.
 */
internal class PosSettleCommonConfirm(private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}


/**
 * Cancel behaves exactly like PosSettleCommonConfirm.
 */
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
    // The id passed in is the trade number the poll handler queries with.
    val outTradeNo = id
    PUBLIC_IMAGE_LOADER.showImage(context, eternalScan, qrcodeUrl)
    // polls the collection status until the dialog is closed
    val mHandler: Handler = PosScanHandler(externalPresenter, outTradeNo, dialog)
    // what 0 with no delay starts the first status query right away.
    mHandler.sendEmptyMessage(0)
    // The cancel listener gets the poll handler so it can stop polling before closing.
    externalDialogCancel.setOnClickListener(PosScanCancel(mHandler, dialog))
    externalSave.setOnClickListener(PosScanSave(scanSaveCl, context))
    dialog.setCanceledOnTouchOutside(false)
    // PosScanDismiss is a shared object with no state, so one instance serves every dialog.
    dialog.setOnDismissListener(PosScanDismiss)
    dialog.show()
    return dialog
}


/**
 * removeCallbacksAndMessages(null) clears every pending message and Runnable on this handler, so
 * no poll round fires after the dialog closes through this button.
 */
internal class PosScanCancel(private val handler: Handler, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        handler.removeCallbacksAndMessages(null)// 关闭窗口，停止
        dialog.dismiss()
    }
}


/**
 * Builds a new ScanSaveClickListener on each click and passes the click to it, so saving works the
 * same as in createExternalScanDialog.
 */
internal class PosScanSave(private val layout: ConstraintLayout, private val context: Context) : OnClickListener {
    override fun onClick(v: View) {
        ScanSaveClickListener(layout, context).onClick(v)
    }
}
/**
 * By the time onDismiss runs the dialog is already dismissed, and dismiss() on a dialog that is
 * not showing has no effect.
 */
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
    // The plain content is set first. AddSpanStr then receives the same view, the drawable id, the
    // content, the attach text and its colour.
    AddSpanStr(context, dialogContent, drawableId, content, attach, attachColor)
    val click1 = view.findViewById<TextView>(R.id.click1)
    if (click1Content.isNotEmpty()) {
        click1.text = click1Content
    }
    if (!isShowCancel) {
        click1.visibility = View.GONE
    } else {
        // HtmlDialogCancel runs the caller's listener before closing, unlike createMsgDialog2,
        // which closes first.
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

/**
 * The caller's listener, if any, runs while the dialog is still showing; then the dialog is
 * dismissed.
 */
internal class HtmlDialogCancel(private val cancel: OnClickListener?, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        cancel?.onClick(v)
        dialog.dismiss()
    }
}

/**
 * Runs the caller's confirm listener first, then dismisses, in the same order as HtmlDialogCancel.
 */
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
    // The image width is 4/5 of screen width using integer maths, dividing first: 1080 px gives
    // 1080/5*4 = 864. Because the division truncates first, 1084 px also gives 216*4 = 864.
    PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(context, homeDialog, url, true, retScreenWidthPx() / 5 * 4)
    homeDialog.setOnClickListener(HomeDialogImage(dialog, confirm))
    view.findViewById<ImageView>(R.id.dialog_cancel).setOnClickListener(HomeDialogCancel(dialog, confirm))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * The dialog closes first, then the listener gets "DIALOG_CONFIRM" and the dialog. The text equals
 * the DIALOG_CONFIRM constant.
 */
internal class HomeDialogImage(private val dialog: Dialog, private val confirm: InputClickListener?) : OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        confirm?.onClick("DIALOG_CONFIRM", dialog)
    }
}

/**
 * Sends an empty string instead of "DIALOG_CONFIRM", so one InputClickListener can tell a close
 * from an image tap by the first argument.
 */
internal class HomeDialogCancel(private val dialog: Dialog, private val confirm: InputClickListener?) : OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        confirm?.onClick("", dialog)
    }
}


/**
 * 消息回复
 */
fun createMsgReplyDialog(context: Context, callback: (String, Boolean) -> Unit): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_msg_reply_content, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setCustomDialogAttributes(dialog)
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val dialogContent = view.findViewById<EditText>(R.id.dialog_content)
    val click1 = view.findViewById<TextView>(R.id.click1)
    val click2 = view.findViewById<TextView>(R.id.click2)
    val replySelect = view.findViewById<VelveVoImageState>(R.id.reply_select)
    click1.setOnClickListener(MsgReplyCancel(dialog))
    // Send gets the text field, the callback and the reply checkbox, so the callback can receive
    // both the text and the checkbox state.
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

/**
 * Trims the reply and, if anything is left, closes the dialog and passes the text with the
 * checkbox state. An empty reply keeps the dialog open and shows a toast.
 */
internal class MsgReplySend(private val editText: EditText, private val callback: (String, Boolean) -> Unit, private val state: VelveVoImageState, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        val content = editText.text.toString().trim()
        if (content.isNotEmpty()) {
            dialog.dismiss()
            callback.invoke(content, state.isIsCheck) // 回复
        } else {
            showToast("请输入回复内容")
        }
    }
}


/**
 * 消息处理
 */
fun createMsgHandleDialog(context: Context, callback: (String) -> Unit) {
    // Three choices in a bottom sheet. The function does not return the dialog, so callers cannot
    // close it themselves.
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

/**
 * The dialog closes before the callback, which receives the fixed value "2".
 */
internal class MsgHandleFinish(private val callback: (String) -> Unit, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        callback.invoke("2")//已处理
    }
}

/**
 * Same order as MsgHandleFinish, but the callback receives "3".
 */
internal class MsgHandleWait(private val callback: (String) -> Unit, private val dialog: Dialog) : OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        callback.invoke("3")//待处理
    }
}


//分享商品图片（单张）
fun createShareOneBitmapDialog(
    context: Context,
    mainUrl: String,
    path: String
) {
    // Shows one image from mainUrl and offers two share targets for the file at path.
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_image_one, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    view.findViewById<ImageView>(R.id.dialog_close)
        .setOnClickListener(ShareOneBitmapDismissListener(dialog))

    //填充信息
    PUBLIC_IMAGE_LOADER.showImage(context, view.findViewById<ImageView>(R.id.dialog_share_img), mainUrl, -1, PUBLIC_IMAGE_ERROR)

    // Both share listeners get path and the dialog; they differ in class, and this function
    // decides nothing about the target.
    view.findViewById<ImageView>(R.id.dialog_share_to_wechat)
        .setOnClickListener(ShareOneBitmapWxListenerTrue(context, path, dialog))
    view.findViewById<ImageView>(R.id.dialog_share_to_friend)
        .setOnClickListener(ShareOneBitmapLogWxListenerFalse(path, context, dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

//分享商品图片（单张）不带转发到渠道的dialog
fun createShareMoreBitmapDialog(
    context: Context
) {
    // This variant has no share targets: both the close icon and the open text just dismiss the
    // dialog.
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_image_more, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    view.findViewById<ImageView>(R.id.dialog_close)
        .setOnClickListener(ShareMoreBitmapDismissListener(dialog))
    view.findViewById<TextView>(R.id.dialog_open)
        .setOnClickListener { dialog.dismiss() }

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

//分享商品图片（单张）带转发到渠道的dialog
fun createShareMoreBitmapDialog1(
    context: Context,
    mainUrl: String,
    list:ArrayList<String>,
    content:String
) {
    // Shows one preview image and eight share targets.
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_image_more1, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    view.findViewById<ImageView>(R.id.dialog_close)
        .setOnClickListener(ShareMoreBitmapDialog1DismissListener(dialog))

    // Only mainUrl is shown; the images in list are not displayed here.
    PUBLIC_IMAGE_LOADER.showImage(context, view.findViewById<ImageView>(R.id.dialog_share_img), mainUrl, -1, PUBLIC_IMAGE_ERROR)

    //选择微信
    view.findViewById<ImageView>(R.id.dialog_share_to_wechat)
        .setOnClickListener(ShareMoreBitmapDialog1WxListenerTrue(context, list, dialog))
    //选择微信朋友圈
    view.findViewById<ImageView>(R.id.dialog_share_to_friend)
        .setOnClickListener(ShareMoreBitmapDialog1WxListenerFalse(context, list, dialog))
    //选择抖音
    view.findViewById<ImageView>(R.id.share_to_douyin)
        .setOnClickListener(ShareMoreBitmapDialog1DouyinListener(context, list, content, dialog))
    //选择快手
    view.findViewById<ImageView>(R.id.share_to_kuaishou)
        .setOnClickListener(ShareMoreBitmapDialog1KuaishouListener(context, dialog))
    //选择淘宝
    view.findViewById<ImageView>(R.id.share_to_taobao)
        .setOnClickListener(ShareMoreBitmapDialog1TaobaoListener(context, dialog))
    //选择小红书
    view.findViewById<ImageView>(R.id.share_to_xiaohongshu)
        .setOnClickListener(ShareMoreBitmapDialog1XiaohxListener(context, dialog))
    //选择拼多多
    view.findViewById<ImageView>(R.id.share_to_pinduoduo)
        .setOnClickListener(ShareMoreBitmapDialog1PinduoduoListener(context, dialog))
    //选择西瓜
    view.findViewById<ImageView>(R.id.share_to_xigua)
        .setOnClickListener(ShareMoreBitmapDialog1XiguaListener(context, dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

//分享商品视频（单个）不带转发到渠道的dialog
fun createShareVideoDialog(context: Context) {
    // Like createShareMoreBitmapDialog but with the video layout: both controls only dismiss.
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_video, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    view.findViewById<ImageView>(R.id.dialog_close)
        .setOnClickListener(ShareVideoDismissListener(dialog))
    view.findViewById<TextView>(R.id.dialog_open)
        .setOnClickListener { dialog.dismiss() }

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

//分享商品视频（单个）带转发到渠道的dialog
fun createShareVideoDialog1(
    context: Context,
    mainUrl: String,
    videoUrl:String,
    list: ArrayList<String>,
    content: String
) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_video1, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    view.findViewById<ImageView>(R.id.dialog_close)
        .setOnClickListener(ShareVideoDialog1DismissListener(dialog))

    // Logs the list passed in before the listeners are wired.
    LogUtil_d("createShareVideoDialog1", "===list:$list")
    PUBLIC_IMAGE_LOADER.showImage(context, view.findViewById<ImageView>(R.id.dialog_share_img), mainUrl, -1, PUBLIC_IMAGE_ERROR)

    //选择微信
    view.findViewById<ImageView>(R.id.dialog_share_to_wechat)
        .setOnClickListener(ShareVideoDialog1WxOpenListener(dialog))
    //选择微信朋友圈
    view.findViewById<ImageView>(R.id.dialog_share_to_friend)
        .setOnClickListener(ShareVideoDialogClickListener(dialog, view, context, list, content))

    //选择小红书
    view.findViewById<ImageView>(R.id.share_to_xiaohongshu)
        .setOnClickListener(ShareXiaohxClickListener(context, dialog))
    //选择拼多多
    view.findViewById<ImageView>(R.id.share_to_pinduoduo)
        .setOnClickListener(SharePinduoduoClickListener(context, dialog))
    //选择西瓜
    view.findViewById<ImageView>(R.id.share_to_xigua)
        .setOnClickListener(ShareXiguaClickListener(context, dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * data defaults to an empty QwDataBean, and the same object goes to both share listeners.
 */
fun createShareRecharge(context: Activity, data:QwDataBean = QwDataBean()) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_recharge, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    view.findViewById<TextView>(com.erp.qiyu.saas.R.id.cancle)
        .setOnClickListener(ShareRechargeDismissListener(dialog))
    view.findViewById<ImageView>(R.id.share_to_wechat)
        .setOnClickListener(ShareRechargeWxHtmlListener(context, data, dialog))
    view.findViewById<ImageView>(R.id.share_to_qwchat)
        .setOnClickListener(ShareRechargeQwHtmlListener(context, data, dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

//账户变动金额变化
fun checkBrandAmountChangeList(
    activity: Activity,
    data: ArrayList<BrandAmountChangeBean>,
    callback: () -> Unit = {}
) : Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_brand_amount_change, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    // The window is 90% of screen width.
    setCustomDialogAttributes(dialog, 0.9f)

    val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val close = view.findViewById<ImageView>(R.id.brand_cancle)

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, true, R.color.color_dddddd))
    // data is both an adapter field and the item list, so both refer to the same list.
    recyclerView.adapter = CheckBrandAmountChangeListAdapter(activity, data, activity, R.layout.recycler_item_dialog_brand_amount_change, PUBLIC_IMAGE_LOADER, data)

    close.setOnClickListener(BrandAmountDismissListener(dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

    return dialog
}

//运费，网关费，担保交易费明细
fun createJdFreightsAmountDialog(
    context: Context,
    mGuaranteeBean: GuaranteeBean,
    callback: () -> Unit = {}
) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_jd_freights_amount, null)
    // Shows a freight base amount and, when guaranteeValue is "1", an extra guarantee row.
    var dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    val deliveryBaseAmount = view.findViewById<TextView>(R.id.delivery_base_amount)
    val divider = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.divider)
    val guaranteeAmountTv1 = view.findViewById<TextView>(R.id.guarantee_amount_tv1)
    val guaranteeAmountTv = view.findViewById<TextView>(R.id.guarantee_amount_tv)
    val guaranteeAmount = view.findViewById<TextView>(R.id.guarantee_amount)
    view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle).setOnClickListener(JdFreightsAmountConfirmClickListener(callback, dialog))

    // An empty base amount shows as blank rather than as a bare "￥".
    deliveryBaseAmount.text = if (mGuaranteeBean.baseAmount.isNullOrEmpty()) "" else "￥" + mGuaranteeBean.baseAmount
    // The four guarantee views are only made visible here; for any value other than "1" they keep
    // the visibility set in the layout.
    if (mGuaranteeBean.guaranteeValue != null && mGuaranteeBean.guaranteeValue == "1") {
        divider.visibility = View.VISIBLE
        guaranteeAmountTv1.visibility = View.VISIBLE
        guaranteeAmountTv.visibility = View.VISIBLE
        guaranteeAmount.visibility = View.VISIBLE
        guaranteeAmount.text = if (mGuaranteeBean.guaranteeValueAmount.isNullOrEmpty()) "" else "￥" + mGuaranteeBean.guaranteeValueAmount
    }

    // The cancel listener fires on back presses and on cancel(), but not on a plain dismiss().
    // This builder does not call setCanceledOnTouchOutside, so an outside touch follows the window
    // default.
    dialog.setOnCancelListener(JdFreightsAmountCancelListener(callback, dialog))

    dialog.show()
}

//选择赠品图片
fun changeGiftImage2List(
    activity: Activity,
    data: List<GiftImageBean>,
    callback: (GiftImageBean) -> Unit = {}
) : Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_gif_image2_change, null)
    var dialog = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val close = view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f,false, R.color.color_dddddd))
    // The adapter gets the dialog and the callback, so a row tap can both report a GiftImageBean
    // and close the list.
    recyclerView.adapter = ChangeGiftImage2ListAdapter(activity, dialog, callback, data, activity, R.layout.recycler_item_dialog_gift_image2, PUBLIC_IMAGE_LOADER, data)

    close.setOnClickListener(ChangeGiftImage2ListDismissClickListener(dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

    return dialog
}

//可选选择器
//data : 列表数据，T表示可以显示的类型，比如String
//callback : 回调方法，直接把选中的数据返回给调用方
inline fun <reified T> createSelect2Dialog(activity: Activity, data: List<T>, crossinline callback: (T) -> Unit) : Dialog {
    // The dialog is returned without show(), and without a close button or outside-touch setting,
    // so the caller must call show().
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_2, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, true, R.color.color_dddddd))
    // Because T is reified, the "as T" cast is checked at run time. The adapter keeps data as a
    // list field, but its item list is a separate copy made by toMutableList.
    recyclerView.adapter = Select2Adapter(dialog, { callback(it as T) }, activity, data as List<Any>, activity, R.layout.recycler_item_dialog_select, PUBLIC_IMAGE_LOADER, data.toMutableList<Any>())

    return dialog
}


fun checkDcProductImageList(activity: Activity, data: MutableList<String>, callback: () -> Unit = {}): Dialog? {
    val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_dc_suborder_product_image, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(rootView)
        .create()
    setBottomDialogAttributes(dialog)
    val rlv = rootView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler) as RecyclerView
    val cancle = rootView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    // Four columns per row.
    val manager = GridLayoutManager(activity, 4)
    //设置管理器
    rlv.layoutManager = manager
    // The same divider type as the list dialogs is used here, drawn in white.
    rlv.addItemDecoration(LineLinearLayoutDecoration(color = R.color.white))
    //设置适配器
    rlv.adapter = DcProductImageAdapter(data,
            activity,
            activity,
            R.layout.recycler_item_dialog_products_image,
            PUBLIC_IMAGE_LOADER,
            data)
    cancle.setOnClickListener {
        dialog.dismiss()
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

fun changeGiftImage1List(activity: Activity, data: MutableList<GiftImageBean>, callback: (GiftImageBean) -> Unit = { _ -> }): Dialog? {
    val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_gif_image1_change, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(rootView)
        .create()
    setBottomDialogAttributes(dialog)
    val rlv = rootView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler) as RecyclerView
    val cancle = rootView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    // Two columns per row.
    val manager = GridLayoutManager(activity, 2)
    //设置管理器
    rlv.layoutManager = manager
    rlv.addItemDecoration(LineLinearLayoutDecoration(color = R.color.white))
    //设置适配器
    rlv.adapter = ChangeGiftImage1ListAdapter(
            data,
            activity,
            dialog,
            callback,
            activity,
            R.layout.recycler_item_dialog_gift_image1,
            PUBLIC_IMAGE_LOADER,
            data)
    cancle.setOnClickListener {
        dialog.dismiss()
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

fun changeChildImageList(activity: Activity, data: MutableList<GiftImageBean>, callback: (GiftImageBean) -> Unit = { _ -> }): Dialog? {
    val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_child_image_change, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(rootView)
        .create()
    setBottomDialogAttributes(dialog)
    val rlv = rootView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler) as RecyclerView
    val cancle = rootView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    val select_photo = rootView.findViewById<ConstraintLayout>(R.id.select_photo)
    val confirm = rootView.findViewById<TextView>(R.id.select_confirm)
    val manager = GridLayoutManager(activity, 2)
    //设置管理器
    rlv.layoutManager = manager
    rlv.addItemDecoration(LineLinearLayoutDecoration(color = R.color.white))
    //设置适配器
    rlv.adapter = ChangeChildImageListAdapter(
            data,
            activity,
            activity,
            R.layout.recycler_item_dialog_child_image,
            PUBLIC_IMAGE_LOADER,
            data)
    select_photo.setOnClickListener {
        // Closes the dialog and hands an empty image back so the caller can pick a new photo
        dialog.dismiss()
        callback.invoke(GiftImageBean(isSelect = false))
    }
    confirm.setOnClickListener {
        // Despite its name, this becomes true as soon as any item has isSelect == true. With
        // [false, true] it ends true; with [] or [false, false] it stays false and a toast is
        // shown.
        var existNotSelect = false
        data.forEach {
            if (it.isSelect == true) {
                existNotSelect = true
            }
        }
        if (!existNotSelect){
            Toast.makeText(it.context,
                    "还没有选择过任何轮播图！！", Toast.LENGTH_SHORT).show()
        } else {
            // first() cannot throw here, because the check above proved that at least one item is
            // selected. Only the first selected item is returned.
            callback.invoke(data.first { it.isSelect == true })
            dialog.dismiss()
        }
    }
    cancle.setOnClickListener {
        dialog.dismiss()
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

fun createInventoryProductHint(activity: Activity, data: InventoryProductBean) {
    val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_inventory_product_hint, null)

    // No window attributes are applied, so this dialog uses the platform's default dialog size.
    val dialog = AlertDialog.Builder(activity)
        .setView(rootView)
        .create()
    (rootView.findViewById<View>(com.erp.qiyu.saas.R.id.tv_product_barcode) as TextView).text = "条码：" + data.barcode
    (rootView.findViewById<View>(com.erp.qiyu.saas.R.id.tv_product_code) as TextView).text = "编号：" + data.code
    (rootView.findViewById<View>(com.erp.qiyu.saas.R.id.tv_product_name) as TextView).text = "名称：" + data.name
    (rootView.findViewById<View>(com.erp.qiyu.saas.R.id.tv_product_spec) as TextView).text = "规格：" + data.spec
    (rootView.findViewById<View>(R.id.tv_stock_take_groupname) as TextView).text = "理货组：" + data.stockTakeGroupName
    rootView.findViewById<TextView>(R.id.tv_hint_confirm).setOnClickListener {
        dialog.dismiss()
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

fun createSelectInventoryProduct(activity: Activity, dataList: MutableList<InventoryProductBean>, isFromInventoryDetailActivity: Boolean = true, callback: (InventoryProductBean) -> Unit) {
    val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_inventory_product, null)
    val dialog = AlertDialog.Builder(activity)
            .setView(rootView)
            .create()
    val rlv = rootView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler) as RecyclerView
    val windowRect = rlv.layoutParams
    // The recycler, not the window, is set to 80% of screen width: 1080 px gives 864.
    windowRect.width = (retScreenWidthPx() * 0.8).toInt()
    rlv.layoutParams = windowRect
    rlv.layoutManager = LinearLayoutManager(activity)
    //设置适配器
    rlv.adapter = SelectInventoryProductAdapter(
            isFromInventoryDetailActivity,
            callback,
            dialog,
            activity,
            dataList,
            activity,
            R.layout.recycler_item_dialog_select_inventory_product,
            null,
            dataList)
    rootView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle).setOnClickListener {
        dialog.dismiss()
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}


/**
 * Sets the cost and current price fields for a product according to which service types are
 * selected. The two editable fields are filled, and shown as editable or locked.
 */
fun updateSelectView(list:ArrayList<ServiceTypeBean>
                     ,costPriceDescription:TextView?
                     ,currentPriceDescription:TextView?
                     ,dialog_cost_price_cl:ConstraintLayout?
                     ,current_price_cl:ConstraintLayout?
                     ,dialogCostPrice:EditText
                     ,currentPrice:EditText
                     ,mMinProductBean:MinProductBean
                     ,isClick:Boolean = true){
    var isCompanyOrDelivery=false
    // If either named service type is selected, the prices are locked. Other selected types are
    // ignored.
    list.forEach {
        if ((it.name=="总部配送")&&it.isSelect){
            isCompanyOrDelivery=true
        }
        if ((it.name=="厂商直送")&&it.isSelect){
            isCompanyOrDelivery=true
        }
    }
    if (isCompanyOrDelivery){
        // The allowCheckEntryPrice preference defaults to true, and when true the cost description
        // is hidden.
        if (getSharedPreBoolean("allowCheckEntryPrice",true)){
            // The four nullable views are dereferenced with !!, so callers must pass them non-null
            // on the branch that uses them.
            costPriceDescription!!.visibility = View.GONE
        }else{
            costPriceDescription!!.visibility = View.VISIBLE
        }
        currentPriceDescription!!.text = "注：总部配送、厂商直送不可自行修改价格"
        dialog_cost_price_cl!!.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_eeeeee)
        current_price_cl!!.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_eeeeee)
        dialogCostPrice.initFilterEditText(false)
        currentPrice.initFilterEditText(false)
        // The ho prices are used unless they are null; an empty string is still used, because ?:
        // only replaces null.
        dialogCostPrice.setText(mMinProductBean.hoCostPrice?:mMinProductBean.costPrice)
        currentPrice.setText(mMinProductBean.hoPrice2?:mMinProductBean.price2)
    }else{
        costPriceDescription!!.visibility = View.GONE
        currentPriceDescription!!.text = "注：现价不可以低于最低价"
        // With isClick false, backgrounds and editability are left as they are, and only the
        // description and field values change.
        if(isClick){
            // priceType "2" locks both fields like the locked-delivery case; any other value,
            // including null, unlocks them.
            if (mMinProductBean.priceType!=null && mMinProductBean.priceType=="2"){
                dialog_cost_price_cl!!.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_eeeeee)
                current_price_cl!!.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_eeeeee)
                dialogCostPrice.initFilterEditText(false)
                currentPrice.initFilterEditText(false)
            }else{
                dialog_cost_price_cl!!.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                current_price_cl!!.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                dialogCostPrice.initFilterEditText(true)
                currentPrice.initFilterEditText(true)
            }
        }
        // The cost falls back to maxPrice only when costPrice is null. The current price always
        // comes from price2.
        dialogCostPrice.setText(mMinProductBean.costPrice?:mMinProductBean.maxPrice)
        currentPrice.setText(mMinProductBean.price2)
    }
}

fun createOrderOptionDialog(activity: Activity, title: String = "温馨提示"
                                     , input:String, cancel:View.OnClickListener?=null,
                                         confirm:InputClickListener?=null) {
    val dialogView = LayoutInflater.from(activity)
        .inflate(R.layout.dialog_order_option_descripsion, null)
    val dialogBuilder = AlertDialog.Builder(activity)
        .setView(dialogView)
    val dialog = dialogBuilder.create()
    dialog.setCustomDialogAttributes()
    val window = dialog.window!!
    window.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)

    //内容
    val dialogTitle = dialogView.findViewById<TextView>(R.id.dialog_tv)
    // The text is capped at 900 px tall and made scrollable, so long content scrolls inside the
    // dialog.
    dialogTitle.maxHeight = 900
    dialogTitle.movementMethod = ScrollingMovementMethod.getInstance()
    dialogTitle.text = input
    val dialogCancel = dialogView.findViewById<TextView>(R.id.dialog_cancel)
    val dialogCancelFenge = dialogView.findViewById<ImageView>(R.id.dialog_confirm_iv_fenge)
    dialogCancel.setOnClickListener {
        cancel?.onClick(it)
        dialog.dismiss()
    }
    // Without a cancel listener both the cancel text and its divider are hidden, leaving a single
    // button.
    if (cancel == null) {
        dialogCancel.visibility = View.GONE
        dialogCancelFenge.visibility = View.GONE
    }
    val dialogConfirm = dialogView.findViewById<TextView>(R.id.dialog_confirm)
    // The confirm button only closes the dialog.
    dialogConfirm.setOnClickListener {
        dialog.dismiss()
    }

    //弹出软键盘
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

//下单 个性备注
fun createInputCustomeDialog(
    activity: Activity,
    title: String = "温馨提示",
    content:String = "",
    clickBack: (value: String) -> Unit
) {

    val dialogView = LayoutInflater.from(activity)
        .inflate(R.layout.dialog_input_custom_content, null)
    val dialogBuilder = AlertDialog.Builder(activity)
        .setView(dialogView)
    val dialog = dialogBuilder.create()
    dialog.setCustomDialogAttributes()
    val window = dialog.window!!
    window.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    //标题
    val dialogTitle = dialogView.findViewById<TextView>(R.id.dialog_title)
    val dialogTv = dialogView.findViewById<EditText>(R.id.dialog_tv)
    val dialogCancel = dialogView.findViewById<TextView>(R.id.dialog_cancel)
    dialogCancel.setOnClickListener {
        dialog.dismiss()
    }
    dialogTitle.text = title
    dialogTv.setText(content)
    // Puts the cursor after the pre-filled text.
    dialogTv.setSelection(content.length)
    //确定按钮
    val dialogConfirm = dialogView.findViewById<TextView>(R.id.dialog_confirm)
    dialogConfirm.setOnClickListener {
        // The raw text, neither trimmed nor checked for empty, is passed before the dialog closes.
        clickBack(dialogTv.text.toString())
        dialog.dismiss()
    }
    dialogTv.setFocusable(true)
    dialogTv.setFocusableInTouchMode(true)
    dialogTv.requestFocus()
    //弹出软键盘
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
/**
 * 另付金额弹窗
 * */
fun createSubOrderCashDialog(activity: Activity,
                                              deliveryFeeRuleDesc:String = "",
                                              deliveryFeeRatio:String = "",
                                              orderAmount:String = "",
                                              availableBalance:String = "",
                                              clickBack: (value: String) -> Unit) {
    val dialogView = LayoutInflater.from(activity)
        .inflate(R.layout.dialog_sub_order_cash, null)
    val dialogBuilder = AlertDialog.Builder(activity)
        .setView(dialogView)
    val dialog = dialogBuilder.create()
    dialog.setCustomDialogAttributes()
    val window = dialog.window!!
    window.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    // 另付
    val dialogTv = dialogView.findViewById<EditText>(R.id.dialog_tv)
    // 自定义引导费减免比例
    val feeReduceInfoCl = dialogView.findViewById<ConstraintLayout>(R.id.fee_reduce_info_cl)
    // 引导费减免比例提示文字区
    val feeReduceDescriptionCl = dialogView.findViewById<ConstraintLayout>(R.id.fee_reduce_description_cl)
    // 引导费减免比例
    val feeReduceTv = dialogView.findViewById<TextView>(R.id.fee_reduce_tv)
    // 引导费减免比例提示文字
    val feeReduceDescriptionTv = dialogView.findViewById<TextView>(R.id.fee_reduce)
    // 订单金额
    val orderAmountTv = dialogView.findViewById<TextView>(R.id.sub_order_amount)
    // 资金账户可用余额
    val availableBalanceTv = dialogView.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_balance_amount)

    val dialogCancel = dialogView.findViewById<TextView>(R.id.dialog_cancel)
    orderAmountTv.text = "￥${orderAmount}"
    availableBalanceTv.text = "(资金账户可用余额：￥${availableBalance})"
    dialogCancel.setOnClickListener {
        dialog.dismiss()
    }
    // 当前选定的减免比例，可在减免弹窗中修改
    var feeRatio = deliveryFeeRatio
    // compareTo ignores scale, so "0" and "0.00" both count as zero and show "不减免". Any other
    // numeric value is shown as given. A non-numeric ratio makes BigDecimal throw.
    if(!feeRatio.isNullOrEmpty() && BigDecimal(feeRatio).compareTo(BigDecimal.ZERO) != 0) {
        feeReduceDescriptionTv.text = feeRatio
    } else {
        feeReduceDescriptionTv.text = "不减免"
    }
    feeReduceInfoCl.setOnClickListener {
        // Opens the reduction dialog with the current ratio. Its result replaces feeRatio and the
        // label. That result is shown raw, so choosing "0" there shows "0" rather than "不减免".
        createSubOrderFeeReduceDialog(activity, feeRatio) { value ->
            feeRatio = value
            feeReduceDescriptionTv.text = value
        }
    }
    feeReduceDescriptionCl.setOnClickListener {
        // A plain AlertDialog showing deliveryFeeRuleDesc, with no buttons; the user leaves it
        // with back or an outside touch.
        AlertDialog.Builder(activity)
            .setMessage(deliveryFeeRuleDesc)
            .show()
    }
    //确定按钮
    val dialogConfirm = dialogView.findViewById<TextView>(R.id.dialog_confirm)
    dialogConfirm.setOnClickListener {
        // The callback receives the possibly edited feeRatio. The text of dialogTv is not read
        // here.
        clickBack(feeRatio)
        dialog.dismiss()
    }
    // dialogTv gets the focus, so the keyboard opens on that field.
    dialogTv.setFocusable(true)
    dialogTv.setFocusableInTouchMode(true)
    dialogTv.requestFocus()
    //弹出软键盘
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
/**
 * 引导费减免弹窗
 * */
fun createSubOrderFeeReduceDialog(activity: Activity,
                                              feeRatio:String = "",
                                              clickBack: (value: String) -> Unit) {
    val dialogView = LayoutInflater.from(activity)
        .inflate(R.layout.dialog_sub_order_fee_reduce, null)
    val dialogBuilder = AlertDialog.Builder(activity)
        .setView(dialogView)
    val dialog = dialogBuilder.create()
    dialog.setCustomDialogAttributes()
    val window = dialog.window!!
    window.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    // 减免比例
    val feeReductionEt = dialogView.findViewById<EditText>(R.id.fee_reduce)
    // 取消按钮
    val dialogCancel = dialogView.findViewById<TextView>(R.id.dialog_cancel)
    // The field starts with the ratio passed in; the default "" gives an empty field.
    feeReductionEt.setText(feeRatio)
    DecimalInputTextWatcher(feeReductionEt, 3, 2)
    dialogCancel.setOnClickListener {
        dialog.dismiss()
    }
    //确定按钮
    val dialogConfirm = dialogView.findViewById<TextView>(R.id.dialog_confirm)
    dialogConfirm.setOnClickListener {
        // The raw field text, possibly empty, goes to clickBack, and the dialog closes.
        clickBack(feeReductionEt.text.toString())
        dialog.dismiss()
    }
    feeReductionEt.setFocusable(true)
    feeReductionEt.setFocusableInTouchMode(true)
    feeReductionEt.requestFocus()
    //弹出软键盘
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
//下单 输入原因
fun createInputOptionDialog(
    activity: Activity,
    title: String = "温馨提示",
    cancel:View.OnClickListener?=null,
    confirm:InputClickListener?=null
) {
    val dialogView = LayoutInflater.from(activity)
        .inflate(R.layout.dialog_order_input_reason, null)
    val dialogBuilder = AlertDialog.Builder(activity)
        .setView(dialogView)
    val dialog = dialogBuilder.create()
    dialog.setCustomDialogAttributes()
    val window = dialog.window!!
    window.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    //输入框
    val dialogTv = dialogView.findViewById<EditText>(R.id.dialog_tv)
    val dialogCancel = dialogView.findViewById<TextView>(R.id.dialog_cancel)
    val dialogCancelLine = dialogView.findViewById<ImageView>(R.id.dialog_confirm_iv_fenge)
    dialogCancel.setOnClickListener {
        cancel?.onClick(it)
        dialog.dismiss()
    }
    // With no cancel listener, the cancel text and its divider are hidden.
    if(cancel==null){
        dialogCancel.visibility = View.GONE
        dialogCancelLine.visibility = View.GONE
    }
    //确定按钮
    val dialogConfirm = dialogView.findViewById<TextView>(R.id.dialog_confirm)
    dialogConfirm.setOnClickListener {
        // The String overload of InputClickListener.onClick receives the untrimmed reason text,
        // possibly empty.
        confirm?.onClick(dialogTv.text.toString())
        dialog.dismiss()
    }
    dialogTv.setFocusable(true)
    dialogTv.setFocusableInTouchMode(true)
    dialogTv.requestFocus()
    //弹出软键盘
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}


fun createPreSelectProList(activity: Activity, list: ArrayList<ProductBean>, deletClick: InputClickListener?,confirm: InputClickListener?) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_pre_select_pro_list, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setBottomDialogAttributes(dialog)

    val recycler = dialogView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val addPro = dialogView.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.add_pro)
    val tvSelectNum=  dialogView.findViewById<TextView>(com.erp.qiyu.saas.R.id.select_num)
    val proList2 = ArrayList<ProductBean>()

    // The count shows list.size when the dialog opens. The adapter also gets this label and the
    // delete listener.
    tvSelectNum.text="已选${list.size}件"
    recycler.layoutManager = LinearLayoutManager(activity)
    recycler.adapter = PreSelectProAdapter(activity, list,deletClick,tvSelectNum,activity, R.layout.recycler_item_dialog_pre_select_pro_list, PUBLIC_IMAGE_LOADER,list)

    // The confirm listener gets the caller's confirm listener and the dialog.
    dialogView.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm).setOnClickListener(PreSelectProConfirmListener(confirm, dialog))

    // Tapping the add-product area uses PreSelectProCancelListener with the dialog.
    addPro.setOnClickListener(PreSelectProCancelListener(dialog))

    dialog.setCanceledOnTouchOutside(false)

    dialog.show()
}

/**最小打款额*/
fun createMinOrderDialog1(activity: Activity, settleAmount: String = "", wait:List <CompleteBean>, complete:List <CompleteBean>){
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_min_order_amount, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setCustomDialogAttributes(dialog, 1.0f)

    // let returns Unit, which is not null, so the NullPointerException is thrown only when the
    // dialog has no window.
    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    val tvSettleAmount = dialogView.findViewById<TextView>(R.id.settle_amount)
    val container1= dialogView.findViewById<LinearLayout>(R.id.container1)
    val container2= dialogView.findViewById<LinearLayout>(R.id.container2)
    val divider1= dialogView.findViewById<TextView>(R.id.divider1)
    val cancle = dialogView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)

    tvSettleAmount.text="打款合计：￥"+settleAmount

    cancle.setOnClickListener(MinOrderDialog1DismissClickListener(dialog))
    // One row is inflated per pending entry, each showing that entry's settleAmount.
    if(wait.size>0){
        container1.visibility=View.VISIBLE
        divider1.visibility=View.VISIBLE
        for (i in 0 until wait.size) {
            var view= LayoutInflater.from(activity).inflate(R.layout.dialog_min_order_amount_liner1, null)
            var tvWaitAmount=view.findViewById<TextView>(R.id.wait_amount)
            tvWaitAmount.text="待打款：￥"+wait[i].settleAmount
            container1.addView(view)
        }
    }else{
        container1.visibility=View.GONE
        divider1.visibility=View.GONE
    }
    // divider1 is also set by this section, which runs second. With pending entries but no
    // completed ones, the divider ends up hidden.
    if (complete.size>0){
        container2.visibility=View.VISIBLE
        divider1.visibility=View.VISIBLE
        for (i in 0 until complete.size) {
            var view_s= LayoutInflater.from(activity).inflate(R.layout.dialog_min_order_amount_liner2, null)
            var tvcomplete=view_s.findViewById<TextView>(R.id.complete_amount)
            tvcomplete.text="已打款：￥"+complete[i].settleAmount
            var tvcompletetime=view_s.findViewById<TextView>(R.id.complete_time)
            // The settle time is turned into a string by the template, so a null value shows as
            // "null".
            tvcompletetime.text="${complete[i].settleTime}"
            container2.addView(view_s)
        }
    }else{
        container2.visibility=View.GONE
        divider1.visibility=View.GONE
    }
    dialog.setCanceledOnTouchOutside(false)

    dialog.show()

}


/**最小打款额*/
fun createMinOrderDialog2(activity: Activity, settleAmount: String = "", wait:List <CompleteBean>){
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_min_order_amount2, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setCustomDialogAttributes(dialog, 0.8f)

    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    val tvSettleAmount = dialogView.findViewById<TextView>(R.id.settle_amount)
    val container1= dialogView.findViewById<LinearLayout>(R.id.container1)
    val cancle = dialogView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)

    tvSettleAmount.text="打款合计：￥"+settleAmount

    cancle.setOnClickListener(MinOrderDialog2DismissClickListener(dialog))
    // With no pending entries, the container keeps the visibility set in the layout.
    if (wait.size>0){
        container1.visibility=View.VISIBLE
        for (i in 0 until wait.size) {
            var view= LayoutInflater.from(activity).inflate(R.layout.dialog_min_order_amount_liner11, null)
            var tvWaitAmount=view.findViewById<TextView>(R.id.wait_amount)
            tvWaitAmount.text="￥"+wait[i].settleAmount
            container1.addView(view)
        }
    }
    dialog.setCanceledOnTouchOutside(false)

    dialog.show()

}

fun createManagerCoupon(activity: Activity, confirm1: InputClickListener? = null, confirm2: InputClickListener? = null) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_manager_coupon_creat, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setCustomDialogAttributes(dialog, 0.9f)

    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    val cancle = dialogView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    val offset = dialogView.findViewById<ImageView>(R.id.coupon_manager_offset)
    val discount = dialogView.findViewById<ImageView>(R.id.coupon_manager_discount)

    cancle.setOnClickListener(ManagerCouponDismissClickListener(dialog))
    // Each image gets a separate listener class with the dialog and its own InputClickListener, so
    // the two choices reach different callbacks.
    offset.setOnClickListener(ManagerCouponFirstConfirmClickListener(dialog, confirm1))
    discount.setOnClickListener(ManagerCouponSecondConfirmClickListener(dialog, confirm2))

    dialog.setCanceledOnTouchOutside(false)

    dialog.show()
}

fun createManagerCouponType(activity: Activity, confirm1: InputClickListener? = null, confirm2: InputClickListener? = null) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_manager_coupon_type, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setCustomDialogAttributes(dialog, 1.0f)

    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    val cancle = dialogView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    val faceToFace = dialogView.findViewById<TextView>(R.id.coupon_face_to_face)
    val sendAccount = dialogView.findViewById<TextView>(R.id.coupon_send_account)

    cancle.setOnClickListener(ManagerCouponTypeDismissClickListener(dialog))
    // Same pattern as createManagerCoupon: two choices, each with its own listener and callback.
    faceToFace.setOnClickListener(ManagerCouponTypeFirstConfirmClickListener(dialog, confirm1))
    sendAccount.setOnClickListener(ManagerCouponTypeSecondConfirmClickListener(dialog, confirm2))

    dialog.setCanceledOnTouchOutside(false)

    dialog.show()
}

fun createManagerCouponFaceToFace(activity: Activity, path: Bitmap) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_manager_coupon_face_to_face, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setCustomDialogAttributes(dialog, 0.9f)

    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    val cancle = dialogView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    val qrCode = dialogView.findViewById<ImageView>(R.id.coupon_face_to_face)

    // The Bitmap passed as path is shown directly, without loading anything.
    qrCode.setImageBitmap(path)

    cancle.setOnClickListener(ManagerCouponFaceToFaceDismissClickListener(dialog))

    dialog.setCanceledOnTouchOutside(false)

    dialog.show()
}

fun createShareBitmap(activity: Activity, path: Bitmap) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_combine_bitmap, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setBottomDialogAttributes(dialog)

    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    val cancel = dialogView.findViewById<TextView>(com.erp.qiyu.saas.R.id.cancle)
    val shareImage = dialogView.findViewById<ImageView>(R.id.conbine_bitmap)
    val tvShareToWechat = dialogView.findViewById<ImageView>(R.id.share_to_wechat)
    val tvShareToFriend = dialogView.findViewById<ImageView>(R.id.share_to_friend)
    val tvSharePhoto = dialogView.findViewById<ImageView>(R.id.share_to_photo)

    shareImage.setImageBitmap(path)

    cancel.setOnClickListener(ShareBitmapDismissListener(dialog))

    // The WeChat, Moments and save listeners all receive the same Bitmap. The save listener does
    // not get the dialog.
    tvShareToWechat.setOnClickListener(ShareBitmapWxListenerTrue(dialog,activity,path))

    tvShareToFriend.setOnClickListener(ShareBitmapWxListenerFalse(dialog,activity,path))

    tvSharePhoto.setOnClickListener(ShareBitmapSaveListener(path,activity))

    dialog.setCanceledOnTouchOutside(false)

    dialog.show()
}


/**
 * 创建京东配置送货时间的dialog
 */
fun createJdgetGoodsTime(
    activity: Activity,
    mJdDateBean: JdDateBean,
    confirm: InputClickListener?,
) {
    // Delivery-slot picker with three day tabs. Today's slots start at the current hour, and the
    // chosen slot is handed back with the date of the active tab.
    val dialogContent =
        LayoutInflater.from(activity).inflate(R.layout.dialog_jd_get_goods_time, null, false)
    val dialog = AlertDialog.Builder(activity).setView(dialogContent).create()
    dialog.setBottomDialogAttributes()
    val recycler = dialogContent.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val cancel = dialogContent.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    val date1 = dialogContent.findViewById<TextView>(R.id.date1)
    val date2 = dialogContent.findViewById<TextView>(R.id.date2)
    val date3 = dialogContent.findViewById<TextView>(R.id.date3)

    // These vars are captured by the tab listeners and by the adapter. realDate is read only when
    // a slot is tapped, so it holds the date of the tab active at that moment.
    var date1Select = ""
    var date2Select = ""
    var date3Select = ""
    var day = mJdDateBean.showDayNum
    var realDate = mJdDateBean.realDate

    // The current hour as 0-23: "08" parses to 8.
    val format = SimpleDateFormat("HH", Locale.CHINA)
    val calendar = Calendar.getInstance()
    val cc = format.format(Date())
    val nowTime = Integer.parseInt(cc)
    val list = java.util.ArrayList<JdDateBean>()
    // Always 12 slots, for hours 9 through 20 (see getDateList).
    val mAllList = com.erp.aiqin.aiqin.util.getDateList()
    // Index 0 is only a placeholder, because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7
    // (Saturday).
    val week = listOf("Error", "日", "一", "二", "三", "四", "五", "六")

    val currentDayList = ArrayList<JdDateBean>()

    // Up to 20:00 the tabs are today, tomorrow and the day after. From 21:00 they move forward one
    // day, and the third tab shows a date and weekday.
    if (nowTime <= 20) {
        date1.text = "今天"
        date2.text = "明天"
        date3.text = "后天"
        date1Select = getCurrentDate()
        date2Select = getTomorrow()
        date3Select = getAfterTomorrow()
        if (realDate.isEmpty()) {
            realDate = getCurrentDate()
        }
        // Before 9:00, today offers every slot and the default hour is "9".
        if (nowTime < 9) {
            if (mJdDateBean.hour.isNullOrEmpty()) {
                mJdDateBean.hour = "9"
            }
            currentDayList.addAll(mAllList)
        } else {
            // the hour list uses unpadded hours ("9", "10", ...)
            val nowHour = nowTime.toString()
            // The default hour follows the clock when none is saved, or when the saved slot was
            // the "一小时内" entry. That entry's hour is only valid for the hour in which it was
            // chosen.
            if (mJdDateBean.hour.isNullOrEmpty() || mJdDateBean.name == "一小时内") {
                mJdDateBean.hour = nowHour
            }
            // At 14:00 this gives "一小时内" (hour "14") followed by the 15:00 to 20:00 slots.
            currentDayList.addAll(com.erp.aiqin.aiqin.util.getCurrentDateList(mAllList, nowHour))
        }
    } else {
        //显示后3天
        date1.text = "明天"
        date2.text = "后天"
        date1Select = getTomorrow()
        date2Select = getAfterTomorrow()
        date3Select = getAfter3Tomorrow()

        date3.text = getAfter3Tomorrow("MM月dd日") + "[周${week[getAfter3TomorrowCalendar()[Calendar.DAY_OF_WEEK]]}]"
        if (realDate.isEmpty()) {
            realDate = getTomorrow()
        }
        if (mJdDateBean.hour.isNullOrEmpty()) {
            mJdDateBean.hour = "9"
        }
        currentDayList.addAll(mAllList)
    }
    // Only day "1" uses the trimmed list; any other value, including an empty one, opens with
    // every slot.
    if (day == "1") {
        list.addAll(currentDayList)
    } else {
        list.addAll(mAllList)
    }
    recycler.layoutManager = LinearLayoutManager(activity)
    val adapter = object : CommonAdapter<JdDateBean>(activity, R.layout.recycler_item_dialog_jd_date_select, null, list) {
        override fun convert(holder: ViewHolder, t: JdDateBean, position: Int) {
            holder.setText(R.id.date_name, t.name)
            holder.itemView.isSelected = t.isSelect
            holder.itemView.setOnClickListener {
                // Tapping a row clears every flag, marks this row, then passes the bean (now
                // stamped with the current realDate) to onClick2 and closes the picker.
                list.forEach { bean -> bean.isSelect = false }
                t.isSelect = true
                notifyDataSetChanged()
                confirm?.onClick2(t.apply { this.realDate = realDate })
                dialog.dismiss()
            }
        }
    }
    recycler.adapter = adapter

    // The tab highlighted on open follows showDayNum: "1" gives the first tab, "2" the second, and
    // anything else, including empty, the third.
    val currentSelectDate = if (mJdDateBean.showDayNum == "1") {
        date1
    } else if (mJdDateBean.showDayNum == "2") {
        date2
    } else {
        date3
    }
    upDateJdView(activity, date1, date2, date3, currentSelectDate, list, recycler, true, mJdDateBean.hour)
    //1.第一天
    date1.setOnClickListener {
        day = "1"
        realDate = date1Select
        list.clear()
        list.addAll(currentDayList)
        adapter.notifyDataSetChanged()
        // The saved slot is marked again only when this tab is the day that was saved. On any
        // other tab nothing is marked and the list scrolls to the top.
        upDateJdView(activity, date1, date2, date3, date1, list, recycler, mJdDateBean.showDayNum == "1", mJdDateBean.hour)
    }
    //2.第二天
    date2.setOnClickListener {
        day = "2"
        list.clear()
        realDate = date2Select
        list.addAll(mAllList)
        adapter.notifyDataSetChanged()
        upDateJdView(activity, date1, date2, date3, date2, list, recycler, mJdDateBean.showDayNum == "2", mJdDateBean.hour)
    }
    //3.第三天
    date3.setOnClickListener {
        day = "3"
        list.clear()
        realDate = date3Select
        list.addAll(mAllList)
        adapter.notifyDataSetChanged()
        upDateJdView(activity, date1, date2, date3, date3, list, recycler, mJdDateBean.showDayNum == "3", mJdDateBean.hour)
    }
    cancel.setOnClickListener { dialog.dismiss() }
    dialog.setCanceledOnTouchOutside(false) //点击外部不消失
    dialog.show()
}

/**
 * Highlights the chosen tab, clears every slot's selection and, when asked, marks the slots whose
 * hour matches and scrolls to them.
 */
fun upDateJdView(
    activity: Activity,
    date1: TextView?,
    date2: TextView?,
    date3: TextView?,
    view: TextView?,
    list: ArrayList<JdDateBean>,
    recycler: RecyclerView?,
    isUpdateRecylerView: Boolean,
    hour: String,
) {
    date1!!.setBackgroundColor(Color.parseColor("#EEEEEE"))
    date2!!.setBackgroundColor(Color.parseColor("#EEEEEE"))
    date3!!.setBackgroundColor(Color.parseColor("#EEEEEE"))
    view!!.setBackgroundColor(Color.parseColor("#FFFFFF"))
    date1.setTextColor(activity.resources.getColor(R.color.tv_text_3))
    date2.setTextColor(activity.resources.getColor(R.color.tv_text_3))
    date3.setTextColor(activity.resources.getColor(R.color.tv_text_3))
    view.setTextColor(activity.resources.getColor(R.color.color_26BBFF))


    LogUtil_d("upDateJdView","====isUpdateRecylerView:${isUpdateRecylerView}")
    // Every flag is cleared first, so at most the matching slots stay selected.
    list.forEach { jjj -> jjj.isSelect = false }
    var isSelectOne = false
    if (isUpdateRecylerView) {
        // Every slot whose hour matches is marked. The scroll ends at the last match, and
        // getDateList produces one slot per hour.
        list.forEachIndexed { index, temp ->
            if (hour == temp.hour) {
                temp.isSelect = true
                recycler!!.scrollToPosition(index)
                isSelectOne = true
            }
        }
    }
    // With no match, or when not asked to update, the list scrolls to the top.
    if (!isSelectOne) {
        recycler!!.scrollToPosition(0)
    }
}

/**
 * Returns new beans from the slot that matches hour to the end. The matching slot is renamed
 * "一小时内". Example: hour "20" gives one bean; an hour not in the list gives an empty list.
 */
fun getCurrentDateList(mAllList: ArrayList<JdDateBean>, hour: String): ArrayList<JdDateBean> {
    var isShow = false
    val list = ArrayList<JdDateBean>()
    val allList = java.util.ArrayList<JdDateBean>()
    // The new list holds the same bean objects; the beans added to the result are fresh copies, so
    // their isSelect flags do not touch mAllList.
    allList.addAll(mAllList)
    allList.forEach { temp ->
        if (isShow) {
            list.add(JdDateBean(hour = temp.hour, name = temp.name))
        }
        if (hour == temp.hour) {
            isShow = true
            list.add(JdDateBean(hour = temp.hour, name = "一小时内"))
        }
    }
    return list
}

/**
 * Builds 12 slots, one per hour from 9 to 20. hour stays unpadded ("9", "10") while the names read
 * "09:00-10:00" to "20:00-21:00".
 */
fun getDateList(): java.util.ArrayList<JdDateBean> {
    var start = 0
    var end = 0
    val list = java.util.ArrayList<JdDateBean>()
    for (index in 9..20) {
        start = index
        end = index + 1
        // Only hour 9 needs padding, because every later hour already has two digits.
        list.add(JdDateBean(hour = start.toString(), name = "${if (start == 9) "0$start" else "$start"}:00-${end}:00"))
    }
    return list
}



/**
 * 创建会员绑定的dialog
 */
fun createPosCodeInputDialog(
    activity: Activity,
    posPresenter: PosCollectionPresenter,
    success: (pos: String) -> Unit = {},
) {
    val dialogContent =
        LayoutInflater.from(activity).inflate(R.layout.dialog_pos_member_check, null, false)
    val dialog = AlertDialog.Builder(activity).setView(dialogContent).create()
    dialog.setBottomDialogAttributes()
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val et_code = dialogContent.findViewById<VelveVoEditText>(com.erp.qiyu.saas.R.id.et_code)
    val dialog_cancel = dialogContent.findViewById<ImageView>(R.id.dialog_cancel)
    val pos_search = dialogContent.findViewById<ImageView>(R.id.pos_search)
    // The keyboard is hidden through the field's window token before closing, so it does not stay
    // up over the screen below.
    dialog_cancel.setOnClickListener {
        val imm = et_code.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et_code.editText.windowToken, 0)
        dialog.dismiss()
    }

    // hands the entered code to success and closes the dialog
    val onSearch = {
        val code = et_code.editText.text.toString().trim()
        if (code.isNotEmpty()) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(et_code.editText.windowToken, 0)
            dialog.dismiss()
            success(code)
        }
    }
    // Only the Enter ACTION_UP runs the search and is consumed. The matching ACTION_DOWN returns
    // false, so the search fires once per key press.
    et_code.editText.setOnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            onSearch()
            true
        } else {
            false
        }
    }
    // The search icon runs the same check; an empty trimmed code does nothing on either path.
    pos_search.setOnClickListener { onSearch() }
    et_code.editText.isFocusable = true
    et_code.editText.isFocusableInTouchMode = true
    et_code.editText.requestFocus()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false) //点击外部不消失
    dialog.show()
}

/**
 * 普通的2个按钮的文字提示
 */
fun createMsgDialog2(
    context: Context,
    title: String,
    content: String,
    isShowCancel: Boolean = true,
    click1Content: String = "取消",
    click2Content: String = "确定",
    cancel: View.OnClickListener? = null,
    confirm: View.OnClickListener? = null,
): Dialog {

    // Same inputs as createMsgDialog1, but with another layout and with the dialog closed before
    // the caller's listener runs.
    val dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_title_content1, null, false)
    val dialog = AlertDialog.Builder(context).setView(dialogContent).create()
    dialog.setCustomDialogAttributes()
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val dialog_title = (dialogContent.findViewById(R.id.dialog_title) as TextView).apply { text = title }
    val dialog_content = (dialogContent.findViewById(R.id.dialog_content) as TextView).apply { text = content }
    val tv1 = (dialogContent.findViewById(R.id.click1) as TextView).apply {
        if (click1Content.isNotEmpty()) {
            text = click1Content
        }
        if (!isShowCancel) visibility = View.GONE
    }
    val tv2 = (dialogContent.findViewById(R.id.click2) as TextView).apply {
        if (click2Content.isNotEmpty()) {
            text = click2Content
        }
    }
    // The cancel button gets a listener only when it is shown.
    if (isShowCancel) {
        tv1.setOnClickListener {
            dialog.dismiss()
            cancel?.onClick(it)
        }
    }
    tv2.setOnClickListener {
        dialog.dismiss()
        confirm?.onClick(it)
    }
    dialog.setCanceledOnTouchOutside(false) //点击外部不消失
    dialog.show()
    return dialog
}


/**
 * POS 积分
 * @param context 上下文
 * @param selectPoint 已选积分
 * @param selectMaxPoint 最高可选积分
 * @param totalPoint 顾客积分
 * @param ratio 兑换比例（1元对应积分）
 */
fun createPosPoint(
    context: Context,
    selectPoint: String,
    selectMaxPoint: String,
    totalPoint: String,
    ratio: String = "100",
    success: (point: String) -> Unit = {}
): Dialog {

    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_point, null)
    val dialog: AlertDialog = AlertDialog.Builder(context).setView(view).create()
    setBottomDialogAttributes(dialog)
    val window = dialog.window
    window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val df = DecimalFormat("0.00")
    val point: EditText = view.findViewById(R.id.customize_point)
    val amount: TextView = view.findViewById(R.id.customize_amount)
    val totalTv: TextView = view.findViewById(R.id.dialog_pos_point)
    val selectAmount: TextView = view.findViewById(R.id.select_point_amount)
    val contentTv: TextView = view.findViewById(R.id.dialog_pos_point_description)
    val selectPointTv: TextView = view.findViewById(R.id.select_point)
    val cancel: ImageView = view.findViewById(R.id.pos_cancel)
    val select1: ImageView = view.findViewById(R.id.select1)
    val select2: ImageView = view.findViewById(R.id.select2)
    val confirm: Button = view.findViewById(R.id.confirm)
    totalTv.text = "($totalPoint)"
    // Integer division: selectMaxPoint "250" with ratio "100" gives 2, dropping the remainder.
    // Both strings must be integers and the ratio non-zero, or toInt or the division throws.
    val result: Int = selectMaxPoint.toInt() / ratio.toInt()
    // 2 is formatted as "2.00".
    val maxAmount = df.format(BigDecimal(result.toString()))
    selectAmount.text = formatMoney(context, maxAmount)
    selectPointTv.text = " 最高可使用${selectMaxPoint}积分"
    //当前选中的积分，由下面的监听器共享修改
    val selectedPoint = Ref.ObjectRef<String>()
    selectedPoint.element = selectPoint
    //默认使用选择的积分，没选择使用0积分
    if (selectPoint.isEmpty() || selectPoint == "0") {
        select1.setImageResource(R.mipmap.dialog_pos_point_select)
    } else {
        if (selectPoint == selectMaxPoint) {
            select2.setImageResource(R.mipmap.dialog_pos_point_select)
        } else {
            // The amount watcher is added further down, so this setText does not trigger it.
            point.setText(selectPoint)
            amount.text = (selectPoint.toInt() / ratio.toInt()).toString()
        }
    }
    // All listeners share selectedPoint, so the value chosen by the options, the custom field and
    // the confirm button is always the same.
    select1.setOnClickListener(
        PosPointCustomClearClickListener(
            select1,
            select2,
            point,
            selectedPoint,
            context
        )
    )
    select2.setOnClickListener(
        PosPointMaxClickListener(
            select2,
            select1,
            point,
            selectedPoint,
            selectMaxPoint,
            context
        )
    )
    // Every edit of the custom field goes through PosPointAmountWatcher, which also gets both
    // option icons so it can clear them.
    point.addTextChangedListener(
        DefaultTextWatcher(
            PosPointAmountWatcher(
                select1,
                select2,
                selectedPoint,
                amount,
                context,
                df,
                ratio
            )
        )
    )
    contentTv.setOnClickListener(PosPointDescriptionClickListener(context))

    // The confirm listener reads the shared selectedPoint and the field; both it and the cancel
    // listener get the dialog.
    confirm.setOnClickListener(
        PosPointConfirmClickListener(
            success,
            selectedPoint,
            context,
            point,
            dialog
        )
    )

    cancel.setOnClickListener(PosPointCancelClickListener(context, point, dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

fun createPosPayType(

    context: Context,
    list: ArrayList<PayTpyeBean>,
    success: (payType: PayTpyeBean) -> Unit = {}
): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_paytype, null)
    val dialog: AlertDialog = AlertDialog.Builder(context).setView(view).create()
    setBottomDialogAttributes(dialog)
    val window = dialog.window
    window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)

    val confirm: Button = view.findViewById(R.id.confirm)
    val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
    val cancel: ImageView = view.findViewById(R.id.pos_cancel)

    recyclerView.layoutManager = LinearLayoutManager(context)
    // list is both an adapter field and the item list. success goes to the adapter, so a row tap,
    // not the confirm button, is what reports a pay type.
    recyclerView.adapter =
        PosPayTypeAdapter(list, success, context, context, R.layout.recycler_item_pos_paytype, PUBLIC_IMAGE_LOADER, list)

    cancel.setOnClickListener(PosPayTypeCloseClickListener(dialog))
    // The confirm listener receives only the dialog.
    confirm.setOnClickListener(PosPayTypeConfirmClickListener(dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

fun createPosPointDescription(context: Context, content: String = "100积分抵1元"): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_point_description, null)
    val dialog: AlertDialog = AlertDialog.Builder(context).setView(view).create()
    // The window is 55% of screen width.
    setCustomDialogAttributes(dialog, 0.55f)
    val window = dialog.window
    window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val confirm: Button = view.findViewById(R.id.confirm)
    val dialogContent: TextView = view.findViewById(R.id.dialog_content)
    dialogContent.text = content
    confirm.setOnClickListener(PosPointDescriptionDismissListener(dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

fun createPosCouponList(
    activity: Activity,
    list: ArrayList<CouponPosBean>,
    success: (list: CouponPosBean) -> Unit = {}
) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pos_coupon_list, null)
    val dialog: AlertDialog = AlertDialog.Builder(activity).setView(view).create()
    setBottomDialogAttributes(dialog)
    val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
    val cancel: ImageView = view.findViewById(R.id.pos_cancel)
    val totalAmountView: TextView = view.findViewById(R.id.total_amount)

    // The list is fixed at 3/5 of screen height using integer maths: 2000 px gives 1200.
    val height = retScreenHeightPx() * 3 / 5
    val param: ViewGroup.LayoutParams = recyclerView.layoutParams
    param.height = height
    recyclerView.layoutParams = param
    recyclerView.layoutManager = LinearLayoutManager(activity)
    // The adapter gets the callback and the dialog, so a coupon tap can report and close.
    recyclerView.adapter = CouponListAdapter(
        success,
        dialog,
        activity,
        list,
        activity,
        R.layout.recycler_item_pos_coupons, PUBLIC_IMAGE_LOADER, list
    )
    cancel.setOnClickListener(CouponDismissClickListener(dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

fun createPosCertificateList(
    activity: Activity,
    list: ArrayList<CertificateDetailBean>,
    isDouyin: Boolean = false,
    success: (list: ArrayList<CertificateDetailBean>) -> Unit = {}
) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pos_retificate_list, null)
    val dialog: AlertDialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
    val cancel: ImageView = view.findViewById(R.id.pos_cancel)
    val title: TextView = view.findViewById(R.id.dialog_title)
    val selectCl: ConstraintLayout = view.findViewById(R.id.pos_select_cl)
    val couponSelectAll: VelveVoImageState = view.findViewById(R.id.coupon_select_all)
    val confirm: Button = view.findViewById(R.id.confirm)
    title.text = if (isDouyin) "请选择抖音券" else "请选择快手券"
    val height = retScreenHeightPx() * 3 / 5
    val param: ViewGroup.LayoutParams = recyclerView.layoutParams
    param.height = height
    recyclerView.layoutParams = param
    recyclerView.layoutManager = LinearLayoutManager(activity)
    var adapter = CertificateListAdapter(
        couponSelectAll,
        list,
        activity,
        activity,
        R.layout.recycler_item_pos_cretificate, PUBLIC_IMAGE_LOADER, list
    )
    recyclerView.adapter = adapter
    // Flips every item to the opposite of the select-all icon's current state. The icon itself is
    // not changed here.
    selectCl.setOnClickListener {
        val isCheck = couponSelectAll.isIsCheck

        list.forEach {
            it.isSelect = !isCheck
        }
        adapter.notifyDataSetChanged()
    }
    // When the icon's checked state changes, every item gets that same state.
    couponSelectAll.setListener(object : VelveVoImageState.OnCheckedChangeListener {
        override fun onCheckedChanged(check: Boolean) {
            list.forEach {
                it.isSelect = check
            }
            adapter.notifyDataSetChanged()
        }
    })


    cancel.setOnClickListener(CertificateDismissClickListener(dialog))
    // The confirm listener gets isDouyin, the list, the dialog and success.
    confirm.setOnClickListener(CertificateConfirmClickListener(isDouyin, list, dialog, success))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}

/**
 * Sets the select-all icon to checked only when every item is selected. An empty list leaves flag
 * false, so the icon is checked.
 */
fun updateCouponBottomView(
    couponSelectAll: VelveVoImageState?,
    list: ArrayList<CertificateDetailBean>
) {
    var flag = false
    list.forEach {
        if (!it.isSelect) {
            flag = true
        }
    }
    if (flag) {
        // couponSelectAll must not be null; !! throws otherwise.
        couponSelectAll!!.setCheck(false)
    } else {
        couponSelectAll!!.setCheck(true)
    }
}

fun createPosReturnSettleList(
    activity: Activity,
    list: List<PosReturnSettleTypeBean>,
    type:String="1",
    success: () -> Unit = {}
) {

    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pos_return_settle_list, null)
    val dialog: AlertDialog = AlertDialog.Builder(activity).setView(view).create()
    // The fully qualified name selects the com.velvevo.pub.util function, not the unqualified
    // setCustomDialogAttributes used by the other dialogs here.
    com.velvevo.pub.util.setCustomDialogAttributes(dialog)
    val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
    val cancel: ImageView = view.findViewById(R.id.pos_cancel)
    recyclerView.layoutManager = LinearLayoutManager(activity)
    // The two toMutableList calls make two separate copies, so the adapter's field and its item
    // list are different lists holding the same beans.
    recyclerView.adapter = PosReturnSettleAdapter(
        type,
        activity,
        list.toMutableList(),
        activity,
        R.layout.recycler_item_pos_return_settle_list, PUBLIC_IMAGE_LOADER, list.toMutableList()
    )
    cancel.setOnClickListener(PosReturnSettleDismissListener(dialog))
    // There is no outside-touch setting here, so the window default applies.
    dialog.show()

}


/**
 * POS 购物车促销活动列表弹窗
 */
fun createPosCartPromotionList(
  context: Context,
  promotionList : MutableList<PosPromotionBean>,
  isJoinPromotion : Boolean,
  callback: () -> Unit
): Dialog {
  val layout = LayoutInflater.from(context).inflate(R.layout.dialog_pos_cart_promotion_list, null)
  val dialog = AlertDialog.Builder(context).setView(layout).create().also { setCustomDialogAttributes(it) }
  dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
  val recycler = layout.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
  val cancel = layout.findViewById<ImageView>(R.id.pos_cancel)
  val confirm = layout.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
  recycler.layoutManager = LinearLayoutManager(context)
  val adapter = PosCartPromotionAdapter(context, promotionList, context, R.layout.recycler_item_pos_cart_promotion, PUBLIC_IMAGE_LOADER,promotionList)
  recycler.adapter = adapter

  //点击关闭
  cancel.setOnClickListener(CreatePosCartPromotionListDismissListener(dialog))

  // Confirm is shown only when joining a promotion, but its listener is wired either way.
  if (isJoinPromotion){
    confirm.visibility = View.VISIBLE
  }else{
    confirm.visibility = View.GONE
  }
  //点击确定
  confirm.setOnClickListener(PosCartPromotionDismissClickListener(dialog,callback))
  dialog.setCanceledOnTouchOutside(false)
  dialog.show()
  return dialog
}

/**
 * POS 商品关联采购商品弹窗
 *
 * @param productId 赠品商品id，用于回显该商品已关联的商品
 */
fun createPosGiftConnectProList(
  context: Activity,
  productId: String = "",
  callback: () -> Unit = {}
): Dialog {
  val layout = LayoutInflater.from(context).inflate(R.layout.dialog_pos_gift_connect_pro, null)
  val dialog = AlertDialog.Builder(context).setView(layout).create().also { setCustomDialogAttributes(it, 0.9f) }
  dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
  val recycler = layout.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
  val cancel = layout.findViewById<ImageView>(R.id.pos_cancel)
  val confirm = layout.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
  val selectCl = layout.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.pos_select_cl)
  val selectIv = layout.findViewById<VelveVoImageState>(com.erp.qiyu.saas.R.id.pos_select_iv)
  val posGiftConnecttList: ArrayList<PosProduct> = arrayListOf()
  // 已选择的关联商品id列表(选卡时保存的)
  val selectGiftDiscountList: ArrayList<POSOrderDetailDiscountParams> = arrayListOf()
  // Candidates come from the shared posCartList. A cart line with child details contributes its
  // children; any other line contributes itself.
  posCartList.forEach {
    if (it.posOrderDetailVOList != null && it.posOrderDetailVOList.size > 0) {
      it.posOrderDetailVOList.forEach { posProduct -> posGiftConnecttList.add(posProduct) }
    } else {
      posGiftConnecttList.add(it)
      //纯赠商品并且只有一个productcode
      if (it.giftType == 1 && productId == it.productId  && it.giftDiscountList != null && it.giftDiscountList.size > 0) {
        // Earlier selections are collected only from top-level gift lines with giftType 1 whose
        // productId matches.
        selectGiftDiscountList.addAll(it.giftDiscountList)
      }
    }
  }

  // Counts the candidates that can be selected, those that are not giftType 1 and have no
  // promotionId, to tell when all are selected.
  var validPersNum = 0
  //待选关联商品列表
  posGiftConnecttList.forEach {
    // Every candidate's isSelected is reset, which changes the shared cart objects themselves.
    it.isSelected = false
    if (it.giftType != 1 && it.promotionId.isNullOrEmpty()){
      ++validPersNum
    }
  }

  // 回显示数据(已经选择的关联商品)
  val selectGiftConnectList = arrayListOf<POSOrderDetailDiscountParams>()
  // A saved selection is restored when a candidate has the same id and no promotionId.
  if(selectGiftDiscountList.size > 0){
    selectGiftDiscountList.forEach { params ->
      posGiftConnecttList.forEach { posProduct ->
        if (posProduct.id == params.id && posProduct.promotionId.isNullOrEmpty()) {
          posProduct.isSelected = true
          selectGiftConnectList.add(params)
        }
      }
    }
  }

  // Select-all is checked when the counts match; with no selectable candidates, 0 equals 0, so it
  // shows checked.
  val isSelectAll = validPersNum == selectGiftConnectList.size
  updateSelectAllView(isSelectAll,selectIv)

  //关联赠品初始化
  val selectListRef = Ref.ObjectRef<Any>().apply { element = selectGiftConnectList }
  val posListRef = Ref.ObjectRef<Any>().apply { element = posGiftConnecttList }
  // The adapter gets validPersNum in an IntRef, so it can compare the selection size with the
  // number of selectable candidates.
  val adapter = GiftConnectProductAdapter(context,productId, selectListRef,Ref.IntRef().apply { element = validPersNum },selectIv, posListRef, context, R.layout.recycler_item_pos_gift_connect_pro, PUBLIC_IMAGE_LOADER,posGiftConnecttList)
  recycler.layoutManager = LinearLayoutManager(context)
  recycler.addItemDecoration(LineLinearLayoutDecoration(color = R.color.customer_gray_2))
  recycler.adapter = adapter

  //点击关闭
  cancel.setOnClickListener(GiftConnectCloseListener(dialog))
  //点击确定
  confirm.setOnClickListener(GiftConnectConfirmListener(productId, selectListRef,dialog,callback))
  //点击全选
  selectCl.setOnClickListener(GiftConnectSelectAllClickListener(selectIv, posListRef, selectListRef,adapter))
  //点击全选
  selectIv.setListener(GiftConnectCheckedListener(posListRef, selectListRef, selectIv,adapter))
  dialog.setCanceledOnTouchOutside(false)
  dialog.show()
  return dialog
}

fun updateSelectAllView(
  isSelectAll: Boolean,
  posSelectAll: VelveVoImageState?
) {
  // The icon must not be null; !! throws otherwise.
  posSelectAll!!.setCheck(isSelectAll)
}

/**
 * Rebuilds the selection from scratch: every candidate gets isCheck, and when checking, each
 * selectable one is added. Unchecking leaves the selection list empty.
 */
fun updateSelectAll(
  posGiftConnecttList: ArrayList<PosProduct>,
  giftDiscountList: ArrayList<POSOrderDetailDiscountParams>,
  isCheck: Boolean,
  adapter1: CommonAdapter<PosProduct>?
) {
  giftDiscountList.clear()
  posGiftConnecttList.forEach {
    it.isSelected = isCheck
    // Only candidates without a promotion and not giftType 1 are added, matching the count made in
    // createPosGiftConnectProList.
    if (it.promotionId.isNullOrEmpty() && it.giftType != 1 && isCheck) {
      //选择品项后的关联的采购商品
      val giftDiscount = POSOrderDetailDiscountParams()
      giftDiscount.id = it.id
      giftDiscount.productCode = it.productCode
      giftDiscount.barCode = it.barCode
      // productData and productLock are copied only when productLock is non-empty, and uniqueCode
      // only when it is non-empty.
      if (!it.productLock.isNullOrEmpty()) {
        giftDiscount.productData = it.productData
        giftDiscount.productLock = it.productLock
      }
      if (!it.uniqueCode.isNullOrEmpty()) {
        giftDiscount.uniqueCode = it.uniqueCode
      }
      giftDiscountList.add(giftDiscount)
    }
    // notifyDataSetChanged runs once per candidate inside the loop. adapter1 must not be null.
    adapter1!!.notifyDataSetChanged()
  }
}

/**
 * Adds or removes one product's entry in the selection list according to isCheck. It adds only
 * when no entry exists and removes only when one does, so repeated calls with the same state
 * change nothing.
 */
fun updateSelect(
  t: PosProduct, isCheck: Boolean, list: ArrayList<POSOrderDetailDiscountParams>
) {
  //判断选中的商品是否存在
  var deleteIndex = -1
  // The index of the last entry with the same non-empty id is kept. An entry with a null or empty
  // id never matches, so it is never removed here.
  list.forEachIndexed { index, it ->
    if (!it.id.isNullOrEmpty() && t.id == it.id) {
      deleteIndex = index
    }
  }
  // Example: with the list [{id "5"}], checking id "7" adds a new entry, unchecking "5" removes
  // index 0, and checking "5" again once it is present does nothing.
  if (isCheck && deleteIndex == -1) {
    val giftDiscount = POSOrderDetailDiscountParams()
    giftDiscount.id = t.id
    giftDiscount.productCode = t.productCode
    giftDiscount.barCode = t.barCode
    if (!t.productLock.isNullOrEmpty()) {
      giftDiscount.productData = t.productData
      giftDiscount.productLock = t.productLock
    }
    if (!t.uniqueCode.isNullOrEmpty()) {
      giftDiscount.uniqueCode = t.uniqueCode
    }
    list.add(giftDiscount)
  } else if (!isCheck && deleteIndex != -1) {
    list.removeAt(deleteIndex)
  }
}

//键盘监听事件
class PosCardPwdEnterKeyListener(
        private val pwdEt: EditText,
        private val success: (String) -> Unit) : View.OnKeyListener{
    /**
     * On Enter ACTION_UP, a non-empty trimmed password goes to success and an empty one shows a
     * toast. Both cases consume the event, and the dialog is not closed.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            //处理事件
            val cardPwd = pwdEt.text.toString().trim()
            // The trimmed text is never null, so only the empty check matters.
            if(cardPwd != null && cardPwd.isNotEmpty()){
                success(cardPwd)
            }else{
                showToast("请输入密码")
            }
            // Every other key, and Enter ACTION_DOWN, returns false, so it is handled normally.
            return true
        }
        return false
    }
}

//取消点击事件
class PosCardPwdCancelListener(
        private val pwdEt: EditText,
        private val alertDialog: AlertDialog) : View.OnClickListener{
    /**
     * The field is emptied before the dialog closes, so its text is cleared when this button is
     * used.
     */
    override fun onClick(v: View?) {
        pwdEt.setText("")
        alertDialog?.dismiss()
    }
}

/**
 * POS卡密码校验弹窗
 */
fun checkPosCardPwdDialog(activity: Context, success: (String) -> Unit) {
    // When isDoubleClick() returns true, nothing is shown.
    if (isDoubleClick()) {
        return
    }
    val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_poscard_pwd_check, null)
    val dialog = AlertDialog.Builder(activity).setView(layout).create().also { it.setCustomDialogAttributes() }
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)

    val et_input = layout.findViewById<EditText>(R.id.dialog_input)
    //监听软键盘enter
    et_input.setOnKeyListener(PosCardPwdEnterKeyListener(et_input,success))

    layout.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener(PosCardPwdCancelListener(et_input,dialog))
    // The confirm listener gets the same field and success callback as the Enter listener, plus
    // the dialog.
    layout.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener(PosCardPwdConfirmListener(et_input,success,dialog))
    et_input.setFocusable(true)
    et_input.setFocusableInTouchMode(true)
    et_input.requestFocus()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    // The dialog is not returned, and outside touches follow the window default.
    dialog.show()
}


fun updateTotalAmount(context:Context,amount: String,amountTv: TextView) {
    // Formats the amount through formatMoney and writes it into the view.
    amountTv.text = formatMoney(context,amount)
}

/**
 * 创建进度提示弹窗
 */
fun createProgressBarDialog(activity: Activity, animRes: Int = 0,dialogName:String = "图片上传中"): Dialog {
    val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_store_attach_progressbar, null)
    val imageView = layout.findViewById<ImageView>(R.id.iv_dialog_network)
    val tv = layout.findViewById<TextView>(R.id.progress_name)
    tv.text = dialogName
    // An animRes of 0 falls back to PUBLIC_NETWORK_ANIM_RES.
    if (animRes != 0) {
        imageView.setBackgroundResource(animRes)
    } else {
        imageView.setBackgroundResource(PUBLIC_NETWORK_ANIM_RES)
    }
    (imageView.background as AnimationDrawable).start()
    // The dialog is returned unshown; the caller calls show() and dismiss().
    val dialog = AlertDialog.Builder(activity).setView(layout).create().also { it.setCustomDialogAttributes() }
    // Only names containing "支付" block outside touches; others keep the default. The back key
    // still cancels in both cases.
    if(dialogName.contains("支付")) {
        dialog.setCanceledOnTouchOutside(false)
    }
    return dialog
}

/**
 * 门店附件弹窗
 */
fun createStoreAttach(
        context: Context,
        title: String,
        bean: StoreAttachItemBean,
        isDownLoad: Boolean= false,
        delete: () -> Unit,
        download: () -> Unit):Dialog{

    val layout =LayoutInflater.from(context).inflate(R.layout.dialog_store_attach, null)
    val dialog = AlertDialog.Builder(context).setView(layout).create().also { it.setCustomDialogAttributes() }
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val tv_title = layout.findViewById<TextView>(R.id.dialog_title)
    val iv_close = layout.findViewById<ImageView>(R.id.attach_cancel)
    val attach_name = layout.findViewById<TextView>(R.id.attach_name)
    val attach_time = layout.findViewById<TextView>(R.id.attach_time)
    val attach_operator = layout.findViewById<TextView>(R.id.attach_operator)
    val fl_attach_delete = layout.findViewById<ConstraintLayout>(R.id.attach_delete)
    val fl_attach_download = layout.findViewById<ConstraintLayout>(R.id.attach_download)
    val tv_attach_download = layout.findViewById<TextView>(R.id.attach_download_tv)
    tv_title.text = title
    attach_name.text = bean.attachmentName
    attach_time.text = bean.createTime
    attach_operator.text = bean.createEmpName


    //点击关闭
    iv_close.setOnClickListener(StoreAttachCloseListener(dialog))
    //点击删除
    fl_attach_delete.setOnClickListener(StoreAttachDeleteListener(delete,dialog))
    //点击下载
    fl_attach_download.setOnClickListener(StoreAttachDownloadListener(download,dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

//关闭点击事件
class StoreAttachCloseListener(private val dialog: AlertDialog) : View.OnClickListener {
    /**
     * Only dismisses.
     */
    override fun onClick(v: View?) {
        dialog?.dismiss()
    }
}


//拒收
fun createPolySaleRefuseDialog(context: Context, list: MutableList<PolyReasonBean>, confirm: (code: String) -> Unit): Dialog{
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_poly_sale_refuse, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setBottomDialogAttributes(dialog)
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    // Maps each reason's index to its row view. A LinkedHashMap keeps insertion order, and it is
    // filled before any click can occur, so every click sees all rows.
    val map = linkedMapOf<Int, View>()
    val cancelView = view.findViewById<ImageView>(R.id.cancel)
    val confirmView = view.findViewById<TextView>(R.id.poly_confirm)
    val reasonLayout = view.findViewById<LinearLayout>(R.id.container)
    val other = view.findViewById<EditText>(R.id.other_reason) //原因描述
    list.forEachIndexed { index, data ->
        val reasonView = LayoutInflater.from(context).inflate(R.layout.dialog_poly_sale_refuse_reason, null)
        val allCl = reasonView.findViewById<ConstraintLayout>(R.id.reason_cl)
        val allIv = reasonView.findViewById<ImageView>(R.id.reason_iv)
        val reasonName = reasonView.findViewById<TextView>(R.id.reason_name)
        reasonName.text = data.reason.toString()
        // Each row's listener gets its index, reason, icon, the shared map, the full list, the
        // free-text field and the container, so one tap can update the other rows.
        allCl.setOnClickListener(PolySaleReasonClick(index, data, Ref.ObjectRef<ImageView>().apply { element = allIv }, context, map, list, Ref.ObjectRef<EditText>().apply { element = other }, reasonLayout))
        reasonLayout.addView(reasonView)
        map[index] = reasonView
    }
    cancelView.setOnClickListener(PolySaleRefuseDismiss(dialog))
    // The confirm listener gets the free-text field, the list and confirm, so the code passed to
    // confirm comes from there.
    confirmView.setOnClickListener(PolySaleRefuseConfirm(dialog, Ref.ObjectRef<EditText>().apply { element = other }, list, confirm))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**收银台导购列表*/
fun creatPosSaleEmpList(
    activity: Activity, posCashPresenter: PosCashPresenter, success: (posSaler: PosSalerInfoBean) -> Unit = PosSalerEmptyCallback
): Dialog {
    val saleEmpList = ArrayList<PosSalerInfoBean>()
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pos_cart_saleemp_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    // pageNum is shared by all listeners below: load-more increments it, while refresh, Enter and
    // the search button reset it to 1.
    var pageNum = 1
    val velveVoRecyclerView: VelveVoRecyclerView = view.findViewById(R.id.recycler)
    val cancelView = view.findViewById<ImageView>(R.id.cancle)
    val velveVoEditText = view.findViewById<VelveVoEditText>(R.id.et_search)
    val searchTv = view.findViewById<TextView>(R.id.saler_search)
    velveVoRecyclerView.recyclerView.layoutManager = LinearLayoutManager(activity)
    velveVoRecyclerView.recyclerView.addItemDecoration(LineLinearLayoutDecoration(color = R.color.color_dddddd))
    val posSalerAdapter = SaleEmpAdapter(
        success,
        activity,
        Ref.ObjectRef<ArrayList<PosSalerInfoBean>>().apply { element = saleEmpList },
        activity, R.layout.recycler_item_pos_saler_list, PUBLIC_IMAGE_LOADER, saleEmpList
    )
    //上拉加载更多
    velveVoRecyclerView.setAdapter(posSalerAdapter, LoadMoreWrapper.OnLoadMoreListener {
        pageNum++
        loadList(posCashPresenter, velveVoRecyclerView, saleEmpList, velveVoEditText.editText.text.toString(), pageNum, false, success)
    })
    velveVoRecyclerView.isEnabled = true
    //下拉刷新
    velveVoRecyclerView.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
        // A pull-to-refresh reloads page 1 with whatever is typed in the search field at that
        // moment.
        pageNum = 1
        loadList(posCashPresenter, velveVoRecyclerView, saleEmpList, velveVoEditText.editText.text.toString(), pageNum, false, success)
    })
    //回车搜索
    velveVoEditText.editText.setEnterListeners {
        pageNum = 1
        loadList(posCashPresenter, velveVoRecyclerView, saleEmpList, velveVoEditText.editText.text.toString(), pageNum, true, success)
    }
    //搜索按钮
    searchTv.setOnClickListener {
        pageNum = 1
        loadList(posCashPresenter, velveVoRecyclerView, saleEmpList, velveVoEditText.editText.text.toString(), pageNum, true, success)
    }
    //取消
    cancelView.setOnClickListener(SaleEmpDismissClick(dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    //初始加载导购列表
    loadList(posCashPresenter, velveVoRecyclerView,  saleEmpList, velveVoEditText.editText.text.toString(), pageNum,  true, SaleEmpSuccessWrapper(success))
    return dialog
}

//分页获取导购列表
fun loadList(
    posCashPresenter: PosCashPresenter, recycler: VelveVoRecyclerView,
    list: ArrayList<PosSalerInfoBean>, code: String, pageIndex: Int, isShowDialog: Boolean = true, success: (posSaler: PosSalerInfoBean) -> Unit){
    // Passes code, page and dialog flag to the presenter. The callback gets the page index, the
    // shared list and the recycler so it can apply the results.
    posCashPresenter.getPosSalerList(code, pageIndex, isShowDialog, LoadListCallback(pageIndex, success, list, recycler))
}

//收银台会员列表
fun creatPosMemberList(activity: Activity, list: MutableList<PosMemberInfoBean>, clickBack: (memberInfo: PosMemberInfoBean) -> Unit = PosMemberEmptyCallback): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pos_member_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    val velveVoRecyclerView: VelveVoRecyclerView = view.findViewById(R.id.recycler)
    val cancelView = view.findViewById<ImageView>(R.id.cancle)
    val velveVoEditText = view.findViewById<VelveVoEditText>(R.id.et_search)
    val searchTv = view.findViewById<TextView>(R.id.saler_search)
    velveVoRecyclerView.recyclerView.layoutManager = LinearLayoutManager(activity)
    velveVoRecyclerView.recyclerView.addItemDecoration(LineLinearLayoutDecoration(color = R.color.color_dddddd))
    // Shows a given list with no loading. The search views in the shared layout are left unused,
    // and the search row keeps its layout visibility.
    val posMemberAdapter = PosMemberAdapter(
        clickBack, dialog, activity, list,
        activity, R.layout.recycler_item_pos_member_list, PUBLIC_IMAGE_LOADER, list
    )
    velveVoRecyclerView.adapter = posMemberAdapter
    velveVoRecyclerView.isEnabled = true
    //取消
    cancelView.setOnClickListener(PosMemberDismissListener(dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

//会员列表，输入后搜索会员
fun creatPosSearchMemberList(
    activity: Activity,
    posCashPresenter: PosCashPresenter,
    clickBack: (memberInfo: PosMemberInfoBean) -> Unit = SearchMemberNoop
): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pos_member_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    val memberList = arrayListOf<PosMemberInfoBean>()
    val memberListRef = Ref.ObjectRef<ArrayList<PosMemberInfoBean>>().apply { element = memberList }
    // The search button's listener gets the page number in an IntRef starting at 1. The Enter
    // listener is not given a page.
    val pageNum = 1
    val velveVoRecyclerView: VelveVoRecyclerView = view.findViewById(R.id.recycler)
    val cancelView = view.findViewById<ImageView>(R.id.cancle)
    val searchLayout = view.findViewById<ConstraintLayout>(R.id.pos_search_cl) //显示搜索框
    // This variant shows the search row, which creatPosMemberList leaves at its layout visibility.
    searchLayout.visibility = View.VISIBLE
    val velveVoEditText = view.findViewById<VelveVoEditText>(R.id.et_search)
    val searchTv = view.findViewById<TextView>(R.id.saler_search)
    velveVoRecyclerView.recyclerView.layoutManager = LinearLayoutManager(activity)
    velveVoRecyclerView.recyclerView.addItemDecoration(LineLinearLayoutDecoration(color = R.color.color_dddddd))
    val posMemberAdapter = PosMemberAdapter(
        clickBack, dialog, activity, memberList,
        activity, R.layout.recycler_item_pos_member_list, PUBLIC_IMAGE_LOADER, memberList
    )
    velveVoRecyclerView.adapter = posMemberAdapter
    velveVoRecyclerView.isEnabled = true
    //回车搜索
    velveVoEditText.editText.setEnterListeners(SearchMemberSearchAction(velveVoEditText, posCashPresenter, memberListRef, velveVoRecyclerView))
    //搜索按钮
    searchTv.setOnClickListener(SearchMemberClickListener(Ref.IntRef().apply { element = pageNum }, velveVoEditText, posCashPresenter, memberListRef, velveVoRecyclerView))
    //取消
    cancelView.setOnClickListener(SearchMemberDismissClick(dialog))
    //默认触发弹起键盘
    velveVoEditText.editText.isFocusable = true
    velveVoEditText.editText.isFocusableInTouchMode = true
    velveVoEditText.editText.requestFocus()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**全单折扣,优惠金额*/
fun createPosAllRateDialog(
    context: Context, minDiscountRate: Double, maxDiscountRate: Double, totalAmount: String, callBack: (value: String) -> Unit = {}
): Dialog {//最低折扣 最高折扣 订单总金额 确认后返回的方法
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_cart_discount, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    com.velvevo.pub.util.setCustomDialogAttributes(dialog)
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    // isM is true while the amount watcher writes the rate field, and isMoney is true while the
    // rate watcher writes the amount field. Each watcher skips its work while the other's flag is
    // set, so the two fields do not update each other in a loop.
    var isM = false //是否是投放金额
    var isMoney = false //是否是投放折扣
    // The last value a watcher computed. A change equal to it is ignored.
    var inputValue = ""
    val zero = DecimalFormat("0.00")
    val discountRateView = view.findViewById<EditText>(R.id.price_rate) //折扣
    val discountAmountView = view.findViewById<EditText>(R.id.total_amount) //优惠金额
    val discountRangeView = view.findViewById<TextView>(R.id.discount_range) //折扣范围
    //折扣
    discountRateView.addTextChangedListener(DecimalInputTextWatcher(discountRateView, 6, 2
    ) { s ->
        if (!isM) {
            // setText below triggers the amount watcher at once; it sees isMoney set, does
            // nothing, and clears isM.
            isMoney = true
            if (inputValue == s) {
                isMoney = false
                return@DecimalInputTextWatcher
            }
            if (s.isBlank()) {
                discountAmountView.setText("")
                inputValue = ""
                isMoney = false
                return@DecimalInputTextWatcher
            }
            // amount = total x (rate / 100, cut down to 2 places). Total "200" with rate "85"
            // gives 0.85, then 170.00. Rate "12.5" gives 0.125 cut to 0.12, then 24.00.
            val discountAmount = totalAmount.toBigDecimal().multiply(
                s.toBigDecimal().divide(100.toBigDecimal(), 2, RoundingMode.DOWN)
            )
            inputValue = discountAmount.setScale(2, RoundingMode.DOWN).toString()
            discountAmountView.setText(zero.format(discountAmount.setScale(2, RoundingMode.DOWN)))
            discountAmountView.setSelection(discountAmountView.text.toString().count())
        }
        isMoney = false
    })
    //折扣金额
    discountAmountView.addTextChangedListener(
        DecimalInputTextWatcher(discountAmountView, 6, 2
        ) { s ->
            if (!isMoney) {
                isM = true
                if (inputValue == s) return@DecimalInputTextWatcher
                if (s.isBlank()) {
                    discountRateView.setText("")
                    inputValue = ""
                    return@DecimalInputTextWatcher
                }
                // rate = amount / total, cut down to 6 places, times 100, cut to 3 significant
                // digits. 170 of 200 gives 85.0, shown as "85.00". 1 of 3 gives 33.3. A total of
                // "0" makes divide throw ArithmeticException.
                val discountRate = s.toBigDecimal().divide(
                    totalAmount.toBigDecimal(), 6, RoundingMode.DOWN
                ).multiply(
                    100.toBigDecimal(), MathContext(3, RoundingMode.DOWN)
                )
                // inputValue keeps the unformatted "85.0" while the field shows "85.00". The rate
                // watcher that setText triggers is skipped anyway, because isM is set.
                inputValue = discountRate.toString()
                discountRateView.setText(zero.format(discountRate))
                discountRateView.setSelection(discountRateView.text.toString().count())
            }
            isM = false
        }
    )
    // Shown as given by Double.toString: 80.0 and 100.0 give "80.0%~100.0%".
    discountRangeView.text = minDiscountRate.toString() + "%~" + maxDiscountRate + "%"
    val cancel = view.findViewById<TextView>(R.id.dialog_cancel)
    val cancel1 = view.findViewById<ImageView>(R.id.dialog_cancel1)
    //清空数据
    cancel.setOnClickListener(PosAllRateCancelClickListener(discountRateView, discountAmountView, dialog))
    cancel1.setOnClickListener(PosAllRateDismissClickListener(discountRateView, discountAmountView, dialog))
    // The last argument is a lambda, so the listener reads inputValue at click time rather than at
    // construction.
    view.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener (PosAllRateConfirmClickListener(discountRateView, minDiscountRate, maxDiscountRate, discountAmountView, dialog, callBack, { inputValue }))
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}


/**
 * 门店按单寄存和餐位
 */
fun createStoreUpCheckDialog(context: Context, title: String, callBack: (memberCode: String, check: String, dialog: Dialog) -> Unit):
        Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_check_order, null)
    val dailog = AlertDialog.Builder(context).setView(view).create()
    setCustomDialogAttributes(dailog)
    dailog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val memberAreaTv = view.findViewById<TextView>(R.id.select_member_code)
    val posAreaTv = view.findViewById<TextView>(R.id.select_pos_code)
    val inputContentEt = view.findViewById<VelveVoEditText>(R.id.input_content)
    val dialogCancel = view.findViewById<ImageView>(R.id.dialog_cancel)
    val dialogConfirm = view.findViewById<TextView>(R.id.dialog_confirm)
    val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
    if (title.isNotEmpty()) {
        dialogTitle.text = title
        // For any title other than "按单寄存", the second tab is labelled "寄存单号". Its hint and error
        // text use the table-number wording, because those check the title.
        if (title != "按单寄存") {
            posAreaTv.text = "寄存单号"
        }
    }

    //member 表示会员编号，pos 表示寄存单号或餐位号码
    var type = "member"
    val inputEditText = inputContentEt.editText

    inputEditText.hint = "请输入会员编号"
    dialogCancel.setOnClickListener(StoreUpCheckCancelListener(inputContentEt, dailog))
    inputEditText.addTextChangedListener(DefaultTextWatcher({
        // selectInputBox(false) runs on every change. The hint is restored only when the field
        // becomes empty.
        inputContentEt.selectInputBox(false)
        //内容清空后按当前类型恢复提示
        if (inputContentEt.editText.text.isEmpty()) {
            inputContentEt.editText.hint = when {
                type == "member" -> "请输入会员编号"
                title == "按单寄存" -> "请输入寄存单号"
                else -> "请输入餐位号码"
            }
        }
    }))
    memberAreaTv.setOnClickListener {
        type = "member"
        inputContentEt.requestFocusAutoInputBox(true, true)
        inputEditText.hint = "请输入会员编号"
        memberAreaTv.background = context.getDrawable(R.drawable.shape_stroke10_color_main)
        posAreaTv.background = context.getDrawable(R.drawable.shape_stroke10_color_979799)
    }
    posAreaTv.setOnClickListener {
        type = "pos"
        if (title == "按单寄存") {
            inputEditText.hint = "请输入寄存单号"
        } else {
            inputEditText.hint = "请输入餐位号码"
        }
        inputContentEt.requestFocusAutoInputBox(true, true)
        memberAreaTv.background = context.getDrawable(R.drawable.shape_stroke10_color_979799)
        posAreaTv.background = context.getDrawable(R.drawable.shape_stroke10_color_main)
    }

    // Untrimmed text goes to callBack with the type and the dialog. The dialog is not closed here,
    // so callBack decides when to close it.
    dialogConfirm.setOnClickListener {
        val memberCode = inputContentEt.editText.text.toString()
        if (memberCode.isEmpty()) {
            val tips = when {
                type == "member" -> "请输入会员编号"
                title == "按单寄存" -> "请输入寄存单号"
                else -> "请输入餐位号码"
            }
            Toast.makeText(inputContentEt.context, tips, Toast.LENGTH_SHORT).show()
        } else {
            callBack(memberCode, type, dailog)
        }
    }
    //弹出时显示软键盘
    dailog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dailog.setCanceledOnTouchOutside(false)
    dailog.show()
    return dailog
}

/**
 * 修改发货单线路
 *
 * @return 返回dialog
 */
fun changeDispatchRoute(activity: Activity, subOrderIdSize: Int, list: MutableList<DispatchRouteBean>, callback: (routeCode: String) -> Unit = {}): Dialog {
    val context = activity as Context
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_dispatch_route_item, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setBottomDialogAttributes(dialog)
    val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val selectRouteTv = view.findViewById<TextView>(R.id.select_route)
    val dismissImageView = view.findViewById<ImageView>(R.id.route_cancle)
    val cancleTextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.cancle)
    val confirmTextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.confirm)
    // The count shows how many dispatch orders the chosen route will apply to.
    selectRouteTv.text = "已选择${subOrderIdSize}个发货单，请选择线路："
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(isDrawBottomLine = true, color = R.color.color_dddddd))
    // list is both an adapter field and the item list. The confirm listener gets the same list, so
    // it reads the selection the adapter marks.
    val dispatchRouteAdapter = ChangeDispatchRouteAdapter(list, activity, context, R.layout.recycler_item_dispatch_route_change, PUBLIC_IMAGE_LOADER, list)
    recyclerView.adapter = dispatchRouteAdapter
    //取消关闭对话框
    dismissImageView.setOnClickListener(ChangeDispatchRouteCloseClickListener(activity, dialog))
    cancleTextView.setOnClickListener(ChangeDispatchRouteCancelClickListener(activity, dialog))
    //保存数据
    confirmTextView.setOnClickListener(ChangeDispatchRouteConfirmClickListener(list, activity, callback, dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * 司机绑定车辆
 *
 * @return 返回dialog
 */
fun getRouteDrivers(activity: Activity, dcAllPresenter: DcAllPresenter, callback: (driverNo: String, driverName: String) -> Unit): Dialog {
    val context = activity as Context
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_dispatch_drivers_item, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setBottomDialogAttributes(dialog)
    val driverList = mutableListOf<TaskDriverBean>()
    val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val dismissImageView = view.findViewById<ImageView>(R.id.route_cancle)
    val iconEmpty = view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.base_empty)
    val inputEditText = view.findViewById<EditText>(R.id.input_content)
    val searchTextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.search_tv)
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(isDrawBottomLine = true, color = R.color.color_dddddd))
    //初次进来就列表赋值
    val routeDriverAdapter = RouteDriversAdapter(activity, dialog, callback, Ref.ObjectRef<MutableList<TaskDriverBean>>().apply { element = driverList }, context, R.layout.recycler_item_dispatch_driver_cars, PUBLIC_IMAGE_LOADER, driverList)
    recyclerView.adapter = routeDriverAdapter
    //初始化的时候只有有一次请求
    getDriversList(dcAllPresenter, "", "") {
        driverList.clear()
        driverList.addAll(it)
        // An empty result shows the empty icon. The list is made INVISIBLE, not GONE, so it keeps
        // its space.
        if (driverList.size == 0) {
            iconEmpty.visibility = View.VISIBLE
            recyclerView.visibility = View.INVISIBLE
        } else {
            iconEmpty.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
        routeDriverAdapter.notifyDataSetChanged()
    }
    //搜索司机名称
    searchTextView.setOnClickListener {
        //搜索条件：纯数字按编码搜索，否则按名称搜索，内容为空时不限条件
        var condition = ""
        val vehicleInputContent = inputEditText.text.toString()
        if (vehicleInputContent.isNotEmpty()) {
            // Regex.matches needs the whole text to be digits: "123" searches by code, and "A12"
            // by name. Empty text sends an empty condition and value.
            condition = if (Regex("\\d+").matches(vehicleInputContent)) "code" else "name"
        }
        /*搜索司机列表*/
        getDriversList(dcAllPresenter, searchCondition = condition, searchValue = vehicleInputContent) {
            driverList.clear()
            driverList.addAll(it)
            if (driverList.size == 0) {
                iconEmpty.visibility = View.VISIBLE
                recyclerView.visibility = View.INVISIBLE
            } else {
                iconEmpty.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
            routeDriverAdapter.notifyDataSetChanged()
        }
    }
    //取消关闭对话框
    dismissImageView.setOnClickListener(RouteDriversCloseListener(activity, dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}


fun setSuborderCellProducts(activity: Activity,
                                    dcPickCellBean: DcPickCellBean,callback: (DcPickCellBean,String)->Unit): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_dc_suborder_cell_all_products_item,null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    // Here the animation is set before setBottomDialogAttributes, the reverse of the order used by
    // the other builders.
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    dialog.setBottomDialogAttributes()
    val cells_tv = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.cell_code)
    val stock_qty = view.findViewById<TextView>(R.id.cell_stock_qty)
    val packed_qty = view.findViewById<TextView>(R.id.cell_packed_qty)
    val periodKey = view.findViewById<TextView>(R.id.cell_stock_periodKey)
    val input = view.findViewById<EditText>(R.id.input)
    cells_tv.text = dcPickCellBean.stockCellCode
    stock_qty.text=dcPickCellBean.stockQty
    // An empty or null period key shows "-".
    periodKey.text=if(dcPickCellBean.periodKey.isNullOrEmpty()) "-" else {dcPickCellBean.periodKey}
    val cancle = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.cancle)
    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val confirm = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.confirm)
    recycler.layoutManager = LinearLayoutManager(activity)
    val decoration = LineLinearLayoutDecoration(color = R.color.color_dddddd)
    recycler.addItemDecoration(decoration)
    // The adapter gets the packed-quantity label, so it can refresh the total with
    // updateDcCellProduct.
    recycler.adapter = CellProductAdapter(packed_qty,dcPickCellBean,activity,activity,R.layout.recycler_item_dc_suborder_cell_products_all, PUBLIC_IMAGE_LOADER,dcPickCellBean.cellProducts)
    //默认展示总已拣数量
    //获取商品总已拣数量
    updateDcCellProduct(packed_qty,dcPickCellBean.cellProducts)
    cancle.setOnClickListener(SetSuborderCellProductsDismissListener(activity,dialog))
    // The confirm listener gets the same bean the adapter edits, so confirm sees the quantities
    // entered in the list.
    confirm.setOnClickListener(SuborderCellProductsConfirmListener(dcPickCellBean,activity,callback,dialog))
    //配置输入框
    input.isFocusable = true
    input.isFocusableInTouchMode = true
    input.requestFocus()
    input.selectAll()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * Adds up each product's totalPackedQtyForCache, treating null or empty as 0, and writes the sum.
 * "1.50", "" and "2" give "3.50".
 */
fun updateDcCellProduct(cellPackedQtyTv:TextView?,cellProducts:List<DcPickCellProductBean>){
    var cellPackedQty=BigDecimal("0")
    cellProducts.forEach {
        val totalPackedQtyForCache = if(it.totalPackedQtyForCache.isNullOrEmpty()){"0"}else{it.totalPackedQtyForCache}
        // BigDecimal keeps the largest scale among the numbers added. A non-numeric value makes
        // its constructor throw.
        cellPackedQty=cellPackedQty.add(BigDecimal(totalPackedQtyForCache))
    }
    // The label must not be null; !! throws otherwise.
    cellPackedQtyTv!!.text=cellPackedQty.toString()
}

fun generateTaskDialog(activity: Activity,subOrderIdSize:Int,carsMap:LinkedHashMap<String,String>,driversMap:LinkedHashMap<String,String>,
                               routeName:String,dcAllPresenter: DcAllPresenter,callback: (String, String, String, String, String) -> Unit): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_dispatch_generate_task,null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    //配送任务编码
    val taskCode = view.findViewById<VelveVoEditText>(R.id.task_code)
    //配送任务名称
    val taskName = view.findViewById<VelveVoEditText>(R.id.task_name)
    //配送路线
    val route = view.findViewById<TextView>(R.id.task_route)
    //选择车辆
    val carNumber = view.findViewById<TextView>(R.id.task_car)
    //选择司机
    val diver = view.findViewById<TextView>(R.id.task_driver)
    //任务描述
    val taskDescription = view.findViewById<VelveVoEditText>(R.id.discription_name)
    //配送车辆id
    val carId = Ref.ObjectRef<String?>()
    // Car and driver ids start empty. The picker listeners write the chosen id into these Refs,
    // and the submit listener reads the same Refs.
    carId.element = ""
    val driveId = Ref.ObjectRef<String?>()
    driveId.element = ""
    // initFilterEditText(true) is applied to the three free-text fields.
    taskCode.initFilterEditText(true)
    taskName.initFilterEditText(true)
    taskDescription.initFilterEditText(true)
    view.findViewById<TextView>(R.id.task_code_tv).AddColorTag("配送任务编码：")
    view.findViewById<TextView>(R.id.task_name_tv).AddColorTag("配送任务名称：")
    view.findViewById<TextView>(R.id.task_car_tv).AddColorTag("配送车辆：")
    view.findViewById<TextView>(R.id.task_driver_tv).AddColorTag("配送司机：")
    dialog.setBottomDialogAttributes()
    val cancle = view.findViewById<ImageView>(R.id.route_cancle)

    val cancle_tv = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.cancle)
    val confirm = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.confirm)
    route.text=routeName
    // Each picker gets the presenter, its id Ref and its label, so a choice can set both the id
    // and the shown text.
    carNumber.setOnClickListener(TaskCarPickerListener(activity,dcAllPresenter,carId,Ref.ObjectRef<TextView>().apply { element = carNumber }))
    diver.setOnClickListener(TaskDriverPickerListener(activity,dcAllPresenter,driveId,Ref.ObjectRef<TextView>().apply { element = diver }))
    cancle.setOnClickListener(TaskDialogCloseListenerA(activity,dialog))
    cancle_tv.setOnClickListener(TaskDialogCloseListenerB(activity,dialog))
    // The submit listener reads the three fields and two ids through Refs, and gets callback and
    // the dialog.
    confirm.setOnClickListener(TaskSubmitListener(Ref.ObjectRef<VelveVoEditText?>().apply { element = taskCode },Ref.ObjectRef<VelveVoEditText?>().apply { element = taskName },Ref.ObjectRef<VelveVoEditText?>().apply { element = taskDescription },carId,driveId,activity,callback,dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

fun createQrCodeUrlDialog(context: Context,dcAllPresenter: DcAllPresenter,amount: String,id: String="",qrcodeUrl:String,successCallback:()->Unit): Dialog {
    val root = LayoutInflater.from(context).inflate(R.layout.dialog_dc_pay_scan,null)
    val dialog = AlertDialog.Builder(context).setView(root).create()
    dialog.setCustomDialogAttributes()
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val cancle = root.findViewById<ImageView>(R.id.external_dialog_cancle)
    val resultIm = root.findViewById<ImageView>(R.id.eternal_scan)
    val save = root.findViewById<TextView>(R.id.external_save)
    val resultAmount = root.findViewById<TextView>(com.erp.qiyu.saas.R.id.external_amount)
    val des = root.findViewById<TextView>(com.erp.qiyu.saas.R.id.external_description)
    val store = root.findViewById<TextView>(R.id.external_store)
    val layout = root.findViewById<ConstraintLayout>(R.id.scan_save_cl)
    resultAmount.text="￥".plus(amount)
    //显示二维码
    PUBLIC_IMAGE_LOADER.showImage(context,resultIm,qrcodeUrl)
    //轮询二维码是否被支付
    var times = 0
    // The no-argument Handler binds to the calling thread's Looper, so this must be built on a
    // thread that has one.
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The response arrives in the callback, after handleMessage has already returned. Code
            // "0" closes the dialog and runs successCallback.
            dcAllPresenter.getDcBanlance(id) { code, errMsg, obj ->
                if (code == "0") {
                    dialog.dismiss()
                    successCallback()
                } else {
                    // On a failure with times already above 10, or once the dialog is closed, no
                    // new message is queued, which ends polling. From then on an outside touch may
                    // close the dialog.
                    if(times>10 || !dialog.isShowing){
                        dialog.setCanceledOnTouchOutside(true)
                        return@getDcBanlance
                    }
                    // Any queued poll is removed before the next one is queued, so at most one is
                    // pending at a time.
                    removeMessages(0)
                    times=times.plus(1)
                    // The first query runs at once and each failure waits 10000 ms. The twelfth
                    // failure sees times 11, so at most 12 queries run, the last about 110 s after
                    // the first.
                    sendEmptyMessageDelayed(0, 10000)
                }
            }
        }
    }
    handler.sendEmptyMessage(0)

    // The cancel listener gets the poll handler, so it can stop polling before closing.
    cancle.setOnClickListener(QrCodeUrlCancelListener(Ref.ObjectRef<Handler>().apply { element = handler }, dialog))
    save.setOnClickListener(QrCodeUrlShareListener(layout,context))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

fun createNetworkDialogs(activity: Activity): Dialog {
    val root = LayoutInflater.from(activity).inflate(R.layout.dialog_network,null)
    val dialog = AlertDialog.Builder(activity).setView(root).create()
    // setCancelable(false) also blocks the back key, so only code can close this dialog. It is
    // returned unshown.
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    val window = dialog?.window!!
    // requestFeature throws once the content is installed, so this must run before show().
    window.requestFeature(Window.FEATURE_NO_TITLE)
    /**设置外边距无效**/
    window.decorView.setPadding(0,0,0,0)
    window.setBackgroundDrawableResource(android.R.color.transparent)
    return dialog
}

/**
 * Sizes a centred dialog to widthRate of the screen width with wrap-content height: 1080 px at 0.8
 * gives 864. Call it before show(), because of requestFeature.
 */
fun setCustomDialogAttributes(dialog: Dialog,widthRate:Float=0.8f): Window {
    val window = dialog.window!!
    window.requestFeature(Window.FEATURE_NO_TITLE)
    /**设置外边距无效**/
    window.decorView.setPadding(0,0,0,0)
    val outMetrics = Point()
    window.windowManager.defaultDisplay.getSize(outMetrics)
    val attributes = window.attributes
    attributes.width = (outMetrics.x*widthRate).toInt()
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
    window.attributes = attributes
    // A transparent window background lets the layout's own shape and corners show.
    window.setBackgroundDrawableResource(android.R.color.transparent)
    return window
}

/**
 * Full width, wrap-content height, pinned to the top edge. The bottom-style animation set here can
 * be replaced by a later setWindowAnimations call, as createNotification does.
 */
fun setTopDialogAttributes(dialog: Dialog){
    val window = dialog.window!!
    window.requestFeature(Window.FEATURE_NO_TITLE)
    /**设置外边距无效**/
    window.decorView.setPadding(0,0,0,0)
    val attributes = window.attributes
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
    window.attributes = attributes
    window.setBackgroundDrawableResource(android.R.color.transparent)
    window.setGravity(Gravity.TOP)
    window.setWindowAnimations(R.style.PubDialogStyle_Bottom)//弹出动画
}
