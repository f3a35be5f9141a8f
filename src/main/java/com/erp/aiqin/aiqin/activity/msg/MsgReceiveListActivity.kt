/*
 * Shows a paged list of received messages with load-more, pull-to-refresh and a reload on network
 * failure. Every one of these goes through loadList, which asks the presenter for page mPageIndex
 * + 1. Its success callback stores the returned page and total, then replaces mList on page 1 or
 * appends to it otherwise. Pull-to-refresh sets isClickOther so that the next request starts again
 * from page 1. The toolbar's filter label is switched by setFilterState, and onActivityResult
 * reads filter extras for request code 1.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.MsgBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_msg_receive_list.*

/**
 * 信息 - 接收人
 */
class MsgReceiveListActivity : BaseActivity() {

    private val mMsgPresenter = MessagePresenter()
    private val mList = ArrayList<MsgBean>()

    // Set by pull-to-refresh and cleared by loadList once it has reset mPageIndex to 0.
    private var isClickOther = false
    // Holds the page last returned by the server, and stays 0 until the first response.
    private var mPageIndex = 0
    private var mTotalPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_msg_receive_list)

        toolbarStyle(1, "接收人", "筛选")
    }

    override fun doTimeTask() {

        mMsgPresenter.attachView(this)

        val adapter = object : CommonAdapter<MsgBean>(
            this,
            R.layout.recycler_item_msg_receive,
            PUBLIC_IMAGE_LOADER,
            mList
        ) {
            override fun convert(holder: ViewHolder?, t: MsgBean?, position: Int) {
            }
        }
        // A span count of 1 puts the items in a single column.
        recycler.getRecyclerView().layoutManager = GridLayoutManager(this, 1)
        recycler.getRecyclerView().addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more passes false, while the first load and the network-failure reload use
                // the default of true.
                loadList(false)
            }
        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isClickOther = true
                // isClickOther must be set before the call, because loadList checks it to start
                // again at page 1.
                loadList(false)
            }
        })
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadList()
            }
        })
        loadList()
    }

    // A normal load asks for the next page; after a refresh it asks for page 1. For example, after
    // page 3 has loaded, load-more asks for page 4.
    fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            mPageIndex = 0
            isClickOther = false
        }
        mMsgPresenter.loadMsgList(
            api = "https://android.erp.example/api/message/messageAndArrivalNoticeTotalList",
            isShowDialog = isShowDialog,
            pageIndex = mPageIndex + 1,
            success = {
                mPageIndex = it.pageIndex
                mTotalPage = it.totalPage
                if (mPageIndex == 1) {
                    // Page 1 clears the list first, so a refresh drops the rows that were shown
                    // before.
                    mList.clear()
                    mList.addAll(it.datas)
                    recycler.notifyDataSetChanged(it.totalPage, mPageIndex)
                } else {
                    // The old size marks where the appended rows start for the insert
                    // notification.
                    val dataBeforeSize = mList.size
                    mList.addAll(it.datas)
                    recycler.notifyItemRangeInserted(
                        it.totalPage,
                        mPageIndex, dataBeforeSize, it.datas.size
                    )
                }
                if (it.totalCount < 99) {
                    it.totalCount.toString()
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an Intent carries no filter values, so nothing is read.
        if (data == null) return
        when (requestCode) {
            // Request code 1 carries the filter fields as string extras under the keys read below.
            1 -> {
                val msgTitle = data.getStringExtra("title")
                val filterDepartment = data.getStringExtra("department")
                val filterDuty = data.getStringExtra("duty")
                val filterTimeStart = data.getStringExtra("start")
                val filterTimeEnd = data.getStringExtra("end")
                val filterContent = data.getStringExtra("content")
                val filterSecretLevel = data.getStringExtra("cecret_level")
                val filterUrgentLevel = data.getStringExtra("urgent_level")
            }
        }
    }

    // Shows "已筛选" while a filter is applied and "筛选" otherwise, the same text the toolbar starts
    // with.
    fun setFilterState(isFilter: Boolean = false) {
        if (isFilter) {
            toolbar_text.text = "已筛选"
        } else {
            toolbar_text.text = "筛选"
        }
    }
}
