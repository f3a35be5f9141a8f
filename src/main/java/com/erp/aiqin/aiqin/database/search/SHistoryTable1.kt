package com.erp.aiqin.aiqin.database.search

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 建表
 * */
@Entity(tableName = TABLE_SEARCH_HISTORY1)
data class SHistoryTable1(@PrimaryKey(autoGenerate = true) var id: Int = 0, var content: String, @ColumnInfo(name = TABLE_SEARCH_HISTORY_DATE1) var data: Long)
