/*
 * Captures PageBean<PropertyBean> as a runtime Type, which a plain class literal cannot express
 * after erasure.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class PreOrderPresenterGetBandDataSuccessAnyType internal constructor() : TypeToken<PageBean<PropertyBean>>()
