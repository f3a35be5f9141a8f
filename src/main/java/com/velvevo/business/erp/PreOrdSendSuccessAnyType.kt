/*
 * Gson type token for PageBean<PreOrdSendBean>, keeping the page element type at runtime.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class PreOrdSendSuccessAnyType internal constructor() : TypeToken<PageBean<PreOrdSendBean>>()
