/*
 * Gson TypeToken for deserializing a nullable FlashSaleBean.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.FlashSaleBean
import com.google.gson.reflect.TypeToken

class PurchaseFlashSaleType : TypeToken<FlashSaleBean?>()
