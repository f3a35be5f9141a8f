/*
 * Runs after the order check succeeds and sends the order on the activity reached through
 * owner.owner.owner. When that activity has a non-empty orderId, it calls sendOrder with the
 * orderId. Otherwise it calls directSendOrder, which takes no orderId. Both calls read the same
 * form fields and views at the moment of invocation. On success, each hands control to a finished
 * action that calls orderOk on the activity.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.erp.aiqin.aiqin.R

class CheckOrderDoneAction(val owner: CheckOrderSelectedAction,val id:String) : () -> Unit {
    override fun invoke() {
        // A null or empty orderId both take the else branch.
        if(!owner.owner.owner.orderId.isNullOrEmpty()){
            // id is the value CheckOrderSelectedAction received and passed on, given in the slot
            // right after orderId.
            owner.owner.owner.beAllPresenter.sendOrder("https://erp.shop.example/api/besapp/order/oc/dc/order/send", owner.owner.owner.subCustomerId, owner.owner.owner.categoryId, owner.owner.owner.orderId,id, owner.owner.owner.sendType, owner.owner.owner.findViewById<VelveVoEditText>(
                R.id.other_order_code).editText.text.toString(),owner.owner.owner.findViewById<TextView>(R.id.option_name).text.toString(), owner.owner.owner.addressCustomerName ,owner.owner.owner.receivePhone, owner.owner.owner.idNo
                    , owner.owner.owner.idNoCategoryId, owner.owner.owner.idNoCategoryName, owner.owner.owner.receiveName
                    , owner.owner.owner.receiveAddressId, owner.owner.owner.regionName
                    , owner.owner.owner.mobilePhone, owner.owner.owner.telephone, owner.owner.owner.fullAddress) { SendOrderFinishedAction(this)() }
        }else{
            owner.owner.owner.beAllPresenter.directSendOrder("https://erp.shop.example/api/besapp/order/oc/dc/order/redirectsend", owner.owner.owner.subCustomerId, owner.owner.owner.categoryId,id, owner.owner.owner.sendType, owner.owner.owner.findViewById<VelveVoEditText>(
                R.id.other_order_code).editText.text.toString(),owner.owner.owner.findViewById<TextView>(R.id.option_name).text.toString(), owner.owner.owner.addressCustomerName ,owner.owner.owner.receivePhone, owner.owner.owner.idNo
                    , owner.owner.owner.idNoCategoryId, owner.owner.owner.idNoCategoryName, owner.owner.owner.receiveName
                    , owner.owner.owner.receiveAddressId, owner.owner.owner.regionName
                    , owner.owner.owner.mobilePhone, owner.owner.owner.telephone, owner.owner.owner.fullAddress) { DirectSendFinishedAction(this)() }
        }
    }
}
