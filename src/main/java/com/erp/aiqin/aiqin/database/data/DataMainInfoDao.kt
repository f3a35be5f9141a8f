/*
 * Room queries and writes for the table named by TABLE_NAME. Ten reads each return every row,
 * sorted by one of five column-name constants in either direction. Insert, update and delete work
 * on single rows or on lists. The ORDER BY text is built from those constants, so renaming a
 * column means changing the constant as well.
 */
package com.erp.aiqin.aiqin.database.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DataMainInfoDao {

    /**
     * Each pair orders the rows by its TABLE_SORT column, smallest first for Asc and largest
     * first for Desc.
     */
    @Query("SELECT * FROM $TABLE_NAME " +
            "ORDER BY $TABLE_SORT1 " +
            "ASC")
    /**
     * Rows that tie on the sort column come back in no set order.
     */
    fun queryForSort1Asc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME " +
            "ORDER BY $TABLE_SORT1 " +
            "DESC")
    fun queryForSort1Desc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME " +
            "ORDER BY $TABLE_SORT2 " +
            "ASC")
    fun queryForSort2Asc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME " +
            "ORDER BY $TABLE_SORT2 " +
            "DESC")
    fun queryForSort2Desc(): List<DataMainInfoTable>


    @Query("SELECT * FROM $TABLE_NAME " +
            "ORDER BY $TABLE_SORT3 " +
            "ASC")
    fun queryForSort3Asc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME " +
            "ORDER BY $TABLE_SORT3 " +
            "DESC")
    fun queryForSort3Desc(): List<DataMainInfoTable>


    @Query("SELECT * FROM $TABLE_NAME " +
            "ORDER BY $TABLE_SORT4 " +
            "ASC")
    fun queryForSort4Asc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME " +
            "ORDER BY $TABLE_SORT4 " +
            "DESC")
    fun queryForSort4Desc(): List<DataMainInfoTable>


    @Query("SELECT * FROM $TABLE_NAME " +
            "ORDER BY $TABLE_SORT5 " +
            "ASC")
    fun queryForSort5Asc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME " +
            "ORDER BY $TABLE_SORT5 " +
            "DESC")
    fun queryForSort5Desc(): List<DataMainInfoTable>

    /**
     * Uses Room's default ABORT strategy, so inserting a row whose id already exists throws.
     */
    @Insert
    fun insert(mDataTable: DataMainInfoTable)

    /**
     * REPLACE overwrites any stored row that has the same id, while rows left at id 0 get newly
     * generated ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<DataMainInfoTable>)

    /**
     * Matches the row on id, and an id not in the table changes nothing.
     */
    @Update
    fun update(mDataTable: DataMainInfoTable)

    @Delete
    fun delete(mDataTable: DataMainInfoTable)

    /**
     * Removes each listed row by its id and skips ids that are not stored.
     */
    @Delete
    fun deleteAll(list: List<DataMainInfoTable>)
}
