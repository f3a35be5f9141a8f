package com.velvevo.business.erp

import java.io.Serializable

/**
 * 寄存单 (store-up) from the store-up list; handed to StoreUpUseActivity as a Serializable list
 * ("cartItems"). order_detail holds the store-up's order lines as they come from the reply.
 */
data class StoreUpDto(
    var order_detail: ArrayList<Any> = ArrayList()
) : Serializable
