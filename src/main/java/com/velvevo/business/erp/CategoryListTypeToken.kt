/*
 * Subclassing TypeToken keeps List<CategoryBean> readable at runtime despite generic type erasure.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class CategoryListTypeToken internal constructor() : TypeToken<List<CategoryBean>>()
