package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.business.common.DeptBean
import com.velvevo.business.erp.CouponMemberBean
import com.velvevo.business.erp.ReturnReasons
import com.velvevo.business.erp.SelectProductBean
import com.velvevo.business.erp.SelectProductBean1
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.setBottomDialogAttributes
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.R

//输入原因的弹出框
fun createInputOptionDialog1(activity: Activity, title: String, cancel: View.OnClickListener?, confirm: InputClickListener?) {
    val inflater = LayoutInflater.from(activity)
    // Inflated with no parent, so layout_* attributes on the layout's root are not applied. The
    // window size comes from setCustomDialogAttributes instead.
    val view = inflater.inflate(R.layout.dialog_order_input_reason1, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    // create() has already built the window, so it is non-null here. The animation is set before
    // show() so it plays on entry.
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val tvTV = view.findViewById<EditText>(R.id.dialog_tv)
    val cancelTV = view.findViewById<TextView>(R.id.dialog_cancel)
    val fenge = view.findViewById<ImageView>(R.id.dialog_confirm_iv_fenge)
    cancelTV.setOnClickListener(InputOptionCancelListener(cancel, activity, dialog))
    val confirmBTN = view.findViewById<TextView>(R.id.dialog_confirm)
    confirmBTN.setOnClickListener(InputOptionConfirmListener(tvTV,dialog,activity,confirm))

    // The input field is made focusable and given focus before the dialog is shown, so the window
    // opens with it as the focused view.
    tvTV.isFocusable = true
    tvTV.isFocusableInTouchMode = true
    tvTV.requestFocus()
    // The keyboard is opened as the window appears. The field already holds focus from the lines
    // above, so typed text goes straight into it. This must be set before show() to take effect on
    // first display.
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

    // Touches outside the window do not dismiss the dialog. setCancelable is left unchanged, so
    // the back key still can.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}
//核销码输入的dialog
fun createInputOrderCheckDialog(activity: Activity, title: String = "订单核销",cancel: View.OnClickListener?=null, confirm: InputClickListener?=null) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_order_code_input, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val outLoginTV = view.findViewById<EditText>(R.id.dialog_tv)
    val cancelTV = view.findViewById<TextView>(R.id.dialog_cancel)
    val fenge = view.findViewById<ImageView>(R.id.dialog_confirm_iv_fenge)
    cancelTV.setOnClickListener(OrderCheckCancelListener(dialog))
    val confirmBTN = view.findViewById<TextView>(R.id.dialog_confirm)
    confirmBTN.setOnClickListener(OrderCheckConfirmListener(outLoginTV,dialog,activity,confirm))

    outLoginTV.isFocusable = true
    outLoginTV.isFocusableInTouchMode = true
    outLoginTV.requestFocus()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}


/**
 * Shows a title and a body text. With isShowCancle false, only the confirm button remains.
 */
fun createCustomerDialog(activity: Activity, title: String = "温馨提示", content: String ="", isHtml: Boolean = false,isShowCancle: Boolean = true, confirm: InputClickListener?=null){
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_html_content, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val dialog_title = view.findViewById<TextView>(R.id.dialog_title)
    val dialog_tv = view.findViewById<TextView>(R.id.dialog_tv)
    val dialog_cancel = view.findViewById<TextView>(R.id.dialog_cancel)
    val dialog_confirm_iv_fenge = view.findViewById<ImageView>(R.id.dialog_confirm_iv_fenge)

    dialog_title.text = title
    // With isHtml the content is parsed as HTML markup; otherwise it is shown as literal text,
    // tags included. An empty content leaves the body blank.
    if(isHtml){
        dialog_tv.text =  Html.fromHtml(content)
    }else{
        dialog_tv.text =  content
    }
    dialog_cancel.setOnClickListener(CustomerCancelListener(dialog))
    // Hiding cancel also hides the divider beside it, so confirm stands alone.
    if (!isShowCancle){
        dialog_cancel.visibility = View.GONE
        dialog_confirm_iv_fenge.visibility = View.GONE
    }

    val confirmBTN = view.findViewById<TextView>(R.id.dialog_confirm)
    confirmBTN.setOnClickListener(CustomerConfirmListener(dialog,confirm))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}

//退货理由
fun createReturnReasons(activity: Activity, list:MutableList<ReturnReasons>, confirm: InputClickListener? = null) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_return_reasons, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()

    // Uses the bottom-sheet window attributes instead of the centred ones used by the input
    // dialogs.
    setBottomDialogAttributes(dialog)

    // These ids come from com.erp.qiyu.saas.R, not the app's own R. They must match views inside
    // dialog_return_reasons, or findViewById returns null and the next use throws.
    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val cancle = view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    recycler.layoutManager = LinearLayoutManager(activity)
    recycler.adapter = ReturnReasonsAdapter(
        list,
        activity,
        activity,
        R.layout.recycler_item_dialog_return_reasons,
        null,
        list
    )

    val confirmBTN = view.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
    confirmBTN.setOnClickListener(ReturnReasonsConfirmListener(list,dialog,confirm))
    cancle.setOnClickListener(ReturnReasonsCancelListener(dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
//选择商品
fun createSeckillProList(
    activity: Activity,
    list: ArrayList<SelectProductBean>,
    cancleClick: InputClickListener? = null,
    confirm: InputClickListener? = null
) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_seckill_pro_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setBottomDialogAttributes(dialog)
    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val addPro = view.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.add_pro)
    val selectNum = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.select_num)
    // Shows the count at open time, e.g. three items give "已选3件". The same TextView is handed to
    // the adapter below.
    selectNum.text = "已选${list.size}件"
    recycler.layoutManager = LinearLayoutManager(activity)
    recycler.adapter = SeckillProAdapter(
        list,
        selectNum,
        activity,
        activity,
        R.layout.recycler_item_dialog_seckill_pro_list,
        PUBLIC_IMAGE_LOADER,
        list
    )

    val confirmBTN = view.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
    confirmBTN.setOnClickListener(SeckillProConfirmListener(confirm, list, dialog))
    // The add_pro area is wired to the cancelClick callback and gets the same list the adapter
    // works on.
    addPro.setOnClickListener(SeckillProCancelListener(cancleClick,list,dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}
/**
 * Same flow as createSeckillProList, but for SelectProductBean1 items, with its own adapter and
 * listeners.
 */
fun createSeckillProList1(
    activity: Activity,
    list: ArrayList<SelectProductBean1>,
    cancleClick: InputClickListener? = null,
    confirm: InputClickListener? = null
) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_seckill_pro_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setBottomDialogAttributes(dialog)
    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val addPro = view.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.add_pro)
    val selectNum = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.select_num)
    selectNum.text = "已选${list.size}件"
    recycler.layoutManager = LinearLayoutManager(activity)
    recycler.adapter = SeckillPro1Adapter(
        list,
        selectNum,
        activity,
        activity,
        R.layout.recycler_item_dialog_seckill_pro_list,
        PUBLIC_IMAGE_LOADER,
        list
    )

    val confirmBTN = view.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
    confirmBTN.setOnClickListener(SeckillPro1ConfirmListener(confirm, list, dialog))
    addPro.setOnClickListener(SeckillPro1CancelListener(cancleClick,list,dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}
//选择会员
fun createCouponMemberSelect(
    activity: Activity,
    list: ArrayList<CouponMemberBean>,
    cancleClick: InputClickListener? = null,
    confirm: InputClickListener? = null
) {
    // Reuses the product-list layout. Only the row layout, adapter and listeners differ.
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_seckill_pro_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setBottomDialogAttributes(dialog)
    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val addPro = view.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.add_pro)
    val selectNum = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.select_num)
    // Members and stores are counted with "个" rather than "件".
    selectNum.text = "已选${list.size}个"
    recycler.layoutManager = LinearLayoutManager(activity)
    recycler.adapter = CouponMemberAdapter(
        list,
        selectNum,
        activity,
        activity,
        R.layout.recycler_item_dialog_coupon_member_list,
        PUBLIC_IMAGE_LOADER,
        list
    )

    val confirmBTN = view.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
    confirmBTN.setOnClickListener(CouponMemberConfirmListener(confirm, list, dialog))
    addPro.setOnClickListener(CouponMemberCancelListener(cancleClick,list,dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}
//选择店铺
fun createStoreSelect(
    activity: Activity,
    list: ArrayList<DeptBean>,
    cancleClick: InputClickListener? = null,
    confirm: InputClickListener? = null
) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_seckill_pro_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setBottomDialogAttributes(dialog)
    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val addPro = view.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.add_pro)
    val selectNum = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.select_num)
    selectNum.text = "已选${list.size}个"
    recycler.layoutManager = LinearLayoutManager(activity)
    recycler.adapter = StoreSelectAdapter(
        list,
        selectNum,
        activity,
        activity,
        R.layout.dialog_recycler_item_store,
        PUBLIC_IMAGE_LOADER,
        list
    )

    val confirmBTN = view.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
    confirmBTN.setOnClickListener(StoreSelectConfirmListener(confirm, list, dialog))
    addPro.setOnClickListener(StoreSelectCancelListener(cancleClick,list,dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}
