/*
 * Names the history table and its timestamp column for SHistoryTable's Room annotations.
 */
package com.erp.aiqin.aiqin.database.search

const val TABLE_SEARCH_HISTORY = "sHistory"
const val TABLE_SEARCH_HISTORY_DATE = "data"
