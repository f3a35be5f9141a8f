package com.erp.aiqin.aiqin.util

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.DetailBean
import com.velvevo.business.erp.StoragePresenter
import com.velvevo.business.erp.StorageProPeroidBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.R
import java.util.ArrayList

fun createStorageProductInfo(
    context: Context,
    bean: DetailBean,
    bizCategory: String,
    storagePresenter: StoragePresenter
): Dialog {
    // Inflating with a null parent means the layout root's own layout params are not applied.
    val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_storage_product_info, null)
    val alertDialog = AlertDialog.Builder(context)
            .setView(dialog)
            .create()
    alertDialog.setCustomDialogAttributes()
    alertDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val cancel = dialog.findViewById<ImageView>(R.id.attach_cancel)
    val product_code = dialog.findViewById<TextView>(com.erp.qiyu.saas.R.id.product_code)
    val product_name = dialog.findViewById<TextView>(R.id.product_name)
    val product_spec = dialog.findViewById<TextView>(R.id.product_spec)
    val product_unit = dialog.findViewById<TextView>(R.id.product_unit)
    val product_gift = dialog.findViewById<TextView>(R.id.product_gift)
    val product_gift_tv = dialog.findViewById<TextView>(R.id.product_gift_tv)
    val product_period = dialog.findViewById<TextView>(R.id.product_period)
    val product_period_tv = dialog.findViewById<TextView>(R.id.product_period_tv)
    val product_price = dialog.findViewById<TextView>(com.erp.qiyu.saas.R.id.product_price)
    val product_price_tv = dialog.findViewById<TextView>(R.id.product_price_tv)
    val product_period_click = dialog.findViewById<TextView>(R.id.product_period_click)
    val product_order_qty = dialog.findViewById<TextView>(R.id.product_order_qty)
    val product_order_qty_tv = dialog.findViewById<TextView>(R.id.product_order_qty_tv)
    val product_order_receipt_qty = dialog.findViewById<TextView>(R.id.product_order_receipt_qty)
    val product_order_receipt_qty_tv = dialog.findViewById<TextView>(R.id.product_order_receipt_qty_tv)
    val product_real_qty = dialog.findViewById<TextView>(R.id.product_real_qty)
    val product_real_qty_tv = dialog.findViewById<TextView>(R.id.product_real_qty_tv)
    val product_input_qty_tv = dialog.findViewById<TextView>(R.id.product_input_qty_tv)
    val product_input_qty = dialog.findViewById<TextView>(R.id.product_input_qty)
    val product_input_date_tv = dialog.findViewById<TextView>(R.id.product_input_date_tv)
    val product_input_date = dialog.findViewById<TextView>(R.id.product_input_date)

    // The price row is hidden whenever allowCheckEntryPrice is true, and that flag counts as true
    // when it has never been stored. Only when it is false does the supply order type decide.
    if (getSharedPreBoolean("allowCheckEntryPrice", true)){
        product_price_tv.visibility = View.GONE
        product_price.visibility = View.GONE
    }else{
        // Only supplyOrderType "1" hides the price. Null, empty or any other value shows it.
        if (!bean.supplyOrderType.isNullOrEmpty() && bean.supplyOrderType == "1"){
            product_price_tv.visibility = View.GONE
            product_price.visibility = View.GONE
        }else{
            product_price_tv.visibility = View.VISIBLE
            product_price.visibility = View.VISIBLE
        }
    }

    //商品规格
    product_spec.text = bean.spec
    //商品单位
    product_unit.text = bean.unit
    // The input quantity and date rows start hidden. Only categories "3" and "5" turn them back on
    // below.
    product_input_qty_tv.visibility = View.GONE
    product_input_qty.visibility = View.GONE
    product_input_date_tv.visibility = View.GONE
    product_input_date.visibility = View.GONE
    if (bizCategory == "1") {
        product_gift.visibility = View.VISIBLE
        product_gift_tv.visibility = View.VISIBLE
        product_period.visibility = View.VISIBLE
        product_period_tv.visibility = View.VISIBLE
        product_order_receipt_qty.visibility = View.VISIBLE
        product_order_receipt_qty_tv.visibility = View.VISIBLE
        product_real_qty.visibility = View.VISIBLE
        product_real_qty_tv.visibility = View.VISIBLE
        //赠品类型
        product_gift.text = bean.giftType
        //实到数量（订单）
        product_order_receipt_qty.text = bean.receiptQty
        //实到数量（验收）
        product_real_qty.text = bean.receiptQty

        // periodKey is written after producePeriod, so it wins when both are set. When both are
        // null or empty, the period keeps whatever text the layout gives it.
        if (!bean.producePeriod.isNullOrEmpty() || !bean.periodKey.isNullOrEmpty()) {
            if (!bean.producePeriod.isNullOrEmpty()){
                product_period.text = bean.producePeriod
            }
            if (!bean.periodKey.isNullOrEmpty()){
                product_period.text = bean.periodKey
            }
        }
        // The period picker link is changed only when isProducePeriod is true. Otherwise it keeps
        // its layout visibility and has no click handler.
        if (bean.isProducePeriod){
            product_period_click.visibility = View.VISIBLE
            product_period_click.setOnClickListener {
                // The bean is passed along so the chosen period can be tied back to this product.
                storagePresenter.queryDateStocksList(bean.supplierCode, bean.productCode, context, bean)
            }
        }
    } else {
        product_gift_tv.visibility = View.GONE
        product_gift.visibility = View.GONE
        product_period_tv.visibility = View.GONE
        product_period.visibility = View.GONE
        product_order_receipt_qty.visibility = View.GONE
        product_order_receipt_qty_tv.visibility = View.GONE
        product_real_qty.visibility = View.GONE
        product_real_qty_tv.visibility = View.GONE
        if (bizCategory == "3" || bizCategory == "5") {
            product_input_qty_tv.visibility = View.VISIBLE
            product_input_qty.visibility = View.VISIBLE
            product_input_date_tv.visibility = View.VISIBLE
            product_input_date.visibility = View.VISIBLE
            //价格
            product_price_tv.text = "含税单价："
            //入库数量
            product_input_qty.text = bean.inputQty
            //入库日期
            product_input_date.text = bean.inputDate
        }
    }
    // Categories "3" and "5" read name, code and impTotalQty. Every other category reads
    // productName and productCode instead.
    if (bizCategory == "3" || bizCategory == "5") {
        //价格
        product_price_tv.text = "含税单价："
        //商品名称
        product_name.text = bean.name
        //商品价格
        product_price.text = bean.price
        //商品数量
        product_order_qty.text = bean.impTotalQty
        //商品编码
        product_code.text = bean.code
    } else {
        // Category "1" shows the unit price and orderQty. Any category other than "1", "3" or "5"
        // relabels both rows as purchase figures and shows taxAmount and transferQty.
        if (bizCategory == "1") {
            //价格
            product_price_tv.text = "价格："
            //商品价格
            product_price.text = bean.price
            //订单数量
            product_order_qty.text = bean.orderQty
            //商品编码
            product_code.text = bean.productCode
        }else{
            //价格
            product_price_tv.text = "购入金额："
            //订单数量
            product_order_qty_tv.text = "购入数量："
            //商品价格
            product_price.text = bean.taxAmount
            //订单数量
            product_order_qty.text = bean.transferQty
            //商品编码
            product_code.text = bean.productCode
        }
        //商品名称
        product_name.text = bean.productName
    }
    cancel.setOnClickListener {
        alertDialog.dismiss()
    }
    // The dialog is already showing when it is returned. Callers only need to keep it if they want
    // to dismiss it later.
    alertDialog.show()
    return alertDialog
}

