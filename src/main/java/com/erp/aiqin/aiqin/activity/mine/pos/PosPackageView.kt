/*
 * Builds the block for one package group on the cash screen. It inflates a title layout, labels
 * the group with its 1-based index and rule, then adds one product row per entry of
 * proBean.packProList into container. The group's type sets the row mode: type 0 rows take a typed
 * quantity and show an add-on price, and other types show a fixed, rounded quantity. Row edits are
 * written straight back into the product beans (promotionQty, uniqueCode), and typed quantities
 * also call refreshCallback so the owner can recalculate.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosPackageDetailBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.isDoubleClick
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.createPackageUniqueCodeDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

import java.math.BigDecimal
import java.util.LinkedHashMap

/**
 * 套餐商品
 */
class PosPackageView(context: Context?, var proBean: PosPackageDetailBean, var posCashPresenter: PosCashPresenter,
                     var position: Int, refreshCallback: () -> Unit = {}) : LinearLayout(context) {

    // Row views grouped by rule key (ruleIdPosition), in insertion order; init reuses the group
    // found under proBean.ruleIdPosition instead of inflating new rows.
    val posProDetailMap = LinkedHashMap<String, LinkedHashMap<String, View>>()

    // Parent of all product rows; it is assigned in init right after inflation, before any row is
    // added.
    var container: LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pos_package_title, this)
        container = findViewById<LinearLayout>(R.id.container)
        val packageTitle = findViewById<TextView>(R.id.package_title)
        val packageType = findViewById<TextView>(R.id.package_type)
        val addPriceOption = findViewById<TextView>(R.id.package_add_price_option)

        // The label is 1-based, so position 0 is shown as group 1.
        findViewById<TextView>(R.id.package_title_tv).text = "分组${position + 1}："

        packageTitle.text = proBean.name
        // Type 0 is a pick-some group: with totalNumber 5 and totalQty 2 the label reads "5选2".
        // Only this type shows the add-price hint.
        if (proBean.type == 0) {
            packageType.text = "${proBean.totalNumber}选${proBean.totalQty}"
            addPriceOption.visibility = View.VISIBLE
        } else {
            packageType.text = "固定数量"
            addPriceOption.visibility = View.GONE
        }
        // The dialog needs an Activity, so the cast fails on click if the view was built with a
        // non-Activity context.
        addPriceOption.setOnClickListener { createMsgDialog(context as Activity, "温馨提示", "当前商品在套餐活动中需要加钱换购", false) }

        // Starts the container empty, so rows are not duplicated with anything already in it.
        container.removeAllViews()
        if (posProDetailMap[proBean.ruleIdPosition] == null) {
            proBean.packProList.forEach { bean ->
                val view = LayoutInflater.from(context).inflate(R.layout.layout_pos_package_pro, null)
                val proImg = view.findViewById<ImageView>(R.id.pro_image)
                val proTitle = view.findViewById<TextView>(R.id.pro_name)
                val proCode = view.findViewById<TextView>(R.id.product_code)
                val barCode = view.findViewById<TextView>(R.id.product_barcode)
                val number = view.findViewById<TextView>(R.id.product_qty)
                val addPriceTitle = view.findViewById<TextView>(R.id.product_add_price_tv)
                val addPrice = view.findViewById<TextView>(R.id.product_add_price)
                val other = view.findViewById<EditText>(R.id.product_qty_et)
                val uniqueCode = view.findViewById<TextView>(R.id.product_unicode)
                val uniqueCodeTitle = view.findViewById<TextView>(R.id.product_unicode_tv)
                // PUBLIC_IMAGE_LOADER, context and bean are all asserted non-null here; the image
                // path is built from the product code.
                PUBLIC_IMAGE_LOADER!!.showImage(context!!, proImg, "https://product-images.example/${bean!!.productCode}/1.jpg?x-oss-process=image/resize,h_220,w_220")
                proCode.text = bean.productCode
                barCode.text = bean.barCode
                proTitle.text = bean.productName
                // Only products with manageType 3 or 7 show the unique-code title and field.
                if (bean.manageType == 3 || bean.manageType == 7) {
                    uniqueCodeTitle.visibility = View.VISIBLE
                    uniqueCode.visibility = View.VISIBLE
                } else {
                    uniqueCodeTitle.visibility = View.GONE
                    uniqueCode.visibility = View.GONE
                }
                uniqueCode.setOnClickListener {
                    if (!isDoubleClick()) {
                        // The dialog gets the whole product list along with this bean. On
                        // completion the label is refreshed from bean.uniqueCode, so it shows
                        // whatever the bean holds afterwards.
                        createPackageUniqueCodeDialog(context, bean, proBean.packProList, posCashPresenter) {
                            uniqueCode.text = bean.uniqueCode
                        }
                    }
                }
                if (proBean.type == 0) {
                    other.visibility = View.VISIBLE
                    addPriceTitle.visibility = View.VISIBLE
                    addPrice.visibility = View.VISIBLE
                    number.visibility = View.GONE
                    if (!bean.promotionPrice.isNullOrEmpty()) {
                        addPrice.text = bean.promotionPrice
                    }
                    // Each change accepted by the watcher stores the raw text, including an empty
                    // string, as promotionQty and then calls refreshCallback.
                    other.addTextChangedListener(DecimalInputTextWatcher(other, 7, 0, object : OnChangedListener {
                        override fun onAfterChanged(editable: Editable) {
                            bean.promotionQty = editable.toString()
                            refreshCallback()
                        }
                    }))
                } else {
                    other.visibility = View.GONE
                    addPriceTitle.visibility = View.GONE
                    addPrice.visibility = View.GONE
                    number.visibility = View.VISIBLE
                    // The quantity is rounded half up to a whole number: "2.5" shows 3 and "2.4"
                    // shows 2. A non-numeric string makes the BigDecimal constructor throw.
                    if (!bean.promotionQty.isNullOrEmpty()) {
                        number.text = BigDecimal(bean.promotionQty!!).setScale(0, BigDecimal.ROUND_HALF_UP).toString()
                    }
                }
                container.addView(view)
            }
        } else {
            val map = posProDetailMap[proBean.ruleIdPosition]!!
            // Each stored view is detached from its current parent first, because Android throws
            // if a view that still has a parent is added to another ViewGroup.
            map.values.forEach { v ->
                if (v.parent != null) {
                    (v.parent as ViewGroup).removeView(v)
                }
                container.addView(v)
            }
        }
    }

}
