/*
 * Shows a paged list of orders not yet put into storage, lets the user open one or put several in
 * at once, and sorts the list by business time. onCreate wires the toolbar and bottom-bar
 * listeners and builds the adapter over the shared list, then loads the first page through
 * StoragePresenter. Each response replaces or extends the list, links the selection back up by
 * orderId, stamps a sort key from bizTime and re-sorts in the saved direction. Row checkboxes,
 * select-all and the batch submit all share selectedList, and updateBottomView shows its size. A
 * confirmed batch submit and the refresh event both reload from page 1.
 */
package com.erp.aiqin.aiqin.activity.mine.storage

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.StorageBean
import com.velvevo.business.erp.StoragePresenter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_storage_order_list.*
import java.util.Collections

/**
 * 未入库订单列表
 */
class StorageOrderListActivity : BaseActivity() {

    /**
     * When true, rows show their selection checkbox and the bottom bar is visible. It is read on
     * every bind, so the list must be rebound after it changes.
     */
    internal var isEdit = false
    /**
     * Last page number the server returned. The next request asks for pageIndex + 1, so 0 means
     * the next load starts over at page 1.
     */
    private var pageIndex = 0
    /**
     * The same list object is handed to the adapter, so it is changed in place and then followed
     * by a recycler update, never replaced.
     */
    private val list = ArrayList<StorageBean>()
    internal val storagePresenter = StoragePresenter()
    /**
     * Orders that are currently ticked. The batch submit sends exactly this list.
     */
    internal val selectedList = ArrayList<StorageBean>() //已选择
    /**
     * A scratch copy of the selection taken during loadList, so ticks can be moved onto the
     * freshly loaded beans by orderId.
     */
    private val realSelectedList = ArrayList<StorageBean>()
    /**
     * "1" sorts by time ascending and "2" sorts descending. The value is kept in shared
     * preferences under "storage_sort".
     */
    private var timeSort: String = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_storage_order_list)
        toolbarStyle(1, "未入库订单", "批量入库", null, null, true, null, 0, false, false)
        initListeners()
        initData()
    }

    private fun initListeners() {
        toolbar_text.setOnClickListener {
            // Leaving edit mode hides the checkboxes but does not clear selectedList or the
            // isSelected flags, so the ticks come back when edit mode is turned on again.
            isEdit = !isEdit
            if (isEdit) {
                toolbar_text.text = "取消"
                list_bottom.visibility = View.VISIBLE
            } else {
                toolbar_text.text = "批量入库"
                list_bottom.visibility = View.GONE
            }
            updateBottomView()
            recycler.updateData()
        }
        list_select.setListener { check -> selectAllOrder(check) }

        list_select_tv.setOnClickListener {
            // The label toggles the checkbox by hand and then applies the new state the same way
            // as tapping the box.
            list_select.setCheck(!list_select.isIsCheck)
            selectAllOrder(list_select.isIsCheck)
        }

        edit_confirm.setOnClickListener {
            createMsgDialog(this, "温馨提示", "您确认要对选择的订单执行入库吗？", false, null, View.OnClickListener {
                storagePresenter.moreStorageOrderPutIn("https://erp.example/api/cardtip/batch/entry", selectedList) {
                    // Once the batch call reports back, the list is fetched again from page 1 with
                    // no progress dialog.
                    reload()
                }
            })
        }

        time_sort.setOnClickListener {
            if (timeSort == "1") {
                timeSort = "2"
            } else {
                timeSort = "1"
            }
            // The direction is saved before re-sorting because loadList reads it back from
            // preferences after every page.
            putSharedPreString("storage_sort", timeSort)
            updateSort()
        }

    }

    /**
     * 更新排序
     */
    private fun updateSort() {
        if (timeSort == null || timeSort.isEmpty() || timeSort == "1") {
            time_sort.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.poly_order_sort_down), null, null, null)
        } else {
            time_sort.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.poly_order_sort_up), null, null, null)
        }

        // With an empty list only the icon changes and nothing is re-sorted.
        if (list.size > 0) {
            val mapList = ArrayList<Pair<Long, StorageBean>>()
            for (it in list) {
                try {
                    mapList.add(Pair(it.createTimeSort, it))
                } catch (e: Exception) {
                }
            }
            // For example, with keys 100 and 200, "2" puts 200 first and "1" puts 100 first.
            sortAndUpdateDataStr(timeSort == "2", mapList)
        }
    }

    private fun sortAndUpdateDataStr(isDefault: Boolean, mapList: ArrayList<Pair<Long, StorageBean>>) {
        Collections.sort(mapList, java.util.Comparator<Pair<Long, StorageBean>> { o1, o2 ->
            val s1 = if (isDefault) o2.first else o1.first
            val s2 = if (isDefault) o1.first else o2.first
            if (s1 < s2) {
                -1
            } else if (s1 == s2) {
                0
            } else {
                1
            }
        })

        // The sorted beans are written back into the same list the adapter holds, and the view
        // jumps to the top.
        list.clear()
        for (it in mapList) {
            list.add(it.second)
        }
        recycler.recyclerView.scrollToPosition(0)
        recycler.updateData()
    }

    /**
     * 全选
     */
    private fun selectAllOrder(check: Boolean) {
        // The selection is rebuilt only from the rows loaded so far; pages not yet fetched are not
        // affected.
        selectedList.clear()
        for(it in list) {
            it.isSelected = check
            if (it.isSelected) {
                selectedList.add(it)
            }
        }
        updateBottomView()
        recycler.updateData()
    }

    private fun initData() {
        storagePresenter.attachView(this)

        val adapter = object : CommonAdapter<StorageBean>(this, R.layout.recycler_item_storage, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: StorageBean?, position: Int) {
                val supplierName = t!!.supplierName
                holder?.setText(R.id.supplier_cl, "供货方：" + supplierName)
                holder?.setText(R.id.storage_order_num, "单号：" + t.orderCode)
                holder?.setText(R.id.storage_order_kind_num, "共" + t.productNum + "种")
                holder?.setText(R.id.storage_order_time, "" + t.bizTime)
                holder?.setText(R.id.storage_business, "业务类别：" + t.bizCategoryName)
                holder?.setText(R.id.storage_amount, formatMoney(this@StorageOrderListActivity, t.amount))
                // Category 9 gets the label "调入"; every other category gets "入库".
                if (t.bizCategory == 9) {
                    holder?.setText(com.erp.qiyu.saas.R.id.confirm, "调入")
                } else {
                    holder?.setText(com.erp.qiyu.saas.R.id.confirm, "入库")
                }

                if (isEdit) {
                    holder?.setVisible(R.id.order_select, true)
                } else {
                    holder?.setVisible(R.id.order_select, false)
                }

                // The amount is hidden while the preference is true, and the preference counts as
                // true when it is missing. It is also hidden for orders with supplyOrderType "1";
                // otherwise it is shown.
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder!!.setVisible(R.id.storage_amount_tv, false)
                    holder.setVisible(R.id.storage_amount, false)
                } else {
                    if (!t.supplyOrderType.isNullOrEmpty() && t.supplyOrderType == "1") {
                        holder!!.setVisible(R.id.storage_amount_tv, false)
                        holder.setVisible(R.id.storage_amount, false)
                    } else {
                        holder!!.setVisible(R.id.storage_amount_tv, true)
                        holder.setVisible(R.id.storage_amount, true)
                    }
                }

                val view = holder.getView(R.id.order_select) as VelveVoImageState
                view?.setCheck(t.isSelected)
                // A new listener is set on every bind, so it always updates the bean bound at that
                // time. The contains checks stop duplicate entries in selectedList.
                view.setListener { check ->
                    t.isSelected = check
                    if (check) {
                        if (!selectedList.contains(t)) {
                            selectedList.add(t)
                        }
                    } else {
                        if (selectedList.contains(t)) {
                            selectedList.remove(t)
                        }
                    }
                    updateBottomView()
                }
                holder.setItemOnClickListener {
                    if (t.bizCategory == 1 || t.bizCategory == 3
                            || t.bizCategory == 5 || t.bizCategory == 7) {
                    } else if (t.bizCategory == 2) {

                    }
                    var bundle = Bundle()
                    bundle.putString("bizCategory", t.bizCategory.toString())
                    bundle.putString("id", t.orderId.toString())
                    // Any supplyOrderType other than "1", including null or empty, is sent as "0".
                    bundle.putString("supplyOrderType", if (!t.supplyOrderType.isNullOrEmpty() && t.supplyOrderType == "1") {
                        t.supplyOrderType
                    } else {
                        "0"
                    })
                    jumpNewPage(this@StorageOrderListActivity, StorageOrderDetailActivity::class.java, bundle)
                }
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Scrolling to the end loads the next page without a dialog.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadList(false) })
        recycler.isEnabled = true
        recycler.setOnRefreshListener { reload() }
        // This reload does not reset pageIndex, so it asks again for the page after the last one
        // that loaded.
        recycler.networkFail.setOnReloadListener { loadList() }

        loadList()
    }


    private fun reload() {
        // Resetting to 0 makes the next request ask for page 1, and loadList then replaces the
        // list instead of adding to it.
        pageIndex = 0
        loadList(false)
    }

    internal fun updateBottomView() {
        // Select-all shows as checked only when the count of ticked orders equals the count of
        // loaded rows.
        list_select.setCheck(selectedList.size == list.size)
        if (selectedList.size > 0) {
            select_num.text = "已选" + selectedList.size + "件"
            edit_confirm.text = "批量入库" + "(" + selectedList.size + ")"
            edit_confirm.isEnabled = true
            edit_confirm.setBackgroundColor(Color.parseColor("#029ce2"))
        } else {
            select_num.text = "已选" + selectedList.size + "件"
            edit_confirm.text = "批量入库"
            edit_confirm.isEnabled = false
            edit_confirm.setBackgroundColor(Color.parseColor("#D7D7D7"))
        }
    }

    /**
     * The presenter is asked for page pageIndex + 1. Page 1 replaces the list and any later page
     * is added at the end.
     */
    internal fun loadList(isShowDialog: Boolean = true) {
        //加载订单列表
        storagePresenter.getStorageOrderList(pageIndex + 1, 0, isShowDialog) {
            pageIndex = it.pageIndex
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val startPosition = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, startPosition, it.datas.size)
            }
            // The beans just loaded are new objects, so the old selection is snapshotted and
            // matched by orderId. Only orders still present stay selected.
            realSelectedList.clear()
            realSelectedList.addAll(selectedList)
            selectedList.clear()
            for (it in list) {
                // Orders with an empty bizTime or "-" get 0 as their key, so they sort first when
                // ascending and last when descending.
                it.createTimeSort = if (!it.bizTime.isNullOrEmpty() && it.bizTime != "-") it.bizTime!!.parseDate().time else 0L
                for (real in realSelectedList) {
                    if (it.orderId == real.orderId) {
                        selectedList.add(it)
                        it.isSelected = real.isSelected
                    }
                }
            }
            updateBottomView()
            // The whole list, appended pages included, is re-sorted here, and updateSort scrolls
            // back to the top.
            timeSort = getSharedPreString("storage_sort", "1")
            updateSort()

            // The batch toggle is hidden whenever no orders are loaded.
            if (list.size > 0) {
                toolbar_text.visibility = View.VISIBLE
            } else {
                toolbar_text.visibility = View.GONE
            }
        }
    }


    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // Other parts of the app can send this event to make the list reload from page 1.
        when (type) {
            "refresh_storage_order_list" -> {
                reload()
            }

        }
    }


}
