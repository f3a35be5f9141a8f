/*
 * Shows a paged, pull-to-refresh list of system messages loaded through MessagePresenter.
 * doTimeTask attaches the presenter, binds an adapter over mList, wires load-more, refresh and
 * reload, and then fetches the first page with a dialog. Each response either replaces mList (page
 * 1) or appends to it, and mPageIndex follows the page number the server returned. Tapping a row
 * whose readStatus is "1" first asks the presenter to change its status, then marks the row "0"
 * locally, redraws and opens the detail screen.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.MsgBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDate
import com.erp.qiyu.saas.R
import kotlinx.android.synthetic.main.activity_msg_system_list.*

class MsgSystemActivity : BaseActivity() {

    // Last page number reported by a response. It is 0 before any load, and refresh and reload set
    // it back to 0.
    private var mPageIndex = 0
    private var mTotalPage = 0
    var tagId: String = ""
    var brandId: String = ""

    val mMsgPresenter = MessagePresenter()

    // The adapter binds to this same instance, and loadList changes it in place, so it must never
    // be reassigned.
    private val mList = ArrayList<MsgBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.erp.aiqin.aiqin.R.layout.activity_msg_system_list)
        toolbarStyle(0, "系统通知", null, null, null, true)
        initListeners()
    }

    private fun initListeners() {

    }

    override fun doTimeTask() {
        // The presenter is attached before the first loadList call so that its callbacks have a
        // view.
        mMsgPresenter.attachView( this )
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        val mAdapter = object : CommonAdapter<MsgBean>( this, com.erp.aiqin.aiqin.R.layout.msg_recycler_item_push, PUBLIC_IMAGE_LOADER, mList ) {

            override fun convert(holder: ViewHolder?, bean: MsgBean?, position: Int) {

                // The listener is rebuilt on every bind and captures that row's bean.
                holder!!.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if( bean!!.messageType == "0" ) {
                            if ( bean.readStatus == "1" ) {
                                // The state update and navigation run only inside the callback.
                                // Setting readStatus to "0" hides the indicator on redraw without
                                // reloading the page.
                                mMsgPresenter.changeMsgReadStatus( true, bean.pushMessageId, bean.messageType ) {
                                    bean.readStatus = "0"
                                    recycler.updateData()
                                    gotoPushMsgDetail( bean )
                                }
                            } else {
                                gotoPushMsgDetail( bean )
                            }
                        } else {
                            if ( bean.readStatus == "1" ) {
                                // Types other than "0" are keyed by bean.id instead of
                                // pushMessageId.
                                mMsgPresenter.changeNoticeReadStatus( true, bean.id ) {
                                    bean.readStatus = "0"
                                    recycler.updateData()
                                    gotoPushMsgDetail( bean )
                                }
                            } else {
                                gotoPushMsgDetail( bean )
                            }
                        }
                    }
                })

                // Type "0" shows plain text in msg_content. Any other type hides it and fills
                // msg_pro_cl with notice_content and a product image instead.
                if ( bean!!.messageType == "0" ) {
                    holder.setVisible(R.id.msg_content, true)
                    holder.setVisible(com.erp.aiqin.aiqin.R.id.msg_pro_cl, false)
                    holder.setText( R.id.msg_content, bean.content )
                } else {
                    holder.setVisible(R.id.msg_content, false)
                    holder.setVisible(com.erp.aiqin.aiqin.R.id.msg_pro_cl, true)
                    holder.setText( com.erp.aiqin.aiqin.R.id.notice_content, bean.content )
                    holder.initImageData(R.id.pro_image, bean.productImgUrl)
                }
                holder.setText( R.id.msg_title, bean.title)
                holder.setText( R.id.msg_date, bean.sendTime.changeDate())
                // The indicator is visible for any readStatus other than "0", including null.
                if ( bean.readStatus == "0" ) {
                    holder.setVisible( com.erp.aiqin.aiqin.R.id.msg_status, false )
                } else {
                    holder.setVisible( com.erp.aiqin.aiqin.R.id.msg_status, true )
                }
            }

            private fun gotoPushMsgDetail( msg: MsgBean ) {
                val bundle = Bundle()
                bundle.putString( "push_message_id", msg.pushMessageId )
                bundle.putString( "message_type", msg.messageType )
                bundle.putBoolean( "message_status", false )
                // The detail bundle always carries message_status false.
                jumpPushMsgDetail( this@MsgSystemActivity, "", "", msg.jumpToPage, msg.jumpToId, msg.supplierId, bundle )
            }
        }
        // Load-more does not reset mPageIndex, so after page 2 has loaded it requests page 3.
        recycler.setAdapter(mAdapter, LoadMoreWrapper.OnLoadMoreListener { loadList(false) } )
        recycler.isEnabled = true
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            mPageIndex = 0
            loadList(false)
        })
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            mPageIndex = 0
            // Reload uses the default dialog setting, while pull-to-refresh loads silently.
            loadList()
        })
        loadList(true)
    }

    fun loadList(isShowDialog: Boolean = true) {
        // The requested page is always mPageIndex + 1, so resetting mPageIndex to 0 before a
        // refresh or reload makes this fetch page 1.
        mMsgPresenter.loadMsgList("https://android.erp-service.example/api/message/list", isShowDialog, mPageIndex + 1 ) {
            mPageIndex = it.pageIndex
            mTotalPage = it.totalPage
            // With 20 rows shown and a page-3 response of 10 rows, size is 20 and 10 items are
            // inserted from position 20. A page-1 response replaces the whole list.
            if (mPageIndex == 1) {
                mList.clear()
                mList.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, mPageIndex)
            } else {
                val size = mList.size
                mList.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, mPageIndex, size, it.datas.size)
            }
        }
    }
}
