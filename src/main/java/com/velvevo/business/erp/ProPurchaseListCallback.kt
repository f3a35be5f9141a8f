/*
 * Parses the full reply object as one FlashSaleBean for proPurchaseListSuccess. On transport
 * failure it runs the base fail handling and then notifies the view through productListFailure.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject

class ProPurchaseListCallback(private val presenter: ProductPresenter,
                              private val isShowDialog: Boolean,
                              showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type:Type = object : TypeToken<FlashSaleBean>() {

        }.type
        presenter.mvpView.proPurchaseListSuccess(result.toString().generateEntity(type))
    }

    /**
     * The base fail runs first, then the view is told the list could not load.
     */
    override fun fail(t: Throwable?) {
        super.fail(t)
        presenter.mvpView.productListFailure()
    }
}
