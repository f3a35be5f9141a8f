/*
 * Named token holding the List<ProductBean> type for parsing product arrays.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

internal class ProRecommendsDetailAnyTypeToken : TypeToken<List<ProductBean>>()
