package com.erp.aiqin.aiqin.database.search

/**
 * Table name used by the SHistoryTable entity.
 */
const val TABLE_SEARCH_HISTORY = "search_history"
const val TABLE_SEARCH_HISTORY_DATE = "date"
