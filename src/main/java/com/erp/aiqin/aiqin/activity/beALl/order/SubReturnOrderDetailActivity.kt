/*
 * Shows a read-only detail screen for the sub return order named by the "orderId" intent extra.
 * initData attaches the presenter, reads the extras, hides the editing controls, builds the
 * horizontal product list and then requests the order detail. The detail callback copies its
 * customer and dc ids, refills the shared top-level product list and fills the summary text views.
 * The delete bar appears only when "isShowDelet" is true; its callback broadcasts a refresh and
 * closes the screen.
 */
package com.erp.aiqin.aiqin.activity.beALl.order

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.SubReturnOrderDetailBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_sub_return_order_detail.*
import java.text.DecimalFormat

class SubReturnOrderDetailActivity : BaseActivity() {
    /**
     * Read once in initData; true shows the bottom bar with delete and hides the save and confirm
     * buttons.
     */
    private var isShowDelet = false
    private var format: DecimalFormat = DecimalFormat("0.00")
    private var subCustomerId = ""
    private var subCustomerName = ""
    private var dcId = ""
    val beAllPresenter = BeAllPresenter()
    var orderId = ""
    private var deliveryMap = LinkedHashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_return_order_detail)
        toolbarStyle(0, "订单详情")
        initListener()
        initData()
    }

    /**
     * 事件监听
     */
    private fun initListener() {
        //商品列表
        product_select_cl1.setOnClickListener {
            // The bundle stays empty, so the products screen gets no extras from here.
            val bundle = Bundle()
            jumpNewPageForResult(this, SubReturnOrderDetailProductsActivity::class.java, bundle)
        }
        //删除订单
        delet_order.setOnClickListener {
            beAllPresenter.orderReturnDelet("https://erp.example/api/besapp/order/return/oc/dc/return/del", orderId) {
                "send_order_add_refresh".notifyReceivers()
                // Runs inside the delete callback, after the refresh broadcast has been sent.
                clickBack()
            }
        }
    }

    /**
     * 获取订单详情
     */
    private fun getOrderDetail() {
        beAllPresenter.getReturnOrderDetail("https://erp.example/api/besapp/order/return/oc/dc/query/detail", orderId) { orderDetail: SubReturnOrderDetailBean ->
            subCustomerId = orderDetail.subCustomerId
            subCustomerName = orderDetail.subCustomerName
            dcId = orderDetail.dcId
            //订单商品列表
            SubReturnOrderDetailProducts.clear()
            // Only a non-empty list shows the product row and its count; three detail lines give
            // "共3种".
            if (orderDetail.details != null && orderDetail.details.size > 0) {
                SubReturnOrderDetailProducts.addAll(orderDetail.details)
                // The adapter is always set here, because initData calls initRecycler before
                // getOrderDetail.
                product_recycler1.adapter!!.notifyDataSetChanged()
                product_select_cl1.visibility = View.VISIBLE
                product_show_num1.text = "共" + orderDetail.details.size + "种"
            }
            option_name1.text = orderDetail.description
            customer_name1.text = subCustomerName
            total_number.text = orderDetail.totalReturnQty
            total_amount1.text = "￥" + orderDetail.totalReturnTaxAmount.toString()
            delivery_dc_name.text = orderDetail.dcName
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        beAllPresenter.attachView(this)
        // A missing "orderId" extra throws here, because of the non-null assertion.
        orderId = intent.getStringExtra("orderId")!!
        isShowDelet = intent.getBooleanExtra("isShowDelet", false)
        if (isShowDelet) {
            bottom_cl.visibility = View.VISIBLE
            save_order1.visibility = View.GONE
            confirm1.visibility = View.GONE
        } else {
            bottom_cl.visibility = View.GONE
        }
        customer_name_arrow.visibility = View.GONE
        delivery_arrow.visibility = View.GONE
        option_all_arrow.visibility = View.GONE
        product_tv1.visibility = View.GONE
        add_product1.visibility = View.GONE
        add_product_sacn1.visibility = View.GONE
        // Must stay before getOrderDetail, which dereferences the adapter this sets.
        initRecycler()
        getOrderDetail()
    }

    /**
     * 初始化列表
     */
    private fun initRecycler() {
        // The adapter holds the shared top-level list, so getOrderDetail changes what it shows by
        // editing that list and calling notifyDataSetChanged.
        val productAdapter = object : CommonAdapter<ProductBean>(SubReturnOrderDetailActivity@ this, R.layout.recycler_item_image_qty, PUBLIC_IMAGE_LOADER, SubReturnOrderDetailProducts) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                holder?.initImageData(R.id.image, t!!.imgUrl)
                // If either price or quantity is null or empty, the product_qty text is
                // cleared rather than showing a partial "￥… x…".
                if (t!!.returnPrice.isNullOrEmpty() || t.returnQty.isNullOrEmpty()) {
                    holder?.setText(R.id.product_qty, "")
                } else holder?.setText(R.id.product_qty, "￥" + t.returnPrice + " x" + t.returnQty)
            }

        }
        product_recycler1.overScrollMode = View.OVER_SCROLL_NEVER
        // The horizontal layout turns the products into a single swipeable row of images.
        product_recycler1.layoutManager = LinearLayoutManager(SubReturnOrderDetailActivity@ this, LinearLayoutManager.HORIZONTAL, false)
        product_recycler1.adapter = productAdapter
    }
}
