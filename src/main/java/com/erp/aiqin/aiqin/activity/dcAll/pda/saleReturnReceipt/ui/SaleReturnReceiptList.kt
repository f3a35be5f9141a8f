/*
 * Shows a paged list of sale return receipts, filtered by one field the user picks from a popup:
 * ordering unit, receipt sheet code or return code. The ordering unit comes from a separate picker
 * page through onActivityResult. The other two filters are typed, scanned via callbackValue, or
 * submitted with Enter or the search button. Each search resets pageIndex and mData, then loadData
 * asks the presenter for page pageIndex + 1 and passes the result to processPagingData. Receipt
 * success events clear the list and reload it, and initView attaches the presenter before any
 * listener can start a load.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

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
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.bean.SaleReturnReceiptBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.SaleReturnPresenter
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.TextChangedListener
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.initEditText
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.checkScanIsShow

class SaleReturnReceiptList : ScannerActivity() {
    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var popuList: LinkedHashMap<String, String>
    /**
     * Popup row highlighted when the popup is built; it is read only once there and never updated
     * by later clicks.
     */
    private var selectedPosition = 0
    private val mData = ArrayList<SaleReturnReceiptBean>()
    private val mSaleReturnPresenter = SaleReturnPresenter()
    /**
     * Key of the active filter, always one of the popuList keys; it decides whether loadData sends
     * subCustomerId or the typed text.
     */
    private var pairFirst = "subCustomerId"//当前筛选项
    /**
     * Id returned by the ordering-unit picker; empty means no unit has been chosen yet.
     */
    private var subCustomerId = ""

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "销售退货收货登记", isShowLoadingView = true)
        // Attached before any listener below is registered, so every later loadData call reaches
        // an attached presenter.
        mSaleReturnPresenter.attachView(this)

        //搜索列表
        val recyclerView = findViewById<VelveVoRecyclerView>(R.id.recycler)
        initRecyclerView(recyclerView, adapter = object : CommonAdapter<SaleReturnReceiptBean>(
            this, R.layout.s_recycler_item_sale_return_receipt, null,
            mData
        ) {
            // Code and quantity fields fall back to an empty string when null, while the other
            // fields are passed as they are; tapping a row opens the detail page for that row's
            // receiveSheetId.
            override fun convert(holder: ViewHolder?, bean: SaleReturnReceiptBean?, position: Int) {
                holder!!.setText(R.id.return_code, bean!!.returnCode ?: "")
                    .setText(R.id.return_num, bean.returnQty ?: "")
                    .setText(R.id.receive_num, bean.receiveQty ?: "")
                    .setText(R.id.tv_purchase_receipt_no, bean.receiveSheetCode)
                    .setText(R.id.tv_supplier_code, bean.subCustomerCode)
                    .setText(R.id.tv_supplier_name, bean.subCustomerName)
                    .setText(R.id.tv_create_time, bean.createTime)
                    .setText(R.id.tv_creator, bean.createEmpName)
                    .setText(com.erp.qiyu.saas.R.id.tv_status, bean.statusName)
                    .setItemOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            gotoSaleReturnDetailActivity(
                                this@SaleReturnReceiptList,
                                bean.receiveSheetId
                            )
                        }
                    })
            }
        }, isLoadMore = false, loadMoreFunc = {
            loadData()
        })
        initPopupWindow()
        findViewById<TextView>(R.id.pr_first_filter).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                popupWindow.showAsDropDown(view, 0, 0)
                // The dim background shown here is hidden again by the popup's onDismiss listener.
                findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
            }
        })
        findViewById<EditText>(R.id.pr_first_content).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only the ordering-unit filter opens the picker; the typed filters are edited in
                // place.
                if (pairFirst == "subCustomerId") {
                    jumpNewPageForResult(
                        this@SaleReturnReceiptList,
                        SubCustomerListActivity::class.java,
                        null,
                        PFA_REQUEST_CODE_SUBCUSTOMER
                    )
                }
            }
        })

        //弹出扫描界面，扫描条码进行查询
        findViewById<ImageView>(R.id.iv_scan)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    ScanActivity.newInstance(this@SaleReturnReceiptList, true)
                }
            })
        //监听enter key
        val etMark = findViewById<EditText>(R.id.pr_first_content)
        etMark.setEnterListeners {
            search()
        }
        //搜索
        findViewById<TextView>(R.id.search_tv)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    search()
                }
            })

        findViewById<EditText>(R.id.pr_first_content)
            .TextChangedListener { }
        findViewById<EditText>(R.id.pr_first_content)
            .setOnFocusChangeListener { _, _ -> }
    }

    /**
     * Clearing mData and setting pageIndex to 0 makes the new results replace the old list instead
     * of being appended to it, and true shows the loading dialog.
     */
    private fun search() {
        val content = findViewById<EditText>(R.id.pr_first_content)
        hideKeyboard(content)
        pageIndex = 0
        mData.clear()
        loadData(true)
    }

    private fun initPopupWindow() {
        findViewById<TextView>(R.id.pr_first_filter).text = "订货单位"
        // Sets up the field for the default ordering-unit filter, using the same false flag that
        // the popup passes when that filter is chosen again.
        findViewById<EditText>(R.id.pr_first_content).initEditText(
            false
        )

        initPopuList()
        popupWindow = initSortPopupWindow(this,
            R.layout.popup_window_recyclerview,
            popuList.toList(),
            selectedPosition,
            object : PopupWindowClick {
                override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                    //保存筛选项
                    findViewById<TextView>(R.id.pr_first_filter).text = name
                    // The chosen key replaces the previous filter; the content is cleared below so
                    // text from the old filter is not sent under the new key.
                    pairFirst = pair.first

                    //清空筛选项内容
                    findViewById<EditText>(R.id.pr_first_content).setText("")
                    if (pairFirst == "subCustomerId") {
                        findViewById<EditText>(R.id.pr_first_content).initEditText(false)
                    } else {
                        findViewById<EditText>(R.id.pr_first_content).initEditText(true)
                        // Dropping the stored id means that switching back to the ordering-unit
                        // filter starts with no unit selected, which matches the cleared text.
                        subCustomerId = ""
                        findViewById<EditText>(R.id.pr_first_content).requestFocus()
                    }

                    checkScanIsShow(findViewById<ImageView>(R.id.iv_scan),pairFirst)
                }
            },
            object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    findViewById<View>(R.id.content_bg).visibility = View.GONE
                }
            },
            -1,
            -2,
            true)
    }

    /**
     * LinkedHashMap keeps insertion order, so the popup shows the rows in this order and row 0 is
     * "subCustomerId", matching the initial pairFirst and selectedPosition 0.
     */
    private fun initPopuList() {
        popuList = LinkedHashMap()

        popuList["subCustomerId"] = "订货单位"
        popuList["receiveSheetCode"] = "收货单号"
        popuList["returnCode"] = "退货单号"
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // The page sent is pageIndex + 1, so after a search resets pageIndex to 0, page 1 is
        // requested; the filter value is the stored id for the ordering unit, otherwise the
        // trimmed field text.
        mSaleReturnPresenter.saleReturnList(
            isShowDialog,
            pairFirst,
            if (pairFirst == "subCustomerId") subCustomerId else
                findViewById<EditText>(R.id.pr_first_content).text.trim().toString(),
            0,
            pageIndex + 1,
            0,
            findViewById<VelveVoRecyclerView>(R.id.recycler)
        ) {
            // The returned page is handed to processPagingData, which combines it with mData and
            // updates the recycler.
            processPagingData(it, mData, findViewById<VelveVoRecyclerView>(R.id.recycler))
        }
    }

    /**
     * 返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent, for example when the picker closes without a result, leaves the filter
        // unchanged.
        if (data != null) {
            when (requestCode) {
                PFA_REQUEST_CODE_SUBCUSTOMER -> {//选择订货单位
                    val supplierName = data.getStringExtra("supplierName")
                    val supplierId = data.getStringExtra("supplierId")
                    // The double bang throws if the picker returns no "supplierId" extra.
                    subCustomerId = supplierId!!
                    //搜索一次
                    findViewById<EditText>(R.id.pr_first_content).setText(supplierName)
                    search()
                }
            }
        }
    }

    override fun callbackValue(value: String) {
        // Empty scans are ignored, and so are scans while the ordering-unit filter is active,
        // because that filter needs an id from the picker.
        if (value.isNotEmpty()) {
            if (pairFirst != "subCustomerId") {
                //替换筛选项内容
                findViewById<EditText>(R.id.pr_first_content).text.clear()
                // Clearing and then appending replaces the field text with the scanned value,
                // which is searched at once.
                findViewById<EditText>(R.id.pr_first_content).text.append(value)
                search()
            }
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "PR_Receipt_Success", "PR_Receipt_confirm_Success" -> {
                pageIndex = 0
                mData.clear()
                // Typed filters are cleared and focused so the next scan can go in directly; the
                // ordering-unit filter keeps its unit, so the reload shows the same unit.
                if (pairFirst != "subCustomerId") {
                    //清空筛选项内容
                    findViewById<EditText>(R.id.pr_first_content).setText("")
                    findViewById<EditText>(R.id.pr_first_content).isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.pr_first_content).requestFocus()
                    // The cursor moves to the end of the text, which is position 0 after the clear
                    // above.
                    findViewById<EditText>(R.id.pr_first_content).setSelection(findViewById<EditText>(R.id.pr_first_content).text.toString().length)
                }
                // The reload shows no dialog because pageIndex and mData were already reset above.
                loadData(false)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.s_activity_sale_return_receipt

}
