/*
 * Captures the generic List<PosProduct> type, which erasure would otherwise lose at runtime.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PromotionProductListType: TypeToken<List<PosProduct>>()
