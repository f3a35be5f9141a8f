package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.ProductBean
import com.google.gson.reflect.TypeToken

/**
 * Gson type token capturing the single ProductBean type for parsing.
 */
class SeriesTypeToken : TypeToken<ProductBean>()
