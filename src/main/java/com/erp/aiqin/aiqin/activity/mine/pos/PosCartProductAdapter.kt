/*
 * Shows each PosProduct of the POS cart in a recycled row and connects the row's controls back to
 * PosCartActivity. A row with detail lines is shown as a group of ProPromotionView detail views
 * and PromotionView name tags. Both kinds of view are kept in maps that the activity owns, so
 * later binds move the same view objects between holders instead of building new ones. Any other
 * row is first reset to an editable default, then styled and partly locked using the product's
 * gift, code, deposit and price fields and the activity's flags. Text watchers and click handlers
 * are attached last, and each one receives the product together with a wrapper around the
 * activity.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.POSOrderDetailDiscountParams
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getFieldValue
import com.erp.aiqin.aiqin.util.AddSpanStr
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import com.erp.qiyu.saas.R
import java.math.BigDecimal

/**
 * Binds one cart row in one of two layouts: a promotion group when posOrderDetailVOList has
 * entries, otherwise a single product with editable rate, price and total.
 */
class PosCartProductAdapter(val cartActivity: PosCartActivity, context: Context, layoutId: Int, loader: ImageLoader?, list: List<PosProduct>) : CommonAdapter<PosProduct>(context, layoutId, loader, list) {
    /**
     * Runs on every bind of a recycled holder, so each branch must set every view state it depends
     * on. t is asserted non-null on first use, so a null item throws here.
     */
    override fun convert(holder: ViewHolder, t: PosProduct?, position: Int) {
        // Views are looked up from the holder on every bind. pro_cl holds the single-product
        // layout and cl_container holds the group layout, and each branch makes one of the two
        // visible and hides the other.
        val proCl: ConstraintLayout = holder.getView(R.id.pro_cl)
        val posSelect: VelveVoImageState = holder.getView(R.id.pos_select)
        val priceRate: EditText = holder.getView(R.id.price_rate)
        val currentPrice: EditText = holder.getView(R.id.current_price)
        val totalAmount: EditText = holder.getView(R.id.total_amount)
        val posUniqueCode: TextView = holder.getView(R.id.pos_unique_code)
        val tvNum: TextView = holder.getView(R.id.tv_num)
        val tvSubClick: TextView = holder.getView(R.id.tv_sub_click)
        val tvAddClick: TextView = holder.getView(R.id.tv_add_click)
        val posSubClick: TextView = holder.getView(R.id.pos_sub_click)
        val posAddClick: TextView = holder.getView(R.id.pos_add_click)
        val proName: TextView = holder.getView(R.id.pro_name)
        val clContainer = holder.getView<ConstraintLayout>(R.id.cl_container)
        val container = holder.getView<LinearLayout>(R.id.container)
        val promotionContainer = holder.getView<LinearLayout>(R.id.promotion_container)
        // The group layout is used only when the detail list exists and has at least one entry. A
        // null or empty list falls through to the single-product layout.
        if (t!!.posOrderDetailVOList != null && t.posOrderDetailVOList.size > 0) {
            clContainer.visibility = View.VISIBLE
            proCl.visibility = View.GONE
            // promotionVoList must be non-null here, because its size is read for this log and the
            // list is iterated below when no cached name views exist.
            LogUtil_d("posCartActivity", "==================t!!.promotionVoList:" + t.promotionVoList.size)
            // Clears whatever views an earlier bind of this holder added before the cached or new
            // views are placed.
            container.removeAllViews()
            promotionContainer.removeAllViews()
            when {
                // Promotion name views are built once per promotionId + productId +
                // promotionDisCountType and reused on later binds, so their state lasts across
                // scrolling.
                cartActivity.promotionNameMap[t.promotionId + t.productId + t.promotionDisCountType] == null -> {
                    // The linked map keeps insertion order, so later binds add the name views back
                    // in the order of promotionVoList.
                    val map = LinkedHashMap<String, PromotionView>()
                    // Each promotion gets one PromotionView, coloured by the activity and keyed by
                    // its id. If two ids are equal, the later view replaces the earlier one in the
                    // map, although both views were already added to the container on this first
                    // bind.
                    t.promotionVoList.forEachIndexed { _, it ->
                        run {
                            val areaItemView = PromotionView(cartActivity, it)
                            cartActivity.changePromotionNameColor(areaItemView, it)
                            promotionContainer.addView(areaItemView)
                            map[it.id] = areaItemView
                        }
                    }
                    // The map is stored only after every view has been built, so the cached branch
                    // finds the full set on later binds. The key is whatever promotionId +
                    // productId + promotionDisCountType evaluates to.
                    cartActivity.promotionNameMap[t.promotionId + t.productId + t.promotionDisCountType] = map
                }
                else -> cartActivity.promotionNameMap[t.promotionId + t.productId + t.promotionDisCountType]!!.values.forEachIndexed { _, it ->
                    run {
                        // A cached view may still sit in the container of another holder; a View
                        // can have only one parent, and addView throws if it already has one.
                        if (it.parent != null) {
                            (it.parent as ViewGroup).removeView(it)
                        }
                        // Adding the views back in the map's order restores the name tags in the
                        // order they were first built. Unlike the detail views below, their colour
                        // is not set again here.
                        promotionContainer.addView(it)
                    }
                }
            }
            when {
                // This cache key leaves out promotionDisCountType. Inside it, views are keyed by
                // their index in posOrderDetailVOList, so every detail line keeps its own view and
                // is re-added on later binds.
                cartActivity.promotionMap[t.promotionId + t.productId] == null -> {
                    val map = LinkedHashMap<String, ProPromotionView>()
                    t.posOrderDetailVOList.forEachIndexed { index, it ->
                        run {
                            // Each detail view is given the activity, its detail line, the shared
                            // image loader, the activity's recycler and the current value of
                            // isEdit. The cached branch below does not pass isEdit again.
                            val areaItemView = ProPromotionView(cartActivity, it, PUBLIC_IMAGE_LOADER, cartActivity.findViewById(R.id.recycler),cartActivity.isEdit)
                            // Colouring depends on both the adapter position and the index of the
                            // detail line, so the same detail view can be coloured differently
                            // once it is bound at another position.
                            cartActivity.changeViewColorForQty(areaItemView, position, index)
                            container.addView(areaItemView)
                            // Keys are the index as a string, such as "0", "1" and "2", so every
                            // detail line gets its own slot even when two lines hold equal data.
                            map["" + index] = areaItemView
                            LogUtil_d("posCartActivity", "==================t!!.promotionList:" + it.promotionList.toString())
                        }
                    }
                    // Once this map is stored, later binds take their views from it alone and do
                    // not read posOrderDetailVOList again.
                    cartActivity.promotionMap[t.promotionId + t.productId] = map
                }
                else -> {
                    cartActivity.promotionMap[t.promotionId + t.productId]!!.values.forEachIndexed { index, it ->
                        run {
                            if (it.parent != null) {
                                (it.parent as ViewGroup).removeView(it)
                            }
                            container.addView(it)
                            // Colours are worked out again on every rebind. The index follows the
                            // map's insertion order, which matches the order of
                            // posOrderDetailVOList on first build.
                            cartActivity.changeViewColorForQty(it, position, index)
                        }
                    }
                }
            }
        } else {
            // Group views added on an earlier bind stay attached inside the hidden cl_container.
            // They leave it only when another holder's cached branch removes them from their
            // parent.
            clContainer.visibility = View.GONE
            proCl.visibility = View.VISIBLE
            // Resets backgrounds, icons and enabled flags that later branches may change, so a
            // recycled holder does not keep another row's locked state.
            priceRate.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_ffffff)
            currentPrice.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_ffffff)
            totalAmount.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_ffffff)
            posUniqueCode.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_ffffff)
            // The icons are reset to their active forms. The deposit buttons switch to the default
            // icons later only for manageType 3, 5 and 7, and the quantity buttons only for items
            // entered by code or carrying a unique code.
            tvSubClick.setCompoundDrawablesWithIntrinsicBounds(cartActivity.resources.getDrawable(R.mipmap.sub_click_img), null, null, null)
            tvAddClick.setCompoundDrawablesWithIntrinsicBounds(null, null, cartActivity.resources.getDrawable(R.mipmap.add_click_img), null)
            posSubClick.setCompoundDrawablesWithIntrinsicBounds(cartActivity.resources.getDrawable(R.mipmap.pos_sub), null, null, null)
            posAddClick.setCompoundDrawablesWithIntrinsicBounds(null, null, cartActivity.resources.getDrawable(R.mipmap.pos_add), null)
            // These flags match the background reset. posUniqueCode is not reset here; it gets its
            // enabled state inside the manageType branch whenever it is shown.
            priceRate.isEnabled = true
            currentPrice.isEnabled = true
            totalAmount.isEnabled = true
            tvNum.isEnabled = true
            tvSubClick.isEnabled = true
            tvAddClick.isEnabled = true
            // The image address is built by inserting productCode into a fixed path that asks for
            // a 220 by 220 resize.
            holder.initImageData(R.id.pro_image, "https://images.example/" + t.productCode + "/1.jpg?x-oss-process=image/resize,h_220,w_220")
            holder.setText(R.id.dist_inventory, "库存：" + t.stockQty)
            // An empty qty would make BigDecimal throw. The "0" is also written back into the
            // product.
            if (t.qty.isNullOrEmpty()) t.qty = "0"
            // The quantity is formatted with the activity's format0, while rate, price and total
            // below use its format. t.qty must be numeric text by this point, or BigDecimal
            // throws.
            holder.setText(R.id.tv_num, cartActivity.format0.format(BigDecimal(t.qty)))
            holder.setText(R.id.original_price, t.salePrice.toString())
            holder.setText(R.id.pos_saler, if (t.saleEmpName.isNullOrEmpty()) "" else t.saleEmpName)
            // The check state comes from isSelected on every bind. The pos_select control is shown
            // only in edit mode, and pos_select_span takes its place otherwise.
            posSelect.setCheck(t.isSelected)
            if (cartActivity.isEdit) {
                holder.setVisible(R.id.pos_select, true)
                holder.setVisible(R.id.pos_select_span, false)
            } else {
                holder.setVisible(R.id.pos_select, false)
                holder.setVisible(R.id.pos_select_span, true)
            }
            holder.setText(R.id.tv_pos_num, t.depositQty.toString())
            // Both strings fall back to "0" for null or empty values so that the BigDecimal calls
            // below can parse them. qty was already defaulted above, so qtyStr equals t.qty.
            var depositQtyStr = if (t.depositQty.isNullOrEmpty()) "0" else t.depositQty
            var qtyStr = if (t.qty.isNullOrEmpty()) "0" else t.qty
            // For example, depositQty "2" and qty "5" show "(存2 发3)".
            holder.setText(R.id.deposit_content, "(存$depositQtyStr 发${BigDecimal(qtyStr).subtract(BigDecimal(depositQtyStr))})")
            // deposit is 0 only when the deposited quantity is strictly above zero, else 1.
            t.isDeposit = if (BigDecimal(depositQtyStr).compareTo(BigDecimal.ZERO) == 1) 0 else 1
            // The activity's deposit mode decides only whether pos_cart is shown. In both modes
            // the deposit note appears only when depositQtyStr is strictly above zero.
            if (cartActivity.isDeposit) {
                holder.setVisible(R.id.pos_cart, true)
                if (BigDecimal(depositQtyStr).compareTo(BigDecimal.ZERO) == 1) {
                    holder.setVisible(R.id.deposit_content, true)
                } else {
                    holder.setVisible(R.id.deposit_content, false)
                }
            } else {
                holder.setVisible(R.id.pos_cart, false)
                if (!depositQtyStr.isNullOrEmpty() && BigDecimal(depositQtyStr).compareTo(BigDecimal.ZERO) == 1) {
                    holder.setVisible(R.id.deposit_content, true)
                } else {
                    holder.setVisible(R.id.deposit_content, false)
                }
            }
            // The total-deposited note appears only for a non-empty value strictly above zero. For
            // example, "3" shows "(存3)", while "0" or "-1" hides it.
            if (t!!.totalDepositedQty!= null && !t!!.totalDepositedQty.isNullOrEmpty()) {
                if (BigDecimal(t!!.totalDepositedQty).compareTo(BigDecimal.ZERO) == 1) {
                    holder.setVisible(R.id.distqty_content, true)
                    holder.setText(R.id.distqty_content, "(存${t!!.totalDepositedQty})")
                } else {
                    holder.setVisible(R.id.distqty_content, false)
                }
            } else {
                holder.setVisible(R.id.distqty_content, false)
            }
            // Only enterSaleEmpType 1 shows the salesperson label and value; any other value hides
            // both.
            if (cartActivity.enterSaleEmpType == 1) {
                holder.setVisible(R.id.pos_saler_tv, true)
                holder.setVisible(R.id.pos_saler, true)
            } else {
                holder.setVisible(R.id.pos_saler_tv, false)
                holder.setVisible(R.id.pos_saler, false)
            }
            // manageType 3, 5 and 7 show the code field. Its label is 唯一码 for 3, 批号 for 5 and both
            // for 7.
            if (t.manageType == 3 || t.manageType == 5 || t.manageType == 7) {
                holder.setVisible(R.id.pos_unique_code_tv, true)
                holder.setVisible(R.id.pos_unique_code, true)
                holder.setText(R.id.pos_unique_code, t.uniqueCode.toString())
                // For these manageTypes the deposit buttons always show the default icons,
                // whatever the deposit quantity is.
                posSubClick.setCompoundDrawablesWithIntrinsicBounds(cartActivity.resources.getDrawable(R.mipmap.pos_sub_default), null, null, null)
                posAddClick.setCompoundDrawablesWithIntrinsicBounds(null, null, cartActivity.resources.getDrawable(R.mipmap.pos_add_default), null)
                // With no code entered and some quantity deposited, the code field cannot be
                // tapped.
                if (t.uniqueCode.isNullOrEmpty()) {
                    if (BigDecimal(depositQtyStr).compareTo(BigDecimal.ZERO) == 1) {
                        posUniqueCode.isEnabled = false
                        posUniqueCode.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_eeeeee)
                    } else {
                        posUniqueCode.isEnabled = true
                    }
                } else {
                    posUniqueCode.isEnabled = true
                }
                // The click handler is attached even when the field has just been disabled. A
                // disabled view does not perform clicks, so the handler takes effect only while
                // the field is enabled.
                holder.setOnClickListener(R.id.pos_unique_code, PosCartManageTypeClick(this, t))
                if (t.manageType == 3) {
                    holder.setText(R.id.pos_unique_code_tv, "唯一码：")
                } else if (t.manageType == 5) {
                    holder.setText(R.id.pos_unique_code_tv, "批号：")
                } else {
                    holder.setText(R.id.pos_unique_code_tv, "批号/唯一码：")
                }
            } else {
                holder.setVisible(R.id.pos_unique_code_tv, false)
                holder.setVisible(R.id.pos_unique_code, false)
            }
            //先删除部分监听
            getFieldValue(priceRate, "mListeners")?.apply {
                if (this is ArrayList<*>) this.clear()
            }
            getFieldValue(currentPrice, "mListeners")?.apply {
                if (this is ArrayList<*>) this.clear()
            }
            getFieldValue(totalAmount, "mListeners")?.apply {
                if (this is ArrayList<*>) this.clear()
            }
            // An empty value is shown as it is, because BigDecimal cannot parse it.
            if (t!!.discountRate.isNullOrEmpty()) {
                holder.setText(R.id.price_rate, t.discountRate)
            } else {
                // discountRate, price and amount must be numeric text whenever they are not empty,
                // since each is parsed by BigDecimal before it is formatted.
                holder.setText(R.id.price_rate, cartActivity.format.format(BigDecimal(t.discountRate)))
            }
            if (t!!.price.isNullOrEmpty()) {
                holder.setText(R.id.current_price, t.price)
            } else {
                holder.setText(R.id.current_price, cartActivity.format.format(BigDecimal(t.price)))
            }
            if (t!!.amount.isNullOrEmpty()) {
                holder.setText(R.id.total_amount, t.amount)
            } else {
                holder.setText(R.id.total_amount, cartActivity.format.format(BigDecimal(t.amount)))
            }
            //传唯一码的 数量不能进行点击
            if (t.isInputCode || !t.uniqueCode.isNullOrEmpty()) {
                // Only the quantity controls are locked here. Nothing later in this bind turns
                // them back on, which is why the reset block above re-enables them for the next
                // row.
                tvNum.isEnabled = false
                tvSubClick.isEnabled = false
                tvAddClick.isEnabled = false
                tvSubClick.setCompoundDrawablesWithIntrinsicBounds(cartActivity.resources.getDrawable(R.mipmap.pos_sub_default), null, null, null)
                tvAddClick.setCompoundDrawablesWithIntrinsicBounds(null, null, cartActivity.resources.getDrawable(R.mipmap.pos_add_default), null)
            }
            // Rate, price and total are locked for gifts, when the activity disallows discounts,
            // for code-entered items, and when salePrice is not above zero.
            if (t.giftType == 1 || !cartActivity.allowDiscount || t.isInputCode || BigDecimal(t.salePrice).compareTo(BigDecimal.ZERO) != 1) {
                // salePrice must parse as a number. A salePrice of 0 locks the three fields, while
                // 0.01 leaves them editable when no other condition applies.
                priceRate.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_eeeeee)
                currentPrice.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_eeeeee)
                totalAmount.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_eeeeee)
                priceRate.isEnabled = false
                currentPrice.isEnabled = false
                totalAmount.isEnabled = false
                LogUtil_d("PosCartActivity", "================postion:" + position + ";giftType" + t.giftType + ";allowDiscount:" + cartActivity.allowDiscount + ";isInputCode" + t.isInputCode + ";salePrice:" + t.salePrice)
            }
            // The linked-product line is shown only for gift rows whose giftDiscountList is
            // non-null and non-empty. Every other row hides both of its views.
            if (t.giftType == 1 && t.giftDiscountList != null && t.giftDiscountList.isNotEmpty()) {
                holder.setVisible(R.id.gift_connect_product_tv, true)
                holder.setVisible(R.id.gift_connect_product, true)
                var giftText = ""
                for (productVO: POSOrderDetailDiscountParams in t.giftDiscountList) {
                    // Codes are joined with three spaces, which also leaves three trailing spaces.
                    // posSettleListType 2 shows barcodes instead of product codes.
                    giftText += (if (cartActivity.posSettleListType == 2) productVO.barCode else productVO.productCode) + "   "
                }
                holder.setText(R.id.gift_connect_product, giftText)
            } else {
                holder.setVisible(R.id.gift_connect_product_tv, false)
                holder.setVisible(R.id.gift_connect_product, false)
            }
            // The product line uses the same code choice as the gift list: barCode when
            // posSettleListType is 2, and productCode otherwise.
            var productCodeBarCode = if (cartActivity.posSettleListType == 2) t.barCode else t.productCode
            // The name's handler is cleared first because only promotion rows set one. Without
            // this, a recycled holder would keep a former promotion row's handler and stay
            // clickable.
            proName.setOnClickListener(null)
            proName.isClickable = false
            // Gift takes precedence over promotion. A gift row that also has promotionFlag set
            // gets the gift icon and no click handler.
            if (t.giftType == 1) {
                AddSpanStr(cartActivity, proName, R.mipmap.pos_cart_gift, "", "$productCodeBarCode   ${t.productName}", "#333333")
            } else if (t.promotionFlag) {
                AddSpanStr(cartActivity, proName, R.mipmap.pos_cart_promotion, "", "$productCodeBarCode   ${t.productName}", "#333333")
                proName.setOnClickListener(PosProductPromotionClickListener(PosCartProductConverter(cartActivity), t))
            } else {
                proName.text = "$productCodeBarCode   ${t.productName}"
            }
            // Focus and text listeners are attached only after the fields are filled, so the
            // setText calls above do not trigger recalculation.
            priceRate.onFocusChangeListener = PosProductRateFocusListener(PosCartProductConverter(cartActivity), t)
            // Each focus listener gets a new PosCartProductConverter around the activity and the
            // product of this bind.
            currentPrice.onFocusChangeListener = PosProductPriceFocusListener(PosCartProductConverter(cartActivity), t)
            totalAmount.onFocusChangeListener = PosProductAmountFocusListener(PosCartProductConverter(cartActivity), t)
            /**
             * 折扣率
             */
            val priceRateListener = PosProductRateTextWatcher(PosCartProductConverter(cartActivity), t, priceRate, currentPrice, totalAmount)
            // Editing any one of rate, price or total gives its listener all three fields, so it
            // can update the other two.
            priceRate.addTextChangedListener(DecimalInputTextWatcher(priceRate, 3, 2, priceRateListener))
            /**
             * 单价
             */
            val currentPriceListener = PosProductPriceTextWatcher(PosCartProductConverter(cartActivity), t, priceRate, currentPrice, totalAmount)
            // Each field registers a DecimalInputTextWatcher that wraps its own listener. That
            // wrapper is the watcher stored on the field, so it is the one removed through
            // mListeners on the next bind.
            currentPrice.addTextChangedListener(DecimalInputTextWatcher(currentPrice, 6, 2, currentPriceListener))
            /**
             * 总价
             */
            val totalAmountListener = PosProductAmountTextWatcher(PosCartProductConverter(cartActivity), t, priceRate, currentPrice, totalAmount)
            totalAmount.addTextChangedListener(DecimalInputTextWatcher(totalAmount, 6, 2, totalAmountListener))
            /**
             * 勾选事件
             */
            posSelect.setListener(PosProductCheckedListener(PosCartProductConverter(cartActivity), t))
            // The quantity handlers take this adapter and the product, and only the decrease
            // handler also receives position.
            holder.setOnClickListener(R.id.tv_num, PosCartQtyInputListener(this, t))
            holder.setOnClickListener(R.id.tv_add_click, PosCartQtyIncreaseListener(this, t))
            holder.setOnClickListener(R.id.tv_sub_click, PosCartQtyDecreaseListener(this, t, position))
            // The deposit handlers and the row click take a PosCartProConvertOwner around the
            // activity, while the field listeners above take a PosCartProductConverter. Every bind
            // creates new wrappers of both kinds.
            holder.setOnClickListener(R.id.tv_pos_num, DepositInputClickListener(PosCartProConvertOwner(cartActivity), t))
            holder.setOnClickListener(R.id.pos_add_click, DepositIncrementClickListener(PosCartProConvertOwner(cartActivity), t))
            holder.setOnClickListener(R.id.pos_sub_click, DepositDecrementClickListener(PosCartProConvertOwner(cartActivity), t))
            // A click anywhere on pro_cl that no child view handles goes to the gift-connect
            // handler for this product.
            proCl.setOnClickListener(PosCartGiftConnectClickListener(PosCartProConvertOwner(cartActivity), t))
            // position is captured at bind time and stays correct only until the list changes
            // without this row being bound again.
            proCl.setOnLongClickListener(PosCartDeleteLongClick(this, position))
            // Like the delete handler, the salesperson handler keeps the position from bind time
            // rather than the product.
            holder.setOnClickListener(R.id.pos_saler, PosCartSalerClick(this, position))
        }
    }
}
