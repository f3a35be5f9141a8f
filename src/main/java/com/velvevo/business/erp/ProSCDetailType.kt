/*
 * Gson type token for one product bean, for detail parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ProSCDetailType : TypeToken<ProductBean>()
