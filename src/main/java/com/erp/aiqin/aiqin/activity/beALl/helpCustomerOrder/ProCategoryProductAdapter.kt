/*
 * Binds each product row of a RecyclerView list. It fills the row's views from a ProductBean and
 * writes edits back into that bean and the owning ProCategoryActivity. The quantity, price and
 * rate fields each get a DecimalInputTextWatcher. Price and rate recompute one another, and after
 * each edit the activity's updateAmount, addProductRefreshView and updateSendAmount run in that
 * order. Two activity flags, isRateSettingText and isPriceSettingText, are shared by the price and
 * rate watchers so that a value one watcher writes is not handled again by the other. Product type
 * "2" and gift mode hide the price views, and the expand state is stored on the bean so it
 * survives rebinding.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.getFieldValue
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import com.erp.qiyu.saas.R
import com.erp.aiqin.aiqin.R as VelvevoR

import java.math.BigDecimal

/**
 * The activity is held as ProCategoryActivity, not a plain Context, because rows read its gift
 * state, flags and formatter and call its quantity and amount methods.
 */
class ProCategoryProductAdapter(private val activity: ProCategoryActivity, context: Context, layoutId : Int, imageLoader : ImageLoader, datas: List<ProductBean>?) : CommonAdapter<ProductBean>(context, layoutId, imageLoader, datas){
    override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {

        // The three editable fields are looked up once per bind, because the watchers below
        // capture them along with the amount and send-limit TextViews.
        val proFragQty = holder!!.getView<EditText>(R.id.pro_fragqty)
        val proPrice = holder.getView<EditText>(R.id.pro_price)
        val proRate = holder.getView<EditText>(VelvevoR.id.pro_rate)
        val proRealPrice = holder.getView<TextView>(VelvevoR.id.pro_real_price)
        val proAmount = holder.getView<TextView>(VelvevoR.id.pro_amount)
        val maxSendQtyTv = holder.getView<TextView>(VelvevoR.id.max_send_qty_tv)
        val maxSendAmountTv = holder.getView<TextView>(VelvevoR.id.max_send_amount_tv)
        val checkMoreCl = holder.getView<ConstraintLayout>(VelvevoR.id.check_more_cl)
        val productMoreCl = holder.getView<ConstraintLayout>(VelvevoR.id.product_more_cl)
        val checkMore = holder.getView<TextView>(VelvevoR.id.check_more)
        val checkMoreIv = holder.getView<ImageView>(VelvevoR.id.check_more_iv)

        (getFieldValue(proFragQty, "mListeners") as? ArrayList<*>)?.clear()
        (getFieldValue(proPrice, "mListeners") as? ArrayList<*>)?.clear()
        (getFieldValue(proRate, "mListeners") as? ArrayList<*>)?.clear()
        holder.initImageData(R.id.pro_image, t?.imgUrl)
        holder.setText(R.id.pro_name, t!!.productName)
        holder.setText(R.id.dist_inventory, t.distQty)
        holder.setText(R.id.pro_fragqty, t.fragQty)
        holder.setText(R.id.pro_price, t.price)
        holder.setText(VelvevoR.id.pro_real_price, t.oriPrice)
        holder.setText(VelvevoR.id.pro_rate, t.priceRate)
        val qty = t.orderQty
        // Only a positive order quantity is shown. For example, "0" or an empty value leaves the
        // count blank.
        if (!qty.isNullOrEmpty() && qty.toDouble() > 0) {
            holder.setText(VelvevoR.id.tv_num, t.orderQty.toString())
        }else{
            holder.setText(VelvevoR.id.tv_num, "")
        }
        //周期购特殊处理
        if(t.productType != null && t.productType == "2") {
            // compareTo == 1 means the minimum is strictly above zero. A range such as "5.00-8.00"
            // is shown only when the minimum and maximum differ. Otherwise oriPrice is shown.
            if(!t.minPeriodPrice.isNullOrEmpty() &&  BigDecimal(t.minPeriodPrice).compareTo(BigDecimal.ZERO) == 1 && BigDecimal(t.minPeriodPrice).compareTo(BigDecimal(t.maxPeriodPrice)) != 0){
                holder.setText(VelvevoR.id.pro_real_price, t.minPeriodPrice + "-" + t.maxPeriodPrice)
            } else {
                holder.setText(VelvevoR.id.pro_real_price, t.oriPrice)
            }
            //成交价、合同比例、合计金额
            holder.setVisible(R.id.pro_price_tv, false)
            holder.setVisible(R.id.pro_price, false)
            holder.setVisible(VelvevoR.id.pro_amount_tv, false)
            holder.setVisible(VelvevoR.id.pro_amount, false)
            holder.setVisible(VelvevoR.id.pro_rate, false)
            holder.setVisible(VelvevoR.id.pro_rate_tv, false)
        }else {
            //成交价、合同比例、合计金额
            holder.setVisible(R.id.pro_price_tv, true)
            holder.setVisible(R.id.pro_price, true)
            holder.setVisible(VelvevoR.id.pro_amount_tv, true)
            holder.setVisible(VelvevoR.id.pro_amount, true)
            holder.setVisible(VelvevoR.id.pro_rate, true)
            holder.setVisible(VelvevoR.id.pro_rate_tv, true)
        }

        //赠品显示不一样
        if(activity.isGift) {
            holder.setVisible(R.id.pro_price_tv, false)
            holder.setVisible(R.id.pro_price, false)
            holder.setVisible(VelvevoR.id.pro_amount_tv, false)
            holder.setVisible(VelvevoR.id.pro_amount, false)
            holder.setVisible(VelvevoR.id.pro_real_price, false)
            holder.setVisible(VelvevoR.id.pro_rate, false)
            holder.setVisible(VelvevoR.id.pro_real_price_tv, false)
            holder.setVisible(VelvevoR.id.pro_rate_tv, false)
            holder.setVisible(VelvevoR.id.gift_description_cl, true)
            // A description is shown only if a plan id is set. This way a bean that has text but
            // no plan shows as unselected.
            if(t.giftPlanId.isNullOrEmpty()){
                holder.setText(VelvevoR.id.gift_description, "")
            }else{
                holder.setText(VelvevoR.id.gift_description, if(t.description.isNullOrEmpty()) "" else t.description)
            }
            holder.setOnClickListener(VelvevoR.id.gift_description_cl){
                //赠品方案：从页面已加载的方案(giftMap)中选择
                if (activity.giftMap.size > 0) {
                    // The wheel lists giftMap values. The index it returns is mapped back through
                    // giftMap.toList(), and both iterate the same map in the same order, so index
                    // i gives the key and value of the i-th entry.
                    createWheelDialog(activity, activity.giftMap.values.toTypedArray(), OnWheelClickedListener { _, itemIndex ->
                        val item = activity.giftMap.toList()[itemIndex]
                        t.giftPlanId = item.first
                        t.description = item.second
                        holder.setText(VelvevoR.id.gift_description, item.second)
                        // The chosen plan id is also copied onto every giftAddList entry with the
                        // same productId, so entries already added carry the new plan.
                        for (data in giftAddList) {
                            if (t.productId == data.productId) {
                                data.giftPlanId = t.giftPlanId
                            }
                        }
                    }, activity.giftMap.values.indexOf(holder.getView<TextView>(VelvevoR.id.gift_description).text.toString()))
                }
            }
        }
        holder.setOnClickListener(VelvevoR.id.tv_num) {
            activity.showSelectDialog(t,proAmount)
        }
        holder.setOnClickListener(VelvevoR.id.tv_add_click) {//加
            activity.addProduct(t,proAmount)
        }
        holder.setOnClickListener(VelvevoR.id.tv_sub_click) {//减
            activity.subProduct(t,proAmount)
        }
        // Quantity allows 3 integer digits and no decimals. Each change stores the text and then
        // refreshes the amount, the list and the send limits.
        proFragQty.addTextChangedListener( DecimalInputTextWatcher(proFragQty, 3, 0, object : OnChangedListener {
            override fun onAfterChanged(editable: Editable) {
                t.fragQty = editable.toString()
                activity.updateAmount(t, proAmount)
                activity.addProductRefreshView(t)
                activity.updateSendAmount(maxSendQtyTv, maxSendAmountTv, t)
                proFragQty.setSelection(proFragQty.text.length)
            }
        }))
        proRate.addTextChangedListener(DecimalInputTextWatcher(proRate, 3, 2, object : OnChangedListener {
            override fun onAfterChanged(editable: Editable) {
                //如果是设置操作，取消本次文字监听
                if (activity.isRateSettingText) {
                    activity.isRateSettingText = false
                    return
                }
                // Text that does not parse, such as ".", is treated as empty.
                val priceRate = editable.toString().let { if (it.toBigDecimalOrNull() == null) "" else it }
                if (priceRate.isEmpty()) {
                    t.price = "0.00"
                } else {
                    val oriPrice = BigDecimal(t.oriPrice)
                    val rate = BigDecimal(priceRate)
                    // Price is oriPrice × rate / 100, rounded half-up to 2 places. For example,
                    // oriPrice 12.50 at rate 80 gives 10.00. An empty rate sets the price to 0.00.
                    t.price = activity.format.format(oriPrice.multiply(rate).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP))
                }
                // The flag is raised just before proPrice.setText, so the price watcher ignores
                // the change this watcher makes.
                activity.isPriceSettingText = true
                proPrice.setText(t.price)
                t.priceRate = priceRate
                activity.updateAmount(t, proAmount)
                activity.addProductRefreshView(t)
                activity.updateSendAmount(maxSendQtyTv, maxSendAmountTv, t)
                proRate.setSelection(proRate.text.length)
            }
        }))
        // Price allows 6 integer digits and 2 decimals.
        proPrice.addTextChangedListener(DecimalInputTextWatcher(proPrice, 6, 2, object : OnChangedListener {
            override fun onAfterChanged(editable: Editable) {
                //如果是设置操作，取消本次文字监听
                if (activity.isPriceSettingText) {
                    activity.isPriceSettingText = false
                    return
                }
                val price = editable.toString().let { if (it.toBigDecimalOrNull() == null) "" else it }
                // An empty or unparsable price clears the rate.
                if (price.isNullOrEmpty()) {
                    t.priceRate = ""
                } else if (BigDecimal(t.oriPrice).compareTo(BigDecimal.ZERO) != 0) {
                    val oriPrice = BigDecimal(t.oriPrice)
                    val cPrice = BigDecimal(price)
                    // Rate = price × 100 / oriPrice, rounded half-even to 2 places. For example,
                    // 10 against 12.50 gives 80.00. A zero oriPrice keeps the old rate.
                    t.priceRate = activity.format.format(cPrice.multiply(BigDecimal(100)).divide(oriPrice, 2, BigDecimal.ROUND_HALF_EVEN))
                }
                // The rate flag is set even when priceRate did not change. setText fires the rate
                // watcher either way, and the flag must absorb that callback.
                activity.isRateSettingText = true
                proRate.setText(t.priceRate)
                // The price is stored only after the rate has been written back, so the bean keeps
                // the raw typed text and not a formatted value.
                t.price = price
                activity.updateAmount(t, proAmount)
                activity.addProductRefreshView(t)
                activity.updateSendAmount(maxSendQtyTv, maxSendAmountTv, t)
                proPrice.setSelection(proPrice.text.length)
            }
        }))

