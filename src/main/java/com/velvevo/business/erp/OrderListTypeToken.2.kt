package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

/**
 * Subclassed so Gson keeps the OrderMinAppBean item type inside PageBean.
 */
class OrderListTypeToken internal constructor() : TypeToken<PageBean<OrderMinAppBean>>()
