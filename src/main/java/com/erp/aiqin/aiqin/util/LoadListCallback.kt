/*
 * Applies one loaded page of saler info to the shared list and refreshes the recycler view. Page 1
 * replaces the list, and later pages append to it. recycler must be non-null whenever a notify
 * call is reached.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosSalerInfo
import com.velvevo.business.erp.PosSalerInfoBean
import com.velvevo.pub.util.LogUtil_d

internal class LoadListCallback(private val pageIndex: Int, private val success: (PosSalerInfoBean) -> Unit, private val list: ArrayList<PosSalerInfoBean>, private val recycler: VelveVoRecyclerView?) : (PosSalerInfo) -> Unit {

    override fun invoke(data: PosSalerInfo) {
        if (pageIndex == 1) {
            // A single result on the first page is picked directly instead of being listed
            if (data.dataList.size == 1) {
                success(data.dataList[0])
            } else {
                list.clear()
                list.addAll(data.dataList)
                LogUtil_d("loadList", "=======list:" + list.size)
                recycler!!.notifyDataSetChanged(data.totalPageCount, pageIndex)
            }
        } else {
            // The start position is read before addAll; for example, 20 items already listed plus
            // a page of 10 gives positionStart 20 and itemCount 10.
            val positionStart = list.size
            val itemCount = data.dataList.size
            list.addAll(data.dataList)
            recycler!!.notifyItemRangeInserted(data.totalPageCount, pageIndex, positionStart, itemCount)
        }
    }

}
