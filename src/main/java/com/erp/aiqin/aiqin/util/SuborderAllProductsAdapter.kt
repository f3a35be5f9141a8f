/*
 * Lists the stock cells of a route product, and opens a per-cell editing dialog when the packed
 * quantity is tapped. A cell's products are fetched through the presenter only while its
 * cellProducts list is empty. After that, the loaded list is reused. Results from the dialog are
 * saved through the presenter first. Only in the save callback are the row's TextView, the bean's
 * packedQty and a refresh broadcast updated.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DcPickCellBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.notifyReceivers
import com.erp.qiyu.saas.R

class SuborderAllProductsAdapter(private val activity: Activity, private val dcAllPresenter: DcAllPresenter, private val routeId: String, private val productId: String, private val list: List<DcPickCellBean>, context: Context, @LayoutRes layoutId: Int, imageLoader: ImageLoader, dataList: List<DcPickCellBean>) : CommonAdapter<DcPickCellBean>(context, layoutId, imageLoader, dataList) {

    override fun convert(holder: ViewHolder?, t: DcPickCellBean, position: Int) {
        holder?.setText(R.id.cell_code, t.stockCellCode)
        holder?.setText(com.erp.aiqin.aiqin.R.id.cell_stock_qty, t.stockQty)
        // A null or empty period key is shown as "-".
        holder?.setText(com.erp.aiqin.aiqin.R.id.cell_stock_periodKey, if (t.periodKey.isNullOrEmpty()) "-" else t.periodKey)
        // The click listener below captures this holder's TextView and bean, so results land on
        // the row bound at click time.
        val packQtyTv = holder!!.getView(com.erp.aiqin.aiqin.R.id.cell_packed_qty) as TextView
        packQtyTv.text = t.packedQty
        packQtyTv.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // A non-empty list means the products were already loaded on an earlier click, so
                // the dialog opens without another request.
                if (t.cellProducts != null && t.cellProducts.size > 0) {
                    // The dialog hands back the edited cell and its total packed quantity, and the
                    // edited cell is what gets saved.
                    setSuborderCellProducts(activity, t) { dcPickCellBean, totalPackQty ->
                        dcAllPresenter.saveAllCellList("https://android.erp.example/api/deliverytask/manage/app/save/periodcache/mode2", dcPickCellBean) {
                            // The text and the bean are updated together so a later rebind shows
                            // the saved total.
                            packQtyTv.text = totalPackQty
                            t.packedQty = totalPackQty
                            notifyReceivers("dispatch_suborder_detail_confirm_list_refresh")
                        }
                    }
                } else {
                    // The request carries the route, the product, this cell's detail id and the
                    // row position, and its callback receives the products plus an index.
                    dcAllPresenter.getPickCellProductsList("https://android.erp.example/api/deliverytask/manage/app/route/product/detail/list", routeId, productId, t.stockCellDetailId, position) { cellProducts, i ->
                        run {
                            // The fetched products are appended to the bean itself, so the next
                            // click takes the cached branch above.
                            t.cellProducts.addAll(cellProducts)
                            setSuborderCellProducts(activity, t) { dcPickCellBean, totalPackQty -> dcAllPresenter.saveAllCellList("https://android.erp.example/api/deliverytask/manage/app/save/periodcache/mode2", dcPickCellBean) {
                                packQtyTv.text = totalPackQty
                                t.packedQty = totalPackQty
                                notifyReceivers("dispatch_suborder_detail_confirm_list_refresh")
                                    }
                                }
                        }
                        }
                }
            }
        })
    }

}
