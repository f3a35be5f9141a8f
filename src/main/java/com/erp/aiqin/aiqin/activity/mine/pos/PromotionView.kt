/*
 * Shows one promotion's category name and name as a row, filling both text views once during
 * construction.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.velvevo.business.erp.PromotionVoListBean
import com.erp.aiqin.aiqin.R

class PromotionView(context: Context, var bean: PromotionVoListBean) : LinearLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pos_promotion_name_list, this)
    }
    val promotion_category_name = findViewById<TextView>(R.id.promotion_category_name)
    val promotion_name = findViewById<TextView>(R.id.promotion_name)
    /**
     * Runs after the lookups above, by declaration order, so both views exist. Reassigning bean
     * later does not update the text.
     */
    init {
        promotion_category_name.text = bean.promotionCategoryName
        promotion_name.text = bean.name

    }
}
