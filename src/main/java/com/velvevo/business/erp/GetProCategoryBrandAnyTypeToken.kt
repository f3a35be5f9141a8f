/*
 * Keeps List<BrandBean> as a runtime type for the brand array nested inside an object response.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetProCategoryBrandAnyTypeToken : TypeToken<List<BrandBean>>()
