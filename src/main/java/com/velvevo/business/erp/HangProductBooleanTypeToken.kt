/*
 * Captures List<PosProduct> for parsing product lists after their flag conversion.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

open class HangProductBooleanTypeToken : TypeToken<List<PosProduct>>()
