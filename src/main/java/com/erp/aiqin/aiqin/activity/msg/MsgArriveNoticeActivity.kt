/*
 * Shows a paged list of arrival-notice messages in a refreshable recycler view, and marks a tapped
 * item as read before opening its detail. doTimeTask attaches the presenter, builds the adapter
 * over mList, wires load-more, pull-to-refresh and network retry to loadList, then loads the first
 * page. loadList's callback either replaces mList when page 1 arrives or appends to it, then tells
 * the recycler view which of the two happened. mList is the adapter's backing list and is changed
 * only in that callback and when an item is marked read.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.MsgBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDate
import com.erp.aiqin.aiqin.R

class MsgArriveNoticeActivity : BaseActivity() {
    /**
     * Page count from the last response; 0 means nothing is loaded yet or a reload was requested,
     * which makes loadList ask for page 1.
     */
    private var mTotalPage: Int = 0
    /**
     * Index of the last page received, taken from the response rather than counted locally.
     */
    private var mPageIndex: Int = 0
    var tagId=""
    var brandId=""
    val mMsgPresenter = MessagePresenter()
    private val mList = ArrayList<MsgBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_system_list)
        toolbarStyle(0, "到货通知", null, null, null, true)

        initListeners()
    }

    /**
     * The presenter is attached here, before any loadList call made from this method.
     */
    override fun doTimeTask() {
        mMsgPresenter.attachView(this)
        findViewById<VelveVoRecyclerView>(R.id.recycler).run {
            recyclerView.run {
                layoutManager = LinearLayoutManager(this@MsgArriveNoticeActivity)
            }
            val adapter = object : CommonAdapter<MsgBean>(this@MsgArriveNoticeActivity, R.layout.msg_recycler_item_push, PUBLIC_IMAGE_LOADER, mList) {
                // Type "0" rows show plain text in msg_content; every other type hides it and
                // shows the product block with notice_content and the product image. Tapping an
                // item whose readStatus is "1" first sends the read-status change, and only in its
                // callback sets readStatus to "0", refreshes the rows and opens the detail; any
                // other status opens the detail at once.
                override fun convert(holder: ViewHolder?, item: MsgBean?, position: Int) {
                    holder!!.setItemOnClickListener(View.OnClickListener {
                        if (item!!.messageType == "0") {
                            if (item.readStatus == "1") {
                                mMsgPresenter.changeMsgReadStatus(true, item.pushMessageId, item.messageType) {
                                    item.readStatus = "0"
                                    this@MsgArriveNoticeActivity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                                    gotoPushMsgDetail(item)
                                }
                            } else
                                gotoPushMsgDetail(item)
                        } else {
                            if (item.readStatus == "1") {
                                // Other types go through the notice call, keyed by id instead of
                                // pushMessageId and type.
                                mMsgPresenter.changeNoticeReadStatus(true, item.id) {
                                    item.readStatus = "0"
                                    this@MsgArriveNoticeActivity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                                    gotoPushMsgDetail(item)
                                }
                            } else
                                gotoPushMsgDetail(item)
                        }
                    })
                    if (item!!.messageType == "0") {
                        holder.setVisible(com.erp.qiyu.saas.R.id.msg_content, true)
                        holder.setVisible(R.id.msg_pro_cl, false)

                        holder.setText(com.erp.qiyu.saas.R.id.msg_content, item.content)
                    } else {
                        holder.setVisible(com.erp.qiyu.saas.R.id.msg_content, false)
                        holder.setVisible(R.id.msg_pro_cl, true)
                        holder.setText(R.id.notice_content, item.content)
                        holder.initImageData(com.erp.qiyu.saas.R.id.pro_image, item.productImgUrl)
                    }
                    holder.setText(com.erp.qiyu.saas.R.id.msg_title, item.title)
                    holder.setText(com.erp.qiyu.saas.R.id.msg_date, item.sendTime.changeDate())
                    // The status dot is hidden only for "0", so "1" or any other value, null
                    // included, shows it.
                    if (item.readStatus == "0") {
                        holder.setVisible(R.id.msg_status, false)
                    } else {
                        holder.setVisible(R.id.msg_status, true)
                    }
                }

                // The bundle always sends message_status false, and the target screen comes from
                // jumpToPage, jumpToId and supplierId.
                private fun gotoPushMsgDetail(bean: MsgBean) {
                    val map = Bundle()
                    map.putString("push_message_id", bean.pushMessageId)
                    map.putString("message_type", bean.messageType)
                    map.putBoolean("message_status", false)
                    jumpPushMsgDetail(this@MsgArriveNoticeActivity,jumpToPage=bean.jumpToPage,jumpToId = bean.jumpToId,supplierId=bean.supplierId,bundle = map)
                }
            }
            // The callback given to setAdapter loads without a dialog; once a page has loaded,
            // mTotalPage is nonzero, so it asks for mPageIndex + 1.
            setAdapter(adapter) {
                loadList(false)
            }
            isEnabled = true
            // Refresh and retry both zero mTotalPage so the next request is page 1 and replaces
            // the list; refresh skips the dialog, while retry uses the default and shows it.
            setOnRefreshListener {
                mTotalPage = 0
                loadList(false)
            }
            networkFail.setOnReloadListener(View.OnClickListener {
                mTotalPage = 0
                loadList()
            })
        }
        loadList()
    }

    /**
     * 加载消息列表数据
     */
    fun loadList(isShowDialog: Boolean = true) {
        // Asks for page mPageIndex + 1, but after mTotalPage is reset to 0 the request is for page
        // 1, which replaces the list.
        mMsgPresenter.loadMsgList("https://android.service.example/api/arrivalNotice/arrivalNoticeList", isShowDialog, if (mTotalPage == 0) 1 else mPageIndex + 1) { it: PageBean<MsgBean> ->
                    mPageIndex = it.pageIndex
                    mTotalPage = it.totalPage
                    // Example: with 20 rows already shown and page 3 returning 10, positionStart
                    // is 20 and the recycler view is told that 10 rows were inserted at 20 to 29.
                    if (mPageIndex == 1) {
                        mList.clear()
                        mList.addAll(it.datas)
                        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(it.totalPage, mPageIndex)
                    } else {
                        val positionStart = mList.size
                        mList.addAll(it.datas)
                        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(it.totalPage, mPageIndex, positionStart, it.datas.size)
                    }
                }
    }


    private fun initListeners() {


    }
}
