/*
 * Gson TypeToken for List<PosDepositListDetail>, the same type that PosDepositDetailListType
 * describes.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosDepositDetailList1Type : TypeToken<List<PosDepositListDetail>>()
