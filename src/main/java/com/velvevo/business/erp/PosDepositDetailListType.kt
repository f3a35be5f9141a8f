/*
 * Gson TypeToken for List<PosDepositListDetail>, used to parse the details array.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosDepositDetailListType : TypeToken<List<PosDepositListDetail>>()
