package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DcPickCellBean
import com.velvevo.business.erp.TaskCarsBean
import com.velvevo.business.erp.TaskDriverBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.setBottomDialogAttributes
import com.erp.aiqin.aiqin.R
import java.math.BigDecimal

/**
 * @describe  获取配送车辆
 */
fun getRouteCars(activity: Activity, dcAllPresenter: DcAllPresenter, callback: (dispatchCarId: String,dispatchCarLicensePlate: String) -> Unit): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_dispatch_drivers_item, null)
    val dialog_view = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    dialog_view.setBottomDialogAttributes()

    val list = ArrayList<TaskCarsBean>()

    val title = view.findViewById<TextView>(R.id.title)
    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
    val close = view.findViewById<ImageView>(R.id.route_cancle)
    val noData = view.findViewById<ImageView>(R.id.base_empty)
    val input = view.findViewById<EditText>(R.id.input_content)
    val search = view.findViewById<TextView>(R.id.search_tv)

    title.text = "请选择配送车辆"

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(bottomHeight = true, lineColor = R.color.color_dddddd))

    // The same list instance is passed in twice. The fetch callbacks below mutate it in place
    // rather than replacing it, so the adapter keeps seeing the current rows.
    val adapter = DispatchCarsAdapter(
        activity,
        dialog_view,
        callback,
        list,
        activity,
        R.layout.recycler_item_dispatch_driver_cars,
        PUBLIC_IMAGE_LOADER,
        list
    )

    recyclerView.adapter = adapter

    getCarsList(dcAllPresenter) {
        // Clearing before adding makes each response replace the rows instead of appending to
        // them.
        list.clear()
        list.addAll(it)
        // An empty result swaps the list for the empty-state image. INVISIBLE keeps the list's
        // layout space, while GONE removes the image entirely.
        if(list.size == 0){
            noData.visibility = View.VISIBLE
            recyclerView.visibility = View.INVISIBLE
        } else{
            noData.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
        // A full refresh is needed because the whole list is cleared and refilled.
        adapter.notifyDataSetChanged()
    }

    search.setOnClickListener {
        val inputContent = input.text.toString()
        // Only digits means a car code, anything else a plate number
        val searchCondition = if(inputContent.isNotEmpty()){
            if(Regex("\\d+").matches(inputContent)){
                "code"
            } else{
                "plateNumber"
            }
        }else{
          ""
        }
        // Empty input sends an empty condition and value, the same defaults the initial load uses.
        // Searching with a blank box therefore reloads that first result.
        getCarsList(dcAllPresenter, searchCondition,inputContent) {
            list.clear()
            list.addAll(it)
            if(list.size == 0){
                noData.visibility = View.VISIBLE
                recyclerView.visibility = View.INVISIBLE
            } else{
                noData.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
            adapter.notifyDataSetChanged()
        }
    }

    close.setOnClickListener(RouteCancelListener(activity, dialog_view))

    // Touches outside the dialog do not dismiss it, so an accidental tap cannot lose the
    // selection. The close button is the intended exit.
    dialog_view.setCanceledOnTouchOutside(false)
    dialog_view.show()

    return dialog_view
}

/**
 * @describe  获取司机
 */
fun getDriversList(dcAllPresenter: DcAllPresenter,searchCondition: String = "", searchValue: String = "", cllback: (list: List<TaskDriverBean>) -> Unit) {
    dcAllPresenter.getTaskDriverList("https://android.host.example/api/deliverytask/manage/app/empinfo",searchCondition,searchValue, DriversListCallback(cllback))
}

/**
 * @describe  获取车辆
 */
fun getCarsList(dcAllPresenter: DcAllPresenter,searchCondition: String = "", searchValue: String = "", cllback: (list: List<TaskCarsBean>) -> Unit) {
    dcAllPresenter.getTaskCarsList("https://android.host.example/api/deliverytask/manage/app/logisticscar/list",searchCondition,searchValue, CarsListCallback(cllback))
}

/**
 * @describe  子订单及下的商品
 */
fun setSuborderProducts(activity: Activity,list: MutableList<DcPickCellBean>,orderQty: String, callback: (list:List<DcPickCellBean>) -> Unit = DefaultSuborderProductsCallback): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_dc_suborder_cell_item, null)
    val dialog_view = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    dialog_view.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    dialog_view.setBottomDialogAttributes()

    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
    val close = view.findViewById<ImageView>(R.id.route_cancle)
    val cancel = view.findViewById<TextView>(R.id.cancle)
    val confirm = view.findViewById<TextView>(R.id.confirm)
    val number = view.findViewById<TextView>(R.id.product_num)
    val input=view.findViewById<EditText>(R.id.input)
    // The order quantity is shown exactly as passed in, with no formatting.
    number.text = orderQty

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(bottomHeight = true, lineColor = R.color.color_dddddd))

    val adapter = SuborderProductsAdapter(
        activity,list,activity,
        R.layout.recycler_item_dc_suborder_cell,
        PUBLIC_IMAGE_LOADER,
        list
    )

    recyclerView.adapter = adapter

    close.setOnClickListener(SuborderProductsCloseListener(activity, dialog_view))
    cancel.setOnClickListener(SuborderProductsCancelListener(activity, dialog_view))
    confirm.setOnClickListener(SuborderProductsConfirmListener(list,orderQty,activity,callback, dialog_view))
    // Focusing the field and selecting its text means the first keystroke replaces the current
    // value instead of adding to it.
    input.isFocusable = true
    input.isFocusableInTouchMode = true
    input.requestFocus()
    input.selectAll()
    // This asks for the soft keyboard to be shown as soon as the dialog opens, without a tap on
    // the field.
    dialog_view.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)


    dialog_view.setCanceledOnTouchOutside(false)
    dialog_view.show()

    return dialog_view
}

