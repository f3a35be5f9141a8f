package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.ProductBean
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for List<ProductBean>, keeping the element type available.
 */
class PeriodSubSeriesTypeToken : TypeToken<List<ProductBean>>()
