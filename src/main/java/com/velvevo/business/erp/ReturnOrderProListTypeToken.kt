/*
 * Subclassing TypeToken keeps List<ProductBean> available to Gson at runtime.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

internal class ReturnOrderProListTypeToken: TypeToken<List<ProductBean>>()
