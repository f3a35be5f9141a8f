package com.velvevo.business.erp

import java.io.Serializable

/**
 * 寄存单 (store-up) from the store-up list; handed to StoreUpUseActivity as a Serializable list
 * ("cartItems") or as the store-up search result. order_detail holds the store-up's order lines and
 * store_up_pr_dtos its products, as they come from the reply (null when the store-up has none); code is its 寄存单号.
 */
data class StoreUpDto(
    var order_detail: ArrayList<Any> = ArrayList(),
    var store_up_pr_dtos: ArrayList<Any>? = null,
    var code: String = ""
) : Serializable
