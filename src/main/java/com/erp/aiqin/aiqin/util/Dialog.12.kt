package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DispatchRouteBean
import com.velvevo.business.erp.TaskDriverBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.setBottomDialogAttributes
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.R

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
        // Only a non-empty title other than "按单寄存" relabels the second option. An empty title
        // keeps the layout's own texts.
        if (title != "按单寄存") {
            posAreaTv.text = "寄存单号"
        }
    }

    //member 表示会员编号，pos 表示寄存单号或餐位号码
    var type = "member"
    val inputEditText = inputContentEt.editText

    inputEditText.hint = "请输入会员编号"
    dialogCancel.setOnClickListener {
        idempotentClose(inputContentEt, dailog)
    }
    // Every edit resets the selection state. Once the field is emptied, the hint comes back for
    // the current type, using the same rules as the confirm tips and the option taps.
    inputEditText.addTextChangedListener(DefaultTextWatcher({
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
        inputContentEt.requestFocusAutoInputBox(requestFocus = true, isSelectAllInputboxText = true)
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
        inputContentEt.requestFocusAutoInputBox(requestFocus = true, isSelectAllInputboxText = true)
        memberAreaTv.background = context.getDrawable(R.drawable.shape_stroke10_color_979799)
        posAreaTv.background = context.getDrawable(R.drawable.shape_stroke10_color_main)
    }

    dialogConfirm.setOnClickListener {
        val memberCode = inputContentEt.editText.text.toString()
        // Empty input only shows a tip for the current type and leaves the dialog open. Text is
        // not trimmed, so whitespace alone is passed on.
        if (memberCode.isEmpty()) {
            val tips = when {
                type == "member" -> "请输入会员编号"
                title == "按单寄存" -> "请输入寄存单号"
                else -> "请输入餐位号码"
            }
            Toast.makeText(inputContentEt.context, tips, Toast.LENGTH_SHORT).show()
        } else {
            // The callback gets the raw text, "member" or "pos", and the dialog. Nothing here
            // dismisses it, so the callback decides when to close.
            callBack(memberCode, type, dailog)
        }
    }
    //弹出时显示软键盘
    dailog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    // Touching outside never closes it. Only the cancel icon or the callback can.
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
    // These ids come from com.erp.qiyu.saas.R, not the app's R. They must still exist in the
    // inflated layout.
    val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val selectRouteTv = view.findViewById<TextView>(R.id.select_route)
    val dismissImageView = view.findViewById<ImageView>(R.id.route_cancle)
    val cancleTextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.cancle)
    val confirmTextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.confirm)
    // For example, 3 gives "已选择3个发货单，请选择线路：". The count is only displayed.
    selectRouteTv.text = "已选择${subOrderIdSize}个发货单，请选择线路："
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(isShow = true, color = R.color.color_dddddd))
    // The same list instance goes to the adapter and to the confirm listener.
    val dispatchRouteAdapter = DispatchRouteAdapter(list, activity, context, R.layout.recycler_item_dispatch_route_change, PUBLIC_IMAGE_LOADER, list)
    recyclerView.adapter = dispatchRouteAdapter
    //取消关闭对话框
    dismissImageView.setOnClickListener(ChangeDispatchRouteClose(activity, dialog))
    cancleTextView.setOnClickListener(ChangeDispatchRouteCancel(activity, dialog))
    //保存数据
    confirmTextView.setOnClickListener(ChangeDispatchRouteConfirm(list, activity, callback, dialog))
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
    // The adapter holds this instance. Results are copied into it in place and
    // notifyDataSetChanged is called, so it must not be reassigned.
    val driverList = mutableListOf<TaskDriverBean>()
    val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val dismissImageView = view.findViewById<ImageView>(R.id.route_cancle)
    val iconEmpty = view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.base_empty)
    val inputEditText = view.findViewById<EditText>(R.id.input_content)
    val searchTextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.search_tv)
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(isShow = true, color = R.color.color_dddddd))
    //初次进来就列表赋值
    val routeDriverAdapter = RouteDriverAdapter(activity, dialog, callback, driverList, context, R.layout.recycler_item_dispatch_driver_cars, PUBLIC_IMAGE_LOADER, driverList)
    recyclerView.adapter = routeDriverAdapter
    //初始化的时候只有有一次请求
    getDriversList(dcAllPresenter, "", "") {
        driverList.clear()
        driverList.addAll(it)
        // An empty result shows the empty icon. INVISIBLE keeps the list's space in the layout.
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
            // matches needs the whole text to be digits. "123" searches by code, while "12a" or "
            // 123" searches by name. Empty input sends "" for both condition and value.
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
    dismissImageView.setOnClickListener(RouteDriversCloseClick(activity, dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}
