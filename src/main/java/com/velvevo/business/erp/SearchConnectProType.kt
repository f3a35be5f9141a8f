/*
 * Gson type token for a list of search product beans.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class SearchConnectProType : TypeToken<List<SearchProductBean>>(){}
