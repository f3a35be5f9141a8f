/*
 * Shows a read-only list of the products already chosen for a sub-order, copied from the shared
 * SubOrderDetailProducts list, with a footer of product count, piece count and total amount.
 * onCreate reads the intent flags first, then builds the list and footer, then loads gift
 * descriptions only when the screen is in gift mode. Each row can expand and collapse its detail
 * panel; that state is stored on the ProductBean and the whole list is redrawn on each toggle. The
 * quantity and amount helpers compute with BigDecimal on the beans' string fields and treat empty
 * strings as zero.
 */
package com.erp.aiqin.aiqin.activity.beALl.order

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.BrandBean
import com.velvevo.business.erp.CategoryBean
import com.velvevo.business.erp.FlashSaleBean
import com.velvevo.business.erp.ProBrandBean
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProPropertyBean
import com.velvevo.business.erp.ProSupplier
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity

import java.math.BigDecimal
import java.text.DecimalFormat

class SubOrderDetailProductsActivity : BaseActivity(), ProductView {
    /**
     * Set from the "isGift" extra; in gift mode the footer hides its totals and gift descriptions
     * are loaded.
     */
    private var isGift = false
    /**
     * Set from the "isOnlyCheck" extra; when true the confirm button is hidden.
     */
    private var isOnlyCheck =false

    private val beAllPresenter= BeAllPresenter()

    private var pageIndex=0
    //分类列表
    private val categoryList = ArrayList<ProCategoryBean>()
    //已选商品列表
    val proList = ArrayList<ProductBean>()
    //小数点
    private  var format = DecimalFormat("0.00")

