/*
 * Shows the periods of a product inside a SerisePeriodDialog, highlights the selected period, and
 * keeps each row's cart quantity in step with cart events. onAttach hands the view to
 * CartPresenter. onActivityCreated copies the parent dialog's state, builds the adapter, indexes
 * the list by key and scrolls once to the selected row. Cart results come back through receive,
 * which finds the row by key, updates its orderQty, redraws it and reports the quantity to the
 * dialog. `list` must be set before onActivityCreated, and the parent fragment must be a
 * SerisePeriodDialog, or the casts throw.
 */
package com.erp.aiqin.aiqin.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.SerisePeriodDialog
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initPeriodCartButton

class SerisePeriodFragment : VelveVoFragment(), CartView {

    var list: ArrayList<ProductBean>? = null
    /**
     * Maps a row key to its index in `list`; initMap fills it and receive reads it.
     */
    private val map = SimpleArrayMap<String, Int>()
    var recycler: VelveVoRecyclerView? = null
    private var isShowPrice = false
    private val cartPresenter: CartPresenter = CartPresenter()
    var supplierId = ""
    var service = ""
    override fun onAttach(context: Context) {
        super.onAttach(context)
        super.onAttach(context)
        cartPresenter.attachView(this, context as Activity)
    }

    /**
     * Key of the highlighted row, built as periodId + saleAttributeId.
     */
    private var showPeriodId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_serise, null)
        recycler = view.findViewById(com.erp.qiyu.saas.R.id.recycler)
        return view
    }

    /**
     * Must run before the adapter binds, because convert reads isShowPrice and showPeriodId.
     * Example: periodId "P1" and saleAttributeId "A2" give "P1A2". A null or empty periodId gives
     * "" and ignores saleAttributeId.
     */
    fun initShowPrice() {
        isShowPrice = (parentFragment as SerisePeriodDialog).isShowPrice
        supplierId = (parentFragment as SerisePeriodDialog).supplierId
        service = (parentFragment as SerisePeriodDialog).service
        showPeriodId = if ((parentFragment as SerisePeriodDialog).periodId.isNullOrEmpty()) {
            ""
        } else {
            (parentFragment as SerisePeriodDialog).periodId + (parentFragment as SerisePeriodDialog).saleAttributeId
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initShowPrice()

        val adapter = object : CommonAdapter<ProductBean>(activity, R.layout.recycler_item_serise_period, null, list) {
            override fun convert(holder: ViewHolder?, it: ProductBean?, position: Int) {
                // The row is grey when its periodId + saleAttributeId matches showPeriodId,
                // otherwise white.
                if (showPeriodId == it!!.periodId + it.saleAttributeId) {
                    holder?.setBackgroundRes(com.erp.qiyu.saas.R.id.constraintLayout, R.color.customer_gray_5)
                } else {
                    holder?.setBackgroundRes(com.erp.qiyu.saas.R.id.constraintLayout, R.color.white)
                }
                holder!!.setText(R.id.pro_serise_kind, it.periodKey)

                if (isShowPrice) {
                    holder!!.setVisible(com.erp.qiyu.saas.R.id.pro_price, true)
                } else {
                    holder!!.setVisible(com.erp.qiyu.saas.R.id.pro_price, false)
                }
                // The price is formatted even when the price view is hidden.
                formatProductPrice((holder.getView(com.erp.qiyu.saas.R.id.pro_price) as TextView), it.taxPrice)
                changeDcDistQtyTextColor(it.distQty, it.warnDistQty, getSharedPreBoolean("showDistQty", true),
                        holder.getView(com.erp.aiqin.aiqin.R.id.pro_inventory_tv), holder.getView(com.erp.aiqin.aiqin.R.id.pro_can_inventory), it)
                // The cart button is wired to cartPresenter, so its add and delete results arrive
                // in receive.
                activity.initPeriodCartButton(holder, cartPresenter, it.orderQty, it.productId, it.distDcId, it)
                holder!!.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        (parentFragment as SerisePeriodDialog).upDatePro(it.imgUrl, it.productName, it.deliveryFeeReduceRate, it.taxPrice, it.productId, it.periodId, it.saleAttributeId, true)

                        it.apply {
                            // It then moves the highlight to this row and redraws every row, which
                            // clears the grey background from the previous row.
                            showPeriodId = periodId + saleAttributeId
                        }
                        notifyDataSetChanged()
                    }
                })
            }
        }

        recycler!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        val decoration = DividerItemDecoration(activity, LinearLayoutManager.VERTICAL)
        decoration.setDrawable(resources.getDrawable(R.drawable.shape_recycler_divier_line_gray))
        recycler!!.recyclerView.addItemDecoration(decoration)
        recycler!!.isShowReturnTop = false
        recycler!!.adapter = adapter
        // The map is built after the adapter is attached, and the scroll runs last.
        initMap()
        scrollToCurrentItme()
    }

    /**
     * Cleared on the first scroll, so later onActivityCreated calls do not jump the list back.
     */
    private var isScrollToCurrentItme = true
    private fun scrollToCurrentItme() {
        if (isScrollToCurrentItme && (list != null) && list!!.size > 0) {
            isScrollToCurrentItme = false
            // The loop does not stop at a match, so if several rows share the key, the last one is
            // scrolled to.
            for (i in list!!.indices) {
                if (showPeriodId == list!![i].periodId + list!![i].saleAttributeId) {
                    recycler!!.recyclerView.scrollToPosition(i)
                }
            }
        }
    }

    // Maps each product's key to its position in the list
    private fun initMap() {
        // A null list leaves the map unchanged.
        if (list != null) {
            map.clear()
            for (i in list!!.indices) {
                // The key form depends on supplierId from initShowPrice. With supplierId "S1",
                // product "100" maps to "100S1". With no supplierId, it uses productId + periodId
                // + saleAttributeId.
                if (supplierId.isNotEmpty()) {
                    map.put(list!![i].productId + list!![i].supplierId, i)
                } else {
                    map.put(list!![i].productId + list!![i].periodId + list!![i].saleAttributeId, i)
                }
            }
        }
    }

    /**
     * Event types other than the two handled here are ignored.
     */
    override fun receive(type: String, proIdList: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "add_pro_period" -> {
                if (any != null) {
                    var attributeId: String = any as String
                    if (attributeId.isEmpty()) {
                        attributeId = ""
                    }
                    // The lookup key is the first product id plus the attribute string, so it must
                    // match the form initMap used. Example: "100" and "P1A2" look up "100P1A2".
                    val i = map[proIdList?.get(0) + attributeId]
                    if (i != null && list != null) {
                        list!![i].orderQty = orderQty
                        recycler!!.notifyItemChanged(i)

                        (parentFragment as SerisePeriodDialog).upDateAmount(proIdList?.get(0) + attributeId, orderQty)
                    }
                }

            }
            "delete_pro_direct_send", "delete_pro_delivery"->{
                // `any` is cast to String, so a non-String value throws ClassCastException. A null
                // proIdList produces a key starting with "null".
                val s: String = proIdList?.get(0) + any as String
                val i = map[s]
                if (i != null && list != null) {
                    // A deleted product's row is reset to quantity "0".
                    list!![i].orderQty = "0"
                    recycler!!.notifyItemChanged(i)

                    (parentFragment as SerisePeriodDialog).upDateAmount(proIdList?.get(0), "0")
                }
            }
        }
    }

    /**
     * Public so the parent dialog can redraw the list.
     */
    fun notifyDataSetChanged() {
        recycler!!.notifyDataSetChanged()
    }
}
