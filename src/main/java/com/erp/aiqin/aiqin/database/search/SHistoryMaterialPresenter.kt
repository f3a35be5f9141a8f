/*
 * Keeps an in-memory copy of the material search history and writes each change through to the
 * material database. All database work runs on one single-thread executor, so adds and deletes
 * take effect in the order they are requested. Results reach the UI thread through
 * activity.runOnUiThread as list copies. Every task first calls initHistoryList, which loads rows
 * only while the cache is empty.
 */
package com.erp.aiqin.aiqin.database.search

import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.getCalendar

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SHistoryMaterialPresenter: BasePresenter2() {

    /**
     * Rows keep the order they were read in, and refreshed or newly added entries go to the end.
     */
    private val mHistoryList = ArrayList<SHistoryTable1>()

    private val mExecutorService: ExecutorService = Executors.newSingleThreadExecutor()


    fun loadHistory(loadCallback: (historyList: ArrayList<SHistoryTable1>) ->Unit) {

        // An empty cache sends the work to the executor, which loads the rows before calling back.
        // Otherwise the callback runs immediately on the calling thread with a copy.
        if (synchronized(mHistoryList) { mHistoryList.isEmpty() }) {
            mExecutorService.execute {
                initHistoryList()
                val loaded = synchronized(mHistoryList) { ArrayList(mHistoryList) }
                activity.runOnUiThread {
                    loadCallback(loaded)
                }
            }
        } else {
            loadCallback(synchronized(mHistoryList) { ArrayList(mHistoryList) })
        }
    }

    /**
     * Content already in the cache gets a new timestamp, moves to the end and is reported through
     * refreshCallback. New content becomes a new row, reported through addCallback.
     */
    fun addHistory(content: String, refreshCallback: (historyList: ArrayList<SHistoryTable1>) ->Unit, addCallback: (table: SHistoryTable1) ->Unit) {
        mExecutorService.execute {
            initHistoryList()

            for (i in 0 until mHistoryList.size) {
                if (mHistoryList[i].content == content) {
                    val table = mHistoryList[i]
                    table.data = getCalendar().time.time

                    getMaterialDatabase().sHistoryDao().update(table)

                    // move the refreshed entry to the end of the list
                    val refreshed = synchronized(mHistoryList) {
                        mHistoryList.remove(table)
                        mHistoryList.add(table)
                        ArrayList(mHistoryList)
                    }

                    activity.runOnUiThread {
                        refreshCallback(refreshed)
                    }
                    return@execute
                }
            }

            val table = SHistoryTable1(  content =  content, data = getCalendar().time.time)

            // The generated id is stored so that later update or delete calls can match this row.
            table.id = getMaterialDatabase().sHistoryDao().insert(table).toInt()

            synchronized(mHistoryList) { mHistoryList.add(table) }

            activity.runOnUiThread{
                addCallback(table)
            }
        }
    }

    fun deleteAll() {
        mExecutorService.execute {
            initHistoryList()
            getMaterialDatabase().sHistoryDao().deleteAll(mHistoryList)

            synchronized(mHistoryList) { mHistoryList.clear() }

        }
    }

    fun delete(sHistoryTable: SHistoryTable1, refreshCallback: (historyList: ArrayList<SHistoryTable1>) ->Unit) {
        mExecutorService.execute {
            initHistoryList()
            getMaterialDatabase().sHistoryDao().delete(sHistoryTable)

            val remaining = synchronized(mHistoryList) {
                mHistoryList.remove(sHistoryTable)
                ArrayList(mHistoryList)
            }

            activity.runOnUiThread {
                refreshCallback(remaining)
            }
        }
    }

    private fun initHistoryList() {
        if (mHistoryList.isEmpty()) {
            val all = getMaterialDatabase().sHistoryDao().getAll()
            synchronized(mHistoryList) { mHistoryList.addAll(all) }
        }
    }

    override fun releaseResource() {
        super.releaseResource()
        mExecutorService.shutdown()
    }
}
