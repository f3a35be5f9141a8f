/*
 * Gson token whose type is List<SaleReportBean>, element type kept at runtime.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetSnalyzeSaleListTypeToken :TypeToken<List<SaleReportBean>>()
