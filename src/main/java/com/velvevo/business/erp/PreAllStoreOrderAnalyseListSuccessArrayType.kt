/*
 * Gson type token that keeps the full ArrayList<PreOrderDataBean> type, element type included.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PreAllStoreOrderAnalyseListSuccessArrayType internal constructor() : TypeToken<ArrayList<PreOrderDataBean>>()
