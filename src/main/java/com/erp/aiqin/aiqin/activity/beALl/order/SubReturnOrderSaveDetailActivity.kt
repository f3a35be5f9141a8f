/*
 * Edits an existing return order for a sub-customer. On start it loads the order by "orderId" into
 * the shared returnAddList, and the user can then change the ordering unit, the distribution
 * center, the remark and the products before saving, sending or deleting through BeAllPresenter.
 * Product screens opened from here work on the same top-level returnAddList, so this screen
 * redraws it in onResume and on the "finish_all_activity_add_refresh" broadcast. The list is
 * cleared on entry, after any finishing action and on back, so the next order starts empty.
 */
package com.erp.aiqin.aiqin.activity.beALl.order

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.ReturnProCategoryActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.ReturnSubSearchProActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.ReturnSubSelectProActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.SubCustomerListActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.returnAddList
import com.erp.aiqin.aiqin.activity.mine.onlycode.ProScanActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createInputCustomeDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import kotlinx.android.synthetic.main.activity_sub_return_order_detail.*
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.LinkedHashMap

class SubReturnOrderSaveDetailActivity : BaseActivity() {

    /**
     * Always prints two decimals, so 17.5 becomes "17.50".
     */
    private val format = DecimalFormat("0.00")
    /**
     * An empty value means no ordering unit is chosen, and checkAddProduct blocks add, save and
     * send until one is.
     */
    var subCustomerId: String = ""
    private var subCustomerName = ""
    var dcId: String = ""
    val beAllPresenter = BeAllPresenter()
    var orderId: String = ""
    /**
     * Maps distribution center id to name. LinkedHashMap keeps insertion order, so a wheel
     * position maps back to the same entry.
     */
    private var deliveryMap: LinkedHashMap<String, String> = LinkedHashMap()
    /**
     * Reset and rebuilt by updateSubTotalAmount on every refresh.
     */
    var totalAmount = BigDecimal("0.00")
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_return_order_detail)
        toolbarStyle(0, "订单详情")
        initListener()
        initData()
    }

    /**
     * Product screens change returnAddList while this one is paused, so the list, count and totals
     * are redrawn on return.
     */
    override fun onResume() {
        super.onResume()
        notifyDataSetChangedView()
    }

    private fun initListener() {
        customer_cl1.setOnClickListener {
            // Switching the ordering unit is refused while returnAddList has entries, since
            // return prices can differ per unit.
            if (returnAddList.size > 0) {
                showToast("由于不同的订货单位可能有不同的退货价格，因此，如果要修改订货单位，请先删除下面已录入的全部内容。")
                return@setOnClickListener
            }
            // Request code 10 is handled in onActivityResult, which fills the unit id and name.
            jumpNewPageForResult(this@SubReturnOrderSaveDetailActivity, SubCustomerListActivity::class.java, null, 10)
        }

        delivery_dc_name_cl.setOnClickListener {
            getSoDcOrderCategory()
        }

        add_product1.setOnClickListener {
            if (!checkAddProduct()) return@setOnClickListener
            val bundle = Bundle()
            bundle.putString("subCustomerId", subCustomerId)
            bundle.putString("dcId", dcId)
            bundle.putBoolean("isReturn", true)
            // No request code is passed and onActivityResult handles none for this path, so the
            // added products appear through the onResume refresh.
            jumpNewPageForResult(this@SubReturnOrderSaveDetailActivity, ReturnProCategoryActivity::class.java, bundle)
        }

        add_product_sacn1.setOnClickListener {
            if (!checkAddProduct()) return@setOnClickListener
            checkScanPermission()
        }

        product_select_cl1.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("subCustomerId", subCustomerId)
            bundle.putString("dcId", dcId)
            jumpNewPageForResult(this@SubReturnOrderSaveDetailActivity, ReturnSubSelectProActivity::class.java, bundle)
        }

        option_cl1.setOnClickListener {
            createInputCustomeDialog(this@SubReturnOrderSaveDetailActivity, "请录入备注", option_name1.text.toString()) {
                option_name1.text = it
            }
        }

        delet_order.setOnClickListener {
            // Deletes the whole order on the server and, on success, leaves the screen via
            // orderOk.
            beAllPresenter.orderReturnDelet("https://erp-app.example/api/besapp/order/return/oc/dc/return/del", orderId) {
                orderOk()
            }
        }

        // Saves and clears the form but stays on the screen. Because subCustomerId is cleared, a
        // unit must be picked again before the next save.
        save_send1.setOnClickListener {
            if (checkAddProduct()) {
                beAllPresenter.saveReturnOrder(
                        "https://erp-app.example/api/besapp/order/return/oc/dc/return/update", subCustomerId, dcId, orderId, option_name1.text.toString()
                ) {
                    clearAllView()
                }
            }
        }

        // Saves after validation, then leaves the screen.
        save_order1.setOnClickListener {
            if (!checkAddProduct()) return@setOnClickListener
            beAllPresenter.saveReturnOrder(
                    "https://erp-app.example/api/besapp/order/return/oc/dc/return/update", subCustomerId, dcId, orderId, option_name1.text.toString()
            ) {
                orderOk()
            }
        }

        confirm1.setOnClickListener {
            if (checkAddProduct()) {
                // Sends the order directly with the current unit, center and remark, then leaves
                // the screen.
                beAllPresenter.directSendReturnOrder(
                        "https://erp-app.example/api/besapp/order/return/oc/dc/return/send", subCustomerId, dcId, orderId, option_name1.text.toString()
                ) {
                    orderOk()
                }
            }
        }
    }

    /**
     * Overwrites unit, center and remark with the server values. The list must already be bound
     * because notifyDataSetChangedView dereferences the adapter.
     */
    private fun getOrderDetail() {
        beAllPresenter.getReturnOrderDetail(
                "https://erp-app.example/api/besapp/order/return/oc/dc/query/detail", orderId
        ) {
            subCustomerId = it.subCustomerId
            subCustomerName = it.subCustomerName
            dcId = it.dcId
            returnAddList.clear()
            if (it.details != null && it.details.size > 0) {
                returnAddList.addAll(it.details)
                gift_show_num1.text = "共" + it.details.size + "种"
            }
            notifyDataSetChangedView()

            option_name1.text = it.description
            customer_name1.text = subCustomerName
            delivery_dc_name.text = it.dcName
        }
    }

    /**
     * The "send_order_add_refresh" broadcast lets other screens reload their order lists before
     * this one closes.
     */
    fun orderOk() {
        clearAllView()
        notifyReceivers("send_order_add_refresh")
        clickBack()
    }

    /**
     * Only the unit id, products and remark are reset. dcId, orderId and the unit and center
     * labels keep their values.
     */
    fun clearAllView() {
        subCustomerId = ""
        returnAddList.clear()
        notifyDataSetChangedView()
        option_name1.text = ""
    }

    /**
     * The unit is checked before the center, so when both are empty only the unit toast shows.
     */
    fun checkAddProduct(): Boolean {
        when {
            subCustomerId.isEmpty() -> {
                showToast("请选择订货单位！", true)
                return false
            }
            dcId.isEmpty() -> {
                showToast("请选择配送中心！", true)
                return false
            }
            else -> {
                return true
            }
        }
    }


    private fun initData() {
        beAllPresenter.attachView(this)
        // The extra is required, and the `!!` throws if the screen is opened without it.
        orderId = intent.getStringExtra("orderId")!!
        // Clearing before binding keeps entries left by another screen from showing before the
        // detail arrives.
        returnAddList.clear()
        initRecycler()
        getOrderDetail()
    }

    private fun initRecycler() {
        // The adapter holds returnAddList itself, so later changes show after
        // notifyDataSetChanged. Price "5.00" and quantity "3" render as "￥5.00 x3", and the text
        // is blank if either is missing.
        val commonAdapter = object : CommonAdapter<ProductBean>(this@SubReturnOrderSaveDetailActivity, R.layout.recycler_item_image_qty, PUBLIC_IMAGE_LOADER, returnAddList) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                holder?.initImageData(R.id.image, t!!.imgUrl)
                if (!t!!.returnPrice.isNullOrEmpty() && !t.returnQty.isNullOrEmpty()) {
                    holder?.setText(R.id.product_qty, "￥" + t.returnPrice + " x" + t.returnQty)
                } else holder?.setText(R.id.product_qty, "")
            }

        }

        product_recycler1.overScrollMode = View.OVER_SCROLL_NEVER
        product_recycler1.layoutManager = LinearLayoutManager(this@SubReturnOrderSaveDetailActivity, RecyclerView.HORIZONTAL, false)
        product_recycler1.adapter = commonAdapter
    }

    private fun getSoDcOrderCategory() {
        // The center list is fetched on every tap and the map is rebuilt. A repeated id keeps the
        // last name.
        beAllPresenter.getSodcList("https://erp-app.example/api/besapp/tree/dc") { list ->
            deliveryMap.clear()
            for (bean in list) {
                deliveryMap[bean.id] = bean.name
            }
            creatCategoryDialog()
        }
    }

    private fun creatCategoryDialog() {
        // The wheel labels follow map order. The initial position is the index of the currently
        // shown center name.
        createWheelDialog(this@SubReturnOrderSaveDetailActivity, Array(deliveryMap.size) {
            deliveryMap.values.toTypedArray()[it]
        }, object : OnWheelClickedListener {
            override fun onItemClicked(wheel: WheelView, position: Int) {
                // toList() iterates in the same order as values, so position picks the id for the
                // tapped label.
                val pair = deliveryMap.toList()[position]
                dcId = pair.first
                delivery_dc_name.text = pair.second
            }
        }, deliveryMap.values.indexOf(delivery_dc_name.text), 7)
    }

    /**
     * Only this broadcast type is handled, and any other is ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "finish_all_activity_add_refresh" -> {
                notifyDataSetChangedView()
            }
        }
    }

    /**
     * The selection row is hidden when there are no products, because there is nothing to review.
     */
    private fun notifyDataSetChangedView() {
        if (returnAddList.size > 0) {
            product_select_cl1.visibility = View.VISIBLE
        } else {
            product_select_cl1.visibility = View.GONE
        }
        product_show_num1.text = "共" + returnAddList.size + "种"
        product_recycler1.adapter!!.notifyDataSetChanged()
        updateSubTotalAmount()
    }

    /**
     * Example: quantity 2 at 3.50 and quantity 1 at 10 give a count of 3 and "￥17.00". At the
     * first item missing a quantity or price, a toast shows and both labels keep their earlier
     * text. A non-numeric string makes the BigDecimal constructor throw.
     */
    private fun updateSubTotalAmount() {
        var countQty = BigDecimal("0")
        totalAmount = BigDecimal("0.00")
        for (bean in returnAddList) {
            if (bean.returnQty.isNullOrEmpty()) {
                showToast("已选商品数量不能为空，请修改商品")
                return
            }
            if (bean.returnPrice.isNullOrEmpty()) {
                showToast("已选商品现价不能为空，请修改商品")
                return
            }
            countQty = countQty.add(BigDecimal(bean.returnQty))
            val multiply = BigDecimal(bean.returnQty).multiply(BigDecimal(bean.returnPrice))
            totalAmount = totalAmount.add(multiply)
        }
        total_number.text = countQty.toString()
        total_amount1.text = "￥" + format.format(totalAmount)
    }

    private fun checkScanPermission() {
        // An explanatory dialog comes first, then the runtime request. Only when the permission is
        // granted does the scanner open, with request code 20.
        checkPermissionDialog(this@SubReturnOrderSaveDetailActivity, Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。") {
            checkPermission(this@SubReturnOrderSaveDetailActivity, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    jumpNewPageForResult(this@SubReturnOrderSaveDetailActivity, ProScanActivity::class.java, null, 20)
                }

                override fun onDenied(requestCode: Int) {
                    super.onDenied(requestCode)
                    showToast("未授予照相机权限")
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker closed without a result returns null data, which is ignored.
        if (data == null) return
        if (requestCode == 10) {
            subCustomerName = data.getStringExtra("name")!!
            subCustomerId = data.getStringExtra("id")!!
            customer_name1.text = subCustomerName
        } else if (requestCode == 20) {
            // An empty scan value counts as an invalid code. A valid one opens the product search
            // with the unit and center, and no result is awaited.
            val scanStr = data.getStringExtra("oc_value")!!
            if (scanStr.isEmpty()) {
                showToast("此二维码无效！")
                return
            }
            val bundle = Bundle()
            bundle.putString("subCustomerId", subCustomerId)
            bundle.putString("scanCode", scanStr)
            bundle.putString("dcId", dcId)
            jumpNewPage(this@SubReturnOrderSaveDetailActivity, ReturnSubSearchProActivity::class.java, bundle)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key goes through clickBack so the shared list is cleared as with the toolbar
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Clears the shared list before leaving, so the next screen that uses returnAddList starts
     * empty.
     */
    override fun clickBack() {
        returnAddList.clear()
        super.clickBack()
    }

}
