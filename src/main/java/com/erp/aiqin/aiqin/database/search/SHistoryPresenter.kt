/*
 * Keeps an in-memory cache of search history rows that is loaded lazily from the sHistory table
 * through the DAO. All database work runs in order on one worker thread. Callers receive results
 * through activity.runOnUiThread, always as a copy of the list. Changes to the cache and copies of
 * it are made while holding the lock on the list itself.
 */
package com.erp.aiqin.aiqin.database.search

import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.getCalendar
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService

class SHistoryPresenter: BasePresenter2() {

    /**
     * 存储历史数据
     * */
    internal val mHistoryList: ArrayList<SHistoryTable> = ArrayList()

    /**
     * 单线程运行
     * */
    private val mExecutorService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * 获取历史记录列表
     * */
    fun loadHistory(loadCallback: (ArrayList<SHistoryTable>) -> Unit) {
        // If the cache already holds rows, the callback runs at once on the calling thread.
        // Otherwise the load is queued behind any pending adds or deletes.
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
     * 添加一条历史记录，判断是否存在，如果存在则更新，否则添加，并刷新View
     * */
    fun addHistory(content: String, refreshCallback: (ArrayList<SHistoryTable>) -> Unit, addCallback: (SHistoryTable) -> Unit) {
        mExecutorService.execute {
            initHistoryList()
            // A matching entry gets a new timestamp and is written back. It is then moved to the
            // end of the list, so [a, b, c] searched for a becomes [b, c, a].
            for (index in 0 until mHistoryList.size) {
                if (mHistoryList[index].content == content) {
                    mHistoryList[index].also {
                        it.data = getCalendar().time.time
                        getCcbDatabase().sHistoryDao().update(it)
                        val refreshed = synchronized(mHistoryList) {
                            mHistoryList.remove(it)
                            mHistoryList.add(it)
                            ArrayList(mHistoryList)
                        }
                        activity.runOnUiThread {
                            refreshCallback(refreshed)
                        }
                    }
                    // Returning after the first match keeps one row per content.
                    return@execute
                }
            }
            val table = SHistoryTable(0, content, getCalendar().time.time)
            // Storing Room's returned row id lets a later update or delete find this row.
            table.id = getCcbDatabase().sHistoryDao().insert(table).toInt()
            synchronized(mHistoryList) { mHistoryList.add(table) }
            activity.runOnUiThread {
                addCallback(table)
            }
        }
    }

    /**
     * 删除所有历史记录
     * */
    fun deleteAll() {
        mExecutorService.execute(object : Runnable {
            override fun run() {
                initHistoryList()
                getCcbDatabase().sHistoryDao().deleteAll(mHistoryList)
                // No callback follows, so the view is not refreshed by this call.
                synchronized(mHistoryList) { mHistoryList.clear() }
            }
        })
    }

    /**
     * 删除一条历史记录，并刷新View
     * */
    fun delete(sHistoryTable: SHistoryTable, refreshCallback: (ArrayList<SHistoryTable>) -> Unit) {
        mExecutorService.execute {
            initHistoryList()
            getCcbDatabase().sHistoryDao().delete(sHistoryTable)
            val remaining = synchronized(mHistoryList) {
                mHistoryList.remove(sHistoryTable)
                ArrayList(mHistoryList)
            }
            activity.runOnUiThread {
                refreshCallback(remaining)
            }
        }
    }

    /**
     * 列表为空时从数据库加载
     * */
    internal fun initHistoryList() {
        // When the table is empty, every call queries the database again.
        if (mHistoryList.isEmpty()) {
            val all = getCcbDatabase().sHistoryDao().getAll()
            synchronized(mHistoryList) { mHistoryList.addAll(all) }
        }
    }

    override fun releaseResource() {
        super.releaseResource()
        // Queued tasks still finish, but any add or delete call after this is rejected by the
        // executor.
        mExecutorService.shutdown()
    }

}
