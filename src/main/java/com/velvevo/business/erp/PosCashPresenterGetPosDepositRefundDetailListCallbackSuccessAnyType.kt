package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

/**
 *@Description : 定金中台:查询定金退款详情列表
 */
class PosCashPresenterGetPosDepositRefundDetailListCallbackSuccessAnyType : TypeToken<List<PosDepositListDetail>>()
