/*
 * Keeps List<ProCategoryBean> as a runtime type so a JSON array of categories can be parsed.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetCategoryTypeToken : TypeToken<List<ProCategoryBean>>()
