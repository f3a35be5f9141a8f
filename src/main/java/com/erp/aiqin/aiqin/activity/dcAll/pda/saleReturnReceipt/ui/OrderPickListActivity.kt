/*
 * Lists pick sheets in three tabs, picked by a radio group as status "0", "1" and "3", and routes
 * a tapped sheet by tab. In tab "0" a tap opens an in-page overlay that binds that sheet through
 * bindPickSheet, either auto-assigned or with a scanned or typed code, and success moves the
 * screen to tab "1". In the other tabs a tap fetches the sheet detail and opens either the detail
 * list, when picking is finished, or gotoOrderPickDetailActivity. Every load goes through loadLis,
 * which reads the shared status and pageIndex fields, so callers reset pageIndex and usually clear
 * list first. Scan results fill whichever input the overlay state selects.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.OrderPickBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.OrderPickPresenter
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.util.CreateOneDCode
import com.erp.aiqin.aiqin.util.setEnterListeners

const val BUNDLE_PICK_TYPE = "pickType"

/**
 * Notice keys sent through notifyReceivers and matched in receive: the detail list posts
 * NOTICE_PICK_SUCCESS after finishing a sheet and reloads itself on
 * NOTICE_PICK_DETAIL_MODIFY_SUCCESS.
 */
const val NOTICE_PICK_SUCCESS = "NOTICE_PICK_SUCCESS"
const val NOTICE_PICK_DETAIL_MODIFY_SUCCESS = "NOTICE_PICK_DETAIL_MODIFY_SUCCESS"

class OrderPickListActivity : PdaBaseActivity() {

