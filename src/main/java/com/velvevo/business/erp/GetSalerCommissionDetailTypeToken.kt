/*
 * Gson token whose type is List<SalerCommissionBean>, argument preserved at runtime.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetSalerCommissionDetailTypeToken :TypeToken<List<SalerCommissionBean>>()
