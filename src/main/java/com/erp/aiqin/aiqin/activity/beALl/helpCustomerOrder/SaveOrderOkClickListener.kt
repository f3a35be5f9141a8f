/*
 * Saves the order the same way as SaveOrderClickListener, with create or update chosen by whether
 * orderId is null or empty. On success it runs OrderOkAction, which calls orderOk on the activity
 * instead of clearing the views.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.erp.aiqin.aiqin.R

class SaveOrderOkClickListener (val owner: HelpCustomerMainActivity): View.OnClickListener {

    override fun onClick(v: View) {
        if(owner.checkAddProduct()) {
            // For example, an orderId of "" posts to create, while a non-empty orderId posts to
            // update and sends that id.
            val path = if (owner.orderId.isNullOrEmpty()) "https://erp.shop.example/api/besapp/order/oc/dc/order/create" else "https://erp.shop.example/api/besapp/order/oc/dc/order/update"
            owner.beAllPresenter.saveOrder(path, owner.subCustomerId, owner.categoryId, owner.orderId, owner.sendType, owner.findViewById<VelveVoEditText>(
                R.id.other_order_code).editText.text.toString(), owner.findViewById<TextView>(R.id.option_name).text.toString(), owner.addressCustomerName, owner.receivePhone, owner.idNo
                    , owner.idNoCategoryId, owner.idNoCategoryName, owner.receiveName
                    , owner.receiveAddressId, owner.regionName
                    , owner.mobilePhone, owner.telephone, owner.fullAddress) { OrderOkAction(this)() }
        }
    }
}
