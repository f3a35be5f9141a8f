package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.CertificateDetailBean
import com.velvevo.business.erp.CouponPosBean
import com.velvevo.business.erp.PayTpyeBean
import com.velvevo.business.erp.PosReturnSettleTypeBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.retScreenHeightPx
import com.velvevo.pub.util.setBottomDialogAttributes
import com.erp.aiqin.aiqin.R
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref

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
    // Integer division truncates toward zero, so selectMaxPoint "250" with ratio "100" gives 2 and
    // shows "2.00". Non-numeric or empty strings throw NumberFormatException, and a ratio of "0"
    // throws ArithmeticException.
    val result: Int = selectMaxPoint.toInt() / ratio.toInt()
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
            point.setText(selectPoint)
            // This is truncated integer division without df formatting, so "350" points at ratio
            // "100" shows "3", not "3.50".
            amount.text = (selectPoint.toInt() / ratio.toInt()).toString()
        }
    }
    select1.setOnClickListener(
        PosPointSelect1Click(
            select1,
            select2,
            point,
            selectedPoint,
            context
        )
    )
    select2.setOnClickListener(
        PosPointSelect2Click(
            select2,
            select1,
            point,
            selectedPoint,
            selectMaxPoint,
            context
        )
    )
    // The watcher is attached only after the initial setText above, so filling in a preselected
    // custom value does not trigger it.
    point.addTextChangedListener(
        DefaultTextWatcher(
            PosPointTextWatcher(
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
    contentTv.setOnClickListener(PosPointDescriptionClick(context))

    confirm.setOnClickListener(
        PosPointConfirmClick(
            success,
            selectedPoint,
            context,
            point,
            dialog
        )
    )

    cancel.setOnClickListener(PosPointCancelClick(context, point, dialog))
    // Touches outside do not dismiss the dialog. This call alone does not block the back key.
    dialog.setCanceledOnTouchOutside(false)
    // The dialog is already showing when it is returned, so callers only keep it to dismiss it.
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
    recyclerView.adapter =
        PosPayTypeAdapter(list, success, context, context, R.layout.recycler_item_pos_paytype, PUBLIC_IMAGE_LOADER, list)

    cancel.setOnClickListener(PosPayTypeCancelClick(dialog))
    confirm.setOnClickListener(PosPayTypeConfirmClick(dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * The default text matches the default ratio of 100 used in createPosPoint.
 */
fun createPosPointDescription(context: Context, content: String = "100积分抵1元"): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_point_description, null)
    val dialog: AlertDialog = AlertDialog.Builder(context).setView(view).create()
    setCustomDialogAttributes(dialog, 0.55f)
    val window = dialog.window
    window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val confirm: Button = view.findViewById(R.id.confirm)
    val dialogContent: TextView = view.findViewById(R.id.dialog_content)
    dialogContent.text = content
    confirm.setOnClickListener(PosPointDescriptionConfirmClick(dialog))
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

    // The list height is fixed at three fifths of the screen, for example 1200 px on a 2000 px
    // screen, regardless of how many items there are.
    val height = retScreenHeightPx() * 3 / 5
    val param: ViewGroup.LayoutParams = recyclerView.layoutParams
    param.height = height
    recyclerView.layoutParams = param
    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.adapter = PosCouponAdapter(
        success,
        dialog,
        activity,
        list,
        activity,
        R.layout.recycler_item_pos_coupons, PUBLIC_IMAGE_LOADER, list
    )
    cancel.setOnClickListener(PosCouponCancelClick(dialog))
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
    // The title is the only place where isDouyin changes what is shown. The flag is also passed on
    // to the confirm handler.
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
    // Every item is set to the inverse of the current select-all state. This handler does not
    // change the select-all view itself.
    selectCl.setOnClickListener {
        val isCheck = couponSelectAll.isIsCheck

        list.forEach {
            it.isSelect = !isCheck
        }
        adapter.notifyDataSetChanged()
    }
    // Items follow the new check state directly, so toggling the icon selects or clears the whole
    // list.
    couponSelectAll.setListener(object : VelveVoImageState.OnCheckedChangeListener {
        override fun onCheckedChanged(check: Boolean) {
            list.forEach {
                it.isSelect = check
            }
            adapter.notifyDataSetChanged()
        }
    })


    cancel.setOnClickListener(PosCertificateCancelClick(dialog))
    confirm.setOnClickListener(PosCertificateConfirmClick(isDouyin, list, dialog, success))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}

/**
 * The select-all state is checked only when every item is selected. An empty list therefore leaves
 * it checked. A null couponSelectAll throws from the !! below.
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
    recyclerView.adapter = PosReturnSettleAdapter(
        type,
        activity,
        list,
        activity,
        R.layout.recycler_item_pos_return_settle_list, PUBLIC_IMAGE_LOADER, list
    )
    cancel.setOnClickListener(PosReturnSettleCancelClick(dialog))
    // Unlike the other dialogs, setCanceledOnTouchOutside(false) is not called here.
    dialog.show()

}
