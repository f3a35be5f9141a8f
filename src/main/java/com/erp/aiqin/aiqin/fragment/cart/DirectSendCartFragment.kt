/*
 * Shows the direct-send cart as one recycler row per supplier, each holding that supplier's
 * product views, and handles selecting, editing, deleting and ordering them. Data comes in through
 * loadProductList, goes to CartPresenter, and returns to loadDirectSendListSuccess. That method
 * rebuilds `list`, resets the per-supplier maps and asks the adapter to redraw. The adapter's
 * convert builds each supplier's ProDSCartView children once per load and caches them in
 * supplierMap, and it reads selectedMap or editMap depending on isEditState. Events from elsewhere
 * arrive in receive() and either patch the cached views in place or trigger a reload. Every
 * supplier in `list` needs entries in selectedMap and editMap before convert runs, because convert
 * dereferences them with `!!`.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.DSListBean
import com.velvevo.business.erp.DirectSendBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.DirectProductActivity
import com.erp.aiqin.aiqin.activity.mine.dsorder.DirectOrderDetailActivity
import com.erp.aiqin.aiqin.util.formatProductPrice
import kotlinx.android.synthetic.main.fragment_main_cart_direct_send.*
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Implements CartView, so the presenter calls back into the load and settle methods below once it
 * is attached in onAttach.
 */
class DirectSendCartFragment : VelveVoFragment(), CartView {

    /**
     * When true, the next successful load clears selectedMap, proIdMap and editMap. When false,
     * resetSelectedState refills the existing per-supplier list objects instead of creating new
     * ones. Refresh and store changes set it to true; the add-product reloads set it to false.
     */
    var isClearSelectedPro = true

    internal val cartPresenter = CartPresenter()
    /**
     * Cleared on every successful load, so the next bind builds fresh views from the new beans.
     * Between loads it lets scrolling reuse views and lets receive() find a product's view by
     * supplier id and product id.
     */
    internal val supplierMap: ArrayMap<String, LinkedHashMap<String, ProDSCartView>> =
            ArrayMap() //ArrayMap<供应商Id,LinkedHashMap<商品Id,商品view>>
    /**
     * Products picked for ordering, keyed by supplier. It drives the subtotal, the order button
     * count and the header checkbox outside edit mode. Each supplier's list is passed to that
     * supplier's ProDSCartView instances when they are created.
     */
    internal val selectedMap: ArrayMap<String, ArrayList<ProductBean>> =
            ArrayMap() //ArrayMap<供应商Id,ArrayList<商品>>
    /**
     * Products ticked while in edit mode, keyed by supplier. The supplier delete button and the
     * header checkbox read it only when isEditState is true.
     */
    internal val editMap: ArrayMap<String, ArrayList<ProductBean>> =
            ArrayMap() //ArrayMap<供应商Id,ArrayList<商品>>
    /**
     * Switched only by changeEdit. It decides which of selectedMap or editMap the adapter
     * consults.
     */
    var isEditState = false //false为正常状态，true为编辑状态

