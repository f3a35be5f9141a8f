/*
 * Binds InventoryProductBean items to list rows through CommonAdapter; each row shows the product
 * code, bar code and name, and a row click hands that item to the activity's updateProView.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

import android.content.Context
import android.view.View
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.bean.InventoryProductBean

class InventoryProductAdapter : CommonAdapter<InventoryProductBean> {
    /**
     * Kept so that row click listeners created in convert can call back into the activity.
     */
    val activity: InventoryDetailActivity
    constructor(activity: InventoryDetailActivity, context: Context?, layoutId: Int, imageLoader: ImageLoader? = null, list: MutableList<InventoryProductBean>?) : super(context, layoutId, imageLoader, list) {
        this.activity = activity
    }
    override fun convert(holder: ViewHolder?, item: InventoryProductBean?, position: Int) {
        // holder and item are forced non-null with !!, so a null from the base adapter throws
        // NullPointerException here.
        holder!!.setText(R.id.tv_pro_code, item!!.productCode)
                .setText(R.id.tv_pro_bar_code, item.productBarCode)
                .setText(R.id.tv_pro_name, item.productName)
                .setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        activity.updateProView(item);
                    }
                }

                );
    }
}
