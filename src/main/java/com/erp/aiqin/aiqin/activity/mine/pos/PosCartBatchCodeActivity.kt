/*
 * Shows a single-column list of batch rows where the user types a sale quantity for each row, and
 * on confirm checks that some quantity was entered. doTimeTask attaches the presenter, builds the
 * adapter over the shared list and wires refresh, load-more and reload to loadList, whose callback
 * replaces the list and redraws it. Each row's EditText writes its text back into its bean through
 * a watcher that caps sale plus entered quantity at the stock quantity. The confirm handler then
 * reads only those bean fields, not the views.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PosBatchCodeBean
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import kotlinx.android.synthetic.main.activity_pos_cart_batch_code_list.*
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList

class PosCartBatchCodeActivity : BaseActivity() {

    private var pageIndex = 0

    private val list = ArrayList<PosBatchCodeBean>()

    private val format = DecimalFormat("0.00")

    private var isClickOther = false
    private val posCashPresenter = PosCashPresenter()

    /**
     * Filled from the "productId" intent extra in doTimeTask; the !! there throws if the extra is
     * missing.
     */
    private var productId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_cart_batch_code_list)
        toolbarStyle(0, "批号-数量")
        initListener()
    }

    private fun initListener() {
        confirm.setOnClickListener {
            // Sums every row's typed quantity, for example rows "2", "abc" and "" give 2 + 0 = 2;
            // the only action taken here is the toast when the total is zero.
            var saleQty = BigDecimal(0)
            for (item in list) {
                if (!item.saleQty.isNullOrEmpty()) {
                    // Non-numeric text counts as zero.
                    val decimalEnterQty = item.saleQty?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    saleQty = saleQty.add(decimalEnterQty)
                }
            }
            // compareTo ignores scale, so a total such as "0.00" also counts as zero, which
            // equals() would not.
            if (saleQty.compareTo(BigDecimal.ZERO) == 0) {
                showToast("请录入销售数量")
            }
        }
    }

    override fun doTimeTask() {
        // The presenter must be attached before the first loadList call at the end of this method.
        posCashPresenter.attachView(this)
        productId = intent.getStringExtra("productId")!!
        val adapter = object : CommonAdapter<PosBatchCodeBean>(this,
                R.layout.recycler_item_pos_batch_code_list,
                PUBLIC_IMAGE_LOADER,
                list) {

            override fun convert(holder: ViewHolder?, t: PosBatchCodeBean?, position: Int) {
                holder!!
                t!!

                val edSaleQty = holder.getView<EditText>(R.id.pos_sale_qty)
                (edSaleQty.getTag(R.id.pos_sale_qty) as? TextWatcher)?.let { edSaleQty.removeTextChangedListener(it) }

                val batchCode = t.batchCode
                holder.setText(R.id.pos_batch_code, if (batchCode.isNullOrEmpty()) "-" else batchCode)
                holder.setText(R.id.pos_stock_qty, "" + t.stockQty)
                holder.setText(R.id.pos_enter_qty, "" + t.enterQty)
                holder.setText(R.id.pos_sale_qty, "" + t.saleQty)
                val emptyTime = t.emptyTime

                holder.setText(R.id.pos_empty_time, when {
                    emptyTime.isNullOrEmpty() ->  "-"
                    // Keeps only the part before the first space, for example "A B" is shown as
                    // "A".
                    emptyTime.contains(" ") -> emptyTime.split(" ")[0]
                    else ->  emptyTime
                })
                val suppyName = t.suppyName
                holder.setText(R.id.pos_supply_name, if (suppyName.isNullOrEmpty()) "-" else suppyName)
                holder.setText(R.id.pos_lot_code, t.lotCode)
                holder.setText(R.id.pos_cell_code, t.cellCode)

                // 销售数量与已录数量之和不能超过库存数量
                val saleQtyWatcher = DefaultTextWatcher {
                    val textSaleQty = it.toString()
                    t.saleQty = textSaleQty
                    // Non-numeric text is still stored in the bean but skips the check.
                    if (textSaleQty.toBigDecimalOrNull() != null) {
                        val decimalSalrQty = BigDecimal(textSaleQty)
                        val decimalEnterQty = if (t.enterQty.isNullOrEmpty()) {
                            BigDecimal(0)
                        } else {
                            BigDecimal(t.enterQty)
                        }

                        val decimalStockQty = if (t.stockQty.isNullOrEmpty()) {
                            BigDecimal(0)
                        } else {
                            BigDecimal(t.stockQty)
                        }
                        val saleSumAndEnter = decimalSalrQty.add(decimalEnterQty)
                        val compareTo = saleSumAndEnter.compareTo(decimalStockQty)
                        // BigDecimal.compareTo returns -1, 0 or 1, so 1 means the sum is strictly
                        // greater than stock.
                        if (compareTo == 1) {
                            showToast("销售数量和已录数量之和不能超过库存数量")
                            val flagQty = decimalStockQty.subtract(decimalEnterQty)
                            if (flagQty.compareTo(BigDecimal.ZERO) == -1) {
                                edSaleQty.setText("")
                            } else {
                                edSaleQty.setText(flagQty.toString())
                                // Moves the cursor to the end of the replaced text.
                                edSaleQty.setSelection(flagQty.toString().length)

                            }
                        }
                    }

                }
                // The tag keeps the watcher so the next binding of this view can remove it.
                edSaleQty.setTag(R.id.pos_sale_qty, saleQtyWatcher)
                edSaleQty.addTextChangedListener(saleQtyWatcher)

            }
        }

        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0.0f, false, false, false))
        // Load-more and pull-to-refresh both call loadList without a dialog; because loadList
        // clears the list, load-more replaces the rows instead of appending.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        recycler.setEnabled(true)
        recycler.isShowReturnTop = false
        recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        recycler.networkFail.setOnReloadListener { loadList() }
        loadList()

    }

    /**
     * Asks the presenter for batch data and rebuilds the adapter's list from the returned items.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        posCashPresenter.getPosBatchCodeList(isShowDialog) { mList, data ->
            LogUtil_d("loadList","=====mList:"+mList.size)
            // Clearing first means each callback fully replaces the rows shown.
            list.clear()
            for (item in mList) {

                // Each row is built from the item's posHangId, memberCode, totalQty, createTime
                // and memberName plus two fixed "0" values; which bean field each argument fills
                // depends on the constructor's parameter order.
                list.add(PosBatchCodeBean(item.posHangId,
                        "0",
                        item.memberCode,
                        "${item.totalQty}",
                        "0",
                        item.createTime,
                        item.memberName,
                        item.memberCode,
                        item.memberCode
                ))

            }

            recycler.notifyDataSetChanged()
        }
    }
}
