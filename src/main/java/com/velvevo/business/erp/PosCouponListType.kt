/*
 * Gson TypeToken for List<CouponPosBean>, used to parse the dataList array.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosCouponListType : TypeToken<List<CouponPosBean>>()
