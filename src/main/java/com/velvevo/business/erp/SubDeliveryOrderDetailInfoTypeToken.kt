/*
 * Holds SubOrderDeliveryDetailBean as the target type for Gson parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class SubDeliveryOrderDetailInfoTypeToken : TypeToken<SubOrderDeliveryDetailBean>()
