/*
 * Holds the same List<ProductBean> type as ProRecommendsDetailAnyTypeToken, under a separate name.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

internal class ProRecommendsDetailArrayTypeToken : TypeToken<List<ProductBean>>()
