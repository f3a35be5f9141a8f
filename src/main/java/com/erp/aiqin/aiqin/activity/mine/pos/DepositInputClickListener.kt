/*
 * Opens a number dialog for typing a cart product's deposit quantity, after the same manageType 3,
 * 5 and 7 rejections as the plus and minus buttons. When the dialog is confirmed, the typed value
 * is checked against the ordered qty and then written both to the product and to its params
 * object.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.getProductParams
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createInputContentDialog
import java.math.BigDecimal

/**
 * 点击数量弹出框
 */
class DepositInputClickListener(val owner: PosCartProConvertOwner,val t: PosProduct) : View.OnClickListener {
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
        // The dialog is pre-filled with the current deposit quantity, or left blank when there is
        // none.
        createInputContentDialog(activity = owner.activity, input = if (t.depositQty.isNullOrEmpty()) "" else t.depositQty,
            confirm = object : InputClickListener {
            override fun onClick(num: String) {
                val productParams = t.getProductParams()
                // A value above qty is clamped to qty, with a toast and a list refresh. This
                // branch returns before checkAllPromotionProduct runs. A value equal to qty, such
                // as "5" with qty "5", is not clamped.
                if (num.isNotEmpty()&&BigDecimal(num).compareTo(BigDecimal(t.qty))==1){
                    t.depositQty = t.qty
                    productParams.depositQty=t.qty
                    showToast("寄存数量不能大于订货数量！")
                    owner.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                    return
                }
                 // An empty confirmation is stored as "0". Any other value within qty, such as "2"
                 // with qty "5", is stored exactly as typed.
                 t.depositQty = if (num.isEmpty()) "0" else num
                 productParams.depositQty = t.depositQty
                owner.activity.checkAllPromotionProduct()
            }

        })
    }
}
