/*
 * Gson token whose type describes a single PropertyBean, not a list.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetPropertyTypeToken :TypeToken<PropertyBean>()
