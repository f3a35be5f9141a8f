/*
 * Binds pick cells into a recycler list. Each row shows the cell code, the stock quantity, the
 * period key (a dash when empty) and an editable packed quantity. Every edit is written back into
 * that row's entity, so the beans in the list hold the latest input for the confirm listeners to
 * read. Views are recycled, so each row's watcher is stored as a tag on its EditText and detached
 * before the field is refilled for another row.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DcPickCellBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import com.erp.qiyu.saas.R

class SuborderProductsAdapter(private val activity: Activity, private val list: List<DcPickCellBean>, context: Context, layoutId: Int, loader: ImageLoader, mDatas: MutableList<DcPickCellBean>) :
        CommonAdapter<DcPickCellBean>(context, layoutId, loader, mDatas) {
    override fun convert(holder: ViewHolder?, entity: DcPickCellBean, position: Int) {
        holder?.setText(R.id.cell_code,entity.stockCellCode)
        holder?.setText(com.erp.aiqin.aiqin.R.id.cell_stock_qty,entity.stockQty)
        holder?.setText(com.erp.aiqin.aiqin.R.id.cell_stock_periodKey,if (entity.periodKey.isNullOrEmpty()) "-" else entity.periodKey)
        //输入的数字
        val packedQty = holder!!.getView<EditText>(com.erp.aiqin.aiqin.R.id.cell_packed_qty)
        (packedQty.getTag(com.erp.aiqin.aiqin.R.id.cell_packed_qty) as? TextWatcher)?.let { packedQty.removeTextChangedListener(it) }
        // setText fires any attached watcher, so the previous row's watcher must be removed first;
        // otherwise it would copy this row's text into another entity.
        packedQty.setText(entity.packedQty)
        val qtyWatcher = DecimalInputTextWatcher(packedQty, 6, 0,object : OnChangedListener {
            override fun onAfterChanged(editable: Editable) {
                LogUtil_d("setSuborderProducts","=======onAfterChanged:${editable.toString()}")
                val input = editable.toString()
                // A cleared field is stored as "0", so later sums never parse blank text.
                val result = if (input.isNullOrEmpty()) "0" else editable.toString()
                entity.packedQty = result
            }
        })
        packedQty.addTextChangedListener(qtyWatcher)
        // The watcher is kept on the view so the next bind of this recycled view can remove it.
        packedQty.setTag(com.erp.aiqin.aiqin.R.id.cell_packed_qty, qtyWatcher)
    }
}
