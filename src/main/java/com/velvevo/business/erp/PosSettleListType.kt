package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

/**
 *
 * Description:得到结算的详情
 */
class PosSettleListType: TypeToken<List<PosSettleInfoBean>>()
