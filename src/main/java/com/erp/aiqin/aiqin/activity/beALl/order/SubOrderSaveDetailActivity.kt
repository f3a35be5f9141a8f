/*
 * Builds a new order, or edits an unsent one, for an ordering unit chosen on other screens, then
 * saves it as a draft, saves and resets, or checks and sends it. Fields hold the chosen unit,
 * category, delivery type, receiving address and pickup person. The imported productAddList and
 * giftAddList are filled by other screens and read here, so onResume redraws their summary and
 * total. checkAddProduct requires a unit and a category before products, addresses or any save,
 * check or send. The "orderId" extra picks between create and update endpoints, direct send and
 * send, and how the screen exits.
 */
package com.erp.aiqin.aiqin.activity.beALl.order

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.SubOrderDetailBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProCategoryActivity
import com.erp.aiqin.aiqin.activity.beALl.address.AddressListActivity1
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.CustomerUserListActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.SubCustomerListActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.SubSearchProActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.SubSelectProActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.giftAddList
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.productAddList
import com.erp.aiqin.aiqin.activity.mine.onlycode.ProScanActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createInputCustomeDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.getSpannableString
import com.erp.aiqin.aiqin.util.initFilterEditText
import kotlinx.android.synthetic.main.activity_subcustomer_save_order_detail.*
import java.math.BigDecimal
import java.text.DecimalFormat

class SubOrderSaveDetailActivity : BaseActivity() {
    /**
     * Two-decimal pattern for the totals, so a total of 12.5 shows as "12.50".
     */
    private var format: DecimalFormat? = DecimalFormat("0.00")
    private var format0: DecimalFormat? = DecimalFormat("0")
    val beAllPresenter = BeAllPresenter()

    /**
     * Empty until a unit comes back under request code 1 or from a loaded order; while empty,
     * checkAddProduct blocks adding, saving and sending.
     */
    var subCustomerId = ""
    private var subCustomerName = ""
    private var subCustomerProductId = ""
    /**
     * Set from the category wheel or a loaded order; checkAddProduct needs it as well as
     * subCustomerId.
     */
    var categoryId = ""
    private var customerId=""
    /**
     * "0" means delivery, "1" means pickup and "" means nothing chosen; these match the keys of
     * deliveryTypeMap, and updateDiveryType decides which panels show from this value.
     */
    var sendType = ""
    /**
     * id-to-name map kept in insertion order, so a wheel index can be turned back into its entry
     * with toList().get(index).
     */
    private var categoryMap = LinkedHashMap<String, String>()
    /**
     * Filled by initDeliveryType; it uses the same index-to-entry lookup as categoryMap.
     */
    var deliveryTypeMap = LinkedHashMap<String, String>()
    /**
     * Read from the intent in initData. When it is non-empty, this screen edits an existing order:
     * saves call update, confirm calls sendOrder, orderOk goes back, and onDestroy clears the
     * shared lists.
     */
    var orderId = ""
    /**
     * Rebuilt from zero on each updateSubTotalAmount call and never carried across calls.
     */
    var totalAmount = BigDecimal("0.00")

    //选择单位提货人信息
    var addressCustomerName=""
    /**
     * These pickup fields come from request code 4 or from a loaded order whose sendType isn't
     * "0", and all of them are passed to every save, check and send call.
     */
    var receivePhone=""
    var idNo=""
    var idNoCategoryId=""
    var idNoCategoryName=""
    /**
     * Only request code 3 sets this; "1" makes updateAddressReceiveView show the address with the
     * default-address icon.
     */
    var isDefault=""

    //配送提货地址信息
    var receiveAddressId = ""
    /**
     * These delivery fields come from request code 3 or from a loaded order with sendType "0".
     * Whether receiveAddressId is empty decides if the address summary or the prompt row is shown.
     */
    var receiveName = ""
    var regionName = ""
    var mobilePhone = ""
    var telephone = ""
    var fullAddress = ""
    /**
     * initData calls initRecycler, which sets the adapters that notifyDataSetChangedView later
     * dereferences with !!. Because of this, onResume's refresh must only run after onCreate has
     * finished.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subcustomer_save_order_detail)
        toolbarStyle(0, "订单详情")
        initListener()
        initData()
    }

    /**
     * Other screens change the shared product and gift lists, so each return to this screen
     * redraws the counts, the rows and the total.
     */
    override fun onResume() {
        super.onResume()
        notifyDataSetChangedView()
    }

