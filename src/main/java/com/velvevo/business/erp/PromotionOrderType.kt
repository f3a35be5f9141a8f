/*
 * Captures the PosOrderBean type as a Gson TypeToken for runtime parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PromotionOrderType: TypeToken<PosOrderBean>()
