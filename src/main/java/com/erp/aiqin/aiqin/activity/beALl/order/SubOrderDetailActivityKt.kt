@file:JvmName("SubOrderDetailActivityKt")

package com.erp.aiqin.aiqin.activity.beALl.order

import com.velvevo.business.erp.ProductBean

//选中商品的全部值
var SubOrderDetailProducts: ArrayList<ProductBean>  = ArrayList()//选中的商品
