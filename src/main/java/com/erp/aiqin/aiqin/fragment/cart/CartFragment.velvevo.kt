package com.erp.aiqin.aiqin.fragment.cart

//刷新CartFragment
const val REFRESH_CART_FRAGMENT = "refresh_cart_fragment"