        holder.setText(R.id.product_code, "编号：" + t.productCode)
        holder.setText(VelvevoR.id.spec_tv,"规格：" + t.spec)
        holder.setText(VelvevoR.id.unit_tv, "单位：" + t.unit)
        holder.setText(VelvevoR.id.pack_tv, "包装：" + t.pack)
        holder.setText(VelvevoR.id.period_tv, "生产期间：" + if(t.periodKey.isNullOrEmpty()) "" else t.periodKey )
        holder.setText(VelvevoR.id.distDcName_tv, "配送中心：" + t.distDCName)
        // The send limits are recalculated on every bind, not only on edits.
        activity.updateSendAmount(maxSendQtyTv, maxSendAmountTv, t)
        holder.setText(VelvevoR.id.tax_rate_tv, "税率：" + t.taxRateName)
        holder.setText(VelvevoR.id.tax_rate_type_tv, "发票类别：" + t.invoiceTypeName)
        holder.setText(VelvevoR.id.use_status_tv, "使用状态：" + t.useStatusName)

        // isHavedClick holds the expand state on the bean. Because of that, recycled rows show the
        // right state for their own product.
        if (t.isHavedClick) {
            productMoreCl.visibility = View.VISIBLE
            checkMore.setText("收起")
            checkMoreIv.setImageResource(VelvevoR.mipmap.arrow_close)
        } else {
            productMoreCl.visibility = View.GONE
            checkMore.setText("展开")
            checkMoreIv.setImageResource(VelvevoR.mipmap.arrow_open)
        }
        checkMoreCl.setOnClickListener {
            // The toggle only flips the flag. notifyDataSetChanged rebinds every row, and the
            // branch above then applies the new visibility, label and arrow.
            t.isHavedClick = !t.isHavedClick
            notifyDataSetChanged()
        }
    }
}
