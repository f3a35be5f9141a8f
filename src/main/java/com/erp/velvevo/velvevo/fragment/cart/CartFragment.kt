package com.erp.velvevo.velvevo.fragment.cart

//刷新CartFragment
const val REFRESH_CART_FRAGMENT = "refresh_cart_fragment"
