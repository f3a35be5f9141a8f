/*
 * Captures List<PosDepositListDetail> so Gson parsing keeps the element type at runtime.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

open class DepositRefundDetailListTypeToken : TypeToken<List<PosDepositListDetail>>()
