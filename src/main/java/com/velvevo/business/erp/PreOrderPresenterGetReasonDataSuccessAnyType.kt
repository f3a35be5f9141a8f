/*
 * Captures PageBean<PropertyBean> as a runtime Type for parsing, since generic arguments are
 * erased otherwise.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class PreOrderPresenterGetReasonDataSuccessAnyType internal constructor() : TypeToken<PageBean<PropertyBean>>()
