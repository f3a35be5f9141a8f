/*
 * Shows a paged list of notices or news, picked by the "msgType" argument ("0" for notices, "1"
 * for news), and loads it through MessagePresenter using the current filter fields. onAttach
 * attaches the presenter before onActivityCreated builds the adapter, wires refresh, load-more and
 * retry, and makes the first loadList call. resetLoadList takes new filter values and sets
 * isClickOther when any of them changed, so the next loadList starts again from page one.
 * getBundle hands the same values back out. The presenter callback replaces the rows for page 1
 * and appends rows for later pages.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DeliveryOrderView
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.MsgBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean

class NoticeNewsFragment : VelveVoFragment(), DeliveryOrderView {
    /**
     * Reports the filter state only once onActivityCreated has set isCheckFilter, because
     * checkIsFilter casts velveVoActivity to NoticeNewsListActivity.
     */
    override fun change() {
        if (isCheckFilter){
            checkIsFilter()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching here means the presenter already has its view when onActivityCreated makes the
        // first loadList call.
        mMsgPresenter.attachView(this)
    }
    //公告新闻页面 0==公告 1==新闻
    private lateinit var workType:String
    //传递参数
    private var title = ""
    private var createEmpName = ""
    private var department = ""
    private var departmentCode = ""
    private var dutyName = ""
    private var duty = ""
    private var start = ""
    private var end = ""
    private var content = ""
    private var categoryName = ""
    private var categoryId = ""
    /**
     * Holds the last page index the server returned, or 0 before any load; each request asks for
     * mPageIndex + 1.
     */
    private var mPageIndex = 0
    private var mTotalPage = 0
    private val mMsgPresenter = MessagePresenter()
    //item data
    private val mList: ArrayList<MsgBean> = arrayListOf()
    //CheckFilterStatus
    private var isCheckFilter = false
    /**
     * Set by a filter change or a pull-to-refresh so that loadList resets to page 1. Only a
     * successful load clears it, so a retry after a failed refresh still restarts from the first
     * page.
     */
    private var isClickOther = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notice_news, null)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isCheckFilter = true

        // Both the arguments and the "msgType" key must be present, or the !! throws.
        workType = arguments!!.getString("msgType")!!
        val isWaitWork = workType == "0"
        //适配itemView
        val mAdapter = object :CommonAdapter<MsgBean>(velveVoActivity, R.layout.recycler_item_msg_wait, PUBLIC_IMAGE_LOADER,mList){
            override fun convert(holder: ViewHolder?, item: MsgBean?, position: Int) {
               val tvSubject = holder!!.getView(com.erp.qiyu.saas.R.id.msg_title) as TextView
                holder.setText(com.erp.qiyu.saas.R.id.msg_title,item!!.subject)
                holder.setText(com.erp.qiyu.saas.R.id.msg_date,item.createTime)
                holder.setText(R.id.msg_people,item.createEmpName)
                // Unread rows get the tv_text_3 title colour and show msg_status; read rows get
                // tv_text_9 and hide it.
                if (!item.isViewed){
                    holder.setTextColorRes(com.erp.qiyu.saas.R.id.msg_title, R.color.tv_text_3)
                }else{
                    holder.setTextColorRes(com.erp.qiyu.saas.R.id.msg_title, R.color.tv_text_9)
                }
                holder.setVisible(R.id.msg_status,!item.isViewed)
                holder.setItemOnClickListener(View.OnClickListener {
                    // Marks the row read locally and redraws only that position, so the list shows
                    // it as read without a reload before the detail screen opens.
                    item!!.isViewed = true
                    requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(position)
                        val bundle = Bundle()
                        bundle.putString("id",item.id)
                    // The detail screen uses isNews to choose its endpoint and labels, so only
                    // workType "1" counts as news.
                    bundle.putBoolean("isNews",workType == "1")
                        jumpNewPage(velveVoActivity, NoticeNewsInfoActivity::class.java, bundle)
                })
            }
        }
        // A one-column grid with zero-spacing decoration acts as a plain vertical list.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(velveVoActivity,1)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0F,false,false,false,false))
        // Load-more passes false so no dialog is shown, and leaves isClickOther alone so the next
        // page is appended.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mAdapter, LoadMoreWrapper.OnLoadMoreListener {
            loadList(false)
        })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setEnabled(true)
        // Pull-to-refresh sets isClickOther so the load restarts at page 1 and replaces the rows.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            isClickOther = true
            loadList(false)
        })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(View.OnClickListener { loadList() })
        loadList()
    }

    //传递参数
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("content", content)
        bundle.putString("createEmpName", createEmpName)
        bundle.putString("start", start)
        bundle.putString("end", end)
        bundle.putString("kind", categoryName)
        bundle.putString("kindId", categoryId)
        bundle.putString("isfrom", if (workType == "0") "NoticeListActivity" else "NewsListActivity")
        return bundle
    }

    //筛选重新加载数据
    fun resetLoadList(
        titleL: String,
        createEmpNameL: String,
        startL: String,
        endL: String = "",
        contentL: String,
        categoryIdL: String = "",
        categoryNameL: String
    ) {
        // Each field is compared on its own, and only a changed field sets isClickOther. Passing
        // the same values again changes nothing and does not reload; only the filter indicator is
        // refreshed. The category name is updated only when the id changes.
        if (title != titleL){
            isClickOther = true
            title = titleL
        }
        if (createEmpName != createEmpNameL){
            isClickOther = true
            createEmpName = createEmpNameL
        }
        if (start != startL){
            isClickOther = true
            start = startL
        }
        if (end != endL){
            isClickOther = true
            end = endL
        }
        if (content != contentL){
            isClickOther = true
            content = contentL
        }
        if (categoryId != categoryIdL){
            isClickOther = true
            categoryId = categoryIdL
            categoryName = categoryNameL
        }
        // The filter indicator is refreshed on every call, even when no value changed.
        checkIsFilter()
        if (isClickOther) loadList()
    }

    private fun checkIsFilter(){
        // createEmpName is not part of this check. If only createEmpName is set, the host is told
        // that no filter is active.
        val  isFilter = !TextUtils.isEmpty(title)||!TextUtils.isEmpty(start)||!TextUtils.isEmpty(end)||!TextUtils.isEmpty(content)||!TextUtils.isEmpty(categoryId)
        (velveVoActivity as NoticeNewsListActivity).setFilterState(isFilter)
    }

    override fun receive(type: String, mList: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, mList, orderQty, index, any)
        when(type){
            // The detail screen posts this after loading an item; this fragment passes it on as
            // NOTIFY_REFRESH_MSG_MAIN and does not reload its own list.
            NOTIFY_REFRESH_NOTICE_NEWS->{
                notifyReceivers("NOTIFY_REFRESH_MSG_MAIN")

            }
        }
    }

    override fun orderListFail() {
        // Tells the recycler whether the failed load was a restart from the first page.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).failure(isClickOther)

    }

    fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther){
            mPageIndex = 0
        }
        LogUtil_d("loadList","====mPageIndex:${mPageIndex}")
        val url = if (workType == "0") "https://api.example/api/oa/publicinfo/notice/page" else "https://api.example/api/oa/publicinfo/news/page"
        // The category id goes into the notice slot when workType is "0" and into the news slot
        // otherwise; the other slot is sent empty.
        mMsgPresenter.loadMsgNoticeNewsList(
            url,
            title,
            createEmpName,
            start,
            end,
            content,
            if (workType == "0") categoryId else "",
            if(workType =="1")categoryId else "",
            isShowDialog,
            mPageIndex + 1
        ){mList: PageBean<MsgBean> ->
            mPageIndex = mList.pageIndex
            // A successful response clears the restart flag, so later load-more calls keep paging
            // forward.
            isClickOther = false
            mTotalPage = mList.totalPage

            // Example: the list holds 20 rows and page 2 brings 20 more with totalPage 3; count is
            // 20, so the call is notifyItemRangeInserted(3, 2, 20, 20) and the new rows are
            // inserted after row 20.
            if (mPageIndex == 1) { //第一页刷新

                this.mList.clear()
                this.mList.addAll(mList.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(mTotalPage,mPageIndex)
            } else {
                val count = this.mList.size
                this.mList.addAll(mList.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(mTotalPage,mPageIndex, count, mList.datas.size)
            }
            if (mList.totalCount<99) mList.totalCount.toString()
        }




    }
}
