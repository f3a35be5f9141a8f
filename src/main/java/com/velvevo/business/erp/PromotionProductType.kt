/*
 * Captures the PosProduct type as a Gson TypeToken for parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PromotionProductType: TypeToken<PosProduct>()
