package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

/**
 * Captures List<ProCategoryBean> at runtime for Gson list parsing.
 */
class ProductPresenterProCategory2SuccessArrayType1 : TypeToken<List<ProCategoryBean>>()
