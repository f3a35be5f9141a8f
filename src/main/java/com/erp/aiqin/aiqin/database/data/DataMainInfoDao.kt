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
     * Both clause constants are empty, so each of these queries reduces to SELECT * FROM dataAll
     * with no ORDER BY, and rows come back in whatever order SQLite returns.
     */
    @Query("SELECT * FROM $TABLE_NAME" +
            "$TABLE_SEARCH_HISTORY_DATE" +
            "$TABLE_ORDER_ASC_OR_DESC")
    fun queryForSort1Asc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME " +
            "$TABLE_SEARCH_HISTORY_DATE " +
            "$TABLE_ORDER_ASC_OR_DESC")
    fun queryForSort1Desc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME" +
            "$TABLE_SEARCH_HISTORY_DATE" +
            "$TABLE_ORDER_ASC_OR_DESC")
    fun queryForSort2Asc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME " +
            "$TABLE_SEARCH_HISTORY_DATE " +
            "$TABLE_ORDER_ASC_OR_DESC")
    fun queryForSort2Desc(): List<DataMainInfoTable>


    @Query("SELECT * FROM $TABLE_NAME" +
            "$TABLE_SEARCH_HISTORY_DATE" +
            "$TABLE_ORDER_ASC_OR_DESC")
    fun queryForSort3Asc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME " +
            "$TABLE_SEARCH_HISTORY_DATE " +
            "$TABLE_ORDER_ASC_OR_DESC")
    fun queryForSort3Desc(): List<DataMainInfoTable>


    @Query("SELECT * FROM $TABLE_NAME" +
            "$TABLE_SEARCH_HISTORY_DATE" +
            "$TABLE_ORDER_ASC_OR_DESC")
    fun queryForSort4Asc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME " +
            "$TABLE_SEARCH_HISTORY_DATE " +
            "$TABLE_ORDER_ASC_OR_DESC")
    fun queryForSort4Desc(): List<DataMainInfoTable>


    @Query("SELECT * FROM $TABLE_NAME" +
            "$TABLE_SEARCH_HISTORY_DATE" +
            "$TABLE_ORDER_ASC_OR_DESC")
    fun queryForSort5Asc(): List<DataMainInfoTable>

    @Query("SELECT * FROM $TABLE_NAME " +
            "$TABLE_SEARCH_HISTORY_DATE " +
            "$TABLE_ORDER_ASC_OR_DESC")
    fun queryForSort5Desc(): List<DataMainInfoTable>

    /**
     * Uses the default abort strategy, so inserting an id that already exists throws.
     */
    @Insert
    fun insert(mDataTable: DataMainInfoTable)

    /**
     * A row whose id already exists overwrites the stored one, and rows with id 0 get a new
     * generated id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<DataMainInfoTable>)

    @Update
    fun update(mDataTable: DataMainInfoTable)

    @Delete
    fun delete(mDataTable: DataMainInfoTable)

    /**
     * Rows are matched by primary key id, and ids not in the table are skipped.
     */
    @Delete
    fun deleteAll(list: List<DataMainInfoTable>)
}
