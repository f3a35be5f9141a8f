/*
 * Handles a tap on the minus button of a cart product's deposit quantity. Products with manageType
 * 3, 5 or 7 only get an explanatory toast. For any other product, depositQty drops by one and is
 * not allowed below zero. The new value is copied into the product's params, and then the list and
 * promotions are refreshed.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.getProductParams
import java.math.BigDecimal

/**
 * 点击-号
 */
class DepositDecrementClickListener(val owner: PosCartProConvertOwner,val t: PosProduct) : View.OnClickListener {
    override fun onClick(it: View?) {
        if (t.manageType==3){
            if (t.uniqueCode.isNullOrEmpty()){
                showToast("管理唯一码的商品可以在数量录入框中直接修改寄存数量，或在添加商品时录入寄存数量")
            }else{
                showToast("请在添加“管理唯一码”商品时选择寄存")
            }
            return
        }
        if (t.manageType==5){
            showToast("管理批号的商品暂不支持寄存销售")
            return
        }
        if (t.manageType==7){
            showToast("管理唯一码和批号的商品暂不支持寄存销售")
            return
        }
        val posCashParams = t.getProductParams()
        // A missing value or a value of 1 or less becomes "0" instead of being reduced, so "0.5"
        // gives "0" rather than "-0.5", while "3" gives "2".
        if (t.depositQty.isNullOrEmpty()||BigDecimal(t.depositQty).compareTo(BigDecimal("1"))!=1){
            t.depositQty = "0"
        }else{
            t.depositQty = BigDecimal(t.depositQty).subtract(BigDecimal("1")).toString()
        }

        // The same value is written into the params object so that it matches the cart product
        // before promotions are rechecked.
        posCashParams.depositQty=t.depositQty
        owner.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        owner.activity.checkAllPromotionProduct()
    }
}
