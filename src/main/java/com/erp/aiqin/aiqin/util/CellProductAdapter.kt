/*
 * Binds each pick cell product row and keeps its packed quantity in sync with the bean as the user
 * types. Every edit writes the text into the row's totalPackedQtyForCache. It then passes the
 * cell-level packed quantity TextView and the owning cell's full product list to
 * updateDcCellProduct, so a change in one row feeds the cell total.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DcPickCellBean
import com.velvevo.business.erp.DcPickCellProductBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import com.erp.qiyu.saas.R

class CellProductAdapter(private val cellPackedQty: TextView, private val dcPickCellBean: DcPickCellBean, private val activity: Activity, context: Context, @LayoutRes layoutId: Int, imageLoader: ImageLoader, dataList: List<DcPickCellProductBean>): CommonAdapter<DcPickCellProductBean>(context, layoutId, imageLoader, dataList) {

    override fun convert(holder: ViewHolder?, t: DcPickCellProductBean, position: Int) {
        holder?.setText(R.id.sub_customer_name, t.subCustomerName)
        holder?.setText(com.erp.aiqin.aiqin.R.id.suborder_code, t.subOrderCode)
        holder?.setText(R.id.order_qty, t.orderQty)
        // The EditText is reused across rows, so the watcher left from an earlier bind is kept in
        // the view's tag under this id.
        val suborderTotalPackedQty = holder!!.getView(com.erp.aiqin.aiqin.R.id.cell_packed_qty) as EditText
        (suborderTotalPackedQty.getTag(com.erp.aiqin.aiqin.R.id.cell_packed_qty) as? TextWatcher)?.let { suborderTotalPackedQty.removeTextChangedListener(it) }
        suborderTotalPackedQty.setText(t.totalPackedQtyForCache)
        // Each bind attaches a fresh watcher that closes over this row's bean t; the also block
        // stores it in the tag so the next bind can detach it.
        suborderTotalPackedQty.addTextChangedListener(DecimalInputTextWatcher(suborderTotalPackedQty, 6, 0, object : OnChangedListener {

            override fun onAfterChanged(editable: Editable) {
                LogUtil_d("setSuborderProducts", "=======onAfterChanged:" + editable.toString())
                val totalPackedQtyForCache = editable.toString()
                // Clearing the field stores "0" rather than an empty string, so the cached
                // quantity is never left blank.
                t.totalPackedQtyForCache = if (totalPackedQtyForCache.isNullOrEmpty()) "0" else totalPackedQtyForCache
                updateDcCellProduct(cellPackedQty, dcPickCellBean.cellProducts)
            }

        }).also { suborderTotalPackedQty.setTag(com.erp.aiqin.aiqin.R.id.cell_packed_qty, it) })
    }

}
