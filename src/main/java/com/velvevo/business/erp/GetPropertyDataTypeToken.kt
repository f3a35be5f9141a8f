/*
 * Gson token whose type is List<PropertyBean>, generic argument kept despite erasure.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetPropertyDataTypeToken :TypeToken<List<PropertyBean>>()
