/*
 * Keeps List<BrandBean> as a runtime type for a response that is itself a JSON array.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetProCategoryBrandArrayTypeToken : TypeToken<List<BrandBean>>()
