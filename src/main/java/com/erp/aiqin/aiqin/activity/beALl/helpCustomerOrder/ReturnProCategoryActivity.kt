/*
 * Lets the user pick products that a sub-customer returns, with a category list on the left and a
 * paged product list on the right for the chosen category. On start, initData reads the customer
 * and dc ids and attaches the presenter. It then builds both lists, and getProCategory loads the
 * categories, selects the first one and calls loadProData. Each product row edits return quantity,
 * price, return type and reason. Every quantity or price edit goes through addProductRefreshView
 * into the shared returnAddList, and updateBottomView recounts the kinds, pieces and total amount
 * from that list. The page also reacts to two broadcast types, one to re-sync rows and totals and
 * one to close the page, and it reaches search by tapping or by a camera scan.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.mine.onlycode.ProScanActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.createInputContentDialog
import com.erp.aiqin.aiqin.util.createInputCustomeDialog
import com.erp.aiqin.aiqin.util.createPeriodSubReturnSeriesDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import com.erp.qiyu.saas.R
import kotlinx.android.synthetic.main.activity_subcustomer_pro_category.*
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Implements ProductView so the presenter can call back into it, and overrides receive to handle
 * broadcast types by name.
 */
class ReturnProCategoryActivity : BaseActivity(),ProductView {
    private val beAllPresenter = BeAllPresenter()
    /**
     * Backs the left adapter; each item's isClick, isShowTopRight and isShowBottomRight flags
     * decide how its row is drawn.
     */
    private val categoryList = ArrayList<ProCategoryBean>()
    /**
     * Backs the right adapter; it is replaced when page 1 arrives and appended to for later pages.
     */
    val proList = ArrayList<ProductBean>()

    private var subCustomerId = ""
    private var dcId = ""
    /**
     * Code of the selected category, sent with every product request; set from the first category
     * on load and on each category tap.
     */
    private var categoryCode = ""
    /**
     * Set to 0 before a new category or a pull-to-refresh load, then overwritten with the page
     * number the server returns.
     */
    private var pageIndex = 0
    /**
     * Formats a row amount to two decimals, e.g. 37.5 becomes "37.50".
     */
    private var format = DecimalFormat("0.00")
    /**
     * Filled once by initReturnType; must be a LinkedHashMap because wheel indexes are mapped back
     * to entries by insertion order.
     */
    private lateinit var returnTypeMap : LinkedHashMap<String,String>

