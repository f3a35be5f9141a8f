/*
 * Shows a list of product variants inside a parent SeriseDialog, highlighting the selected product
 * and wiring each row's cart button. initShowPrice copies settings from the dialog, then
 * onActivityCreated builds the adapter, indexes rows in map and scrolls once to the selected row.
 * Tapping a row updates the dialog, broadcasts a detail event and redraws the highlight, while
 * cart events arriving through receive use map to update that row's quantity and the dialog's
 * total. A non-empty supplierId switches rows, map keys and broadcasts to the direct-send mode.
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
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.SeriseDialog
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.aiqin.aiqin.util.initDirectSendCartButton

class SeriseFragment : VelveVoFragment(), CartView {

    var recycler: VelveVoRecyclerView? = null

    /**
     * Must be set before onActivityCreated, because the adapter and initMap read it there; if it
     * is null, the map stays empty and no scroll happens.
     */
    var list: ArrayList<ProductBean>? = null

    /**
     * Non-empty means direct-send mode: the inventory block is hidden, map keys include the
     * supplier id and taps broadcast NOTIFY_PRODUCT_DIR_DETAIL.
     */
    var supplierId = ""

    private var isShowPrice = false

    /**
     * Cleared on the first scroll attempt, so later calls to scrollToCurrentItme do nothing.
     */
    private var isScrollToCurrentItme = true

    // Maps productId (plus supplierId for direct-send) to its position in the list
    private val map: SimpleArrayMap<String, Int> = SimpleArrayMap<String, Int>()

    internal val cartPresenter = CartPresenter()
    /**
     * Id of the highlighted row; a tap replaces it and redraws every row.
     */
    internal var showProductId = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host context is not an Activity.
        cartPresenter.attachView(this, context as Activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_serise, null)

        recycler = view.findViewById(R.id.recycler)

        return view
    }

    /**
     * Each cast throws ClassCastException unless the parent fragment is a SeriseDialog; a null or
     * empty selected id becomes "".
     */
    fun initShowPrice() {
        isShowPrice = (parentFragment as SeriseDialog).isShowPrice
        supplierId  = (parentFragment as SeriseDialog).supplierId
        showProductId = if ((parentFragment as SeriseDialog).showProductId.isNullOrEmpty()) "" else (parentFragment as SeriseDialog).showProductId
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initShowPrice()

        var adapter = object : CommonAdapter<ProductBean>(activity, R.layout.recycler_item_serise, null, list) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {

                // A row matching showProductId gets the gray background; all other rows are reset
                // to white because views are recycled.
                if(showProductId==product!!.productId){
                    holder?.setBackgroundRes(R.id.constraintLayout,R.color.customer_gray_5)
                }else{
                    holder?.setBackgroundRes(R.id.constraintLayout,R.color.white)
                }

                holder!!.setText(R.id.pro_serise_kind, if (product.otherAttrValue.isNullOrEmpty()) "" else product.otherAttrValue)

                // allowCheckEntryPrice, which defaults to true, decides first; only when it is
                // false does a supplyOrderType of exactly "1" pick the other visibility branch.
                if(getSharedPreBoolean("allowCheckEntryPrice",true)){
                    holder.setInvisible(R.id.pro_price,false)
                }else{
                    if(product.supplyOrderType.isNullOrEmpty() || product.supplyOrderType != "1"){
                        holder.setVisible(R.id.pro_price,true)
                    }else{
                        holder.setInvisible(R.id.pro_price,false)
                    }
                }

                var price = holder.getView<TextView>(R.id.pro_price)
                formatProductPrice(price, product.taxPrice)

                val isAllowShowDist = getSharedPreBoolean("showDistQty",true)
                changeDcDistQtyTextColor(product.dcDistQty, product.warnDistQty,isAllowShowDist,holder.getView(R.id.pro_inventory_tv),holder.getView(R.id.pro_can_inventory),product)

                if(supplierId.isNotEmpty()){
                    holder.setVisible(R.id.cl_inventory,false)
                    initDirectSendCartButton(activity, holder, cartPresenter, product, false)
                }else{
                    holder.setVisible(R.id.cl_inventory,true)
                    initDeliveryCartButton(activity, holder, cartPresenter, product.orderQty, product.productId, product.distDcId,product, false, false)
                }


                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var dialog: SeriseDialog = parentFragment as SeriseDialog

                        dialog.upDatePro(product.imgUrl, product.productName, "", product.taxPrice, product.productId, true)

                        // In direct-send mode, the supplier id and mSupplyOrderType are also sent,
                        // with a null order type becoming "".
                        if(supplierId.isNotEmpty()){
                            val isDirGoods = if(product.mSupplyOrderType.isNullOrEmpty()) "" else product.mSupplyOrderType
                            notifyReceiversed(product.productId,product.supplierId,isDirGoods)
                        }else{
                            notifyReceiversed(product.productId)
                        }
                        showProductId = product.productId

                        // A full refresh is needed so the previously highlighted row turns white
                        // again.
                        notifyDataSetChanged()

                    }
                })
            }

        }

        recycler!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        recycler!!.recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, true))

        recycler!!.isShowReturnTop = false

        recycler!!.adapter = adapter

        initMap()
        scrollToCurrentItme()
    }

    private fun scrollToCurrentItme(){
        // Each match calls scrollToPosition, so the last matching index wins; for example, with
        // rows [A, B, C] and showProductId B, the list scrolls to position 1.
        if(isScrollToCurrentItme&&list!=null&&list?.size!! >0){
            var index = 0
            isScrollToCurrentItme = false
            for (i in list!!) {
                if(showProductId == i.productId){
                    recycler!!.recyclerView.scrollToPosition(index)
                }
                ++index
            }
        }
    }

    /**
     * Keys are productId alone, or productId + supplierId in direct-send mode (for example "P1" +
     * "S2" gives "P1S2"); a repeated key keeps the later index.
     */
    private fun initMap(){

        if (list != null) {
            map.clear()
            var i=0
            while (i<list!!.size) {
                if(supplierId.isNotEmpty()){
                    map.put(list!![i].productId + list!![i].supplierId, i)
                }else{
                    map.put(list!![i].productId, i)
                }
                i++
            }
        }
    }

    /**
     * A direct-send product passes its ids in a Bundle under NOTIFY_PRODUCT_DIR_DETAIL; a delivery
     * product passes its productId directly under NOTIFY_PRODUCT_DETAIL.
     */
    fun notifyReceiversed(productId: String, supplierId: String = "",mSupplyOrderType:String="") {
        if(supplierId.isNotEmpty()){
            val bundle = Bundle()
            bundle.putString("productId",productId)
            bundle.putString("supplierId",supplierId)
            bundle.putString("supplyOrderType",mSupplyOrderType)
            notifyReceivers(NOTIFY_PRODUCT_DIR_DETAIL,null,index = 0,any = bundle)
        }else{
            notifyReceivers(NOTIFY_PRODUCT_DETAIL,null,productId,0,null)
        }

    }

    /**
     * Only the two add events are handled. The first id in proIdList must match initMap's key
     * format, and an id missing from map is ignored.
     */
    override fun receive(type: String, proIdList: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "add_pro_direct_send","add_pro_delivery" -> {
                var index = map[proIdList?.get(0)]
                if (index != null) {
                    if (list != null) {
                        // Writes the new quantity into the bean first, so notifyItemChanged binds
                        // the updated value.
                        list!![index].orderQty = orderQty
                        recycler!!.notifyItemChanged(index)

                        var dialog: SeriseDialog = parentFragment as SeriseDialog
                        dialog.upDateAmount(proIdList?.get(0),orderQty)
                    }
                }
            }
        }
    }

    /**
     * Rebinds every row through the adapter's convert.
     */
    fun notifyDataSetChanged() {
        recycler!!.notifyDataSetChanged()
    }
}
