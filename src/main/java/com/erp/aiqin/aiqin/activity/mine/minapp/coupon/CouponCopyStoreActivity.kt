/*
 * Shows a paged, searchable list of departments (stores) and lets the user tick several of them as
 * copy targets, then returns their ids to the caller. Page loads go through
 * DeptListPresenter.deptList, and each result arrives in deptListSuccess, which either replaces
 * the page-one rows or appends later pages. Ticks live in two places kept in step: the isSelect
 * flag on each DeptBean row and selectedMap, keyed by code. The confirm button joins the selected
 * ids with commas and, after the user accepts a dialog, sets them as the RESULT_OK extra "fsoIds".
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.common.DeptBean
import com.velvevo.business.common.DeptListPresenter
import com.velvevo.business.common.DeptListView
import com.velvevo.business.common.SelectDeptView
import com.velvevo.business.erp.CouponPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createStoreSelect
import kotlinx.android.synthetic.main.activity_coupon_copy_store.*

class CouponCopyStoreActivity : BaseActivity(), DeptListView ,SelectDeptView {
    // Page number of the last loaded result as reported by the server; 0 means nothing loaded yet,
    // and loadData requests pageIndex + 1.
    var pageIndex = 0
    // Intent flag that changes the title and confirm text; when both flags are true, isOffset
    // wins.
    var isOffset = false
    var isChilds = false
    // Selections keyed by DeptBean.code, so ticking the same store twice stores one entry; the
    // size shown at the bottom and the ids returned come from here.
    val selectedMap = ArrayMap<String, DeptBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_copy_store)
        toolbarStyle(0, "复制", null, null, null, true)
        initListeners()
    }

    private fun initListeners() {
        // Both flags default to false, which gives the default title and the default confirm
        // message.
        isOffset = intent.getBooleanExtra("isOffset", false)
        isChilds = intent.getBooleanExtra("isChilds", false)
        // The current store's id, used by the adapter to grey out and disable that row.
        storeId = getSharedPreString("sp_store_id", "")
        if (isOffset){
            select_title.text =  "选择需要复制该新客活动的门店"
        }else if (isChilds){
            select_title.text =  "选择需要复制该活动的门店"
        }

        confirm.setOnClickListener {
            // Nothing is returned when no store is selected; a toast is shown and the screen stays
            // open.
            if (selectedMap.values.size == 0) {
                showToast("请选择门店")
                return@setOnClickListener
            } else {
                var ids = ""
                // For selected stores with ids 7 and 9, the loop builds "7,9,", which is then
                // trimmed to "7,9".
                selectedMap.values.forEach {
                    ids = ids + it.id + ","
                }
                // drop the trailing separator
                if (ids.contains(",")) {
                    ids = ids.substring(0, ids.length - 1)
                }
                val content = if (isOffset){
                    "确定向${selectedMap.values.size}家门店复制该门店新客活动？"
                }else  if (isChilds) {
                    "确定向${selectedMap.values.size}家门店复制该活动？"
                } else {
                    "确定向${selectedMap.values.size}家门店复制该抵价券？"
                }
                // The result is set and the screen closed only from the dialog's confirm click;
                // dismissing the dialog leaves everything unchanged.
                createMsgDialog(this, "温馨提示", content, false, null, View.OnClickListener {
                    setResult(Activity.RESULT_OK, Intent().putExtra("fsoIds", ids))
                    finishAndAnimation(this)
                })


            }
        }
        // Opens the selected-store sheet only when at least one store is ticked, passing a copy of
        // the selected beans.
        pro_select_cl.setOnClickListener {
            if (selectedMap.values.size > 0) {
                val list = arrayListOf<DeptBean>()
                selectedMap.values.forEach {
                    list.add(it)
                }
                // Both callbacks do the same thing: put every returned bean into selectedMap and
                // mark loaded rows with a matching code as selected, then refresh the count and
                // the list.
                createStoreSelect(this, list, object : InputClickListener {
                    override fun onClick3(list: ArrayList<DeptBean>) {
                        list.forEach {
                            selectedMap[it.code] = it
                        }
                        list.forEach { old ->
                            this@CouponCopyStoreActivity.list.forEach {
                                if (old.code == it.code) {
                                    it.isSelect = true
                                }
                            }
                        }

                        updateBottomView()
                        recycler.updateData()
                    }
                }, object : InputClickListener {
                    override fun onClick3(list: java.util.ArrayList<DeptBean>) {
                        list.forEach {
                            selectedMap[it.code] = it
                        }
                        list.forEach { old ->
                            this@CouponCopyStoreActivity.list.forEach {
                                if (old.code == it.code) {
                                    it.isSelect = true
                                }
                            }
                        }

                        updateBottomView()
                        recycler.updateData()
                    }
                })
            }
        }
    }

    override fun doTimeTask() {
        // Presenters are attached before the first loadData so the result callbacks have a view to
        // reach.
        deptListPresenter.attachView(this)
        couponPresenter.attachView(this)
        initRecycler()
        // Only the ACTION_DOWN half of Enter triggers a search, so one key press loads once;
        // returning true consumes it, and other keys fall through with false.
        et_search.editText.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    val editText = et_search.editText
                    editText.hideKeyboard()
                    // Resetting to 0 makes loadData ask for page 1, so deptListSuccess replaces
                    // the list with the filtered result.
                    pageIndex = 0
                    loadData()
                    return@setOnKeyListener true
                }
            }
            false
        }
        et_search.setClearListener {
            val editText = et_search.editText
            editText.hideKeyboard()
            pageIndex = 0
            loadData()
        }
        loadData()
    }

    private val deptListPresenter = DeptListPresenter()
    private val couponPresenter = CouponPresenter()
    var storeId = ""
    // The trimmed search text is sent as the filter; load-more and pull-to-refresh pass false to
    // skip the loading dialog.
    private fun loadData(isShowDialog:Boolean = true) {
        deptListPresenter.deptList("https://android.shop-service.example/api/auth/bizdepts", et_search.editText.text.toString().trim(), pageIndex + 1, isShowDialog = isShowDialog)
    }

    // Backing list shared with the adapter; deptListSuccess mutates it in place before notifying
    // the recycler.
    val list = arrayListOf<DeptBean>()
    private fun initRecycler() {

        val adapter = object : CommonAdapter<DeptBean>(this, R.layout.recycler_item_select_copy_store, null, list) {
            override fun convert(holder: ViewHolder?, t: DeptBean?, position: Int) {
                // Views are rebound on every convert call, so enabled state, colors, check state
                // and listeners are set on both branches.
                val imageState = holder!!.getView<VelveVoImageState>(R.id.store_select)
                val itemAll = holder!!.getView<ConstraintLayout>(R.id.item_all)

                holder.setText(R.id.item_code, t?.code)
                holder.setText(R.id.item_name, t?.name)
                // the current store cannot be selected as a copy target
                if (t!!.id == storeId) {
                    imageState.isEnabled = false
                    itemAll.isEnabled = false

                    imageState.setCheck(false)
                    holder.setTextColorRes(R.id.item_code, R.color.customer_gray)
                    holder.setTextColorRes(R.id.item_name, R.color.customer_gray)
                } else {
                    holder.setTextColorRes(R.id.item_code, R.color.tv_text_3)
                    holder.setTextColorRes(R.id.item_name, R.color.tv_text_3)
                    imageState.isEnabled = true
                    itemAll.isEnabled = true

                    imageState.setCheck(t.isSelect)
                    // Ticking the check image and clicking the whole row both update t.isSelect
                    // and selectedMap together, so the flag and the map stay in agreement.
                    imageState.setListener { isCheck ->
                        t.isSelect = isCheck
                        if (t.isSelect) {
                            selectedMap[t.code] = t
                        } else {
                            selectedMap.remove(t.code)
                        }

                        updateBottomView()
                        recycler.updateData()
                    }
                    holder.setOnClickListener(R.id.item_all, View.OnClickListener {
                        t.isSelect = !t.isSelect
                        if (t.isSelect) {
                            selectedMap[t.code] = t
                        } else {
                            selectedMap.remove(t.code)
                        }

                        updateBottomView()
                        recycler.updateData()
                    })
                }
            }
        }

        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(16f, 16f))
        // Load-more calls loadData without resetting pageIndex, so it requests the next page and
        // deptListSuccess appends it.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadData(false) })
        // Reload after a network failure and pull-to-refresh both restart from page 1.
        recycler.networkFail.setOnReloadListener {
            pageIndex = 0
            loadData()
        }
        recycler.setEnabled(true)
        recycler.setOnRefreshListener {
            pageIndex = 0
            loadData(false)
        }
    }
    fun updateBottomView() {
        select_num.text = "已选${selectedMap.values.size}个"
    }

    // Rows already in selectedMap are re-marked as selected, so ticks survive a new search, a
    // refresh or a later page even though fresh DeptBean objects arrive.
    override fun deptListSuccess(data: PageBean<DeptBean>) {
        pageIndex = data.pageIndex
        data.datas.forEach {
            if (selectedMap.containsKey(it.code)) {
                it.isSelect = true
            }
        }
        // Page 1 replaces the list, and an empty result with non-empty search text shows a toast;
        // an empty result with no search text just clears the list.
        if (pageIndex == 1) {
            if (data.datas.isEmpty()&&et_search.editText.text.toString().trim().isNotEmpty()){
                showToast("没有搜索到可以匹配的内容！")
            }
            list.clear()
            list.addAll(data.datas)
            pageIndex = data.pageIndex
            recycler.notifyDataSetChanged(data.totalPage, data.pageIndex)
        } else {
            // Later pages are appended, and the recycler is told the exact inserted range, for
            // example 20 existing rows plus 10 new gives start 20 and count 10.
            val positionStart = list.size
            val itemCount = data.datas.size
            list.addAll(data.datas)
            recycler.notifyItemRangeInserted(data.totalPage, data.pageIndex, positionStart, itemCount)
        }
    }

    // Both failure callbacks put the recycler into its failure state, where the reload listener
    // restarts from page 1.
    override fun deptListFailure() {
        recycler.failure(false)
    }

    override fun loadFail() {
        recycler.failure(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the presenter keeps a late result from reaching the destroyed activity.
        deptListPresenter.detachView()
    }
}
