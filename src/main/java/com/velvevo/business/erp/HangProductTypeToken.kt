/*
 * Captures List<PosHangProductBean> for parsing hang order product lists.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

open class HangProductTypeToken : TypeToken<List<PosHangProductBean>>()
