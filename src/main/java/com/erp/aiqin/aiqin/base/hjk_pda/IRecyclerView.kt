/*
 * Shared setup for a VelveVoRecyclerView. It sets the layout manager, adds one item decoration and
 * installs the adapter. The adapter can come with a load-more listener, and the recycler can get a
 * pull-to-refresh listener.
 */
package com.erp.aiqin.aiqin.base.hjk_pda

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper

/**
 * 通用的列表初始化：布局、分割线、适配器、加载更多与下拉刷新
 */
interface IRecyclerView {

    /**
     * By default the list is a one-column GridLayoutManager with load-more on and refresh off. The
     * callbacks run only when the listeners fire, never during setup.
     */
    fun <T> initRecyclerView(
            recycler: VelveVoRecyclerView,
            layoutManager: RecyclerView.LayoutManager = GridLayoutManager(recycler.context, 1),
            itemDecoration: RecyclerView.ItemDecoration = SpaceGridLayoutDecoration(10f, false, false),
            adapter: MultiItemTypeAdapter<T>,
            isLoadMore: Boolean = true,
            loadMoreFunc: () -> Unit = {},
            isRefresh: Boolean = false,
            refreshFunc: () -> Unit = {},
            otherFunc: () -> Unit = {}) {
        recycler.recyclerView.layoutManager = layoutManager
        // addItemDecoration appends rather than replaces, so calling this twice on the same
        // recycler stacks two decorations.
        recycler.recyclerView.addItemDecoration(itemDecoration)
        // With load-more on, the adapter is registered together with a listener that forwards each
        // load-more request to loadMoreFunc.
        if (isLoadMore) {
            recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadMoreFunc()
                }
            })
        } else {
            recycler.setAdapter(adapter)
        }

        // Refresh is only switched on when requested. With isRefresh false, the recycler's
        // isEnabled and refresh listener are left untouched.
        if (isRefresh) {
            recycler.isEnabled = true
            recycler.setOnRefreshListener {
                refreshFunc()
            }
        }
    }

}
