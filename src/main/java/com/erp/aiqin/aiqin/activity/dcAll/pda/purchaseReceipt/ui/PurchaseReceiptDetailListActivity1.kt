/*
 * Shows the paged detail lines of one purchase receipt sheet, whose id comes from the launching
 * intent, and lets the user search them, open a line for registration, or confirm the whole
 * receipt. Each load goes through the presenter with the chosen search key (pairFirst), the
 * trimmed search text and the next page number, and the success callback merges the result into
 * mData for the shared adapter. A typed, scanned or camera-captured value resets paging through
 * search(). When such a search returns exactly one line, that line opens directly and a success
 * sound plays. A "PR_Receipt_Success" broadcast clears the list and reloads page 1.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.app.Activity
import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptDetailBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PurchaseReceiptPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.checkScanIsShow
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.getSoundPool
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.playVoice
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners

/**
 * 采购收货单明细
 */
class PurchaseReceiptDetailListActivity1 : ScannerActivity() {
    /**
     * Read lazily on first use; loadLis and the confirm call both apply !!, so a missing extra
     * throws at that point.
     */
    val mReceiveSheetId: String? by lazy { intent.getStringExtra("receiveSheetId") }
    /**
     * The backing list shared with the adapter: processPagingData merges each loaded page into it,
     * and receive() clears it before reloading.
     */
    private val mData = ArrayList<PurchaseReceiptDetailBean>()
    val mPurchaseReceiptPresenter = PurchaseReceiptPresenter()
    /**
     * Sent as searchCondition. It starts as the barcode key to match the label set in
     * initPopupWindow, and the popup's click overwrites it with the chosen pair's key.
     */
    private var pairFirst = "productBarCode"
    private lateinit var mSoundPool: SoundPool
    /**
     * Assigned in initPopupWindow, which initView calls before wiring the filter click, so
     * showAsDropDown never sees it uninitialised.
     */
    private lateinit var popupWindow: VelveVoPopupWindow

