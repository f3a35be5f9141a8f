/*
 * Captures List<PosOrdrProductDetailBean> for parsing order product detail lists.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

open class OrderAllReturnListTypeToken : TypeToken<List<PosOrdrProductDetailBean>>()
