package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View

import com.velvevo.business.erp.BeAllPresenter

internal class FitRuleClickListener(private val activity: HelpCustomerMainActivity) : View.OnClickListener {

    override fun onClick(v: View?) {

        // Fit rules are requested only when checkAddProduct() returns true; otherwise the click
        // does nothing.
        if (activity.checkAddProduct()) {
            val callback = FitRuleCallback(this)
            activity.beAllPresenter.getSubFitRuleList("https://api.erp.example/api/besapp/order/oc/dc/fitrule", activity.subCustomerId, activity.categoryId) { first, second, third -> callback(first, second, third) }
        }
    }
}
