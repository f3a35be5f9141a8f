/*
 * Captures List<ProductBean> as a Gson TypeToken so the delivery list parses into typed elements.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class DeliveryListTypeToken : TypeToken<List<ProductBean>>()
