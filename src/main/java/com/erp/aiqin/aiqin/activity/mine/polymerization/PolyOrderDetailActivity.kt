/*
 * Shows one order's detail screen and lets staff reduce the picked quantity of each product before
 * a partial return. onCreate wires the listeners, reads the intent extras in initData and then
 * calls loadDetail. loadDetail asks the presenter for the order and fills every section from the
 * callback, handing the product and logistics lists to initProductList and initTrace. The product
 * rows edit the same ProductInfoList objects kept in productList. The confirm dialog sends that
 * list, with a chosen reason, to the part-return request. isEdit is shared between the edit toggle
 * and the row builder, so rows rebuilt after a refresh open in the current mode.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.business.erp.LogisticLists
import com.velvevo.business.erp.PolyReasonBean
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.business.erp.ProductInfoList
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.CreateOneDCode
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.createPolySaleRefuseDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

import kotlinx.android.synthetic.main.activity_poly_order_detail.*

import java.math.BigDecimal
import java.text.DecimalFormat

class PolyOrderDetailActivity : BaseActivity() {

    /**
     * Flipped only by order_edit. initProductList also reads it, so rows rebuilt by a
     * pull-to-refresh keep the stepper shown or hidden to match the current mode.
     */
    private var isEdit = false //商品是否在编辑状态
    /**
     * Flipped by trace_more. It decides whether layout_trace_detail2, which holds every logistics
     * entry after the first, is visible.
     */
    private var isTraceMore = false//是否展开更多物流信息
    private var pageIndex = 0
    private val traceList = arrayListOf<String>()
    var polymerizationPresenter: PolymerizationPresenter = PolymerizationPresenter()
    /**
     * Maps each row's index in the product list to its inflated row view. It is cleared and
     * refilled on every initProductList call, and the edit toggle walks its values to switch every
     * row at once.
     */
    val productMap: LinkedHashMap<Int, View> = linkedMapOf()//View下标为基础
    private var orderId: String = ""//订单Id
    private var orderStatus: String = ""//订单状态
    private var thirdType = ""
    private var position = ""

    /**
     * Holds the same objects whose qty the row listeners overwrite, so it always carries the
     * edited quantities. createPolyRefuse sends it whole to the part-return request.
     */
    var productList = arrayListOf<ProductInfoList>()//商品列表

    /**
     * Cache of return reasons. It is filled only on a non-empty reply, so the reason request is
     * sent until one such reply arrives.
     */
    var reasonList = arrayListOf<PolyReasonBean>()//原因列表
    /**
     * The pattern "0" prints a BigDecimal as a whole number with no grouping. For example, 5 - 3
     * prints as "2". Both the stepper results and the return counts go through it.
     */
    private val format = DecimalFormat("0")


    /**
     * Order matters here. The content view must be set before any synthetic view is touched, and
     * initData must fill orderId before loadDetail sends the detail request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poly_order_detail)
        toolbarStyle(1, "订单详情", "打印")

        initListener()
        initData()
        loadDetail()


    }


    private fun initListener() {
        order_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // One tap both flips the mode and shows or hides the confirm button. The label
                // always names the opposite action.
                isEdit = !isEdit
                if (isEdit) {
                    order_confirm.visibility = View.VISIBLE
                    order_edit.text = "取消调整"
                } else {
                    order_edit.text = "订单调整"
                    order_confirm.visibility = View.GONE
                }
                // Each row swaps between the quantity stepper and the ordered-quantity label. When
                // edit mode ends, the return label stays visible only if the row's watcher or the
                // initial build left text in it.
                productMap.values.forEach {
                    val cartCl = it.findViewById<ConstraintLayout>(R.id.cart_cl)
                    val productQty = it.findViewById<TextView>(R.id.product_qty)
                    val return_qty = it.findViewById<TextView>(com.erp.qiyu.saas.R.id.return_qty)
                    if (isEdit) {
                        cartCl.visibility = View.VISIBLE
                        productQty.visibility = View.GONE

                    } else {
                        cartCl.visibility = View.GONE
                        productQty.visibility = View.VISIBLE
                        if (return_qty.text.toString().isEmpty()) {
                            return_qty.visibility = View.GONE
                        } else {
                            return_qty.visibility = View.VISIBLE
                        }
                    }
                }
            }

        })
        order_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Reasons are fetched lazily on the first confirm and reused afterwards. The fetch
                // callback opens the dialog itself, so the dialog appears only after the reply
                // arrives.
                if (reasonList.size == 0) {
                    polymerizationPresenter.getRefuseReason(
                        "https://crm.shop-erp.example/o2oap/ap/order/after/reason",
                        "4"
                    ) {
                        // An empty reply opens no dialog and leaves the cache empty, so the next
                        // tap sends the request again.
                        if (it.size > 0) {
                            reasonList.addAll(it)
                            createPolyRefuse(reasonList)
                        }
                    }
                } else {
                    createPolyRefuse(reasonList)
                }

            }

        })
        trace_more.setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                // The expanded state controls the second trace container, the button label and the
                // arrow icon together.
                isTraceMore = !isTraceMore
                if (isTraceMore) {
                    layout_trace_detail2.visibility = View.VISIBLE
                    trace_more_tv.text = "收起更多"
                    trace_more_tv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.mipmap.data_filter_up),
                        null
                    );//设置右边小三角图标

                } else {
                    layout_trace_detail2.visibility = View.GONE
                    trace_more_tv.text = "展开更多"
                    trace_more_tv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.mipmap.data_filter_down),
                        null
                    );//设置右边小三角图标
                }
            }

        })

        poly_swipe.setColorSchemeResources(R.color.colorRed)
        // Pull-to-refresh reloads with isShowDialog false, so no blocking dialog appears.
        // loadDetail stops the spinner itself.
        poly_swipe.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadDetail(false)
            }
        })
        order_code_copy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val orderCode = order_code.text.toString()
                // Nothing is copied or announced when the order code has not been filled yet.
                if (!orderCode.isNullOrEmpty()) {
                    clipboardUtil(orderCode)
                    showToast("已复制订单号")
                }
            }

        })

        toolbar_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Asks for a print of the current orderId. The toast appears only in the
                // presenter's callback, after the request returns.
                polymerizationPresenter.polyOrderPrint(
                    "https://crm.shop-erp.example/o2oap/ap/order/print",
                    orderId
                ) {
                    showToast("打印已加入队列,等待打印中")

                }

            }

        })

        order_delivery_phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val orderDeliveryPhone = order_delivery_phone.text.toString()
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // and needs no call permission.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$orderDeliveryPhone"))
                startActivity(intent)
            }
        })

        customer_phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val customerPhone = customer_phone.text.toString()
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$customerPhone"))
                startActivity(intent)
            }
        })


    }

    /**
     * Shows the reason dialog. The chosen reason and the current productList quantities are sent
     * together to the part-return request. The callback confirms the change and then closes the
     * screen through clickBack.
     */
    fun createPolyRefuse(reasonList: ArrayList<PolyReasonBean>) {
        createPolySaleRefuseDialog(this, reasonList) { reason: String ->
            polymerizationPresenter.changeOrderProduct(
                "https://crm.shop-erp.example/o2oap/ap/order/part/return",
                orderId,
                reason,
                productList
            ) {
                showToast("操作成功")

                // Leaves the detail screen after a successful change, so the edited quantities are
                // not shown again here.
                clickBack()

            }
        }


    }

    private fun initData() {
        // All four extras must be present. Each is force-unwrapped, so a missing one throws and
        // the screen fails to open.
        orderId = intent.getStringExtra("orderId")!!
        orderStatus = intent.getStringExtra("orderStatus")!!
        position = intent.getStringExtra("position")!!
        thirdType = intent.getStringExtra("thirdType")!!
        // The presenter is attached here, before loadDetail or any click can send a request
        // through it.
        polymerizationPresenter.attachView(this)

        toolbar_text.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.mipmap.poly_print),
            null,
            null,
            null
        );//设置左边图标

        // Printing is offered for every status except empty, "1" and "12".
        if (orderStatus.isNullOrEmpty() || orderStatus == "1"|| orderStatus == "12") {
            toolbar_text.visibility = View.GONE
        }


        // An unmatched thirdType keeps the same label as "1". Only "2" to "5" change it.
        var typeName = "美团外卖"
        if ("1" == thirdType) {
            typeName = "美团外卖"
        } else if (thirdType == "2") {
            typeName = "京东到家"
        } else if (thirdType == "3") {
            typeName = "饿了么"
        } else if (thirdType == "4") {
            typeName = "淘宝买菜"
        } else if (thirdType == "5") {
            typeName = "抖音小时达"
        }

        order_type_name.text = typeName
        // The position extra becomes a "#"-prefixed tag. For example, "7" shows as "#7". An empty
        // extra leaves the view's layout text.
        if (position.isNotEmpty()) {
            order_count.text = "#" + position
        }
        // Sets the status name and icon from the intent's status. Statuses "1" to "3" also hide
        // the logistics section, while the other statuses leave it as the layout defines it.
        when (orderStatus) {
            "1" ->//待接单
            {
                order_status_name?.text = "待接单"
                order_type_iv.setImageResource(R.mipmap.poly_order_unreceived)
                layout_trace_cl.visibility = View.GONE
            }
            "2" ->//待拣货
            {
                order_status_name.text = "待拣货"
                order_type_iv.setImageResource(R.mipmap.poly_order_unpickup)
                layout_trace_cl.visibility = View.GONE

            }
            "3" ->//拣货中
            {
                order_status_name.text = "拣货中"
                order_type_iv.setImageResource(R.mipmap.poly_order_pickuping)
                layout_trace_cl.visibility = View.GONE

            }
            "4" ->//待配送
            {
                order_status_name.text = "待配送"
                order_type_iv.setImageResource(R.mipmap.poly_order_un_delivery)

            }
            "5" ->//配送中
            {
                order_status_name.text = "配送中"
                order_type_iv.setImageResource(R.mipmap.poly_order_deliverying)

            }
            "6" ->//异常单
            {
                order_status_name.text = "异常单"
                order_type_iv.setImageResource(R.mipmap.poly_order_warn)

            }
            "7" ->//待自提
            {
                order_status_name.text = "待自提"
                order_type_iv.setImageResource(R.mipmap.poly_order_selfpickup)

            }
            "8" ->//售后单
            {
                order_status_name.text = "售后单"
                order_type_iv.setImageResource(R.mipmap.poly_order_sales)

            }
            "9" -> {
                order_status_name.text = "已完成"
                order_type_iv.setImageResource(R.mipmap.poly_order_ok)

            }
            "12" -> {
                order_status_name.text = "已取消"
                order_type_iv.setImageResource(R.mipmap.poly_order_cancle)

            }
            else -> {
                order_status_name.text = ""
                order_type_iv.setImageResource(R.mipmap.poly_order_unreceived)

            }
        }
    }

    /**
     * Rebuilds both trace containers from the list. The first entry goes into the always-shown
     * container and the rest into the collapsible one.
     */
    fun initTrace(logisticList: List<LogisticLists>) {
        layout_trace_detail1.removeAllViews()//清除物流
        layout_trace_detail2.removeAllViews()//清除物流
        logisticList.forEachIndexed { index, logisticLists ->
            val view: View
            // The first-index test runs before the last-index test, so a single entry gets the
            // "first" layout. With two entries, one "first" and one "last" layout are used and no
            // middle layout appears.
            if (index == 0) {
                view = LayoutInflater.from(this@PolyOrderDetailActivity).inflate(
                    R.layout.layout_item_trace_poly_first,
                    null
                )

            } else if (index == logisticList.lastIndex) {
                view = LayoutInflater.from(this@PolyOrderDetailActivity).inflate(
                    R.layout.layout_item_trace_poly_last,
                    null
                )

            } else {
                view = LayoutInflater.from(this@PolyOrderDetailActivity).inflate(
                    R.layout.layout_item_trace_poly_second,
                    null
                )

            }
            val orderMsg = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_msg)
            val orderTime = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.order_time)
            orderMsg.text = logisticLists.context
            // The entry's name and creation time are joined with " I ". For example, a name A and
            // time T show as "A I T".
            orderTime.text = logisticLists.name + " I " + logisticLists.createTime

            // Only index 0 stays visible when collapsed. Every later entry appears only after
            // trace_more expands the list.
            if (index == 0) {
                layout_trace_detail1.addView(view)
            } else {
                layout_trace_detail2.addView(view)
            }


        }


    }

    /**
     * Replaces all product rows. The three clears keep container, productMap and productList at
     * the same size and order. Each row then gets its own watcher and stepper listeners that write
     * back into its ProductInfoList.
     */
    fun initProductList(list: List<ProductInfoList>) {
        container.removeAllViews()//清除视图
        productMap.clear()//清除视图View的List
        productList.clear()
        productList.addAll(list)
        list.forEachIndexed { index, productInfoList ->
            val view = LayoutInflater.from(this@PolyOrderDetailActivity).inflate(
                R.layout.recycler_item_poly_product,
                null
            )
            val productImg = view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.pro_image)
            val productName = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_name)
            val productQty = view.findViewById<TextView>(R.id.product_qty)
            val returnQty = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.return_qty)
            val proBarcode = view.findViewById<TextView>(R.id.pro_barcode)
            val proCode = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_code)
            val productPrice = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_price)
            val clickNum = view.findViewById<EditText>(R.id.tv_num)
            val subClick = view.findViewById<TextView>(R.id.tv_sub_click)
            val addClick = view.findViewById<TextView>(R.id.tv_add_click)
            val cartCl = view.findViewById<ConstraintLayout>(R.id.cart_cl)

            PUBLIC_IMAGE_LOADER.showImage(
                this@PolyOrderDetailActivity,
                productImg,
                productInfoList.img
            )
            // An empty qty becomes "0" before the row is built. This way the stepper text and the
            // later BigDecimal arithmetic never start from an empty string.
            if (productInfoList.qty.isNullOrEmpty()) {
                productInfoList.qty = "0"
            }

            productName.text = productInfoList.productName
            clickNum.setText(productInfoList.qty)
            productQty.text = "订购x" + productInfoList.orderQty
            proBarcode.text = productInfoList.barcode
            proCode.text = productInfoList.productCode
            productPrice.text = "￥" + productInfoList.price
            // A null or "0" return count leaves the return label empty and hidden. That empty text
            // is what the edit toggle later checks.
            if (productInfoList.returnQty == null || productInfoList.returnQty == "0") {
                returnQty.text = ""
                returnQty.visibility = View.GONE
            } else {
                returnQty.text = "退货x" + productInfoList.returnQty
                returnQty.visibility=View.VISIBLE

            }
            // The stepper's visibility follows the current mode, so a refresh during editing keeps
            // the steppers open.
            if (isEdit) {
                cartCl.visibility = View.VISIBLE
            } else {
                cartCl.visibility = View.GONE
            }
            // Every edit of the quantity field runs the listener below. The listener keeps qty,
            // the return label and the text colour in step with the typed value.
            clickNum.addTextChangedListener(DecimalInputTextWatcher(
                clickNum,
                6,
                0,
                object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {
                        // The raw text is stored first, so an emptied field briefly leaves qty
                        // empty until the steps below handle it.
                        productInfoList.qty = editable.toString()
                        if (!productInfoList.qty.isNullOrEmpty()) {
                            var inputQty = productInfoList.qty.toDouble()
                            // 输入数量不能超过订购数量
                            if (inputQty > productInfoList.orderQty.toDouble()) {
                                productInfoList.qty = productInfoList.orderQty
                                clickNum.setText(productInfoList.qty)
                                clickNum.setSelection(productInfoList.qty!!.length)
                            }
                        }
                        // A quantity equal to the ordered amount means nothing is returned, so the
                        // label hides and the text goes back to normal colour. This is a string
                        // comparison, so "5" and "5.0" count as different.
                        if (productInfoList.qty == productInfoList.orderQty) {
                            returnQty.visibility = View.GONE
                            returnQty.text = ""
                            clickNum.setTextColor(resources.getColor(R.color.tv_text_3))

                        } else {
                            returnQty.visibility = View.VISIBLE
                            // The unequal branch can leave the field empty. qty becomes "0" so
                            // that BigDecimal gets a number.
                            if (productInfoList.qty.isNullOrEmpty()) {
                                productInfoList.qty = "0"
                            }
                            // The return count is the ordered amount minus qty. For example,
                            // orderQty "5" and qty "3" give "退货x2" in the warning colour.
                            var bigNum = BigDecimal(productInfoList.orderQty)
                            val sub = bigNum.subtract(BigDecimal(productInfoList.qty))
                            returnQty.text = "退货x" + format.format(sub)
                            val resources = resources
                            clickNum.setTextColor(resources.getColor(R.color.yellow_warn));

                        }

                    }

                }))

            // The minus button lowers the field by one, and a value of zero stays at "0". For
            // example, "3" becomes "2" and "0" stays "0". An empty field is left unchanged.
            subClick?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    var num = clickNum.text.toString()
                    // compareTo is used rather than equals, so "0" and "0.0" both count as zero.
                    if (!num.isNullOrEmpty() && BigDecimal(num).compareTo(BigDecimal.ZERO) == 0) {
                        productInfoList.qty = "0"
                        clickNum.setText(productInfoList.qty)
                        clickNum.setSelection(productInfoList.qty!!.length)
                    } else {
                        if (!num.isNullOrEmpty()) {
                            val sub = BigDecimal(num).subtract(BigDecimal("1"))
                            val result = format.format(sub)
                            productInfoList.qty = result
                            clickNum.setText(productInfoList.qty)
                            clickNum.setSelection(productInfoList.qty!!.length)

                        }
                    }

                }


            })

            // The plus button raises the field by one. An empty field counts as 0, so it becomes
            // "1".
            addClick?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    var num = clickNum.text.toString()
                    if (!num.isNullOrEmpty()) {
                        // A compareTo result of 1 means the typed value is above the ordered
                        // amount. In that case the field is only snapped back, with no increment.
                        // For example, orderQty "5" and field "7" give "5".
                        if (BigDecimal(num).compareTo(BigDecimal(productInfoList.orderQty)) == 1) {
                            productInfoList.qty = productInfoList.orderQty
                            clickNum.setText(productInfoList.qty)
                            clickNum.setSelection(productInfoList.qty!!.length)
                            return
                        }
                    }
                    if (num.isNullOrEmpty()) {
                        num = "0"
                    }
                    val add = BigDecimal(num).add(BigDecimal("1"))
                    val result = format.format(add)
                    productInfoList.qty = result
                    clickNum.setText(productInfoList.qty)
                    clickNum.setSelection(productInfoList.qty!!.length)

                }


            })

            // Rows are keyed by their list index, so productMap values come back in the same order
            // as container's children.
            productMap.put(index, view)
            container.addView(view)
        }
    }


    /**
     * Sends the detail request for orderId. isShowDialog controls the presenter's loading dialog.
     * The callback fills the products, amounts, logistics, customer, barcode, rider and time
     * sections in turn.
     */
    private fun loadDetail(isShowDialog: Boolean = true) {
        // The swipe spinner is stopped before the request is sent, not when the reply arrives.
        if (poly_swipe.isRefreshing) {
            poly_swipe.isRefreshing = false
        }

        polymerizationPresenter.orderDetail(
            "https://crm.shop-erp.example/o2oap/ap/order/detail",
            orderId,
            isShowDialog
        ) { info ->
            //                    商品列表
            if (info!!.productInfo == null) {
                // With no product block at all, the whole product card is hidden.
                product_info_cl.visibility = View.GONE
            } else {
                // Rows are built only for a non-empty list. Otherwise the list and the edit button
                // are hidden, so edit mode cannot be entered.
                if (info!!.productInfo!!.productInfos != null && info!!.productInfo!!.productInfos!!.size > 0) {
                    initProductList(info!!.productInfo!!.productInfos!!)
                } else {
                    container.visibility = View.GONE
                    order_edit.visibility = View.GONE
                }
                // All amount fields are filled only when payAmount is present. With an empty
                // payAmount, the layout's text stays unchanged.
                if (info?.productInfo!!.payAmount.isNullOrEmpty()) {
                } else {
                    //商品金额
                    product_amount.text = "￥" + info?.productInfo!!.productTotalAmount
                    //配送费
                    product_delivery_amount.text = "￥" + info?.productInfo!!.postAmount
                    //打包费
                    product_pack_amount.text = "￥" + info?.productInfo!!.pickAmount
                    //优惠金额
                    product_preferential.text = "￥" + info?.productInfo!!.disCountAmount
                    //实付款
                    real_pay_amount.text = "￥" + info?.productInfo!!.payAmount
                    // Store-received income is written only when present, so the layout's own text
                    // stays otherwise.
                    if (!info?.productInfo?.poiReceive.isNullOrEmpty()) {
                        //门店实收
                        store_pay_amount.text = "￥" + info?.productInfo?.poiReceive
                    }
                    try {

                        // The shop-borne discount row shows only when the value parses above zero.
                        // For example, "0.00" keeps it hidden and "3.5" shows "￥3.5".
                        val isShowShopAmont =
                            !info?.productInfo?.actOrderChargeByPoi.isNullOrEmpty() && info?.productInfo?.actOrderChargeByPoi!!.toDouble() > 0//  店铺承担优惠券

                        val isShowThirdAmont =
                            !info?.productInfo?.actOrderChargeByThird.isNullOrEmpty() && info?.productInfo?.actOrderChargeByThird!!.toDouble() > 0//  平台承担优惠券
                        if (isShowShopAmont || isShowThirdAmont) {
                            if (isShowShopAmont) {
                                product_poi_amount_tv.visibility = View.VISIBLE
                                product_poi_amount.visibility = View.VISIBLE
                                product_poi_amount.text =
                                    "￥" + info?.productInfo?.actOrderChargeByPoi

                            }
                            if (isShowThirdAmont) {
                                product_third_amount_tv.visibility = View.VISIBLE
                                product_third_amount.visibility = View.VISIBLE
                                product_third_amount.text =
                                    "￥" + info?.productInfo?.actOrderChargeByThird
                            }
                            // The arrow and toggle are set only when at least one share row is
                            // shown. arrow_up is the icon used while product_preferential_cl is
                            // collapsed.
                            product_preferential_tv.setCompoundDrawablesWithIntrinsicBounds(
                                null, null, resources.getDrawable(R.drawable.arrow_up), null
                            )
                            // setOnClickListener replaces any earlier listener, so reloading does
                            // not stack toggles on the same view.
                            product_preferential_tv.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if (product_preferential_cl.visibility == View.VISIBLE) {
                                        product_preferential_cl.visibility = View.GONE
                                        product_preferential_tv.setCompoundDrawablesWithIntrinsicBounds(
                                            null, null,
                                            resources.getDrawable(R.drawable.arrow_up), null
                                        )
                                    } else {
                                        product_preferential_cl.visibility = View.VISIBLE
                                        product_preferential_tv.setCompoundDrawablesWithIntrinsicBounds(
                                            null, null,
                                            resources.getDrawable(R.drawable.arrow_down), null
                                        )
                                    }
                                }
                            })
                        }
                    } catch (e: Exception) {
                    }

                }
            }
            //                    物流信息

            if (info!!.logisticLists != null && info!!.logisticLists!!.size > 0) {
                // initTrace runs only for a non-empty logistics list.
                initTrace(info!!.logisticLists!!)
            }
            //                    客户信息
            if (info!!.memberInfo != null) {

                customer_createtime.text = info!!.memberInfo!!.o2oApOrderTime
                customer_name.text = info!!.memberInfo!!.recipientName
                customer_phone.text = info!!.memberInfo!!.recipientMobilePhone
                customer_address.text = info!!.memberInfo!!.recipientAddress

                // The new-customer and favourite-store tags are made visible and filled only when
                // the server sends text for them.
                if (!info!!.memberInfo!!.soFirstOrder.isNullOrEmpty()) {
                    poly_new_user.visibility = View.VISIBLE
                    poly_new_user.text = info!!.memberInfo!!.soFirstOrder
                }
                if (!info!!.memberInfo!!.soFavorites.isNullOrEmpty()) {
                    poly_collect_store.visibility = View.VISIBLE
                    poly_collect_store.text = info!!.memberInfo!!.soFavorites
                }
            }
            //                    条形码
            order_code.text = info!!.orderCode
            // The order code is turned into a one-dimensional barcode bitmap and drawn under the
            // plain code. A null result skips the barcode view and its caption.
            val createOneDCode = CreateOneDCode(info!!.orderCode)
            if (createOneDCode != null) {
                try {
                    order_barcode_scan.setImageBitmap(createOneDCode)
                    order_barcode.text = info!!.orderCode
                } catch (e: Exception) {
                }
            }
            //                    配送员信息
            if (info!!.distributionInfo != null) {
                order_delivery_type.text = info!!.distributionInfo!!.distributionType ?: ""
                // The separator is always appended. For example, a missing rider name shows as "
                // |  ".
                order_delivery_user.text = (info!!.distributionInfo!!.riderName ?: "") + "  |  "
                order_delivery_phone.text = info!!.distributionInfo!!.riderMobilePhone ?: ""
                // The customer remark card is shown only when memberRemark has text.
                if (info!!.distributionInfo!!.memberRemark.isNullOrEmpty()) {
                    poly_user_description_cl.visibility = View.GONE
                } else {
                    poly_user_description_cl.visibility = View.VISIBLE
                    user_description.text = info?.distributionInfo?.memberRemark ?: ""
                }
            }

            // The time label's prefix depends on the status passed in the intent, not on any
            // status in the reply. An empty orderViewTime clears the label in every branch.
            when (orderStatus) {

                "1", "2", "3" ->//待接单、待拣货、拣货中
                {
                    var applyTime = ""
                    if (!info!!.orderViewTime.isNullOrEmpty()) {
                        applyTime = "拣货到期时间：" + info!!.orderViewTime
                    }
                    order_apply_time.text = applyTime


                }

                "4", "5" ->//待配送、配送中
                {

                    var applyTime = ""
                    if (!info!!.orderViewTime.isNullOrEmpty()) {
                        applyTime = "预计送达：" + info!!.orderViewTime
                    }
                    order_apply_time.text = applyTime

                }

                "6" ->//异常单
                {
                    var applyTime = ""
                    if (!info!!.orderViewTime.isNullOrEmpty()) {
                        applyTime = "发生时间：" + info!!.orderViewTime
                    }
                    order_apply_time.text = applyTime


                }

                "7" ->//待自提
                {
                    var applyTime = ""
                    if (!info!!.orderViewTime.isNullOrEmpty()) {
                        applyTime = "自提时间：" + info!!.orderViewTime
                    }
                    order_apply_time.text = applyTime

                }

                "8" ->//售后单
                {
                    var applyTime = ""
                    if (!info!!.orderViewTime.isNullOrEmpty()) {
                        applyTime = "申请时间：" + info!!.orderViewTime

                    }
                    order_apply_time.text = applyTime

                }
                "9" ->//已完成
                {
                    var applyTime = ""
                    if (!info!!.orderViewTime.isNullOrEmpty()) {
                        applyTime = "完成时间：" + info!!.orderViewTime
                    }
                    order_apply_time.text = applyTime

                }
                "12" ->//已取消
                {
                    var applyTime = ""
                    if (!info!!.orderViewTime.isNullOrEmpty()) {
                        applyTime = "取消时间：" + info!!.orderViewTime
                    }
                    order_apply_time.text = applyTime
                }
                else -> {
                    var applyTime = ""
                    if (!info!!.orderViewTime.isNullOrEmpty()) {
                        applyTime = "时间：" + info!!.orderViewTime
                    }
                    order_apply_time.text = applyTime
                }
            }
        }

    }


}
