/*
 * Gson type token that keeps List<ProCategoryBean> available for runtime parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ProCategoryListType : TypeToken<List<ProCategoryBean>>()