fun createStorageProductPeriodList(context: Context, list: ArrayList<StorageProPeroidBean>): Dialog {
    val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_storage_pro_period, null)
    val alertDialog = AlertDialog.Builder(context)
            .setView(dialog)
            .create()
    alertDialog.setCustomDialogAttributes()
    alertDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val recycler = dialog.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val posCancel = dialog.findViewById<ImageView>(R.id.pos_cancel)
    recycler.layoutManager = LinearLayoutManager(context)
    // The same list instance is handed to the adapter for both list arguments.
    recycler.adapter = StorageProductPeriodAdapter(context, list, context, R.layout.recycler_item_storage_period, PUBLIC_IMAGE_LOADER, list)
    posCancel.setOnClickListener {
        alertDialog.dismiss()
    }
    alertDialog.show()
    return alertDialog
}

/* 保密形式通用dialog */
fun createSecretDialog(context: Context, cancel: View.OnClickListener? = null,confirm: View.OnClickListener? = null): Dialog {
    val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_secret, null)
    val alertDialog = AlertDialog.Builder(context)
        .setView(dialog)
        .create()
    alertDialog.setCustomDialogAttributes()
    alertDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val content = dialog.findViewById<TextView>(R.id.dialog_content)
    setPolicySpannableString(context, content, context.getString(R.string.dialog_secret_content))
    val reject = dialog.findViewById<TextView>(R.id.secret_reject)
    val policy = dialog.findViewById<TextView>(R.id.dialog_policy)
    val userAgreement = dialog.findViewById<TextView>(R.id.dialog_user_agreement)
    val protocolCheck = dialog.findViewById<VelveVoImageState>(com.erp.qiyu.saas.R.id.ll_protocol_select)
    policy.setOnClickListener {
        // The raw resource id is sent as an Int extra, not the file text, so the receiving screen
        // has to load it.
        context.intentContext(VelveVoPolicyActivity::class.java) {
            it.putExtra("title", "隐私政策")
            it.putExtra("content", R.raw.policy)
        }
    }
    userAgreement.setOnClickListener {
        context.intentContext(VelveVoPolicyActivity::class.java) {
            it.putExtra("title", "用户服务协议")
            it.putExtra("content", R.raw.agreement)
        }
    }
    // The cancel callback runs before the dialog is dismissed. It is only invoked from this
    // button.
    reject.setOnClickListener {
        cancel?.onClick(it)
        alertDialog.dismiss()
    }
    // 倒计时结束时，默认勾选同意协议
    if (checkTimeIsUp()){
        protocolCheck.setCheck(true)
    }
    val agree = dialog.findViewById<TextView>(R.id.secret_agree)
    // The dialog closes on every tap. If the protocol is unchecked, the user gets the toast and
    // the dialog closes without confirm being called.
    agree.setOnClickListener {
        if (!protocolCheck.isCheck){
            ToastUtils.showShortToast("请仔细阅读并同意以上协议")
        } else {
            confirm?.onClick(it)
        }
        alertDialog.dismiss()
    }
    // Only touches outside the dialog are blocked. The back key can still cancel it, and that path
    // calls neither callback.
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.show()
    return alertDialog
}