    /**
     * Starts from the server's total quantity. Each local product removal subtracts one, and the
     * value is pushed to tab 1 of the parent CartFragment.
     */
    private var productNumber: Int = 0
    /**
     * Rebuilt in resetSelectedState and trimmed on deletion, but nothing in this fragment reads it
     * back.
     */
    private val proIdMap: ArrayMap<String, ArrayList<String>> = ArrayMap() //ArrayMap<供应商Id,ArrayList<商品的Id>>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter needs the hosting Activity, so this cast fails if the fragment is attached
        // to a non-Activity context.
        cartPresenter.attachView(this, context as Activity)
    }

    /**
     * Public entry point; it always shows the loading dialog and forwards isFailLoad to the
     * presenter.
     */
    fun LoadData(isFailLoad: Boolean = false) {
        loadProductList(true, isFailLoad)
    }

    /**
     * The adapter holds this same list, so clearing and refilling it followed by a notify is how
     * new data reaches the screen.
     */
    val list = ArrayList<DSListBean>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the root's layout params come from the layout file
        // rather than the container.
        return inflater.inflate(
                com.erp.aiqin.aiqin.R.layout.fragment_main_cart_direct_send,
                null
        ) as View
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Built here rather than in onCreateView because it needs the activity as its context.
        val adapter =
                object : CommonAdapter<DSListBean>(
                        activity as Context,
                        com.erp.aiqin.aiqin.R.layout.recycler_item_direct_send,
                        null,
                        list
                ) {

                    // Binds one supplier row: the product views, the amount or delete controls,
                    // the price visibility, the header checkbox and the supplier-name link.
                    override fun convert(
                            holder: ViewHolder?,
                            t: DSListBean?,
                            position: Int
                    ) {
                        holder!!
                        t!!
                        holder.setText(R.id.supplierName, t.supplierName)
                        val container =
                                holder.getView<LinearLayout>(com.ccb.touch.R.id.container)
                        // Holders are recycled, so the container may still hold another supplier's
                        // views and is emptied first.
                        container.removeAllViews()
                        // First bind of a supplier after a load creates its views. Later binds
                        // reuse the cached ones, which keeps their check state and quantities
                        // while scrolling.
                        if (supplierMap[t.suppilerId] == null) {
                            val proDSCartViewMap = LinkedHashMap<String, ProDSCartView>()
                            for (fsoSupplierProductDto in t.fsoSupplierProductDtos) {
                                // The `!!` relies on resetSelectedState having created this
                                // supplier's selected list before the adapter was notified.
                                val view = ProDSCartView(activity as Context, fsoSupplierProductDto, PUBLIC_IMAGE_LOADER,
                                        cartPresenter, isEditState, selectedMap[t.suppilerId]!!, recycler, t.suppilerId)
                                if (isEditState) {
                                    view.editList = editMap[t.suppilerId]
                                }
                                container.addView(view)
                                proDSCartViewMap[fsoSupplierProductDto.productId] = view
                            }
                            supplierMap[t.suppilerId] = proDSCartViewMap
                        } else {
                            val proDSCartViewMap = supplierMap[t.suppilerId]
                            for (proDSCartView in proDSCartViewMap!!.values) {
                                // A cached view may still sit in the container of the row it was
                                // bound to before. A View can have only one parent, and addView
                                // throws IllegalStateException if it already has one.
                                if (proDSCartView.parent != null) {
                                    val parent = proDSCartView.parent as ViewGroup
                                    parent.removeView(proDSCartView)
                                }
                                container.addView(proDSCartView)
                                // Re-syncs the checkbox from the bean, because changeEdit and the
                                // header toggle change isSelected without touching views that are
                                // not currently shown.
                                proDSCartView.imageState.setCheck(proDSCartView.proBean.isSelected)
                                proDSCartView.isEditState = isEditState
                                if (isEditState) {
                                    proDSCartView.editList = editMap[t.suppilerId]
                                }
                            }
                        }
                        // Edit mode hides the amount area and order button and shows a
                        // per-supplier delete button instead.
                        if (isEditState) {
                            holder.setVisible(com.erp.qiyu.saas.R.id.cart_amount_all_show_rl, false)
                            holder.setVisible(R.id.supplier_delete, true)
                            holder.setOnClickListener(R.id.supplier_delete,
                                    object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            // Collects cart-line ids for the server and product
                                            // ids for the view bookkeeping, taking only beans
                                            // whose isSelected flag is set.
                                            val idList = ArrayList<String>()
                                            val proIdList = ArrayList<String>()
                                            for (fsoSupplierProductDto in t.fsoSupplierProductDtos) {
                                                if (fsoSupplierProductDto.isSelected) {
                                                    idList.add(fsoSupplierProductDto.id)
                                                    proIdList.add(fsoSupplierProductDto.productId)
                                                }
                                            }
                                            // Nothing ticked: a "please select" toast is shown and
                                            // no dialog appears.
                                            if (idList.size == 0) {
                                                showToast("请选择!")
                                                return
                                            }
                                            // The presenter delete runs only from the confirm
                                            // button of this dialog; the null argument leaves the
                                            // other button with no action of its own.
                                            createMsgDialog(
                                                    activity as Context,
                                                    "温馨提示", "选中的商品删除后将无法恢复,是否确认删除?", false, null, object: View.OnClickListener {
                                                override fun onClick(v: View?) {
                                                    cartPresenter.deleteProDSCart("https://android.shop.example/api/cart/supplier/delete/", idList, proIdList, t.suppilerId)
                                                }
                                            }
                                            )
                                        }
                                    })
                            holder.setVisible(R.id.supplier_account, false)
                        } else {
                            // Shadows the field with this supplier's selected list for the rest of
                            // the branch, including the order click listener.
                            val selectedMap = selectedMap[t.suppilerId]
                            holder.setVisible(
                                    com.erp.qiyu.saas.R.id.cart_amount_all_show_rl,
                                    true
                            )
                            // For example, ticked items at 12.50 × 2 and 3.00 × 1 give a subtotal
                            // of "28.00".
                            formatProductPrice(
                                    holder.getView<View>(R.id.supplier_amount) as TextView,
                                    calculateAmount(selectedMap!!)
                            )
                            holder.setVisible(R.id.supplier_delete, false)
                            holder.setVisible(R.id.supplier_account, true)
                            // The label shows how many products are ticked; with three selected it
                            // reads "下单(3)".
                            holder.setText(R.id.supplier_account, "下单(" + selectedMap.size + ")")
                            holder.setOnClickListener(R.id.supplier_account,
                                    object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            // The list is read at click time, so ticks made after
                                            // binding are included.
                                            if (selectedMap.size > 0) {
                                                val idList = ArrayList<String>()
                                                val proIdList = ArrayList<String>()
                                                for (productBean in selectedMap) {
                                                    idList.add(productBean.id)
                                                    proIdList.add(productBean.productId)
                                                }
                                                // A null or empty supplyOrderType is sent as an
                                                // empty string.
                                                cartPresenter.settleDirectCart(
                                                        "https://android.shop.example/api/order/supplier/generate/",
                                                        idList,
                                                        proIdList,
                                                        t.suppilerId,
                                                        if (t.supplyOrderType != null && t.supplyOrderType.length != 0)
                                                            t.supplyOrderType
                                                        else
                                                            "")
                                            } else
                                                showToast("请选择！")

                                        }
                                    })
                        }
                        // Runs after both branches above, so it has the final say on whether the
                        // amount area is visible. When the allowCheckEntryPrice preference is true
                        // (the default if unset), the amount is always hidden. Otherwise it is
                        // hidden only for supplyOrderType "1".
                        if (getSharedPreBoolean(
                                        "allowCheckEntryPrice",
                                        true
                                )) {
                            holder.setVisible(
                                    com.erp.qiyu.saas.R.id.cart_amount_all_show_rl,
                                    false
                            )
                        } else {
                            if (t.supplyOrderType != null && t.supplyOrderType.length != 0 && t.supplyOrderType.equals(
                                            "1"
                                    )) {
                                holder.setVisible(
                                        com.erp.qiyu.saas.R.id.cart_amount_all_show_rl,
                                        false
                                )
                            } else {
                                holder.setVisible(
                                        com.erp.qiyu.saas.R.id.cart_amount_all_show_rl,
                                        true
                                )
                            }
                        }
                        val imageState =
                                holder.getView<VelveVoImageState>(com.erp.qiyu.saas.R.id.cart_list_select)
                        // The header box is ticked only when every product is in the relevant
                        // list. For example, 3 ticked out of 3 checks it, and 2 out of 3 does not.
                        if (isEditState) {
                            val contrastList = editMap[t.suppilerId]
                            imageState.setCheck(contrastList!!.size == t.fsoSupplierProductDtos.size)
                        } else {
                            val contrastList = selectedMap[t.suppilerId]
                            imageState.setCheck(contrastList!!.size == t.fsoSupplierProductDtos.size)
                        }
                        imageState.setListener(object :
                                VelveVoImageState.OnCheckedChangeListener {
                            // Sends every cart-line id of the supplier to the presenter. The first
                            // lambda applies the new state to all of the supplier's views and
                            // lists. The second lambda runs on failure and reverts the header box.
                            override fun onCheckedChanged(isChecked: Boolean) {
                                val idList = ArrayList<String>()
                                for (productBean in t.fsoSupplierProductDtos) {
                                    idList.add(productBean.id)
                                }
                                cartPresenter.directCartSelect(idList, isChecked, {
                                    val proDSCartViewMap = supplierMap[t.suppilerId]
                                    // Iterates over a copy of the map's values.
                                    for (proDSCartView in proDSCartViewMap!!.values.toList()) {
                                        proDSCartView.proBean.isSelected = isChecked
                                        proDSCartView.imageState.setCheck(isChecked)
                                        if (!isEditState) {
                                            if (isChecked) {
                                                // The contains check keeps a product from entering
                                                // the list twice when the header is ticked again.
                                                if (!proDSCartView.proList.contains(proDSCartView.proBean))
                                                    proDSCartView.proList.add(proDSCartView.proBean)
                                            } else
                                                proDSCartView.proList.remove(proDSCartView.proBean)
                                        } else {
                                            if (isChecked) {
                                                if (!proDSCartView.editList!!.contains(
                                                                proDSCartView.proBean
                                                        )
                                                )
                                                    proDSCartView.editList!!.add(proDSCartView.proBean)
                                            } else
                                                proDSCartView.editList!!.remove(proDSCartView.proBean)
                                        }
                                    }
                                    // The lists changed under the views, so the whole recycler is
                                    // redrawn to refresh subtotals, counts and header boxes.
                                    recycler.updateData()
                                }, {
                                    imageState.setCheck(!isChecked)
                                })
                            }
                        })
                        holder.getView<TextView>(R.id.supplierName)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // Opens the supplier's product page only when the row has
                                        // a non-empty supplier id.
                                        if (!TextUtils.isEmpty(t.suppilerId)) {
                                            val bundle = Bundle()
                                            bundle.putString("suppilerId", t.suppilerId)
                                            bundle.putString("suppilerName", t.supplierName)
                                            jumpNewPage(
                                                    activity as Context,
                                                    DirectProductActivity::class.java, bundle
                                            )
                                        }
                                    }
                                })
                    }
                }
        val recyclerView = recycler.recyclerView
        // A one-column grid, so every supplier row spans the full width.
        recyclerView.layoutManager = GridLayoutManager(activity as Context, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
        recycler.adapter = adapter
        recycler.isEnabled = true
        // Pull-to-refresh drops the current selection and reloads without the blocking dialog.
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isClearSelectedPro = true
                loadProductList(false)
            }
        })
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry after a network failure uses the defaults, so the loading dialog is shown.
                loadProductList()
            }
        })
    }

    /**
     * Sums taxPrice × orderQty in BigDecimal, so cent values add without floating-point drift. An
     * empty list gives "0.00".
     */
    internal fun calculateAmount(proList: ArrayList<ProductBean>): String {
        // DecimalFormat rounds half-even by default, so an exact sum of 2.345 prints as "2.34" and
        // 2.355 prints as "2.36".
        val format = DecimalFormat("0.00")
        var amount = BigDecimal("0")
        for (productBean in proList) {
            val prince = BigDecimal(productBean.taxPrice)
            val num = BigDecimal(productBean.orderQty)
            amount = amount.add(prince.multiply(num))
        }
        return format.format(amount)
    }


    /**
     * The result reaches the screen only through the success lambda; failures arrive separately
     * through loadDirectSendListFail.
     */
    private fun loadProductList(isShowDialog: Boolean = true, isFailLoad: Boolean = false) {
        cartPresenter.loadDirectSendList(
                "https://android.shop.example/api/cart/supplier/list/",
                isShowDialog,
                isFailLoad,
                {
                    loadDirectSendListSuccess(it)
                })
    }

    /**
     * Chooses the mode from the parent's button text: "编辑" enters edit mode and "完成" leaves it.
     * Any other text does nothing.
     */
    fun changeEdit(text: String) {
        when (text) {
            "编辑" -> {
                isEditState = true
                // Pull-to-refresh is disabled while editing, so a reload cannot replace the rows
                // being edited.
                recycler.isEnabled = false
                (parentFragment as CartFragment).changeCartEditText("完成")
                // Entering edit mode ticks every product and puts each one into a fresh
                // per-supplier edit list, so every supplier header starts fully checked.
                editMap.clear()
                for (directSendListBean in list) {
                    val editList = ArrayList<ProductBean>()
                    for (productBean in directSendListBean.fsoSupplierProductDtos) {
                        productBean.isSelected = true
                        editList.add(productBean)
                    }
                    editMap[directSendListBean.suppilerId] = editList
                }
                recycler.updateData()
            }
            "完成" -> {
                // Leaving edit mode restores each bean's isSelected flag from selectedMap, undoing
                // the ticks made for editing.
                isEditState = false
                recycler.isEnabled = true
                (parentFragment as CartFragment).changeCartEditText("编辑")
                editMap.clear()
                for (directSendListBean in list) {
                    val selectList = selectedMap[directSendListBean.suppilerId]
                    for (productBean in directSendListBean.fsoSupplierProductDtos) {
                        // A supplier with no selected list ends up with all of its products
                        // unticked.
                        if (selectList == null)
                            productBean.isSelected = false
                        else {
                            if (selectList.contains(productBean))
                                productBean.isSelected = true
                            else
                                productBean.isSelected = false
                        }
                    }
                }
                recycler.updateData()
            }
        }
    }

    override fun settleDeliveryCartSuccess(orderId: String) {
        super.settleDeliveryCartSuccess(orderId)
    }

    override fun settleSpecialCartSuccess(orderId: String) {
        super.settleSpecialCartSuccess(orderId)
    }

    /**
     * After an order is generated, the order detail page opens with the new order id, send type
     * "2" and the supplier order type.
     */
    override fun settleDirectCartSuccess(orderId: String, supplyOrderType: String) {
        super.settleDirectCartSuccess(orderId, supplyOrderType)
        val bundle = Bundle()
        bundle.putString("from", "DirectSendCartFragment")
        bundle.putString("send_type", "2")
        bundle.putString("id", orderId)
        bundle.putString("supplyOrderType", supplyOrderType)
        jumpNewPage(
                activity as Context,
                DirectOrderDetailActivity::class.java, bundle
        )
    }

    fun loadDirectSendListSuccess(directSendBean: DirectSendBean) {
        // totalQty must be an integer string; Integer.parseInt throws NumberFormatException for
        // anything else, such as "3.0".
        productNumber = Integer.parseInt(directSendBean.sumInfo.totalQty)
        // Passing true also broadcasts "refresh_cart_list_num" so other screens update their cart
        // count.
        changeTabText(true)
        if (isClearSelectedPro) {
            selectedMap.clear()
            proIdMap.clear()
            editMap.clear()
        }
        // Always cleared, even when the selection is kept, because the cached views belong to the
        // old beans.
        supplierMap.clear()
        list.clear()
        list.addAll(directSendBean.list)
        // The watermark layer is shown only when at least one supplier row exists.
        if (directSendBean.list.size > 0)
            water_mark_cl.visibility = View.VISIBLE
        else
            water_mark_cl.visibility = View.GONE
        // Must run before the notify, because convert reads this supplier's selectedMap and
        // editMap entries with `!!`.
        resetSelectedState()
        recycler.notifyDataSetChanged()
        editVisibility()
    }

    /**
     * Rebuilds the selected, edit and id lists of every supplier from the server data. It reuses a
     * supplier's existing list objects when present and creates new ones otherwise.
     */
    private fun resetSelectedState() {
        for (directSendListBean in list) {
            val oldSelectedList = selectedMap[directSendListBean.suppilerId]
            val editList = editMap[directSendListBean.suppilerId]
            val proIdList = proIdMap[directSendListBean.suppilerId]
            val selectedList = oldSelectedList ?: ArrayList()
            val contrastList = editList ?: ArrayList()
            val allIdList = proIdList ?: ArrayList()
            // The reused lists are emptied so only products from this response remain in them.
            selectedList.clear()
            contrastList.clear()
            allIdList.clear()
            for (productBean in directSendListBean.fsoSupplierProductDtos) {
                productBean.isSelect
                // The server marks a selected line with isSelect == 0; any other value leaves the
                // product unselected.
                productBean.isSelected = productBean.isSelect == 0
                if (productBean.isSelected) selectedList.add(productBean)
                // Every product goes into the edit list, so a reload ticks all items for editing.
                contrastList.add(productBean)
                allIdList.add(productBean.productId)
            }
            selectedMap[directSendListBean.suppilerId] = selectedList
            editMap[directSendListBean.suppilerId] = contrastList
            proIdMap[directSendListBean.suppilerId] = allIdList
        }
    }

    override fun loadDirectSendListFail() {
        // Switches the recycler to its failure view, whose reload listener was set in
        // onActivityCreated.
        recycler.failure(false)
    }

    /**
     * Reacts to cart events from other screens. For the product events, `any` carries the supplier
     * id and proIdList carries product ids.
     */
    override fun receive(type: String, proIdList: List<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "change_store" -> {
                // A store change leaves edit mode and reloads with a cleared selection.
                changeEdit("完成")
                isClearSelectedPro = true
                loadProductList(false)
            }
            "add_pro_direct_send" -> {
                val supplierId = any as String
                val proDSCartViewMap = supplierMap[supplierId]
                if (proDSCartViewMap != null) {
                    // Only the first product id is used for a quantity change.
                    val proDSCartView = proDSCartViewMap[proIdList!![0]]
                    if (proDSCartView != null) {
                        // A quantity of "0" removes the product locally instead of showing zero.
                        if (orderQty == "0") {
                            deletePro(proIdList[0], supplierId, proDSCartViewMap)
                        } else {
                            // Other quantities update the bean and the visible number in place,
                            // without a network reload.
                            proDSCartView.proBean.orderQty = orderQty
                            proDSCartView.proNum.text = orderQty
                        }
                        recycler.notifyDataSetChanged()

                    } else {
                        // The supplier is on screen but the product is new, so the list is
                        // reloaded while keeping the current selection lists.
                        isClearSelectedPro = false
                        loadProductList(false)
                    }
                } else if (supplierId.isNotEmpty()) {
                    isClearSelectedPro = false
                    loadProductList(false)
                }
                editVisibility()
            }
            "delete_pro_direct_send" -> {
                val supplierId = any as String
                val proDSCartViewMap = supplierMap[supplierId]
                if (proDSCartViewMap != null) {
                    // When the deleted ids cover every cached view, for example 2 ids against 2
                    // views, the whole supplier is dropped at once. Otherwise products are removed
                    // one by one.
                    if (proIdList!!.size == proDSCartViewMap.size) {
                        supplierMap.remove(supplierId)
                        selectedMap.remove(supplierId)
                        if (isEditState)
                            editMap.remove(supplierId)
                        proIdMap.remove(supplierId)
                        // The tab count goes down by the number of product views, not by their
                        // order quantities.
                        productNumber -= proDSCartViewMap.size
                        changeTabText()
                        for (directSendListBean in list) {
                            if (directSendListBean.suppilerId == supplierId) {
                                // Breaking right after the removal stops the loop before it reads
                                // the modified list again.
                                list.remove(directSendListBean)
                                break
                            }
                        }
                    } else {
                        for (id in proIdList) {
                            deletePro(id, supplierId, proDSCartViewMap)
                        }
                    }
                    recycler.notifyDataSetChanged()

                }
                editVisibility()
            }
        }
    }

    /**
     * With no suppliers left, edit mode is ended and the parent's edit button is hidden; otherwise
     * the button is shown.
     */
    private fun editVisibility() {
        if (list.isEmpty()) {
            changeEdit("完成")
            (parentFragment as CartFragment).changeCartEditVisibility(View.GONE)
        } else
            (parentFragment as CartFragment).changeCartEditVisibility(View.VISIBLE)
    }

    /**
     * Removes one product from productNumber, the cached views, the per-supplier lists and the
     * supplier's bean list. When the supplier is left empty, its map entries and its row are
     * removed too.
     */
    private fun deletePro(
            proId: String,
            supplierId: String,
            proDSCartViewMap: LinkedHashMap<String, ProDSCartView>
    ) {
        // The count is lowered before the view lookup, so it also drops for an id that has no
        // cached view.
        productNumber -= 1
        changeTabText()
        val proDSCartView = proDSCartViewMap.remove(proId)
        if (proDSCartViewMap.size == 0) { //如果一个供应商都移除了，直接把供应商移除掉map
            supplierMap.remove(supplierId)
            selectedMap.remove(supplierId)
            if (isEditState)
                editMap.remove(supplierId)
            proIdMap.remove(supplierId)
        }
        // Once the supplier has been dropped above, these lookups return null and the list
        // removals are skipped.
        val selectedList = selectedMap[supplierId]
        if (selectedList != null) selectedList.remove(proDSCartView!!.proBean)
        if (isEditState) {
            val editList = editMap[supplierId]
            if (editList != null) editList.remove(proDSCartView!!.proBean)
        }
        val proIdList = proIdMap[supplierId]
        if (proIdList != null) proIdList.remove(proId)
        // The bean is removed from the supplier's product list, and the supplier row is removed
        // once it has no products left.
        for (directSendListBean in list) {
            if (directSendListBean.suppilerId == supplierId) {
                directSendListBean.fsoSupplierProductDtos.remove(proDSCartView!!.proBean)
                if (directSendListBean.fsoSupplierProductDtos.size == 0)
                    list.remove(directSendListBean)
                break
            }
        }
    }

    /**
     * Tab 1 of the parent shows the direct-send count. The optional broadcast is sent only after a
     * full load.
     */
    private fun changeTabText(isRefreshMainCartNum: Boolean = false) {
        (parentFragment as CartFragment).changeTabText(1, productNumber)
        if (isRefreshMainCartNum) notifyReceivers("refresh_cart_list_num")
    }
}
