/*
 * Holds a name, a code and an id, each defaulting to an empty string.
 */
package com.velvevo.business.erp

data class DeliveryTypeBean(
    val name : String = "",
    val code : String = "",
    val id : String = ""
)
