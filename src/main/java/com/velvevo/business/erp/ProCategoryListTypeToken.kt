/*
 * Holds List<ProCategoryBean> as a full generic type for Gson parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ProCategoryListTypeToken : TypeToken<List<ProCategoryBean>>()
