/*
 * Declares a Room database, at schema version 2, whose only table is SHistoryTable, reached
 * through sHistoryDao.
 */
package com.erp.aiqin.aiqin.database.search

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
        entities = [
            SHistoryTable::class]
        , version = 2
        , exportSchema = false
)
abstract class CcbDatabase: RoomDatabase() {
    abstract fun sHistoryDao(): SHistoryDao
}
