/*
 * Shows the details of an order whose id arrives in the launching intent and lists its products in
 * a horizontal strip. When the id is non-empty, BeAllPresenter fetches the order, and the callback
 * appends its products to the top-level list SubOrderDetailProducts, fills the text views and
 * picks which delivery section to show. The product and gift tiles open
 * SubOrderDetailProductsActivity for a result, and both screens can reach that shared list. The
 * list is cleared when the screen starts and when it is destroyed, and onResume redraws the
 * product count and tile from it.
 */
package com.erp.aiqin.aiqin.activity.beALl.order

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.getSpannableString
import kotlinx.android.synthetic.main.activity_sub_order_detail.*

import java.math.BigDecimal
import java.text.DecimalFormat

class SubOrderDetailActivity : BaseActivity(){
    private var isCopy = false
    private var format = DecimalFormat("0.00")
    private val beAllPresenter:BeAllPresenter = BeAllPresenter()
    private var subCustomerId = ""//客户
    private var subCustomerName = ""//客户
    private var subCustomerProductId = ""
    private var categoryId = ""
    private var customerId = ""
    private var sendType = "" //0快递 1自提
    private var categoryMap:LinkedHashMap<String,String> = LinkedHashMap()
    private var deliveryTypeMap:LinkedHashMap<String,String> = LinkedHashMap()
    private var orderId = ""
    var totalAmount:BigDecimal = BigDecimal("0.00")
    private var addressCustomerName = ""
    private var receivePhone = ""
    private var idNo = ""
    private var idNoCategoryId = ""
    private var idNoCategoryName = ""
    var isDefault = ""
    private var receiveAddressId = ""
    private var receiveName = ""
    private var regionName = ""
    private var mobilePhone = ""
    private var telephone = ""
    private var fullAddress = ""


    /**
     * The adapter is installed in initData, so it exists before onResume calls
     * notifyDataSetChangedView, which dereferences it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_order_detail)
        toolbarStyle(0, "订单申请")
        initListener()
        initData()
    }

    /**
     * Runs on every return to the foreground, such as closing the product page, so the count and
     * tile visibility follow the current contents of the shared list.
     */
    override fun onResume() {
        super.onResume()
        notifyDataSetChangedView()
    }

    private fun initListener() {
        // Both tiles open the same page for a result with isOnlyCheck set. The gift tile also sets
        // isGift.
        product_select_cl.setOnClickListener {
            var bundle = Bundle()
            bundle.putBoolean("isOnlyCheck", true)
            jumpNewPageForResult(this,SubOrderDetailProductsActivity::class.java,bundle)
        }

        gift_select_cl.setOnClickListener {
            var bundle = Bundle()
            bundle.putBoolean("isGift", true)
            bundle.putBoolean("isOnlyCheck", true)
            jumpNewPageForResult(this,SubOrderDetailProductsActivity::class.java,bundle)
        }
    }

    /**
     * Resets the customer, category and product state, but leaves the receiver and pickup fields
     * as they are. Because sendType becomes "", updateDiveryType then hides all three delivery
     * sections.
     */
    private fun clearAllView(){
        subCustomerId = ""
        categoryId = ""
        subCustomerName = ""
        categoryMap.clear()
        SubOrderDetailProducts.clear()
        notifyDataSetChangedView()
        sendType = ""
        updateDiveryType()
        customer_name.text = ""
        delivery_name.text = ""
        option_name.text = ""
        other_order_code.text = ""
    }

    /**
     * Hides all three sections first and then shows at most one. For sendType "0", an empty
     * receiveName shows delivery_receiver_cl, and a name shows adress_main_rl. For "1", only the
     * pickup section shows. Any other value leaves all three hidden.
     */
    private fun updateDiveryType() {
        adress_main_rl.visibility = View.GONE
        delivery_receiver_cl.visibility = View.GONE
        delivery_pickup_cl.visibility = View.GONE
        if (sendType == "0") {
            delivery_pickup_cl.visibility = View.GONE
            if (receiveName.isNullOrEmpty()){
                adress_main_rl.visibility = View.GONE
                delivery_receiver_cl.visibility = View.VISIBLE
            }else{
                adress_main_rl.visibility = View.VISIBLE
                delivery_receiver_cl.visibility = View.GONE
            }
        } else if (sendType == "1") {
            delivery_pickup_cl.visibility = View.VISIBLE
            delivery_receiver_cl.visibility = View.GONE
        }
    }

