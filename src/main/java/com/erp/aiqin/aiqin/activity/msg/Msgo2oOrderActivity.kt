/*
 * Shows a paged list of online order notifications and opens the matching order detail when one is
 * tapped. doTimeTask attaches the presenter, wires the recycler's adapter, load-more,
 * pull-to-refresh and network-reload hooks, then requests the first page. Every load goes through
 * loadList, which fetches page mPageIndex + 1 and either replaces or extends mList, the list the
 * adapter renders. Tapping an unread item first reports it read, then updates it locally and
 * navigates.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.MsgO2oOrderBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderDetailActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDate
import com.erp.qiyu.saas.R
import kotlinx.android.synthetic.main.activity_msg_system_list.*

class Msgo2oOrderActivity : BaseActivity() {

    var tagId=""
    var brandId=""

    val mMsgPresenter = MessagePresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.erp.aiqin.aiqin.R.layout.activity_msg_system_list)
        toolbarStyle(0,"线上订单通知",null,null,null,true)
        initListeners();
    }
    private fun initListeners() {

    }

    override fun doTimeTask() {
        mMsgPresenter.attachView(this)



        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.setAdapter(object : CommonAdapter<MsgO2oOrderBean>(this, com.erp.aiqin.aiqin.R.layout.msg_recycler_item_push, PUBLIC_IMAGE_LOADER, mList) {
            override fun convert(holder: ViewHolder?, item: MsgO2oOrderBean?, position: Int) {
                holder!!.setItemOnClickListener(View.OnClickListener {
                    // Status "0" marks an unread message; only the read call's callback sets "1",
                    // redraws the list and opens the detail.
                    if (item!!.status == "0") {
                        mMsgPresenter.changeO2oReadStatus(true, item.messageId) {
                            item.status = "1"
                            recycler.updateData()
                            gotoPushMsgDetail(item)
                        }
                    } else {
                        gotoPushMsgDetail(item)
                    }
                })
                holder.setVisible(R.id.msg_content, true)
                holder.setVisible(com.erp.aiqin.aiqin.R.id.msg_pro_cl, false)
                holder.setText(R.id.msg_content, item!!.content)
                holder.setText(R.id.msg_title, item.title)
                holder.setText(R.id.msg_date, item.sendTime.changeDate())
                // msg_status is the unread marker: hidden when status is "1", shown for any other
                // value.
                if (item.status == "1"){
                    holder.setVisible(com.erp.aiqin.aiqin.R.id.msg_status, false)
                }else{
                    holder.setVisible(com.erp.aiqin.aiqin.R.id.msg_status, true)
                }

            }

            fun gotoPushMsgDetail(item: MsgO2oOrderBean) {
                val bundle = Bundle()
                //跳转到订单详情
                bundle.putString("deliveryType", "")
                // Only the order id carries real data into the detail screen, and trace display is
                // switched off.
                bundle.putString("id", item.orderId)
                bundle.putString("send_type", "")
                bundle.putBoolean("is_show_trace", false)
                jumpNewPage(this@Msgo2oOrderActivity,MinAppOrderDetailActivity::class.java, bundle)
            }
        }, LoadMoreWrapper.OnLoadMoreListener {
            loadList(false)
        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            // Resetting both counters to 0 makes loadList request page 1, whose result clears
            // mList. Refresh passes false to skip the dialog, while the reload below uses the
            // default true.
            mTotalPage = 0
            mPageIndex = 0
            loadList(false)
        }

        recycler.networkFail.setOnReloadListener {
            mTotalPage = 0
            mPageIndex = 0
            loadList()
        }

        loadList(true)
    }

    private var mPageIndex = 0
    private var mTotalPage = 0
    // Shared with the adapter built in doTimeTask and changed in place, so the adapter sees new
    // rows without being rebuilt.
    private val mList = ArrayList<MsgO2oOrderBean>()
    // Takes the page number and total from the response rather than incrementing locally.
    fun loadList(isShowDialog: Boolean = true) {
        mMsgPresenter.loadMsgO2oOrderList("https://app.example/api/user/online/message/list",isShowDialog, mPageIndex + 1) { it: PageBean<MsgO2oOrderBean> ->
            mPageIndex = it.pageIndex
            mTotalPage = it.totalPage
            if (mPageIndex == 1) {
                mList.clear()
                mList.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, mPageIndex)
            } else {
                // With 20 items loaded and page 2 returning 10, beforePosition is 20, so the 10
                // new rows are reported as inserted starting at 20.
                val beforePosition = mList.size
                mList.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, mPageIndex, beforePosition, it.datas.size)
            }
        }
    }

}
