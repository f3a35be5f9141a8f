/*
 * Gson type token that keeps List<SaleHotBean> available for runtime parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class SoSaleHotListArrayType : TypeToken<List<SaleHotBean>>()
