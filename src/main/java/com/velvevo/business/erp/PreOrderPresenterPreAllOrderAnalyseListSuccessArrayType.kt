/*
 * Captures ArrayList<PreOrderDataBean> as a runtime Type so the element type survives erasure.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PreOrderPresenterPreAllOrderAnalyseListSuccessArrayType internal constructor() : TypeToken<ArrayList<PreOrderDataBean>>()