/**
 * @describe  子订单所有商品
 */
fun setSuborderAllProducts(activity: Activity,list: MutableList<DcPickCellBean>,orderQty: String,dcAllPresenter: DcAllPresenter,isExistPackQty: Boolean = false,routeId: String, productId: String,callback: (List<DcPickCellBean>) -> Unit = DefaultSuborderAllProductsCallback): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_dc_suborder_cell_all_item, null)
    val dialog_view = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    dialog_view.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    dialog_view.setBottomDialogAttributes()

    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
    val close = view.findViewById<ImageView>(R.id.route_cancle)
    val cancel = view.findViewById<TextView>(R.id.cancle)
    val confirm = view.findViewById<TextView>(R.id.confirm)

    // This dialog only shows cells. Confirm is hidden, so its listener below cannot be clicked,
    // and cancel is relabelled as a close button.
    cancel.text="关闭"
    confirm.visibility=View.GONE



    // When pack quantities are not already present, one request is sent per cell. Each request
    // carries its row index, so a result can be written back to the right entry even if responses
    // arrive out of order. An empty list gives the range 0..-1, so no request is sent.
    if(!isExistPackQty){
        var packQty = BigDecimal("0")
        for (i in 0..list.lastIndex){
            dcAllPresenter.getPickCellProductsList("https://android.host.example/api/deliverytask/manage/app/route/product/detail/list",routeId, productId,list[i].stockCellDetailId, i) { position, result ->
                SuborderAllProductsCallback(list)(position, result)
            }
        }

    }



    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(bottomHeight = true, lineColor = R.color.color_dddddd))

    val adapter = SuborderAllProductsAdapter(
        activity,dcAllPresenter,routeId, productId,list,activity,
        R.layout.recycler_item_dc_suborder_cell_all,
        PUBLIC_IMAGE_LOADER,
        list
    )

    recyclerView.adapter = adapter

    close.setOnClickListener(SuborderAllCloseListener(activity, dialog_view))
    cancel.setOnClickListener(SuborderAllCancelListener(activity, dialog_view))
    confirm.setOnClickListener(SuborderAllConfirmListener(list,orderQty,activity,callback, dialog_view))

    dialog_view.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)


    dialog_view.setCanceledOnTouchOutside(false)
    dialog_view.show()

    return dialog_view
}
