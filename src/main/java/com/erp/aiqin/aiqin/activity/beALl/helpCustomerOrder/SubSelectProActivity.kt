/*
 * Shows the goods already picked for a sub-customer order, as ordinary products or as gifts
 * depending on the isGift extra, and lets the user edit quantity, price and discount rate on each
 * row. proList feeds the adapter and is filled from giftAddList or productAddList. Each edit is
 * written into the row's ProductBean, then addProductRefreshView copies it into the matching
 * shared list by productId, adding, updating or removing it, and updateBottomView re-totals that
 * list. The price and rate fields update each other, and two one-shot flags stop the opposite
 * watcher from reacting to those programmatic setText calls. The confirm handler checks the shared
 * lists against subMinRate, taken from the first row, and broadcasts an event that receive answers
 * by finishing.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.createInputContentDialog
import com.erp.aiqin.aiqin.util.createPeriodSubSeriesDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import com.erp.qiyu.saas.R
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Also acts as the ProductView attached to beAllPresenter, and its receive method reacts to
 * broadcast event strings.
 */
class SubSelectProActivity : BaseActivity(), ProductView {
    private var pageIndex: Int = 0
    private var isGift = false
    private val beAllPresenter = BeAllPresenter()
    private val categoryList = arrayListOf<ProCategoryBean>()
    val proList = arrayListOf<ProductBean>()//页面显示的商品集合
    private var isPriceSettingText = false//如果是代码内部设置的text那么TextWatchListener不做响应
    private var isRateSettingText = false
    /**
     * Two-decimal pattern used for every amount, price and rate shown; for example, 5 is shown as
     * "5.00".
     */
    private var format = DecimalFormat("0.00")
    private var subCustomerId = ""
    /**
     * Maps gift plan id to plan name. Being a LinkedHashMap, it keeps insertion order, so a wheel
     * position indexes values and toList() alike.
     */
    private var giftMap = LinkedHashMap<String, String>()
    /**
     * Held as a percentage string. The confirm check rejects any row whose priceRate is below it.
     */
    private var subMinRate = "0"//最低折扣率
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subcustomer_pro_select)
        toolbarStyle(0, "已选择的商品")
        // initData must run before getGiftDecription, because initData is where isGift is read
        // from the intent, and getGiftDecription does nothing while isGift is false.
        initData()
        initListeners()
        getGiftDecription()
    }

    /**
     * 设置监听
     */
    private fun initListeners() {

        // Blocks on the first bad row with a toast, and broadcasts only when every row passes.
        findViewById<Button>(R.id.confirm).setOnClickListener {
            // In gift mode, every gift must have a plan before anything else is checked.
            if (isGift) {
                for ((index, bean) in giftAddList.withIndex()) {
                    if (bean.giftPlanId.isNullOrEmpty()) {
                        showToast("赠品方案不能为空")
                        return@setOnClickListener
                    }
                }
            }
            // The product rows are checked in both modes. Quantity and price must be non-empty,
            // and any given rate must not be below subMinRate.
            for ((index, bean) in productAddList.withIndex()) {
                if (bean.orderQty.isNullOrEmpty()) {
                    showToast("已选商品数量不能为空，请修改商品")
                    return@setOnClickListener
                } else if (bean.price.isNullOrEmpty()) {
                    showToast("已选商品现价不能为空，请修改商品")
                    return@setOnClickListener
                } else if (!bean.priceRate.isNullOrEmpty()) {
                    subMinRate = if (subMinRate.isNullOrEmpty()) "0" else subMinRate
                    // compareTo == 1 means subMinRate is strictly greater. For example, with
                    // subMinRate 70 and priceRate 65 this blocks with the message for row index +
                    // 1, while 70 itself passes.
                    if (subMinRate.toBigDecimal().compareTo(bean.priceRate.toBigDecimal()) == 1) {
                        showToast("已选商品第" + (index + 1) + "行商品的现价/原价%=" + bean.priceRate + "%，不允许小于" + subMinRate + "%")
                        return@setOnClickListener
                    }

                }
            }
            // The activity finishes only when this event comes back through receive.
            notifyReceivers("finish_all_activity_add_refresh")
        }
    }

    /**
     * 获取赠品方案
     */
    private fun getGiftDecription() {
        if (isGift) {
            // Rebuilds giftMap from the presenter's callback list, so the plan wheel offers
            // nothing until this has returned.
            beAllPresenter.getGiftDescription("https://android.shop.example/api/besapp/tree/giftplan") { it ->
                giftMap.clear()
                it.forEach { map ->
                    giftMap[map.id] = map.name
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        isGift = intent.getBooleanExtra("isGift", false)
        // The !! throws if the extra is missing, so callers must always pass subCustomerId.
        subCustomerId = intent.getStringExtra("subCustomerId")!!
        // The view is attached before anything can call the presenter.
        beAllPresenter.attachView(this)
        // The adapter is bound to proList here, so filling proList afterwards plus updateData is
        // enough to show the rows.
        initProRecyclerView()
        proList.clear()
        if (isGift) proList.addAll(giftAddList) else proList.addAll(productAddList)
        // Only the first row's maxOrderDistDiscountRate is used. With an empty list, subMinRate
        // stays "0" and the confirm rate check can never block.
        if (proList.size > 0) getDistDiscountRate(proList[0])//最低折扣率 = 100 - 分销最高折扣率
        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        updateBottomView()
        findViewById<Button>(R.id.confirm).visibility = View.GONE

    }

    /**
     * 根据订货上限折扣率设置最低折扣率
     */
    private fun getDistDiscountRate(t: ProductBean) {
        // The value is clamped to the 0–100 range before subtraction. For example, "30" gives
        // subMinRate "70", "150" is clamped to "100" and gives "0", and empty gives "0", so
        // subMinRate is "100".
        val maxOrderdiscountRate = if (t.maxOrderDistDiscountRate.isNullOrEmpty()) "0"
        else if (t.maxOrderDistDiscountRate.toBigDecimal().compareTo(BigDecimal(100)) == 1) "100"
        else t.maxOrderDistDiscountRate
        subMinRate = BigDecimal(100).subtract(maxOrderdiscountRate.toBigDecimal()).toString()
    }

    /**
     * 初始化商品RecyclerView
     */
    private fun initProRecyclerView() {
        // Each bind rebuilds every listener for the row, closing over that row's ProductBean t, so
        // recycled views always act on the bean currently shown.
        val proAdapter = object : CommonAdapter<ProductBean>(
                this@SubSelectProActivity,
                R.layout.recycler_item_subcustomer_product,
                PUBLIC_IMAGE_LOADER,
                proList) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                holder!!
                val posSelect = holder.getView<VelveVoImageState>(R.id.pos_select)
                val proFragQty = holder.getView<EditText>(R.id.pro_fragqty)
                val proPrice = holder.getView<EditText>(R.id.pro_price)//商品现价
                val proRealPrice = holder.getView<TextView>(R.id.pro_real_price)//商品原价
                val proRate = holder.getView<EditText>(R.id.pro_rate)//商品折扣率
                val proAmount = holder.getView<TextView>(R.id.pro_amount)//金额
                val maxSendQtyTv = holder.getView<TextView>(R.id.max_send_qty_tv)//可发货量
                val maxSendAmountTv = holder.getView<TextView>(R.id.max_send_amount_tv)//可发货金额
                val checkMoreCl = holder.getView<ConstraintLayout>(R.id.check_more_cl)//展开布局
                val productMoreCl = holder.getView<ConstraintLayout>(R.id.product_more_cl)//商品更多条目
                val checkMore = holder.getView<TextView>(R.id.check_more)
                val checkMoreIv = holder.getView<ImageView>(R.id.check_more_iv)
                // The old watchers are removed before the setText calls below. Otherwise a
                // recycled EditText would keep watchers bound to an earlier bean, and filling in
                // this row's values would write into that earlier product.
                proFragQty.getFieldValue("mListeners") // 直接获取变量的遍历存储文本监听的mListeners集合,并清空集合
                        .let { it as? ArrayList<Any?> }?.clear()
                proPrice.getFieldValue("mListeners") // 直接获取变量的遍历存储文本监听的mListeners集合,并清空集合
                        .let { it as? ArrayList<Any?> }?.clear()
                proRate.getFieldValue("mListeners") // 直接获取变量的遍历存储文本监听的mListeners集合,并清空集合
                        .let { it as? ArrayList<Any?> }?.clear()
                t!!
                // Zero, negative or empty quantities are shown as a blank rather than a number.
                if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() > 0) holder.setText(R.id.order_qty, t.orderQty.toString()) else holder.setText(R.id.order_qty, "")
                holder.initImageData(R.id.pro_image, t.imgUrl)
                holder.setText(R.id.pro_name, t.productName)
                holder.setText(R.id.dist_inventory, t.distQty)
                holder.setText(R.id.pro_fragqty, t.fragQty)
                holder.setText(R.id.pro_price, t.price)//取现价
                holder.setText(R.id.pro_real_price, t.oriPrice)
                holder.setText(R.id.pro_rate, t.priceRate)
                if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() > 0) {
                    holder.setText(R.id.tv_num, t.orderQty.toString())
                    // The row amount is quantity × current price, with an empty price counted as
                    // 0; for example, 3 × 12.50 shows 37.50.
                    val amount = BigDecimal(t.orderQty).multiply(BigDecimal(if (t.price.isNullOrEmpty()) "0" else t.price))
                    holder.setText(R.id.pro_amount, format.format(amount))
                } else {
                    holder.setText(R.id.tv_num, "")
                }
                //周期购商品
                if (t.productType == "2") {
                    // A period product with a positive minPeriodPrice that differs from
                    // maxPeriodPrice shows a range such as "12.00-15.00" in place of oriPrice.
                    if (!t.minPeriodPrice.isNullOrEmpty() && BigDecimal(t.minPeriodPrice).compareTo(BigDecimal("0")) == 1 && BigDecimal(t.minPeriodPrice).compareTo(BigDecimal(t.maxPeriodPrice)) != 0) holder.setText(R.id.pro_real_price, t.minPeriodPrice + "-" + t.maxPeriodPrice)
                    holder.setText(R.id.dist_inventory, if (t.dcDistQty.isNullOrEmpty()) "" else t.dcDistQty)
                    holder.setText(R.id.period_value, if (t.periodKey.isNullOrEmpty()) "" else t.periodKey)
                    holder.setVisible(R.id.period_value, true)
                    holder.setVisible(R.id.pro_price_tv, true)
                    holder.setVisible(R.id.pro_price, true)
                    holder.setVisible(R.id.pro_amount_tv, true)
                    holder.setVisible(R.id.pro_amount, true)
                    holder.setVisible(R.id.pro_rate, true)
                    holder.setVisible(R.id.pro_rate_tv, true)
                } else {
                    holder.setVisible(R.id.period_value, false)
                    holder.setVisible(R.id.pro_price_tv, true)
                    holder.setVisible(R.id.pro_price, true)
                    holder.setVisible(R.id.pro_amount_tv, true)
                    holder.setVisible(R.id.pro_amount, true)
                    holder.setVisible(R.id.pro_rate, true)
                    holder.setVisible(R.id.pro_rate_tv, true)

                }
                //赠品
                if (isGift) {
                    // Gift rows hide every price, rate and amount field, so only quantity and plan
                    // are editable.
                    holder.setVisible(R.id.pro_price_tv, false)
                    holder.setVisible(R.id.pro_price, false)
                    holder.setVisible(R.id.pro_amount_tv, false)
                    holder.setVisible(R.id.pro_amount, false)
                    holder.setVisible(R.id.pro_real_price, false)
                    holder.setVisible(R.id.pro_rate, false)
                    holder.setVisible(R.id.pro_real_price_tv, false)
                    holder.setVisible(R.id.pro_rate_tv, false)
                    holder.setVisible(R.id.gift_description_cl, true)
                    // A description is shown only once a plan has been chosen.
                    if (t.giftPlanId.isNullOrEmpty()) holder.setText(R.id.gift_description, "")
                    else holder.setText(R.id.gift_description, if (t.description.isNullOrEmpty()) "" else t.description)
                    holder.setOnClickListener(R.id.gift_description_cl) {
                        if (giftMap.size > 0) {
                            // The wheel opens at the position of the currently shown description,
                            // which is -1 when no plan matches.
                            createWheelDialog(this@SubSelectProActivity, giftMap.values.toTypedArray(), object : OnWheelClickedListener {
                                override fun onItemClicked(view: WheelView?, currentItem: Int) {
                                    // currentItem is a position in giftMap.values, and the same
                                    // position in toList() gives the matching id and name pair.
                                    val pair = giftMap.toList()[currentItem]
                                    t.giftPlanId = pair.first
                                    t.description = pair.second
                                    holder.setText(R.id.gift_description, pair.second)
                                    // Every gift entry with the same productId gets the chosen
                                    // plan id, though only t gets the description.
                                    giftAddList.forEach {
                                        if (t.productId == it.productId) it.giftPlanId = t.giftPlanId//只联动同一商品的
                                    }
                                }
                            }, giftMap.values.indexOf(holder.getView<TextView>(R.id.gift_description).text.toString()))
                        }
                    }
                }
                //数量修改
                holder.setOnClickListener(R.id.tv_num) {
                    // Period products (productType "2") always edit quantity through the period
                    // dialog, never in place.
                    if (t.productType == "2") {
                        createPeriodSubSeriesDialog(this@SubSelectProActivity, t, subCustomerId, isGift)
                    } else {
                        createInputContentDialog(this@SubSelectProActivity, null, if (t.orderQty.isNullOrEmpty()) "" else t.orderQty, confirm = object : InputClickListener {
                            override fun onClick(num: String) {
                                // Any non-zero amount is accepted as the new quantity. Empty or
                                // zero asks whether to delete the row instead.
                                if (num.isNotEmpty() && BigDecimal(num).compareTo(BigDecimal(0)) != 0) {
                                    t.orderQty = num
                                    updateAmount(t, proAmount)
                                    addProductRefreshView(t)
                                    findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                                } else {
                                    // On confirm, an empty orderQty makes addProductRefreshView
                                    // drop the bean from the shared list, and the bean is also
                                    // removed from proList.
                                    createMsgDialog(this@SubSelectProActivity, "温馨提示", "数量修改为0后，此商品将会被删除，您确认删除吗？", false, null, View.OnClickListener {
                                        t.orderQty = ""
                                        addProductRefreshView(t)
                                        proList.remove(t)
                                        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                                    })

                                }
                            }
                        })
                    }
                }
                //加法
                holder.setOnClickListener(R.id.tv_add_click) {
                    if (t.productType == "2") {
                        createPeriodSubSeriesDialog(this@SubSelectProActivity, t, subCustomerId, isGift)
                    } else {
                        // Adds one to a positive quantity, so "2" becomes "3"; an empty or
                        // non-positive quantity is set to "1".
                        if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() > 0) {
                            t.orderQty = (t.orderQty.toBigDecimal() + BigDecimal.ONE).toPlainString()
                        } else {
                            t.orderQty = "1"
                        }
                        updateAmount(t, proAmount)
                        addProductRefreshView(t)
                        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                    }
                }
                //减法
                holder.setOnClickListener(R.id.tv_sub_click) {
                    if (t.productType == "2") {
                        createPeriodSubSeriesDialog(this@SubSelectProActivity, t, subCustomerId, isGift)
                    } else {
                        // Only a quantity above 1 is decremented. At 1 or below, the minus button
                        // instead asks whether to delete the row.
                        if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() > 1) {
                            t.orderQty = (t.orderQty.toBigDecimal() - BigDecimal.ONE).toPlainString()
                            updateAmount(t, proAmount)
                            addProductRefreshView(t)
                            findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                        } else {
                            createMsgDialog(this@SubSelectProActivity, "温馨提示", "数量修改为0后，此商品将会被删除，您确认删除吗？", false, null, View.OnClickListener {
                                t.orderQty = ""
                                addProductRefreshView(t)
                                proList.remove(t)
                                findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                            })
                        }
                    }
                }
                //修改fragQty并刷新金额和可发货信息
                proFragQty.addTextChangedListener(DecimalInputTextWatcher(proFragQty, 3, 0, object : OnChangedListener {

                    // Each change is stored on the bean and pushed to the shared list, and the
                    // send figures are recomputed.
                    override fun onAfterChanged(editable: Editable) {
                        t.fragQty = editable.toString()
                        updateAmount(t, proAmount)
                        addProductRefreshView(t)
                        updateSendAmount(maxSendQtyTv, maxSendAmountTv, t)
                        // Moves the cursor back to the end of the text after the watcher has
                        // handled the edit.
                        proFragQty.setSelection(proFragQty.text.length)


                    }
                }))
                //设置折扣率
                proRate.addTextChangedListener(DecimalInputTextWatcher(proRate, 3, 2, object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {
                        // This skips exactly one change, the one caused by the price watcher's own
                        // proRate.setText.
                        if (isRateSettingText) {
                            isRateSettingText = false
                            return
                        }
                        if (editable.toString().toBigDecimalOrNull() == null) {
                            // Text that is not a number sets the price to "0.00", and priceRate is
                            // then stored as an empty string.
                            t.price = "0.00"
                        } else {
                            // Price = oriPrice × rate / 100, rounded half-up to 2 places. For
                            // example, 80 × 85 / 100 gives 68.00.
                            val price = BigDecimal(t.oriPrice).multiply(BigDecimal(editable.toString())).divide(BigDecimal(100))
                            t.price = format.format(price.setScale(2, BigDecimal.ROUND_HALF_UP))
                        }
                        // The flag must be raised before setText, because setText fires the price
                        // watcher synchronously, and that watcher clears the flag and returns.
                        isPriceSettingText = true
                        proPrice.setText(t.price)
                        t.priceRate = if (editable.toString().toBigDecimalOrNull() == null) "" else editable.toString()
                        updateAmount(t, proAmount)
                        addProductRefreshView(t)
                        updateSendAmount(maxSendQtyTv, maxSendAmountTv, t)
                        proRate.setSelection(proRate.text.length)
                    }

                }))
                //设置商品价格
                proPrice.addTextChangedListener(DecimalInputTextWatcher(proPrice, 6, 2, object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {
                        if (isPriceSettingText) {
                            isPriceSettingText = false
                            return
                        }
                        if (editable.toString().toBigDecimalOrNull() == null) {
                            // Price text that is not a number sets the rate to "0.00", and the
                            // stored price becomes empty.
                            t.priceRate = "0.00"
                        } else if (BigDecimal(t.oriPrice).compareTo(BigDecimal.ZERO) != 0) {
                            // Rate = price × 100 / original price, at 2 decimals half-up. For
                            // example, 68 × 100 / 80 = 85.00. A zero oriPrice keeps the old rate.
                            val price = BigDecimal(editable.toString()).multiply(BigDecimal(100)).divide(BigDecimal(t.oriPrice), 2, BigDecimal.ROUND_HALF_UP)
                            t.priceRate = format.format(price)
                        }
                        // Same one-shot guard as in the rate watcher, this time so the rate
                        // watcher ignores this setText.
                        isRateSettingText = true
                        proRate.setText(t.priceRate)
                        //更新金额
                        t.price = if (editable.toString().toBigDecimalOrNull() == null) "" else editable.toString()
                        updateAmount(t, proAmount)
                        addProductRefreshView(t)
                        updateSendAmount(maxSendQtyTv, maxSendAmountTv, t)
                        proPrice.setSelection(proPrice.text.length)
                    }
                }))
                // Returning true consumes the long press once the delete dialog is shown.
                holder.setItemOnLongClickListener {
                    createMsgDialog(this@SubSelectProActivity, "温馨提示", "您确定要删除该商品吗？", true, null, View.OnClickListener {
                        t.orderQty = ""
                        addProductRefreshView(t)
                        proList.remove(t)
                        findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                    })
                    true
                }
                holder.setText(R.id.product_code, "编号：" + t.productCode)
                holder.setText(R.id.spec_tv, "规格：" + t.spec)
                holder.setText(R.id.unit_tv, "单位：" + t.unit)
                holder.setText(R.id.pack_tv, "包装：" + t.pack)
                holder.setText(R.id.period_tv, "生产期间：" + if (t.periodKey.isNullOrEmpty()) "" else t.periodKey)
                holder.setText(R.id.distDcName_tv, "配送中心：" + t.distDCName)
                updateSendAmount(maxSendQtyTv, maxSendAmountTv, t)
                holder.setText(R.id.tax_rate_tv, "税率：" + t.taxRateName)
                holder.setText(R.id.tax_rate_type_tv, "发票类别：" + t.invoiceTypeName)
                holder.setText(R.id.use_status_tv, "使用状态：" + t.useStatusName)
                // The expanded state is kept on the bean itself, so it survives view recycling and
                // the full refresh that the toggle triggers.
                if (t.isHavedClick) {
                    productMoreCl.visibility = View.VISIBLE
                    checkMore.text = "收起"
                    checkMoreIv.setImageResource(R.mipmap.arrow_close)
                } else {
                    productMoreCl.visibility = View.GONE
                    checkMore.text = "展开"
                    checkMoreIv.setImageResource(R.mipmap.arrow_open)
                }
                checkMoreCl.setOnClickListener {
                    t.isHavedClick = !t.isHavedClick
                    findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                }
            }
        }
        val recycler = findViewById<VelveVoRecyclerView>(R.id.recycler)

        //初始化
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(0F, 0F, false, R.color.transparent))
        recycler.adapter = proAdapter
        recycler.isShowReturnTop = false
        recycler.isEnabled = true
        // Pull-to-refresh only redraws the current rows and does not load any data.
        recycler.setOnRefreshListener {

            recycler.notifyDataSetChanged()
        }
    }

    /**
     * 更新可发货量和可发货金额
     */
    private fun updateSendAmount(maxSendQtyTv: TextView, maxSendAmountTv: TextView, t: ProductBean) {
        var maxSendQty = ""
        var maxSendAmount = ""
        // Send figures are left blank unless both stock and quantity are present.
        if (!t.distQty.isNullOrEmpty() && !t.orderQty.isNullOrEmpty()) {
            val sub = BigDecimal(t.distQty).subtract(BigDecimal(t.orderQty))
            // Gives 0 when stock is 0 or less. Otherwise it is the smaller of stock and quantity:
            // stock 10 with quantity 4 gives 4, and with quantity 12 it gives 10.
            maxSendQty = if (BigDecimal(t.distQty).compareTo(BigDecimal.ZERO) != 1) {
                "0"
            } else {
                if (sub.compareTo(BigDecimal.ZERO) == 1) {
                    t.orderQty
                } else {
                    t.distQty
                }
            }
            maxSendAmount =
                    if (!t.price.isNullOrEmpty()) {
                        // The sendable amount is the sendable quantity × current price, for
                        // example 4 × 2.50 = "10.00".
                        format.format(maxSendQty.toBigDecimal().multiply(BigDecimal(t.price)))
                    } else {
                        ""
                    }
        }
        maxSendQtyTv.text = "可发货量：" + maxSendQty
        maxSendAmountTv.text = "可发货金额：" + maxSendAmount
    }

    /**
     * 更新某条商品的金额
     */
    private fun updateAmount(t: ProductBean, proAmountTv: TextView) {
        // The amount is orderQty × price, with empty values counted as 0. fragQty does not affect
        // the result.
        var amount = BigDecimal("0")
        val orderQty = if (t.price.isNullOrEmpty()) "0" else t.price
        val price = if (t.fragQty.isNullOrEmpty()) "0" else t.fragQty
        val count = if (t.orderQty.isNullOrEmpty()) "0" else t.orderQty
        amount = BigDecimal(count).multiply(BigDecimal(orderQty))
        proAmountTv.text = format.format(amount)
    }

    /**
     * Keeps the shared list in step with the edited bean, matched by productId, and then re-totals
     * the footer.
     */
    private fun addProductRefreshView(t: ProductBean) {
        //赠品集合不包含则添加，包含则更新，orderQty为空或者为0就移除
        if (isGift) {
            var isInGiftList = false//赠品集合是否包含该商品
            var index = 0
            // The whole list is scanned without stopping early, so if several entries share the
            // productId, all of them are updated and index ends on the last one.
            giftAddList.forEachIndexed { i, it ->
                if (it.productId == t.productId) {
                    it.fragQty = t.fragQty
                    it.orderQty = if (t.orderQty.isNullOrEmpty()) "" else t.orderQty
                    index = i
                    isInGiftList = true
                }
            }
            if (!isInGiftList) {//列表中不存在
                // A bean that is not yet listed is added only with a non-empty, non-zero quantity.
                if (!t.orderQty.isNullOrEmpty() && BigDecimal(t.orderQty).compareTo(BigDecimal(0)) != 0)//不是空且不等于0
                    giftAddList.add(t)//新增
            } else {
                // A listed entry is removed once its quantity becomes empty or numerically zero.
                if (t.orderQty.isNullOrEmpty() || BigDecimal(t.orderQty).compareTo(BigDecimal(0)) == 0)
                    giftAddList.removeAt(index)//删除
            }
        } else {
            //不是赠品，添加，后面跟赠品的判断处理一样
            var isInGiftList = false
            var index = 0
            productAddList.forEachIndexed { i, it ->
                if (it.productId == t.productId) {//包含则更新
                    it.fragQty = t.fragQty
                    it.price = t.price
                    it.orderQty = if (t.orderQty.isNullOrEmpty()) "" else t.orderQty
                    // An empty rate is stored as "100", meaning full original price.
                    it.priceRate = if (t.priceRate.isNullOrEmpty()) "100" else t.priceRate
                    index = i
                    isInGiftList = true
                }
            }
            if (!isInGiftList) {//列表中不存在
                if (!t.orderQty.isNullOrEmpty() && BigDecimal(t.orderQty).compareTo(BigDecimal(0)) != 0)//不是空且不等于0
                    productAddList.add(t)//新增
            } else {
                if (t.orderQty.isNullOrEmpty() || BigDecimal(t.orderQty).compareTo(BigDecimal(0)) == 0)
                    productAddList.removeAt(index)//删除
            }
        }
        updateBottomView()
    }

    /**
     * 更新底部商品种类和件数和总计金额
     */
    private fun updateBottomView() {
        // The footer is totalled over the shared list, not proList. Each entry must have a numeric
        // orderQty, which addProductRefreshView keeps true by removing empty ones.
        val list = arrayListOf<ProductBean>()
        if (isGift) list.addAll(giftAddList) else list.addAll(productAddList)
        var orderQty = BigDecimal("0")
        var price = BigDecimal("0.00")
        list.forEach {
            orderQty = orderQty.add(BigDecimal(it.orderQty))
            // Adds quantity × price for each entry. For example, 2 @ 3.50 plus 1 @ 10 shows
            // "2种，3件" and ￥17.00.
            price = price.add(BigDecimal(it.orderQty).multiply(BigDecimal(if (it.price.isNullOrEmpty()) "0" else it.price)))
        }
        if (list.size == 0) {
            findViewById<TextView>(R.id.product_kind).text = "0种，0件"
            findViewById<TextView>(R.id.total_amount).text = "￥0.00"
        } else {
            findViewById<TextView>(R.id.product_kind).text = list.size.toString() + "种，" + orderQty + "件"
            findViewById<TextView>(R.id.total_amount).text = "￥" + format.format(price)
        }
        // Gift mode hides the money total and shows only kinds and pieces.
        if (isGift) {
            findViewById<TextView>(R.id.total_amount_tv).visibility = View.GONE
            findViewById<TextView>(R.id.total_amount).visibility = View.GONE
        }
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "finish_all_bottom_view_refresh" -> {
                // Rebuilds proList from the shared list for the current mode, so rows changed
                // elsewhere, such as in the period dialog, show up here.
                proList.clear()
                if (isGift) proList.addAll(giftAddList) else proList.addAll(productAddList)
                findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                updateBottomView()
            }
            "finish_all_activity_add_refresh" -> {//确认按钮点击，完成赠品和商品的添加
                finish()
            }
        }
    }
}
