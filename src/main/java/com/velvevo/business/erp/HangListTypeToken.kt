/*
 * Captures List<PosHangBean> so hang list entries parse with their element type.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

open class HangListTypeToken : TypeToken<List<PosHangBean>>()
