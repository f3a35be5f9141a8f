package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps the generic page type that erasure would drop.
 */
internal class ReturnOrderListTypeToken: TypeToken<PageBean<OrderReturnMinAppBean>>()
