/*
 * Gson token whose type is List<SaleDateMonthBean>, generic argument kept for parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetSaleDateAndMonthTypeToken :TypeToken<List<SaleDateMonthBean>>()
