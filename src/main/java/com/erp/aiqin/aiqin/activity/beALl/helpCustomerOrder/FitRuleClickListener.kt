/*
 * On click, requests the sub-customer's fit rules for the owner's category, but only after the
 * owner confirms that products were added.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View

import com.velvevo.business.erp.BeAllPresenter

class FitRuleClickListener(val owner: HelpCustomerMainActivity) : View.OnClickListener {

    override fun onClick(v: View?) {

        if (owner.checkAddProduct()) {
            val callback = CheckOrderSelectedAction(this)
            // The lambda passes the presenter's three values unchanged to the callback built
            // above.
            owner.beAllPresenter.getSubFitRuleList("https://api.erp.example/api/besapp/order/oc/dc/fitrule", owner.subCustomerId, owner.categoryId) { first, second, third -> callback(first, second, third) }
        }
    }
}
