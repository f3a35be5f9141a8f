/*
 * Gson type token that keeps the generic PageBean<BizdeptBean> type for runtime parsing.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class SoSaleListEntityType : TypeToken<PageBean<BizdeptBean>>()
