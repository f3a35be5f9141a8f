/*
 * Shows a read-only list of products on a return order. onCreate sets the layout and title.
 * initData then attaches the presenter, fills the return-type lookup, builds the adapter over
 * proList and copies SubReturnOrderDetailProducts into it. Each row binding reads returnTypeMap
 * and format, so initReturnType has to run before the list is first drawn. initListeners hides the
 * bottom bar and the confirm button, so the list cannot be changed from this screen.
 */
package com.erp.aiqin.aiqin.activity.beALl.order

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_subcustomer_pro_select.*

import java.math.BigDecimal
import java.text.DecimalFormat

class SubReturnOrderDetailProductsActivity : BaseActivity(), ProductView {

    private var pageIndex = 0
    private var isGift = false
    private var isOnlyCheck = false

    /**
     * Maps a return-type code ("1", "2" or "3") to its display label. It is lateinit and assigned
     * only in initReturnType, so reading it earlier throws.
     */
    private lateinit var returnTypeMap: LinkedHashMap<String, String>

    private val beAllPresenter = BeAllPresenter()
    private val categoryList = ArrayList<ProCategoryBean>()
    /**
     * Backing list given to the adapter. It is cleared and refilled in place, so the adapter keeps
     * the same list instance.
     */
    val proList = ArrayList<ProductBean>()

    /**
     * Always prints two decimal places, so 12.5 becomes "12.50".
     */
    private var format = DecimalFormat("0.00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subcustomer_pro_select)
        toolbarStyle(0, "已选择的商品")
        initData()
        initListeners()
    }

    private fun initListeners() {

        val bottomCl = findViewById<ConstraintLayout>(R.id.bottom_cl)
        bottomCl.visibility = View.GONE

        val mConfirmBtn = findViewById<Button>(R.id.confirm)
        mConfirmBtn.visibility = View.GONE

    }


    private fun initData() {
        beAllPresenter.attachView(this)
        // Must come before the adapter is set up and the data is updated, because convert reads
        // returnTypeMap.
        initReturnType()
        initProRecyclerView()
        proList.clear()
        proList.addAll(SubReturnOrderDetailProducts)
        recycler.updateData()
    }

    private fun initReturnType() {
        returnTypeMap = LinkedHashMap<String, String>()
        returnTypeMap["1"] = "正品退货"
        returnTypeMap["2"] = "正品返厂退货"
        returnTypeMap["3"] = "残品退货"
    }

    private fun initProRecyclerView() {
        val adapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_subcustomer_return_order_product, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, proBean: ProductBean?, position: Int) {
                val proAmountTv = holder!!.getView<TextView>(R.id.pro_amount)
                holder.initImageData(R.id.pro_image, proBean?.imgUrl)
                holder.setText(R.id.pro_name, "${proBean!!.productCode} ${proBean.productName}")
                holder.setText(R.id.pro_price, proBean.returnPrice)
                holder.setText(R.id.return_qty, proBean.returnQty)
                holder.setText(R.id.product_pack, proBean.spec)
                holder.setText(R.id.product_uint, proBean.unit)
                holder.setText(R.id.return_description, proBean.description)
                // A null or empty code shows a blank label, and a code missing from the map makes
                // the lookup return null.
                holder.setText(R.id.return_type, if(proBean.returnType.isNullOrEmpty()) "" else returnTypeMap[proBean.returnType])
                updateAmount(proBean, proAmountTv)
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent))
        recycler.adapter = adapter
        recycler.isShowReturnTop = false
        recycler.isEnabled = true
        // Pull-to-refresh only redraws the rows already in proList and does not reload any data.
        recycler.setOnRefreshListener {
            recycler.notifyDataSetChanged()
        }
    }

    /**
     * Computes the row amount as returnQty × returnPrice, treating a null or empty string as 0.
     * For example, qty "3" and price "2.5" give 7.5, shown as "7.50". A non-numeric string makes
     * the BigDecimal constructor throw NumberFormatException.
     */
    private fun updateAmount(proBean: ProductBean, proAmountTv: TextView?) {
        var amountBig = BigDecimal("0")
        val returnPriceStr = if (proBean.returnPrice.isNullOrEmpty()) "0" else proBean.returnPrice
        val returnQtyStr = if (proBean.returnQty.isNullOrEmpty()) "0" else proBean.returnQty
        amountBig = BigDecimal(returnQtyStr).multiply(BigDecimal(returnPriceStr))
        proAmountTv!!.text = format.format(amountBig)
    }



}
