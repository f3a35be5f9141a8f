/*
 * Callbacks a cart screen can receive from the cart network callbacks. Each method has an empty
 * default body, so an implementer overrides only what it needs.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView

/**
 * @desc 购物车的接口
 */
interface CartView : BaseView {
    fun loadCartKindNum() {}
    fun loadDeliveryListFail() {}
    fun loadDirectSendListFail() {}
    fun settleDeliveryCartSuccess(orderId: String) {}
    fun settleDirectCartSuccess(orderId: String, supplyOrderType: String) {}
    fun settleSpecialCartSuccess(orderId: String) {}
    fun loadSpecialCartListFail() {}
    fun loadSpecialCartListSuccess(specialSendBean: SpecialSendBean) {}
    fun deletProFail() {}
}
