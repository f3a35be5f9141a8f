/*
 * Captures List<PosReturnSettleTypeBean> for parsing settle types delivered through an object
 * reply.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

open class DepositSettleTypeAnyTypeToken : TypeToken<List<PosReturnSettleTypeBean>>()
