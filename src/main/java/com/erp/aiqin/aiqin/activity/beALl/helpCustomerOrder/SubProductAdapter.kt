/*
 * Binds each ProductBean in the search list to a row: names, stock, prices, rate, quantity and
 * detail labels. It switches price and gift fields on or off by product type and gift mode. It
 * also attaches click handlers and text watchers that write edits back into the same ProductBean.
 * Each handler holds this adapter only to reach SubSearchProActivity, which does the amount,
 * selection-list and redraw work. Because rows are recycled, every bind resets visibility and
 * removes old watchers before setting text.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.content.Context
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
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import java.math.BigDecimal

/**
 * 助营下单商品列表
 */
class SubProductAdapter(var activity: SubSearchProActivity, context: Context, layoutId: Int, imageLoader: ImageLoader, dataArray: List<ProductBean>) : CommonAdapter<ProductBean>(context, layoutId, imageLoader, dataArray) {
    /**
     * Each call rebinds a possibly recycled holder, so watchers from its previous product are
     * removed first. Clearing each EditText's mListeners by reflection empties its TextWatcher
     * list. This keeps the setText calls below from firing old watchers into another product, and
     * it stops watchers from piling up. If the field is not an ArrayList, the cast yields null and
     * nothing is cleared.
     */
    override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
        val proFragQty = holder!!.getView<EditText>(com.erp.qiyu.saas.R.id.pro_fragqty)
        val proPrice = holder.getView<EditText>(com.erp.qiyu.saas.R.id.pro_price)
        val proRealPrice = holder.getView<TextView>(R.id.pro_real_price)
        val proRate = holder.getView<EditText>(R.id.pro_rate)
        val proAmount = holder.getView<TextView>(R.id.pro_amount)
        val maxSendQtyTv = holder.getView<TextView>(R.id.max_send_qty_tv)
        val maxSendAmountTv = holder.getView<TextView>(R.id.max_send_amount_tv)
        val checkMoreCl = holder.getView<ConstraintLayout>(R.id.check_more_cl)
        val productMoreCl = holder.getView<ConstraintLayout>(R.id.product_more_cl)
        val checkMoreTv = holder.getView<TextView>(R.id.check_more)
        val checkMoreIv = holder.getView<ImageView>(R.id.check_more_iv)
        (proFragQty.getFieldValue("mListeners") as? ArrayList<*>)?.clear()
        (proPrice.getFieldValue("mListeners") as? ArrayList<*>)?.clear()
        (proRate.getFieldValue("mListeners") as? ArrayList<*>)?.clear()
        holder.initImageData(com.erp.qiyu.saas.R.id.pro_image, t?.imgUrl)
        holder.setText(com.erp.qiyu.saas.R.id.pro_name, t!!.productName)
        holder.setText(com.erp.qiyu.saas.R.id.dist_inventory, t.distQty)
        holder.setText(com.erp.qiyu.saas.R.id.pro_fragqty, t.fragQty)
        holder.setText(com.erp.qiyu.saas.R.id.pro_price, t.price)
        holder.setText(R.id.pro_real_price, t.oriPrice)
        holder.setText(R.id.pro_rate, t.priceRate)
        // Zero, negative or empty quantities show a blank count, so a row shows a number only once
        // something is ordered.
        if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() > 0) {
            holder.setText(R.id.tv_num, t.orderQty.toString())
        } else {
            holder.setText(R.id.tv_num, "")
        }
        // Both branches set every toggled view, because a recycled row keeps whatever visibility
        // the last product left.
        if (t.productType == "2") {
            // A range replaces the original price only when minPeriodPrice is above zero and
            // differs from maxPeriodPrice by compareTo, so "5.0" and "5.00" count as equal. For
            // example, min 5.00 and max 8.00 show "5.00-8.00".
            if (!t.minPeriodPrice.isNullOrEmpty() && BigDecimal(t.minPeriodPrice) > BigDecimal.ZERO && BigDecimal(t.minPeriodPrice).compareTo(
                    BigDecimal(t.maxPeriodPrice)
                ) != 0
            ) {
                holder.setText(R.id.pro_real_price, "${t.minPeriodPrice}-${t.maxPeriodPrice}")
            }
            //周期商品价格不能编辑，要隐藏
            holder.setVisible(com.erp.qiyu.saas.R.id.pro_price_tv, false)
            holder.setVisible(com.erp.qiyu.saas.R.id.pro_price, false)
            holder.setVisible(R.id.pro_amount_tv, false)
            holder.setVisible(R.id.pro_amount, false)
            holder.setVisible(R.id.pro_rate, false)
            holder.setVisible(R.id.pro_rate_tv, false)
        } else {
            holder.setVisible(com.erp.qiyu.saas.R.id.pro_price_tv, true)
            holder.setVisible(com.erp.qiyu.saas.R.id.pro_price, true)
            holder.setVisible(R.id.pro_amount_tv, true)
            holder.setVisible(R.id.pro_amount, true)
            holder.setVisible(R.id.pro_rate, true)
            holder.setVisible(R.id.pro_rate_tv, true)
        }
        // Gift mode runs after the type check, so it hides the price fields for every product type
        // and also hides the original price.
        if (activity.isGift) {
            //赠品隐藏价格、金额、折扣率，显示赠品方案
            holder.setVisible(com.erp.qiyu.saas.R.id.pro_price_tv, false)
            holder.setVisible(com.erp.qiyu.saas.R.id.pro_price, false)
            holder.setVisible(R.id.pro_amount_tv, false)
            holder.setVisible(R.id.pro_amount, false)
            holder.setVisible(R.id.pro_real_price, false)
            holder.setVisible(R.id.pro_rate, false)
            holder.setVisible(R.id.pro_real_price_tv, false)
            holder.setVisible(R.id.pro_rate_tv, false)
            holder.setVisible(R.id.gift_description_cl, true)
            // A description shows only once a plan id is set. An empty id blanks the field even if
            // description has text.
            if (t.giftPlanId.isNullOrEmpty()) {
                holder.setText(R.id.gift_description, "")
            } else holder.setText(R.id.gift_description, if (t.description.isNullOrEmpty()) "" else t.description)
            holder.setOnClickListener(R.id.gift_description_cl, GiftDescriptionClick(this, t, holder))
        }
        //数量编辑
        holder.setOnClickListener(R.id.tv_num, OrderQtyClick(this, t, proAmount))
        holder.setOnClickListener(R.id.tv_add_click, AddQtyClick(this, t, proAmount))
        holder.setOnClickListener(R.id.tv_sub_click, SubQtyClick(this, t, proAmount))
        // Watchers are added only after the text is set, so binding does not count as an edit.
        // Each listener gets the views it updates directly.
        proFragQty.addTextChangedListener(DecimalInputTextWatcher(proFragQty, 3, 0, FragQtyChangedListener(this, t, proAmount, maxSendQtyTv, maxSendAmountTv, proFragQty)))
        proRate.addTextChangedListener(DecimalInputTextWatcher(proRate, 3, 2, RateChangedListener(this, t, proPrice, proAmount, maxSendQtyTv, maxSendAmountTv, proRate)))
        //商品单价
        proPrice.addTextChangedListener(
            DecimalInputTextWatcher(proPrice, 6, 2, PriceChangedListener(this, t, proRate, proAmount, maxSendQtyTv, maxSendAmountTv, proPrice))
        )
        holder.setText(com.erp.qiyu.saas.R.id.product_code, "编号：${t.productCode}")
        holder.setText(R.id.spec_tv, "规格：${t.spec}")
        holder.setText(R.id.unit_tv, "单位：${t.unit}")
        holder.setText(R.id.pack_tv, "包装：${t.pack}")
        holder.setText(R.id.period_tv, "生产期间：${if (t.periodKey.isNullOrEmpty()) "" else t.periodKey}")
        holder.setText(R.id.distDcName_tv, "配送中心：${t.distDCName}")
        // Sendable labels are recomputed on every bind from the product's current distQty,
        // orderQty and price.
        activity.updateSendAmount(maxSendQtyTv, maxSendAmountTv, t)
        holder.setText(R.id.tax_rate_tv, "税率：${t.taxRateName}")
        holder.setText(R.id.tax_rate_type_tv, "发票类别：${t.invoiceTypeName}")
        holder.setText(R.id.use_status_tv, "使用状态：${t.useStatusName}")
        //展开/收起更多信息
        if (t.isHavedClick) {
            productMoreCl.visibility = View.VISIBLE
            checkMoreTv.text = "收起"
            checkMoreIv.setImageResource(R.mipmap.arrow_close)
        } else {
            productMoreCl.visibility = View.GONE
            checkMoreTv.text = "展开"
            checkMoreIv.setImageResource(R.mipmap.arrow_open)
        }
        // The toggle listener is rebound on each bind so it points at this row's product.
        checkMoreCl.setOnClickListener(ProductMoreClick(this, t))
    }
}