    override fun getLayoutId(): Int {
        return R.layout.activity_purchase_receipt1
    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "采购收货单明细", isShowLoadingView = true)
        // Attached before the list is built, because load-more and loadData both go through this
        // presenter.
        mPurchaseReceiptPresenter.attachView(this)
        initRecyclerView(findViewById(R.id.recycler), adapter = object : CommonAdapter<PurchaseReceiptDetailBean>(this@PurchaseReceiptDetailListActivity1, R.layout.recycler_item_purchase_receipt_detail1, null, mData) {
            override fun convert(holder: ViewHolder?, bean: PurchaseReceiptDetailBean?, position: Int) {
                holder!!.setText(R.id.tv_pro_code, bean!!.productCode)
                        .setText(R.id.tv_pro_bar_code, bean.productBarCode)
                        .setText(R.id.tv_pro_name, bean.productName)
                        .setText(com.erp.qiyu.saas.R.id.tv_status, bean.statusName)
                        .setText(R.id.tv_pro_receive_qty, bean.receiveQty)
                        .setTextColor(com.erp.qiyu.saas.R.id.tv_status, if (bean.statusName == "未登记") resources.getColor(R.color.red) else resources.getColor(R.color.green))
                        .setItemOnClickListener(View.OnClickListener {
                            // Every row opens the registration screen for its own bean.
                            gotoPRRegistrationActivity1(this@PurchaseReceiptDetailListActivity1, bean)
                        })
            }
        }, loadMoreFunc = { loadLis() })
        initPopupWindow()
        // Created here; checkPlayVoice recreates it if it is still missing, and onDestroy releases
        // it.
        mSoundPool = getSoundPool()
        // Scan icon visibility depends on the current search key, so this is rerun whenever the
        // key changes.
        checkScanIsShow(findViewById(R.id.iv_scan), pairFirst)
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            ScanActivity.newInstance(this@PurchaseReceiptDetailListActivity1, true)
        }
        findViewById<TextView>(R.id.pr_first_filter).setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            // A dimming background is shown with the popup and hidden again by the dismiss
            // listener.
            findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
        }
        findViewById<ConstraintLayout>(R.id.cl_confirm).setOnClickListener {
            createMsgDialog(context = this@PurchaseReceiptDetailListActivity1,
                    title = "温馨提示",
                    content = "收货确认后将无法修改收货信息，是否确认？") {
                // Runs only from the dialog's confirm action. On success it notifies other
                // receivers and closes this screen.
                mPurchaseReceiptPresenter.purchaseReceiveDetailsListConfirm(receiveSheetId = mReceiveSheetId!!, isShowDialog = true) {
                    showToast("确认收货成功！")
                    notifyReceivers("PR_Receipt_confirm_Success")
                    finish()
                }
            }
        }
        findViewById<EditText>(R.id.pr_first_content).setEnterListeners { search() }
        findViewById<TextView>(R.id.search_tv).setOnClickListener { search() }
        findViewById<EditText>(R.id.pr_first_content).setFocusableInTouchMode(true)
        findViewById<EditText>(R.id.pr_first_content).requestFocus()
        // Puts the caret after any existing text so that typed or scanned input appends at the
        // end.
        findViewById<EditText>(R.id.pr_first_content).setSelection(findViewById<EditText>(R.id.pr_first_content).text.toString().length)
    }

    private fun search() {
        hideKeyboard(findViewById<EditText>(R.id.pr_first_content))
        // Resetting to 0 makes loadLis request page 1 (0 + 1). isCheckNum turns on the single-hit
        // auto-open.
        pageIndex = 0
        loadLis(isShowDialog = true, isCheckNum = true)
    }

    private var popuList: LinkedHashMap<String, String>? = null
    private var selectedPosition = 0
    private fun initPopupWindow() {
        findViewById<TextView>(R.id.pr_first_filter).text = "商品条码"
        initPopuList()
        // The LinkedHashMap keeps insertion order, so the barcode entry is at index 0, which
        // matches selectedPosition 0 and the initial label.
        popupWindow = initSortPopupWindow(context = this, layoutRes = R.layout.popup_window_recyclerview, list = popuList!!.toList(), mSelectedPosition = selectedPosition, click = object : PopupWindowClick {
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                findViewById<TextView>(R.id.pr_first_filter).text = name
                pairFirst = pair.first
                // Clearing the field stops the old value from being searched under the newly
                // chosen key.
                findViewById<EditText>(R.id.pr_first_content).text = Editable.Factory.getInstance().newEditable("")
                checkScanIsShow(findViewById(R.id.iv_scan), pairFirst)
            }
        }, dismissListener = object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                findViewById<View>(R.id.content_bg).visibility = View.GONE
            }
        }, isSelected = true)
    }

    private fun initPopuList() {
        // Insertion order sets the popup order; the barcode key must come first to line up with
        // pairFirst's default.
        popuList = linkedMapOf()
        popuList?.set("productBarCode", "商品条码")
        popuList?.set("productCode", "商品编号")
    }

    /**
     * Requests page pageIndex + 1, for example page 1 right after search() has set pageIndex to 0.
     * Load-more calls this with both flags false.
     */
    fun loadLis(isShowDialog: Boolean = false, isCheckNum: Boolean = false) {
        mPurchaseReceiptPresenter.purchaseReceiveDetailsList(isShowDialog = isShowDialog,
                receiveSheetId = mReceiveSheetId!!,
                searchCondition = pairFirst,
                searchValue = findViewById<EditText>(R.id.pr_first_content).text.trim().toString(),
                pageIndex = pageIndex + 1,
                recyclerView = findViewById(R.id.recycler),
                successCallback = {
                    processPagingData(it, mData, findViewById(R.id.recycler))
                    if (isCheckNum && it.datas.size == 1) {
                        // This check only counts the returned page. A search or scan that yields
                        // exactly one line opens it and plays the success sound; refresh and
                        // load-more never auto-open.
                        gotoPRRegistrationActivity1(this@PurchaseReceiptDetailListActivity1, it.datas[0])
                        checkPlayVoice()
                    }
                },
                failure = {
                    checkPlayVoice(false)
                })
    }

    /**
     * Base loading runs first, then this list loads with the same dialog flag.
     */
    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        loadLis(isShowDialog)
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "PR_Receipt_Success" -> {
                // Paging and the list are reset together so the reload starts from page 1 with no
                // stale rows.
                pageIndex = 0
                mData.clear()
                findViewById<EditText>(R.id.pr_first_content).text = Editable.Factory.getInstance().newEditable("")
                findViewById<EditText>(R.id.pr_first_content).setFocusableInTouchMode(true)
                findViewById<EditText>(R.id.pr_first_content).requestFocus()
                findViewById<EditText>(R.id.pr_first_content).setSelection(findViewById<EditText>(R.id.pr_first_content).text.toString().length)
                // isCheckNum stays false, so this reload never opens a line on its own.
                loadLis(isShowDialog = false)
            }
        }
    }

    override fun callbackValue(value: String) {
        // Empty scan values are ignored, leaving the field and the list untouched.
        if (value.isNotEmpty()) {
            findViewById<EditText>(R.id.pr_first_content).text.apply {
                clear()
                append(value)
            }
            search()
        }
    }

    private fun checkPlayVoice(isPlayVoice: Boolean = true) {
        // Guards calls that arrive before initView has created the pool.
        if (!this::mSoundPool.isInitialized) {
            mSoundPool = getSoundPool()
        }
        // true plays the success sound; false, used on load failure, plays the other one.
        playVoice(mSoundPool, context = this, isRightVoice = isPlayVoice)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only successful results of the scan request that carry data; everything else
        // just goes to super.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == PFA_REQUEST_SCAN) {
            val string = data.getStringExtra("code")
            findViewById<EditText>(R.id.pr_first_content).setText(string)
            findViewById<EditText>(R.id.pr_first_content).setSelection(findViewById<EditText>(R.id.pr_first_content).text.toString().length)
            search()
        }
    }

    override fun onDestroy() {
        // Released only if it was created, since lateinit access would otherwise throw.
        if (this::mSoundPool.isInitialized) {
            mSoundPool.release()
        }
        super.onDestroy()
    }
}
