package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

/**
 * 结算前检验普通商品类型
 */
class SettleDeliveryCheckDetailIdsTypeToken : TypeToken<List<String>>()
