package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps List<PosDepositListDetail> visible to Gson at runtime for element parsing.
 */
open class DepositReturnDetailListTypeToken : TypeToken<List<PosDepositListDetail>>()
