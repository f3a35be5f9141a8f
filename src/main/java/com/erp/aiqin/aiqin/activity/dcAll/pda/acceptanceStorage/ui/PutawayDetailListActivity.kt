/*
 * Shows a paged list of line items for one entry sheet, taken from the "entrySheetId" extra,
 * filtered by a field chosen in a popup (barcode or product code) and by text that is typed,
 * scanned with the camera or delivered through callbackValue. Each search resets pageIndex and
 * calls loadData, which sends the field key, the trimmed text and a 1-based page number to the
 * presenter; processPagingData then merges each page into mData. Tapping an item opens the detail
 * screen with request code 1, and a "put_away_Success" message reloads the list from the first
 * page.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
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
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.checkScanIsShow
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_putaway_detail_list.*

class PutawayDetailListActivity : ScannerActivity() {
    // Backs the adapter and is also handed to processPagingData, so loaded pages show up in the
    // list; it is cleared before a reload on put_away_Success.
    private val mData = arrayListOf<AcceptStorageBean>()
    private val mPutawayPresenter = PutawayPresenter()
    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var popuList: LinkedHashMap<String, String>
    // Key of popuList sent as the filter field; the default matches the "商品条码" label set in
    // initPopupWindow.
    private var pairFirst = "productBarCode"
    // Initial popup selection; index 0 is productBarCode because popuList keeps insertion order.
    private var selectedPosition = 0

    override fun getLayoutId() = R.layout.activity_putaway_detail_list

    // Read lazily on first use; loadData asserts it with !!, so starting without this extra fails
    // on the first load.
    private val mEntrySheetId by lazy { intent.getStringExtra("entrySheetId") }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, title = "入库单明细", isShowLoadingView = true)
        mPutawayPresenter.attachView(this)
        initRecyclerView<AcceptStorageBean>(
                recycler = recycler,
                adapter = object : CommonAdapter<AcceptStorageBean>(this, R.layout.recycler_item_putaway_detail, null, mData) {
                    override fun convert(holder: ViewHolder?, bean: AcceptStorageBean?, position: Int) {
                        holder!!.setText(R.id.tv_pro_code, bean!!.productCode)
                                .setText(R.id.tv_pro_bar_code, bean.productBarCode)
                                .setText(R.id.tv_pro_name, bean.productName)
                                .setText(com.erp.qiyu.saas.R.id.tv_status, bean.shelfStatusName)
                                .setText(R.id.tv_number_on_shelves, bean.shelfedQty)
                                .setText(R.id.tv_number_not_shelves, bean.entryQty)
                                .setItemOnClickListener(View.OnClickListener {
                                    // Request code 1 is checked in onActivityResult, where any
                                    // returned data closes this list.
                                    gotoPutawayDetailActivityForResult(
                                            this@PutawayDetailListActivity, bean, 1
                                    )
                                })
                        // Only this exact status text turns red; every other value, null included,
                        // turns green.
                        if (bean.shelfStatusName == "未上架") {
                            holder.setTextColor(com.erp.qiyu.saas.R.id.tv_status, Color.RED)
                        } else {
                            holder.setTextColor(com.erp.qiyu.saas.R.id.tv_status, Color.GREEN)
                        }
                    }
                },
                loadMoreFunc = { loadData() }
        )
        initPopupWindow()
        // Scan icon visibility depends on the selected field and is rechecked after each popup
        // choice.
        checkScanIsShow(iv_scan, pairFirst)

        iv_scan.setOnClickListener {
            ScanActivity.newInstance(this)
        }

        pr_first_filter.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        setEnterListeners(pr_first_content) {
            search()
        }
        search_tv.setOnClickListener {
            search()
        }
    }

    private fun search() {
        hideKeyboard(pr_first_content)
        // Resetting to 0 makes loadData request page 1, since it sends pageIndex + 1.
        pageIndex = 0
        loadData(true)
    }

    //筛选框
    private fun initPopupWindow() {
        //popupwindow
        pr_first_filter.text = "商品条码"
        initPopuList()
        popupWindow = initSortPopupWindow(
                this, R.layout.popup_window_recyclerview,
                popuList.toList(),
                selectedPosition, object : PopupWindowClick {
                override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                    pr_first_filter.text = name
                    pairFirst = pair.first
                    // Clearing the text stops a value entered for the old field from being
                    // searched under the new one.
                    pr_first_content.setText("")

                    checkScanIsShow(iv_scan, pairFirst)
                }
            },
                PopupWindow.OnDismissListener {
                    content_bg.visibility = View.GONE
                },
                isSelected = true)
    }

    //popupWindow list
    private fun initPopuList() {
        // A linked map keeps the barcode-then-code order, so popup positions line up with
        // selectedPosition.
        popuList = linkedMapOf()
        popuList["productBarCode"] = "商品条码"
        popuList["productCode"] = "商品编号"
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        val content = pr_first_content.text.trim().toString()
        // For example, pageIndex 0 requests page 1 and pageIndex 2 requests page 3.
        mPutawayPresenter.putawayDetailsList(isShowDialog, mEntrySheetId!!, pairFirst, content, pageIndex + 1, recyclerView = recycler) {
            Log.d("putawayDetailsList", "================list:$it")
            processPagingData(it, mData, recycler)
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "put_away_Success" -> {
                // Clearing mData first makes the reload replace the rows instead of appending to
                // them.
                pageIndex = 0
                mData.clear()
                loadData()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result carrying data for request code 1 finishes this screen, whatever the
        // resultCode.
        if (requestCode == 1 && data != null) {
            finish()
        }
        // A camera scan fills the field, moves the cursor to the end and searches at once.
        if (resultCode == RESULT_OK && data != null && requestCode == PFA_REQUEST_SCAN) {
            val code = data.getStringExtra("code")
            pr_first_content.setText(code)
            pr_first_content.setSelection(pr_first_content.text.toString().length)
            search()
        }
    }

    override fun callbackValue(value: String) {
        // Empty scanner values are ignored; otherwise the text is replaced, not appended to,
        // before searching.
        if (value.isNotEmpty()) {
            pr_first_content.text.apply {
                clear()
                append(value)
            }
            search()
        }
    }
}
