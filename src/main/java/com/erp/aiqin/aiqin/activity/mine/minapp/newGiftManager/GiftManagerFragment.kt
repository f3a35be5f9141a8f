/*
 * Shows a paged list of gift records for one status, loaded through a presenter into a
 * swipe-refreshable recycler with load-more. pageIndex holds the last page the server confirmed,
 * and loadList asks for the page after it. Its callback either replaces the shared list on page 1
 * or appends to it. Pull-to-refresh, both notifications handled in receive, and any filter change
 * in loadData reset pageIndex to 0. The status argument must be set before attach, and it also
 * decides whether rows show a stop control.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R

class GiftManagerFragment : VelveVoFragment(), UserCenterView {

    var isEditState = false
    /**
     * Zero means nothing is loaded, so the next request asks for page 1.
     */
    private var pageIndex = 0
    private var status = ""
    private var condition = "" //促销名称/编号
    private var modifyEmpName = "" //修改人
    private var modifyBeginTime = "" //最后修改日期
    private var modifyEndTime = "" //最后修改日期
    /**
     * The adapter holds this same list, so loadList changes it in place and then notifies the
     * recycler.
     */
    private val list = ArrayList<NewGiftBean>()
    var mNewGiftPresenter = NewGiftPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mNewGiftPresenter.attachView(this)
        // The fragment requires a "status" string argument; without it the double assertion throws
        // during attach.
        status = arguments!!.getString("status")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_manager_gift_list, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val adapter = object : CommonAdapter<NewGiftBean>(
            activity,
            R.layout.recycler_item_manager_gift_list, PUBLIC_IMAGE_LOADER, list
        ) {
            override fun convert(holder: ViewHolder?, t: NewGiftBean?, position: Int) {
                var s = "时间："
                holder!!.setText(R.id.gift_time, "$s${t!!.modifyTime}")
                holder.setText(R.id.gift_name, "${t.code} ${t.name}")

                // Only status "1" shows the stop button, and every other status hides it, so
                // recycled rows are always reset.
                if (status.equals("1")){
                    holder.setVisible(R.id.gift_stop,true)
                }else{
                    holder.setVisible(R.id.gift_stop,false)
                }

                // Edit opens the create screen in edit mode for this row's id, with the same
                // request code 2 as the detail page.
                holder.setOnClickListener(R.id.gift_edit, View.OnClickListener {
                    var bundle = Bundle()
                    bundle.putBoolean("isEdit",true)
                    bundle.putString("id",t.id)
                    jumpNewPageForResult(activity as Context,GiftCreateActivity::class.java,bundle,2)
                })

                holder.setItemOnClickListener(View.OnClickListener {
                    var bundle = Bundle()
                    bundle.putString("id",t.id)
                    jumpNewPageForResult(activity as Context,GiftListDetailActivity::class.java,bundle,2)
                })
            }
        }
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler)
            .recyclerView.layoutManager = GridLayoutManager(activity, 1)
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler)
            .recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isTop = false, isBottom = false, isRight = false));
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler)
            .setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
                loadList(false)
            })

        // Retrying after a network failure requests the page after pageIndex with the dialog
        // shown.
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(View.OnClickListener{
            loadList()
        })

        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler)
            .setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
                pageIndex = 0
                loadList(false)
            })
        loadList()
    }

    /**
     * 传递的参数
     */
    fun getBundle(): Bundle {
        // Packs the current filters under name, modify, startTime and endTime, plus a fixed from
        // marker.
        val bundle = Bundle()
        bundle.putString("name", condition)
        bundle.putString("modify", modifyEmpName)
        bundle.putString("startTime", modifyBeginTime)
        bundle.putString("endTime", modifyEndTime)
        bundle.putString("from", "GiftListActivity")
        return bundle
    }
    /*****************************监听*/
    override fun receive(
        type: String,
        list: MutableList<String>?,
        orderQty: String,
        index: Int,
        any: Any?
    ) {
        super.receive(type, list, orderQty, index, any)
        // Both notification types restart from page 1 and reload without a dialog.
        when (type) {
            "NOTIFY_REFRESH_GIFT_LIST_EDIT" ->{
                pageIndex = 0
                loadList(false)
            }

            "NOTIFY_REFRESH_GIFT_LIST" ->{
                pageIndex = 0
                loadList(false)
            }

        }
    }


    /**
     * 查询网络
     */
    private fun loadList(isShowDialog: Boolean = true) {

        mNewGiftPresenter.getGiftList(
            "https://android.example/api/marketactivity/gift/fcbapp/list",
            pageIndex+1,
            status = status,
            condition = condition,
            modifyEmpName = modifyEmpName,
            modifyBeginTime = modifyBeginTime,
            modifyEndTime = modifyEndTime,
            isShowDialog = isShowDialog) {
            // The page number in the response becomes the new pageIndex. After a reset, a response
            // for page 1 clears and refills the list, while a response for page 3 appends its
            // items.
            pageIndex = it.pageIndex
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // The old size is where the new rows start. With 20 existing rows and 10 new ones,
                // positions 20 through 29 are notified.
                var currentPosition = list.size
                list.addAll(it.datas)
                view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(
                    it.totalPage, pageIndex, currentPosition, it.datas.size
                )
            }
        }
    }

    fun loadData(
        conditionl: String,
        modifyEmpNamel: String,
        modifyBeginTimel: String,
        modifyEndTimel: String
    ) {

        // Each changed filter resets pageIndex to 0. If nothing changed, pageIndex is kept, so
        // loadList requests the page after the last one loaded and appends it.
        if (conditionl != condition) {
            pageIndex = 0
            condition = conditionl
        }

        if (modifyEmpNamel != modifyEmpName) {
            pageIndex = 0
            modifyEmpName = modifyEmpNamel
        }

        if (modifyBeginTimel != modifyBeginTime) {
            pageIndex = 0
            modifyBeginTime = modifyBeginTimel
        }

        if (modifyEndTimel != modifyEndTime) {
            pageIndex = 0
            modifyEndTime = modifyEndTimel
        }

        loadList()
    }


}
