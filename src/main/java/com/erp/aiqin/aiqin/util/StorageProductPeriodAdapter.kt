/*
 * Adapter for StorageProPeroidBean rows that hands context1, layoutId, loader and items to
 * CommonAdapter and binds each row to three labelled text views: period key, sale attribute name
 * and packed quantity.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.StorageProPeroidBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class StorageProductPeriodAdapter(private val context: Context, private val list: ArrayList<*>, context1: Context, layoutId: Int, loader: ImageLoader, items: MutableList<StorageProPeroidBean>) : CommonAdapter<StorageProPeroidBean>(context1, layoutId, loader, items) {
    override fun convert(holder: ViewHolder?, t: StorageProPeroidBean, position: Int) {
        // Each label is joined to its value with string concatenation, so a null value would show
        // as the text null after the label.
        holder?.setText(R.id.storage_period_tv, "生产期间："+t.periodKey)
        holder?.setText(R.id.storage_saleattribite_tv,"销售属性："+ t.saleAttributeName)
        holder?.setText(R.id.storage_packed_qty_tv,"实发数量："+ t.packedQty)
    }
}
