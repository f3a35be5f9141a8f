package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

/**
描述：返回商品选择pos结算列表
 */
class RefundSettleListTypeToken : TypeToken<List<PosSettleInfoBean>>() { }
