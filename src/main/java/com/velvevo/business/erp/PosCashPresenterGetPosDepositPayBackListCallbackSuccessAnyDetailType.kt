/*
 * Gson TypeToken capturing List<PosDepositListDetail>, so its element type survives erasure.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosCashPresenterGetPosDepositPayBackListCallbackSuccessAnyDetailType : TypeToken<List<PosDepositListDetail>>()
