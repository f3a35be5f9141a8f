/*
 * Gson type token for a single, non-paged ProductBean.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PreOrdProDetailSuccessAnyType internal constructor() : TypeToken<ProductBean>()
