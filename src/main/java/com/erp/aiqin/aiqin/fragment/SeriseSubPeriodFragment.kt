/*
 * Shows a list of ProductBean rows, one per period, inside a SeriseSubPeriodDialog, where the user
 * sets an order quantity, a price and a discount rate for each row. Every edit is written into the
 * bound ProductBean. It is then merged into the shared giftAddList or productAddList, chosen by
 * the dialog's isGift, and the dialog's upDateAmount is called. Last, a bottom-view refresh is
 * broadcast. The list must be assigned before onActivityCreated, which reads settings from the
 * parent dialog, builds the adapter, fills the key map and scrolls once to the dialog's period.
 * The price and rate fields rewrite each other, and isPriceSettingText and isRateSettingText make
 * the echoed watcher call return early.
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
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.giftAddList
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.productAddList
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.SeriseSubPeriodDialog
import com.erp.aiqin.aiqin.util.createInputContentDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import java.math.BigDecimal
import java.text.DecimalFormat

class SeriseSubPeriodFragment: VelveVoFragment(),CartView{
    var recycler: VelveVoRecyclerView?=null
    var list: java.util.ArrayList<ProductBean>?=null
    /**
     * Maps a row key to its index in list. The key is productId + supplierId when supplierId is
     * non-empty, otherwise productId + periodId + saleAttributeId. It is filled by initMap, and a
     * duplicate key keeps the last index.
     */
    private val map = SimpleArrayMap<String, Int>()
    private val cartPresenter = CartPresenter()
    /**
     * Either empty or the dialog's periodId followed by its saleAttributeId. scrollToCurrentItme
     * compares each row's own periodId + saleAttributeId against it.
     */
    private var showPeriodId: String = ""
    var supplierId: String = ""
    private var isShowPrice : Boolean = false
    var service: String = ""
    /**
     * Starts true and is cleared the first time scrollToCurrentItme sees a non-empty list, so the
     * jump to the current period happens at most once.
     */
    private var isScrollToCurrentItme: Boolean = true
    override fun onAttach(context: Context) {
        super.onAttach(context)
        super.onAttach(context)
        // The context is cast to Activity, so attaching to a non-Activity context throws
        // ClassCastException. The fragment itself is handed to the presenter as its CartView.
        cartPresenter.attachView(this, context as Activity)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view =  inflater.inflate(R.layout.fragment_serise, null)
        // onActivityCreated dereferences recycler with !!, so this lookup must have found the view
        // before that callback runs.
        recycler = view.findViewById(com.erp.qiyu.saas.R.id.recycler)
        return view
    }


    /**
     * Every read here casts parentFragment to SeriseSubPeriodDialog, so the fragment must be
     * hosted as a child of that dialog or the cast throws. For example, periodId "P1" with
     * saleAttributeId "A2" gives showPeriodId "P1A2".
     */
    fun initShowPrice() {
        isShowPrice = (parentFragment as SeriseSubPeriodDialog).isShowPrice
        supplierId = (parentFragment as SeriseSubPeriodDialog).supplierId
        service = (parentFragment as SeriseSubPeriodDialog).service
        showPeriodId = if ((parentFragment as SeriseSubPeriodDialog).periodId.isNullOrEmpty()) "" else {
            (parentFragment as SeriseSubPeriodDialog).periodId + (parentFragment as SeriseSubPeriodDialog).saleAttributeId
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initShowPrice()
        val adapter = object : CommonAdapter<ProductBean>(activity, R.layout.recycler_item_serise_sub_period, null, list) {
            override fun convert(holder: ViewHolder, t: ProductBean, position: Int) {
                // A null or empty periodKey is shown as blank text rather than passed through.
                holder.setText(R.id.pro_serise_kind,(if (t.periodKey.isNullOrEmpty()) ""  else t.periodKey))
                holder.setText(R.id.pro_can_inventory,(if (t.dcDistQty.isNullOrEmpty()) ""  else t.dcDistQty))
                // A reused row still carries the previous row's watchers here; the flags make them
                // skip these texts instead of writing them into the previous row's product.
                isRateSettingText = true
                holder.setText(R.id.pro_rate,t.priceRate)
                isRateSettingText = false
                holder.setText(R.id.pro_real_price, t.oriPrice)
                isPriceSettingText = true
                holder.setText(com.erp.qiyu.saas.R.id.pro_price, t.price)
                isPriceSettingText = false
                val proprice = holder.getView<EditText>(com.erp.qiyu.saas.R.id.pro_price)
                val prorate = holder.getView<EditText>(R.id.pro_rate)
                // 清除复用视图上已添加的TextWatcher
                if (getFieldValue(proprice, "mListeners") is ArrayList<*>){
                    (getFieldValue(proprice, "mListeners") as ArrayList<*>).clear()
                }
                if (getFieldValue(prorate, "mListeners") is ArrayList<*>){
                    (getFieldValue(prorate, "mListeners") as ArrayList<*>).clear()
                }
                if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() >0){
                    holder.setText(R.id.tv_num, t.orderQty.toString())
                }else{
                    holder.setText(R.id.tv_num, "")
                }

                //赠品隐藏价格与折扣
                if ((parentFragment as SeriseSubPeriodDialog).isGift) {
                    holder.setVisible(R.id.pro_real_price_tv,false)
                    holder.setVisible(R.id.pro_real_price,false)
                    holder.setVisible(com.erp.qiyu.saas.R.id.pro_price_tv,false)
                    holder.setVisible(com.erp.qiyu.saas.R.id.pro_price,false)
                    holder.setVisible(R.id.pro_rate_tv,false)
                    holder.setVisible(R.id.pro_rate,false)
                }
                /**设置输入框点击事件*/
                holder.setOnClickListener(R.id.tv_num, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The input dialog opens prefilled with the current quantity, or with
                        // blank when there is none. Its confirmed text replaces orderQty as
                        // entered.
                        createInputContentDialog(activity as Activity, null, if (t.orderQty.isNullOrEmpty()) ""  else t.orderQty, 0, object : InputClickListener{
                            override fun onClick(num: String) {
                                t.orderQty = num
                                if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() >0){
                                    holder.setText(R.id.tv_num, t.orderQty.toString())
                                }else{
                                    holder.setText(R.id.tv_num, "")
                                }
                                addProductRefreshView(t)
                                updateBottomView()
                            }
                        })
                    }
                })
                //设置加操作
                holder.setOnClickListener(R.id.tv_add_click, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() >0){
                            // BigDecimal arithmetic keeps any fraction, so "2.5" becomes "3.5". An
                            // empty or non-positive quantity becomes "1".
                            t.orderQty = (t.orderQty.toBigDecimal() + BigDecimal.ONE).toPlainString()
                        }else{
                            t.orderQty = "1"
                        }
                        if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() >0){
                            holder.setText(R.id.tv_num, t.orderQty.toString())
                        }else{
                            holder.setText(R.id.tv_num, "")
                        }
                        addProductRefreshView(t)
                        updateBottomView()
                    }
                })
                //设置减操作
                holder.setOnClickListener(R.id.tv_sub_click, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The quantity is only decremented while it is above 1, so "1" or "0.5"
                        // becomes "". addProductRefreshView then treats "" as a removal from the
                        // add list.
                        if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() >1){
                            t.orderQty = (t.orderQty.toBigDecimal() - BigDecimal.ONE).toPlainString()
                        }else{
                            t.orderQty = ""
                        }
                        if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() >0){
                            holder.setText(R.id.tv_num, t.orderQty.toString())
                        }else{
                            holder.setText(R.id.tv_num, "")
                        }
                        addProductRefreshView(t)
                        updateBottomView()
                    }
                })

                prorate.addTextChangedListener(DecimalInputTextWatcher(prorate, 3, 2,object : OnChangedListener {
                    override fun onAfterChanged(s: Editable) {
                        if (isRateSettingText){
                            /**避免每次输入都刷新界面(防止再次调用afterTextChanged())*/
                            isRateSettingText = false
                            return
                        }
                        // The rate is a percentage of oriPrice. With oriPrice "20.00" and rate
                        // "85", the price is 20 × 85 / 100 = 17, stored as "17.00". An empty rate
                        // sets the price to "0.00".
                        val rate = s.toString()
                        if (rate.isEmpty()){
                            t.price = "0.00"
                        }else{
                            val priceBigDecial = ((BigDecimal(t.oriPrice).multiply(BigDecimal(rate))).divide(BigDecimal(100)))
                            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 12.345 becomes 12.35
                            // before formatting.
                            t.price = format.format(priceBigDecial.setScale(2, 4))
                        }
                        // The flag is raised before setText so that the price field's watcher
                        // returns once instead of recomputing the rate from this price.
                        isPriceSettingText = true
                        proprice.setText(t.price)
                        t.priceRate = s.toString()
                        addProductRefreshView(t)
                        // setText on the other field does not move this cursor; it is put back at
                        // the end so typing continues naturally.
                        prorate.setSelection(prorate.text.length)
                        updateBottomView()
                    }
                }))
                proprice.addTextChangedListener(DecimalInputTextWatcher(proprice, 6, 2,object : OnChangedListener{
                    override fun onAfterChanged(s: Editable) {
                        if (isPriceSettingText){
                            /**避免每次输入都刷新界面(防止再次调用afterTextChanged())*/
                            isPriceSettingText = false
                            return
                        }
                        // This is the reverse of the rate watcher. Price "17" with oriPrice "20"
                        // gives 1700 / 20 = 85.00, stored as "85.00".
                        val priceStr = s.toString()
                        if (priceStr.isEmpty()){
                            t.priceRate = "0.00"
                        }else if (BigDecimal(t.oriPrice).compareTo(BigDecimal.ZERO) != 0){
                            t.priceRate = format.format(((BigDecimal(priceStr).multiply(BigDecimal(100))).divide(BigDecimal(t.oriPrice),2, BigDecimal.ROUND_HALF_UP)))
                        }

                        isRateSettingText = true
                        prorate.setText(t.priceRate)
                        // The raw typed text is stored as the price, not a reformatted value, so
                        // "17" stays "17".
                        t.price = s.toString()
                        addProductRefreshView(t)
                        proprice.setSelection(proprice.text.length)
                        updateBottomView()
                    }
                }))
            }
        }
            recycler!!.recyclerView.setLayoutManager(LinearLayoutManager(activity))
            val decoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            decoration.setDrawable(resources.getDrawable(R.drawable.shape_recycler_divier_line_gray))
            recycler!!.recyclerView.addItemDecoration(decoration)
            recycler!!.isShowReturnTop = false
            recycler!!.setAdapter(adapter)
            // The map is built once the adapter is set, and the scroll runs only after the adapter
            // holds the list.
            initMap()
            scrollToCurrentItme()
    }
    /**
     * These flags belong to the fragment, so one pair is shared by every row's watchers. They must
     * be raised immediately before a programmatic setText.
     */
    var isPriceSettingText = false
    var isRateSettingText = false
    /**
     * Always gives two decimals, for example 17 becomes "17.00".
     */
    var format = DecimalFormat("0.00")
    fun updateBottomView(){
        // Broadcasts a fixed key so that any receiver registered for it can refresh the totals
        // bar.
        notifyReceivers("finish_all_bottom_view_refresh")
    }
    /**
     * A list entry matches t as follows. With productType "2", it needs the same productId and
     * periodId. With any other non-null productType, it needs only the same productId. A null
     * productType never matches. Every match gets t's quantity, price and fragQty, and j keeps the
     * last matching index. With no match and a non-zero quantity, t itself is added, so the list
     * holds the same object the row edits. With a match and an empty or zero quantity, only the
     * entry at j is removed.
     */
    fun addProductRefreshView(t: ProductBean) {
        LogUtil_d("addProductRefreshView","===========priceRate:"+ t.priceRate)
        if ((parentFragment as SeriseSubPeriodDialog).isGift) {
            var b = false
            var j = 0
            giftAddList.forEachIndexed { index, productBean ->
                if (productBean.productType !=null && productBean.productType == "2" && productBean.productId == t.productId && productBean.periodId == t.periodId || productBean.productType !=null && productBean.productType != "2" && productBean.productId == t.productId) {
                    productBean.fragQty = t.fragQty
                    productBean.price = t.price
                    productBean.orderQty = if (t.orderQty.isNullOrEmpty()) "" else t.orderQty
                    b = true
                    j = index
                }
            }
            if (!b) {
                if (!t.orderQty.isNullOrEmpty() && BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) != 0) {
                    giftAddList.add(t)
                }
            } else {
                if (t.orderQty.isNullOrEmpty() || BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) == 0) {
                    giftAddList.removeAt(j)
                }
            }
        }else{
            var b = false
            var j = 0
            productAddList.forEachIndexed { index, productBean ->
                if (productBean.productType !=null && productBean.productType == "2" && productBean.productId == t.productId && productBean.periodId == t.periodId || productBean.productType !=null && productBean.productType != "2" && productBean.productId == t.productId) {
                    productBean.fragQty = t.fragQty
                    productBean.price = t.price
                    productBean.orderQty = if (t.orderQty.isNullOrEmpty()) "" else t.orderQty
                    // Only the product branch copies priceRate, and an empty rate is stored as
                    // "100", meaning full price.
                    productBean.priceRate = if (t.priceRate.isNullOrEmpty()) "100" else t.priceRate
                    b = true
                    j = index
                }
            }
            if (!b) {
                if (!t.orderQty.isNullOrEmpty() && BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) != 0) {
                    productAddList.add(t)
                }
            } else {
                if (t.orderQty.isNullOrEmpty() || BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) == 0) {
                    productAddList.removeAt(j)
                }
            }
        }
        (parentFragment as SeriseSubPeriodDialog).upDateAmount(t)

    }

    private fun scrollToCurrentItme(){
        // Runs once. The flag is cleared only when the list is non-empty, so a later call with
        // data can still scroll. It scrolls to the last item whose periodId plus saleAttributeId
        // equals showPeriodId.
        if (isScrollToCurrentItme){
            if (list !=null )
                if (list!!.size>0){
                    isScrollToCurrentItme = false
                    val iterator = list!!.iterator()
                    var i = 0
                    while (iterator.hasNext()){
                        val productBean = iterator.next()
                        // The leading "" makes this a string concatenation, so each row's key is
                        // built the same way as showPeriodId.
                        if ("" + productBean.periodId + productBean.saleAttributeId == showPeriodId ){
                            recycler!!.recyclerView.scrollToPosition(i)
                        }
                        i++
                    }
                }
        }
    }
    private fun initMap() {
        // With a null list the previous map contents are kept untouched.
        if (list == null) return
        map.clear()
        for (i in list!!.indices){
            if (supplierId.isNotEmpty()){
                map.put(""+list!![i].productId + list!![i].supplierId, i)
            }else{
                map.put(""+list!![i].productId + list!![i].periodId + list!![i].saleAttributeId, i)
            }
        }
    }

    /**
     * Only asks the recycler to redraw; callers that change list contents must call this to see
     * the new rows.
     */
    fun notifyDataSetChanged() {
        recycler!!.notifyDataSetChanged()
    }

}
