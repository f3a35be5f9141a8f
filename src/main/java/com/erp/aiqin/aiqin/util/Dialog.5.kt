package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.GiftImageBean
import com.velvevo.business.erp.InventoryProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.setBottomDialogAttributes
import com.erp.aiqin.aiqin.R

fun checkDcProductImageList(activity: Activity, data: MutableList<String>, callback: () -> Unit = {}): Dialog? {
    val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_dc_suborder_product_image, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(rootView)
        .create()
    setBottomDialogAttributes(dialog)
    val rlv = rootView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler) as RecyclerView
    val cancle = rootView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    // Four images per row.
    val manager = GridLayoutManager(activity, 4)
    //设置管理器
    rlv.layoutManager = manager
    rlv.addItemDecoration(LineLinearLayoutDecoration(color = R.color.white))
    //设置适配器
    rlv.adapter = DcProductImageListAdapter(data,
            activity,
            activity,
            R.layout.recycler_item_dialog_products_image,
            PUBLIC_IMAGE_LOADER,
            data)
    cancle.setOnClickListener {
        dialog.dismiss()
    }
    // A touch outside does not close the dialog; the cancel icon does, and the back key still
    // cancels it.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * Always returns the dialog it has already shown, never null.
 */
fun changeGiftImage1List(activity: Activity, data: MutableList<GiftImageBean>, callback: (GiftImageBean) -> Unit = { _ -> }): Dialog? {
    val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_gif_image1_change, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(rootView)
        .create()
    setBottomDialogAttributes(dialog)
    val rlv = rootView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler) as RecyclerView
    val cancle = rootView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    // Two images per row.
    val manager = GridLayoutManager(activity, 2)
    //设置管理器
    rlv.layoutManager = manager
    rlv.addItemDecoration(LineLinearLayoutDecoration(color = R.color.white))
    //设置适配器
    rlv.adapter = GiftImage1ListAdapter(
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

/**
 * Lets the user pick one of the images or ask for a new photo; confirm hands back the selected
 * image and then closes.
 */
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
    rlv.adapter = ChildImageListAdapter(
            data,
            activity,
            activity,
            R.layout.recycler_item_dialog_child_image,
            PUBLIC_IMAGE_LOADER,
            data)
    select_photo.setOnClickListener {
        // Closes the dialog and hands an empty image back so the caller can pick a new photo
        dialog.dismiss()
        callback.invoke(GiftImageBean())
    }
    confirm.setOnClickListener {
        // Despite its name, this flag becomes true as soon as any item is selected.
        var existNotSelect = false
        data.forEach {
            if (it.isSelect == true) {
                existNotSelect = true
            }
        }
        // Nothing selected, including an empty list, shows a toast and leaves the dialog open.
        if (!existNotSelect){
            Toast.makeText(it.context,
                    "还没有选择过任何轮播图！！", Toast.LENGTH_SHORT).show()
        } else {
            // Only reached when at least one item has isSelect == true, so first() finds a match;
            // with several selected, the earliest in the list wins.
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

/**
 * Shows the product's barcode, code, name, spec and group; a null field would be shown as the text
 * "null" by string concatenation.
 */
fun createInventoryProductHint(activity: Activity, data: InventoryProductBean) {
    val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_inventory_product_hint, null)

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

/**
 * Shows a centred list of products; the adapter gets both the dialog and the callback, so closing
 * after a pick is left to it.
 */
fun createSelectInventoryProduct(activity: Activity, dataList: MutableList<InventoryProductBean>, isFromInventoryDetailActivity: Boolean = true, callback: (InventoryProductBean) -> Unit) {
    val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_inventory_product, null)
    val dialog = AlertDialog.Builder(activity)
            .setView(rootView)
            .create()
    val rlv = rootView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler) as RecyclerView
    val windowRect = rlv.layoutParams
    // The list is sized to 80% of the screen width, e.g. 1080 px gives 864 px; the params are
    // assigned back so the new width takes effect.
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
