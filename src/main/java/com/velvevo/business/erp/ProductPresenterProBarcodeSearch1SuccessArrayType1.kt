package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

/**
 * Captures List<ProductBean> at runtime for Gson list parsing.
 */
class ProductPresenterProBarcodeSearch1SuccessArrayType1 : TypeToken<List<ProductBean>>()
