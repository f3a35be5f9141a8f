/*
 * Gson TypeToken subclass that keeps List<DataStateBean> with its element type at runtime.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

internal class GetDataStateListSuccessArrayType : TypeToken<List<DataStateBean>>()
