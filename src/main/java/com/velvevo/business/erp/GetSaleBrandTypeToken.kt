/*
 * Gson token whose type is List<SaleBrandBean>, element type kept at runtime.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetSaleBrandTypeToken :TypeToken<List<SaleBrandBean>>()
