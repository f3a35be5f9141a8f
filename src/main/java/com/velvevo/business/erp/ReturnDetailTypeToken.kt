/*
 * Subclassing TypeToken captures returnInfoBean as the Gson target type.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

internal class ReturnDetailTypeToken: TypeToken<returnInfoBean>()
