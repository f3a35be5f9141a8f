/*
 * Supplies the PosOrderTotalSumBean type for parsing extra.totalSum in PosSaleOrderListCallback.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosSaleOrderListSumType: TypeToken<PosOrderTotalSumBean>()
