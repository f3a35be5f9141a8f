/*
 * Gson type token for a list of brand beans.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ProSearchBrandType : TypeToken<List<BrandBean>>(){}
