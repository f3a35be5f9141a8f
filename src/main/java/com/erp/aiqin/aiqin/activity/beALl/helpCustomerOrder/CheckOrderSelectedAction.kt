/*
 * Handles a choice on the activity two owners up (owner.owner). It asks the presenter to check the
 * order with the chosen id and the current form fields. Once the check succeeds, it runs
 * CheckOrderDoneAction with the same id to send the order.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.erp.aiqin.aiqin.R

class CheckOrderSelectedAction(val owner: FitRuleClickListener):(String,String,String) -> Unit {
    override fun invoke(id: String, deliveryFeeRuleDesc: String, deliveryFeeRatio: String) {
        // The text of other_order_code and option_name is read at this call, so edits made
        // afterwards are not part of this check.
        owner.owner.beAllPresenter.checkOrder("https://erp.shop.example/api/besapp/order/oc/dc/order/check", owner.owner.subCustomerId, owner.owner.categoryId, owner.owner.orderId,id, owner.owner.sendType, owner.owner.findViewById<VelveVoEditText>(
            R.id.other_order_code).editText.text.toString(),owner.owner.findViewById<TextView>(R.id.option_name).text.toString(), owner.owner.addressCustomerName ,owner.owner.receivePhone, owner.owner.idNo
                ,owner.owner.idNoCategoryId, owner.owner.idNoCategoryName, owner.owner.receiveName
                ,owner.owner.receiveAddressId, owner.owner.regionName
                ,owner.owner.mobilePhone, owner.owner.telephone, owner.owner.fullAddress) { CheckOrderDoneAction(this,id)() }
    }
}
