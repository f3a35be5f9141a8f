/*
 * Handles the confirmed value from the promotion row's quantity dialog. A non-empty, non-zero
 * number is written to both the bean and its product params. Deposit quantity is then adjusted,
 * and the amounts are recomputed before the cart's promotions are re-checked. Empty or zero input
 * only shows a toast.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.getProductParams
import com.erp.aiqin.aiqin.util.InputClickListener
import java.math.BigDecimal

class ChangeViewColorForQty9Input(private val parent: ProPromotionQtyInputClickListener) : InputClickListener {
    override fun onClick(num: String) {
        // Emptiness is tested first, so BigDecimal is never built from "". Input "0" or "0.00"
        // compares equal to zero and is rejected.
        if (num.isNotEmpty() && BigDecimal(num).compareTo(BigDecimal.ZERO) != 0) {
            val product = getProductParams(parent.bean.proBean)
            parent.bean.proBean.qty = num
            product.qty = num
            if (parent.bean.proBean.qty.isNullOrEmpty() ) {
                parent.bean.proBean.depositQty = "0"
                product.depositQty = "0"
            } else if (parent.bean.proBean.depositQty.isNullOrEmpty() || parent.bean.proBean.qty?.let { it1 -> BigDecimal(it1).compareTo(BigDecimal(parent.bean.proBean.depositQty)) } == -1) {
                parent.bean.proBean.depositQty = "0"
                product.depositQty = "0"
            }
            // 3 = product managed by unique code
            if (parent.bean.proBean.manageType == 3) {
                parent.bean.proBean.depositQty = parent.bean.proBean.qty
                product.depositQty = parent.bean.proBean.qty
            }
            // Computes qty × price, then passes it through the activity's formatter. Example: qty
            // "3", price "2.5" gives 7.5 before formatting.
            parent.bean.proBean.amount = parent.activity.format.format(BigDecimal(parent.bean.proBean.qty).multiply(BigDecimal(parent.bean.proBean.price))).toString()
            parent.bean.proBean.promotionAmount = parent.activity.format.format(BigDecimal(parent.bean.proBean.qty).multiply(BigDecimal(parent.bean.proBean.promotionPrice))).toString()
            parent.bean.proBean.isCurrent = true
            product.amount = parent.bean.proBean.amount
            product.isCurrent = parent.bean.proBean.isCurrent
            parent.activity.checkAllPromotionProduct()

        } else {
            if (num.isEmpty()) {
                showToast("销售数量不能为空!")
            } else {
                showToast("录入的销售数量必须大于0！")
            }
        }
    }
}
