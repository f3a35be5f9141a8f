/*
 * Gson TypeToken holding the PosOrderTotalSumBean type for generic-aware parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosCashPresenterGetPosDepositOrderListCallbackSuccessAnySumType: TypeToken<PosOrderTotalSumBean>()
