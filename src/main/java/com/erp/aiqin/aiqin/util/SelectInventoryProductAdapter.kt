/*
 * Fills each inventory product row with its barcode, code, name and manufacturer, and sends the
 * tapped product to the callback. Every row's listener shares the dialog and activity given to the
 * constructor. The detail-screen flag decides two things: whether the manufacturer block shows,
 * and whether a tap closes the dialog. In the detail screen, a product that is not a sheet
 * sub-product leaves the dialog open and is passed to createInventoryProductHint instead.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.InventoryProductBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class SelectInventoryProductAdapter(
        private val isFromInventoryDetailActivity: Boolean,
        private val callback: (InventoryProductBean) -> Unit,
        private val dialogConfirm: AlertDialog,
        private val activity: Activity,
        private val dataList: List<InventoryProductBean>,
        context: Context, layoutId: Int, loader: ImageLoader?,
        datas: List<InventoryProductBean>?) :
        CommonAdapter<InventoryProductBean>(context, layoutId, loader, datas) {
    /**
     * The base adapter calls this for each row. The holder is asserted non-null, so a null holder
     * throws before any view text is set.
     */
    override fun convert(holder: ViewHolder?, item: InventoryProductBean, position: Int) {


        // The flag is fixed for the whole adapter, so every row gets the same manufacturer
        // visibility. This branch only ever hides the block.
        if (!isFromInventoryDetailActivity) {
            holder!!.setVisible(R.id.manufacture_ll, false)
        }


        // The product_code id comes from a different R class than the other ids in this chain.
        holder!!.setText(R.id.product_barcode, item.barcode)
                .setText(com.erp.qiyu.saas.R.id.product_code, item.code)
                .setText(R.id.product_name, item.name)
                .setText(R.id.product_manufacture, item.productManufacture)
                .setItemOnClickListener(View.OnClickListener {
                    // The callback always runs first. The dialog closes in every case except a
                    // detail-screen product whose isSheetSubProduct is false.
                    if (!isFromInventoryDetailActivity) {
                        callback.invoke(item)
                        dialogConfirm.dismiss()
                    } else {
                        if (item.isSheetSubProduct) {
                            callback.invoke(item)
                            dialogConfirm.dismiss()
                        }else{
                            callback.invoke(item)
                            createInventoryProductHint(activity,item)
                        }
                    }
                })
    }
}
