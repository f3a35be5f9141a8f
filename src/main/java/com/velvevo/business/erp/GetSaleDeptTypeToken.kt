/*
 * Gson token whose type is List<SaleDeptBean>, survives type erasure at runtime.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetSaleDeptTypeToken :TypeToken<List<SaleDeptBean>>()
