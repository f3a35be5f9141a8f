/*
 * Binds each PosProduct row in the gift-link list: image, spec, price, codes, name badge, colors
 * and a checkbox. It shares mutable state with the dialog through references: giftDiscountList
 * holds the chosen discount entries, isCanSelectCount holds how many rows may be chosen, and
 * posSelectAll is the select-all view that GiftConnectSelectAllClickListener also drives. Each
 * check change calls updateSelect first, then sets the product's isSelected, then refreshes
 * select-all. GiftConnectConfirmListener later copies giftDiscountList onto the cart.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.POSOrderDetailDiscountParams
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.ImageLoader
import com.erp.qiyu.saas.R
import kotlin.jvm.internal.Ref

/**
 * The Ref holders are read at click time, so values replaced elsewhere after construction are
 * still seen.
 */
class GiftConnectProductAdapter(
    private val activity: Activity,
    private val productId: String,
    private val giftDiscountList: Ref.ObjectRef<*>,
    private val  isCanSelectCount: Ref.IntRef,
    private val posSelectAll: VelveVoImageState,
    private val  posGiftConnecttList: Ref.ObjectRef<*>,
    context: Context, layoutId: Int, loader: ImageLoader, list: List<PosProduct>
) : CommonAdapter<PosProduct>(context, layoutId, loader, list) {
    override fun convert(holder: ViewHolder, t: PosProduct, position: Int) {
        val posSelect = holder.getView(R.id.pos_select) as VelveVoImageState
        val proName = holder.getView(R.id.pro_name) as TextView
        // The image path is built from productCode, with a fixed 220 by 220 resize suffix.
        holder.initImageData(R.id.pro_image, "https://product-images.example/${t.productCode}/1.jpg?x-oss-process=image/resize,h_220,w_220")
        holder.setText(R.id.product_pack_uint, "${t.spec}   ${t.unit}")
        holder.setText(R.id.original_price, "${t.salePrice}")
        holder.setText(R.id.price_rate, t.discountRate)
        holder.setText(R.id.product_code, t.productCode)
        holder.setText(R.id.product_barcode, t.barCode)
        // Only one name badge is drawn: giftType 1 wins over promotionFlag, and plain text is used
        // when neither applies.
        if (t.giftType == 1) {
            AddSpanStr(activity, proName, R.mipmap.pos_cart_gift, "", t.productName, "#e60012")
        } else if (t.promotionFlag) {
            AddSpanStr(
                activity,
                proName,
                R.mipmap.pos_cart_promotion,
                "",
                t.productName,
                "#333333"
            )
        } else {
            proName.setText(
                t.productName
            )
        }
        // For manageType 3, 5 or 7, the unique-code label and value show only when uniqueCode is
        // non-empty; every other type hides both. Each branch sets visibility explicitly because a
        // reused holder may still carry a previous row's state.
        if (t.manageType == 3 || t.manageType == 5 || t.manageType == 7) {
            if (t.uniqueCode.isNullOrEmpty()) {
                holder.setVisible(R.id.product_unicode_tv, false)
                holder.setVisible(R.id.product_unicode, false)
            } else {
                holder.setVisible(R.id.product_unicode_tv, true)
                holder.setVisible(R.id.product_unicode, true)
                holder.setText(R.id.product_unicode, t.uniqueCode)
            }
        } else {
            holder.setVisible(R.id.product_unicode_tv, false)
            holder.setVisible(R.id.product_unicode, false)
        }
        // The gift row whose productId matches the dialog's productId is drawn in customer_red.
        // Otherwise all twelve text views are reset to tv_text_3, so reused holders do not stay
        // red.
        if (t.giftType == 1 && t.productId == productId) {
            holder.setTextColorRes(R.id.pro_name, R.color.customer_red)
            holder.setTextColorRes(R.id.product_pack_uint, R.color.customer_red)
            holder.setTextColorRes(R.id.original_price, R.color.customer_red)
            holder.setTextColorRes(R.id.price_rate, R.color.customer_red)
            holder.setTextColorRes(R.id.product_code, R.color.customer_red)
            holder.setTextColorRes(R.id.product_barcode, R.color.customer_red)
            holder.setTextColorRes(R.id.product_unicode, R.color.customer_red)
            holder.setTextColorRes(R.id.original_price_tv, R.color.customer_red)
            holder.setTextColorRes(R.id.price_rate_tv, R.color.customer_red)
            holder.setTextColorRes(R.id.product_code_tv, R.color.customer_red)
            holder.setTextColorRes(R.id.product_barcode_tv, R.color.customer_red)
            holder.setTextColorRes(R.id.product_unicode_tv, R.color.customer_red)
        } else {
            holder.setTextColorRes(R.id.pro_name, R.color.tv_text_3)
            holder.setTextColorRes(R.id.product_pack_uint, R.color.tv_text_3)
            holder.setTextColorRes(R.id.original_price, R.color.tv_text_3)
            holder.setTextColorRes(R.id.price_rate, R.color.tv_text_3)
            holder.setTextColorRes(R.id.product_code, R.color.tv_text_3)
            holder.setTextColorRes(R.id.product_barcode, R.color.tv_text_3)
            holder.setTextColorRes(R.id.product_unicode, R.color.tv_text_3)
            holder.setTextColorRes(R.id.original_price_tv, R.color.tv_text_3)
            holder.setTextColorRes(R.id.price_rate_tv, R.color.tv_text_3)
            holder.setTextColorRes(R.id.product_code_tv, R.color.tv_text_3)
            holder.setTextColorRes(R.id.product_barcode_tv, R.color.tv_text_3)
            holder.setTextColorRes(R.id.product_unicode_tv, R.color.tv_text_3)
        }
        // The checkbox first shows the row's stored isSelected.
        posSelect.setCheck(t.isSelected)
        // 只有未参加促销的非赠品商品可以被选择
        if (t.promotionId.isNullOrEmpty() && t.giftType != 1) {
            // Selectable rows get a white background and a visible checkbox. Other rows are
            // grayed, and the checkbox is made INVISIBLE so its layout space stays.
            holder.setBackgroundRes(R.id.constraintlayout, R.color.white)
            posSelect.visibility = View.VISIBLE

            posSelect.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                override fun onCheckedChanged(check: Boolean) {
                    // updateSelect receives the new check value while t.isSelected still holds the
                    // old one.
                    updateSelect(t, check, giftDiscountList.element as ArrayList<POSOrderDetailDiscountParams>)
                    t.isSelected = check
                    // Select-all is shown checked exactly when the discount list size equals
                    // isCanSelectCount. For example, with 3 selectable rows, 3 entries gives true
                    // and 2 gives false.
                    updateSelectAllView(
                        isCanSelectCount.element == (giftDiscountList.element as ArrayList<POSOrderDetailDiscountParams>).size,
                        posSelectAll
                    )
                }
            })
            // Tapping anywhere on the row flips the checkbox, then repeats the same three steps,
            // reading the new state back from posSelect.
            holder.setOnClickListener(R.id.constraintlayout, View.OnClickListener {
                posSelect.setCheck(!posSelect.isIsCheck)
                updateSelect(t, posSelect.isIsCheck, giftDiscountList.element as ArrayList<POSOrderDetailDiscountParams>)
                t.isSelected = posSelect.isIsCheck
                updateSelectAllView(isCanSelectCount.element == (giftDiscountList.element as ArrayList<POSOrderDetailDiscountParams>).size, posSelectAll)
            })
        } else {
            // The row click listener is cleared so a reused holder does not keep a selectable
            // row's handler.
            holder.setBackgroundRes(R.id.constraintlayout, R.color.customer_gray_5)
            (holder.getView(R.id.constraintlayout) as View).setOnClickListener(null)
            posSelect.visibility = View.INVISIBLE
        }
    }

}
