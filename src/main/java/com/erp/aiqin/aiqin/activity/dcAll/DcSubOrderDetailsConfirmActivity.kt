/*
 * Shows one dispatch sub-order's lines, lets the user record a packed quantity per line by
 * choosing storage cells, and submits the confirmation. initData attaches the presenter, reads
 * subOrderId and binds an adapter to the shared list, which loadList fills from getSubOrderDetail.
 * Tapping a line's quantity fetches its pick cells, opens setSuborderProducts, saves the choice,
 * then stores the summed packedQty in totalPackedQtyForCache. updateBottomView and the confirm
 * handler both read that cached value. Confirm compares sent against ordered totals and then
 * prompts, submits, or refuses with a toast, and after a submit it broadcasts a refresh and goes
 * back.
 */
package com.erp.aiqin.aiqin.activity.dcAll

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DcOrderDetails
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setSuborderProducts
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class DcSubOrderDetailsConfirmActivity : BaseActivity() {
    private var isAmountSettingText = false
    private var isPriceSettingText = false
    /**
     * The one list shared by the adapter, loadList, updateBottomView and the confirm handler; it
     * is refilled in place so the adapter keeps the same reference.
     */
    val list = arrayListOf<DcOrderDetails>()
    val dcAllPresenter = DcAllPresenter()
    /**
     * Empty until initData copies it from the intent; every presenter call sends it.
     */
    var subOrderId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dc_sub_order_detail_confirm)
        toolbarStyle(0, "发货单详情")
        // The click handler reads list only when tapped, so wiring it before data loads is
        // harmless.
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.deposit_confirm).setOnClickListener {
            // Sums cached packed quantities and ordered quantities over all lines; blank values
            // are skipped, but a non-numeric string makes the BigDecimal constructor throw.
            var totalSendQty = BigDecimal("0")
            var totalAmount = BigDecimal("0")
            list.listIterator().forEach {
                if (!it.totalPackedQtyForCache.isNullOrEmpty()) {
                    totalSendQty = totalSendQty.add(BigDecimal(it.totalPackedQtyForCache))
                }
                if (!it.orderQty.isNullOrEmpty()) totalAmount =
                    totalAmount.add(BigDecimal(it.orderQty))
            }

            // Nothing packed on any line means no request is sent, only a toast.
            if (totalSendQty.compareTo(BigDecimal.ZERO) == 0) {
                showToast("请录入发货数量")
            } else if (totalAmount.compareTo(totalSendQty) == 1) {

                // compareTo returns 1 when ordered exceeds sent, e.g. ordered 10 and sent 8, so
                // the user must confirm in a dialog before submitting.
                createMsgDialog(
                    this, "温馨提示", "实发数量小于订货数量，您确定要验货出库吗？", confirm = {
                        dcAllPresenter.confirmSuboder(
                            "https://app.example/api/deliverytask/manage/app/sodcsuborder/confirm", subOrderId, list
                        ) {
                            // The broadcast lets listening screens reload their sub-order lists
                            // before this screen closes.
                            notifyReceivers("dispatch_suborder_list_refresh")
                            clickBack()
                        }
                    }
                )
            } else if (totalAmount.compareTo(totalSendQty) == 0) {
                // Equal totals submit at once without a prompt.
                dcAllPresenter.confirmSuboder(
                    "https://app.example/api/deliverytask/manage/app/sodcsuborder/confirm", subOrderId, list
                ) {
                    notifyReceivers("dispatch_suborder_list_refresh")
                    clickBack()
                }
            } else {
                // Sent above ordered, e.g. ordered 5 and sent 6, also submits without a prompt.
                dcAllPresenter.confirmSuboder(
                    "https://app.example/api/deliverytask/manage/app/sodcsuborder/confirm", subOrderId, list
                ) {
                    notifyReceivers("dispatch_suborder_list_refresh")
                    clickBack()
                }
            }
        }
    }

    private fun initData() {
        dcAllPresenter.attachView(this)
        // The !! throws if the starting intent has no "subOrderId" extra.
        subOrderId = intent.getStringExtra("subOrderId")!!
        val detailAdapter =
            object : CommonAdapter<DcOrderDetails>(
                this,
                R.layout.recycler_item_dc_sub_order_detail_confirm,
                PUBLIC_IMAGE_LOADER,
                list
            ) {
                override fun convert(
                    holder: ViewHolder,
                    t: DcOrderDetails,
                    position: Int
                ) {
                    holder.setText(
                        R.id.item_num,
                        "x" + "${t.orderQty}" + t.unit
                    )
                    holder.setText(
                        R.id.item_name,
                        t.productName
                    )
                    holder.setText(
                        R.id.product_pack,
                        "规格：${t.spec}"
                    )
                    holder.setText(
                        R.id.product_weight,
                        "重量：${t.predictWeight}吨"
                    )
                    // A blank periodKey leaves only the label.
                    holder.setText(
                        R.id.product_date,
                        "生产期间：${if (t.periodKey.isNullOrEmpty()) "" else "${t.periodKey}"}"
                    )
                    holder.setText(
                        R.id.item_price,
                        "￥${t.price}"
                    )
                    // A line with a cached quantity shows it and its amount; otherwise the field
                    // is blank and the amount reads 0.00.
                    if (!t.totalPackedQtyForCache.isNullOrEmpty()) {
                        holder.setText(
                            R.id.send_qty,
                            "${t.totalPackedQtyForCache}"
                        )

                        holder.setText(
                            R.id.send_amount,
                            getSendAmount(t)
                        )
                    } else {
                        holder.setText(R.id.send_qty, "")
                        holder.setText(R.id.send_amount, "0.00")
                    }
                    // Tapping the quantity loads the pick cells for this line's id.
                    holder.setOnClickListener(R.id.send_qty, View.OnClickListener {
                        dcAllPresenter.getPickCellList(
                            "https://app.example/api/deliverytask/manage/app/pickcelldetail/list", t.id
                        ) {

                            // With no cells returned the picker is never opened.
                            if (it.size == 0) {
                                showToast("此商品暂无库存，不支持订货")
                            } else {
                                // The picker gets a mutable copy of the cells and the line's order
                                // quantity; its result is saved on the server before anything
                                // changes locally.
                                setSuborderProducts(this@DcSubOrderDetailsConfirmActivity, it.toMutableList(), t.orderQty) { result ->
                                    dcAllPresenter.saveCellList(
                                        "https://app.example/api/deliverytask/manage/app/save/periodcache", t.id, result
                                    ) {
                                        // The running total is written and the views refreshed
                                        // inside the loop, so the final value is the full sum; an
                                        // empty result leaves the old cached quantity untouched.
                                        var count = BigDecimal("0")
                                        result.forEach { bean ->
                                            count = count.add(BigDecimal(bean.packedQty))

                                            t.totalPackedQtyForCache = count.toString()
                                            updateBottomView()
                                            findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                                        }
                                    }
                                }
                            }
                        }

                    })
                }

            }
        // A one-column grid lays the rows out as a plain vertical list.
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager =
            GridLayoutManager(this, 1)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(
                0f, false, false, false, false
            )
        )
        findViewById<VelveVoRecyclerView>(R.id.recycler).isShowReturnTop = false
        findViewById<VelveVoRecyclerView>(R.id.recycler).adapter = detailAdapter
        findViewById<VelveVoRecyclerView>(R.id.recycler).setEnabled(true)
        // Pull-to-refresh reloads without the loading dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener {
            loadList(false)
        }
        loadList()
    }

    /**
     * Multiplies the cached quantity by the price, treating a blank price as 0.00, and rounds
     * half-up to two places, e.g. 3 × 12.345 = 37.035 gives "37.04". The cached quantity must not
     * be blank, which the adapter checks first.
     */
    fun getSendAmount(t: DcOrderDetails): String = format.format(
        BigDecimal(t.totalPackedQtyForCache)
            .multiply(BigDecimal(if (t.price.isNullOrEmpty()) "0.00" else t.price))
            .setScale(2, RoundingMode.HALF_UP)
    )

    /**
     * Shared two-decimal formatter for line and total amounts; it is initialised when the activity
     * is constructed, before any caller can use it.
     */
    private val format = DecimalFormat("0.00")
    private val format4 = DecimalFormat("0.0000")

    private fun loadList(
        isShowDialog: Boolean = true
    ) {
        dcAllPresenter.getSubOrderDetail(
            "https://app.example/api/deliverytask/manage/app/detail", subOrderId, isShowDialog
        ) {
            // Clearing and refilling keeps the same list object the adapter holds, so
            // notifyDataSetChanged shows the new rows.
            list.clear()
            list.addAll(it.details)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()

            // Header fields come from the server, and the sent totals start at zero;
            // updateBottomView then overwrites the total fields with values computed from the
            // lines.
            findViewById<TextView>(R.id.pos_order_code).setText("${it.code}")
            findViewById<TextView>(R.id.dc_name).setText("${it.dcName}")
            findViewById<TextView>(R.id.sub_customer_name).setText("${it.customerName}")
            findViewById<TextView>(R.id.pos_total_qty).setText(it.totalPackedQty)
            findViewById<TextView>(R.id.pos_sale_total_amount).setText("￥${it.totalPackedAmount}")
            findViewById<TextView>(R.id.sale_pay_total_amount).setText("￥${it.totalPackedPayAmount}")
            findViewById<TextView>(R.id.pos_send_total_qty).setText("0")
            findViewById<TextView>(R.id.pos_send_total_amount).setText("0.00")
            findViewById<TextView>(R.id.return_pay_total_amount).setText("0.00")
            updateBottomView()

        }
    }


    /**
     * Recomputes the summary from list, counting only lines whose quantity is above zero. Each
     * line amount is rounded to two places before it is added, e.g. 2 × 1.005 = 2.01 and 1 × 0.333
     * = 0.33 give 2.34.
     */
    fun updateBottomView() {
        var totalOrderCount = BigDecimal("0")
        var totalOrderAmount = BigDecimal("0.00")
        var totalSendCount = BigDecimal("0")
        var totalSendAmount = BigDecimal("0.00")
        var totalSendPayAmount = BigDecimal("0.00")
        list.listIterator().forEach {
            if (!it.totalPackedQtyForCache.isNullOrEmpty() && BigDecimal(
                    it.totalPackedQtyForCache
                ).compareTo(BigDecimal.ZERO) == 1
            ) {
                totalSendCount = totalSendCount.add(BigDecimal(it.totalPackedQtyForCache))
                val price =
                    if (it.price.isNullOrEmpty()) "0.00" else it.price
                totalSendAmount = totalSendAmount.add(
                    BigDecimal(it.totalPackedQtyForCache).multiply(
                        BigDecimal(price)
                    ).setScale(2, RoundingMode.HALF_UP)
                )
                // Built exactly like totalSendAmount, so both sent amount fields always show the
                // same number.
                totalSendPayAmount = totalSendPayAmount.add(
                    BigDecimal(it.totalPackedQtyForCache).multiply(
                        BigDecimal(price)
                    ).setScale(2, RoundingMode.HALF_UP)
                )
            }
            if (!it.orderQty.isNullOrEmpty() && BigDecimal(
                    it.orderQty
                ).compareTo(BigDecimal.ZERO) == 1
            ) {
                totalOrderCount = totalOrderCount.add(BigDecimal(it.orderQty))
                val price =
                    if (it.price.isNullOrEmpty()) "0.00" else it.price
                totalOrderAmount = totalOrderAmount.add(
                    BigDecimal(it.orderQty).multiply(
                        BigDecimal(price)
                    ).setScale(2, RoundingMode.HALF_UP)
                )
            }
        }
        // The counts are printed with BigDecimal.toString, so they keep the scale of their inputs,
        // e.g. "10.0".
        findViewById<TextView>(R.id.pos_total_qty).setText("${totalOrderCount}")
        findViewById<TextView>(R.id.pos_sale_total_amount).setText("￥${format.format(totalOrderAmount)}")
        // Both sale amount fields show the same ordered total.
        findViewById<TextView>(R.id.sale_pay_total_amount).setText("￥${format.format(totalOrderAmount)}")
        findViewById<TextView>(R.id.pos_send_total_qty).setText("${totalSendCount}")
        findViewById<TextView>(R.id.pos_send_total_amount).setText("￥${format.format(totalSendAmount)}")
        findViewById<TextView>(R.id.return_pay_total_amount).setText("￥${format.format(totalSendPayAmount)}")
    }


}
