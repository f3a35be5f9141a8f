/*
 * Shared bundle keys, type values and request codes; the two request codes are distinct so that
 * their results can be told apart.
 */
package com.erp.aiqin.aiqin.util

/**
 * 规格分类及套装集合页（TradeSuitActivity）的参数
 */
object Config {
    const val BUNDLE = "bundle"
    const val TYPE = "type"
    const val NORMAL = "normal"
    const val SPECS = "specs"
    const val WAREHOUSE = "warehouse"
    const val SUITID = "suitId"
    const val SUITREQUESTCODE = 0x301
    const val SPECSREQUESTCODE = 0x302
}
