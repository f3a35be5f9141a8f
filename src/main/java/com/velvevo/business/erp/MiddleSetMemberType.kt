/*
 * Gson TypeToken for List<PosProduct>, used to parse the posOrderDetail array.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class MiddleSetMemberType : TypeToken<List<PosProduct>>()
