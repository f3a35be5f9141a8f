/*
 * Lets the user search a sub-customer's returnable products and set each row's return quantity,
 * current price, return type and reason. It also keeps the shared returnAddList and a bottom
 * summary of the chosen items in step with those rows. On start it reads the intent extras,
 * attaches the presenter and builds the list, and it runs a search at once when a scanned code was
 * passed in. Search results from loadProData fill proList. Each row edit then calls updateAmount
 * and addProductRefreshView, which add, update or remove the matching returnAddList entry and
 * recompute the totals. Broadcast types arriving in receive either re-sync the rows or close the
 * page.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.createInputContentDialog
import com.erp.aiqin.aiqin.util.createInputCustomeDialog
import com.erp.aiqin.aiqin.util.createPeriodSubReturnSeriesDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import kotlinx.android.synthetic.main.activity_subcustomer_pro_search.*
import java.math.BigDecimal
import java.text.DecimalFormat

class ReturnSubSearchProActivity : BaseActivity(), ProductView {
    /**
     * When true, the price watcher skips one text change and clears the flag, so a programmatic
     * price write is not stored back into the product.
     */
    private var isPriceSettingText: Boolean=false
    private var isRateSettingText: Boolean=false
    /**
     * Page number taken from the latest search response. A value of 1 makes the result replace the
     * list, and any other value appends to it. Pull-to-refresh resets it to 0.
     */
    private var pageIndex: Int=0
    /**
     * Maps a return-type code to its label. Insertion order matters because the wheel dialog's
     * clicked index is mapped back to a code by position. It is lateinit and must be filled before
     * any row is bound or any search result is handled.
     */
    private lateinit var returnTypeMap: LinkedHashMap<String, String>
    private val beAllPresenter: BeAllPresenter= BeAllPresenter()
    private val categoryList = ArrayList<ProCategoryBean>()
    /**
     * The same list instance is given to the adapter, so it must be changed in place and followed
     * by a recycler notify.
     */
    private val proList = ArrayList<ProductBean>()//待选商品列表
    /**
     * Read from the required intent extra. It is passed to the product search and to the
     * serial-number return dialog.
     */
    var subCustomerId: String =""
    private var dcId: String=""
    private var scanCode: String=""
    private var isGift: Boolean=false

    /**
     * Row amounts are shown with exactly two decimals, e.g. quantity 3 × price 12.5 is shown as
     * "37.50".
     */
    private var format= DecimalFormat("0.00")

    fun getProList()=proList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subcustomer_pro_search)
        initData()
        initListeners()
    }

    /**
     * Rows may have been changed on the selected-products page. Each candidate is re-synced here
     * before the totals and rows are redrawn.
     */
    override fun onResume() {
        super.onResume()
        proList.forEach {
            refreshProductList(it)
        }
        updateBottomView()
        recycler.updateData()
    }

    private fun initListeners() {
        toolbar_search.editText.setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                // Only the ACTION_DOWN of Enter runs the search and consumes the event, so one key
                // press searches once. The event is assumed to be non-null.
                if (p1 == KeyEvent.KEYCODE_ENTER) {
                    if (p2!!.action == KeyEvent.ACTION_DOWN) { // 按下回车键
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        loadProData()
                        closeKeyboard(this@ReturnSubSearchProActivity)
                        return true
                    }
                }
                return false
            }
        })

        search_tv.setOnClickListener {
            loadProData()
            closeKeyboard(this)
        }

        // Each edit of the search text re-runs the search without a loading dialog. Clearing the
        // text empties the candidate list instead of searching.
        toolbar_search.editText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                recycler.setRefreshing(true)
                if (p0.toString().length> 0) {
                    loadProData(false)
                }else{
                    getProList().clear()
                    recycler.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // The selected-products page opens only when at least one product is chosen. It receives
        // this activity's own extras.
        pro_select_cl.setOnClickListener {
            val addList= ArrayList<ProductBean>()
            returnAddList.forEach {
                addList.add(it)
            }
            if (addList.size==0) {
                showToast("您还未选商品！")
            }else{
                jumpNewPage(this, ReturnSubSelectProActivity::class.java, intent.extras!!)
            }
        }

        //返回
        toolbar_back1.setOnClickListener {
            this.clickBack()
        }
        //完成
        confirm.setOnClickListener {
            // Every selected product needs a non-empty quantity and price. The first one that
            // fails shows a toast and stops the click. When all pass, or none are selected, the
            // finish broadcast is sent, and receive also closes this activity on it.
            returnAddList.forEach {
                if ( it.returnQty!=null&& it.returnQty!!.isNotEmpty()) {
                }else {
                    showToast("已选商品数量不能为空，请修改商品")
                    return@setOnClickListener
                }
                if ( it.returnPrice!=null&& it.returnPrice!!.isNotEmpty()) {
                }else {
                    showToast("已选商品现价不能为空，请修改商品")
                    return@setOnClickListener
                }
            }
            notifyReceivers("finish_all_activity_add_refresh")
        }
    }

    private fun initData() {
        // All three extras are required, and the !! throws if one is missing. An empty scanCode
        // skips the automatic search.
        scanCode = intent.getStringExtra("scanCode")!!
        subCustomerId = intent.getStringExtra("subCustomerId")!!
        dcId = intent.getStringExtra("dcId")!!
        beAllPresenter.attachView(this)

        initProRecyclerView()
        if (scanCode.isNotEmpty()) {
            toolbar_search.editText.setText(scanCode)
            toolbar_search.editText.setSelection(scanCode.length)
            loadProData()
            closeKeyboard(this)
        }
        initReturnType()
    }

    /** 获取退货商品数据 */
    private fun loadProData(isShowDialog: Boolean = true) {
        // The query is the current search-box text. Each returned product defaults to return type
        // "1" with its label and is synced before the list changes. A first page replaces proList.
        // A later page is appended, with inserts starting at the old size, e.g. 20 existing rows
        // plus 20 new ones notify positions 20 to 39.
        beAllPresenter.getReturnProductList("https://app.example/api/besapp/order/return/oc/dc/products/search", subCustomerId, dcId, null, toolbar_search.editText.text.toString(), null, isShowDialog) {
            pageIndex=it.pageIndex
            it.datas.forEach {
                it.returnType="1"
                it.returnTypeName= returnTypeMap[it.returnType].toString()
                refreshProductList(it)
            }
            updateBottomView()
            if (pageIndex==1) {
                getProList().clear()
                getProList().addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            }else{
                val preListLength= getProList().size
                getProList().addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, preListLength, it.datas.size)
            }

        }
    }

    private fun initReturnType() {
        // The order here sets the wheel's item order, and index 0 ("1") is the default type given
        // to search results.
        returnTypeMap= LinkedHashMap()
        returnTypeMap["1"]="正品退货"
        returnTypeMap["2"]="正品返厂退货"
        returnTypeMap["3"]="残品退货"
    }

    private fun initProRecyclerView(){
        // Rows are recycled, so each binding rewrites every view and listener from the product
        // passed in.
        val adapter= object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_subcustomer_return_product, PUBLIC_IMAGE_LOADER, getProList()){
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                val proPriceEt= holder!!.getView<EditText>(R.id.pro_price)
                val proAmountTv= holder.getView<TextView>(R.id.pro_amount)

                /** 清除价格输入框原有的输入监听  */
                var listenerList= proPriceEt.getFieldValue("mListeners") as? ArrayList<*>
                listenerList?.clear()
                holder.initImageData(R.id.pro_image, product?.imgUrl)
                holder.setText(R.id.pro_name, "${product!!.productCode} ${product.productName}")
                holder.setText(R.id.pro_price, product.returnPrice)
                holder.setText(R.id.product_pack, product.spec)
                holder.setText(R.id.product_uint, product.unit)
                // A row with no return type shows blank text instead of a looked-up label.
                holder.setText(R.id.return_type, if (product.returnType.isNullOrEmpty()) "" else this@ReturnSubSearchProActivity.returnTypeMap[product.returnType])
                updateAmount(product, proAmountTv)
                if (product.returnQty!=null && product.returnQty!!.isNotEmpty() && product.returnQty!!.toDouble()>0) {
                    holder.setText(R.id.tv_num, product.returnQty.toString())
                }else{
                    holder.setText(R.id.tv_num, "")
                }

                // Products of type "2" follow the serial-number path noted in the comments below:
                // price, amount, return type and reason are hidden, and every quantity control
                // opens the serial dialog instead.
                if (product.productType!=null && product.productType=="2") {
                    holder.setVisible(R.id.pro_price_tv, false)
                    holder.setVisible(R.id.pro_price, false)
                    holder.setVisible(R.id.pro_amount_tv, false)
                    holder.setVisible(R.id.pro_amount, false)
                    holder.setVisible(R.id.return_type_cl, false)
                    holder.setVisible(R.id.return_description_cl, false)
                }else{
                    holder.setVisible(R.id.pro_price_tv, true)
                    holder.setVisible(R.id.pro_price, true)
                    holder.setVisible(R.id.pro_amount_tv, true)
                    holder.setVisible(R.id.pro_amount, true)
                    holder.setVisible(R.id.return_type_cl, true)
                    holder.setVisible(R.id.return_description_cl, true)
                }

                /** 选择退货类型  */
                holder.setOnClickListener(R.id.return_type, object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        var returnTypeValues= this@ReturnSubSearchProActivity.returnTypeMap.values
                        createWheelDialog(this@ReturnSubSearchProActivity, returnTypeValues.toTypedArray(),
                                object : OnWheelClickedListener {
                                    override fun onItemClicked(p0: WheelView?, p1: Int) {
                                        val returnTypeMapList= this@ReturnSubSearchProActivity.returnTypeMap.toList()
                                        // The values view and toList() of a LinkedHashMap share
                                        // the same order, so index p1 picks the code and label the
                                        // user saw.
                                        product.returnType= returnTypeMapList[p1].first
                                        product.returnTypeName= returnTypeMapList[p1].second
                                        holder.setText(R.id.return_type, returnTypeMapList[p1].second)
                                    }
                                }, returnTypeValues.indexOf(holder.getView<TextView>(R.id.return_type).text.toString()))

                    }
                })

                /** 输入商品数量  */
                holder.setOnClickListener(R.id.tv_num, object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        if (product.productType!=null && product.productType=="2") {
                            //串号
                            createPeriodSubReturnSeriesDialog(this@ReturnSubSearchProActivity, product,subCustomerId)

                        }else{
                            // The input dialog is prefilled with the current quantity. The entered
                            // value then flows through amount, selection sync and redraw, just
                            // like the +/- buttons.
                            createInputContentDialog(this@ReturnSubSearchProActivity, null, if (product.returnQty.isNullOrEmpty()) "" else product.returnQty, 0, object : InputClickListener{
                                override fun onClick(num: String) {
                                    product.returnQty= num
                                    updateAmount(product, proAmountTv)
                                    addProductRefreshView(product)
                                    recycler.updateData()
                                }
                            })
                        }
                    }
                })

                /** 添加商品数量  */
                holder.setOnClickListener(R.id.tv_add_click, object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        if (product.productType!=null && product.productType=="2") {
                            //串号
                            createPeriodSubReturnSeriesDialog(this@ReturnSubSearchProActivity, product,subCustomerId)

                        }else{
                            if (product.returnQty!=null && product.returnQty!!.isNotEmpty() && product.returnQty!!.toDouble()>0) {
                                // The increment uses BigDecimal, so fractional quantities keep
                                // their scale, e.g. "2.5" becomes "3.5". An empty, zero or
                                // negative quantity starts at "1".
                                product.returnQty= (product.returnQty!!.toBigDecimal() + BigDecimal.ONE).toPlainString()
                            }else{
                                product.returnQty= "1"
                            }

                            updateAmount(product, proAmountTv)
                            addProductRefreshView(product)
                            recycler.updateData()
                        }
                    }
                })

                /** 减少商品数量  */
                holder.setOnClickListener(R.id.tv_sub_click, object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        if (product.productType!=null && product.productType=="2") {
                            //串号
                            createPeriodSubReturnSeriesDialog(this@ReturnSubSearchProActivity, product,subCustomerId)
                        }else{
                            // Quantities above 1 drop by one, e.g. "3" becomes "2" and "1.5"
                            // becomes "0.5". A quantity of 1 or less becomes empty, which makes
                            // addProductRefreshView remove the product from the selection.
                            if (product.returnQty!=null && product.returnQty!!.isNotEmpty() && product.returnQty!!.toDouble()>1) {
                                product.returnQty= (product.returnQty!!.toBigDecimal() - BigDecimal.ONE).toPlainString()
                            }else{
                                product.returnQty= ""
                            }
                            updateAmount(product, proAmountTv)
                            addProductRefreshView(product)
                            recycler.updateData()
                        }
                    }
                })

                /** 输入现价  */
                proPriceEt.addTextChangedListener(DecimalInputTextWatcher(proPriceEt, 6, 2, object : OnChangedListener{
                    override fun onAfterChanged(p0: Editable) {
                        if (this@ReturnSubSearchProActivity.isPriceSettingText) {
                            this@ReturnSubSearchProActivity.isPriceSettingText= false
                            return
                        }
                        // Each price edit is stored, re-priced and synced into the selection. The
                        // cursor is then moved to the end of the text.
                        product.returnPrice= p0.toString()
                        updateAmount(product, proAmountTv)
                        addProductRefreshView(product)
                        proPriceEt.setSelection(proPriceEt.text.length)
                    }
                }))

                /** 退货原因  */
                val returnDescription= holder.getView<TextView>(R.id.return_description)
                // An empty reason shows blank text, so a recycled row does not keep the previous
                // product's reason.
                if (!product.description.isNullOrEmpty()) {
                    returnDescription.text = product.description
                }else{
                    returnDescription.text = ""
                }
                holder.setOnClickListener(R.id.return_description_cl, object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // The dialog is prefilled with the reason on screen. The callback writes
                        // the new text to both the product and the view.
                        createInputCustomeDialog(this@ReturnSubSearchProActivity, "请录入退货原因", returnDescription.text.toString()
                        ){
                            product.description = it
                            returnDescription.text = it
                        }

                    }
                })
            }
        }
        recycler.recyclerView.apply {
            layoutManager= LinearLayoutManager(this@ReturnSubSearchProActivity)
            addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent))
        }
        // Load-more and pull-to-refresh reuse the current search text without a dialog. Only the
        // network-failure reload shows one.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
            loadProData(false)
        })
        recycler.isShowReturnTop = false
        recycler.isEnabled= true
        recycler.setOnRefreshListener {
            pageIndex=0
            loadProData(false)
        }
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                loadProData()
            }
        })
    }

    /** 跟新商品金额 */
    fun updateAmount(product: ProductBean, proAmountTv: TextView?) {
        // An empty price or quantity counts as "0", e.g. a price with no quantity shows "0.00". A
        // non-numeric string would make the BigDecimal constructor throw. The amount view must not
        // be null.
        val price = if (product.returnPrice!=null && product.returnPrice!!.isNotEmpty()) {
            product.returnPrice!!
        }else{
            "0"
        }
        val num= if (product.returnQty!=null && product.returnQty!!.isNotEmpty()) {
            product.returnQty!!
        }else{
            "0"
        }

        val amount= BigDecimal(num).multiply(BigDecimal(price))
        proAmountTv!!.text = format.format(amount)
    }

    /** 添加商品刷新列表  */
    fun addProductRefreshView(product: ProductBean) {
        // Matching is by productId. If several entries match, the last one's index is kept.
        var alreadyAdd= false
        var index = 0
        returnAddList.forEachIndexed { i, productBean ->
            if (productBean.productId== product.productId) {
                // The existing entry takes the row's price, type and reason, and an empty quantity
                // is stored as "0".
                productBean.returnPrice = if (product.returnPrice.isNullOrEmpty()) "" else product.returnPrice
                productBean.returnQty = if (product.returnQty!=null && product.returnQty!!.isNotEmpty()) {
                    product.returnQty
                }else{
                    "0"
                }
                productBean.returnType = if (product.returnType.isNullOrEmpty()) "" else product.returnType
                productBean.description = if (product.description.isNullOrEmpty()) "" else product.description
                alreadyAdd= true
                index = i
            }
        }
        // A product not yet selected is added only when its quantity is non-zero and it has a
        // price. For example, a "+" click on a product with no price does not select it.
        if (!alreadyAdd) {
            if (product.returnQty!=null && product.returnQty!!.isNotEmpty() && BigDecimal(product.returnQty).compareTo(BigDecimal.ZERO) !=0) {
                if (!product.returnPrice.isNullOrEmpty()) {
                    returnAddList.add(product)
                }
            }

        }else{
            // A selected product is removed once its quantity becomes empty or zero, or its price
            // becomes empty.
            if (product.returnQty.isNullOrEmpty() || BigDecimal(product.returnQty).compareTo(BigDecimal.ZERO) ==0) {
                returnAddList.removeAt(index)
            }else{
                if (product.returnPrice.isNullOrEmpty()) {
                    returnAddList.removeAt(index)
                }
            }

        }

        // The totals are recomputed after every add, update or removal.
        updateBottomView()
    }

    /** 同步已选退货商品信息  */
    private fun refreshProductList(product: ProductBean) {
        // Each candidate product is passed to returnProductAddRefresh. onResume, receive and each
        // search result call this.
        returnProductAddRefresh(product)
    }

    /** 更新底部栏数据  */
    private fun updateBottomView() {
        // The number of kinds is the size of returnAddList. The total quantity is the sum of each
        // entry's quantity, and empty quantities count as 0.
        var selectList= ArrayList<ProductBean>()
        returnAddList.forEach {
            selectList.add(it)
        }
        select_num.text = "已选${selectList.size}种"
        var totalNum= BigDecimal("0")
        var totalAmount= BigDecimal("0.00")
        selectList.forEach { product ->
            var productNum = if (product.returnQty.isNullOrEmpty()) "0" else product.returnQty.toString()
            var productPrice = if (product.returnPrice.isNullOrEmpty()) "0.00" else product.returnPrice.toString()
            totalNum= totalNum.add(BigDecimal(productNum))
            var price= BigDecimal(productPrice)
            LogUtil_d("forEach", "====pro.returnQty:${product.returnQty}")
            // Amounts are summed without rounding and start from scale 2, so the display can have
            // more than two decimals, e.g. quantity 1.5 × price 2.25 shows "￥3.375".
            totalAmount = totalAmount.add(BigDecimal(productNum).multiply(price))
        }
        // An empty selection shows fixed zero text instead of the computed values.
        if (selectList.size==0) {
            product_kind.text = "0种，0件"
            total_amount.text = "￥0.00"
        }else{
            product_kind.text = "${selectList.size}种，${totalNum}件"
            total_amount.text = "￥$totalAmount"
        }
    }

    /** 检查扫描权限  */
    private fun checkScanPermission() {
        // Asks for the camera permission. A denial shows a toast pointing the user to the app
        // settings.
        checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback(){
            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("请先到设置中授予应用相机权限")
            }

            override fun onGranted() {
                super.onGranted()

            }
        })
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        // Only these two broadcast types are handled, and any other type is ignored. The refresh
        // type re-syncs the candidates and redraws the rows and totals, and the finish type closes
        // this page.
        when(type) {
            "finish_all_bottom_view_refresh" -> {
                proList.forEach {
                    refreshProductList(it)
                }
                recycler.updateData()
                updateBottomView()
            }
            "finish_all_activity_add_refresh" -> {
                finish()
            }
        }
    }

}
