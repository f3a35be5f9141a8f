/*
 * Gson type token for a single, non-paged PreOrdDetailBean.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PreOrdDetailSuccessAnyType internal constructor() : TypeToken<PreOrdDetailBean>()
