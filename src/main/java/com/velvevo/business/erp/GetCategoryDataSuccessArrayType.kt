/*
 * Gson TypeToken subclass that keeps List<CategoryBean> with its element type at runtime.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

internal class GetCategoryDataSuccessArrayType : TypeToken<List<CategoryBean>>()
