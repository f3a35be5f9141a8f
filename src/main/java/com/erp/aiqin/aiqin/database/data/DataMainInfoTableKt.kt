/*
 * Names the table and the five columns the DAO sorts on. Each column string must match a
 * DataMainInfoTable property exactly.
 */
@file:JvmName("DataMainInfoTableKt")

package com.erp.aiqin.aiqin.database.data

const val TABLE_NAME = "dataAll"

const val TABLE_SORT1 = "saleQty" //销量
const val TABLE_SORT2 = "taxAmount" //销售额
const val TABLE_SORT3 = "saleProportion" //销售占比
const val TABLE_SORT4 = "TaxGrossProfitAmount" //毛利额
const val TABLE_SORT5 = "grossProfitRate" //毛利率

const val TABLE_SEARCH_HISTORY_DATE = ""

const val TABLE_ORDER_ASC_OR_DESC = ""
