/*
 * Shows a paged, pull-to-refresh list of NewGiftBean items fetched through ChildPresenter and
 * filtered by the "status" argument. onAttach reads that argument, and onActivityCreated builds
 * the adapter, wires load-more, retry and refresh, then makes the first request. loadList asks for
 * the page after pageIndex, and its callback stores the page the server returns: page 1 replaces
 * the list and later pages are appended. Setting pageIndex to 0 before calling loadList restarts
 * from page 1; both refresh and NOTIFY_REFRESH_CHILD_LIST do this. Row buttons open other screens,
 * passing the item id.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.ChildPresenter
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import kotlinx.android.synthetic.main.fragment_gift_project_list.*

class ChildFragment : VelveVoFragment(), UserCenterView {

    // Last page number returned by the server; 0 means nothing is loaded yet, so the next request
    // asks for page 1.
    private var pageIndex = 0
    // Sent with every request; it is set from the "status" argument in onAttach.
    private var status = ""
    // This and the following filters are never changed in this class, so each request sends them
    // as empty strings.
    private var useStatus = ""
    private var condition = ""
    private var modifyEmpName = ""
    private var modifyBeginTime = ""
    private var modifyEndTime = ""
    // The adapter is built on this list, and loadList changes it in place, so it must remain the
    // same instance.
    private val list = arrayListOf<NewGiftBean>()
    var mChildPresenter = ChildPresenter()
    var isEditState: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mChildPresenter.attachView(this)
        // Throws if the arguments or their "status" entry are missing, so the host must set them
        // before the fragment attaches.
        status = arguments!!.getString("status")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_gift_project_list, null)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mAdapter = object : CommonAdapter<NewGiftBean>(activity, R.layout.recycler_item_child_list, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder, t: NewGiftBean, position: Int) {
                holder.setText(com.erp.qiyu.saas.R.id.project_name, t.name.toString())
                holder.setText(R.id.child_creat_time, "创建时间：${t.createTime ?: ""}")
                holder.setText(R.id.child_time, "${t.beginTime ?: ""}-${t.endTime ?: ""}")
                holder.initImageData(com.erp.qiyu.saas.R.id.pro_image, t.topImg)
                // A non-empty applyType other than "0" shows the price, or 0.00 when the price is
                // null. A null, empty or "0" applyType shows the free label. For example,
                // applyType "1" with a null price gives ￥0.00.
                val applyType = if (t.applyType?.isNotEmpty() == true && t.applyType != "0") {
                    "￥${t.price ?: "0.00"}"
                } else "免费"
                holder.setText(R.id.child_recharge_type, applyType)
                // Both branches set visibility because a recycled holder keeps the visibility from
                // the row it showed before.
                if (t.useStatus == "1")
                    holder.setVisible(R.id.child_stop, true)
                else holder.setVisible(R.id.child_stop, false)


                // Edit opens the create screen in edit mode with request code 2. Share and detail
                // use code 1, and the report list passes no code.
                holder.setOnClickListener(R.id.child_edit_cl, View.OnClickListener {
                    val bundle = Bundle().apply {
                        putBoolean("isEdit", true)
                        putString("id", t.id)

                    }
                    jumpNewPageForResult(activity, ChildCreateActivity::class.java, bundle, 2)
                })
                holder.setOnClickListener(R.id.share_result, View.OnClickListener {
                    val bundle = Bundle().apply {
                        putString("id", t.id)
                    }
                    jumpNewPageForResult(activity, ChildShareActivity::class.java, bundle, 1)
                })
                holder.setOnClickListener(com.erp.qiyu.saas.R.id.confirm, View.OnClickListener {
                    val bundle = Bundle().apply {
                        putString("id", t.id)
                    }
                    jumpNewPageForResult(activity, ChildReportListActivity::class.java, bundle)
                })
                holder.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle().apply {
                        putString("id", t.id)

                    }
                    jumpNewPageForResult(activity, ChildDetailActivity::class.java, bundle, 1)
                })

            }
        }


        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration())

        // Load-more runs without the dialog; the page it asks for follows from the current
        // pageIndex.
        recycler.setAdapter(mAdapter, LoadMoreWrapper.OnLoadMoreListener { loadList(false) })
        // Retry keeps pageIndex, so it asks again for the same next page and shows the dialog.
        recycler.networkFail.setOnReloadListener(View.OnClickListener { loadList() })
        recycler.isEnabled = true

        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {

            // With pageIndex at 0, loadList asks for page 1, which replaces the list.
            pageIndex = 0
            loadList(false)
        })
        loadList()
    }

    // The callback sets pageIndex to the server's page value instead of adding 1 to it.
    private fun loadList(isShowDialog: Boolean = true) {
        mChildPresenter.getGiftProjectList("https://android.erp-api.example/api/parentactivity/fcbapp/list", pageIndex + 1, status = status, condition = condition,
                modifyEmpName = modifyEmpName, modifyBeginTime = modifyBeginTime, modifyEndTime = modifyEndTime, useStatus = useStatus, isShowDialog = isShowDialog) {
            pageIndex = it.pageIndex
            // Example of the append branch: with 20 rows loaded and 10 new rows, positionStart is
            // 20 and 10 rows are inserted from that position.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)

            } else {
                // Taken before addAll so that it points at the first new row.
                val positionStart = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, positionStart, it.datas.size)
            }
        }

    }


    // On NOTIFY_REFRESH_CHILD_LIST the list reloads from page 1 without the dialog.
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            NOTIFY_REFRESH_CHILD_LIST -> {
                pageIndex = 0
                loadList(false)

            }
        }
    }
}
