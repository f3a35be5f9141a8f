/*
 * Shows the goods already chosen for a sub-customer return and lets the user edit each item's
 * return quantity, price, return type and reason. Every edit is written to the ProductBean bound
 * to the row and then passed to addProductRefreshView, which syncs the shared returnAddList and
 * refreshes the kind/quantity/amount totals at the bottom. proList is the adapter's data and is
 * rebuilt from returnAddList on start and whenever the "finish_all_bottom_view_refresh" broadcast
 * arrives. The "finish_all_activity_add_refresh" broadcast, which the confirm button sends, closes
 * the screen.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getFieldValue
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
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Acts as the ProductView that beAllPresenter is attached to, and handles broadcasts through the
 * receive override.
 */
class ReturnSubSelectProActivity : BaseActivity(), ProductView {
    private val beAllPresenter = BeAllPresenter()
    private val categoryList = java.util.ArrayList<ProCategoryBean>()
    /**
     * Adapter data for the recycler: a copy of returnAddList's entries made in initData and in
     * receive, so edits to a row's bean also reach the same object held in returnAddList.
     */
    private val proList = java.util.ArrayList<ProductBean>()
    /**
     * Formats a row's amount with exactly two decimals, so 7.5 is shown as "7.50".
     */
    private var format = DecimalFormat("0.00")
    var subCustomerId: String = ""
    var isPriceSettingText: Boolean = false//区分是手动设置还是代码设置文本
    private lateinit var returnTypeMap: LinkedHashMap<String, String>

