/*
 * Gson TypeToken subclass giving generateEntity the SaleCurrentMonthBean target type.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

internal class GetCurrentMonthDataSuccessAnyType : TypeToken<SaleCurrentMonthBean>()
