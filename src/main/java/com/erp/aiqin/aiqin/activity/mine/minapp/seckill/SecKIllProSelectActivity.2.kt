package com.erp.aiqin.aiqin.activity.mine.minapp.seckill

/**
 * Bundle key for the selected product list; sender and receiver must share it.
 */
const val  BUNDLE_SECKILL_SELECT_PRODUCT_LIST = "select_pro_list"//选中商品列表
