/*
 * Runs a help-customer screen with two panels, switched by the toolbar radio buttons: a sales
 * order form and a return order form. The sales side collects a sub-customer (request 1), a
 * category, products and gifts, a delivery type and either a receiver address (request 3) or a
 * pickup customer (request 4). Products and gifts are picked in other screens that fill the
 * top-level productAddList and giftAddList, which this activity re-reads in onResume. Save and
 * save-and-send turn those lists into JSON and post it through BeAllPresenter. The return side
 * hosts two fragments in a view pager, and confirm builds its payload from whichever page is
 * showing. The top-level refresh functions copy quantities that were already added onto a product
 * bean before it is edited again.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.beALl.address.AddressListActivity1
import com.erp.aiqin.aiqin.activity.beALl.order.SubOrderListActivity
import com.erp.aiqin.aiqin.activity.beALl.order.SubReturnOrderListActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.getSpannableString
import com.erp.aiqin.aiqin.util.initFilterEditText
import com.erp.aiqin.aiqin.util.setupTabIcons

import kotlinx.android.synthetic.main.activity_help_customer_main.*

import org.json.JSONArray
import org.json.JSONObject

import java.math.BigDecimal
import com.velvevo.pub.util.LogUtil_d
import java.text.DecimalFormat
import java.util.ArrayList

class HelpCustomerMainActivity : BaseActivity() {
    /**
     * Every network call in this screen goes through this presenter, which initData attaches to
     * the activity.
     */
    val beAllPresenter = BeAllPresenter()
    /**
     * Set by the request-1 result or by a loaded order. While it is empty, checkAddProduct and
     * both save handlers stop with a toast.
     */
    var subCustomerId = ""
    private var subCustomerName = ""
    /**
     * Filled by the getCustomerProduct callback and sent with both save payloads, so it stays
     * empty until that lookup has answered.
     */
    private var subCustomerProductId = ""
    var categoryId = ""
    /**
     * Id of the pickup customer chosen through request 4. The return payload sends it as
     * "receiver".
     */
    private var customerId = ""
    /**
     * Holds a key of deliveryTypeMap ("0" for headquarters delivery, "1" for warehouse pickup). An
     * empty value means nothing is chosen yet, which blocks saving and leaves every delivery row
     * hidden.
     */
    var sendType = ""
    /**
     * A LinkedHashMap keeps the server's order, so a wheel index in creatCategoryDialog maps back
     * to the same entry's id.
     */
    private var categoryMap = LinkedHashMap<String, String>()
    var deliveryTypeMap = LinkedHashMap<String, String>()
    private var isCopy = false
    /**
     * Comes from the intent. A non-empty value means an existing unsent order is being edited: its
     * detail is loaded, the history link is hidden, and a successful submit goes back instead of
     * opening the order list.
     */
    var orderId = ""
    /**
     * The tab order has to match the fragment list in initReturnViewPager: page 0 is product
     * return and page 1 is order return, and confirm branches on those indexes.
     */
    val titleList = arrayListOf("批量退货", "指定发货单")
    /**
     * Rebuilt from zero by every updateSubTotalAmount call.
     */
    var totalAmount = "0.00".toBigDecimal()
    /**
     * Pickup contact name and phone. They come from request 4 or a loaded order, and
     * updateAddressPickupView shows them as "name(phone)".
     */
    var addressCustomerName = ""
    var receivePhone = ""
    /**
     * Pickup customer identity fields, copied into the return payload as they are.
     */
    var idNo = ""
    var idNoCategoryId = ""
    var idNoCategoryName = ""
    /**
     * "1" marks the default address, which updateAddressReceiveView shows with an icon.
     */
    var isDefault = ""
    /**
     * Whether this is empty decides if updateDiveryType shows the address picker row or the filled
     * address card. The return payload sends it as regionId.
     */
    var receiveAddressId = ""
    var receiveName = ""
    var regionName = ""
    var mobilePhone = ""
    var telephone = ""
    var fullAddress = ""
    //退单录入人(createEmp)及其部门、销售体系、经营状态
    var userUuid = ""
    var userDepartmentId = ""
    var userDepartmentName = ""
    var deptName = ""
    var deptId = ""
    var state = ""

    /**
     * Order matters: the layout must exist before the synthetic view references in initListener,
     * and initData attaches the presenter before any request is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_customer_main)
        toolbarStyle(6, text = "订单列表", rbLeft = "销售订单", rbRight = "销售退单")
        initListener()
        initData()
        initReturnViewPager()
    }

    /**
     * Product and gift lists are changed by other screens while this one is paused. The sales
     * panel is re-rendered on return only when its radio button is checked.
     */
    override fun onResume() {
        super.onResume()
        if (toolbar_rb_left.isChecked) {
            notifyDataSetChangedView()
        }
    }

    private fun initListener() {
        // These two handlers only swap visibility, so each panel keeps its entered state while
        // hidden.
        toolbar_rb_left.setOnClickListener {
            help_sale_cl.visibility = View.VISIBLE
            help_return_cl.visibility = View.GONE
        }
        toolbar_rb_right.setOnClickListener {
            help_sale_cl.visibility = View.GONE
            help_return_cl.visibility = View.VISIBLE
        }
        //选择订货单位
        customer_cl.setOnClickListener {
            // Prices can differ per ordering unit, so the customer cannot change while products
            // are listed. The user has to delete them first.
            if (productAddList.size > 0) {
                showToast("由于不同的订货单位可能有不同的价格，因此，如果要修改订货单位，请先删除下面已录入的全部内容。")
                return@setOnClickListener
            }
            // The result comes back as request code 1 in onActivityResult.
            jumpNewPageForResult(this, SubCustomerListActivity::class.java, null, 1)
        }
        // Categories are fetched the first time and then reused from categoryMap. clearAllView and
        // getOrderDetail empty the map, which forces a fresh fetch.
        category_all.setOnClickListener {
            if (categoryMap.size == 0) {
                getSoDcOrderCategory()
            } else {
                creatCategoryDialog()
            }
        }
        //添加商品页面
        add_product.setOnClickListener {
            // Product lookup needs both a customer and a category, so the picker opens only after
            // checkAddProduct passes.
            if (checkAddProduct()) {
                val bundle = Bundle()
                bundle.putString("subCustomerId", subCustomerId)
                bundle.putString("categoryId", categoryId)
                bundle.putString("scanCode", "")
                jumpNewPageForResult(this, ProCategoryActivity::class.java, bundle)
            }
        }
        //添加商品扫一扫的页面
        add_product_sacn.setOnClickListener {
            if (checkAddProduct()) {
                // The camera permission is checked first. The scan result returns as request code
                // 2.
                checkScanPermission()
            }
        }
        //赠品添加页面
        add_gift.setOnClickListener {
            if (checkAddProduct()) {
                val bundle = Bundle()
                bundle.putString("subCustomerId", subCustomerId)
                bundle.putString("categoryId", categoryId)
                bundle.putString("scanCode", "")
                // Opens the same picker as add_product, with this flag set so it works on gifts.
                bundle.putBoolean("isGift", true)
                jumpNewPageForResult(this, ProCategoryActivity::class.java, bundle)
            }
        }
        //商品已选页面
        product_select_cl.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("subCustomerId", subCustomerId)
            jumpNewPageForResult(this, SubSelectProActivity::class.java, bundle)
        }
        //赠品已选页面
        gift_select_cl.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isGift", true)
            bundle.putString("subCustomerId", subCustomerId)
            jumpNewPageForResult(this, SubSelectProActivity::class.java, bundle)
        }
        //配送方式选择
        delivery_cl.setOnClickListener {
            // The wheel lists the labels in map order, so index i also picks the i-th key. For
            // example, choosing index 1 sets sendType "1" and the pickup label, and
            // updateDiveryType then shows the pickup row. The initial position is the index of the
            // current label.
            val list = deliveryTypeMap.values.toTypedArray()
            createWheelDialog(this@HelpCustomerMainActivity, list, OnWheelClickedListener { view, i ->
                sendType = deliveryTypeMap.keys.toList()[i]
                delivery_name.text = deliveryTypeMap.values.toList()[i]
                //变更收货地址选择框状态
                updateDiveryType()
            }, deliveryTypeMap.values.indexOf(delivery_name.text))
        }
        //收货人选择
        delivery_receiver_cl.setOnClickListener {
            // The address list is scoped to the chosen customer, so a customer and a category are
            // required before it opens.
            if (checkAddProduct()) {
                val bundle = Bundle()
                bundle.putString("subCustomerId", subCustomerId)
                bundle.putString("receiveAddressId", receiveAddressId)
                jumpNewPageForResult(this, AddressListActivity1::class.java, bundle, 3)
            }
        }
        //选择收货地址
        adress_main_rl.setOnClickListener {
            if (checkAddProduct()) {
                val bundle = Bundle()
                bundle.putString("subCustomerId", subCustomerId)
                bundle.putString("receiveAddressId", receiveAddressId)
                jumpNewPageForResult(this, AddressListActivity1::class.java, bundle, 3)
            }
        }
        // The chosen pickup customer returns as request code 4.
        delivery_pickup_cl.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("subCustomerId", subCustomerId)
            jumpNewPageForResult(this, CustomerUserListActivity::class.java, bundle, 4)
        }
        //选项
        option_cl.setOnClickListener {
            // Only the option_name label changes. The chosen value stays in the label text.
            val array = arrayOf("是", "否")
            createWheelDialog(this, array, OnWheelClickedListener { view, i ->
                option_name.text = array[i]
            }, array.indexOf(option_name.text))
        }
        //订单历史
        toolbar_text.setOnClickListener {
            // Opens the order history or the return history, depending on which panel is active.
            if (toolbar_rb_left.isChecked) {
                jumpNewPageForResult(this, SubOrderListActivity::class.java)
            } else {
                jumpNewPageForResult(this, SubReturnOrderListActivity::class.java)
            }
        }
        //保存并发货
        save_send.setOnClickListener {
            if (subCustomerId.isEmpty()) {
                showToast("请选择要订货的经销商！")
                return@setOnClickListener
            }
            if (categoryId.isEmpty()) {
                showToast("请选择商品类别！")
                return@setOnClickListener
            }
            if (sendType.isEmpty()) {
                showToast("请选择配送方式！")
                return@setOnClickListener
            }
            if (productAddList.size == 0 && giftAddList.size == 0) {
                showToast("请选择出货商品！")
                return@setOnClickListener
            }
            dialogTwoButtonStyle("保存并发货", "订单重要信息，请确认信息无误再提交。") { dialog, tag ->
                if (tag == 1) {
                    val subProductJsonArray = JSONArray()
                    for (bean in productAddList) {
                        // A quantity is rejected when it is blank or exactly the string "0". The
                        // first bad line stops the whole submit.
                        if (bean.orderQty.isBlank() || bean.orderQty == "0") {
                            showToast("商品：" + bean.productName + ",出货数量至少为1。")
                            return@dialogTwoButtonStyle
                        }
                        if (bean.price.isBlank() || bean.price == "0") {
                            showToast("商品价格需要大于0。")
                            return@dialogTwoButtonStyle
                        }
                        // Regular products are sent with their own unit price and line total, with
                        // isGift set to 0.
                        val subProductDetailBean = mapOf(
                                "sourceType" to 0,
                                "productId" to bean.id,
                                "isGift" to 0,
                                "orderQty" to bean.orderQty,
                                "price" to bean.price,
                                "totalPrice" to bean.totalPrice
                        )
                        subProductJsonArray.put(JSONObject(subProductDetailBean))
                    }
                    for (bean in giftAddList) {
                        if (bean.orderQty.isBlank() || bean.orderQty == "0") {
                            showToast("赠品：" + bean.productName + ",出货数量至少为1。")
                            return@dialogTwoButtonStyle
                        }
                        // Gifts are sent with isGift 1 and a zero price and total, so gift prices
                        // are never checked.
                        val subProductDetailBean = mapOf(
                                "sourceType" to 0,
                                "productId" to bean.id,
                                "isGift" to 1,
                                "orderQty" to bean.orderQty,
                                "price" to "0",
                                "totalPrice" to "0.00"
                        )
                        subProductJsonArray.put(JSONObject(subProductDetailBean))
                    }

                    // isDraft 0 with reSubmit 1 marks a real submission. The plain save handler
                    // sends isDraft 1 with reSubmit 0.
                    val subProductDetail = JSONObject()
                    subProductDetail.put("orderSource", 2)
                    subProductDetail.put("reSubmit", 1)
                    subProductDetail.put("isCopy", isCopy)
                    subProductDetail.put("isDraft", 0)
                    subProductDetail.put("channelFinishedType", 0)
                    subProductDetail.put("subCustomerId", subCustomerId)
                    subProductDetail.put("subCustomerProductId", subCustomerProductId)
                    subProductDetail.put("subOrderProductDetailVOs", subProductJsonArray)

                    setSuccessAndEnable(dialog)
                    // The callback receives the created order's id. If an external order number
                    // was typed, a second call attaches it to that id. orderOk runs whether that
                    // second call succeeds or fails.
                    beAllPresenter.submitOrder("https://erp.example/api/besapp/order/oc/dc/add",
                            subProductDetail.toString(), successCallback = { str, soOrderId ->
                        showToast(str)
                        if (other_order_code.editText.text.isNotEmpty()) {
                            beAllPresenter.updateOrderSoNo("https://erp.example/api/besapp/order/oc/dc/updateorder",
                                    other_order_code.editText.text.toString(), soOrderId, callBack = { str ->
                                showToast(str)
                                orderOk()
                            }, failCallBack = { str ->
                                showToast(str)
                                orderOk()
                            })
                        } else {
                            orderOk()
                        }
                    }, failCallBack = {
                        setTransactionFail(dialog)
                        showToast(it)
                    })
                }
            }
        }
        //保存
        save_order.setOnClickListener {
            // Saves a draft with the same checks as save-and-send, but without a confirmation
            // dialog. Afterwards the form is cleared and the user stays on this screen.
            if (subCustomerId.isEmpty()) {
                showToast("请选择要订货的经销商！")
                return@setOnClickListener
            }
            if (categoryId.isEmpty()) {
                showToast("请选择商品类别！")
                return@setOnClickListener
            }
            if (sendType.isEmpty()) {
                showToast("请选择配送方式！")
                return@setOnClickListener
            }
            if (productAddList.size == 0 && giftAddList.size == 0) {
                showToast("请选择出货商品！")
                return@setOnClickListener
            }
            val subProductJsonArray = JSONArray()
            for (bean in productAddList) {
                if (bean.orderQty.isBlank() || bean.orderQty == "0") {
                    showToast("商品：" + bean.productName + ",订购数量至少为1。")
                    return@setOnClickListener
                }
                if (bean.price.isBlank() || bean.price == "0") {
                    showToast("商品价格需要大于0。")
                    return@setOnClickListener
                }
                val subProductDetailBean = mapOf(
                        "sourceType" to 0,
                        "productId" to bean.id,
                        "isGift" to 0,
                        "orderQty" to bean.orderQty,
                        "price" to bean.price,
                        "totalPrice" to bean.totalPrice
                )
                subProductJsonArray.put(JSONObject(subProductDetailBean))
            }
            for (bean in giftAddList) {
                if (bean.orderQty.isBlank() || bean.orderQty == "0") {
                    showToast("赠品：" + bean.productName + ",订购数量至少为1。")
                    return@setOnClickListener
                }
                val subProductDetailBean = mapOf(
                        "sourceType" to 0,
                        "productId" to bean.id,
                        "isGift" to 1,
                        "orderQty" to bean.orderQty,
                        "price" to "0",
                        "totalPrice" to "0.00"
                )
                subProductJsonArray.put(JSONObject(subProductDetailBean))
            }

            val subProductDetail = JSONObject()
            subProductDetail.put("orderSource", 2)
            subProductDetail.put("isDraft", 1)
            subProductDetail.put("reSubmit", 0)
            subProductDetail.put("isCopy", isCopy)
            subProductDetail.put("channelFinishedType", 0)
            subProductDetail.put("subCustomerId", subCustomerId)
            subProductDetail.put("subCustomerProductId", subCustomerProductId)
            subProductDetail.put("subOrderProductDetailVOs", subProductJsonArray)
            // The external number is read and then the field is cleared at once. updateOrderSoNo
            // later sends the saved copy, even when it is empty.
            val orderSoNo = other_order_code.editText.text.toString()
            other_order_code.editText.setText("")

            beAllPresenter.submitOrder("https://erp.example/api/besapp/order/oc/dc/add",
                    subProductDetail.toString(), successCallback = { str, soOrderId ->
                showToast(str)
                beAllPresenter.updateOrderSoNo("https://erp.example/api/besapp/order/oc/dc/updateorder",
                        orderSoNo, soOrderId, callBack = { str ->
                    showToast(str)
                    clearAllView()
                }, failCallBack = { str ->
                    showToast(str)
                    clearAllView()
                })
            }, failCallBack = { str -> showToast(str) })
        }
        //提交退单
        confirm.setOnClickListener {
            // Delivery needs an address, and pickup needs a pickup customer's name and phone. Any
            // other sendType value, including empty, skips both checks.
            when (sendType) {
                "0" -> {
                    if (receiveAddressId.isEmpty()) {
                        showToast("请选择收货地址")
                        return@setOnClickListener
                    }
                }
                "1" -> {
                    if (addressCustomerName.isEmpty()) {
                        showToast("请选择提货客户")
                        return@setOnClickListener
                    }
                    if (receivePhone.isEmpty()) {
                        showToast("请选择提货客户")
                        return@setOnClickListener
                    }
                }
            }

            val groupOrders = JSONArray()
            // The payload shape depends on the visible page. Page 0 sends product lines and page 1
            // sends whole orders.
            when (viewPager.viewPager.currentItem) {
                0 -> {
                    if (productReturnFragment.returnDcOrderList.size <= 0) {
                        showToast("请选择退货商品")
                        return@setOnClickListener
                    }
                    // Each selected product becomes its own group holding a one-element detail
                    // array. Two products therefore give two group objects.
                    for (i in productReturnFragment.returnDcOrderList.indices) {
                        val bean = productReturnFragment.returnDcOrderList[i]
                        if (bean.num.isEmpty()) {
                            showToast("所选退货商品的退货数量不能为空，请修改")
                            return@setOnClickListener
                        }
                        if (bean.num == "0") {
                            showToast("所选退货商品的退货数量不能为0，请修改")
                            return@setOnClickListener
                        }
                        // The comparison is numeric, so num "5" against returnableTotal "3" is
                        // rejected. Text that is not a number makes toBigDecimal throw.
                        if (bean.num.toBigDecimal() > bean.returnableTotal.toBigDecimal()) {
                            showToast("所选商品退货数量（☆" + bean.num + ")不能大于可退数量(☆" + bean.returnableTotal + ")，请修改")
                            return@setOnClickListener
                        }
                        // Only non-gift lines (isGift "0") need a price. A price of exactly "0.00"
                        // is also refused.
                        if (bean.isGift == "0" && bean.price.isEmpty()) {
                            showToast("退货商品单价不能为空，请修改价格")
                            return@setOnClickListener
                        }
                        if (bean.isGift == "0" && bean.price == "0.00") {
                            showToast("退货商品单价不能为0，请修改价格")
                            return@setOnClickListener
                        }
                        val jsonDetailObj = JSONObject()
                        jsonDetailObj.put("productId", bean.productId)
                        jsonDetailObj.put("priceType", bean.priceType)
                        jsonDetailObj.put("isGift", bean.isGift)
                        jsonDetailObj.put("number", bean.num)
                        jsonDetailObj.put("price", bean.price)
                        jsonDetailObj.put("totalPrice", bean.totalPayment)
                        jsonDetailObj.put("totalDeductionPayment", bean.totalDeductionPayment)
                        jsonDetailObj.put("totalDeductionReturn", bean.totalDeductionReturn)
                        jsonDetailObj.put("underLineTotalPayment", bean.underLineTotalPayment)
                        jsonDetailObj.put("preferentialTotalPayment", bean.preferentialTotalPayment)
                        jsonDetailObj.put("shopScoreTotalPayment", bean.shopScoreTotalPayment)
                        jsonDetailObj.put("obtainShopScoreTotalPayment", bean.obtainShopScoreTotalPayment)

                        val jsonArray = JSONArray()
                        jsonArray.put(jsonDetailObj)
                        val jsonObj = JSONObject()
                        jsonObj.put("payType", bean.returnPayType)
                        jsonObj.put("promotionSupport", 1)
                        jsonObj.put("subOrderReturnOrderProductDetailVOs", jsonArray)

                        groupOrders.put(jsonObj)
                    }
                }
                1 -> {
                    // All selected order ids go into a single group under "ids".
                    if (orderReturnFragment.orderWareIdList.size <= 0) {
                        showToast("请选择要退货的订单")
                        return@setOnClickListener
                    }
                    val jsonArray = JSONArray()
                    for (i in 0 until orderReturnFragment.orderWareIdList.size) {
                        jsonArray.put(orderReturnFragment.orderWareIdList[i])
                    }
                    if (jsonArray.length() == 0) {
                        showToast("请选择要退货的订单")
                        return@setOnClickListener
                    }
                    val jsonObj = JSONObject()
                    jsonObj.put("ids", jsonArray)
                    groupOrders.put(jsonObj)
                }
            }

            // The header combines the delivery and pickup fields with the form fields. Several
            // keys are sent as empty strings, and the address is carried by regionId.
            val sendObj = JSONObject()
            sendObj.put("sendType", sendType)
            sendObj.put("idNo", idNo)
            sendObj.put("idNoCategoryId", idNoCategoryId)
            sendObj.put("idNoCategoryName", idNoCategoryName)
            sendObj.put("returnOrderId", "")
            sendObj.put("returnOrderCode", "")
            sendObj.put("subCustomerId", "")
            sendObj.put("subCustomer", subCustomerName)
            sendObj.put("returnGroup", 7)
            sendObj.put("supplyId", "")
            sendObj.put("supplyName", "")
            sendObj.put("storeSendProcurement", 1)
            sendObj.put("storeSendProcurementOfficialName", "")

            sendObj.put("returnPayReason", "welfare_remittance")
            sendObj.put("warehousingNo", "")
            sendObj.put("underLineOrderFeeRemark", "")
            sendObj.put("returnType", 1)
            sendObj.put("receiver", customerId)
            sendObj.put("receiverName", addressCustomerName)
            sendObj.put("receiverPhone", receivePhone)
            sendObj.put("createEmp", userUuid)
            sendObj.put("deptId", userDepartmentId)
            sendObj.put("deptName", userDepartmentName)
            sendObj.put("salesSystem", 1000)
            sendObj.put("salesSystemText", deptName)
            sendObj.put("operatingStateId", deptId)
            sendObj.put("operatingStateName", state)
            sendObj.put("regionId", receiveAddressId)
            sendObj.put("provinceId", "")
            sendObj.put("provinceName", "")
            sendObj.put("cityId", "")
            sendObj.put("cityName", "")
            sendObj.put("areaId", "")
            sendObj.put("areaName", "")
            sendObj.put("streetId", "")
            sendObj.put("streetName", "")
            sendObj.put("detailAddress", "")
            sendObj.put("reSubmit", "1")
            // The same array goes under a different key for each page: returnOrders for page 1,
            // returnDetails for page 0.
            if (viewPager.viewPager.currentItem == 1) {
                sendObj.put("returnOrders", groupOrders)
            } else {
                sendObj.put("returnDetails", groupOrders)
            }
            setSuccessAndEnable(progress, confirm)
            beAllPresenter.submitReturnOrder("https://erp.example/api/besapp/order/oc/dc/returnorder", sendObj, successCallback = {
                setSuccessAndEnable(progress, confirm)
                showToast("退单提交成功")
                if (orderId.isEmpty()) {
                    when (viewPager.viewPager.currentItem) {
                        0 -> {
                            notifyReceivers("returnList")
                        }
                        1 -> {
                            notifyReceivers("returnOrderList")
                        }
                    }
                } else {
                    when (viewPager.viewPager.currentItem) {
                        0 -> {
                            notifyReceivers("returnList", null, "")
                            notifyReceivers("finish_return_info")
                        }
                        1 -> {
                            notifyReceivers("returnOrderList", null, "")
                            notifyReceivers("finish_return_info")
                        }
                    }
                    clickBack()
                }
            }, failCallBack = {
                setTransactionFail(progress, confirm)
                showToast(it)
            })
        }
    }

    /**
     * Runs after save-and-send succeeds. A new order clears the form, opens the order list and
     * finishes this screen. An edited order broadcasts change_order_delivery and goes back.
     */
    fun orderOk() {
        clearAllView()
        if (orderId.isEmpty()) {
            jumpNewPageAndFinish(this, SubOrderListActivity::class.java)
        } else {
            notifyReceivers("change_order_delivery")
            clickBack()
        }
    }

    /**
     * The lists are cleared before notifyDataSetChangedView, so the selected rows hide and the
     * total shows 0.00. sendType is cleared before updateDiveryType, so all delivery rows hide.
     */
    fun clearAllView() {
        subCustomerId = ""
        categoryId = ""
        subCustomerName = ""
        categoryMap.clear()
        productAddList.clear()
        giftAddList.clear()
        notifyDataSetChangedView()
        sendType = ""
        updateDiveryType()
        customer_name.text = ""
        customer_product.text = ""
        category_all.text = ""
        delivery_name.text = ""
        option_name.text = ""
        other_order_code.editText.setText("")
    }

    /**
     * First hides all three rows, then shows rows for the current sendType. "0" shows the address
     * card if an address is chosen and the picker row if not. "1" shows the pickup row. Any other
     * value leaves everything hidden.
     */
    fun updateDiveryType() {
        adress_main_rl.visibility = View.GONE
        delivery_receiver_cl.visibility = View.GONE
        delivery_pickup_cl.visibility = View.GONE
        if (sendType == "0") {
            delivery_pickup_cl.visibility = View.GONE
            if (receiveAddressId.isEmpty()) {
                adress_main_rl.visibility = View.GONE
                delivery_receiver_cl.visibility = View.VISIBLE
            } else {
                adress_main_rl.visibility = View.VISIBLE
                delivery_receiver_cl.visibility = View.GONE
            }
        } else if (sendType == "1") {
            delivery_pickup_cl.visibility = View.VISIBLE
            delivery_receiver_cl.visibility = View.GONE
        }
    }

    /**
     * The customer is checked before the category, so the toast names the first missing one.
     */
    fun checkAddProduct(): Boolean {
        if (subCustomerId.isEmpty() || categoryId.isEmpty()) {
            if (subCustomerId.isEmpty()) {
                showToast("请选择订货单位！", true)
                return false
            } else if (categoryId.isEmpty()) {
                showToast("请选择类别！", true)
                return false
            }
        }
        return true
    }

    /**
     * Callers must put an "orderId" string extra in the intent (the !! throws without one); an
     * empty string starts a new order. The global lists are emptied because they can still hold
     * entries from an earlier visit.
     */
    private fun initData() {
        beAllPresenter.attachView(this)
        orderId = intent.getStringExtra("orderId")!!
        isCopy = intent.getBooleanExtra("isCopy", false)
        if (orderId.isNotEmpty()) {
            toolbar_text.visibility = View.GONE
            getOrderDetail()
        }
        other_order_code.initFilterEditText(true)
        productAddList.clear()
        giftAddList.clear()
        returnAddList.clear()
        // The adapters wrap these exact list objects, which is why the lists are cleared rather
        // than replaced.
        initRecycler()
        initDeliveryType()
    }

    /**
     * Fills the form from a stored unsent order. For sendType "0" the detail fields are read as a
     * delivery address; for any other value they are read as the pickup customer. categoryMap is
     * emptied so the category dialog fetches again.
     */
    private fun getOrderDetail() {
        beAllPresenter.getUnSendOrderDetail("https://erp.example/api/besapp/order/oc/dc/unsend/detail", orderId) { it ->
            subCustomerId = it.subCustomerId
            // Starts the customer product lookup, which fills subCustomerProductId and its label
            // when it answers.
            getCustomerProduct(subCustomerId)
            categoryId = it.categoryId
            categoryMap.clear()
            if (it.products != null && it.products.size > 0) {
                productAddList.addAll(it.products)
            }
            if (it.gifts != null && it.gifts.size > 0) {
                giftAddList.addAll(it.gifts)
            }
            notifyDataSetChangedView()

            sendType = it.sendType.toString()
            if (sendType == "0") {
                receiveAddressId = it.regionId
                receiveName = it.name
                mobilePhone = it.mobilePhone
                fullAddress = it.fullAddress
                telephone = it.telephone
                updateAddressReceiveView()
            } else {
                addressCustomerName = it.name
                receivePhone = it.mobilePhone
                idNo = it.idNo
                idNoCategoryId = it.idNoCategoryId
                idNoCategoryName = it.idNoCategoryName
                updateAddressPickupView()
            }
            updateDiveryType()

            customer_name.text = it.subCustomerName
            category_all.text = it.categoryName
            delivery_name.text = it.sendTypeName
            option_name.text = it.description
            other_order_code.editText.setText(it.soOrderNo)
        }
    }

    /**
     * The insertion order fixes the wheel order and the index-to-key mapping in the delivery
     * dialog.
     */
    private fun initDeliveryType() {
        deliveryTypeMap.clear()
        deliveryTypeMap["0"] = "总部配送"
        deliveryTypeMap["1"] = "到仓自提"
    }

    /**
     * Sets up two horizontal strips bound to the global lists. A product item shows "￥price xqty",
     * for example price "12.50" with qty "3" shows "￥12.50 x3". A gift item shows the gift marker
     * and "xqty".
     */
    private fun initRecycler() {
        val productAdapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_image_qty, PUBLIC_IMAGE_LOADER,
                productAddList) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                holder?.initImageData(R.id.image, t!!.imgUrl)
                // The price label is set only when both price and quantity exist; otherwise the
                // label is cleared.
                if (!t!!.price.isNullOrEmpty() && !t!!.orderQty.isNullOrEmpty()) {
                    holder?.setText(R.id.product_qty, "￥" +t!!.price + " x" + t.orderQty)
                } else holder?.setText(R.id.product_qty, "")
            }
        }
        product_recycler.overScrollMode = View.OVER_SCROLL_NEVER
        product_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        product_recycler.adapter = productAdapter

        val giftAdapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_image_qty, PUBLIC_IMAGE_LOADER,
                giftAddList) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                holder!!.setVisible(R.id.product_gift,true)
                holder?.initImageData(R.id.image, t!!.imgUrl)
                if (!t!!.orderQty.isNullOrEmpty()) {
                    holder?.setText(R.id.product_qty, "x" + t.orderQty)
                }
            }
        }
        gift_recycler.overScrollMode = View.OVER_SCROLL_NEVER
        gift_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        gift_recycler.adapter = giftAdapter
    }

    /**
     * The callback gives an id and a name. The id is kept for the order payload, and the name is
     * shown under the customer.
     */
    private fun getCustomerProduct(subCustomerId: String) {
        beAllPresenter.getSubCustomerProduct("https://erp.example/api/besapp/order/oc/dc/customerproduct", subCustomerId) { id, name ->
            customer_product.text = name
            subCustomerProductId = id
        }
    }

    /**
     * Rebuilds the map from the returned tree in order, then opens the picker.
     */
    private fun getSoDcOrderCategory() {
        beAllPresenter.getSodcOrderCategory("https://erp.example/api/besapp/tree/sodcorder/category") { it ->
            categoryMap.clear()
            for (bean in it) {
                categoryMap.put(bean.id, bean.name)
            }
            creatCategoryDialog()
        }
    }

    /**
     * toList() yields pairs in the same order as values, so wheel index i gives both the id and
     * the label.
     */
    private fun creatCategoryDialog() {
        val keyList = categoryMap.values.toTypedArray()
        createWheelDialog(this, keyList, OnWheelClickedListener { view, i ->
            categoryId = categoryMap.toList()[i].first
            category_all.text = categoryMap.toList()[i].second
        }, categoryMap.values.indexOf(category_all.text))
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "finish_all_activity_add_refresh" -> {
            }
        }
    }

    /**
     * Call only after initRecycler, because both adapters are dereferenced with !!. The counts are
     * distinct entries, not summed quantities.
     */
    private fun notifyDataSetChangedView() {
        if (productAddList.size > 0) {
            product_select_cl.visibility = View.VISIBLE
        } else {
            product_select_cl.visibility = View.GONE
        }
        if (giftAddList.size > 0) {
            gift_select_cl.visibility = View.VISIBLE
        } else {
            gift_select_cl.visibility = View.GONE
        }

        product_show_num.text = "共" + productAddList.size + "种"
        gift_show_num.text = "共" + giftAddList.size + "种"
        product_recycler.adapter!!.notifyDataSetChanged()
        gift_recycler.adapter!!.notifyDataSetChanged()

        updateSubTotalAmount()
    }

    @SuppressLint("SetTextI18n")
    private fun updateSubTotalAmount() {
        var totalNumber = "0".toBigDecimal()
        totalAmount = "0.00".toBigDecimal()
        for (bean in productAddList) {
            if (bean.orderQty.isNullOrEmpty()) {
                showToast("已选商品数量不能为空，请修改商品")
                return
            }
            if (bean.price.isNullOrEmpty()) {
                showToast("已选商品现价不能为空，请修改商品")
                return
            }
            totalNumber = totalNumber.add(BigDecimal(bean.orderQty))
            //计算共支付金额
            val totalPrice = BigDecimal(bean.orderQty).multiply(BigDecimal(bean.price))
            totalAmount = totalAmount.add(totalPrice)  //总价格
        }
        // format rounds to two decimals using DecimalFormat's default half-even rounding.
        total_amount.text = "￥" + format.format(totalAmount)
        total_payamount.text = "￥" + format.format(totalAmount)
    }

    /**
     * Runs the scanner only once camera permission is granted. The "from" extra and request code 2
     * route the result back to the product search.
     */
    private fun checkScanPermission() {
        checkPermissionDialog(this, Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。") {
            val bundle = Bundle()
            bundle.putString("from", "addProduct")
            jumpNewPageForResult(this@HelpCustomerMainActivity, ScanActivity::class.java, bundle, 2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored. resultCode is not checked, so any returned Intent is
        // processed.
        if (null != data) {
            when (requestCode) {
            //选择订货单位
                1, 10 -> {
                    // Code 1 fills the sales customer, shows the available balance and starts the
                    // product lookup. Code 10 reloads the product-return fragment for the chosen
                    // customer instead.
                    if (requestCode == 1) {
                        subCustomerName = data.getStringExtra("name")!!
                        subCustomerId = data.getStringExtra("id")!!
                        val availableBalance = data.getStringExtra("availableBalance")!!
                        customer_name.text = subCustomerName
                        order_balance_amount.text = "(资金账户可用余额：￥" + availableBalance + ")"
                        getCustomerProduct(subCustomerId)
                    } else {
                        val name = data.getStringExtra("name")!!
                        val id = data.getStringExtra("id")!!
                        productReturnFragment.resetLoadList(id, name)
                    }
                }
            //扫一扫添加商品页面
                2, 20 -> {
                    // An empty scan is refused. Code 2 searches sales products within the chosen
                    // category, and code 20 searches return products for the fragment's dcId.
                    val scanCode = data.getStringExtra("oc_value")!!
                    if (scanCode.isEmpty()) {
                        showToast("此二维码无效！")
                        return
                    }
                    val bundle = Bundle()
                    bundle.putString("subCustomerId", subCustomerId)
                    bundle.putString("scanCode", scanCode)
                    if (requestCode == 2) {
                        bundle.putString("categoryId", categoryId)
                        jumpNewPage(this@HelpCustomerMainActivity, SubSearchProActivity::class.java, bundle)
                    } else {
                        bundle.putString("dcId", productReturnFragment.dcId)
                        jumpNewPage(this@HelpCustomerMainActivity, ReturnSubSearchProActivity::class.java, bundle)
                    }
                }
                3 -> {
                    // updateDiveryType runs right after the id is set, so the address card
                    // replaces the picker row before its fields are filled.
                    receiveAddressId = data.getStringExtra("id")!!
                    updateDiveryType()
                    receiveName = data.getStringExtra("address_contact")!!
                    regionName = data.getStringExtra("regionName")!!
                    mobilePhone = data.getStringExtra("address_tel")!!
                    fullAddress = data.getStringExtra("fullAddress")!!
                    telephone = data.getStringExtra("address_other_tel")!!
                    isDefault = data.getStringExtra("isDefault")!!
                    updateAddressReceiveView()
                }
                4 -> {
                    // Stores the pickup customer's contact and ID fields for the return payload
                    // and the pickup label.
                    addressCustomerName = data.getStringExtra("name")!!
                    customerId = data.getStringExtra("id")!!
                    receivePhone = data.getStringExtra("mobilePhone")!!
                    idNo = data.getStringExtra("idNo")!!
                    idNoCategoryId = data.getStringExtra("idNoCategoryId")!!
                    idNoCategoryName = data.getStringExtra("idNoCategoryName")!!
                    updateAddressPickupView()
                }
                30->{
                    // Forwards the filter values chosen for the order-return list to that
                    // fragment.
                    val createEmp = data.getStringExtra("createEmp")!!
                    val orderCode = data.getStringExtra("orderCode")!!
                    val soOrderNo = data.getStringExtra("soOrderNo")!!
                    val customerName = data.getStringExtra("subCustomerName")!!
                    val customer = data.getStringExtra("subCustomer")!!
                    val begDate = data.getStringExtra("begDate")!!
                    val endDate = data.getStringExtra("endDate")!!
                    orderReturnFragment.resetLoadList(soOrderNo, orderCode, customer, customerName, createEmp, begDate, endDate)
                }
            }
        }
    }

    private fun updateAddressPickupView() {
        delivery_pickup_name.text = addressCustomerName + "(" + receivePhone + ")"
    }

    /**
     * When there is another phone number it is shown, otherwise "--". A default address replaces
     * the plain text with a spannable that carries the default icon and no prefix.
     */
    private fun updateAddressReceiveView() {
        detail_receiver.text = receiveName
        detail_mobile.text = mobilePhone
        order_detail_location_tv.text = "收货地址:" + fullAddress
        if (telephone.isNotEmpty()) {
            detail_other_tel.text = "(其他电话:" + telephone + ")"
        } else {
            detail_other_tel.text = "(其他电话:--)"
        }
        if (isDefault == "1") {
            order_detail_location_tv.text = getSpannableString(this, R.mipmap.address_default, fullAddress)
        }
    }

    override fun onDestroy() {
        // When editing, the shared lists are emptied as the screen closes. For a new order they
        // are left as they are until the next initData clears them.
        if (orderId.isNotEmpty()) {
            productAddList.clear()
            giftAddList.clear()
        }
        super.onDestroy()
    }

    /**
     * Created with the activity so that confirm can read their selections directly.
     */
    private val productReturnFragment = SubProductReturnFragment()
    private val orderReturnFragment = SubOrderReturnFragment()

    /**
     * Each fragment gets its own sendType argument. Page 0 is selected and its tab icon is set up
     * to match.
     */
    private fun initReturnViewPager() {
        val bundle1 = Bundle()
        bundle1.putString("sendType", "1")
        productReturnFragment.arguments = bundle1

        val bundle2 = Bundle()
        bundle2.putString("sendType", "2")
        orderReturnFragment.arguments = bundle2

        val fragments = arrayListOf<Fragment>(productReturnFragment, orderReturnFragment)

        viewPager.initViewPager(supportFragmentManager, fragments, titleList)
        viewPager.viewPager.currentItem = 0
        setupTabIcons(this, titleList, viewPager.tabLayout, 0)
    }
}

const val NOTIFY_SUB_BOTTOM_VIEW_REFRESH = "finish_all_bottom_view_refresh" //关闭界面
/**
 * This type is the only case listed in receive.
 */
const val NOTIFY_SUB_FINISH_ADD_REFRESH = "finish_all_activity_add_refresh" //关闭添加产品界面
const val NOTIFY_SUB_ADD_PRODUCT_REFRESH = "sub_add_product_refresh" //添加产品 刷新代下单列表中的数据
const val NOTIFY_SEND_ORDER_REFRESH = "send_order_add_refresh"

const val BUNDLE_PFA_BE_ID = "id"
const val BUNDLE_PFA_BE_NAME = "name"
//==============================================================================================================================
var productAddList = ArrayList<ProductBean>()//买赠订单中 暂存添加产品提交后的数据
var giftAddList = ArrayList<ProductBean>()//买赠订单 存添加赠品提交后的数据
var returnAddList = ArrayList<ProductBean>()//退货订单中 暂存添加退货提交后的数据

var format = DecimalFormat("0.00")
/**
 * Formats whole numbers with half-even rounding, so "2.5" becomes "2".
 */
private val format0 = DecimalFormat("0")

//产品赠品---给赠品更新添加商品后的赠品赋值
fun giftAddRefresh(t: ProductBean) {
    // For productType "2", the bean's quantity becomes the sum of every gift entry with the same
    // productId, with blanks counted as 0. For example, entries "2" and "3" give "5". For other
    // types, fragQty and orderQty are copied from a matching entry, and the last match wins.
    if (t.productType?.equals("2") == true) {
        var returnNumBig = BigDecimal("0")//当前赠品已添加数量，加和值
        //查询已添加数据中的 当前赠品
        for (itemBean in giftAddList) {
            //判断当前选取赠品是否已在添加列表中
            if (itemBean.productType?.equals("2") == true && itemBean.productId == t.productId) {
                //获取已添加数据中的 当前赠品的 添加数量
                val num = itemBean.orderQty
                returnNumBig = returnNumBig.add(BigDecimal(if (num.isNullOrEmpty()) "0.00" else itemBean.orderQty))
            }
        }
        val returnQty = format0.format(returnNumBig)
        t.orderQty = returnQty
    } else {
        for (itemBean in giftAddList) {
            //判断当前选取赠品是否已在添加列表中
            if (itemBean.productId == t.productId) {
                t.fragQty = itemBean.fragQty
                t.orderQty = if (itemBean.orderQty.isNullOrEmpty()) "" else itemBean.orderQty
            }
        }
    }
}

//添加产品
fun productAddRefresh(t: ProductBean) {
    //商品
    LogUtil_d("productAddRefresh", "=========productType:" + t.productType)
    // Same pattern as giftAddRefresh over productAddList. For types other than "2" it also copies
    // price, and priceRate defaults to "100" when the entry has none.
    if (t.productType?.equals("2") == true) {
        var addNumBig = BigDecimal("0")
        for (itemBean in productAddList) {
            if (itemBean.productType?.equals("2") == true && itemBean.productId == t.productId) {
                val num = itemBean.orderQty
                addNumBig = addNumBig.add(BigDecimal(if (num.isNullOrEmpty()) "0.00" else itemBean.orderQty))
            }
        }
        val addNum = format0.format(addNumBig)
        t.orderQty = addNum
    } else {
        for (itemBean in productAddList) {
            if (itemBean.productId == t.productId) {
                t.fragQty = itemBean.fragQty
                t.price = itemBean.price
                t.orderQty = if (itemBean.orderQty.isNullOrEmpty()) "" else itemBean.orderQty
                t.priceRate = if (itemBean.priceRate.isNullOrEmpty()) "100" else itemBean.priceRate
            }
        }
    }
}

/**
 * Same pattern over returnAddList using returnQty. For types other than "2" it copies returnQty
 * and returnType, returnPrice defaults to "0.00" and description defaults to an empty string.
 */
fun returnProductAddRefresh(t: ProductBean) {
    //商品
    LogUtil_d("productAddRefresh", "=========productType:" + t.productType)
    if (t.productType?.equals("2") == true) {
        var addNumBig = BigDecimal("0")
        for (itemBean in returnAddList) {
            if (itemBean.productType?.equals("2") == true && itemBean.productId == t.productId) {
                val num = itemBean.returnQty
                addNumBig = addNumBig.add(BigDecimal(if (num.isNullOrEmpty()) "0.00" else itemBean.returnQty))
            }
        }
        val addNum = format0.format(addNumBig)
        t.returnQty = addNum
    } else {
        for (itemBean in returnAddList) {
            if (itemBean.productId == t.productId) {
                t.returnQty = itemBean.returnQty
                t.returnType = itemBean.returnType
                t.returnPrice = if (itemBean.returnPrice.isNullOrEmpty()) "0.00" else itemBean.returnPrice
                t.description = if (itemBean.description.isNullOrEmpty()) "" else itemBean.description
            }
        }
    }
}
