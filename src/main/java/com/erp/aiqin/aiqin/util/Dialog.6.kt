package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.business.erp.MinProductBean
import com.velvevo.business.erp.ServiceTypeBean
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import java.math.BigDecimal
import java.util.ArrayList

fun updateSelectView(list:ArrayList<ServiceTypeBean>
                     ,costPriceDescription:TextView?
                     ,currentPriceDescription:TextView?
                     ,dialog_cost_price_cl:ConstraintLayout?
                     ,current_price_cl:ConstraintLayout?
                     ,dialogCostPrice:EditText
                     ,currentPrice:EditText
                     ,mMinProductBean:MinProductBean
                     ,isClick:Boolean){
    var isCompanyOrDelivery=false
    list.forEach {
        // Either service type being selected is enough to lock both prices; several selected items
        // still give one true.
        if ((it.name=="总部配送")&&it.isSelect){
            isCompanyOrDelivery=true
        }
        if ((it.name=="厂商直送")&&it.isSelect){
            isCompanyOrDelivery=true
        }
    }
    if (isCompanyOrDelivery){
        // With the preference unset (default true) the cost-price note stays hidden; it shows only
        // when the preference is explicitly false.
        if (getSharedPreBoolean("allowCheckEntryPrice",true)){
            // The four nullable views must be non-null on every path, or the !! calls throw.
            costPriceDescription!!.visibility = View.GONE
        }else{
            costPriceDescription!!.visibility = View.VISIBLE
        }
        currentPriceDescription!!.text = "注：总部配送、厂商直送不可自行修改价格"
        dialog_cost_price_cl!!.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_eeeeee)
        current_price_cl!!.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_eeeeee)
        dialogCostPrice.initFilterEditText(false)
        currentPrice.initFilterEditText(false)
        // Locked prices prefer the head-office values and fall back to the bean's own cost and
        // current price when those are null.
        dialogCostPrice.setText(mMinProductBean.hoCostPrice?:mMinProductBean.costPrice)
        currentPrice.setText(mMinProductBean.hoPrice2?:mMinProductBean.price2)
    }else{
        costPriceDescription!!.visibility = View.GONE
        currentPriceDescription!!.text = "注：现价不可以低于最低价"
        // isClick only decides editability and backgrounds; the field texts below are reset on
        // every call either way.
        if(isClick){
            // priceType "2" keeps both fields read-only even outside the two locked service types.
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
        // Cost price falls back to maxPrice when costPrice is null.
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
    // Capped at 900 px and given a scrolling movement method, so long text scrolls inside the view
    // instead of stretching the dialog.
    dialogTitle.maxHeight = 900
    dialogTitle.movementMethod = ScrollingMovementMethod.getInstance()
    dialogTitle.text = input
    val dialogCancel = dialogView.findViewById<TextView>(R.id.dialog_cancel)
    val dialogCancelFenge = dialogView.findViewById<ImageView>(R.id.dialog_confirm_iv_fenge)
    // The caller's listener runs before the dismiss, while the dialog is still showing.
    dialogCancel.setOnClickListener {
        cancel?.onClick(it)
        dialog.dismiss()
    }
    // With no cancel listener only the confirm button remains, and the separator is hidden with
    // it.
    if (cancel == null) {
        dialogCancel.visibility = View.GONE
        dialogCancelFenge.visibility = View.GONE
    }
    val dialogConfirm = dialogView.findViewById<TextView>(R.id.dialog_confirm)
    dialogConfirm.setOnClickListener {
        dialog.dismiss()
    }

    //弹出软键盘
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    // Taps outside do not close the dialog; the buttons are the intended way out.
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
    // Puts the cursor after any prefilled text so typing appends to it.
    dialogTv.setSelection(content.length)
    //确定按钮
    val dialogConfirm = dialogView.findViewById<TextView>(R.id.dialog_confirm)
    // clickBack fires only on confirm; cancelling returns nothing to the caller.
    dialogConfirm.setOnClickListener {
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
    // A non-empty ratio must parse as a decimal, or BigDecimal throws. compareTo ignores scale, so
    // "0", "0.0" and "0.00" all read as no reduction.
    if(!feeRatio.isNullOrEmpty() && BigDecimal(feeRatio).compareTo(BigDecimal.ZERO) != 0) {
        feeReduceDescriptionTv.text = feeRatio
    } else {
        feeReduceDescriptionTv.text = "不减免"
    }
    feeReduceInfoCl.setOnClickListener {
        // Opens a second dialog on top; its current value is passed in so it starts prefilled.
        createSubOrderFeeReduceDialog(activity, feeRatio) { value ->
            feeRatio = value
            feeReduceDescriptionTv.text = value
        }
    }
    feeReduceDescriptionCl.setOnClickListener {
        // Rule text appears in a plain system dialog, separate from this custom-styled one.
        AlertDialog.Builder(activity)
            .setMessage(deliveryFeeRuleDesc)
            .show()
    }
    //确定按钮
    val dialogConfirm = dialogView.findViewById<TextView>(R.id.dialog_confirm)
    dialogConfirm.setOnClickListener {
        // Passes the ratio string exactly as last chosen, which may be empty.
        clickBack(feeRatio)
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
    // The incoming ratio is prefilled before the input watcher is attached.
    feeReductionEt.setText(feeRatio)
    DecimalInputTextWatcher(feeReductionEt, 3, 2)
    dialogCancel.setOnClickListener {
        dialog.dismiss()
    }
    //确定按钮
    val dialogConfirm = dialogView.findViewById<TextView>(R.id.dialog_confirm)
    dialogConfirm.setOnClickListener {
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
    if(cancel==null){
        dialogCancel.visibility = View.GONE
        dialogCancelLine.visibility = View.GONE
    }
    //确定按钮
    val dialogConfirm = dialogView.findViewById<TextView>(R.id.dialog_confirm)
    dialogConfirm.setOnClickListener {
        // The typed text is read at click time; confirm may be null, in which case the dialog just
        // closes.
        confirm?.onClick(it, dialogTv.text.toString())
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
