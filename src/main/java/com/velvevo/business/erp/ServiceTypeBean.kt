/*
 * Holds one service type option with a fixed name and id, plus mutable delivery, selection and
 * text fields, all defaulting to empty or false.
 */
package com.velvevo.business.erp

data class ServiceTypeBean(
    val name: String = "",
    val id: String = "",
    var deliveryType: String = "",
    var isSelect: Boolean = false,
    var isUpdateDeliveryType: Boolean = false,
    var selectState: Boolean = false,
    var title: String = "",
    var desc: String = ""
)
