/*
 * Builds one cart row for a POS product. The constructor inflates the cart item layout into this
 * LinearLayout, then looks up each child widget into a property. It keeps the product and an edit
 * flag but fills no widget itself, so whoever creates it must populate prices, quantities,
 * inventory and unique-code fields.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

//购物车列表View

class ProPromotionView(
    context: Context,
    var proBean: PosProduct,
    loader: ImageLoader,
    recycler: VelveVoRecyclerView,
    var isEdit: Boolean
) : LinearLayout(context) {
    init {
        // Passing this as the root attaches the layout's children under this view. This init must
        // stay above the lookups below: Kotlin runs initializers in declaration order, and a
        // lookup before inflation finds nothing.
        LayoutInflater.from(context).inflate(R.layout.recycler_item_pos_cart, this)
    }

    /**
     * Ids come from both the com.erp.qiyu.saas R class and this module's R. Each must exist in
     * recycler_item_pos_cart, or findViewById yields null and the failure only shows when the
     * property is used.
     */
    var view = findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.pro_cl)
    var pro_image = findViewById<ImageView>(com.erp.qiyu.saas.R.id.pro_image)
    var imageState = findViewById<VelveVoImageState>(com.erp.qiyu.saas.R.id.pos_select)
    var pos_select_span = findViewById<TextView>(R.id.pos_select_span)
    var pos_saler_tv = findViewById<TextView>(R.id.pos_saler_tv)
    var pos_saler = findViewById<TextView>(R.id.pos_saler)
    val price_rate = findViewById<EditText>(R.id.price_rate)
    val current_price = findViewById<EditText>(R.id.current_price)
    val total_amount = findViewById<EditText>(com.erp.qiyu.saas.R.id.total_amount)
    val tv_num = findViewById<TextView>(R.id.tv_num)
    val dist_inventory = findViewById<TextView>(com.erp.qiyu.saas.R.id.dist_inventory)
    val original_price = findViewById<TextView>(R.id.original_price) // 原价
    val tv_sub_click = findViewById<TextView>(R.id.tv_sub_click)
    val tv_add_click = findViewById<TextView>(R.id.tv_add_click)
    val tv_pos_num = findViewById<TextView>(R.id.tv_pos_num)
    val pos_add_click = findViewById<TextView>(R.id.pos_add_click)
    val pos_sub_click = findViewById<TextView>(R.id.pos_sub_click)
    val pro_name = findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_name)
    val pos_cart = findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.pos_cart) // 整个商品布局
    val deposit_content = findViewById<TextView>(R.id.deposit_content) // 押金布局
    val distqty_content = findViewById<TextView>(R.id.distqty_content)
    val pos_unique_code_tv = findViewById<TextView>(R.id.pos_unique_code_tv) // 唯一码
    val pos_unique_code = findViewById<TextView>(R.id.pos_unique_code) // 唯一码

}
