/*
 * Shows a paged, searchable list of acceptance entry sheets, with data fetched through
 * PutawayPresenter and paging state kept by the ScannerActivity base. A filter popup sets
 * pairFirst, the field the query searches on. When pairFirst equals "bizType", the text box
 * becomes read-only and a second popup fills it with a label while storing that label's key in
 * bizTypeId. The search button, the Enter key and scanner input all restart paging and reload. A
 * "put_away_Success" event clears the list before reloading.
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
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_accept_storage.*

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * @商品验收入库列表页
 */
class AcceptStorageActivity : ScannerActivity() {

    /**
     * Backing list handed to the adapter, so filling it from processPagingData changes what the
     * recycler shows.
     */
    private val mData = ArrayList<AcceptStorageBean>()
    private val mPutawayPresenter = PutawayPresenter()
    /**
     * Index 0 highlights the first filter entry, matching the "入库单号" label set in initPopupWindow.
     */
    private var selectedPosition = 0
    /**
     * Key of the chosen filter, sent to the presenter as the field name; its starting value
     * matches the only entry in popuList.
     */
    private var pairFirst = "entrySheetCode"
    /**
     * Key from bizTypeList, sent only in "bizType" mode and reset to empty whenever another filter
     * is picked.
     */
    private var bizTypeId = ""
    private lateinit var popuList: LinkedHashMap<String, String>
    private lateinit var popupWindow: VelveVoPopupWindow

    private lateinit var bizTypeList: LinkedHashMap<String, String>
    private lateinit var bizPopupWindow: VelveVoPopupWindow

    override fun getLayoutId() = R.layout.activity_accept_storage

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, title = "采购验收入库", isShowLoadingView = true)
        mPutawayPresenter.attachView(this)

        initRecyclerView(recycler, adapter = object : CommonAdapter<AcceptStorageBean>(
            this,
            R.layout.recycler_item_accept_storage,
            null,
            mData
        ) {
            override fun convert(viewHolder: ViewHolder?, bean: AcceptStorageBean?, position: Int) {
                // Null supplier code and name are shown as empty text.
                viewHolder!!.setText(R.id.tv_entry_sheet_code, bean!!.entrySheetCode)
                    .setText(R.id.tv_supplier_code, bean.supplierCode ?: "")
                    .setText(R.id.tv_supplier_name, bean.supplierName ?: "")
                    .setText(R.id.tv_storage_time, bean.entryTime)
                    .setText(R.id.tv_entry_emp_name, bean.entryEmpName)
                    .setText(com.erp.qiyu.saas.R.id.tv_status, bean.shelfStatusName)
                    .setItemOnClickListener {
                        // Tapping a row passes that row's entrySheetId on to the next screen.
                        gotoAcceptStorageActivity(this@AcceptStorageActivity, bean.entrySheetId)
                    }
            }
        }, refreshFunc = {
            loadData()
        })
        // Both popups must be built here, before the click listeners below can use these lateinit
        // fields.
        initPopupWindow()
        initBizTypePopupWindow()

        pr_first_filter.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            // The dim background stays visible until a popup's dismiss listener hides it again.
            content_bg.visibility = View.VISIBLE
        }

        pr_first_content.setOnClickListener {
            // The content field opens the business-type picker only in "bizType" mode; otherwise
            // it works as a normal text input.
            if (pairFirst == "bizType") {
                bizPopupWindow.showAsDropDown(it, 0, 0)
                content_bg.visibility = View.VISIBLE
            }
        }

        pr_first_content.setEnterListeners { search() }

        search_tv.setOnClickListener { search() }
    }

    private fun search() {
        hideKeyboard(pr_first_content)
        // loadData asks for pageIndex + 1, so resetting to 0 always fetches page 1.
        pageIndex = 0
        loadData(true)
    }

    private fun initPopupWindow() {
        pr_first_filter.text = "入库单号"
        initPopuList()
        popupWindow = initSortPopupWindow(
            this,
            layoutRes = R.layout.popup_window_recyclerview,
            list = popuList.toList(),
            mSelectedPosition = selectedPosition,
            click = object : PopupWindowClick {
                override fun click(data: Pair<String, String>, name: String, any: Any?) {
                    pr_first_filter.text = name
                    pairFirst = data.first

                    // The old text is cleared so a value typed for one field is not sent as a
                    // value for another field.
                    pr_first_content.setText("")
                    if (pairFirst == "bizType") {
                        initEditText(pr_first_content, isEdit = false)
                    } else {
                        bizTypeId = ""
                        initEditText(pr_first_content, isEdit = true)
                        pr_first_content.requestFocus()
                    }
                }

            },
            dismissListener = PopupWindow.OnDismissListener {
                content_bg.visibility = View.GONE
            },
            isSelected = true)
    }

    private fun initBizTypePopupWindow() {
        initBizTypeList()
        bizPopupWindow = initSortPopupWindow(
            this,
            layoutRes = R.layout.popup_window_recyclerview,
            list = bizTypeList.toList(),
            mSelectedPosition = -1,
            click = object : PopupWindowClick {
                override fun click(data: Pair<String, String>, name: String, any: Any?) {
                    pr_first_content.setText(name)
                    // Only the label is shown, but the key is what gets sent; for example, picking
                    // "销售退货入库" stores "3".
                    bizTypeId = data.first
                }

            },
            dismissListener = PopupWindow.OnDismissListener {
                content_bg.visibility = View.GONE
            },
            isSelected = false)
    }

    private fun initPopuList() {
        // LinkedHashMap keeps insertion order, so the popup lists entries in the order they are
        // added.
        popuList = LinkedHashMap()
        popuList["entrySheetCode"] = "入库单号"
    }

    private fun initBizTypeList() {
        bizTypeList = LinkedHashMap()
        bizTypeList["1"] = "采购入库"
        bizTypeList["3"] = "销售退货入库"
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // The search value is bizTypeId in "bizType" mode and the trimmed text otherwise.
        mPutawayPresenter.entrySheetList(
            isShowDialog,
            pairFirst,
            if (pairFirst == "bizType") {
                bizTypeId
            } else {
                pr_first_content.text.trim().toString()
            },
            pageIndex + 1,
            recyclerView = recycler
        ) {
            processPagingData(it, mData, recycler)
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "put_away_Success" -> {
                pageIndex = 0
                // mData is cleared before reloading so rows from earlier pages are not left
                // behind.
                mData.clear()
                loadData()
            }
        }
    }

    override fun callbackValue(value: String) {
        // Empty scans are ignored, and so is any scan in "bizType" mode, where the field is
        // read-only.
        if (value.isNotEmpty() && pairFirst != "bizType") {
            // The Editable is cleared and appended to in place, then search() resets paging to
            // page 1.
            pr_first_content.text.also {
                it.clear()
                it.append(value)
            }
            search()
        }
    }
}
