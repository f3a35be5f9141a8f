/*
 * Captures the PosOrderInfoBean type for parsing a single order info object.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

open class OrderAllReturnInfoTypeToken : TypeToken<PosOrderInfoBean>()
