/*
 * Pairs a packed quantity with a detail id, both as strings.
 */
package com.velvevo.business.erp

data class DcSubOrderDetailParamBean(var packedQty: String = "",
                                     var subOrderDetailId: String = "")
