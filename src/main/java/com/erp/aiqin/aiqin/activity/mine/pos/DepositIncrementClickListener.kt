/*
 * Handles a tap on the plus button of a cart product's deposit quantity. It uses the same
 * manageType 3, 5 and 7 rejections as the minus button. Otherwise it raises depositQty by one,
 * caps it at the ordered qty, syncs the value into the product params, and refreshes the list and
 * promotions.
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
 * 点击+号
 */
class DepositIncrementClickListener(val owner: PosCartProConvertOwner,val t: PosProduct) : View.OnClickListener {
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
        var depositNum:String ="1"
        // A missing value, zero or a negative value starts again at "1" rather than adding, so
        // "-2" gives "1" and "2" gives "3".
        if (t.depositQty.isNullOrEmpty()
                || BigDecimal(t.depositQty).compareTo(BigDecimal.ZERO)!=1){
            depositNum="1"
        }else{
            depositNum = BigDecimal(t.depositQty).add(BigDecimal("1")).toString()
        }
        val productParams = t.getProductParams()
        // The cap only applies when the value is strictly greater than qty. With qty "3" and
        // depositQty "3", depositNum is "4", so depositQty is set back to "3" and a toast is
        // shown. Reaching exactly "3" is accepted.
        if (depositNum.isNotEmpty()&&BigDecimal(depositNum).compareTo(BigDecimal(t.qty))==1){
            t.depositQty = t.qty
            showToast("寄存数量不能大于订货数量！")
        }else{
            t.depositQty=depositNum
        }
        productParams.depositQty=t.depositQty
        owner.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        owner.activity.checkAllPromotionProduct()
    }
}
