/*
 * Shows one message's approval opinions as a paged list: each row has the receiver's name, duty
 * and status, an optional opinion and the replies under it, and the user can post a new reply.
 * onAttach attaches the presenter. onActivityCreated then reads the id, url and timestamp
 * arguments, starts the first load, builds the adapter and connects the recycler's load-more and
 * pull-to-refresh to loadMsgWaitDetail. Each page the server returns goes into mList. Reply rows
 * are cached per message id in replyAllMap, and the cache is cleared before any reload that starts
 * again from page one. A switch sets isShowProcessOption on every item.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.MsgResultBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.isDoubleClick
import com.erp.aiqin.aiqin.util.createMsgReplyDialog
import com.erp.qiyu.saas.R

class WaitWorkInfoFragment : VelveVoFragment() {

    private var isClickOther = false
    /**
     * Holds the last page number the server returned, and the next request asks for pageIndex + 1,
     * so setting it to 0 makes the next load fetch page 1 and replace the list.
     */
    var pageIndex = 0
    private var mTotalPage = 0
    private var mPageIndex = 0
    /**
     * Maps a message id to the reply views already built for it, so rebinding a recycled row
     * reuses them instead of inflating them again; it has to be cleared before a reload, or new
     * replies would never show.
     */
    val replyAllMap = ArrayMap<String, ArrayList<View>>()
    val mMsgPresenter = MessagePresenter()
    /**
     * id, url and timestamp come from the fragment arguments, and initData throws if any of them
     * is missing.
     */
    var id: String = ""
    var url: String = ""
    var timestamp: String = ""
    /**
     * Backs the adapter directly and is changed in place, so every change has to be followed by a
     * notify call on the recycler.
     */
    private val mList = ArrayList<MsgResultBean>()
    //记录当前回复的位置
    var repayPosition = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mMsgPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_wait_work_msg, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first request is sent here, before the adapter exists; initListeners needs
        // requireView, which is ready because onCreateView has already run.
        initData()
        initListeners()
        val adapter = object : CommonAdapter<MsgResultBean>(activity, R.layout.recycler_item_msg_wait_chat, PUBLIC_IMAGE_LOADER, mList)
        {
            override fun convert(holder: ViewHolder, t: MsgResultBean, position: Int) {
                val layout = holder.getView(R.id.layout) as ConstraintLayout
                val containerView = holder.getView<LinearLayout>(R.id.container)
                val opinionView = holder.getView<TextView>(R.id.opinion)
                holder.setText(R.id.msg_check_time,  "查阅时间：${t.firstViewTime}")
                holder.setText(R.id.msg_process_time,  "处理时间：${t.modifyTime}")
                // The avatar shows only the last two characters of the name, e.g. "ABCD" becomes
                // "CD"; a name of two characters or fewer is used as is, and a null name becomes
                // the text "null".
                val name = if(!t.receiverName.isNullOrEmpty() && t.receiverName.length > 2){
                    t.receiverName.substring(t.receiverName.length - 2, t.receiverName.length)
                }else{
                    t.receiverName
                }
                holder.setText(R.id.msg_head, name.toString())
                //审批状态 0：未处理，1：暂存待办，2：已浏览，4：已处理，5：已终止，12：被发起人撤销
                var instanceStatus = when (t.instanceStatus) {
                    "0" -> "未处理"
                    "1" -> "暂存待办"
                    "2" -> "已浏览"
                    "4" -> "已处理"
                    "5" -> "已终止"
                    "12" -> "被发起人撤销"
                    else -> ""
                }
                // The status is parsed as an integer and compared by value: "2" shows only the
                // check time, while "4" or "12" show both times.
                if(!t.instanceStatus.isNullOrEmpty() && (t.instanceStatus.toInt() > 0)){
                    holder.setVisible(R.id.msg_check_time, true)
                }else{
                    holder.setVisible(R.id.msg_check_time, false)
                }
                if(!t.instanceStatus.isNullOrEmpty() && (t.instanceStatus.toInt() > 2)){
                    holder.setVisible(R.id.msg_process_time, true)
                }else{
                    holder.setVisible(R.id.msg_process_time, false)
                }
                holder.setText(R.id.msg_title,  "${t.receiverName} ${t.receiverDutyName} ${instanceStatus}")

                //如果没有审批意见或者审批意见类型不为0，则不显示
                if(t.opinion.isNullOrEmpty() or (t.opinionType.isNullOrEmpty())
                        or (t.opinionType != "0")){
                    opinionView.visibility = View.GONE
                }else{
                    opinionView.visibility = View.VISIBLE
                    opinionView.text = t.opinion
                }

                if(t.replyList != null && t.replyList.size > 0){
                    containerView.visibility = View.VISIBLE
                    // The holder may be recycled from another message, so its old reply rows have
                    // to be removed first.
                    containerView.removeAllViews()
                    // On the first bind the reply rows are inflated and cached; later binds reuse
                    // the cached views.
                    if(replyAllMap[t.id] == null){
                        val allList = ArrayList<View>()
                        t.replyList.forEach {
                            val itemView = LayoutInflater.from(activity).inflate(R.layout.layout_msg_wait_reply, null)
                            val processContent = itemView.findViewById<TextView>(R.id.msg_process_content)
                            val processTime = itemView.findViewById<TextView>(R.id.msg_process_time)
                            val head = itemView.findViewById<TextView>(R.id.msg_head)
                            val title = itemView.findViewById<TextView>(R.id.msg_title)
                            val name = if(!it.createEmpName.isNullOrEmpty() && it.createEmpName.length > 2){
                                it.createEmpName.substring(it.createEmpName.length - 2, it.createEmpName.length)
                            }else{
                                it.createEmpName
                            }

                            processContent.text = it.content
                            head.text = name.toString()
                            title.text = "${it.createEmpName.toString()}"
                            processTime.text = "回复时间：${it.createTime}"
                            containerView.addView(itemView)
                            allList.add(itemView)

                        }
                        replyAllMap[t.id] = allList
                    }else{
                        val listView = replyAllMap[t.id]
                        if(listView != null && listView.size > 0){
                            listView.forEach {
                                // A View can have only one parent, so a cached row still attached
                                // to an earlier holder is detached before being added here.
                                if(it.parent != null){
                                 (it.parent as ViewGroup).removeView(it)
                                }
                                containerView.addView(it)
                            }
                        }
                    }
                }else{
                    containerView.visibility = View.GONE
                }
                // With the switch on, a row with no opinion of type "0" is hidden completely; with
                // it off, every row is shown.
                if(t.isShowProcessOption){
                    if(t.opinion.isNullOrEmpty() or (t.opinionType.isNullOrEmpty())
                            or (t.opinionType != "0")) {
                        layout.visibility = View.GONE
                    }else {
                        layout.visibility = View.VISIBLE
                    }
                }else{
                    layout.visibility = View.VISIBLE
                }
                holder.setOnClickListener(R.id.msg_reply, View.OnClickListener {
                    if(isDoubleClick()){
                        return@OnClickListener
                    }

                    // Remembered so that the reload after the reply can scroll back to this row.
                    repayPosition = position
                    createMsgReplyDialog(activity) { msg, writeLeaveMsgFlag ->
                        mMsgPresenter.msgResultReply("https://android.service.example/api/oa/collaborate/save/opinion/reply",
                                 msg, t.id, writeLeaveMsgFlag){
                            // After a successful reply the cache is dropped and paging restarts,
                            // so page 1 is fetched again with the new reply and replaces mList,
                            // with the loading dialog shown.
                            replyAllMap.clear()
                            this@WaitWorkInfoFragment.pageIndex = 0
                            loadMsgWaitDetail()
                        }
                    }
                })
            }
        }
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).apply {
            recyclerView.layoutManager = GridLayoutManager(activity, 1)
            recyclerView.addItemDecoration(SpaceGridLayoutDecoration(
                isTop = false,
                isBottom = false,
                isRight = false
            ))
            // This callback is the load-more hook: it asks for the next page without a dialog and
            // appends the result.
            setAdapter(adapter) {
                loadMsgWaitDetail(false)
            }
            setEnabled(true)
            // Pull-to-refresh resets both paging and the reply cache before it loads page 1 again.
            setOnRefreshListener {
                this@WaitWorkInfoFragment.pageIndex = 0
                this@WaitWorkInfoFragment.replyAllMap.clear()
                loadMsgWaitDetail(false)
            }
        }
    }

    private fun initData() {
        arguments!!.run {
            id = getString("id")!!
            url = getString("url")!!
            timestamp = getString("timestamp")!!
        }
        loadMsgWaitDetail()
    }

    //加载消息待办列表详情
    private fun loadMsgWaitDetail(isShowDialog: Boolean = true) {
        // When the response has no opinion page or no data, nothing changes, so pageIndex stays
        // where it was and a later load asks for the same page again.
        mMsgPresenter.loadMsgWaitDetail(url, id, timestamp, pageIndex + 1, isShowDialog) {
            if (it.opinionPage != null && it.opinionPage.datas != null && it.opinionPage.datas.size > 0) {
                // The page number is taken from the response, not counted locally.
                pageIndex = it.opinionPage.pageIndex
                // Page 1 replaces the list; any other page is appended.
                if (pageIndex == 1) {
                    mList.clear()
                    mList.addAll(it.opinionPage.datas)
                    requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).apply {
                        notifyDataSetChanged(it.opinionPage.totalPage, pageIndex)
                    }
                } else {
                    // The inserted range starts at the old size, e.g. with 10 rows loaded and 10
                    // more received, start is 10 and the count is 10.
                    val start = mList.size
                    mList.addAll(it.opinionPage.datas)
                    requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).apply {
                        notifyItemRangeInserted(it.opinionPage.totalPage, pageIndex, start, it.opinionPage.datas.size)
                    }
                }
                //有位置时，跳转到对应位置
                if(repayPosition != -1){
                    requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.scrollToPosition(repayPosition)
                    repayPosition = -1
                }
            }
        }
    }

    private fun initListeners() {
        // The listener receives the switch's new state and copies it into every loaded item; items
        // loaded later keep their own value.
        requireView().findViewById<VelveVoImageState>(R.id.process_swtich).setListener {
            for (item in mList) {
                item.isShowProcessOption = it
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
            }
        }
    }
}