    private fun initData() {
        beAllPresenter.attachView(this)
        // The !! throws if the intent has no orderId extra. An empty id skips the fetch and keeps
        // toolbar_text visible.
        orderId = intent.getStringExtra("orderId")!!
        if (orderId.isNotEmpty()){
            toolbar_text.visibility = View.GONE
            getOrderDetail()
        }
        SubOrderDetailProducts.clear()
        initRecycler()
    }

    private fun getOrderDetail() {
        // The callback result is unwrapped with !!, so a null result throws. Details are appended
        // to the shared list, not replacing it, so it depends on the clear in initData and
        // onDestroy.
        beAllPresenter.getSendOrderDetail("https://erp.example/api/besapp/order/oc/dc/sended/detail", orderId){
            categoryMap.clear()
            if (it!!.details!=null&&it!!.details.size>0){
                SubOrderDetailProducts.addAll(it!!.details)
            }
            notifyDataSetChangedView()
            // The string template turns a null sendType into "null", which falls into the pickup
            // branch below. sendType and the receiver fields are set before updateDiveryType so it
            // sees the new values.
            sendType = "${it!!.sendType}"

            if (sendType == "0") {
                //快递
                receiveName = it!!.name
                mobilePhone = it!!.mobilePhone
                fullAddress = it!!.fullAddress
                telephone = it!!.telephone
                updateAddressReceiveView()
            } else {
                //自提
                addressCustomerName = it!!.name
                receivePhone = it!!.mobilePhone
                idNo = it!!.idNo
                idNoCategoryName = it!!.idNoCategoryName
                updateAddressPickupView()
            }
            updateDiveryType()
            // Amounts are shown exactly as returned, with no formatting. A null amount appears as
            // "￥null".
            total_amount.text = "￥"+it!!.totalAmount
            total_payamount.text ="￥"+it!!.accountPayAmount
            order_code.text =it!!.code
            customer_name.text =it!!.customerName
            total_fee_amount.text = "￥"+it!!.payDeliveryFeeReduceAmount
            delivery_name.text = it!!.sendTypeName
            option_name.text = it!!.description
            other_order_code.text = it!!.soOrderNo
        }
    }

    private fun initRecycler() {
        val cQty = object :CommonAdapter<ProductBean>(this,R.layout.recycler_item_image_qty,PUBLIC_IMAGE_LOADER,
            SubOrderDetailProducts) {
            // The quantity text is cleared first because recycled holders keep old text. It is
            // filled only when both price and orderQty are non-empty, for example "12.50" and "3"
            // give "￥12.50 x3".
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                holder?.initImageData(R.id.image,t!!.imgUrl)
                holder?.setText(R.id.product_qty,"")

                if (!t!!.price.isNullOrEmpty()){
                    if (!t.orderQty.isNullOrEmpty()){
                        holder?.setText(R.id.product_qty,"￥"+t.price+" x"+t.orderQty)
                    }
                }
            }
        }
        product_recycler.overScrollMode = View.OVER_SCROLL_NEVER
        product_recycler.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        product_recycler.adapter = cQty
    }

    private fun notifyDataSetChangedView() {
        // With an empty list, the tile that opens the product page is hidden.
        if (SubOrderDetailProducts.size > 0) {
            product_select_cl.visibility = View.VISIBLE
        } else {
            product_select_cl.visibility = View.GONE
        }
        product_show_num.text = "共${SubOrderDetailProducts.size}种"
        product_recycler.adapter!!.notifyDataSetChanged()
    }

    private fun updateAddressPickupView() {
        // Shows the pickup person as name(phone), using the values stored by the detail callback.
        delivery_pickup_name.text = "${addressCustomerName}(${receivePhone})"
    }

    private fun updateAddressReceiveView() {
        detail_receiver.text = receiveName
        detail_mobile.text = mobilePhone
        order_detail_location_tv.text = "收货地址:" + fullAddress
        // An empty telephone shows "--" in place of a number.
        if (telephone.isNotEmpty()) {
            detail_other_tel.text = "(其他电话:$telephone)"
        } else {
            detail_other_tel.text = "(其他电话:--)"
        }
        // isDefault starts as "", so this runs only if it is set to "1" elsewhere. It then
        // replaces the labelled address with an icon followed by the bare fullAddress.
        if ("1" == isDefault) {
            order_detail_location_tv.text = getSpannableString(this, R.mipmap.address_default, fullAddress)
        }
    }

    /**
     * The shared list is a top-level property that outlives this activity, so it is cleared here
     * to keep products from leaking into the next opening.
     */
    override fun onDestroy() {
        SubOrderDetailProducts.clear()
        super.onDestroy()
    }
}
