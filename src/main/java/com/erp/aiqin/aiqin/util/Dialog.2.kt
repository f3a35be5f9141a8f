package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosPackagePro
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.R

import java.math.BigDecimal

/**
 * @Description pos收银商品选择对话框
 */
fun creatPosCartProList(activity: Activity, data: MutableList<PosProduct>, callback: (PosProduct) -> Unit): Dialog {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_pos_product_select, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(dialogView)
        .create()
        .apply {
            setCustomDialogAttributes(this, 0.9f)
        }

    val recyclerView: RecyclerView = dialogView.findViewById(R.id.recycler)
    val cancelIv: ImageView = dialogView.findViewById(R.id.pos_cancle)

    recyclerView.run {
        layoutManager = LinearLayoutManager(activity)
        //添加线性分隔线
        addItemDecoration(LineLinearLayoutDecoration(showLast = true, color = R.color.color_dddddd))
        // The same data list is passed both as the adapter's data and as posProductList.
        adapter = PosCartProListAdapter(callback, dialog, activity, data, activity, res =  R.layout.recycler_item_dialog_pos_car_add,
                imageLoader = PUBLIC_IMAGE_LOADER, posProductList = data)
    }
    cancelIv.setOnClickListener(PosCartProCancelListener(dialog))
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
    velvevo_rv.setVisibility(View.VISIBLE)
    title.text = "请录入唯一码"

    code_tv.text = posProduct.productCode
    name_tv.text = posProduct.productName
    spec_tv.text = posProduct.spec

    val uniqueCodeList = ArrayList<String>()
    velvevo_rv.recyclerView.layoutManager = LinearLayoutManager(context)
    val adapter =  UniqueCodeAdapter(posCashPresenter,posProduct, context,callback, dialog, uniqueCodeList, context, res = R.layout.recycler_item_pos_unique_code_list,
        imageLoader = PUBLIC_IMAGE_LOADER, uniqueCodeList = uniqueCodeList)

    velvevo_rv.isShowReturnTop = false
    velvevo_rv.setAdapter(adapter)

    val watcher = DefaultTextWatcher { s ->
        if(!s.isNullOrBlank()){
            // Checking the length first keeps substring(0, 4) from throwing on short input. Only
            // codes of at least 8 characters that start with the checked prefix are added;
            // anything else shows the same error toast.
            if(s.length >=8){
                val barcode_fourth = s.substring(0,4)
                if(barcode_fourth == "8311"){
                    // The watcher fires on every text change. An exact match already in the list
                    // is rejected with a toast instead of being added twice.
                    val isSame = uniqueCodeList.find { it == s}
                    if(isSame == null){
                        // The newest code goes to index 0, so the latest scan is shown at the top
                        // of the list.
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
            // The list is refreshed after every non-blank change, including ones that were
            // rejected.
            velvevo_rv.notifyData(uniqueCodeList.size)
            velvevo_rv.loadData(uniqueCodeList)
        }
    }

    product_unique_code_et.addTextChangedListener(watcher)

    // When opened from the cart, both toolbar buttons are disabled and the right one is greyed
    // out. The dialog then stays in whichever mode the layout starts in.
    if(isFromCart){
        leftBtn.isEnabled = false
        rightBtn.isEnabled = false
        rightBtn.setTextColor(context.resources.getColor(R.color.tv_text_9))
    }

    leftBtn.setOnClickListener(UniqueCodeLeftClickListener(title,product_unique_code_tv,product_unique_code_et,desposit_qty_tv,desposit_qty_et,velvevo_rv,confirm_tv))
    rightBtn.setOnClickListener(UniqueCodeRightClickListener(title,product_unique_code_tv,product_unique_code_et,desposit_qty_tv,desposit_qty_et,velvevo_rv,confirm_tv))
    confirm_tv!!.setOnClickListener(UniqueCodeConfirmClickListener(desposit_qty_et,context,posProduct,callback))
    cancle_iv!!.setOnClickListener(UniqueCodeCancelClickListener(context,dialog))

    // The keyboard is requested when the dialog shows, so codes can be typed or scanned straight
    // away.
    dialog.window!!.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    )
    // Touching outside does not close any of these dialogs. Only the cancel icon or a listener
    // that dismisses can close them.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}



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
    // An empty or null quantity shows "-". Otherwise it is rounded half up to a whole number, so
    // "2.5" shows "3".
    if(posProduct.promotionQty.isNullOrEmpty()){
        product_qty_tv.text = "-"
    }else{
        product_qty_tv.text = BigDecimal(posProduct.promotionQty).setScale(0,BigDecimal.ROUND_HALF_UP).toString()
    }
    // There are two lists here. list holds codes scanned in this dialog and backs the recycler.
    // uniqueCodeList holds codes already stored on the package and is drawn into container by
    // updateView. The confirm listener receives only uniqueCodeList.
    val list = ArrayList<String>()
    val uniqueCodeList = ArrayList<String>()
    // uniqueCode is a comma-separated string. For example, "A,B" gives two entries. An empty or
    // null value leaves the list empty.
    if(!posProduct.uniqueCode.isNullOrEmpty()){
        for(code in posProduct.uniqueCode.split(","))
            uniqueCodeList.add(code)
    }
    velvevo_rv.recyclerView.layoutManager = LinearLayoutManager(context)
    val adapter =  PackageUniqueCodeAdapter(posCashPresenter,posProduct,packProList,uniqueCodeList,context,container, product_unicode_tv,list, context, res = R.layout.recycler_item_pos_unique_code_list,
        imageLoader = PUBLIC_IMAGE_LOADER, uniqueCodeList = list)
    velvevo_rv.isShowReturnTop = false
    velvevo_rv.setAdapter(adapter)
    updateView(uniqueCodeList,context,container, product_unicode_tv)
    val watcher = DefaultTextWatcher { s ->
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
            velvevo_rv.notifyData(list.size)
            velvevo_rv.loadData(list)
        }
    }
    desposit_qty_et.addTextChangedListener(watcher)
    confirm_tv!!.setOnClickListener(PackageUniqueCodeConfirmClickListener(uniqueCodeList,posProduct,callback,dialog))
    cancle_iv!!.setOnClickListener(PackageUniqueCodeCancelClickListener(context,dialog))
    dialog.window!!.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    )
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * The container is rebuilt from the list on every call. Each remove handler captures its index,
 * and removing an item immediately calls updateView again. That rebuild keeps every later item's
 * index matching its row.
 */
fun updateView( uniqueCodeList: ArrayList<String>,context: Context,container: LinearLayout?,unicode_tv:TextView){
    // The label and container are hidden when no codes remain and shown as soon as there is at
    // least one.
    if(uniqueCodeList.size>0){
        unicode_tv.visibility = View.VISIBLE
        container!!.visibility = View.VISIBLE
    }else{
        unicode_tv.visibility = View.GONE
        container!!.visibility = View.GONE
    }
    // Old rows are cleared before re-adding, otherwise each call would append a duplicate set of
    // rows.
    container.removeAllViews()
    uniqueCodeList.forEachIndexed() { pos,content ->
        val item = LayoutInflater.from(context).inflate(R.layout.recycler_item_pos_unique_code_select, null)
        item.findViewById<TextView>(com.velvevo.oss.R.id.content).text = content
        item.findViewById<ImageView>(R.id.unicode_cancle).setOnClickListener {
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
    settle_input.getImageState().visibility = View.GONE

    // A payCode of "11" gets the first title; every other code gets the second.
    title.text = if(payCode == "11") "移动支付" else "云闪付"
    // payAmount is shown exactly as passed, only prefixed with the currency sign, with no
    // formatting or rounding.
    pay_amount.text = "￥"+payAmount
    val confirm_tv:TextView = dialogView.findViewById(R.id.confirm)
    confirm_tv!!.setOnClickListener(PosDirectPayConfirmClickListener(settle_input,posSettleConfirm))
    cancel_iv!!.setOnClickListener(PosDirectPayCancelClickListener(context,dialog))
    pos_settle_scan.setOnClickListener(PosDirectPayScanClickListener(posSettleScan))

    // Making the field focusable, focusing it and selecting all lets new input, such as a scanned
    // code, replace any existing text rather than append to it.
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
