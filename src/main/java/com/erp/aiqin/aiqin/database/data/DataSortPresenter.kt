/*
 * Keeps a cached list of sales rows, saves them to a local database table, and reads them back
 * sorted by one of five columns, converting between the string-based SoSaleDetailBean and the
 * numeric DataMainInfoTable row. Every database step is queued on one single-thread executor, so
 * jobs run one after another in the order they were submitted, and results reach callers through
 * activity.runOnUiThread. dataList is the shared state: addAll fills it from beans, each sort
 * query replaces it with database rows, and parseData turns its current contents back into beans.
 */
package com.erp.aiqin.aiqin.database.data

import com.velvevo.business.erp.SoSaleDetailBean
import com.velvevo.pub.BasePresenter2
import java.text.DecimalFormat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DataSortPresenter : BasePresenter2() {

    /**
     * Written and cleared on the executor thread; loadHistory and delete pass this same list
     * instance to their callbacks, not a copy.
     */
    internal val dataList = ArrayList<DataMainInfoTable>()
    /**
     * A single worker thread, so an addAll followed by a sort query always finishes the save
     * before the read starts.
     */
    private val mExecutorService: ExecutorService = Executors.newSingleThreadExecutor()
    var df: DecimalFormat = DecimalFormat("0.00")

    /**
     * When rows are already cached the callback runs at once on the calling thread; otherwise it
     * is posted from the executor, so it runs only after every job queued earlier has finished.
     */
    fun loadHistory(loadCallback: (ArrayList<DataMainInfoTable>) -> Unit) {
        if (dataList.isEmpty()) {
            //查询需要耗时，开线程进行
            mExecutorService.execute {
                //开新线程，避免阻碍主线程

                //查询数据
                initHistoryList()
                //查询完成之后，调用回调接口并通知主线程
                activity.runOnUiThread { loadCallback(dataList) }
            }
        } else {
            loadCallback(dataList)
        }
    }

    /**
     * Replaces the stored rows with the given beans and gives no callback, so callers rely on the
     * executor's ordering to read the new data afterwards.
     */
    fun addAll(list: ArrayList<SoSaleDetailBean> = ArrayList()) {
        //保存是耗时操作，开线程进行
        mExecutorService.execute {
            //开新线程，避免阻碍主线程
            //保存数据
            if (dataList.isNotEmpty()) {
                // The rows to delete come from a fresh database query rather than from dataList,
                // so stored rows that dataList does not hold are removed too; this only happens
                // when dataList is non-empty.
                getDataMainInfoBase().mDataDao().deleteAll(ArrayList(getDataMainInfoBase().mDataDao().queryForSort1Desc()))
                dataList.clear()
            }
            if (list.isNotEmpty())
                for (bean in list) {
                    //去掉百分号，空值或"-"按0解析，防止解析失败
                    fun String?.replacePercent(): String? = if (!this.isNullOrEmpty() && this.contains("%")) this.replace("%", "") else this

                    bean.saleProportion = bean.saleProportion.replacePercent()!!
                    bean.grossProfitRate = bean.grossProfitRate.replacePercent()!!

                    dataList.add(DataMainInfoTable(
                            0,
                            if (bean.saleQty.isNullOrEmpty() || bean.saleQty == "-") 0 else bean.saleQty.toInt(),
                            if (bean.taxAmount.isNullOrEmpty() || bean.taxAmount == "-") 0.00 else bean.taxAmount.toDouble(),
                            if (bean.saleProportion.isNullOrEmpty() || bean.saleProportion == "-") 0.00 else bean.saleProportion.toDouble(),
                            if (bean.TaxGrossProfitAmount.isNullOrEmpty() || bean.TaxGrossProfitAmount == "-") 0.00 else bean.TaxGrossProfitAmount.toDouble(),
                            if (bean.grossProfitRate.isNullOrEmpty() || bean.grossProfitRate == "-") 0.00 else bean.grossProfitRate.toDouble(),
                            bean.code,
                            bean.name
                    ))
                }
            // With an empty input list nothing is inserted, so the call only clears the table
            // (when rows were cached).
            if (dataList.isNotEmpty()) {
                getDataMainInfoBase().mDataDao().insertAll(dataList)
            }
        }
    }

    //从大到小排序查询
    fun queryForSort1Desc(loadCallback: (ArrayList<SoSaleDetailBean>) -> Unit) {
        // All ten sort queries follow this pattern: dataList is replaced with the rows in the
        // DAO's order, converted by parseData on the worker thread, and only the converted list is
        // handed to the UI thread.
        mExecutorService.execute {
            // Clearing first keeps dataList equal to exactly what the last query returned, which
            // later delete and deleteAll calls act on.
            dataList.clear()
            dataList.addAll(getDataMainInfoBase().mDataDao().queryForSort1Desc())
            // result is a new list of new beans built before posting, so the callback does not see
            // later changes to dataList.
            val result = parseData()
            activity.runOnUiThread {
                //查询完成之后，调用回调接口并通知主线程
                loadCallback(result)
            }
        }
    }

    //从小到大排序查询
    fun queryForSort1Asc(loadCallback: (ArrayList<SoSaleDetailBean>) -> Unit) {
        mExecutorService.execute {
            dataList.clear()
            dataList.addAll(getDataMainInfoBase().mDataDao().queryForSort1Asc())
            val result = parseData()
            activity.runOnUiThread {
                //查询完成之后，调用回调接口并通知主线程
                loadCallback(result)
            }
        }
    }

    //从大到小排序查询
    fun queryForSort2Desc(loadCallback: (ArrayList<SoSaleDetailBean>) -> Unit) {
        mExecutorService.execute {
            dataList.clear()
            dataList.addAll(getDataMainInfoBase().mDataDao().queryForSort2Desc())
            val result = parseData()
            activity.runOnUiThread {
                //查询完成之后，调用回调接口并通知主线程
                loadCallback(result)
            }
        }
    }

    //从小到大排序查询
    fun queryForSort2Asc(loadCallback: (ArrayList<SoSaleDetailBean>) -> Unit) {
        mExecutorService.execute {
            dataList.clear()
            dataList.addAll(getDataMainInfoBase().mDataDao().queryForSort2Asc())
            val result = parseData()
            activity.runOnUiThread {
                //查询完成之后，调用回调接口并通知主线程
                loadCallback(result)
            }
        }
    }

    //从大到小排序查询
    fun queryForSort3Desc(loadCallback: (ArrayList<SoSaleDetailBean>) -> Unit) {
        mExecutorService.execute {
            dataList.clear()
            dataList.addAll(getDataMainInfoBase().mDataDao().queryForSort3Desc())
            val result = parseData()
            activity.runOnUiThread {
                //查询完成之后，调用回调接口并通知主线程
                loadCallback(result)
            }
        }
    }

    //从小到大排序查询
    fun queryForSort3Asc(loadCallback: (ArrayList<SoSaleDetailBean>) -> Unit) {
        mExecutorService.execute {
            dataList.clear()
            dataList.addAll(getDataMainInfoBase().mDataDao().queryForSort3Asc())
            val result = parseData()
            activity.runOnUiThread {
                //查询完成之后，调用回调接口并通知主线程
                loadCallback(result)
            }
        }
    }

    //从大到小排序查询
    fun queryForSort4Desc(loadCallback: (ArrayList<SoSaleDetailBean>) -> Unit) {
        mExecutorService.execute {
            dataList.clear()
            dataList.addAll(getDataMainInfoBase().mDataDao().queryForSort4Desc())
            val result = parseData()
            activity.runOnUiThread {
                //查询完成之后，调用回调接口并通知主线程
                loadCallback(result)
            }
        }
    }

    //从小到大排序查询
    fun queryForSort4Asc(loadCallback: (ArrayList<SoSaleDetailBean>) -> Unit) {
        mExecutorService.execute {
            dataList.clear()
            dataList.addAll(getDataMainInfoBase().mDataDao().queryForSort4Asc())
            val result = parseData()
            activity.runOnUiThread {
                //查询完成之后，调用回调接口并通知主线程
                loadCallback(result)
            }
        }
    }

    //从大到小排序查询
    fun queryForSort5Desc(loadCallback: (ArrayList<SoSaleDetailBean>) -> Unit) {
        mExecutorService.execute {
            dataList.clear()
            dataList.addAll(getDataMainInfoBase().mDataDao().queryForSort5Desc())
            val result = parseData()
            activity.runOnUiThread {
                //查询完成之后，调用回调接口并通知主线程
                loadCallback(result)
            }
        }
    }

    //从小到大排序查询
    fun queryForSort5Asc(loadCallback: (ArrayList<SoSaleDetailBean>) -> Unit) {
        mExecutorService.execute {
            dataList.clear()
            dataList.addAll(getDataMainInfoBase().mDataDao().queryForSort5Asc())
            val result = parseData()
            activity.runOnUiThread {
                //查询完成之后，调用回调接口并通知主线程
                loadCallback(result)
            }
        }
    }

    /**
     * Numbers are written back with Kotlin's toString, so 0.0 comes out as "0.0" and 35 as "35",
     * and no percent sign is restored; the fourth constructor argument is always false.
     */
    internal fun parseData(): ArrayList<SoSaleDetailBean> {
        val list = ArrayList<SoSaleDetailBean>()
        for (table in dataList) {
            // list1 holds the five numeric fields in the order saleQty, taxAmount, saleProportion,
            // TaxGrossProfitAmount, grossProfitRate, which differs from the order of the separate
            // constructor arguments.
            val list1 = ArrayList<String>()
            list1.add(table.saleQty.toString())
            list1.add(table.taxAmount.toString())
            list1.add(table.saleProportion.toString())
            list1.add(table.TaxGrossProfitAmount.toString())
            list1.add(table.grossProfitRate.toString())
            list.add(
                    SoSaleDetailBean(
                            table.name,
                            table.code,
                            table.saleQty.toString(),
                            false,
                            table.saleProportion.toString(),
                            table.TaxGrossProfitAmount.toString(),
                            table.grossProfitRate.toString(),
                            list1,
                            table.taxAmount.toString()
                    )
            )
        }
        return list
    }

    /**
     * Deletes from the database only the rows currently in dataList, then empties the list, so
     * stored rows that are not cached stay in the table.
     */
    fun deleteAll() {
        //删除和保存类似，是耗时操作，开线程进行
        mExecutorService.execute {
            //开新线程，避免阻碍主线程
            initHistoryList()
            getDataMainInfoBase().mDataDao().deleteAll(dataList)
            dataList.clear()
        }
    }

    /**
     * Removes one row from the database and from dataList; the list removal matches by
     * DataMainInfoTable equality, and the callback receives the live dataList on the UI thread.
     */
    fun delete(sHistoryTable: DataMainInfoTable, refreshCallback: (ArrayList<DataMainInfoTable>) -> Unit) {
        //删除和保存类似，是耗时操作，开线程进行
        mExecutorService.execute {
            //开新线程，避免阻碍主线程
            initHistoryList()
            getDataMainInfoBase().mDataDao().delete(sHistoryTable)
            dataList.remove(sHistoryTable)
            activity.runOnUiThread {
                refreshCallback(dataList)
            }
        }
    }

    internal fun initHistoryList() {
        if (dataList.isEmpty()) {
        }
    }

    /**
     * After shutdown, already queued jobs still finish, but any method that queues new work would
     * have its task rejected by the executor.
     */
    override fun releaseResource() {
        super.releaseResource()
        mExecutorService.shutdown()
    }
}
