/*
 * Shows a paged list of work messages: pending ones when the "msgType" argument is "0", finished
 * ones otherwise. onActivityCreated builds the adapter and wires the load, pull-to-refresh and
 * reload callbacks, and each of them goes through loadList. loadList asks MessagePresenter for the
 * next page, then either replaces mList or appends to it. The host activity sets filters through
 * resetLoadList, and any change sets isClickOther so that the next load restarts at page 1. The
 * host must be a WaitWorkListActivity, because the fragment casts to it to update the filter
 * indicator and the tab count.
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

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.DeliveryOrderView
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.MsgBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.AddSpanStr
import kotlinx.android.synthetic.main.fragment_wait_work.view.*

class WaitWorkFragment : VelveVoFragment(), DeliveryOrderView {
    // Set in onActivityCreated from the "msgType" argument. The adapter and loadList read it, so
    // neither may run before that point.
    private lateinit var workType: String
    private var title: String = ""
    private var createEmpName: String = ""
    private var department: String = ""
    private var departmentId: String = ""
    private var dutyId: String = ""
    private var duty: String = ""
    private var start: String = ""
    private var end: String = ""
    private var content: String = ""
    private var cecretLevel: String = ""
    private var cecretLevelName: String = ""
    private var urgentLevel: String = ""
    private var urgentLevelName: String = ""
    // Stays false until onActivityCreated, so change() does not touch the host activity before the
    // fragment is set up.
    private var isCheckFilter: Boolean = false

    // Refreshes the host's filter indicator from the current filter fields, but only once the
    // fragment has been set up.
    override fun change() {
        if (isCheckFilter) {
            checkIsFilter()
        }
    }

    // Holds the last page number the server returned, with 0 meaning nothing is loaded yet. Each
    // request asks for mPageIndex + 1.
    private var mPageIndex: Int = 0
    private var mTotalPage: Int = 0


    private val mMsgPresenter = MessagePresenter()


    // When true, loadList restarts from page 1. A successful load clears it, and a failed one
    // passes it on to recycler.failure.
    private var isClickOther: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Binds the presenter to this view before any load starts, so that its success and failure
        // callbacks reach this fragment.
        mMsgPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wait_work, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isCheckFilter = true
        // Throws if the fragment was created without a "msgType" argument.
        workType = arguments!!.getString("msgType")!!   //"0"待，1已

        val mListAdapter = object : CommonAdapter<MsgBean>(activity, R.layout.recycler_item_msg_wait, PUBLIC_IMAGE_LOADER, mList) {
            override fun convert(holder: ViewHolder?, item: MsgBean?, position: Int) {
                val titleL = holder!!.getView<TextView>(com.erp.qiyu.saas.R.id.msg_title)


                // The title gets the attachment icon only when hasAttach is a positive number. A
                // null subject is shown as empty text.
                if (item!!.hasAttach != null && !item.hasAttach.isEmpty() && item.hasAttach.toInt() > 0) {
                    AddSpanStr(activity, titleL, R.mipmap.msg_attachment, if (item.subject == null) "" else item.subject, item.hasAttach)
                } else {
                    holder.setText(com.erp.qiyu.saas.R.id.msg_title, item.subject)
                }

                holder.setText(com.erp.qiyu.saas.R.id.msg_date, item.createTime)
                holder.setText(R.id.msg_people, item.createEmpName)

                // Only the pending list shows read state: viewed items are greyed, and unviewed
                // ones show the status mark.
                if (workType == "0") {
                    if (item.isViewed) {
                        holder.setTextColorRes(com.erp.qiyu.saas.R.id.msg_title, R.color.tv_text_9)
                    } else {
                        holder.setTextColorRes(com.erp.qiyu.saas.R.id.msg_title, R.color.tv_text_3)
                    }
                    holder.setVisible(R.id.msg_status, !item.isViewed)
                }

                holder.setItemOnClickListener {
                    // Marks a pending item as read locally and redraws that row before opening the
                    // detail page for its id.
                    if (workType == "0") {
                        item!!.isViewed = true
                        view!!.recycler.notifyItemChanged(position)
                    }
                    val bundle = Bundle()
                    bundle.putString("id", item.id)
                    jumpNewPage(activity, WaitWorkInfoActivity::class.java, bundle)
                }
            }
        }
        view!!.recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        view!!.recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // This callback calls loadList(false), which requests the page after mPageIndex without a
        // dialog, unless isClickOther is set.
        view!!.recycler.setAdapter(mListAdapter) {
            loadList(false)
        }
        view!!.recycler.isEnabled = true
        // Setting isClickOther makes the refresh reload from page 1 instead of appending.
        view!!.recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        // Retries with the same paging state. If a refresh failed, isClickOther is still true, so
        // the retry restarts at page 1.
        view!!.recycler.networkFail.setOnReloadListener {
            loadList()
        }
        loadList()
    }

    // Packs the current filter values, plus an "isfrom" tag, for a filter screen to prefill. The
    // level keys use snake_case names.
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("createEmpName", createEmpName)
        bundle.putString("department", department)
        bundle.putString("departmentId", departmentId)
        bundle.putString("duty", duty)
        bundle.putString("dutyId", dutyId)
        bundle.putString("start", start)
        bundle.putString("end", end)
        bundle.putString("content", content)
        bundle.putString("cecret_level", cecretLevel)
        bundle.putString("cecret_level_name", cecretLevelName)
        bundle.putString("urgent_level", urgentLevel)
        bundle.putString("urgent_level_name", urgentLevelName)
        bundle.putString("isfrom", "WaitWorkListActivity")
        return bundle
    }

    // Compares each incoming filter value with the stored one. Any difference stores the new value
    // and sets isClickOther. An id is updated together with its name, and only when the name
    // differs.
    fun resetLoadList(titleL: String, createEmpNameL: String,
                      departmentL: String, departmentIdL: String,
                      dutyL: String, dutyIdL: String,
                      startL: String, endL: String = "",
                      contentL: String,
                      cecretLevelL: String, cecretLevelNameL: String,
                      urgentLevelL: String = "", urgentLevelNameL: String = ""
    ) {

        if (this.title != titleL) {
            isClickOther = true
            this.title = titleL
        }
        if (this.createEmpName != createEmpNameL) {
            isClickOther = true
            this.createEmpName = createEmpNameL
        }
        if (this.department != departmentL) {
            isClickOther = true
            this.department = departmentL
            this.departmentId = departmentIdL
        }

        if (this.duty != dutyL) {
            isClickOther = true
            this.duty = dutyL
            this.dutyId = dutyIdL
        }

        if (this.start != startL) {
            isClickOther = true
            this.start = startL
        }

        if (this.end != endL) {
            isClickOther = true
            this.end = endL
        }

        if (this.content != contentL) {
            isClickOther = true
            this.content = contentL
        }
        if (this.cecretLevel != cecretLevelL) {
            isClickOther = true
            this.cecretLevel = cecretLevelL
            this.cecretLevelName = cecretLevelNameL
        }
        if (this.urgentLevel != urgentLevelL) {
            isClickOther = true
            this.urgentLevel = urgentLevelL
            this.urgentLevelName = urgentLevelNameL
        }
        // The indicator is updated on every call, but the list reloads only if something changed.
        // Calling this twice with the same values loads once.
        checkIsFilter()

        if (isClickOther) {
            loadList()
        }
    }

    private fun checkIsFilter() {
        // The indicator is on when any of these eight fields is non-empty. createEmpName is not
        // among them.
        val isFilter = !TextUtils.isEmpty(title) || !TextUtils.isEmpty(department) ||
                !TextUtils.isEmpty(duty) || !TextUtils.isEmpty(start) ||
                !TextUtils.isEmpty(end) || !TextUtils.isEmpty(content) ||
                !TextUtils.isEmpty(cecretLevel) || !TextUtils.isEmpty(urgentLevel)
        (activity as WaitWorkListActivity).setFilterState(isFilter)
    }

    private val mList: MutableList<MsgBean> = mutableListOf()


    override fun receive(type: String, mList: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, mList, orderQty, index, any)
        // The first type only asks the main message screen to refresh. The second also reloads
        // this list from page 1.
        when (type) {
            "NOTIFY_REFRESH_WAIT_WORK_LIST" -> {
                notifyReceivers("NOTIFY_REFRESH_MSG_MAIN")
            }
            "NOTIFY_REFRESH_WAIT_WORK_LIST1" -> {
                notifyReceivers("NOTIFY_REFRESH_MSG_MAIN")
                isClickOther = true
                loadList()
            }
        }
    }

    override fun orderListFail() {
        // Passes isClickOther so the recycler can tell a failed restart from a failed page append.
        view!!.recycler.failure(isClickOther)
    }

    fun loadList(isShowDialog: Boolean = true) {
        // A reset restarts paging, so the request below asks for page 1.
        if (isClickOther) {
            mPageIndex = 0
        }
        val url = if (workType == "0") {
            "https://api.example/api/oa/collaborate/approve/todo/page"
        } else {
            "https://api.example/api/oa/collaborate/approve/done/doclist"
        }


        mMsgPresenter.loadMsgWaitWorkList(url,
                title,    //标题
                createEmpName,     //创建人
                departmentId,      //部门
                dutyId,      //职位
                start,   //开始时间
                end, //结束时间
                content, //内容
                cecretLevel,     //密级
                urgentLevel,     //紧急程度
                isShowDialog,
                mPageIndex + 1) {
            // Paging state comes from the server's reply, not from the page that was requested.
            isClickOther = false
            mPageIndex = it.pageIndex
            mTotalPage = it.totalPage
            // Page 1 replaces the list. Later pages append, with the old size as the insert start:
            // for example, 20 items plus 10 new ones inserts 10 rows at 20.
            if (mPageIndex == 1) {
                mList.clear()
                mList.addAll(it.datas)
                view!!.recycler.notifyDataSetChanged(it.totalPage, mPageIndex)
            } else {
                val size = mList.size
                mList.addAll(it.datas)
                view!!.recycler.notifyItemRangeInserted(it.totalPage, mPageIndex, size, it.datas.size)
            }
            // Counts from 1 to 98 are shown as the number, 0 shows nothing, and anything else
            // shows "99+". For example, 99 gives "99+" and 42 gives "42".
            val countText = if (it.totalCount < 99 && it.totalCount > 0) {
                "${it.totalCount}"
            } else if (it.totalCount == 0) {
                ""
            } else {
                "99+"
            }
            (activity as WaitWorkListActivity).changeTabText(workType, countText)
        }
    }
}
