package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

/**
 * 获取普通商品结算时失败的商品列表
 */
class SettleDeliveryDetailIdsTypeToken : TypeToken<List<String>>()
