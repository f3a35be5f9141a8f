/*
 * Lists products passed in through list and lets the user set a return quantity and return price
 * on each row, keeping the shared returnAddList in step with those edits. onAttach binds the cart
 * presenter. onActivityCreated builds the return-type labels, reads settings from the parent
 * dialog, binds the adapter, builds the key map and scrolls once to the target row. Every quantity
 * or price edit goes through addProductRefreshView and then broadcasts a refresh for the bottom
 * view. list must be assigned before onActivityCreated runs, because the adapter, the map and the
 * scroll all read it there.
 */
package com.erp.aiqin.aiqin.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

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
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.returnAddList
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.SeriseSubReturnPeriodDialog
import com.erp.aiqin.aiqin.util.createInputContentDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * description:退货选期
 **/
class SeriseSubReturnPeriodFragment : VelveVoFragment(), CartView {

    var recycler: VelveVoRecyclerView? = null

    /**
     * Copied from the parent dialog in initShowPrice.
     */
    private var isShowPrice = false

    /**
     * Product key to list position, filled by initMap; the key format depends on whether
     * supplierId is empty.
     */
    private val map = SimpleArrayMap<String, Int>()

    private val cartPresenter = CartPresenter()

    /**
     * Parent periodId joined with saleAttributeId, or empty; scrollToCurrentItme compares rows
     * against it.
     */
    private var showPeriodId = ""

    /**
     * When non-empty, initMap keys rows by productId plus supplierId instead of by period.
     */
    var supplierId = ""

    var service = ""

    /**传过来的数据*/
    var list: ArrayList<ProductBean>? = null

    /**
     * Cleared once a non-empty list has been scanned, so later calls to scrollToCurrentItme do
     * nothing.
     */
    private var isScrollToCurrentItme = true

    private var format = DecimalFormat("0.00")

