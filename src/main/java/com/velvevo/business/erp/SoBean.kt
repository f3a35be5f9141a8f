/*
 * Holds one record as a data class: code, id, name, three string values and three numeric sort
 * fields.
 */
package com.velvevo.business.erp

/**
 * Only the three Double sort fields can be reassigned after construction; every property defaults
 * to empty or 0.0.
 */
data class SoBean(
        val soCode: String = "",
        val soId: String = "",
        val no1: String = "",
        val no2: String = "",
        val no3: String = "",
        var valueSort1: Double = 0.0,
        var valueSort2: Double = 0.0,
        var valueSort3: Double = 0.0,
        val value1: String = "",
        val value2: String = "",
        val value3: String = "",
        val soName: String = ""
)
