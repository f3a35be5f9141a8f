/*
 * Shows the received lines of one sale-return receipt sheet and lets the user search them by
 * barcode or product code, typed or scanned. The sheet id comes from the launching intent, and
 * every list request goes through SaleReturnPresenter with that id, the current search field and
 * the page number. Search, scanner input and camera-scan results all take the same path: fill the
 * search box, reset paging, then query with auto-open enabled. When such a query returns exactly
 * one line, that line's registration screen opens at once and a sound plays. After a registration
 * broadcast, the list clears and reloads.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.app.Activity
import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.bean.SaleReturnReceiptBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.SaleReturnPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.checkScanIsShow
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.getSoundPool
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.playVoice
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_sale_return_info_list.*

class SaleReturnInfoListActivity : ScannerActivity() {
    // Backing list owned by the adapter built in initView; processPagingData fills it and receive
    // clears it, so it must not be swapped for a new instance.
    private val mData = ArrayList<SaleReturnReceiptBean>()
    val mSaleReturnPresenter = SaleReturnPresenter()
    private lateinit var mSoundPool: SoundPool
    // Maps search-field keys to their labels; insertion order fixes the popup order, so index 0 is
    // productBarCode.
    private lateinit var popuList: LinkedHashMap<String, String>
    private lateinit var popupWindow: VelveVoPopupWindow
    // Read on first use; the later !! calls throw if the intent lacks "receiveSheetId".
    private val mReceiveSheetId by lazy {
        intent.getStringExtra("receiveSheetId")
    }
    // Field key sent with each query; it must match a popuList key and starts as the first entry,
    // in step with selectedPosition 0 and the filter label set in initPopupWindow.
    private var pairFirst = "productBarCode"
    private var selectedPosition = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_sale_return_info_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "销售退货收货明细", isShowLoadingView = true, isShadow = false, isShadeBackButton = false, keyValue = 0)
        // The confirm bar starts hidden; its click handler below runs only once something in this
        // activity makes it visible again.
        cl_confirm.visibility = View.GONE
        // Attached before any loading so presenter callbacks have a view to act on.
        mSaleReturnPresenter.attachView(this)
        initRecyclerView(
            recycler,
            adapter = object : CommonAdapter<SaleReturnReceiptBean>(
                this,
                R.layout.recycler_item_sale_return_info,
                null,
                mData
            ) {
                override fun convert(
                    holder: ViewHolder?,
                    bean: SaleReturnReceiptBean?,
                    position: Int
                ) {
                    // The !! assertions mean a null holder or bean crashes binding; a null
                    // returnQty shows as an empty string.
                    holder!!.setText(R.id.tv_pro_code, bean!!.productCode)
                        .setText(R.id.tv_pro_bar_code, bean.productBarCode)
                        .setText(R.id.tv_pro_name, bean.productName)
                        .setText(com.erp.qiyu.saas.R.id.tv_status, bean.statusName)
                        .setText(R.id.return_num, bean.returnQty ?: "")
                        .setText(R.id.tv_pro_receive_qty, bean.receiveQty)
                        .setTextColor(
                            com.erp.qiyu.saas.R.id.tv_status,
                            if (bean.statusName == "未登记") resources.getColor(R.color.red)
                            else resources.getColor(R.color.green)
                        )
                        .setItemOnClickListener(View.OnClickListener {
                            gotoSaleReturnRegistActivity(this@SaleReturnInfoListActivity, bean)
                        })
                }
            }, isLoadMore = false, loadMoreFunc = {
                loadLis(false, false)
            }
        )
        initPopupWindow()
        mSoundPool = getSoundPool()

        // Shows or hides the scan icon depending on the current search field, and is called again
        // whenever the field changes.
        checkScanIsShow(iv_scan, pairFirst)
        iv_scan.setOnClickListener {
            ScanActivity.newInstance(this, true)
        }
        pr_first_filter.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        cl_confirm.setOnClickListener {
            createMsgDialog("温馨提示", "收货确认后将无法修改收货信息，是否确认？", confirm = View.OnClickListener {
                // On success the confirm request shows a toast, broadcasts
                // "PR_Receipt_confirm_Success" and closes this screen.
                mSaleReturnPresenter.purchaseReceiveDetailsListConfirm(
                    true,
                    mReceiveSheetId!!
                ) {
                    showToast("确认收货成功！")
                    notifyReceivers("PR_Receipt_confirm_Success")
                    finish()
                }
            })
        }
        search_tv.setOnClickListener { search() }
        pr_first_content.setEnterListeners { search() }
        pr_first_content.isFocusableInTouchMode = true
        pr_first_content.requestFocus()
        // Puts the cursor at the end of the text so scanner input appends after any existing text.
        pr_first_content.setSelection(pr_first_content.text.toString().length)
    }

    private fun search() {
        hideKeyboard(pr_first_content)
        // loadLis requests pageIndex + 1, so resetting to 0 always fetches page 1; both flags on
        // show a loading dialog and allow auto-open of a single match.
        pageIndex = 0
        loadLis(true, true)
    }

    private fun initPopupWindow() {
        pr_first_filter.text = "商品条码"
        initPopuList()
        popupWindow = initSortPopupWindow(
            this@SaleReturnInfoListActivity,
            com.erp.aiqin.aiqin.R.layout.popup_window_recyclerview,
            popuList.toList(),
            selectedPosition,
            object : PopupWindowClick {
                override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                    // Changing the field clears the search text, so an old barcode is never sent
                    // as a product code.
                    pr_first_filter.text = name
                    pairFirst = pair.first
                    pr_first_content.setText("")
                    checkScanIsShow(iv_scan, pairFirst)
                }
            },
            PopupWindow.OnDismissListener {
                content_bg.visibility = View.GONE
            },
            -1,
            -2,
            true
        )
    }

    private fun initPopuList() {
        popuList = LinkedHashMap()
        popuList["productBarCode"] = "商品条码"
        popuList["productCode"] = "商品编号"
    }

    // isCheckNum is true only for searches; plain reloads and load-more pass false, so they never
    // auto-open a line.
    fun loadLis(isShowDialog: Boolean = false, isCheckNum: Boolean = false) {
        mSaleReturnPresenter.getSaleReturnDetailsList(
            isShowDialog,
            mReceiveSheetId!!,
            pairFirst,
            pr_first_content.text.trim().toString(),
            null,
            pageIndex + 1,
            0,
            recycler,
            {
                processPagingData(it, mData, recycler)
                // Example: a scanned barcode that matches one line gives datas.size 1, which opens
                // that line and plays the success sound; zero or two results only refresh the
                // list.
                if (isCheckNum && it.datas.size == 1) {
                    gotoSaleReturnRegistActivity(this@SaleReturnInfoListActivity, it.datas[0])
                    checkPlayVoice()
                }
            },
            {
                // Every failed request plays the failure sound, whether or not it came from a
                // search.
                checkPlayVoice(false)
            }
        )
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        loadLis(isShowDialog, false)
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "PR_Receipt_Success" -> {
                // Resets paging and the list before the reload, so old rows are not kept when
                // loadLis fills mData again.
                pageIndex = 0
                mData.clear()
                pr_first_content.setText("")
                pr_first_content.isFocusableInTouchMode = true
                pr_first_content.requestFocus()
                pr_first_content.setSelection(pr_first_content.text.toString().length)

                loadLis(false, false)
            }
        }
    }

    override fun callbackValue(value: String) {
        // Empty scanner output is ignored; otherwise the text is replaced, not appended, before
        // searching.
        if (value.isNotEmpty()) {
            pr_first_content.text.clear()
            pr_first_content.text.append(value)
            search()
        }
    }

    private fun checkPlayVoice(isPlayVoice: Boolean = true) {
        // Covers a sound request that arrives before initView has created the pool.
        if (!this::mSoundPool.isInitialized) {
            mSoundPool = getSoundPool()
        }
        playVoice(mSoundPool, this, isPlayVoice)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are ignored; only PFA_REQUEST_SCAN is handled.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // 扫一扫
                PFA_REQUEST_SCAN -> {
                    // The returned code fills the search box and runs the same search as typed
                    // input.
                    val code = data.getStringExtra("code")
                    pr_first_content.setText(code)
                    pr_first_content.setSelection(pr_first_content.text.toString().length)
                    search()
                }
            }
        }
    }

    override fun onDestroy() {
        // 释放sp
        if (this::mSoundPool.isInitialized)
            mSoundPool.release()
        super.onDestroy()
    }
}
