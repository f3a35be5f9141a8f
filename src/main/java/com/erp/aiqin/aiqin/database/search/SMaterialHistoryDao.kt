/*
 * Room generates this interface's implementation, which reads and writes SHistoryTable1 rows in
 * the search_material_history table.
 */
package com.erp.aiqin.aiqin.database.search

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface SMaterialHistoryDao {
        @Insert
        fun insert(history: SHistoryTable1): Long

        /**
         * Oldest entries come first by date.
         */
        @Query("select * from $TABLE_SEARCH_HISTORY1 order by $TABLE_SEARCH_HISTORY_DATE1 ASC")
        fun getAll(): List<SHistoryTable1>

        /**
         * Rows are matched by primary key id.
         */
        @Delete
        fun deleteAll(historys: List<SHistoryTable1>)

        @Delete
        fun delete(history: SHistoryTable1)

        /**
         * Matches the row by id, so pass an entity read from getAll or given its inserted id.
         */
        @Update
        fun update(history: SHistoryTable1)
}
