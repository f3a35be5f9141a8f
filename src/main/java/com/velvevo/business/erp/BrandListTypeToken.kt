/*
 * Subclassing TypeToken keeps List<BrandBean> readable at runtime despite generic type erasure.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class BrandListTypeToken internal constructor() : TypeToken<List<BrandBean>>()