    private var pageIndex = 0              //页数
    private var isRateSettingText: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subcustomer_pro_select)
        toolbarStyle(0, "已选择的商品")
        initData()
        initListeners()
    }

    private fun initListeners() {
        findViewById<Button>(R.id.confirm).setOnClickListener {
            for (selectProductBean1 in returnAddList) {
                if (selectProductBean1.returnQty.isNullOrEmpty()) {
                    showToast("已选商品数量不能为空，请修改商品")
                    return@setOnClickListener
                }
                if (selectProductBean1.returnPrice.isNullOrEmpty()) {
                    showToast("已选商品现价不能为空，请修改商品")
                    return@setOnClickListener
                }
            }
            notifyReceivers("finish_all_activity_add_refresh")
        }
    }

    private fun initData() {
        // The sub-customer id must be passed as an extra; the !! throws if it is absent. It is
        // later handed to the series dialog for productType "2" rows.
        subCustomerId = intent.getStringExtra("subCustomerId")!!
        beAllPresenter.attachView(this)

        initProRecyclerView()
        proList.clear()
        // Copies the selection into the adapter list before the first updateData, so the screen
        // opens already showing the chosen goods.
        proList.addAll(returnAddList)
        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        // Fills the bottom totals from returnAddList without waiting for any edit.
        updateBottomView()
        val confirm = findViewById<Button>(R.id.confirm)
        confirm.visibility = View.GONE
        initReturnType()
    }

    private fun initReturnType() {
        // LinkedHashMap keeps insertion order, so a position in values matches the same position
        // in toList(). The wheel dialog relies on this to map a picked index back to its code.
        returnTypeMap = LinkedHashMap()
        returnTypeMap["1"] = "正品退货"
        returnTypeMap["2"] = "正品返厂退货"
        returnTypeMap["3"] = "残品退货"
    }

    private fun initProRecyclerView() {
        // Each row binds one ProductBean and writes edits straight into it. Its listeners capture
        // that bean, the holder and the row's amount view.
        val mAdapter = object : CommonAdapter<ProductBean>(this@ReturnSubSelectProActivity, R.layout.recycler_item_subcustomer_return_product, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {

                val pro_price = holder!!.getView<EditText>(R.id.pro_price)
                val pro_amount = holder.getView<TextView>(R.id.pro_amount)
                val returnDescription = holder.getView<TextView>(R.id.return_description)
                // Reads the EditText's listener list by field name and clears it. Recycled rows
                // would otherwise keep the text watcher from an earlier binding and write price
                // edits into the wrong bean.
                val field = getFieldValue(pro_price, "mListeners")
                val mListeners = field as? ArrayList<*>
                mListeners?.clear()
                holder.initImageData(R.id.pro_image, t?.imgUrl)
                holder.setText(R.id.pro_name, "${t!!.productCode} ${t.productName}")
                holder.setText(R.id.pro_price, t.returnPrice)
                holder.setText(R.id.product_pack, t.spec)
                holder.setText(R.id.product_uint, t.unit)
                // Shows the name mapped from the stored code; an empty code shows a blank instead
                // of a lookup.
                holder.setText(R.id.return_type, if(t.returnType.isNullOrEmpty()) "" else returnTypeMap[t.returnType])
                updateAmount(t, pro_amount)
                // A quantity of zero or below is shown as an empty box rather than "0".
                if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 0)
                    holder.setText(R.id.tv_num, "${t.returnQty}")
                else
                    holder.setText(R.id.tv_num, "")
                // For productType "2" the price, amount, return type and reason areas are hidden,
                // and the quantity controls below open the series dialog instead of editing the
                // quantity directly.
                if (t.productType == "2") {
                    holder.setVisible(R.id.pro_price_tv, false)
                    holder.setVisible(R.id.pro_price, false)
                    holder.setVisible(R.id.pro_amount_tv, false)
                    holder.setVisible(R.id.pro_amount, false)
                    holder.setVisible(R.id.return_type_cl, false)
                    holder.setVisible(R.id.return_description_cl, false)
                } else {
                    holder.setVisible(R.id.pro_price_tv, true)
                    holder.setVisible(R.id.pro_price, true)
                    holder.setVisible(R.id.pro_amount_tv, true)
                    holder.setVisible(R.id.pro_amount, true)
                    holder.setVisible(R.id.return_type_cl, true)
                    holder.setVisible(R.id.return_description_cl, true)
                }
                holder.setOnClickListener(R.id.return_type, View.OnClickListener {
                    // The preselected wheel index is found by matching the shown text against the
                    // map's values. A blank or unknown text gives indexOf -1. A pick stores both
                    // the code and the display name on the bean.
                    createWheelDialog(this@ReturnSubSelectProActivity, returnTypeMap.values.toTypedArray(), OnWheelClickedListener { wheelView, index ->
                        val entry = returnTypeMap.toList()[index]
                        t.returnType = entry.first
                        t.returnTypeName = entry.second
                        holder.setText(R.id.return_type, entry.second)
                    }, returnTypeMap.values.indexOf(holder.getView<TextView>(R.id.return_type).text.toString()))
                })
                holder.setOnClickListener(R.id.tv_num, View.OnClickListener {
                    if (t.productType == "2") {
                        createPeriodSubReturnSeriesDialog(this@ReturnSubSelectProActivity, t,subCustomerId)
                        return@OnClickListener
                    }
                    // The dialog opens with the current quantity, or empty when none is set. The
                    // confirmed value replaces returnQty as entered, and the row is resynced and
                    // the list redrawn.
                    createInputContentDialog(this@ReturnSubSelectProActivity, null, if(t.returnQty.isNullOrEmpty()) "" else t.returnQty, 0, object : InputClickListener {
                        override fun onClick(num: String) {
                            t.returnQty = num

                            updateAmount(t, pro_amount)
                            addProductRefreshView(t)
                            findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                        }
                    })
                })
                holder.setOnClickListener(R.id.tv_add_click, View.OnClickListener {
                    if (t.productType == "2") {
                        createPeriodSubReturnSeriesDialog(this@ReturnSubSelectProActivity, t,subCustomerId)
                        return@OnClickListener
                    }
                    if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 0)
                        // The quantity goes up by one: "3" becomes "4", and an empty
                        // or zero value becomes "1".
                        t.returnQty = (t.returnQty.toBigDecimal() + BigDecimal.ONE).toPlainString()
                    else
                        t.returnQty = "1"

                    updateAmount(t, pro_amount)
                    addProductRefreshView(t)
                    findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                })
                holder.setOnClickListener(R.id.tv_sub_click, View.OnClickListener {
                    if (t.productType == "2") {
                        createPeriodSubReturnSeriesDialog(this@ReturnSubSelectProActivity, t ,subCustomerId)
                        return@OnClickListener
                    }
                    // Only values above one are decremented, e.g. "4" becomes "3". "1" or less
                    // becomes empty, and addProductRefreshView then takes the product out of
                    // returnAddList.
                    if (!t.returnQty.isNullOrEmpty() && t.returnQty.toDouble() > 1)
                        t.returnQty = (t.returnQty.toBigDecimal() - BigDecimal.ONE).toPlainString()
                    else
                        t.returnQty = ""

                    updateAmount(t, pro_amount)
                    addProductRefreshView(t)
                    findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                })

                // Each price edit is stored on the bean, which recomputes the row amount and syncs
                // returnAddList. The cursor is then moved to the end of the text.
                pro_price.addTextChangedListener(DecimalInputTextWatcher(pro_price, 6, 2, object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {
                        //当是程序设置文本内容时不做任何操作
                        if (isPriceSettingText) {
                            // Resetting the flag means only the one text change right after a
                            // programmatic set is skipped.
                            isPriceSettingText = false
                            return
                        }

                        t.returnPrice = editable.toString()
                        updateAmount(t, pro_amount)
                        addProductRefreshView(t)
                        pro_price.setSelection(pro_price.text.length)
                    }
                }))
                if (!t.description.isNullOrEmpty())
                    returnDescription.text = t.description
                else
                    returnDescription.text = ""
                // The reason dialog starts from the shown text and writes the entered text to both
                // the bean and the view. Unlike the other edits, it does not call
                // addProductRefreshView.
                holder.setOnClickListener(R.id.return_description_cl, View.OnClickListener {
                    createInputCustomeDialog(this@ReturnSubSelectProActivity, "请录入退货原因", returnDescription.text.toString()) { desc ->
                        t.description = desc
                        returnDescription.text = desc
                    }
                })
            }


        }
        //设置分割线
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent))
        findViewById<VelveVoRecyclerView>(R.id.recycler).adapter = mAdapter

        findViewById<VelveVoRecyclerView>(R.id.recycler).isShowReturnTop = false
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        // Pull-to-refresh only redraws the current rows; it does not reload proList from
        // returnAddList.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener {
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }
    }
    fun getProList(): java.util.ArrayList<ProductBean> {
        return proList
    }

    /**
     * Multiplies quantity by price, treating an empty value as zero. For example, quantity "3" and
     * price "2.5" give 7.5, shown as "7.50". A non-numeric string makes the BigDecimal constructor
     * throw.
     */
    fun updateAmount(t: ProductBean, proAmountTv: TextView?) {
        var summary = BigDecimal("0")
        val returnPrice = if (t.returnPrice.isNullOrEmpty()) "0" else t.returnPrice
        val returnQty = if (t.returnQty.isNullOrEmpty()) "0" else t.returnQty
        var returnQty1 = BigDecimal(returnQty)
        summary = returnQty1.multiply(BigDecimal(returnPrice))
        proAmountTv!!.text = "${format.format(summary)}"
    }

    /**
     * Syncs one edited bean into returnAddList by productId, then redraws the bottom totals.
     */
    fun addProductRefreshView(t: ProductBean) {
        //判断添加的商品是否存在
        var state = false
        var location = 0
        // return@forEachIndexed only skips to the next element. Every entry with the same
        // productId is updated, and location ends on the last match.
        returnAddList.forEachIndexed { index, pro ->
            if (pro.productId == t.productId) {
                pro.returnPrice = if (t.returnPrice.isNullOrEmpty()) "" else t.returnPrice
                // An empty quantity is stored as "0" on the matched entry, so the removal check
                // below still sees the bean's own empty value.
                pro.returnQty = if (t.returnQty.isNullOrEmpty()) "0" else t.returnQty
                pro.returnType = if (t.returnType.isNullOrEmpty()) "" else t.returnType
                pro.description = if (t.description.isNullOrEmpty()) "" else t.description
                location = index
                state = true
                return@forEachIndexed
            }
        }
        // A new product is added only when its quantity is non-zero and its price is not empty. A
        // row with a quantity but no price is left out until a price is typed.
        if (!state) {
            if (!t.returnQty.isNullOrEmpty() && BigDecimal(t.returnQty).compareTo(BigDecimal.ZERO) != 0) {
                if (!t.returnPrice.isNullOrEmpty())
                    returnAddList.add(t)
            }
        } else {
            // An existing entry is removed when its quantity is empty or zero, or when its price
            // has been cleared. Otherwise it stays, with the values copied above.
            if (!t.returnQty.isNullOrEmpty() && BigDecimal(t.returnQty).compareTo(BigDecimal.ZERO) != 0) {
                if (t.returnPrice.isNullOrEmpty())
                    returnAddList.removeAt(location)
            } else returnAddList.removeAt(location)

        }
        updateBottomView()
    }

    /**
     * Sums over a copy of returnAddList: the kind count is the number of entries and the piece
     * count is the sum of quantities. For example, entries (qty 2, price 3.50) and (qty 1, price
     * 10) give "2种，3件" and "￥17.00".
     */
    private fun updateBottomView() {
        val tempList = mutableListOf<ProductBean>()
        tempList.addAll(returnAddList)
        var totalQty = BigDecimal("0")
        // Starting from scale 2 makes the total print with two decimals when prices have at most
        // two, e.g. "17.00" rather than "17".
        var totalAmount = BigDecimal("0.00")

        tempList.forEach { pro ->
            val qty = if (pro.returnQty.isNullOrEmpty()) "0" else pro.returnQty
            val price = if (pro.returnPrice.isNullOrEmpty()) "0.00" else pro.returnPrice
            totalQty = totalQty.add(BigDecimal(qty))
            val returnPrice = BigDecimal(price)
            LogUtil_d("forEach", "====pro.returnQty:${pro.returnQty}")
            totalAmount = totalAmount.add(BigDecimal(qty).multiply(returnPrice))
        }
        // An empty selection shows fixed zero texts instead of the BigDecimal defaults.
        if (tempList.size == 0) {
            findViewById<TextView>(R.id.product_kind).setText("0种，0件")
            findViewById<TextView>(R.id.total_amount).setText("￥0.00")
        } else {
            findViewById<TextView>(R.id.product_kind).setText("${tempList.size}种，${totalQty}件")
            findViewById<TextView>(R.id.total_amount).setText("￥${totalAmount}")
        }
    }

    /**
     * Handles the two broadcast types this screen reacts to; other types are ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "finish_all_activity_add_refresh" -> {
                finish()
            }
            "finish_all_bottom_view_refresh" -> {
                // Rebuilds the adapter list from returnAddList, picking up changes made elsewhere
                // such as in the series dialog, then redraws the rows and totals.
                with(proList) {
                    clear()
                    addAll(returnAddList)
                }

                findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                updateBottomView()
            }
        }
    }
}
