/*
 * Gson TypeToken capturing List<PosDepositListBean>, so its element type survives erasure.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosCashPresenterGetPosDepositListCallbackSuccessAnyType : TypeToken<List<PosDepositListBean>>()