/* 登录时，拒绝保密协议提示 */
fun createLoginSecretDialog(context: Context, clickBack : () -> Unit): Dialog {
    val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_login_secret, null)
    val alertDialog = AlertDialog.Builder(context)
            .setView(dialog)
            .create()
    alertDialog.setCustomDialogAttributes()
    alertDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val content = dialog.findViewById<TextView>(R.id.dialog_content)
    setPolicySpannableString(context, content, context.getString(R.string.dialog_secret_login_content))
    val reject = dialog.findViewById<TextView>(R.id.secret_reject)
    // Reject only closes the dialog. clickBack runs only on agree.
    reject.setOnClickListener {
        alertDialog.dismiss()
    }
    val agree = dialog.findViewById<TextView>(R.id.secret_agree)
    agree.setOnClickListener {
        // clickBack runs before the dismiss, so it still sees the dialog as open.
        clickBack.invoke()
        alertDialog.dismiss()
    }
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.show()
    return alertDialog
}

/* 一般保密协议提示 */
fun createSecretAnotherDialog(context: Context, cancel: View.OnClickListener? = null,confirm: View.OnClickListener? = null): Dialog {
    val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_secret_another, null)
    val alertDialog = AlertDialog.Builder(context)
        .setView(dialog)
        .create()
    alertDialog.setCustomDialogAttributes()
    alertDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val reject = dialog.findViewById<TextView>(R.id.secret_reject)
    // Both callbacks are optional. With null listeners the buttons just close the dialog.
    reject.setOnClickListener {
        cancel?.onClick(it)
        alertDialog.dismiss()
    }
    val agree = dialog.findViewById<TextView>(R.id.secret_agree)
    agree.setOnClickListener {
        confirm?.onClick(it)
        alertDialog.dismiss()
    }
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.show()
    return alertDialog
}
