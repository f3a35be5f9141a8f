/*
 * Shows the paged line items of one inbound entry sheet and lets the user filter them by product
 * barcode or product code. The sheet id comes from the "entrySheetId" intent extra. A keyword can
 * come from the text box, the camera scan screen or the scanner callback, and each of these paths
 * ends in search(), which resets paging and calls loadData. loadData passes the sheet id, the
 * field key chosen in the popup (pairFirst) and the trimmed keyword to PutawayPresenter, and its
 * result fills mData for the adapter. A "put_away_Success" message rebuilds the list from page
 * one, and tapping an item opens the detail screen with request code 1.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.bean.AcceptStorageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.pre.PutawayPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.checkScanIsShow
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners

class AcceptStorageListActivity : ScannerActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_accept_storage_detail_list
    }

    /**
     * Filter choices map the field key sent to the presenter to the label shown; LinkedHashMap
     * keeps barcode first, in the popup's order.
     */
    private lateinit var popuList: LinkedHashMap<String, String>
    private lateinit var popupWindow: VelveVoPopupWindow
    /**
     * Index of the entry highlighted when the popup is first built.
     */
    private var selectedPosition: Int = 0
    private val mData: ArrayList<AcceptStorageBean> = ArrayList()
    private val mPutawayPresenter: PutawayPresenter = PutawayPresenter()
    /**
     * Read on first use, which is the first loadData call; the !! throws if the extra is absent,
     * and gotoAcceptStorageActivity always sets it.
     */
    private val mEntrySheetId: String by lazy {
        intent.getStringExtra("entrySheetId")!!
    }
    /**
     * Default key matches the first popup entry, so it agrees with the initial "商品条码" label.
     */
    private var pairFirst: String = "productBarCode"

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "入库单明细", isShowLoadingView = true)
        mPutawayPresenter.attachView(this)
        val recycler = findViewById<VelveVoRecyclerView>(R.id.recycler)
        initRecyclerView(recycler, adapter = object : CommonAdapter<AcceptStorageBean>(this, R.layout.recycler_item_acceip_list_detail, null, mData) {
            override fun convert(holder: ViewHolder, bean: AcceptStorageBean, position: Int) {
                holder.setText(R.id.tv_pro_code, bean.productCode)
                        .setText(R.id.tv_pro_bar_code, bean.productBarCode)
                        .setText(R.id.tv_pro_name, bean.productName)
                        .setText(com.erp.qiyu.saas.R.id.tv_status, bean.shelfStatusName)
                        .setText(R.id.tv_number_on_shelves, bean.shelfedQty)
                        .setText(R.id.tv_number_not_shelves, bean.entryQty)
                // The status text is opaque red (0xFFFF0000) only when the name is exactly "未上架";
                // any other name shows opaque green.
                if (bean.shelfStatusName == "未上架") {
                    holder.setTextColor(com.erp.qiyu.saas.R.id.tv_status, 0xFFFF0000.toInt())
                } else {
                    holder.setTextColor(com.erp.qiyu.saas.R.id.tv_status, 0xFF00FF00.toInt())
                }
                holder.setItemOnClickListener(View.OnClickListener {
                    gotoAcceptStorageDetailActivityForResult(this@AcceptStorageListActivity, bean, 1)
                })

            }
        }, loadMoreFunc = {
            loadData()
        })

        // 初始化popWindow
        initPopupWindow()

        // 判断扫码图片是否显示
        val scan = findViewById<ImageView>(R.id.iv_scan)
        // Shows or hides the scan icon for the current field key; this check repeats after each
        // filter change.
        checkScanIsShow(scan, pairFirst)
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            ScanActivity.newInstance(this)
        }
        findViewById<TextView>(R.id.pr_first_filter).setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
        }
        val keywordSearch = findViewById<EditText>(R.id.pr_first_content)
        keywordSearch.setEnterListeners {
            search()
        }
        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            search()
        }
    }

    /**
     * 搜索
     */
    private fun search() {
        val keywordSearch = findViewById<EditText>(R.id.pr_first_content)
        hideKeyboard(keywordSearch)
        // Resetting to 0 makes loadData ask for page 1, so a new keyword starts a fresh list
        // instead of continuing old pages.
        pageIndex = 0
        loadData(true)
    }

    // 初始化popWindow
    private fun initPopupWindow() {
        val tvFilter = findViewById<TextView>(R.id.pr_first_filter)
        tvFilter.setText("商品条码")
        initPopuList()
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, popuList.toList(), selectedPosition, object : PopupWindowClick {
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                tvFilter.setText(name)
                pairFirst = pair.first
                // Clears the old keyword so it is not sent under the newly chosen field.
                findViewById<EditText>(R.id.pr_first_content).setText("")
                // 判断扫码图片是否显示
                val scan = findViewById<ImageView>(R.id.iv_scan)
                checkScanIsShow(scan, pairFirst)
            }
        }, dismissListener = PopupWindow.OnDismissListener {
            // Hides the dim overlay that the filter click made visible.
            findViewById<View>(R.id.content_bg).visibility = View.GONE
        }, isSelected = true)
    }

    // 初始化数据
    private fun initPopuList() {
        popuList = LinkedHashMap()
        popuList["productBarCode"] = "商品条码"
        popuList["productCode"] = "商品编号"
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        val keywordSearch = findViewById<EditText>(R.id.pr_first_content)
        // The presenter gets page pageIndex + 1 (for example 0 → 1); its result goes to
        // processPagingData together with mData and the same recycler.
        mPutawayPresenter.putawayDetailsList(isShowDialog, mEntrySheetId, pairFirst, keywordSearch.text.toString().trim(), pageIndex + 1, recyclerView = findViewById<VelveVoRecyclerView>(R.id.recycler)) {
            processPagingData(it, mData, findViewById<VelveVoRecyclerView>(R.id.recycler))
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "put_away_Success" -> {
                // Clearing mData before reloading from page 1 rebuilds the list so the new shelf
                // quantities appear, rather than appending to stale rows.
                pageIndex = 0
                mData.clear()
                loadData()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any data returned from the detail screen (request code 1) also closes this list,
        // whatever the result code.
        if (requestCode == 1 && data != null) {
            finish()
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == PFA_REQUEST_SCAN) {
                val barcode = data.getStringExtra("code")
                findViewById<EditText>(R.id.pr_first_content).setText(barcode)
                // Moves the caret to the end of the scanned code.
                findViewById<EditText>(R.id.pr_first_content).setSelection(findViewById<EditText>(R.id.pr_first_content).text.toString().length)
                search()
            }
        }
    }

    override fun callbackValue(value: String) {
        // Only a non-empty scanner value replaces the keyword (clear, then append) and triggers a
        // search.
        val isEmpty = value.isNotEmpty()
        if (isEmpty) {
            findViewById<EditText>(R.id.pr_first_content).text.clear()
            findViewById<EditText>(R.id.pr_first_content).text.append(value)
            search()
        }
    }
}
