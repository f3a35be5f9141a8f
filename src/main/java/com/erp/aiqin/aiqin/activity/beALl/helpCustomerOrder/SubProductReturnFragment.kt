/*
 * Builds a screen for entering a return order for a sub-customer. The user picks an ordering unit
 * and a distribution centre, adds products by browsing categories or scanning with the camera,
 * adds a remark, then saves or sends the return through BeAllPresenter. The chosen customer and
 * centre ids are kept in fields, and checkAddProduct requires both to be non-empty before any
 * product page or submission opens. Products sit in returnAddList, which the horizontal recycler
 * shows; notifyDataSetChangedView redraws it and recomputes the quantity and amount totals on
 * resume and on the refresh message. After a successful submission, clearAllView resets all of
 * this state.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.OrderListBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.beALl.order.SubReturnOrderListActivity
import com.erp.aiqin.aiqin.activity.mine.onlycode.ProScanActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createInputCustomeDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import java.math.BigDecimal

class SubProductReturnFragment : VelveVoFragment() {

    private var pageIndex = 0
    private var orderType = ""

    private val list = ArrayList<OrderListBean>()
    private var subCustomerId = ""
    private var subCustomerName = ""
    /**
     * Empty means no distribution centre is chosen, and checkAddProduct then rejects every add and
     * submit. Only the wheel dialog sets it, and clearAllView empties it again.
     */
    var dcId = ""
    private val beAllPresenter = BeAllPresenter()
    /**
     * A linked map keeps the server's order, so the wheel's item positions match the entry
     * positions that creatCategoryDialog uses to turn a position back into an id.
     */
    private var deliveryMap = linkedMapOf<String, String>()

    /**
     * Reset to zero and summed again as quantity times price on each updateSubTotalAmount call.
     */
    var totalAmount: BigDecimal = BigDecimal("0.00")

    val returnDcOrderList = ArrayList<ReturnDcOrderBean>()//选中要退货的发货商品

    override fun onAttach(context: Context) {
        super.onAttach(context)
        beAllPresenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_be_return_product, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The "sendType" argument is required here; if the bundle or the key is missing, this line
        // throws.
        orderType = arguments!!.getString("sendType")!!
        initListener()
        initData()
    }

    private fun initListener() {

        (requireView().findViewById(R.id.customer_cl1) as ConstraintLayout).setOnClickListener {
            // Changing the ordering unit is blocked while any product is listed, because, as the
            // toast explains, return prices can differ between units. The unit picker is opened
            // with request code 10.
            if (returnAddList.size > 0) {
                showToast("由于不同的订货单位可能有不同的退货价格，因此，如果要修改订货单位，请先删除下面已录入的全部内容。")
                return@setOnClickListener
            }
            jumpNewPageForResult(
                activity,
                SubCustomerListActivity::class.java,
                requestCode = 10
            )
        }

        (requireView().findViewById(R.id.delivery_dc_name_cl) as ConstraintLayout).setOnClickListener {
            // The centre list is fetched again on every tap, and only then is the wheel opened.
            getSoDcOrderCategory()
        }
        (requireView().findViewById(R.id.add_product1) as TextView).setOnClickListener {
            // Both ids and an isReturn flag of true are passed on, so the category page knows
            // which customer and centre it is adding for.
            if (checkAddProduct()) {
                val bundle = Bundle().apply {
                    putString("subCustomerId", subCustomerId)
                    putString("dcId", dcId)
                    putBoolean("isReturn", true)
                }
                jumpNewPageForResult(
                    target = this,
                    cls = ReturnProCategoryActivity::class.java,
                    bundle = bundle
                )
            }

        }
        (requireView().findViewById(R.id.add_product_sacn1) as TextView).setOnClickListener {
            if (checkAddProduct()) {
                // Scanning needs the camera permission first; checkScanPermission opens the
                // scanner with request code 20 only after the permission is granted.
                checkScanPermission()
            }

        }
        (requireView().findViewById(R.id.product_select_cl1) as ConstraintLayout)
            .setOnClickListener {
                // This row is visible only when returnAddList has items (see
                // notifyDataSetChangedView), so this page always opens with something to show.
                val bundle = Bundle().apply {
                    putString("subCustomerId", subCustomerId)
                    putString("dcId", dcId)
                }
                jumpNewPageForResult(
                    target = this,
                    cls = ReturnSubSelectProActivity::class.java,
                    bundle = bundle
                )
            }

        (requireView().findViewById(R.id.option_cl1) as ConstraintLayout).setOnClickListener {
            // The dialog is prefilled with the current remark, and its callback writes the new
            // text back to the same label. Every submit button reads that label as the
            // description.
            createInputCustomeDialog(
                activity,
                "请录入备注",
                (requireView().findViewById(R.id.option_name1) as TextView)?.text.toString()
            ) {
                requireView().findViewById<TextView>(R.id.option_name1)?.text = it
            }

        }


        (requireView().findViewById(R.id.save_order1) as TextView).setOnClickListener {
            if (!checkAddProduct()) {
                return@setOnClickListener
            }
            // On success, orderOk clears the form and moves to the return order list.
            beAllPresenter.saveReturnOrder(
                "https://app.example/api/besapp/order/return/oc/dc/return/add",
                subCustomerId,
                dcId,
                description = (requireView().findViewById(R.id.option_name1) as TextView)?.text.toString()
            ) {
                orderOk()
            }
        }

        (requireView().findViewById(R.id.save_send1) as TextView).setOnClickListener {
            if (checkAddProduct()) {
                // Sends the same request as the save button, but the callback only clears the
                // form, so the user stays here to enter another return.
                beAllPresenter.saveReturnOrder(
                    "https://app.example/api/besapp/order/return/oc/dc/return/add",
                    subCustomerId,
                    dcId,
                    description = (requireView().findViewById(R.id.option_name1) as TextView)?.text.toString()
                ) {
                    clearAllView()
                }
            }

        }

        (requireView().findViewById(R.id.confirm1) as Button).setOnClickListener {
            if (checkAddProduct()) {
                // Uses directSendReturnOrder instead of saveReturnOrder, then leaves the screen
                // through orderOk just as the save button does.
                beAllPresenter.directSendReturnOrder(
                    "https://app.example/api/besapp/order/return/oc/dc/return/redirectsend",
                    subCustomerId,
                    dcId,
                    description = (requireView().findViewById(R.id.option_name1) as TextView)?.text.toString()
                ) {
                    orderOk()
                }
            }

        }

    }

    /**
     * Sets the ordering unit and its label only; dcId and the product list are not touched.
     */
    fun resetLoadList(lsubCustomerId: String, lsubCustomerName: String) {
        subCustomerId = lsubCustomerId
        subCustomerName = lsubCustomerName
        requireView().findViewById<TextView>(R.id.customer_name1).text = subCustomerName
    }

    /**
     * Clears the form before opening the list page and finishing the host; activity!! throws if
     * the fragment is already detached.
     */
    fun orderOk() {
        clearAllView()
        jumpNewPageAndFinish(
            context = activity!!,
            cls = SubReturnOrderListActivity::class.java
        )
    }

    /**
     * Once both ids are empty, every later add or submit is blocked until a unit and a centre are
     * chosen again.
     */
    fun clearAllView() {
        subCustomerId = ""
        subCustomerName = ""
        dcId = ""
        returnAddList.clear()
        notifyDataSetChangedView()
        requireView().findViewById<TextView>(R.id.option_name1).text = ""
        requireView().findViewById<TextView>(R.id.customer_name1).text = ""
        requireView().findViewById<TextView>(R.id.delivery_dc_name).text = ""
    }

    /**
     * The customer is checked before the centre, so when both are missing only the customer toast
     * appears.
     */
    fun checkAddProduct(): Boolean {
        if (subCustomerId.isEmpty()) {
            showToast(msg = "请选择订货单位！")
            return false
        }
        if (dcId.isEmpty()) {
            showToast(msg = "请选择配送中心！")
            return false
        }
        return true
    }

    /**
     * The list is cleared before the adapter is bound, so a new instance starts with no products.
     */
    private fun initData() {
        beAllPresenter.attachView(this)
        returnAddList.clear()
        initRecycler()

    }


    private fun initRecycler() {

        // The adapter holds returnAddList itself, so changes made to that list appear after
        // notifyDataSetChanged. The label reads like "￥12.50 x3" only when both price and quantity
        // are present; otherwise it is blank.
        val adapter = object : CommonAdapter<ProductBean>(
            activity,
            R.layout.recycler_item_image_qty,
            PUBLIC_IMAGE_LOADER, returnAddList
        ) {
            override fun convert(holder: ViewHolder?, t: ProductBean, position: Int) {
                holder?.initImageData(R.id.image, t.imgUrl)
                if (t.returnPrice.isNullOrEmpty() || t.returnQty.isNullOrEmpty()) {
                    holder?.setText(
                        R.id.product_qty,
                        ""
                    )
                } else {
                    holder?.setText(
                        R.id.product_qty,
                        "￥" + t.returnPrice + " x" + t.returnQty
                    )
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.product_recycler1).overScrollMode =
            View.OVER_SCROLL_NEVER
        requireView().findViewById<RecyclerView>(R.id.product_recycler1).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.product_recycler1).adapter = adapter
    }

    /**
     * The map is rebuilt from each response. A duplicate id overwrites the earlier name but keeps
     * the position it first had.
     */
    private fun getSoDcOrderCategory() {
        beAllPresenter.getSodcList(
            "https://app.example/api/besapp/tree/dc"
        ) {
            deliveryMap.clear()
            it.forEach {
                deliveryMap[it.id] = it.name
            }
            creatCategoryDialog()
        }
    }

    /**
     * The preselected index is the position of the name that matches the current centre label.
     */
    private fun creatCategoryDialog() {
        createWheelDialog(
            activity!!
            , data = deliveryMap.values.toTypedArray()
            , click = OnWheelClickedListener { _, currentItem ->
                val pair = deliveryMap.toList()[currentItem]
                // deliveryMap.toList()[currentItem] turns the wheel position into an id. This
                // works because the values array and the entry list share the same order.
                dcId = pair.first
                (requireView().findViewById(R.id.delivery_dc_name) as TextView).text = pair.second
            }
            , index = deliveryMap.values.indexOf(requireView().findViewById<TextView>(R.id.delivery_dc_name).text)
            , maxVisableItem = 7
        )
    }

    /**
     * Only "finish_all_activity_add_refresh" is handled; any other type is ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "finish_all_activity_add_refresh" -> {
                notifyDataSetChangedView()
            }
        }

    }

    /**
     * Redrawing on resume shows items that were added on pages opened for result.
     */
    override fun onResume() {
        super.onResume()
        notifyDataSetChangedView()
    }

    /**
     * Shows or hides the selected-products row, writes the kind count as "共N种", redraws the
     * recycler and recomputes the totals.
     */
    private fun notifyDataSetChangedView() {
        if (returnAddList.size > 0) {
            (requireView().findViewById(R.id.product_select_cl1) as ConstraintLayout)
                .visibility = View.VISIBLE
        } else {
            (requireView().findViewById(R.id.product_select_cl1) as ConstraintLayout)
                .visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.product_show_num1).text =
            "共${returnAddList.size}种"
        (requireView().findViewById(R.id.product_recycler1) as RecyclerView)
            .adapter!!.notifyDataSetChanged()
        updateSubTotalAmount()
    }

    /**
     * Example: an item with quantity 2 at 3.50 and one with quantity 1 at 10 give a total quantity
     * of 3 and an amount of 17.00. If any item lacks a quantity or price, a toast appears and the
     * method returns before writing the labels, so they keep their earlier values. A total
     * quantity of zero is shown as blank.
     */
    private fun updateSubTotalAmount() {
        var totalOrderQty = BigDecimal("0")
        totalAmount = BigDecimal("0.00")
        returnAddList.forEach {
            if (it.returnQty.isNullOrEmpty()) {
                showToast("已选商品数量不能为空，请修改商品")
                return
            }
            if (it.returnPrice.isNullOrEmpty()) {
                showToast("已选商品现价不能为空，请修改商品")
                return
            }
            totalOrderQty += BigDecimal(it.returnQty)
            totalAmount += (BigDecimal(it.returnQty) * BigDecimal(it.returnPrice))
        }
        (requireView().findViewById(R.id.total_number) as TextView).text =
            if (totalOrderQty.compareTo(BigDecimal.ZERO) == 0) "" else "$totalOrderQty"
        (requireView().findViewById(R.id.total_amount1) as TextView).text =
            "￥" + format.format(totalAmount)
    }

    /**
     * Two steps: an explanatory dialog comes first, then the system camera request. If the user
     * denies it, only a toast is shown.
     */
    private fun checkScanPermission() {
        checkPermissionDialog(
            context = activity!!
            , permission = Manifest.permission.CAMERA
            , content = "打开”扫一扫“功能，需要开启您的相机权限。"
        ) {
            checkPermission(
                activity = activity,
                permissionNames = arrayOf(
                    Manifest.permission.CAMERA
                ),
                callback = object : PermissionCallback() {
                    override fun onGranted() {
                        super.onGranted()
                        jumpNewPageForResult(
                            activity,
                            ProScanActivity::class.java,
                            requestCode = 20
                        )
                    }

                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予照相机权限")
                    }
                }
            )
        }
    }
}
