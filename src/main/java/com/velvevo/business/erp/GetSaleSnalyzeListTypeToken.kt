/*
 * Gson token whose type is List<SaleReportBean>, generic element type kept.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetSaleSnalyzeListTypeToken :TypeToken<List<SaleReportBean>>()
