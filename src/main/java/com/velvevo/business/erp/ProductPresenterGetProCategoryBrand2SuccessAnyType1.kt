package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

/**
 * Element type for the "brand" array nested in an object response.
 */
class ProductPresenterGetProCategoryBrand2SuccessAnyType1 : TypeToken<List<BrandBean>>()
