package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

/**
 *
 * Description:点击详情之后的集合
 */
class PosSettleListOnClickType: TypeToken<List<PosSettleInfoBean>>()
