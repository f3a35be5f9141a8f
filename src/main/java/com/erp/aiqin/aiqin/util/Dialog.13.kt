package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DcPickCellBean
import com.velvevo.business.erp.DcPickCellProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.setBottomDialogAttributes
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.R
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

fun setSuborderCellProducts(activity: Activity,
                                    dcPickCellBean: DcPickCellBean,callback: (DcPickCellBean,String)->Unit): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_dc_suborder_cell_all_products_item,null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    dialog.setBottomDialogAttributes()
    val cells_tv = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.cell_code)
    val stock_qty = view.findViewById<TextView>(R.id.cell_stock_qty)
    val packed_qty = view.findViewById<TextView>(R.id.cell_packed_qty)
    val periodKey = view.findViewById<TextView>(R.id.cell_stock_periodKey)
    val input = view.findViewById<EditText>(R.id.input)
    cells_tv.text = dcPickCellBean.stockCellCode
    stock_qty.text=dcPickCellBean.stockQty
    // A null or empty period key is shown as "-".
    periodKey.text=if(dcPickCellBean.periodKey.isNullOrEmpty()) "-" else {dcPickCellBean.periodKey}
    val cancle = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.cancle)
    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val confirm = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.confirm)
    recycler.layoutManager = LinearLayoutManager(activity)
    val decoration = LineLinearLayoutDecoration(dashEffect = true,color = R.color.color_dddddd)
    recycler.addItemDecoration(decoration)
    // The adapter gets the packed-quantity TextView so it can refresh the shown total.
    recycler.adapter = SuborderCellProductsAdapter(packed_qty,dcPickCellBean,activity,activity,R.layout.recycler_item_dc_suborder_cell_products_all, PUBLIC_IMAGE_LOADER,dcPickCellBean.cellProducts)
    //默认展示总已拣数量
    //获取商品总已拣数量
    updateDcCellProduct(packed_qty,dcPickCellBean.cellProducts)
    cancle.setOnClickListener(SuborderCancelListener(activity,dialog))
    confirm.setOnClickListener(SuborderConfirmListener(dcPickCellBean,activity,callback,dialog))
    //配置输入框
    input.isFocusable = true
    input.isFocusableInTouchMode = true
    // Focuses and selects the input, and the soft input mode below opens the keyboard with the
    // dialog.
    input.requestFocus()
    input.selectAll()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    // Outside touches are ignored, but the back key can still cancel, since setCancelable is left
    // unchanged.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

fun updateDcCellProduct(cellPackedQtyTv:TextView?,cellProducts:List<DcPickCellProductBean>){
    // Sums in BigDecimal so decimal quantities add exactly, e.g. "1.5", "" and "2" give "3.5". An
    // empty list shows "0".
    var cellPackedQty=BigDecimal("0")
    cellProducts.forEach {
        // A null or empty cached quantity counts as zero. Any other non-numeric text makes the
        // BigDecimal constructor throw NumberFormatException.
        val totalPackedQtyForCache = if(it.totalPackedQtyForCache.isNullOrEmpty()){"0"}else{it.totalPackedQtyForCache}
        cellPackedQty=cellPackedQty.add(BigDecimal(totalPackedQtyForCache))
    }
    // The TextView must not be null here, or this line throws.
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
    val carId = Ref.ObjectRef<String>()
    // Both ids start empty and are held in shared Ref holders, so the car and driver listeners can
    // write them and the confirm listener reads the latest values.
    carId.element = ""
    val driveId = Ref.ObjectRef<String>()
    driveId.element = ""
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
    carNumber.setOnClickListener(TaskCarClickListener(activity,dcAllPresenter,carId,carNumber))
    diver.setOnClickListener(TaskDriverClickListener(activity,dcAllPresenter,driveId,diver))
    cancle.setOnClickListener(TaskCloseListener(activity,dialog))
    cancle_tv.setOnClickListener(TaskCancelListener(activity,dialog))
    confirm.setOnClickListener(TaskConfirmListener(taskCode,taskName,taskDescription,carId,driveId,activity,callback,dialog))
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
    // Polls the payment state of `id`: the first check runs at once, then every 10 s after each
    // non-"0" result. Counting the first check, there are 12 checks in all, about 110 s, before
    // polling stops.
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            dcAllPresenter.getDcBanlance(id) { code, errMsg, obj ->
                if (code == "0") {
                    dialog.dismiss()
                    successCallback()
                } else {
                    // On a failure with times already above 10 no new message is queued, which
                    // ends polling. From then on an outside touch may close the dialog.
                    if(times>10){
                        dialog.setCanceledOnTouchOutside(true)
                        return@getDcBanlance
                    }
                    // Drops any queued poll before queuing the next, so at most one delayed check
                    // is pending at a time.
                    removeMessages(0)
                    times=times.plus(1)
                    sendEmptyMessageDelayed(0, 10000)
                }
            }
        }
    }
    handler.sendEmptyMessage(0)

    // The close listener gets the polling handler as well as the dialog.
    cancle.setOnClickListener(QrCodeCloseListener(wr = handler,dialog = dialog))
    save.setOnClickListener(QrCodeSaveListener(layout,context))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

fun createNetworkDialogs(activity: Activity): Dialog {
    val root = LayoutInflater.from(activity).inflate(R.layout.dialog_network,null)
    val dialog = AlertDialog.Builder(activity).setView(root).create()
    // Neither back nor an outside touch closes this dialog, so the caller must dismiss it.
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    val window = dialog?.window!!
    // requestFeature must run before the window content is set, so this dialog is built but not
    // shown here.
    window.requestFeature(Window.FEATURE_NO_TITLE)
    /**设置外边距无效**/
    window.decorView.setPadding(0,0,0,0)
    window.setBackgroundDrawableResource(android.R.color.transparent)
    return dialog
}

fun setCustomDialogAttributes(dialog: Dialog,widthRate:Float=0.8f): Window {
    val window = dialog.window!!
    window.requestFeature(Window.FEATURE_NO_TITLE)
    /**设置外边距无效**/
    window.decorView.setPadding(0,0,0,0)
    val outMetrics = Point()
    window.windowManager.defaultDisplay.getSize(outMetrics)
    val attributes = window.attributes
    // Width is a share of the display width, e.g. 1080 px * 0.8 = 864 px.
    attributes.width = (outMetrics.x*widthRate).toInt()
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
    window.attributes = attributes
    window.setBackgroundDrawableResource(android.R.color.transparent)
    return window
}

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
    // Pins the full-width dialog to the top of the screen.
    window.setGravity(Gravity.TOP)
    window.setWindowAnimations(R.style.PubDialogStyle_Bottom)//弹出动画
}
