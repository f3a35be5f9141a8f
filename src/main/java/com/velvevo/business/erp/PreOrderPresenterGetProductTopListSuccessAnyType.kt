/*
 * Captures PageBean<ProductBean> as a runtime Type so the element type survives erasure.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class PreOrderPresenterGetProductTopListSuccessAnyType internal constructor() : TypeToken<PageBean<ProductBean>>()