    /**
     * Gift plan id to name, refilled in full on each response; LinkedHashMap keeps the response
     * order.
     */
    private var giftMap = LinkedHashMap<String, String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subcustomer_pro_select)
        toolbarStyle(0, "已选择的商品")
        initData()
        initListeners()

        // Must run after initData, since isGift is only read from the intent there.
        getGiftDecription()

    }

    private fun getGiftDecription() {
        if (isGift){
            beAllPresenter.getGiftDescription("https://mall.example/api/besapp/tree/giftplan") {
                // Cleared first so a repeated response replaces the map instead of merging into
                // it.
                giftMap.clear()
                it.forEach {
                    giftMap[it.id] = it.name
                }
            }
        }
    }

    private fun initData() {
        isGift = intent.getBooleanExtra("isGift", false)
        isOnlyCheck= intent.getBooleanExtra("isOnlyCheck",false)
        // The presenter is attached before any request can be made from it.
        beAllPresenter.attachView(this)

        // The adapter is bound to proList before the list is filled, so updateData below is what
        // makes the rows appear.
        initProRecyclerView()
        proList.clear()

        // Rows are drawn from this copy, while the footer totals read SubOrderDetailProducts
        // itself.
        proList.addAll(SubOrderDetailProducts)


        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        if (isOnlyCheck){
            val confirm = findViewById<Button>(R.id.confirm)
            confirm.visibility=View.GONE
        }

        updateBottomView()
    }

    /**
     * 初始化商品信息
     */
    private fun initProRecyclerView() {
        val proAdapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_sub_order_products,
            PUBLIC_IMAGE_LOADER, proList) {
            // The holder and the bean are force-unwrapped, so a null from the adapter throws here.
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                val giftDescription = holder!!.getView(R.id.gift_description) as TextView
                val checkMoreLl = holder.getView(R.id.check_more_cl) as ConstraintLayout
                val productMoreLl = holder.getView(R.id.product_more_cl) as ConstraintLayout
                val checkMoreTv = holder.getView(R.id.check_more) as TextView
                val checkMoreIv = holder.getView(R.id.check_more_iv) as ImageView
                if(!t!!.orderQty.isNullOrEmpty() && t.orderQty.toDouble()>0){
                    holder.setText(R.id.order_qty,t.orderQty)
                }else{
                    holder.setText(R.id.order_qty,"")
                }
                holder.initImageData(R.id.pro_image,t.imgUrl)
                holder.setText(R.id.pro_name,t.productName)
                holder.setText(R.id.pro_price,if(t.price.isNullOrEmpty()) "" else t.price)

                holder.setText(R.id.pro_amount,if(t.amount.isNullOrEmpty()) "" else t.amount)
                holder.setVisible(R.id.period_month, false)

                //赠品不显示金额
                if (!t.giftType.isNullOrEmpty() && t.giftType == ("是")) {
                    holder.setVisible(R.id.amount_cl, false)
                    holder.setVisible(R.id.product_gift, true)
                    holder.setVisible(R.id.gift_description_cl, false)
                    giftDescription.text= ""

                    giftDescription.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                } else {
                    holder.setVisible(R.id.amount_cl, true)
                    holder.setVisible(R.id.product_gift, false)
                    holder.setVisible(R.id.gift_description_cl, false)
                }
                holder.setText(R.id.product_code,"编号："+t.productCode)
                holder.setText(R.id.spec_tv,"规格："+t.spec)
                holder.setText(R.id.unit_tv,"单位："+t.unit)
                holder.setText(R.id.period_tv,"生产期间："+if(t.periodKey.isNullOrEmpty())"" else t.periodKey)


                // The open or closed state lives on the bean, so it stays correct when a holder is
                // recycled for another row.
                if (t.isHavedClick) {
                    productMoreLl.visibility = View.VISIBLE
                    checkMoreTv.text = "收起"
                    checkMoreIv.setImageResource(R.mipmap.arrow_close)
                } else {
                    productMoreLl.visibility = View.GONE
                    checkMoreTv.text = "展开"
                    checkMoreIv.setImageResource(R.mipmap.arrow_open)
                }

                checkMoreLl.setOnClickListener {
                    // Flips the flag and redraws the whole list, which re-runs convert and swaps
                    // the panel, the label and the arrow.
                    t.isHavedClick = !t.isHavedClick
                    findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                }
            }

        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).apply {
            recyclerView.layoutManager = LinearLayoutManager(this@SubOrderDetailProductsActivity)
            recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent))
            this.setAdapter(proAdapter)
            isShowReturnTop=false
            isEnabled=true
            // Pull-to-refresh only redraws rows from proList; no presenter request is made.
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * 更新可发货量和可发货金额
     */
    private fun updateSendAmount(maxSendQtyTv: TextView?, maxSendAmountTv: TextView?, t: ProductBean) {

        //distQty <= 0 时可发货量为“0”；
        //distQty - orderQty > 0 时可发货量为 orderQty，否则为 distQty
        var strSendQty = "";
        var strSendAmount = "";
        if(!t.distQty.isNullOrEmpty() && !t.orderQty.isNullOrEmpty()){
            val subtract = BigDecimal(t.distQty).subtract(BigDecimal(t.orderQty));
            var multiply = BigDecimal.ZERO;
            // compareTo(...) != 1 means distQty is zero or negative.
            if(BigDecimal(t.distQty).compareTo(BigDecimal.ZERO) != 1){
                strSendQty = "0";
            }else{
                if(subtract.compareTo(BigDecimal.ZERO) == 1){
                    strSendQty = t.orderQty;
                }else {
                    strSendQty = t.distQty;
                }
            }
            if(!t.price.isNullOrEmpty()){
                multiply = BigDecimal(strSendQty).multiply(BigDecimal(t.price));
                strSendAmount = format.format(multiply);
            }
        }

        maxSendQtyTv!!.text = "可发货量：$strSendQty"
        maxSendAmountTv!!.text = "可发货金额：$strSendAmount"
    }

    /**
     * 更新金额
     */
    private fun updateAmount(t: ProductBean, proAmountTv: TextView?) {
        //金额为订单数量 * 对应商品单价

        var money = BigDecimal("0")
        var price = if (t.price.isNullOrEmpty()) "0" else t.price

        var sendNum = "0"
        if (!t.fragQty.isNullOrEmpty()) {
            sendNum = t.fragQty
        }

        val orderNum = if (t.orderQty.isNullOrEmpty()) "0" else t.orderQty


        //单价*数量
        money = orderNum.toBigDecimal().multiply(price.toBigDecimal())

        proAmountTv!!.text = format.format(money)
    }

    /**
     * 更新已选商品并刷新底部合计
     */
    private fun addProductRefreshView(t: ProductBean) {
        var isAddFlag = false
        SubOrderDetailProducts.forEach {
            if (it.productId == t.productId) {
                it.fragQty = t.fragQty
                it.price = t.price
                it.orderQty = if (t.orderQty.isNullOrEmpty()) "" else t.orderQty
                isAddFlag = true
            }
        }

        if (isAddFlag.not()) {
            if (!t.orderQty.isNullOrEmpty()&&BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO)!=0) {
                //添加商品,当数量为0不加入购物车
                SubOrderDetailProducts.add(t)
            }
        } else {
            if (t.orderQty.isNullOrEmpty()|| BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO)==0) {
                SubOrderDetailProducts.remove(t)
            }
        }

        // The footer is recomputed after every change so it matches the list.
        updateBottomView()

    }

    /**
     * Example: items (qty 2, price 1.5) and (qty 3, empty price) give "2种，5件" and "￥3.00"; the
     * empty price counts as 0 and adds nothing.
     */
    private fun updateBottomView() {

        val selectList = ArrayList<ProductBean>()
        // The totals are summed over a snapshot of the list. An empty orderQty or price counts
        // as "0".
        selectList.addAll(SubOrderDetailProducts)

        var totalOrderQty = BigDecimal("0")
        var totalPrice = BigDecimal("0.00")
        selectList.forEach {
            val qty = if (it.orderQty.isNullOrEmpty()) "0" else it.orderQty
            val price = if (it.price.isNullOrEmpty()) "0" else it.price
            totalOrderQty = totalOrderQty.add(BigDecimal(qty))
            // BigDecimal keeps the product exact, and rounding to two places happens only when
            // format prints it.
            totalPrice += BigDecimal(qty).multiply(BigDecimal(price))
        }

        // The empty case prints fixed zeros; otherwise the kind count is the number of entries,
        // duplicates included.
        if (selectList.size == 0) {
            findViewById<TextView>(R.id.product_kind).text = "0" + "种，" + "0" + "件"
            findViewById<TextView>(R.id.total_amount).text = "￥" + "0.00"
        } else {
            findViewById<TextView>(R.id.product_kind).text = "${selectList.size}" + "种，" + "$totalOrderQty" + "件"
            findViewById<TextView>(R.id.total_amount).text = "￥" + format.format(totalPrice)
        }

        //满赠也没有合计
        if (isGift) {
            findViewById<TextView>(R.id.total_amount_tv).visibility = View.GONE
            findViewById<TextView>(R.id.total_amount).visibility = View.GONE
        }

    }


    private fun initListeners() {
    }

    /**
     * These ProductView callbacks only call through to their default implementations; none of them
     * adds behaviour on this screen.
     */
    override fun getDutyListSucess(pageDataBean: PageBean<ProBrandBean>) {
        super.getDutyListSucess(pageDataBean)
    }

    override fun productListFailure() {
        super.productListFailure()
    }

    override fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>) {
        super.proBrandSuccess(pageDataBean)
    }

    override fun proCategoryBrandSucess(code: String, icon: String, name: String, defaultNumber: String, list: MutableList<CategoryBean>?, list1: MutableList<BrandBean>?) {
        super.proCategoryBrandSucess(
            code,
            icon,
            name,
            defaultNumber,
            list,
            list1
        )
    }

    override fun proCategoryFail() {
        super.proCategoryFail()
    }

    override fun proCategorySuccess(list: List<ProCategoryBean>?, parentId: String) {
        super.proCategorySuccess(list, parentId)
    }

    override fun proCategorySuccess1(list: List<ProCategoryBean>?, parentId: String, code: String) {
        super.proCategorySuccess1(list, parentId, code)
    }

    override fun proCategorySuccessError() {
        super.proCategorySuccessError()
    }

    override fun proDetailSuccess(productBean: ProductBean) {
        super.proDetailSuccess(productBean)
    }

    override fun proPropertySuccess(beanList: List<ProPropertyBean>) {
        super.proPropertySuccess(beanList)
    }

    override fun proPurchaseListSuccess(flashSaleBean: FlashSaleBean) {
        super.proPurchaseListSuccess(flashSaleBean)
    }

    override fun proSupplierSuccess(pageDataBean: PageBean<ProSupplier>) {
        super.proSupplierSuccess(pageDataBean)
    }

    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        super.productListSuccess(pageDataBean)
    }
}
