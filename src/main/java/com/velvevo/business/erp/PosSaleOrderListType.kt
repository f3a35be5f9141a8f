package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

/**
 *
 * Description:得到销售单的集合
 */
class PosSaleOrderListType: TypeToken<PageBean<PosSaleOrderListBean>>()
