/*
 * Shows a paged, pull-to-refresh list of seckill activities filtered by the "sendType" argument,
 * with each row's action buttons chosen by that value. Each row shows the time range, the name and
 * up to four images in a horizontal strip. Its buttons open the add, copy or info pages, or stop
 * the activity. All loading goes through loadList, which requests page pageIndex + 1 and then
 * either replaces or appends to the shared list. Refresh and the stop notification set
 * isClickOther so that the next load restarts from page 1.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.seckill

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.ActivityBean
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import kotlinx.android.synthetic.main.fragment_sec_kill.*

class SeckillFragment : VelveVoFragment() {
    // Set from arguments in onActivityCreated; it is lateinit, so convert, receive or loadList
    // must not run before that.
    private lateinit var status: String
    // Last page number returned by the server; it starts at 0, so the first request asks for page
    // 1.
    private var pageIndex = 0
    private var orderStr = ""
    // When true, loadList resets pageIndex to 0 to restart at page 1; the load callback clears it.
    var isClickOther = false
    // Backing list for the row adapter, changed in place so the adapter sees each update.
    private val list = mutableListOf<ActivityBean>()
    var minAppPresenter = MinAppPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter is attached to the hosting activity before any request is made.
        minAppPresenter.attachView(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return  inflater.inflate(R.layout.fragment_sec_kill, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both !! throw if the fragment has no arguments or no "sendType" entry.
        status = arguments!!.getString("sendType")!!

        val commonAdapter = object : CommonAdapter<ActivityBean>(activity as Context, R.layout.recycler_item_seckill, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: ActivityBean?, position: Int) {
                //设置秒杀列表数据
                holder!!.setText(R.id.seckil_time, "活动时间：" + t!!.startTime + " - " + t.endTime)
                holder.setText(R.id.seckill_title, t.name)
                // Status "1" shows edit, "2" shows copy and stop, and any other value shows copy
                // only.
                if(status == "1"){
                    holder.setVisible(R.id.seckill_edit, true)
                }else if(status == "2"){
                    holder.setVisible(R.id.seckill_copy, true)
                    holder.setVisible(R.id.seckill_over, true)
                }else{
                    holder.setVisible(R.id.seckill_copy, true)
                }


                //初始化图片
                val recyclerView = holder.getView(com.erp.qiyu.saas.R.id.item_recycler) as RecyclerView?
                var list: List<String> = if (t.detailArr.size > 4) t.detailArr.subList(0, 4) else t.detailArr
                // A new image adapter is built on every bind of a row.
                val lAdapter = object : CommonAdapter<String>(activity as Context, R.layout.recycler_item_seckill_image, PUBLIC_IMAGE_LOADER, list) {
                    override fun convert(holder: ViewHolder?, imgurl: String?, position: Int) {
                        holder?.initImageData(R.id.image, imgurl)
                    }
                }
                recyclerView?.layoutManager = LinearLayoutManager(activity as Context, LinearLayoutManager.HORIZONTAL, false)
                recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
                recyclerView?.adapter = lAdapter

                holder.setOnClickListener(R.id.seckill_edit) {
                    val bundle = Bundle()
                    bundle.putString("activity_id", t.activityId)
                    jumpNewPage(activity as Context, SeckillAddActivity::class.java, bundle)
                }

                holder.setOnClickListener(R.id.seckill_copy) {//复制
                    val bundle = Bundle()
                    bundle.putString("activity_id", t.activityId)
                    bundle.putBoolean("activity_is_copy", true)
                    jumpNewPage(activity as Context, SeckillAddActivity::class.java, bundle)
                }

                holder.setOnClickListener(R.id.seckill_over) {//结束
                    // After a successful stop, a broadcast is sent that receive handles to reload
                    // the lists.
                    minAppPresenter.stopActivity("https://android.backend.example/api/miniapp/activity/stop", t.activityId) {
                        notifyReceivers("NOTIFY_REFRESH_SECKILL_STOP_LIST")
                    }
                }

                holder.setOnClickListener(com.erp.qiyu.saas.R.id.recycler_click) {
                    val bundle = Bundle()
                    bundle.putString("activity_id", t.activityId)
                    jumpNewPage(activity as Context, SeckillActivityInfoActivity::class.java, bundle)
                }

                // A tap on the whole item opens the same info page as recycler_click.
                holder.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("activity_id", t.activityId)
                    jumpNewPage(activity as Context, SeckillActivityInfoActivity::class.java, bundle)
                })
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(activity as Context, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more leaves pageIndex unchanged, so it requests the next page.
        recycler.setAdapter(commonAdapter, LoadMoreWrapper.OnLoadMoreListener { loadList(false) })
        recycler.setEnabled(true)
        // Refresh sets isClickOther, so the request is for page 1 and the list is replaced.
        recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        // A reload after a network failure uses the default, which shows a dialog.
        recycler.networkFail.setOnReloadListener { loadList() }
        loadList()
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // Only fragments with status "2" or "3" reload on the stop notification; other types are
        // ignored.
        when (type) {
            "NOTIFY_REFRESH_SECKILL_STOP_LIST" ->
                if (status == "2" || status == "3") {
                    isClickOther = true
                    loadList(false)
                }
            else -> {

            }
        }
    }

    /**
     * 加载秒杀列表
     */
    fun loadList(isShowDialog: Boolean = true) {
        // E.g. after page 3 a refresh sets pageIndex to 0, so page 1 is requested.
        if (isClickOther) pageIndex = 0
        minAppPresenter.getActivityList("https://android.backend.example/api/miniapp/activity/list", pageIndex + 1, status = status, isShowDialog = isShowDialog) {
            isClickOther = false
            pageIndex = it.pageIndex
            // The page number comes from the response, not from the request.
            if (pageIndex == 1) {//刷新或第一次加载
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {//加载更多
                // E.g. with 20 rows and 10 new ones, 10 items are inserted from position 20.
                val oldSize = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, oldSize, it.datas.size)
            }
        }
    }
}
