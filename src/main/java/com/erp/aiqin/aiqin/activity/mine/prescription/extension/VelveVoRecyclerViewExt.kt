/*
 * Configures a VelveVoRecyclerView in one call with a layout manager, a divider decoration, an
 * adapter, optional load-more and optional pull-to-refresh, then runs an extra hook. Network work
 * stays with the caller: load-more hands back the next page index and refresh calls its callback,
 * both with false as the first argument.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.extension

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.erp.aiqin.aiqin.R

/**
 * 在[VelveVoRecyclerView]的扩展方法
 */
/**
 * 把[VelveVoRecyclerView]进行这样的简单封装
 * 默认是LinearLayoutManager
 * 默认是LineLinearLayoutDecoration
 * 默认是没有回到顶部的
 * 默认是可以不刷新的，如果把刷新打开的话，要提供一个访问网络的回调
 * 默认是可以加载更多的，可以设置没有更多时显示的信息
 * 加载更多的时候要提供一个回调访问网络
 */
fun <T : Any> VelveVoRecyclerView.initRecyclerView(
    layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context),
    itemDecoration: RecyclerView.ItemDecoration = LineLinearLayoutDecoration(
        12f,
        12f, false,
        R.color.divider
    ),
    isReturnTop: Boolean = false, refresh: Boolean = false, load: Boolean = true,
    loadMoreMsg: String? = "没有更多了",
    adapter: MultiItemTypeAdapter<T>,
    loadRequest: ((msg: Boolean, pageIndex: Int) -> Unit)? = { _: Boolean, _: Int -> },
    refreshRequest: ((msg: Boolean) -> Unit)? = {},
    other: (() -> Unit)? = {}
) {
    isShowReturnTop = isReturnTop
    recyclerView.layoutManager = layoutManager
    recyclerView.addItemDecoration(itemDecoration)
    // With load on, the adapter is passed together with loadMoreMsg and a load-more listener;
    // otherwise only the adapter is set.
    if (load)
        setAdapter(
            adapter,
            false,
            -1,
            loadMoreMsg,
            object : LoadMoreWrapper.OnLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // Requests pageIndex + 1, so with pageIndex 1 the callback gets page 2;
                    // pageIndex itself is not advanced here.
                    loadRequest?.invoke(false, pageIndex + 1)
                }
            }
        )
    else setAdapter(adapter)
    // With refresh false nothing is changed, so the view keeps its existing enabled state.
    if (refresh) {
        isEnabled = refresh
        setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshRequest?.invoke(false)
            }
        })
    }
    other?.invoke()
}
