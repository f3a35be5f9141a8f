package com.erp.aiqin.aiqin.activity.mine

//充值订单类型
const val BUNDLE_RECHARGE_ORDER_TYPE = "order_type"

//关闭页面通知
const val NOTIFY_REBACK_ORDER_FINISH = "reback_order_finish"

//商品退货单列表  跳转
const val NOTIFY_REBACK_ORDER_LIST = "reback_order_list"