    private fun initListener() {
        customer_cl.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The unit can't be changed while products are listed, because their prices can
                // differ between units. With no products, the unit list opens under request code
                // 1.
                if (productAddList.size > 0) {
                    showToast("由于不同的订货单位可能有不同的价格，因此，如果要修改订货单位，请先删除下面已录入的全部内容。")
                } else jumpNewPageForResult(this@SubOrderSaveDetailActivity, SubCustomerListActivity::class.java, null, 1)
            }
        })
        category_all.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Categories are fetched only once, and the callback opens the wheel. Later clicks
                // reuse the map until clearAllView empties it, which makes the next click fetch
                // again.
                if (categoryMap.size == 0) getSoDcOrderCategory() else creatCategoryDialog()
            }
        })
        add_product.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The product picker gets the unit, the category and an empty scanCode, and it
                // fills productAddList itself.
                if (checkAddProduct()) {
                    val bundle = Bundle()
                    bundle.putString("subCustomerId", subCustomerId)
                    bundle.putString("categoryId", categoryId)
                    bundle.putString("scanCode", "")
                    jumpNewPageForResult(this@SubOrderSaveDetailActivity, ProCategoryActivity::class.java, bundle)
                }
            }

        })
        add_product_sacn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Scanning goes through the camera permission flow in checkScanPermission before
                // the scanner opens.
                if (checkAddProduct()) checkScanPermission()
            }

        })
        add_gift.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (checkAddProduct()) {
                    val bundle = Bundle()
                    bundle.putString("subCustomerId", subCustomerId)
                    bundle.putString("categoryId", categoryId)
                    bundle.putString("scanCode", "")
                    // This is the same picker screen as for products; the isGift flag switches it
                    // to adding gifts.
                    bundle.putBoolean("isGift", true)
                    jumpNewPageForResult(this@SubOrderSaveDetailActivity, ProCategoryActivity::class.java, bundle)
                }
            }
        })

        // This row is only visible when products exist (see notifyDataSetChangedView). It opens
        // the review list without the checkAddProduct gate.
        product_select_cl.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("subCustomerId", subCustomerId)
                jumpNewPageForResult(this@SubOrderSaveDetailActivity, SubSelectProActivity::class.java, bundle)
            }
        })
        gift_select_cl.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putBoolean("isGift", true)
                bundle.putString("subCustomerId", subCustomerId)
                jumpNewPageForResult(this@SubOrderSaveDetailActivity, SubSelectProActivity::class.java, bundle)
            }

        })
        delivery_cl.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The wheel lists the map's values in order, and the tapped index is mapped back
                // to its key. For example, index 1 gives ("1", "到仓自提"), so sendType becomes "1"
                // and the pickup row shows.
                createWheelDialog(
                    this@SubOrderSaveDetailActivity,
                    deliveryTypeMap.values.toTypedArray(),
                    object : OnWheelClickedListener {
                        override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
                            sendType = deliveryTypeMap.toList().get(itemIndex).first
                            delivery_name.setText(deliveryTypeMap.toList().get(itemIndex).second)
                            updateDiveryType()
                        }

                    }, deliveryTypeMap.values.indexOf(delivery_name.text)
                )
            }

        })
        delivery_receiver_cl.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (checkAddProduct()) {
                    val bundle = Bundle()
                    bundle.putString("subCustomerId", subCustomerId)
                    bundle.putString("receiveAddressId", receiveAddressId ?: "")
                    // Request code 3; the current address id is passed along with the unit.
                    jumpNewPageForResult(this@SubOrderSaveDetailActivity, AddressListActivity1::class.java, bundle, 3)
                }
            }
        })
        // This summary row replaces delivery_receiver_cl once an address is chosen and opens the
        // same list, so the address can be changed.
        adress_main_rl.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (checkAddProduct()) {
                    val bundle = Bundle()
                    bundle.putString("subCustomerId", subCustomerId)
                    bundle.putString("receiveAddressId", receiveAddressId ?: "")
                    jumpNewPageForResult(this@SubOrderSaveDetailActivity, AddressListActivity1::class.java, bundle, 3)
                }
            }
        })
        delivery_pickup_cl.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                val bundle=Bundle()
                bundle.putString("subCustomerId",subCustomerId)
                // Request code 4 picks the pickup person. Only the unit id is passed, and
                // checkAddProduct is not called first.
                jumpNewPageForResult(this@SubOrderSaveDetailActivity,CustomerUserListActivity::class.java,bundle,4)
            }
        })
        option_cl.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Opens the remark dialog filled with the current remark; the confirmed text is
                // written back to option_name.
                createInputCustomeDialog(
                    this@SubOrderSaveDetailActivity,
                    "请录入备注",
                    option_name.text.toString()
                ) { option_name.setText(it) }
            }

        })
        save_send.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (checkAddProduct()) {
                    // Uses the update endpoint when editing and create otherwise. On success the
                    // screen is reset and stays open for the next order.
                    val soOrderUrl = if (orderId.isNotEmpty()) "https://android.orders.example/api/besapp/order/oc/dc/order/update" else "https://android.orders.example/api/besapp/order/oc/dc/order/create"
                    beAllPresenter.saveOrder(
                        soOrderUrl, subCustomerId, categoryId,orderId, sendType,other_order_code.editText.text.toString(),
                        option_name.text.toString(),addressCustomerName,receivePhone, idNo, idNoCategoryId, idNoCategoryName,
                        receiveName, receiveAddressId, regionName, mobilePhone, telephone, fullAddress
                    ) {
                        clearAllView()
                    }
                }
            }

        })
        save_order.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (checkAddProduct()) {
                    // Same request as save_send, but on success orderOk leaves the screen instead
                    // of staying on it.
                    val soOrderUrl = if (orderId.isNotEmpty()) "https://android.orders.example/api/besapp/order/oc/dc/order/update" else "https://android.orders.example/api/besapp/order/oc/dc/order/create"
                    beAllPresenter.saveOrder(
                        soOrderUrl, subCustomerId, categoryId,orderId, sendType,other_order_code.editText.text.toString(),
                        option_name.text.toString(),addressCustomerName,receivePhone, idNo, idNoCategoryId, idNoCategoryName,
                        receiveName, receiveAddressId, regionName, mobilePhone, telephone, fullAddress
                    ) { orderOk() }
                }
            }

        })
        confirm.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (checkAddProduct()) {
                    // Runs three steps in a chain: fetch the fit rule, check the order with the
                    // rule id, and only inside the check's success callback send it. Existing
                    // orders go through sendOrder with orderId; new ones go through
                    // directSendOrder without it. Both end in orderOk.
                    beAllPresenter.getSubFitRuleList("https://android.orders.example/api/besapp/order/oc/dc/fitrule", subCustomerId, categoryId) { id, deliveryFeeRuleDesc, deliveryFeeRatio ->
                        beAllPresenter.checkOrder(
                            "https://android.orders.example/api/besapp/order/oc/dc/order/check", subCustomerId, categoryId, orderId,id, sendType, other_order_code.editText.text.toString(),
                            option_name.text.toString(),addressCustomerName,receivePhone, idNo, idNoCategoryId, idNoCategoryName,
                            receiveName, receiveAddressId, regionName, mobilePhone, telephone, fullAddress
                        ) {
                            if (orderId.isNotEmpty())
                                beAllPresenter.sendOrder(
                                    "https://android.orders.example/api/besapp/order/oc/dc/order/send", subCustomerId, categoryId,orderId, id, sendType, other_order_code.editText.text.toString(),
                                    option_name.text.toString(),addressCustomerName,receivePhone, idNo, idNoCategoryId, idNoCategoryName,
                                    receiveName, receiveAddressId, regionName, mobilePhone, telephone, fullAddress
                                ) {orderOk()}
                            else beAllPresenter.directSendOrder(
                                "https://android.orders.example/api/besapp/order/oc/dc/order/redirectsend", subCustomerId, categoryId, id, sendType, other_order_code.editText.text.toString(),
                                option_name.text.toString(),addressCustomerName,receivePhone, idNo, idNoCategoryId, idNoCategoryName,
                                receiveName, receiveAddressId, regionName, mobilePhone, telephone, fullAddress
                            )
                            {orderOk()}
                        }
                    }
                }
            }

        })
    }

    /**
     * Resets the form first. A new order then opens the order list and finishes this screen; an
     * edited order broadcasts "send_order_add_refresh" and goes back.
     */
    private fun orderOk() {
        clearAllView()
        if (orderId.isEmpty()) jumpNewPageAndFinish(this, SubOrderListActivity::class.java)
        else {
            notifyReceivers("send_order_add_refresh")
            clickBack()
        }
    }

    /**
     * Empties the unit, the category, the category map and both shared lists, then redraws them.
     * Setting sendType to "" before updateDiveryType hides all three address panels.
     */
    private fun clearAllView() {
        subCustomerId = ""
        categoryId = ""
        subCustomerName = ""
        categoryMap.clear()
        productAddList.clear()
        giftAddList.clear()
        notifyDataSetChangedView()
        sendType = ""
        updateDiveryType()
        customer_name.setText("")
        customer_product.setText("")
        category_all.setText("")
        delivery_name.setText("")
        option_name.setText("")
        other_order_code.editText.setText("")
    }

    /**
     * Hides all three panels first, so any sendType other than "0" or "1" leaves them all hidden.
     * "0" shows the address summary if an address id is set and the prompt row if not; "1" shows
     * the pickup row.
     */
    private fun updateDiveryType() {
        adress_main_rl.visibility = View.GONE
        delivery_receiver_cl.visibility = View.GONE
        delivery_pickup_cl.visibility=View.GONE
        if (sendType == "0") {
            delivery_pickup_cl.visibility=View.GONE
            if (receiveAddressId.isEmpty()) {
                adress_main_rl.visibility = View.GONE
                delivery_receiver_cl.visibility = View.VISIBLE
            } else {
                adress_main_rl.visibility = View.VISIBLE
                delivery_receiver_cl.visibility = View.GONE
            }
        } else if (sendType == "1") {
            delivery_pickup_cl.visibility=View.VISIBLE
            delivery_receiver_cl.visibility = View.GONE
        }
    }

    /**
     * The unit is checked before the category, so when both are missing only the unit toast
     * appears.
     */
    private fun checkAddProduct(): Boolean {
        if (subCustomerId.isNotEmpty() && categoryId.isNotEmpty()) return true
        else {
            if (subCustomerId.isEmpty()) {
                showToast("请选择订货单位！", true)
                return false
            } else if (categoryId.isEmpty()) {
                showToast("请选择类别！")
                return false
            } else return true
        }
    }


    /**
     * attachView comes before any presenter call. The "orderId" extra must exist, or !! throws.
     * The shared lists are emptied here, so entries left over from an earlier screen are dropped.
     */
    private fun initData() {
        beAllPresenter.attachView(this)
        orderId = intent.getStringExtra("orderId")!!
        if (orderId.isNotEmpty()) {
            toolbar_text.visibility = View.GONE
            getOrderDetail()
        }
        other_order_code.initFilterEditText(true)
        productAddList.clear()
        giftAddList.clear()
        initRecycler()
        initDeliveryType()
    }


    private fun getOrderDetail() {
        // Copies the unsent order into this screen's state. Products and gifts are appended to the
        // shared lists, and categoryMap is cleared so the category wheel fetches its list again.
        // sendType "0" fills the delivery fields and any other value fills the pickup fields, and
        // then the panels and text views are refreshed.
        beAllPresenter.getUnSendOrderDetail("https://android.orders.example/api/besapp/order/oc/dc/unsend/detail", orderId)
        { orderDetail: SubOrderDetailBean ->
            subCustomerId = orderDetail.subCustomerId
            getCustomerProduct(subCustomerId)
            categoryId = orderDetail.categoryId
            categoryMap.clear()
            if (orderDetail.products != null && orderDetail.products.size > 0) productAddList.addAll(orderDetail.products)
            if (orderDetail.gifts != null && orderDetail.gifts.size > 0) giftAddList.addAll(orderDetail.gifts)
            notifyDataSetChangedView()
            // toString turns the bean's sendType into the "0"/"1" string form that the comparisons
            // below and updateDiveryType use.
            sendType = orderDetail.sendType.toString()
            if(sendType=="0"){
                receiveAddressId = orderDetail.regionId
                regionName = orderDetail.regionName
                receiveName = orderDetail.name
                mobilePhone = orderDetail.mobilePhone
                fullAddress = orderDetail.fullAddress
                telephone = orderDetail.telephone
                updateAddressReceiveView()
            }else{
                addressCustomerName=orderDetail.name
                receivePhone=orderDetail.mobilePhone
                idNo=orderDetail.idNo
                idNoCategoryId=orderDetail.idNoCategoryId
                idNoCategoryName=orderDetail.idNoCategoryName
                updateAddressPickupView()
            }
            updateDiveryType()
            customer_name.setText(orderDetail.subCustomerName)
            category_all.setText(orderDetail.categoryName)
            delivery_name.setText(orderDetail.sendTypeName)
            option_name.setText(orderDetail.description)
            other_order_code.editText.setText(orderDetail.soOrderNo)
        }
    }

    /**
     * The keys are the sendType values that updateDiveryType and getOrderDetail compare against;
     * insertion order fixes wheel index 0 as delivery and index 1 as pickup.
     */
    private fun initDeliveryType() {
        deliveryTypeMap.clear()
        deliveryTypeMap.put("0", "总部配送")
        deliveryTypeMap.put("1", "到仓自提")
    }

    /**
     * Both adapters wrap the shared lists themselves, not copies of them, so notifyDataSetChanged
     * shows changes made by other screens. Both lists scroll horizontally.
     */
    private fun initRecycler() {
        val adapter = object : CommonAdapter<ProductBean>(
            this@SubOrderSaveDetailActivity,
            R.layout.recycler_item_image_qty,
            PUBLIC_IMAGE_LOADER,
            productAddList
        ) {
            override fun convert(holder: ViewHolder?, item: ProductBean?, position: Int) {
                holder?.initImageData(R.id.image, item!!.imgUrl)
                // The text is cleared first because holders get reused. It is then filled only
                // when both price and quantity exist; for example, price "12.5" and quantity "2"
                // show "￥12.5 x2".
                holder?.setText(R.id.product_qty, "")
                if ((!item!!.price.isNullOrEmpty()))
                    if ((!item.orderQty.isNullOrEmpty()))
                        holder?.setText(R.id.product_qty, "￥" + item.price + " x" + item.orderQty)
            }
        }
        product_recycler.overScrollMode = View.OVER_SCROLL_NEVER
        product_recycler.layoutManager = LinearLayoutManager(this@SubOrderSaveDetailActivity, RecyclerView.HORIZONTAL, false)
        product_recycler.adapter = adapter
        val giftAdapter = object : CommonAdapter<ProductBean>(
            this@SubOrderSaveDetailActivity,
            R.layout.recycler_item_image_qty,
            PUBLIC_IMAGE_LOADER,
            giftAddList
        ) {
            override fun convert(holder: ViewHolder?, item: ProductBean?, position: Int) {
                // The gift badge is always shown, and the quantity shows as "x" plus the value,
                // for example "x3".
                holder!!.setVisible(R.id.product_gift, true)
                holder.initImageData(R.id.image, item!!.imgUrl)
                if ((!item.orderQty.isNullOrEmpty()))
                    holder.setText(R.id.product_qty, "x" + item.orderQty)
            }
        }
        gift_recycler.overScrollMode = View.OVER_SCROLL_NEVER
        gift_recycler.layoutManager = LinearLayoutManager(this@SubOrderSaveDetailActivity, RecyclerView.HORIZONTAL, false)
        gift_recycler.adapter = giftAdapter
    }

    /**
     * Fetches the product line for the unit, shows its name and keeps its id. It is called after a
     * unit is picked or an order is loaded.
     */
    private fun getCustomerProduct(subCustomerId: String) {
        beAllPresenter.getSubCustomerProduct("https://android.orders.example/api/besapp/order/oc/dc/customerproduct", subCustomerId)
        { id: String, name: String ->
            customer_product.setText(name)
            subCustomerProductId = id
        }
    }

    /**
     * Rebuilds the map from the response in its own order and then opens the wheel.
     */
    private fun getSoDcOrderCategory() {
        beAllPresenter.getSodcOrderCategory("https://android.orders.example/api/besapp/tree/sodcorder/category") {
            categoryMap.clear()
            for (item in it) categoryMap.put(item.id, item.name)
            creatCategoryDialog()
        }
    }

    /**
     * A tapped index is mapped to its entry through toList, in the same way as the delivery wheel;
     * this sets categoryId and the displayed name.
     */
    private fun creatCategoryDialog() {
        createWheelDialog(
            this,
            categoryMap.values.toTypedArray(),
            object : OnWheelClickedListener {
                override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
                    categoryId = categoryMap.toList().get(itemIndex).first
                    category_all.setText(categoryMap.toList().get(itemIndex).second)
                }
            }, categoryMap.values.indexOf(category_all.text)
        )
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "finish_all_activity_add_refresh" -> {
            }
        }
    }

    /**
     * Shows each review row only when its list is non-empty, prints counts such as "共3种",
     * refreshes both adapters and recomputes the total. initRecycler must have run, or the adapter
     * !! calls throw.
     */
    private fun notifyDataSetChangedView() {
        if (productAddList.size > 0) product_select_cl.visibility = View.VISIBLE else product_select_cl.visibility = View.GONE
        if (giftAddList.size > 0) gift_select_cl.visibility = View.VISIBLE else gift_select_cl.visibility = View.GONE
        product_show_num.setText("共" + productAddList.size + "种")
        gift_show_num.setText("共" + giftAddList.size + "种")
        product_recycler.adapter!!.notifyDataSetChanged()
        gift_recycler.adapter!!.notifyDataSetChanged()
        updateSubTotalAmount()
    }
    /**
     * Sums quantity times price over the products with BigDecimal; gifts are not counted. For
     * example, 2×12.5 plus 1×3 gives 28.0, shown as "￥28.00". The first product missing a quantity
     * or price shows a toast and returns, so the displayed totals keep their old text. Non-numeric
     * strings make the BigDecimal constructor throw.
     */
    private fun updateSubTotalAmount() {
        var totalOrderQty = BigDecimal("0")
        totalAmount=BigDecimal("0.00")
        for (bean in productAddList) {
            if (bean.orderQty.isNullOrEmpty()) {
                showToast("已选商品数量不能为空，请修改商品")
                return
            }
            if (bean.price.isNullOrEmpty()) {
                showToast("已选商品现价不能为空，请修改商品")
                return
            }
            totalOrderQty= totalOrderQty.add(BigDecimal(bean.orderQty))
            val amount=(BigDecimal(bean.orderQty).multiply(BigDecimal(bean.price)))
            totalAmount=totalAmount.add(amount)
        }
        total_amount.setText("￥" + format!!.format(totalAmount))
        total_payamount.setText("￥" + format!!.format(totalAmount))
    }

    private fun checkScanPermission() {
        // Shows the explanation dialog first, then the runtime request. Granting opens the scanner
        // under request code 2; denying shows a toast.
        checkPermissionDialog(this, Manifest.permission.CAMERA,"打开”扫一扫“功能，需要开启您的相机权限。"
        ) {
            checkPermission(
                this@SubOrderSaveDetailActivity,
                arrayOf(Manifest.permission.CAMERA),
                object : PermissionCallback() {
                    override fun onGranted() {
                        super.onGranted()
                        jumpNewPageForResult(
                            this@SubOrderSaveDetailActivity,
                            ProScanActivity::class.java,
                            null,
                            2
                        )
                    }

                    override fun onDenied(type: Int) {
                        super.onDenied(type)
                        showToast("未授予照相机权限")
                    }
                }
            )
        }
    }

    /**
     * A result is handled only when data is non-null. Each branch reads its extras with !!, so a
     * missing extra throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) when (requestCode) {
            // Unit chosen: shows its name and available balance, then loads its product line.
            1 -> {
                subCustomerName = data.getStringExtra("name")!!
                subCustomerId = data.getStringExtra("id")!!
                val availableBalance = data.getStringExtra("availableBalance")!!
                customer_name.setText(subCustomerName)
                order_balance_amount.setText("(资金账户可用余额：￥" + availableBalance + ")")
                getCustomerProduct(subCustomerId)
            }
            2 -> {
                // An empty scan value shows the invalid-code toast. Otherwise the search screen
                // opens with the code, the unit and the category; it is not started for a result.
                val ocValue = data.getStringExtra("oc_value")!!
                if (ocValue.isEmpty()) {
                    showToast("此二维码无效！")
                } else {
                    val bundle = Bundle()
                    bundle.putString("subCustomerId", subCustomerId)
                    bundle.putString("categoryId", categoryId)
                    bundle.putString("scanCode", ocValue)
                    jumpNewPage(this@SubOrderSaveDetailActivity, SubSearchProActivity::class.java, bundle)
                }
            }
            3 -> {
                // The id is set before updateDiveryType, so with sendType "0" the summary row
                // replaces the prompt row.
                receiveAddressId = data.getStringExtra("id")!!
                updateDiveryType()
                receiveName = data.getStringExtra("address_contact")!!
                regionName = data.getStringExtra("regionName")!!
                mobilePhone = data.getStringExtra("address_tel")!!
                fullAddress = data.getStringExtra("fullAddress")!!
                telephone = data.getStringExtra("address_other_tel")!!
                isDefault=data.getStringExtra("isDefault")!!
                updateAddressReceiveView()
            }
            4->{
                // The pickup person's fields are stored and shown as "name(phone)".
                addressCustomerName=data.getStringExtra("name")!!
                customerId=data.getStringExtra("id")!!
                receivePhone=data.getStringExtra("mobilePhone")!!
                idNo=data.getStringExtra("idNo")!!
                idNoCategoryId=data.getStringExtra("idNoCategoryId")!!
                idNoCategoryName=data.getStringExtra("idNoCategoryName")!!
                updateAddressPickupView()
            }

        }
    }

    /**
     * Shows the pickup person as name followed by phone in parentheses, such as "Name(phone)".
     */
    private fun updateAddressPickupView() {
        delivery_pickup_name.setText("$addressCustomerName($receivePhone)")
    }

    /**
     * Fills the address summary and shows "--" when there is no other phone. For a default
     * address, the labelled text is replaced with getSpannableString's result for the default icon
     * and fullAddress.
     */
    private fun updateAddressReceiveView() {
        detail_receiver.setText(receiveName)
        detail_mobile.setText(mobilePhone)
        order_detail_location_tv.setText("收货地址:$fullAddress")
        if (telephone.isNotEmpty()) detail_other_tel.setText("(其他电话:$telephone)")
        else detail_other_tel.setText("(其他电话:--)")
        if("1"==isDefault) order_detail_location_tv.setText(getSpannableString(this,R.mipmap.address_default,fullAddress))
    }

    /**
     * Only in edit mode are the shared lists emptied when the screen is destroyed; a new-order
     * screen leaves their contents as they are.
     */
    override fun onDestroy() {
        if (orderId.isNotEmpty()) {
            productAddList.clear()
            giftAddList.clear()
        }
        super.onDestroy()
    }
}
