/*
 * Room access to the sHistory table. It reads every row sorted ascending by data, and inserts,
 * updates or deletes rows by primary key.
 */
package com.erp.aiqin.aiqin.database.search

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface SHistoryDao {

    @Query("SELECT * FROM sHistory ORDER BY data")
    fun getAll(): List<SHistoryTable>

    @Insert
    fun insert(sHistoryTable: SHistoryTable): Long

    @Update
    fun update(sHistoryTable: SHistoryTable)

    @Delete
    fun delete(sHistoryTable: SHistoryTable)

    @Delete
    fun deleteAll(list: List<SHistoryTable>)
}
