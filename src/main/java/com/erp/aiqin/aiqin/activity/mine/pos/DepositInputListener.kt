/*
 * Applies a typed deposit quantity for one cart line, reached through the owning
 * DepositQtyListener, to both the shown detail and its request parameters from getProductParams.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.pub.util.showToast
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.getProductParams
import com.erp.aiqin.aiqin.util.InputClickListener
import java.math.BigDecimal

class DepositInputListener(val owner:DepositQtyListener):InputClickListener{

    override fun onClick(num: String) {
        var paramsProBean = getProductParams(owner.bean.proBean)

        // A value above the ordered qty is capped to qty; for example, typing 5 with qty 3 stores
        // 3, shows a toast and redraws the list. Promotions are not rechecked in this branch.
        if (num.isNotEmpty() && BigDecimal(num).compareTo(BigDecimal(owner.bean.proBean.qty)) == 1){
            owner.bean.proBean.depositQty = owner.bean.proBean.qty
            paramsProBean.depositQty = owner.bean.proBean.qty
            showToast("寄存数量不能大于订货数量！")
            owner.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }else{
            // Empty input is stored as "0".
            if(num.isNullOrEmpty()){
                owner.bean.proBean.depositQty = "0"
            }else{
                owner.bean.proBean.depositQty = num
            }
            paramsProBean.depositQty = owner.bean.proBean.depositQty
            owner.activity.checkAllPromotionProduct()
        }
    }
}
