/*
 * Shows a paged, searchable list of marketing authorization holders and returns the chosen
 * holder's code and name to the calling screen. The intent extra "nationType" picks one of two
 * list endpoints, and a popup sets searchCondition, the field the search text applies to. A search
 * tap or a filter change resets pageIndex to 0 and clears mData before calling loadData, which
 * requests page pageIndex + 1 and passes the result to processPagingData with the shared mData
 * list. Tapping a row sets RESULT_OK with the BUNDLE_OWNER_NAME and BUNDLE_OWNER_CODE extras and
 * closes the screen.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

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
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.OwnerBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.SupplierPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow

/**
 *  描述：许可上市持有人名称
 */
class OwnerListActivity : PdaBaseActivity() {

    /**
     * Initially highlighted popup entry; 0 is the first key of popuList, "code".
     */
    private var selectedPosition = 0
    private val mData = ArrayList<OwnerBean>()
    private val mSupplierPresenter = SupplierPresenter()
    /**
     * Holds a popuList key that is sent as the search field; "code" matches the "编号" label set in
     * initPopupWindow.
     */
    private var searchCondition = "code"
    //国内还是国外，1：国内，其他：国外
    private var nationType = ""

    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var popuList: LinkedHashMap<String, String>

    override fun getLayoutId(): Int = R.layout.activity_supplier_list

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "上市许可持有人", isShowLoadingView = false)

        mSupplierPresenter.attachView(this)

        // The caller must supply this extra, since `!!` throws if it is missing; only "1" selects
        // the domestic endpoint in loadData.
        nationType = intent.getStringExtra("nationType")!!

        /* 列表配置 */
        val recyclerview = findViewById<VelveVoRecyclerView>(R.id.recycler)
        initRecyclerView(
            recyclerview,
            adapter = object : CommonAdapter<OwnerBean>(
                this, R.layout.recycler_item_supplier, null, mData
            ) {
                override fun convert(holder: ViewHolder?, item: OwnerBean?, position: Int) {
                    // The click listener captures this row's item, so the returned extras always
                    // belong to the tapped row.
                    holder!!.setText(R.id.item_code, item!!.code).setText(R.id.item_name, item.cnName)
                        .setItemOnClickListener(View.OnClickListener {
                            val intent = Intent()
                            intent.putExtra(BUNDLE_OWNER_NAME, item.cnName)
                            intent.putExtra(BUNDLE_OWNER_CODE, item.code)
                            // The result is set before finishing so the caller receives the code
                            // and name.
                            setResult(Activity.RESULT_OK, intent)
                            finishAndAnimation()
                        })
                }
            },
            loadMoreFunc = { loadData() }
        )

        /* 初始化弹窗及搜索条件 */
        initPopupWindow()
        findViewById<TextView>(R.id.pr_first_filter).setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            // Resetting to 0 and clearing makes loadData fetch page 1 as a fresh list instead of
            // appending to the old rows.
            pageIndex = 0
            mData.clear()
            loadData(true)
        }
    }

    /*-------------------------------------筛选条件方法-------------------------------------*/
    private fun initPopupWindow() {
        val textView = findViewById<TextView>(R.id.pr_first_filter)
        textView.text = "编号"
        initPopuList()
        popupWindow = initSortPopupWindow(
            context = this, layoutRes = R.layout.popup_window_recyclerview,
            list = popuList.toList(), mSelectedPosition = selectedPosition, click = object : PopupWindowClick {
                override fun click(it: Pair<String, String>, name: String, any: Any?) {
                    // Search text is cleared only when a different field is chosen, so text typed
                    // for one field is never sent under another.
                    if (findViewById<TextView>(R.id.pr_first_filter).text.toString() != name)
                        findViewById<EditText>(R.id.pr_first_content).setText("")
                    findViewById<TextView>(R.id.pr_first_filter).text = name
                    searchCondition = it.first
                    pageIndex = 0
                    mData.clear()
                    loadData()
                }
            }, dismissListener = PopupWindow.OnDismissListener {
                // Hides the dimmed background that was shown when the popup opened.
                findViewById<View>(R.id.content_bg).visibility = View.GONE
            },
            isSelected = true
        )
    }

    /**
     * LinkedHashMap keeps insertion order, so the popup lists entries in put order; each key is
     * the request field and each value is its label.
     */
    private fun initPopuList() {
        popuList = LinkedHashMap<String, String>().apply {
            put("code", "编号")
        }
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)

        // Page numbers in the request start at 1, so pageIndex 0 requests page 1; any nationType
        // other than "1" selects the en endpoint.
        mSupplierPresenter.ownerList(
            url = "https://api.server.example/api" + if (nationType == "1") "/selectlist/productextdrugcnowner" else "/selectlist/productextdrugenowner",
            searchCondition = searchCondition,
            searchValue = findViewById<EditText>(R.id.pr_first_content).text.trim().toString(),
            useStatus = "0",
            pageIndex = pageIndex + 1,
            recyclerView = findViewById<VelveVoRecyclerView>(R.id.recycler),
            isShowDialog = isShowDialog,
            successCallback = {
                processPagingData(it, mData, findViewById<VelveVoRecyclerView>(R.id.recycler))
            }
        )
    }
}
