/*
 * Names a second history table and its date column for SHistoryTable1's annotations.
 */
package com.erp.aiqin.aiqin.database.search

const val TABLE_SEARCH_HISTORY1 = "search_material_history"
const val TABLE_SEARCH_HISTORY_DATE1 = "date"