    /**
     * Built in onActivityCreated before the adapter is created, so convert can read it; it maps
     * return-type codes "1", "2" and "3" to display labels.
     */
    private lateinit var returnTypeMap: LinkedHashMap<String, String>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        super.onAttach(context)
        // The host context is cast to Activity, so attaching this fragment to a non-Activity
        // context throws.
        cartPresenter.attachView(this, context as Activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_serise, null)
        recycler = rootView.findViewById(com.erp.qiyu.saas.R.id.recycler) as VelveVoRecyclerView
        return rootView
    }

    fun initShowPrice() {
        // The parent must be a SeriseSubReturnPeriodDialog, or each cast throws ClassCastException.
        isShowPrice = (parentFragment as SeriseSubReturnPeriodDialog).isShowPrice
        supplierId = (parentFragment as SeriseSubReturnPeriodDialog).supplierId
        service = (parentFragment as SeriseSubReturnPeriodDialog).service
        // Example: periodId "P1" and saleAttributeId "A2" give "P1A2"; a null saleAttributeId is
        // written as "null" by the template, just as on the list side. A null or empty periodId
        // gives "".
        showPeriodId = if ((parentFragment as SeriseSubReturnPeriodDialog).periodId.isNullOrEmpty()) "" else "${(parentFragment as SeriseSubReturnPeriodDialog).periodId}${(parentFragment as SeriseSubReturnPeriodDialog).saleAttributeId}"
    }

    /**
     * Rebuilt on each onActivityCreated; the insertion order of the LinkedHashMap is the label
     * order.
     */
    private fun initReturnType() {
        returnTypeMap = LinkedHashMap()
        returnTypeMap["1"] = "正品退货"
        returnTypeMap["2"] = "正品返厂退货"
        returnTypeMap["3"] = "残品退货"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initReturnType()
        initShowPrice()
        // The adapter binds directly to list, so edits to a ProductBean change the caller's
        // objects.
        val adapter = object : CommonAdapter<ProductBean>(activity, R.layout.recycler_item_serise_sub_return_period, null, list) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                holder!!
                t!!
                holder.setText(R.id.pro_serise_kind, if (t.periodKey.isNullOrEmpty()) "" else t.periodKey)
                // A returnType code outside the three keys looks up null and leaves the cell
                // without a label.
                holder.setText(com.erp.qiyu.saas.R.id.return_type, if (t.returnType.isNullOrEmpty()) "" else returnTypeMap[t.returnType])
                // A reused row still carries the previous row's watcher here; the flag makes it skip
                // this text instead of writing it into the previous row's product.
                isPriceSettingText = true
                holder.setText(com.erp.qiyu.saas.R.id.pro_price, if (t.returnPrice.isNullOrEmpty()) "" else t.returnPrice)
                isPriceSettingText = false
                val et = holder.getView<EditText>(com.erp.qiyu.saas.R.id.pro_price)
                // drop previously attached text watchers of the recycled view
                val mListeners = et.getFieldValue("mListeners") as? ArrayList<*>
                mListeners?.clear()
                // Only a positive quantity is shown; an empty, zero or negative quantity leaves
                // the cell blank.
                if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 0) {
                    holder.setText(R.id.tv_num, t.returnQty.toString())
                } else {
                    holder.setText(R.id.tv_num, "")
                }
                holder.setOnClickListener(R.id.tv_num, View.OnClickListener {
                    // The dialog is prefilled with the current quantity, and the confirmed text is
                    // stored on the product as entered.
                    createInputContentDialog(activity, input = if (t.returnQty.isNullOrEmpty()) "" else t.returnQty, confirm = object : InputClickListener {
                        override fun onClick(num: String) {
                            t.returnQty = num
                            if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 0) {
                                holder.setText(R.id.tv_num, t.returnQty.toString())
                            } else {
                                holder.setText(R.id.tv_num, "")
                            }
                            addProductRefreshView(t)
                            updateBottomView()
                        }
                    })
                })
                holder.setOnClickListener(R.id.tv_add_click, View.OnClickListener {
                    if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 0) {
                        // Example: "2" becomes "3" and "1.5" becomes "2.5"; an empty or
                        // non-positive quantity becomes "1".
                        t.returnQty = (t.returnQty.toBigDecimal() + BigDecimal.ONE).toPlainString()
                    } else {
                        t.returnQty = "1"
                    }
                    if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 0) {
                        holder.setText(R.id.tv_num, t.returnQty.toString())
                    } else {
                        holder.setText(R.id.tv_num, "")
                    }
                    addProductRefreshView(t)
                    updateBottomView()
                })
                holder.setOnClickListener(R.id.tv_sub_click, View.OnClickListener {
                    // Example: "3" becomes "2"; a quantity of 1 or less becomes "", which
                    // addProductRefreshView treats as zero and removes from returnAddList.
                    if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 1) {
                        t.returnQty = (t.returnQty.toBigDecimal() - BigDecimal.ONE).toPlainString()
                    } else {
                        t.returnQty = ""
                    }
                    if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 0) {
                        holder.setText(R.id.tv_num, t.returnQty.toString())
                    } else {
                        holder.setText(R.id.tv_num, "")
                    }
                    addProductRefreshView(t)
                    updateBottomView()
                })
                // The watcher is attached after the price text is set above, and any earlier one is
                // skipped by isPriceSettingText, so binding a row does not write back into the cart.
                et.addTextChangedListener(DecimalInputTextWatcher(et, 6, 2, object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {
                        // The flag is reset here, so only the first text change after it was set
                        // is ignored.
                        if (isPriceSettingText) {
                            isPriceSettingText = false
                            return
                        }
                        editable.toString()
                        isRateSettingText = true
                        // The price text is stored without reformatting, then pushed into
                        // returnAddList.
                        t.returnPrice = editable.toString()
                        addProductRefreshView(t)
                        // Keeps the cursor at the end of the text after each edit.
                        et.setSelection(et.text.length)
                        updateBottomView()
                    }
                }))
            }

        }
        recycler!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        val itemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.shape_recycler_divier_line_gray))
        recycler!!.recyclerView.addItemDecoration(itemDecoration)
        // Turns off the recycler's return-to-top control.
        recycler!!.isShowReturnTop = false
        recycler!!.setAdapter(adapter)
        // The map and the scroll run after the adapter is set, using the same list.
        initMap()
        scrollToCurrentItme()
    }

    /**
     * Shared by every row, because all rows' watchers read this one fragment field.
     */
    private var isPriceSettingText: Boolean = false

    private var isRateSettingText: Boolean = false

    fun updateBottomView() {
        // Broadcasts a refresh for the bottom view; the quantity and price handlers call it after
        // each change to returnAddList.
        notifyReceivers("finish_all_bottom_view_refresh")
    }
    /**
     * Syncs one product into the shared returnAddList. An entry with productType "2" matches only
     * on the same productId and periodId. Another non-null productType matches on productId alone,
     * and a null productType never matches. A matched entry gets the price, quantity, type and
     * description copied in, with an empty quantity stored as "0". If several entries match, the
     * last index is kept.
     */
    fun addProductRefreshView(t:ProductBean){
        var isFlag: Boolean = false
        var addPosition: Int = 0
        returnAddList.forEachIndexed { index, bean ->
            bean!!
            if ((bean.productType != null && bean.productType == "2" && bean.productId == t.productId && bean.periodId == t.periodId) ||
                    (bean.productType != null && bean.productType != "2" && bean.productId == t.productId)) {
                bean.returnPrice = t.returnPrice
                bean.returnQty = if (t.returnQty.isNullOrEmpty()) "0" else t.returnQty
                bean.returnType = if (t.returnType.isNullOrEmpty()) "" else t.returnType
                bean.description = if (t.description.isNullOrEmpty()) "" else t.description
                isFlag = true
                addPosition = index
            }
        }
        // With no match, t itself is appended only if its quantity is non-zero. With a match, a
        // zero or empty quantity removes the entry at the last matched index.
        if (!isFlag) {
            // compareTo ignores scale, so "0.00" counts as zero here, just like "0".
            if (!t.returnQty.isNullOrEmpty() && BigDecimal(t.returnQty).compareTo(BigDecimal.ZERO) != 0) {
                returnAddList.add(t)
            }
        } else if (t.returnQty.isNullOrEmpty() || BigDecimal(t.returnQty).compareTo(BigDecimal.ZERO) == 0) {
            returnAddList.removeAt(addPosition)
        }
    }

    private fun scrollToCurrentItme() {
        if (isScrollToCurrentItme) {
            if (list != null) {
                if (list!!.size > 0) {
                    isScrollToCurrentItme = false
                    // There is no break, so the last row whose periodId plus saleAttributeId
                    // matches is the one scrolled to.
                    for (it in 0 until list!!.indices.count()) {
                        // Example: periodId "P1" with saleAttributeId "A2" builds "P1A2", which
                        // matches a showPeriodId of "P1A2".
                        if (showPeriodId == "${list!![it].periodId}${list!![it].saleAttributeId}") {
                            recycler!!.recyclerView.scrollToPosition(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * 商品键到列表位置的映射
     */
    private fun initMap() {
        // With a null list, the map keeps whatever it already held.
        if (list != null) {
            map.clear()
            for (it in 0 until list!!.indices.count()) {
                // Example: productId "100" with supplierId "S9" gives key "100S9". With an empty
                // fragment supplierId, the key is productId, periodId and saleAttributeId joined.
                if (supplierId.length > 0) {
                    map.put("${list!![it].productId}${list!![it].supplierId}", it)
                } else {
                    map.put("${list!![it].productId}${list!![it].periodId}${list!![it].saleAttributeId}", it)
                }
            }
        }
    }

    fun notifyDataSetChanged() {
        // Rebinding runs convert again, which resets each row's price text under
        // isPriceSettingText.
        recycler!!.notifyDataSetChanged()
    }
}
