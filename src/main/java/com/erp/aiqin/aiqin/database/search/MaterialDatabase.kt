/*
 * Defines the Room database whose DAO, SMaterialHistoryDao, backs the history list that
 * SHistoryMaterialPresenter loads and changes.
 */
package com.erp.aiqin.aiqin.database.search

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Holds SHistoryTable1 only, in the file material.
 */
@Database(
        entities = [
            SHistoryTable1::class]
        , version = 2
        , exportSchema = false
)
abstract class MaterialDatabase: RoomDatabase() {
    /**
     * Room generates this accessor's implementation when the database is built.
     */
    abstract fun sHistoryDao(): SMaterialHistoryDao
}
