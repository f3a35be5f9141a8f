/*
 * Gson TypeToken holding PosDepositOrderSendBean as a reusable reflected Type.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosCashPresenterGetPosDepositListCallbackSuccessAnyBeanType : TypeToken<PosDepositOrderSendBean>()
