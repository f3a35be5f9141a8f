/*
 * Gson token whose type is List<SalerCommissionBean>, used for array responses.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetSalerCommissionListArrayTypeToken : TypeToken<List<SalerCommissionBean>>()
