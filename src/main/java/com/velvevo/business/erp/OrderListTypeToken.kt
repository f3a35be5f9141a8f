/*
 * Holds the generic type PageBean<OrderListBean> so Gson keeps the element type.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class OrderListTypeToken : TypeToken<PageBean<OrderListBean>>()
