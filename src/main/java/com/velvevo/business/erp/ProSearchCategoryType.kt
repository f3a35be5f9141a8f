/*
 * Gson type token for a list of category beans.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ProSearchCategoryType : TypeToken<List<CategoryBean>>(){}
