/*
 * Gson token whose type is List<SoSaleDetailBean>, generic argument kept for parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetSoSaleDetailListTypeToken :TypeToken<List<SoSaleDetailBean>>()
