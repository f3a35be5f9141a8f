/*
 * Lists entry sheets awaiting put-away with paged loading, filtered by a field picked from a
 * drop-down plus a typed, scanned or picked value, and opens the detail list for a tapped row. The
 * filter popup sets pairFirst and clears the input, and the second popup fills the input and
 * bizTypeId when the active key is bizType. search() resets pageIndex and calls loadData, which
 * sends the key, the value and a 1-based page to PutawayPresenter and passes the result to
 * processPagingData with the shared mData list. A put-away success notice clears mData and
 * reloads.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui

import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.bean.AcceptStorageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.pre.PutawayPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.initEditText
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setFocuse
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import com.erp.qiyu.saas.R as QiyuR
import kotlinx.android.synthetic.main.activity_putaway.*

class PutawayActivity : ScannerActivity() {

    // Backing list of the adapter; processPagingData receives it with each page and receive()
    // clears it before a full reload.
    private val mData = ArrayList<AcceptStorageBean>()
    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var bizPopupWindow: VelveVoPopupWindow
    // Index highlighted in the filter popup when it is built; 0 matches the single entry in
    // popuList.
    private var selectedPosition = 0
    // Filled by initBizTypePopupWindow; keys are the ids sent to the presenter and values are the
    // labels shown.
    private lateinit var bizTypeList: LinkedHashMap<String, String>
    private lateinit var popuList: LinkedHashMap<String, String>
    private val mPutawayPresenter = PutawayPresenter()
    // Key of the active filter, sent as the field name in loadData; when it equals "bizType" the
    // value comes from bizTypeId instead of the text box.
    private var pairFirst = "entrySheetCode" // 新过滤条件的value
    // Key chosen in the biz type popup, e.g. "1" after picking 采购入库; cleared whenever another
    // filter is chosen.
    private var bizTypeId = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_putaway
    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "采购入库上架", isShowLoadingView = true)
        // Attached before the list is set up so that any load triggered from there already has a
        // view to report to.
        mPutawayPresenter.attachView(this)
        initRecyclerView(recycler = findViewById(R.id.recycler),
                adapter = object : CommonAdapter<AcceptStorageBean>(this, R.layout.recycler_item_putaway, null, mData) {
                    override fun convert(holder: ViewHolder?, bean: AcceptStorageBean?, position: Int) {
                        // Supplier code and name fall back to "" when null, and the other fields
                        // are passed as they are.
                        holder!!.setText(R.id.tv_entry_sheet_code, bean!!.entrySheetCode)
                                .setText(R.id.tv_supplier_code, bean.supplierCode ?: "")
                                .setText(R.id.tv_supplier_name, bean.supplierName ?: "")
                                .setText(R.id.tv_storage_time, bean.entryTime)
                                .setText(R.id.tv_entry_emp_name, bean.entryEmpName)
                                .setText(QiyuR.id.tv_status, bean.shelfStatusName)
                                .setItemOnClickListener(View.OnClickListener {
                                    // Each row opens the detail list for its own entrySheetId.
                                    gotoPutawayDetailListActivity(this@PutawayActivity, bean.entrySheetId)
                                })
                    }
                }, loadMoreFunc = {
            loadData()
        })
        // Both popups are lateinit, so they must be built before the click listeners below can
        // show them.
        initPopupWindow()
        initBizTypePopupWindow()
        //选择搜索过滤筛选条件
        pr_first_filter.setOnClickListener {
            // content_bg is shown while a popup is open, and the dismiss listeners hide it again.
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        //点击筛选条件的下拉框
        pr_first_content.setOnClickListener {
            // The input only opens the type list under the bizType filter; for other keys it stays
            // a text field.
            if (pairFirst == "bizType") {
                bizPopupWindow.showAsDropDown(it, 0, 0)
                content_bg.visibility = View.VISIBLE
            }
        }
        //输入框回车键点击事件
        pr_first_content.setEnterListeners { search() }
        pr_first_content.setFocuse()
        //搜索
        search_tv.setOnClickListener {
            search()
        }

    }

    private fun search() {
        hideKeyboard(pr_first_content)
        // pageIndex 0 makes loadData ask for page 1, so a search always starts from the top.
        pageIndex = 0
        loadData(true)
    }

    private fun initPopupWindow() {
        // The default label matches the only popuList entry and the initial pairFirst.
        pr_first_filter.text = "入库单号"
        initPopuList()
        popupWindow = initSortPopupWindow(this,
                R.layout.popup_window_recyclerview,
                list = popuList.toList(), mSelectedPosition = selectedPosition,
                click = object : PopupWindowClick {
                    override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                        pr_first_filter.text = name
                        pairFirst = pair.first
                        // The old value is cleared so it is never sent under the new key.
                        pr_first_content.setText("")
                        if (pairFirst == "bizType") {
                            // bizType takes its value from the second popup, so the box gets
                            // initEditText(false); other keys get true, lose any stored bizTypeId
                            // and take focus for typing or scanning.
                            pr_first_content.initEditText(false)
                        } else {
                            bizTypeId = ""
                            pr_first_content.initEditText(true)
                            pr_first_content.requestFocus()
                        }
                    }
                }, dismissListener = PopupWindow.OnDismissListener {
            content_bg.visibility = View.GONE
        }, isSelected = true)
    }

    private fun initBizTypePopupWindow() {
        initBizTypeList()
        bizPopupWindow = initSortPopupWindow(this,
                R.layout.popup_window_recyclerview,
                mSelectedPosition = -1,
                list = bizTypeList.toList(),
                click = object : PopupWindowClick {
                    override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                        pr_first_content.setText(name)
                        // The label is shown in the box, while the key is what loadData sends.
                        bizTypeId = pair.first
                    }
                }, dismissListener = PopupWindow.OnDismissListener {
            content_bg.visibility = View.GONE
        }, isSelected = false)
    }

    private fun initPopuList() {
        popuList = LinkedHashMap()
        // LinkedHashMap keeps insertion order, so the popup lists entries in the order they are
        // put.
        popuList.put("entrySheetCode", "入库单号")
    }

    /*业务单类型*/
    private fun initBizTypeList() {
        this.bizTypeList = LinkedHashMap()
        this.bizTypeList.put("1", "采购入库")
        this.bizTypeList.put("3", "销售退货入库")
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        mPutawayPresenter
                .entrySheetList(
                        isShowDialog,
                        pairFirst,
                        if (pairFirst == "bizType") {
                            bizTypeId
                        } else {
                            pr_first_content.text.trim().toString()
                        }
                        ,
                        pageIndex + 1,
                        recyclerView = recycler
                ) {
                    processPagingData(it, mData, recycler)
                }
    }


    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            // The detail screen sends this notice after a put-away, so the list is rebuilt from
            // page 1.
            NOTICE_PD_PUTAWAY_SUCCESS -> {//上架成功，重新初始化列表
                pageIndex = 0
                // Cleared first so that the reload does not append to rows that are already stale.
                mData.clear()
                loadData()
            }
        }
    }

    override fun callbackValue(value: String) {
        // A scan replaces the box text and searches at once; empty scans, or scans made while the
        // bizType filter is active, are ignored.
        if (value.isNotEmpty() && pairFirst != "bizType") {
            val edit = pr_first_content.text
            edit.clear()
            edit.append(value)
            search()
        }
    }

}
