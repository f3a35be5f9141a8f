/*
 * Shared paging logic for screens that keep totalPage and pageIndex. It merges one PageBean page
 * into the caller's list and tells the recycler what changed.
 */
package com.erp.aiqin.aiqin.base

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.erp.aiqin.aiqin.activity.bean.PageBean

interface IPage {

    var totalPage: Int
    var pageIndex: Int

    /**
     * 通用分页处理
     */
    fun <T> processPagingData(pageBean: PageBean<T>, data: ArrayList<T>, recycler: VelveVoRecyclerView) {
        totalPage = pageBean.totalPage
        //防止getTotalPage接口获取失败
        if (totalPage <= 0 && pageBean.datas.isEmpty()) {
            pageIndex = 0
            data.clear()
            recycler.notifyDataSetChanged(pageBean.totalPage, pageIndex)
        } else {
            pageIndex = pageBean.pageIndex
            if (pageIndex == 1) {
                data.clear()
            }
            // Counts are taken before addAll. With 20 rows already held and 10 arriving on page 3,
            // the recycler gets oldCount 20 and newCount 10. Page 1 instead replaces the list and
            // refreshes fully.
            val oldCount = data.size
            val newCount = pageBean.datas.size
            data.addAll(pageBean.datas)
            if (pageIndex == 1) {
                recycler.notifyDataSetChanged(pageBean.totalPage, pageIndex)
            } else {
                recycler.notifyItemRangeInserted(pageBean.totalPage, pageIndex, oldCount, newCount)
            }
        }
    }
}
