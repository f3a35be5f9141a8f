/*
 * Keeps List<ProCategoryBean> as a runtime type so category arrays can be parsed.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ProCategoryTypeToken : TypeToken<List<ProCategoryBean>>()
