/*
 * Shows a paged, searchable list of ordering units and returns the tapped unit's name and id to
 * the calling activity as an OK result. A popup switches the search field between name and code.
 * Each new search or filter change resets pageIndex and clears mData before calling loadData.
 * loadData sends the condition, the trimmed search text and a one-based page number to the
 * presenter, and appends each page to mData through processPagingData.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.SubcustomerBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.SubcustomerPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow

/**
 * 订货单位列表
 */
class SubCustomerListActivity : PdaBaseActivity() {
    override fun getLayoutId(): Int = R.layout.s_activity_subcustomer_list
    /**
     * Index of the popup row shown as selected; 0 matches the first entry, name.
     */
    private var selectedPosition: Int = 0
    private val mData: ArrayList<SubcustomerBean> = ArrayList()
    private val mSubcustomerPresenter = SubcustomerPresenter()
    /**
     * Key sent to the presenter as the search field; it starts as "name" to match the label set in
     * initPopupWindow.
     */
    private var searchCondition = "name"
    /**
     * Insertion order fixes the popup row order, so row 0 is name and row 1 is code.
     */
    private lateinit var popuList: LinkedHashMap<String, String>
    private lateinit var popupWindow: VelveVoPopupWindow

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "订货单位", isShowLoadingView = false)
        mSubcustomerPresenter.attachView(this)
        initRecyclerView(
            findViewById<VelveVoRecyclerView>(R.id.recycler),
            adapter = object : CommonAdapter<SubcustomerBean>(
                this,
                R.layout.recycler_item_subcustomer,
                null, mData
            ) {
                override fun convert(holder: ViewHolder?, t: SubcustomerBean?, position: Int) {
                    // Each row click puts the unit's name and id under the shared bundle keys,
                    // sets RESULT_OK and closes this screen.
                    holder!!.setText(R.id.item_code, t!!.code)
                        .setText(R.id.item_name, t.name)
                        .setItemOnClickListener(View.OnClickListener {
                            val intent = Intent()
                            intent.putExtra(BUNDLE_SUBCUSTOMER_NAME, t?.name)
                            intent.putExtra(BUNDLE_SUBCUSTOMER_ID, t.id)
                            setResult(Activity.RESULT_OK, intent)
                            finishAndAnimation(this@SubCustomerListActivity)
                        })
                }

            },
            loadMoreFunc = { loadData() })
        // Must run before the filter label can be clicked, since popupWindow is lateinit and is
        // only assigned here.
        initPopupWindow()

        findViewById<TextView>(R.id.pr_first_filter).setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
        }

        // 查询
        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            pageIndex = 0
            mData.clear()
            loadData(true)
        }
    }

    private fun initPopupWindow() {
        findViewById<TextView>(R.id.pr_first_filter).text = "名称"
        // popuList is lateinit and must be filled before its entries are passed to the popup.
        initPopuList()
        popupWindow = initSortPopupWindow(
            this,
            R.layout.popup_window_recyclerview,
            popuList.toList(),
            selectedPosition,
            object : PopupWindowClick {
                override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                    val text = findViewById<TextView>(R.id.pr_first_filter).text.toString()
                    // Typed text is cleared only when the field changes, e.g. from 名称 to 编号;
                    // picking the current field again keeps it.
                    if (text != name) findViewById<EditText>(R.id.pr_first_content).setText("")
                    findViewById<TextView>(R.id.pr_first_filter).text = name
                    searchCondition = pair.first
                    // A filter change, like a search, reloads from the first page into an empty
                    // list.
                    pageIndex = 0
                    mData.clear()
                    loadData()
                }

            },
            PopupWindow.OnDismissListener {
                // Hides the backdrop that was made visible when the popup opened.
                findViewById<View>(R.id.content_bg).visibility = View.GONE
            },
            isSelected = true
        )
    }

    private fun initPopuList() {
        popuList = LinkedHashMap<String, String>()
        popuList["name"] = "名称"
        popuList["code"] = "编号"
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // pageIndex counts from 0 and the request counts from 1, so after a reset page 1 is
        // fetched.
        mSubcustomerPresenter.subcustomerList(
            isShowDialog,
            searchCondition,
            findViewById<EditText>(R.id.pr_first_content).text.trim().toString(),
            pageIndex + 1,
            recyclerView = findViewById<VelveVoRecyclerView>(R.id.recycler)
        ) {
            // Adds the fetched page into mData and updates the recycler's loading state.
            processPagingData(it, mData, findViewById<VelveVoRecyclerView>(R.id.recycler))
        }
    }
}
