/*
 * Gson token whose type is List<SalerCommissionBean>, used for object responses.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetSalerCommissionListAnyTypeToken : TypeToken<List<SalerCommissionBean>>()
