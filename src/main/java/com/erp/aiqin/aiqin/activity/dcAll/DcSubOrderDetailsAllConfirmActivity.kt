/*
 * Shows the products of one route with ordered and packed quantities, and lets the user set packed
 * quantities per pick cell. initData binds an adapter to the shared details list, then loadList
 * fills that list from the presenter and updateBottomView totals it. Tapping a row's
 * packed-quantity cell fetches its pick cells. With one cell, its products are fetched, prefilled
 * if needed and passed to setSuborderCellProducts, whose callback saves and reloads. With several
 * cells, the work goes to setSuborderAllProducts. receive reloads the list when it gets the
 * refresh event type.
 */
package com.erp.aiqin.aiqin.activity.dcAll

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DcOrderDetails
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setSuborderAllProducts
import com.erp.aiqin.aiqin.util.setSuborderCellProducts
import kotlinx.android.synthetic.main.activity_dc_suborder_details_all_confirm.*
import java.math.BigDecimal
import java.text.DecimalFormat

class DcSubOrderDetailsAllConfirmActivity : BaseActivity() {

    val dcAllPresenter =
        DcAllPresenter()
    var routeId = ""
    /**
     * The adapter holds this same list instance, so loadList changes it in place with clear and
     * addAll rather than assigning a new list.
     */
    private var details = arrayListOf<DcOrderDetails>()
    private val format = DecimalFormat("0.00")
    private var isShadePackQty = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dc_suborder_details_all_confirm)
        toolbarStyle(0, "商品信息")
        initListener()
        initData()
    }

    private fun initData() {
        dcAllPresenter.attachView(this)
        // The route ID must arrive in the intent, because every presenter call here needs it; if
        // the extra is missing, the !! throws.
        routeId = intent.getStringExtra("routeId")!!
        val subOrderDetailConfirmAdapter = object :
            CommonAdapter<DcOrderDetails>(
                this,
                R.layout.recycler_item_dc_sub_order_detail_all_confirm,
                PUBLIC_IMAGE_LOADER,
                details
            ) {
            override fun convert(holder: ViewHolder?, t: DcOrderDetails?, position: Int) {

                holder!!.setText(
                    R.id.item_num,
                    "x" + t!!.orderQty + t.unit
                )
                holder.setText(R.id.item_name, t.productName)
                holder.setText(R.id.product_pack, "规格：" + t.spec)
                holder.setText(R.id.product_weight, "重量：" + t.predictWeight + "吨")

                // The blank branch is needed because row views are recycled: without it, a row
                // with no cached quantity would keep the previous row's text.
                if (!t.totalPackedQtyForCache.isNullOrEmpty())
                    holder.setText(R.id.send_qty, t.totalPackedQtyForCache.toString())
                else
                    holder.setText(R.id.send_qty, "")
                holder.setOnClickListener(R.id.send_qty, View.OnClickListener {
                    dcAllPresenter.getPickCellAllList(
                        "https://api.example/api/deliverytask/manage/app/pickcelldetail/list/mode2",
                        routeId,
                        t.productId
                    ) {
                        // This is true only when the cached quantity parses and is above zero, so
                        // "0" counts as not packed. A non-numeric string makes toBigDecimal throw.
                        val isExistPackQty =
                            if (t.totalPackedQtyForCache.isNullOrEmpty()) false else t.totalPackedQtyForCache.toBigDecimal() > BigDecimal.ZERO
                        if (it.size == 0) {
                            showToast("此商品暂不支持订货")
                        } else if (it.size == 1) {
                            dcAllPresenter.getPickCellProductsList(
                                "https://api.example/api/deliverytask/manage/app/route/product/detail/list",
                                routeId,
                                t.productId,
                                it[0].stockCellDetailId,
                                position
                            ) { cellProducts, i ->
                                if (!isExistPackQty) {
                                    // spread the cell's stock over the products in order
                                    val qty =
                                        if (it[0].stockQty.isNullOrEmpty()) "0" else it[0].stockQty
                                    // Example: stock 5 with products ordering 2 then 4. The first
                                    // gets 2, leaving 3; the second gets 3 and the loop stops.
                                    // Products after the break keep their earlier value.
                                    var restOrderQty = qty.toBigDecimal()
                                    for (productCell in cellProducts) {
                                        // The test is strict, so a remainder equal to the order
                                        // quantity goes to the else branch, where it is assigned
                                        // in full and the loop stops.
                                        if (restOrderQty > productCell.orderQty.toBigDecimal()) {
                                            productCell.totalPackedQtyForCache = productCell.orderQty
                                            restOrderQty =
                                                restOrderQty.subtract(productCell.orderQty.toBigDecimal())
                                        } else {
                                            productCell.totalPackedQtyForCache = restOrderQty.toString()
                                            break
                                        }
                                    }
                                }
                                // The fetched products are attached to the cell so that
                                // setSuborderCellProducts receives them with the cell.
                                it[0].cellProducts.addAll(cellProducts)
                                setSuborderCellProducts(this@DcSubOrderDetailsAllConfirmActivity, it[0]) { t, any ->
                                    dcAllPresenter.saveAllCellList(
                                        "https://api.example/api/deliverytask/manage/app/save/periodcache/mode2",
                                        t
                                    ) {
                                        showToast("保存成功")
                                        // Totals are recomputed from the current list first, then
                                        // loadList replaces the list with fresh data and computes
                                        // them again.
                                        updateBottomView()
                                        loadList(false)
                                    }
                                }
                            }
                        } else {
                            // With more than one cell, the product's order quantity and whether it
                            // is already packed are passed on so the cells can be handled
                            // together.
                            setSuborderAllProducts(
                                this@DcSubOrderDetailsAllConfirmActivity,
                                it,
                                t.orderQty,
                                dcAllPresenter,
                                isExistPackQty,
                                routeId,
                                t.productId
                            )
                        }

                    }
                })
            }

        }

        recycler.recyclerView.layoutManager =
            GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        recycler.isShowReturnTop = false
        recycler.adapter = subOrderDetailConfirmAdapter
        recycler.isEnabled = true
        // Pull-to-refresh reloads the list from the server.
        recycler.setOnRefreshListener {
            loadList(false)
        }

        loadList()
    }

    fun updateBottomView() {
        var num = BigDecimal("0")
        var packNum = BigDecimal("0")
        details.forEach {

            // packNum only adds cached packed quantities above zero; empty values are skipped.
            if (!it.totalPackedQtyForCache.isNullOrEmpty() && it.totalPackedQtyForCache.toBigDecimal() > BigDecimal.ZERO) {
                packNum = packNum.add( it.totalPackedQtyForCache.toBigDecimal())
                if (!it.price.isNullOrEmpty()) it.price
            }

            // Example: rows ordering "3" and "0", packed "2" and "", give num 3 and packNum 2.
            if (!it.orderQty.isNullOrEmpty() && it.orderQty.toBigDecimal() > BigDecimal.ZERO){
                num= num.add( it.orderQty.toBigDecimal() )
            }


        }

        product_num.text = num.toString()
        pack_num.text = packNum.toString()

    }

    /**
     * 加载列表
     */
    fun loadList(showLoading: Boolean = true) {

        // The callback replaces the rows with the returned datas, then refreshes the list and the
        // totals.
        dcAllPresenter.getSubOrderAllDetail(
            "https://api.example/api/deliverytask/manage/app/route/product/list",
            routeId
        ) {
            details.clear()
            details.addAll(it.datas)

            Log.d("result", "=========details:" + details.toString())

            recycler.notifyDataSetChanged()
            updateBottomView()
        }
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {

        when (type) {
            // Only the refresh event type triggers a reload; any other type is ignored.
            NOTIFY_SUBORDER_DETAIL_CONFIRM_LIST_REFRESH -> loadList(showLoading = false)
            else -> {
            }
        }
    }


    private fun initListener() {


    }

}
