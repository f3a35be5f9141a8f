/*
 * Gson type token for a list of product beans.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ProSaleRecommendListType : TypeToken<List<ProductBean>>(){}
