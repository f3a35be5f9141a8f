/*
 * Gson TypeToken subclass giving generateEntity the MinAppDataBean target type.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

internal class GetMinAppCurrentMonthDataSuccessAnyType : TypeToken<MinAppDataBean>()