    /**
     * When true, the price watcher skips one text change and clears the flag instead of writing
     * the price into the product.
     */
    private var isPriceSettingText = false
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when(type){
            "finish_all_bottom_view_refresh" -> {
                for (pro in proList) {
                    refreshProductList(pro)
                }
                recycler.updateData()
                updateBottomView()
            }
            "finish_all_activity_add_refresh" -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subcustomer_pro_category)
        // initData must run before initListeners, since it builds the lists whose views and data
        // the listeners touch.
        initData()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs every loaded product through refreshProductList before recounting and
        // redrawing, so the screen matches returnAddList after coming back to it.
        for (pro in proList) {
            refreshProductList(pro)
        }
        updateBottomView()
        recycler.updateData()
    }

    private fun initListeners() {
        toolbar_search.setOnClickListener {
            // Reuses this page's extras with an empty scanCode, so the search page opens with no
            // scanned value.
            val bundle = intent.extras!!
            bundle.putString("scanCode", "")
            jumpNewPage(this, ReturnSubSearchProActivity::class.java, bundle)
        }
        toolbar_back1.setOnClickListener {
            clickBack()
        }
        pro_select_cl.setOnClickListener {
            // Checks a copy of returnAddList; if nothing is selected it shows a toast and does not
            // leave the page.
            val tempList = ArrayList<ProductBean>()
            tempList.addAll(returnAddList)
            if (tempList.size == 0) {
                showToast("您还未选商品！")
                return@setOnClickListener
            }
            val bundle = intent.extras!!
            jumpNewPage(this, ReturnSubSelectProActivity::class.java, bundle)
        }
        search_scan.setOnClickListener {
            checkScanPermission()
        }
        confirm.setOnClickListener {
            // Every selected product needs both a quantity and a price. The first one missing
            // either shows a toast and stops, so nothing is broadcast.
            returnAddList.forEach {
                if (it.returnQty.isNullOrEmpty()) {
                    showToast("已选商品数量不能为空，请修改商品")
                    return@setOnClickListener
                }
                if (it.returnPrice.isNullOrEmpty()) {
                    showToast("已选商品现价不能为空，请修改商品")
                    return@setOnClickListener
                }
            }
            notifyReceivers("finish_all_activity_add_refresh")
        }
    }

    private fun initData() {
        // Both extras are force-unwrapped, so starting this page without subCustomerId or dcId
        // throws.
        subCustomerId = intent.getStringExtra("subCustomerId")!!
        dcId = intent.getStringExtra("dcId")!!
        // Attached before the lists are built, because initLeftRecyclerView ends by calling
        // getProCategory, which uses the presenter.
        beAllPresenter.attachView(this)

        initLeftRecyclerView()
        initProRecyclerView()

        initReturnType()
    }

    private fun initReturnType() {
        // Keys are the returnType codes stored on ProductBean, and values are the labels shown in
        // the row and the wheel.
        returnTypeMap = LinkedHashMap()
        returnTypeMap["1"] = "正品退货"
        returnTypeMap["2"] = "正品返厂退货"
        returnTypeMap["3"] = "残品退货"
    }

    private fun initProRecyclerView(){
        val proAdapter = object : CommonAdapter<ProductBean>(this,R.layout.recycler_item_subcustomer_return_product,PUBLIC_IMAGE_LOADER,proList){
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                val proPriceTv = holder!!.getView<EditText>(R.id.pro_price)
                val proAmountTv = holder.getView<TextView>(R.id.pro_amount)
                (proPriceTv.getFieldValue("mListeners") as? ArrayList<*>)?.clear()
                holder.initImageData(R.id.pro_image,t?.imgUrl)
                holder.setText(R.id.pro_name,"${t!!.productCode} ${t.productName}")
                // Set while no watcher is attached, so filling the field does not count as a user
                // edit.
                holder.setText(R.id.pro_price,t.returnPrice)
                holder.setText(R.id.product_pack,t.spec)
                holder.setText(R.id.product_uint,t.unit)
                // An empty code shows an empty label; a code missing from the map shows nothing
                // meaningful, since the map lookup gives null.
                holder.setText(R.id.return_type,if(t.returnType.isNullOrEmpty())"" else returnTypeMap[t.returnType])
                updateAmount(t,proAmountTv)
                // Only positive quantities are shown; empty, zero or negative values leave the
                // count box blank.
                if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 0){
                    holder.setText(R.id.tv_num,t.returnQty.toString())
                }else{
                    holder.setText(R.id.tv_num,"")
                }

                // Type "2" products hide price, amount, return type and reason, and their quantity
                // taps open the series dialog instead of changing returnQty here.
                if (t.productType == "2"){
                    holder.setVisible(R.id.pro_price_tv,false)
                    holder.setVisible(R.id.pro_price,false)
                    holder.setVisible(R.id.pro_amount_tv,false)
                    holder.setVisible(R.id.pro_amount,false)
                    holder.setVisible(R.id.return_type_cl,false)
                    holder.setVisible(R.id.return_description_cl,false)
                }else{
                    holder.setVisible(R.id.pro_price_tv,true)
                    holder.setVisible(R.id.pro_price,true)
                    holder.setVisible(R.id.pro_amount_tv,true)
                    holder.setVisible(R.id.pro_amount,true)
                    holder.setVisible(R.id.return_type_cl,true)
                    holder.setVisible(R.id.return_description_cl,true)
                }
                // 退货方式
                holder.setOnClickListener(R.id.return_type,object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Wheel entries come from the map values in insertion order, so itemIndex
                        // maps back to the matching entry through toList().
                        val arr = returnTypeMap.values.toTypedArray()
                        val listener = object : OnWheelClickedListener {
                            override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
                                val index = returnTypeMap.toList()[itemIndex]
                                t!!.returnType = index.first
                                t.returnTypeName = index.second
                                holder.setText(R.id.return_type,index.second)
                            }
                        }
                        // Preselects the wheel at the label now shown; an empty or unknown label
                        // gives -1.
                        val selIndex = returnTypeMap.values.indexOf(holder.getView<TextView>(R.id.return_type).text.toString())
                        createWheelDialog(this@ReturnProCategoryActivity,arr,listener,selIndex)
                    }

                })
                holder.setOnClickListener(R.id.tv_num,object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        if (t!!.productType == "2"){
                            createPeriodSubReturnSeriesDialog(this@ReturnProCategoryActivity,t,subCustomerId)
                        }else{
                            // Opens the input dialog with the current quantity. The entered number
                            // is stored as is, and then the amount, selection list and totals are
                            // updated.
                            createInputContentDialog(this@ReturnProCategoryActivity,null,if (t.returnQty.isNullOrEmpty()) "" else t.returnQty,0,object:InputClickListener{
                                override fun onClick(num: String) {
                                    t.returnQty = num
                                    //更新金额
                                    updateAmount(t,proAmountTv)
                                    //刷新底部 加刷新至加入商品列表
                                    addProductRefreshView(t)
                                    recycler.updateData()
                                }
                            })
                        }

                    }
                })
                holder.setOnClickListener(R.id.tv_add_click,object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        if (t!!.productType == "2"){
                            createPeriodSubReturnSeriesDialog(this@ReturnProCategoryActivity,t,subCustomerId)
                        }else{
                            // Adds one with BigDecimal to avoid floating-point drift: "2" becomes
                            // "3" and "1.5" becomes "2.5"; an empty or non-positive value becomes
                            // "1".
                            if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 0) {
                                t.returnQty = (t.returnQty.toBigDecimal() + BigDecimal.ONE).toPlainString()
                            } else {
                                t.returnQty = "1"
                            }
                            //更新金额
                            updateAmount(t,proAmountTv)
                            //刷新底部 加刷新至加入商品列表
                            addProductRefreshView(t)
                            recycler.updateData()
                        }
                    }
                })
                holder.setOnClickListener(R.id.tv_sub_click,object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        if (t!!.productType == "2"){
                            createPeriodSubReturnSeriesDialog(this@ReturnProCategoryActivity,t,subCustomerId)
                        }else{
                            // Subtracts one only when the quantity is above 1: "3" becomes "2",
                            // while "1" or "0.5" becomes "", which removes the product from
                            // returnAddList.
                            if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 1) {
                                t.returnQty = (t.returnQty.toBigDecimal() - BigDecimal.ONE).toPlainString()
                            } else {
                                t.returnQty = ""
                            }
                            //更新金额
                            updateAmount(t,proAmountTv)
                            //刷新底部
                            addProductRefreshView(t)
                            recycler.updateData()
                        }
                    }
                })
                //edittext controller
                val decimalInputTextWatcher = DecimalInputTextWatcher(proPriceTv, 6, 2, object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {
                        if(isPriceSettingText) {
                            isPriceSettingText = false
                        }else{
                            // Stores the typed price, recomputes the row amount, syncs
                            // returnAddList and moves the cursor to the end of the text.
                            t!!.returnPrice = editable.toString()
                            updateAmount(t,proAmountTv)
                            //刷新底部
                            addProductRefreshView(t)
                            proPriceTv.setSelection(proPriceTv.text.length)
                        }

                    }
                })
                proPriceTv.addTextChangedListener(decimalInputTextWatcher)
                //退货原因
                val text = holder.getView<TextView>(R.id.return_description)
                // Shows the stored reason; a null or empty reason shows an empty field.
                if (t!!.description.isNullOrEmpty()){
                    text.text = ""
                }else{
                    text.text = t.description
                }
                holder.setOnClickListener(R.id.return_description_cl,object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // The dialog starts with the current reason, and its result is written to
                        // both the product and the view.
                        createInputCustomeDialog(this@ReturnProCategoryActivity,"请录入退货原因",text.text.toString()) {
                            t!!.description = it
                            text.text = it
                        }
                    }

                })
            }

        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(
            LineLinearLayoutDecoration(
                0f,
                0f, false, R.color.transparent
            )
        )
        // Load-more asks for the next page without a progress dialog.
        recycler.setAdapter(proAdapter, object :
            LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProData(false)
            }
        })
        recycler.isShowReturnTop = false
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            // Pull-to-refresh resets pageIndex so the next response is treated as a fresh list.
            pageIndex = 0
            loadProData(false)
        }
        recycler.networkFail.setOnReloadListener {
            loadProData()
        }
    }

    /**
     * Shows a progress dialog by default; refresh and load-more pass false.
     */
    private fun loadProData(isShowDialog : Boolean = true){
        beAllPresenter.getReturnProductList("https://android.app.example/api/besapp/order/return/oc/dc/products/search", subCustomerId, dcId, categoryCode,null,null,isShowDialog,{
            pageIndex = it.pageIndex
            // Every fetched product starts with return type "1" and its label. It then goes
            // through refreshProductList before being added, so rows appear already synced.
            it.datas.forEach {
                it.returnType = "1"
                it.returnTypeName = returnTypeMap[it.returnType].toString()
                refreshProductList(it)
            }
            updateBottomView()
            // Page 1 replaces the whole list. Any other page appends and notifies only the
            // inserted range, starting at the old size.
            if (pageIndex == 1) {
                proList.clear()
                proList.addAll(it.datas)
                recycler.notifyDataSetChanged(
                    it.totalPage,
                    pageIndex
                )
            } else {
                val startPosition = proList.size
                proList.addAll(it.datas)
                recycler.notifyItemRangeInserted(
                    it.totalPage,
                    pageIndex,
                    startPosition,
                    it.datas.size
                )
            }
        })
    }

    /**
     * Amount is quantity times price, with empty values counted as 0: quantity "3" and price
     * "12.5" gives "37.50", and an empty price gives "0.00".
     */
    private fun updateAmount(t : ProductBean,proAmountTv : TextView?) {
        var amount = BigDecimal("0")
        val price = if (t.returnPrice.isNullOrEmpty()) "0" else t.returnPrice
        val num = if (t.returnQty.isNullOrEmpty()) "0" else t.returnQty
        amount = BigDecimal(num).multiply(BigDecimal(price))
        proAmountTv!!.text = format.format(amount)
    }

    /**
     * Finds the product in returnAddList by productId and copies quantity, price, type and reason
     * onto that entry, storing an empty quantity as "0". If it is not in the list, it is added
     * only when its quantity is non-zero and its price is non-empty. If it is in the list but no
     * longer meets that rule, it is removed at the index found.
     */
    private fun addProductRefreshView(t : ProductBean){
        var sign = false
        var index = 0
        returnAddList.forEachIndexed { i, proListBean ->
            if (proListBean.productId == t.productId) {
                proListBean.returnPrice = if (t.returnPrice.isNullOrEmpty()) "" else t.returnPrice
                proListBean.returnQty = if (t.returnQty.isNullOrEmpty()) "0" else t.returnQty
                proListBean.returnType = if (t.returnType.isNullOrEmpty()) "" else t.returnType
                proListBean.description = if (t.description.isNullOrEmpty()) "" else t.description
                sign = true
                index = i
            }
        }
        // The product object itself is added, so later edits to the row change the listed entry
        // directly.
        if (!sign) {
            if (!t.returnQty.isNullOrEmpty() && BigDecimal(t.returnQty).compareTo(BigDecimal.ZERO) != 0 &&!t.returnPrice.isNullOrEmpty()) {
                returnAddList.add(t)
            }
        } else {
            if (!t.returnQty.isNullOrEmpty() && BigDecimal(t.returnQty).compareTo(BigDecimal.ZERO) != 0 &&!t.returnPrice.isNullOrEmpty()) {

            } else {
                returnAddList.removeAt(index)
            }
        }
        updateBottomView()
    }

    /**
     * Hands the product to returnProductAddRefresh; every re-sync path in this page goes through
     * here.
     */
    private fun refreshProductList(pro : ProductBean){
        returnProductAddRefresh(pro)
    }

    /**
     * Counts kinds as the size of returnAddList and sums pieces and quantity times price. For
     * example, 2 at 3.00 and 1 at 1.50 gives "2种，3件" and "￥7.50".
     */
    private fun updateBottomView() {
        val tempList = ArrayList<ProductBean>()
        tempList.addAll(returnAddList)
        val selectNum = tempList.size
        select_num.text = "已选${selectNum}种"
        var pieceTotal = BigDecimal("0")
        var amountTotal = BigDecimal("0.00")
        tempList.forEach {
            val num = if (it.returnQty.isNullOrEmpty()) "0" else it.returnQty
            val price = if (it.returnPrice.isNullOrEmpty()) "0.00" else it.returnPrice
            pieceTotal = pieceTotal.add(BigDecimal(num))
            val priceDecimal = BigDecimal(price)
            LogUtil_d("forEach","====pro.returnQty:${it.returnQty}")
            amountTotal = amountTotal.add(BigDecimal(it.returnQty).multiply(priceDecimal))
        }
        // An empty selection shows fixed zero text instead of the summed BigDecimal values.
        if (tempList.size == 0) {
            product_kind.text = "0种，0件"
            total_amount.text = "￥0.00"
        } else {
            product_kind.text = "${tempList.size}种，${pieceTotal}件"
            total_amount.text = "￥${amountTotal}"
        }
    }

    private fun initLeftRecyclerView() {
        //左边大类
        val leftAdapter = object : CommonAdapter<ProCategoryBean>(this,R.layout.exlist_item_category_parent,PUBLIC_IMAGE_LOADER,categoryList){
            override fun convert(holder: ViewHolder?, t: ProCategoryBean?, position: Int) {
                val constraintLayout = holder!!.getView<ConstraintLayout>(R.id.constraintLayout)
                val indicator = holder.getView<TextView>(R.id.category_indicator)
                val categoryName = holder.getView<TextView>(R.id.category_name)

                holder.setText(R.id.category_name,t!!.name)
                // Starts from the grey background, then changes it for the selected item or for
                // its neighbours with rounded corners.
                constraintLayout.setBackgroundResource(R.drawable.shape_corner0_solid_f5f5f5)
                if (t.isClick) {
                    indicator.visibility = View.VISIBLE
                    categoryName.setTextColor(Color.parseColor("#1EB9FF"))
                    constraintLayout.setBackgroundResource(R.drawable.shape_corner0_solid_white)
                } else {
                    indicator.visibility = View.INVISIBLE
                    categoryName.setTextColor(Color.parseColor("#333333"))
                    if (t.isShowTopRight) {
                        constraintLayout.setBackgroundResource(R.drawable.shape_corner10_top_right_f5f5f5)
                    } else if (t.isShowBottomRight) {
                        constraintLayout.setBackgroundResource(R.drawable.shape_corner10_bottom_right_f5f5f5)
                    }
                }

                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Clears all flags, then marks the neighbours of the tapped row: tapping
                        // position 3 gives item 2 a bottom-right corner and item 4 a top-right
                        // corner.
                        categoryList.forEachIndexed { i, proCategoryBean ->
                            proCategoryBean.isClick = false
                            proCategoryBean.isShowBottomRight = false
                            proCategoryBean.isShowTopRight = false
                            if (i == position - 1) {
                                proCategoryBean.isShowBottomRight = true
                            } else if (i == position + 1) {
                                proCategoryBean.isShowTopRight = true
                            }
                        }
                        t.isClick = true
                        notifyDataSetChanged()
                        // Resets paging and switches categoryCode before loading, so the response
                        // replaces the product list.
                        pageIndex = 0
                        categoryCode = t.code
                        loadProData()
                    }
                })
            }
        }
        recycler_left.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler_left.recyclerView.addItemDecoration(
            LineLinearLayoutDecoration(
                0f,
                0f, false, R.color.transparent
            )
        )
        recycler_left.isShowReturnTop = false
        recycler_left.setAdapter(leftAdapter)

        getProCategory()
    }

    private fun getProCategory() {
        // Shows the category list if it was hidden, then selects the first category. The second
        // one gets the top-right corner, matching what a tap on position 0 would produce.
        beAllPresenter.proCategory("https://android.app.example/api/besapp/order/return/oc/dc/products/category",dcId = dcId,isShowDialog = false,success = {
            if (recycler_left.visibility == View.GONE) {
                recycler_left.visibility = View.VISIBLE
            }
            categoryList.clear()
            if (it.size > 0) {
                it[0].isClick = true
                if (it.size > 1) {
                    it[1].isShowTopRight = true
                }
            }
            categoryList.addAll(it)
            recycler_left.notifyDataSetChanged()
            if (categoryList.size > 0) {
                categoryCode = categoryList[0].code
                loadProData()
            }
        })
    }

    private fun checkScanPermission() {
        checkPermission(this,
            arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    // Request code 2 is matched in onActivityResult to read the scanned value.
                    jumpNewPageForResult(
                        this@ReturnProCategoryActivity,
                        ProScanActivity::class.java, null, 2
                    )
                }

                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("请先到设置中授予应用相机权限")
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored. A scan result without the oc_value extra throws,
        // because of the force-unwrap.
        if (data != null) {
            when(requestCode){
                2->{
                    val scanValue = data.getStringExtra("oc_value")!!
                    // An empty scanned value is rejected with a toast. Otherwise the value is
                    // passed to the search page as scanCode through this page's extras.
                    if (scanValue.isEmpty()) {
                        showToast("此二维码无效！")
                    }
                    else{
                        val bundle = intent.extras!!
                        bundle.putString("scanCode", scanValue)
                        jumpNewPage(this, ReturnSubSearchProActivity::class.java, bundle)
                    }
                }
            }
        }
    }
}