    /**
     * Backing data for the adapter; each load hands it to processPagingData together with the
     * response.
     */
    private val list = ArrayList<OrderPickBean>()
    private val pickOklist = ArrayList<OrderPickBean>()
    val mOrderPickPresenter =  OrderPickPresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_order_pick_list
    }
    override fun onResume() {
        // On every return to the screen the current tab restarts from the first page with a
        // dialog, so changes made in screens opened from here show up.
        pageIndex = 0
        list.clear()
        loadLis()
        super.onResume()
    }
    override fun initView(savedInstanceState: Bundle?) {
        toolbar(5)
        mOrderPickPresenter.attachView(this)

        initData()
        initListeners()
    }

    /**
     * "0" is the left tab, "1" the middle and "3" the right; convert reads it at bind time, so
     * changing it and reloading also changes which columns show.
     */
    var status = "0"
    /**
     * The sheet last tapped in tab "0"; bindPickSheet sends it.
     */
    var pickSheetId = ""

    private fun initData() {
        initRecyclerView(findViewById<VelveVoRecyclerView>(R.id.recycler), adapter = object : CommonAdapter<OrderPickBean>(this, R.layout.recycler_item_order_pick_list, null, list) {
            override fun convert(viewHolder: ViewHolder, pick: OrderPickBean, position: Int) {
                // Quantity columns show only in tab "1" and the barcode image only in tab "3".
                viewHolder.setText(R.id.tv_pick_sheet_code, pick.pickSheetCode)
                        ?.setText(R.id.tv_subcustomer, pick.subCustomerName ?: "")
                        ?.setText(R.id.tv_creat_time, pick.createTime ?: "")
                        ?.setText(R.id.tv_total_orderQty, pick.totalOrderQty)
                        ?.setText(R.id.real_pick_qty, pick.totalRealPickQty)
                        ?.setText(R.id.tv_status, pick.statusName)
                        ?.setTextColor(R.id.tv_status, if(pick.statusName=="未分配") resources.getColor(R.color.red) else resources.getColor(R.color.green))
                        ?.setVisible(R.id.textView2, status == "1")
                        ?.setVisible(R.id.tv_total_orderQty, status == "1")
                        ?.setVisible(R.id.real_pick_qty_tv, status == "1")
                        ?.setVisible(R.id.real_pick_qty, status == "1")
                        ?.setVisible(R.id.order_barcode_scan, status == "3")
                        ?.setItemOnClickListener(View.OnClickListener {
                            // Outside tab "0" the sheet detail is fetched first; if its pickFinish
                            // is set, the user is told picking is done and the dialog callback
                            // opens the detail list with the sheet id, otherwise the detail goes
                            // to gotoOrderPickDetailActivity.
                            if(status != "0"){
                                mOrderPickPresenter.getPickSheetDetail(false,pick.pickSheetId){
                                  if (it.pickFinish){
                                      createMsgDialog(this@OrderPickListActivity, "温馨提示", "拣货完成", false, null, {
                                          val b = Bundle()
                                          b.putString("pickSheetId", pick.pickSheetId)
                                          jumpNewPage(this@OrderPickListActivity, OrderPickDetailListActivity::class.java, b, 0)
                                      })
                                  }else{
                                      gotoOrderPickDetailActivity(this@OrderPickListActivity,it,pick.pickSheetId ?: "")
                                  }
                                }
                            }else{
                                // Tab "0" opens the bind overlay instead of a new screen,
                                // re-applies the auto-assign state (in manual mode this clears and
                                // focuses the input) and raises the keyboard on the bind input.
                                findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.dialog_ll).visibility = View.VISIBLE
                                updateAutoAssign()
                                val imm = findViewById<EditText>(R.id.pr_first_content1).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.showSoftInput(findViewById<EditText>(R.id.pr_first_content1), 0)
                                // Kept for bindPickSheet, which may run later from the confirm
                                // button, from Enter or from a scan result.
                                pickSheetId = pick.pickSheetId
                            }
                        })

                // A barcode is drawn from pickSheetCode for each row; a null result skips it, and
                // any exception while setting the bitmap is caught so the row still binds.
                CreateOneDCode(pick.pickSheetCode)?.let {
                    try {
                        viewHolder.setImageBitmap(R.id.order_barcode_scan, it)
                    } catch (e: Exception) {
                    }
                }
            }
        }, isLoadMore = false, loadMoreFunc = {
            if (status == "0") {
                loadLis()
            }
        }, isRefresh = true, refreshFunc = {
            pageIndex = 0
            list.clear()
            loadLis(false)
        })

        initPopupWindow()
    }

    /**
     * Used by the search button, by Enter in the search box and by scan results; restarts from the
     * first page with a dialog through loadData.
     */
    private fun search() {
        pageIndex = 0
        list.clear()
        loadData(true)
    }

    private fun initPopupWindow() {
        findViewById<TextView>(R.id.pr_first_filter).text = "分拣单号"
        findViewById<TextView>(R.id.pr_first_filter).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
        findViewById<ImageView>(R.id.iv_scan).visibility = View.VISIBLE

    }
    /**
     * Runs the base class's loadData, then loadLis with the same dialog flag.
     */
    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        loadLis(isShowDialog)
    }

    private fun initListeners() {
        // Toggling this check restarts the current tab; its checked state is passed to every
        // getPickList call.
        findViewById<VelveVoImageState>(R.id.refrigerate_iv).setListener {
            pageIndex = 0
            list.clear()
            loadLis()
        }
        // Each tab change resets paging and reloads; the middle tab also hides the search filter
        // bar.
        findViewById<RadioGroup>(R.id.toolbar_rg).setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.toolbar_rb_left -> {
                    findViewById<ConstraintLayout>(R.id.layout_pr_filter).visibility = View.VISIBLE
                    status = "0"
                    pageIndex = 0
                    list.clear()
                    loadLis()
                }
                R.id.toolbar_rb_mid -> {
                    findViewById<ConstraintLayout>(R.id.layout_pr_filter).visibility = View.GONE
                    status = "1"
                    pageIndex = 0
                    list.clear()
                    loadLis()
                }
                R.id.toolbar_rb_right -> {
                    findViewById<ConstraintLayout>(R.id.layout_pr_filter).visibility = View.VISIBLE
                    status = "3"
                    pageIndex = 0
                    list.clear()
                    loadLis()
                }
            }
        }

        // Tapping the dimmed background, like cancel, closes the overlay without binding;
        // pickSheetId keeps its value until the next tab "0" tap.
        findViewById<View>(R.id.content_bg).setOnClickListener {
            findViewById<View>(R.id.content_bg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.dialog_ll).visibility = View.GONE
        }
        // The search field is emptied and focused before scanning; the result comes back through
        // onActivityResult.
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            findViewById<EditText>(R.id.pr_first_content).setText("")
            findViewById<EditText>(R.id.pr_first_content).isFocusable = true
            findViewById<EditText>(R.id.pr_first_content).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.pr_first_content).requestFocus()

            ScanActivity.newInstance(this)
        }
        findViewById<ImageView>(R.id.iv_scan1).setOnClickListener {
            // Puts the cursor at the end of the bind input before scanning; onActivityResult
            // replaces the text if the overlay is still visible.
            findViewById<EditText>(R.id.pr_first_content1).setSelection(findViewById<EditText>(R.id.pr_first_content1).text.toString().length)
            ScanActivity.newInstance(this)
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            findViewById<View>(R.id.content_bg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.dialog_ll).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            bindPickSheet()
        }

        setEnterListeners(findViewById<EditText>(R.id.pr_first_content1)) {
            bindPickSheet()
        }

        setEnterListeners(findViewById<EditText>(R.id.pr_first_content)) {
            search()
        }

        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            search()
        }
        // The switch reports its new state, while tapping the surrounding row flips autoAssign and
        // pushes it back to the switch, so both paths keep the two in step.
        findViewById<VelveVoImageState>(R.id.is_auto_switch).setListener {
            autoAssign = it
            updateAutoAssign()
        }

        findViewById<ConstraintLayout>(R.id.cell_is_auto_cl).setOnClickListener {
            autoAssign = !autoAssign
            findViewById<VelveVoImageState>(R.id.is_auto_switch).setCheck(autoAssign)

            updateAutoAssign()
        }

        // Applies the starting state, auto-assign on, so the bind input starts disabled.
        updateAutoAssign()
    }


    /**
     * While true, bindPickSheet skips the empty-input check and sends whatever text the disabled
     * field holds.
     */
    private var autoAssign = true
    /**
     * Auto mode disables manual entry and its scan button and shows a filled background; manual
     * mode enables both, clears and focuses the input, and shows an outlined background.
     */
    fun updateAutoAssign(){
        if (autoAssign) {
            findViewById<EditText>(R.id.pr_first_content1).isEnabled = false
            findViewById<ImageView>(R.id.iv_scan1).isEnabled = false
            findViewById<LinearLayout>(R.id.input_ll).setBackgroundResource(R.drawable.shape_corner2_solid_f5f5f5)
        } else {
            findViewById<EditText>(R.id.pr_first_content1).isEnabled = true
            findViewById<ImageView>(R.id.iv_scan1).isEnabled = true
            findViewById<EditText>(R.id.pr_first_content1).setText("")
            findViewById<EditText>(R.id.pr_first_content1).isFocusable = true
            findViewById<EditText>(R.id.pr_first_content1).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.pr_first_content1).requestFocus()
            findViewById<LinearLayout>(R.id.input_ll).setBackgroundResource(R.drawable.shape_corner2_stroke_ddd)
        }
    }


    private fun loadLis(isShowDialog: Boolean = true) {
        // Only tab "0" uses the search text. Both branches pass the refrigerate check state and
        // the recycler, hand results to processPagingData and leave the error callback empty.
        val codeStr = if (status == "0") findViewById<EditText>(R.id.pr_first_content).text.toString() else ""
        if(status=="0"){
           // The page requested is pageIndex + 1, so the page-0 reset done by callers asks for
           // page 1.
           mOrderPickPresenter.getPickList(isShowDialog,codeStr,status,pageIndex+1,0,findViewById<VelveVoImageState>(R.id.refrigerate_iv).isIsCheck,findViewById<VelveVoRecyclerView>(R.id.recycler),{
               processPagingData(it,list,findViewById<VelveVoRecyclerView>(R.id.recycler))
           },{

           })
        }else{
            // Tabs other than "0" ignore the search text and fetch one fixed page of 100 from page
            // 1. Only tab "0" pages through pageIndex + 1, which is why load-more reacts only
            // there.
            mOrderPickPresenter.getPickList(isShowDialog,null,status,1,100,findViewById<VelveVoImageState>(R.id.refrigerate_iv).isIsCheck,findViewById<VelveVoRecyclerView>(R.id.recycler),{
                processPagingData(it,list,findViewById<VelveVoRecyclerView>(R.id.recycler))
            },{

            })
        }
    }

    private fun bindPickSheet() {
        // Manual mode rejects an empty code with a toast and sends no request; the keyboard is
        // hidden only when a request will go out.
        if (!autoAssign) {
            if (findViewById<EditText>(R.id.pr_first_content1).text.toString().isEmpty()) {
                showToast("请输入周转箱号！")
                return
            }
        }
        hideKeyboard(findViewById<EditText>(R.id.pr_first_content1))
        // On success the input is cleared and the overlay closed before the screen switches tabs.
        mOrderPickPresenter.bindPickSheet(true,pickSheetId,autoAssign,findViewById<EditText>(R.id.pr_first_content1).text.toString()){
            findViewById<EditText>(R.id.pr_first_content1).setText("")
            findViewById<View>(R.id.content_bg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.dialog_ll).visibility = View.GONE
            // Checking the middle button selects the status "1" tab; the lines below then set
            // status "1" and load it from page 0.
            findViewById<RadioButton>(R.id.toolbar_rb_left).isChecked = false
            findViewById<RadioButton>(R.id.toolbar_rb_mid).isChecked = true
            status = "1"
            pageIndex = 0
            loadLis()
        }
    }


    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "NOTICE_PICK_SUCCESS" -> {
                // Checking the middle button fires the tab listener only if it was not already
                // checked, so status and pageIndex are set and loadLis is called here as well,
                // which makes a reload happen either way.
                findViewById<RadioButton>(R.id.toolbar_rb_mid).isChecked = true
                status = "1"
                pageIndex = 0
                loadLis()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful scans that carry data are handled; anything else is ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (data != null) {
                when (requestCode) {
                    PFA_REQUEST_SCAN -> {
                        // An open overlay means the scan is a bind code and is bound at once;
                        // otherwise it fills the search field and starts a search.
                        if (findViewById<LinearLayout>(R.id.dialog_ll).visibility == View.VISIBLE) {
                            val rst = data.getStringExtra("code")
                            findViewById<EditText>(R.id.pr_first_content1).setText(rst)
                            findViewById<EditText>(R.id.pr_first_content1).setSelection(findViewById<EditText>(R.id.pr_first_content1).text.toString().length)
                            bindPickSheet()
                        } else {
                            val rst = data.getStringExtra("code")
                            findViewById<EditText>(R.id.pr_first_content).setText(rst)
                            findViewById<EditText>(R.id.pr_first_content).setSelection(findViewById<EditText>(R.id.pr_first_content).text.toString().length)
                            search()
                        }
                    }
                }
            }
        }
    }
}
