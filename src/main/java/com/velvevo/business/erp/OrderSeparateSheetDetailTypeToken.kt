/*
 * Subclassing TypeToken keeps the generic type List<CompleteBean> for Gson at runtime.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

internal class OrderSeparateSheetDetailTypeToken: TypeToken<List<CompleteBean>>()
