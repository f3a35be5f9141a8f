/*
 * Shows a paged list of sign-up records for one id and one status, fetched through ChildPresenter
 * and drawn by a one-column CommonAdapter. The fragment reads "status" and "id" from its arguments
 * in onAttach, so they must be set before it is attached. onActivityCreated builds the adapter,
 * wires load-more, network reload and pull-to-refresh, and then starts the first load. Each
 * response either replaces the list (page 1) or appends to it, then passes the total count to the
 * host, which must be a ChildReportListActivity.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.ChildPresenter
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import kotlinx.android.synthetic.main.fragment_gift_project_list.*

/**
 * Describe:报名列表
 */
class ChildReportFragment : VelveVoFragment(), UserCenterView {

    // Last page number the server returned; 0 means nothing is loaded yet, and each request asks
    // for pageIndex + 1.
    private var pageIndex: Int = 0
    private val list = ArrayList<NewGiftBean>()
    private var status = ""
    private var id = ""
    private var useStatus = ""
    private var condition = ""
    private var modifyEmpName = ""
    private var modifyBeginTime = ""
    private var modifyEndTime = ""
    var isEditState: Boolean = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mChildPresenter.attachView(this)
        // Both arguments are required: a missing "status" or "id" throws through !!.
        status = arguments!!.getString("status")!!
        id = arguments!!.getString("id")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gift_project_list, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adapter = object : CommonAdapter<NewGiftBean>(activity, R.layout.recycler_item_child_report_list, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, bean: NewGiftBean?, position: Int) {
                holder!!.setText(com.erp.qiyu.saas.R.id.project_name, bean!!.name.toString())
                holder.setText(R.id.child_time, bean.applyTime?:"")
                holder.setText(R.id.child_phone, bean.mobilePhone.toString())
                holder.setText(R.id.project_sex, bean.sexName?:"")
                // The status picks the time label: "0" gives the sign-up label, "1" the cancel
                // label, and any other value, such as "7", the verification label.
                if (status == "0"){
                    holder.setText(R.id.child_time_tv,"报名时间：")
                }else if (status == "1"){
                    holder.setText(R.id.child_time_tv,"取消时间：")
                }else{
                    holder.setText(R.id.child_time_tv,"核销时间：")
                }
                holder.initImageData(com.erp.qiyu.saas.R.id.pro_image, bean.headImg)
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(
                0f,
                false,
                false,
                false,
                false
            )
        )
        // Load-more asks for the next page with no dialog and takes the append branch of loadList.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {

                loadList(false)
            }
        })
        recycler.networkFail.setOnReloadListener {
            // Reloading after a network failure uses the default isShowDialog = true.
            loadList()
        }
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            // Resetting pageIndex to 0 makes the next request ask for page 1, which takes the
            // clear-and-replace branch.
            pageIndex = 0
            loadList(false)
        }
        loadList()
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)

        // Only this event is handled here. It does the same reset as pull-to-refresh. The
        // parameter named list hides the field of that name.
        when (type) {
            "NOTIFY_REFRESH_CHILD_LIST"/* 刷新页面 */ -> {
                pageIndex = 0
                loadList(false)
            }
        }
    }

    var mChildPresenter: ChildPresenter = ChildPresenter()

    private fun loadList(isShowDialog:Boolean=true) {
        mChildPresenter.getChildReprotList("https://app.example/api/parentactivity/fcbapp/apply/list",pageIndex + 1, 0, status,id,condition,modifyEmpName,modifyBeginTime,modifyEndTime,useStatus,isShowDialog) {
            // The page the server reports becomes the current page. For example, after page 2
            // returns, the next load-more asks for page 3.
            pageIndex = it.pageIndex
            // Page 1 replaces everything, so a refresh drops stale rows. After either branch, the
            // total count goes to the host activity's tab.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // Rows are appended after the old end. For example, with 20 rows shown and 20 new
                // ones, the range inserted starts at 20 with a count of 20.
                val sizeStart = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, sizeStart, it.datas.size)
            }
            (activity as ChildReportListActivity).updateTabView(status,it.totalCount.toString())

        }
    }

}
