package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONObject

/**
 * Parses an object response into a page of orders and passes it to onSuccess.
 */
class OrderListCallback(private val presenter: MinAppPresenter,
                        private val onSuccess: (PageBean<OrderMinAppBean>) -> Unit,
                        private val isShowDialog: Boolean,
                        isCancelable: Boolean,
                        activity: Activity?) : NetworkCallbackImpl(isCancelable, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val token = OrderListTypeToken()
        val type = token.type
        // The page wrapper and its OrderMinAppBean items are parsed together from one object.
        val entity: PageBean<OrderMinAppBean> = generateEntity(result.toString(), type)
        onSuccess(entity)
    }
}
