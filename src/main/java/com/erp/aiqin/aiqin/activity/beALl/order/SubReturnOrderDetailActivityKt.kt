/*
 * Holds the mutable product list shared across the return order detail screens.
 */
@file:JvmName("SubReturnOrderDetailActivityKt")

package com.erp.aiqin.aiqin.activity.beALl.order

import com.velvevo.business.erp.ProductBean

var SubReturnOrderDetailProducts: ArrayList<ProductBean> = ArrayList()
