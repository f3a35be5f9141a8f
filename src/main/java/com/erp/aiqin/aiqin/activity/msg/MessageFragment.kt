/*
 * Shows one paged message list whose endpoint is chosen by the "msgType" argument, with
 * MessagePresenter doing the loading. onAttach attaches the presenter first. onActivityCreated
 * then reads msgType, sets the adapter over the shared mList and loads the first page. Each server
 * response replaces or extends mList and refreshes the recycler. Tapping an unread row marks it
 * read through the presenter before the detail page opens. receive() reloads page 1 when a
 * matching refresh event arrives.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.MsgBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.util.changeDate
import com.erp.qiyu.saas.R
import kotlinx.android.synthetic.main.fragment_message_list.view.*

class MessageFragment : VelveVoFragment() {

    // Holds the page number the server last returned. loadList requests mPageIndex + 1, so a
    // default call fetches the next page and passing 0 fetches page 1.
    private var mPageIndex:Int = 0

    private var mTotalPage:Int = 0

    /**
     * 1：全部消息
     * 2：消息通知
     * 3：到货通知
     **/
    private var msgType = ""
    var tagId=""
    var brandId=""


    val mMsgPresenter: MessagePresenter =  MessagePresenter()
    // Shared with the adapter, so it must change only together with a recycler notify call.
    private val mList:ArrayList<MsgBean> =  ArrayList()

    override fun change() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before onActivityCreated calls loadList, which uses the presenter.
        mMsgPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.erp.aiqin.aiqin.R.layout.fragment_message_list,null)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (arguments != null) {
            // This runs before the adapter and the first load, so loadList's URL choice sees the
            // argument. A missing "msgType" value makes the !! throw.
            msgType = arguments!!.getString("msgType")!!
        }

        view!!.recycler.recyclerView.layoutManager = LinearLayoutManager(activity)
        view!!.recycler.setAdapter(object : CommonAdapter<MsgBean>(activity,com.erp.aiqin.aiqin.R.layout.msg_recycler_item_push,PUBLIC_IMAGE_LOADER,mList) {
            override fun convert(holder: ViewHolder?, bean: MsgBean?, position: Int) {
                holder!!.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Type "0" rows are marked read by pushMessageId and keep their local
                        // readStatus. Other types are marked read by id, then set to "0" locally
                        // and redrawn. In both cases the detail page opens only after the
                        // presenter's callback runs.
                        if (bean!!.messageType == "0") {
                            if (bean.readStatus == "1"){
                                mMsgPresenter.changeMsgReadStatus(true,bean.pushMessageId,bean.messageType){
                                    gotoPushMsgDetail(bean)
                                }
                            }else{
                                gotoPushMsgDetail(bean)
                            }

                        } else {
                            if (bean.readStatus == "1"){
                                mMsgPresenter.changeNoticeReadStatus(true,bean.id){
                                    bean.readStatus = "0"
                                    notifyDataSetChanged()
                                    gotoPushMsgDetail(bean)
                                }
                            }else{
                                gotoPushMsgDetail(bean)
                            }

                        }
                    }
                })

                // Type "0" rows show only text content. Every other type shows the product block
                // with the notice text and its image.
                if (bean!!.messageType == "0") {
                    holder.setVisible(R.id.msg_content, true)
                    holder.setVisible(com.erp.aiqin.aiqin.R.id.msg_pro_cl, false)
                    holder.setText(R.id.msg_content, bean.content)
                }else{
                    holder.setVisible(R.id.msg_content, false)
                    holder.setVisible(com.erp.aiqin.aiqin.R.id.msg_pro_cl, true)
                    holder.setText(com.erp.aiqin.aiqin.R.id.notice_content, bean.content)
                    holder.initImageData(R.id.pro_image, bean.productImgUrl)
                }

                holder.setText(R.id.msg_title, bean.title)
                holder.setText(R.id.msg_date, bean.sendTime.changeDate())
                // The unread indicator is shown for any readStatus other than "0", which covers
                // "1".
                if (bean!!.readStatus == "0") {
                    holder.setVisible(com.erp.aiqin.aiqin.R.id.msg_status, false)
                } else {
                    holder.setVisible(com.erp.aiqin.aiqin.R.id.msg_status, true)
                }
            }

            // The bundle always sends message_status as false, whatever the row's read state.
            fun gotoPushMsgDetail(bean: MsgBean) {
               val bundle = Bundle()
                bundle.putString("push_message_id", bean.pushMessageId)
                bundle.putString("message_type",bean.messageType)
                bundle.putBoolean("message_status",false)
                jumpPushMsgDetail(
                    activity, jumpToPage = bean.jumpToPage, jumpToId = bean.jumpToId, supplierId = bean.supplierId, bundle = bundle
                )
            }
        },false, -1, "没有更多啦...", LoadMoreWrapper.OnLoadMoreListener {
            // With no page argument this uses mPageIndex. If page 2 was the last one loaded, this
            // request fetches page 3.
            loadList(false)
        })

        // mPageIndex is still 0 here, so this loads page 1 with the loading dialog shown.
        loadList(true)
    }


    fun loadList(isShowDialog:Boolean,pageIndex: Int = mPageIndex){

        var url = ""
        // "1" is the combined list and "2" is messages only. Any other value, including an empty
        // string, loads arrival notices.
        if(msgType == "1"){
            url = "https://app.example/api/message/messageAndArrivalNoticeTotalList"
        }else if(msgType == "2"){
            url = "https://app.example/api/message/list"
        }else{
            url = "https://app.example/api/arrivalNotice/arrivalNoticeList"
        }

        mMsgPresenter.loadMsgList(url, isShowDialog,pageIndex+1){
            mPageIndex = it.pageIndex
            mTotalPage = it.totalPage

            // Every loaded item is tagged with type 3 before it reaches the list.
            addType(it.datas,3)

            // Page 1 replaces the list, as on a refresh. Later pages append instead: with 20 rows
            // held and 10 new, the insert is reported at position 20 with a count of 10.
            if(mPageIndex == 1){
                mList.clear()
                mList.addAll(it.datas)
                view!!.recycler.notifyDataSetChanged(it!!.totalPage,mPageIndex)
            }else{
                val size = mList.size
                mList.addAll(it.datas)
                view!!.recycler.notifyItemRangeInserted(it!!.totalPage,mPageIndex,size,it.datas.size)
            }


            (activity as MsgActivity2).stopSwipRefresh()

        }
    }

    // Each event reloads page 1 without a dialog, and only on tabs whose list includes that kind
    // of item.
    override fun receive(type: String, any: Any?) {
        when(type){
            "push_refresh_unread_size" ->{
                if(msgType == "1" || msgType == "2"){
                    loadList(false,0)
                }
            }

            "push_refresh_unread_notice_size" ->{
                if(msgType == "1" || msgType == "3"){
                    loadList(false,0)
                }
            }

            "push_refresh_all_unread_size" ->{
                loadList(false,0)
            }
        }
    }

    // This changes the items in place, so the caller's list sees the new type.
    private fun addType(list:List<MsgBean>,type:Int){
        list.forEach {
            it.type = type
        }
    }

}
