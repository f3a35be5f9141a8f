/*
 * Declares the Room database, at schema version 2, that stores DataMainInfoTable rows and supplies
 * their DAO.
 */
package com.erp.aiqin.aiqin.database.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        DataMainInfoTable::class]
    , version = 2
    , exportSchema = false
)
abstract class DataMainInfoBase: RoomDatabase() {
    abstract fun mDataDao(): DataMainInfoDao
}
