/*
 * Drives the picking of one pick-sheet line on a scanner screen. gotoOrderPickDetailActivity
 * passes the product fields as extras, and showData shows them. Each barcode, whether typed, read
 * by the hardware scanner through callbackValue or scanned by camera through onActivityResult,
 * goes through addNumAndRefreshView. That method asks OrderPickPresenter to check the product
 * against the shown cell, then to add the entered quantity, and then adds that quantity to the
 * shown real-pick count. updateProInfo replaces pickSheetDetailId and the number format after
 * every check, so later add and finish calls use the detail the server returned. Back and
 * whole-sheet completion both leave through clickBack, which sends NOTICE_PICK_SUCCESS.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.app.Dialog
import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptDetailBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.OrderPickBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.OrderPickPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createNetworkDialogs
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.initMenuPopupWindow
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.getSoundPool
import com.erp.aiqin.aiqin.util.playVoice
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import android.content.Context

class OrderPickDetailActivity : ScannerActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        toolbar(4, "拣货", "更多")

        // The presenter is attached before any click, scan or load below can reach it.
        mOrderPickPresenter.attachView(this)
        findViewById<TextView>(R.id.toolbar_right).setOnClickListener { }
        // Opens the menu at the top-end corner, offset by the icon's right margin and by the icon
        // height plus the status bar height, so it sits just under the toolbar icon.
        findViewById<ImageView>(R.id.toolbar_more).setOnClickListener {
            mPopupWindow.popupWindow.showAtLocation(
                findViewById<View>(R.id.toolbar_more),
                Gravity.END or Gravity.TOP,
                (findViewById<ImageView>(R.id.toolbar_more).layoutParams as ConstraintLayout.LayoutParams).rightMargin,
                findViewById<ImageView>(R.id.toolbar_more).height + getStatusHeight()
            )
        }
        // A quantity is needed before scanning, because the add step sends et_number as
        // realPickQty. The camera result comes back through onActivityResult.
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            if (findViewById<EditText>(R.id.et_number).text.toString().isEmpty()) {
                showToast("数量不能为空")
                return@setOnClickListener
            }

            ScanActivity.newInstance(this, true)
        }
        findViewById<TextView>(R.id.search_tv1).setOnClickListener {
            if (findViewById<EditText>(R.id.et_number).text.toString().isEmpty()) {
                showToast("数量不能为空")
                return@setOnClickListener
            }
            // The barcode argument is only used to refill the field after a failed add; the lookup
            // itself reads pr_first_content.
            addNumAndRefreshView(barcode=findViewById<EditText>(R.id.pr_first_content).text.toString())
        }
        // A true state locks the quantity field and greys its frame, so repeated scans reuse the
        // same quantity; false unlocks it.
        findViewById<VelveVoImageState>(R.id.iv_number).setListener {
            findViewById<EditText>(R.id.et_number).isEnabled = !it
            if (it) {
                findViewById<ConstraintLayout>(R.id.number_check_cl).setBackgroundResource(R.drawable.shape_solid_f6f6f6_corners_3_stroke_dddddd)
            } else {
                findViewById<ConstraintLayout>(R.id.number_check_cl).setBackgroundResource(R.drawable.shape_corner2_stroke_ddd)
            }
        }
        findViewById<EditText>(R.id.et_number).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only the exact text "0" is cleared, so "00" or "0.5" pass. The setText("") re-enters
            // this watcher with an empty string, which does not match, so it does not loop.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() == "0") {
                    findViewById<EditText>(R.id.et_number).setText("")
                    showToast("数量不能为0")
                }
            }

        })
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        // Save finishes only the current pickSheetDetailId, with the presenter's dialog shown,
        // after the user confirms.
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            createMsgDialog(
                this, "温馨提示", "您确定要保存吗?",
                confirm = View.OnClickListener {
                    finishPickSheet()
                })
        }

        // Enter on the barcode field runs the same lookup as the search button, after hiding the
        // keyboard.
        findViewById<EditText>(R.id.pr_first_content).setEnterListeners {
            hideKeyboard(findViewById<EditText>(R.id.pr_first_content))
            addNumAndRefreshView(barcode=findViewById<EditText>(R.id.pr_first_content).text.toString())
        }

        // The pool is released in onDestroy; checkPlayVoice recreates it if it is null.
        mSoundPool = getSoundPool()
        initMenuPopupWindows()
        showData()
        // Created last, so the nullable calls in addNumAndRefreshView skip the dialog if they run
        // before this line.
        dialog = createNetworkDialogs()
    }

    var dialog: Dialog? = null

    private lateinit var mPopupWindow: VelveVoPopupWindow
    private fun initMenuPopupWindows() {
        mPopupWindow = initMenuPopupWindow(
            R.layout.popup_window_menu_more) {
                // The list page receives only the sheet id, not the current detail.
                it.findViewById<TextView>(R.id.pick_info).setOnClickListener {
                    mPopupWindow.popupWindow.dismiss()
                    val bundle = Bundle()
                    bundle.putString("pickSheetId", pickSheetId)
                    jumpNewPage(this, OrderPickDetailListActivity::class.java, bundle)
                }
                it.findViewById<TextView>(R.id.pick_finish).setOnClickListener {
                    mPopupWindow.popupWindow.dismiss()
                    // The server call runs only after the user confirms the dialog. Its success
                    // goes back and sends NOTICE_PICK_SUCCESS.
                    createMsgDialog(
                        this, "温馨提示", "是否确认拣货完成",
                        confirm = View.OnClickListener {
                            // Unlike finishPickSheet, which sends one pickSheetDetailId, this
                            // completes the whole sheet by pickSheetId and then leaves through
                            // clickBack.
                            mOrderPickPresenter.finishPickSheetAll(pickSheetId = pickSheetId) {
                                clickBack()
                            }
                        })
                }
            }
    }

    override fun getLayoutId() = R.layout.activity_order_pick_detail

    private val mData = ArrayList<PurchaseReceiptDetailBean>()
    private var mSoundPool: SoundPool? = null
    private val mOrderPickPresenter = OrderPickPresenter()
    private var isModify = false
    private var pickSheetDetailId = ""
    private var pickSheetId = ""
    private var productId = ""
    private var taxPrice = ""
    private var productCode = ""
    private var productBarCode = ""
    private var productName = ""
    /**
     * Starts at "0", so quantities are whole numbers until showData or updateProInfo reads the
     * real decimal places.
     */
    private var qtyDecimalPlace = "0"
    private var mCurrent: PurchaseReceiptDetailBean? = null
    private var mIsRefresh = false
    /**
     * Rebuilt by formatFor whenever qtyDecimalPlace changes, and used only to print the summed
     * real-pick quantity.
     */
    private var format = DecimalFormat("0")
    override fun callbackValue(value: String) {
        // The lookup reads the input field, so the scanned code is put there first.
        findViewById<EditText>(R.id.pr_first_content).setText(value)
        addNumAndRefreshView(barcode=value)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            // The camera scan writes its code into the input field first, for the same reason as
            // callbackValue.
            if (requestCode == PFA_REQUEST_SCAN) {
                val s = data.getStringExtra("code")!!
                findViewById<EditText>(R.id.pr_first_content).setText(s)
                addNumAndRefreshView(s)
            }
        }
    }


    /**
     * Runs in two steps. checkProCell matches the field's barcode against the shown cell code. On
     * success, AddPickSheetNum posts the entered quantity for the detail that updateProInfo has
     * just set. Its callback flag says whether the line is now complete.
     */
    private fun addNumAndRefreshView(barcode:String="") {
        // Dismissed in the add step's success and failure callbacks.
        dialog?.show()
        // cellCode is read from tv_cell_code, which showData and then each updateProInfo set, so
        // the check follows the cell last returned by the server.
        mOrderPickPresenter.checkProCell(
            pickSheetId = pickSheetId,
            productBarCode = findViewById<EditText>(R.id.pr_first_content).text.toString(),
            cellCode = findViewById<TextView>(R.id.tv_cell_code).text.toString(),
            activity = this,
            successCallback = {
                Log.d("checkProCell", "===errorMsg.checkProCell:")
                findViewById<EditText>(R.id.pr_first_content).setText("")
                findViewById<EditText>(R.id.pr_first_content).isFocusable = true
                findViewById<EditText>(R.id.pr_first_content).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.pr_first_content).requestFocus()

                updateProInfo(it)
                mOrderPickPresenter.AddPickSheetNum(
                    pickSheetDetailId = pickSheetDetailId,
                    realPickQty = findViewById<EditText>(R.id.et_number).text.toString(),
                    successCallback = {
                        var num1 = "0"
                        if (!findViewById<TextView>(R.id.tv_real_pick_qty).text.isNullOrEmpty()){
                            // updateProInfo has just put the server's realPickQty here. Empty text
                            // or the literal "null" counts as 0. Example: shown "3", entered "2",
                            // qtyDecimalPlace "1" gives 5 printed as "5.0".
                            if(findViewById<TextView>(R.id.tv_real_pick_qty).text.toString() != "null"){
                                num1 = findViewById<TextView>(R.id.tv_real_pick_qty).text.toString()
                            }
                        }

                        val num2 = findViewById<EditText>(R.id.et_number).text.toString()
                        // 实拣数量累加本次数量
                        var add = BigDecimal(num1).add(BigDecimal(num2))
                        findViewById<TextView>(R.id.tv_real_pick_qty).text = format.format(add).toString()

                        checkPlayVoice()

                        dialog?.dismiss()

                        Log.d("checkProCell", "===errorMsg.autoFinish:" + it)
                        if (it) {
                            // A true flag finishes the detail quietly, and finishPickSheet then
                            // reloads the sheet.
                            finishPickSheet(false)
                        }
                    }
                ) {
                    // On a failed add, the error sound plays and the scanned code goes back into
                    // the field, which the check step had cleared, with the cursor at the end so
                    // the user can edit or resend.
                    dialog?.dismiss()
                    checkPlayVoice(false)

                    findViewById<EditText>(R.id.pr_first_content).setText(barcode)
                    findViewById<EditText>(R.id.pr_first_content).setSelection(
                        findViewById<EditText>(
                            R.id.pr_first_content
                        ).text.toString().length
                    )
                }
            }
        ) {
            // A failed check leaves nothing to retry: the field is cleared and refocused for the
            // next scan.
            findViewById<EditText>(R.id.pr_first_content).setText("")
            findViewById<EditText>(R.id.pr_first_content).isFocusable = true
            findViewById<EditText>(R.id.pr_first_content).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.pr_first_content).requestFocus()
        }
    }


    /**
     * If the server reports the sheet fully picked, a message whose confirm does nothing is shown
     * and the views stay as they are. Otherwise the views take the returned line.
     */
    private fun getPickSheetDetail(isModify: Boolean = false, isShowDialog: Boolean = true) {
        mOrderPickPresenter.getPickSheetDetail(isShowDialog, pickSheetId) {
            if (it.pickFinish) {
                createMsgDialog(
                    this, "温馨提示", "拣货完成", false,
                    confirm = View.OnClickListener {
                        return@OnClickListener
                    })
            }else{
                updateProInfo(it)
                Log.d("checkProCell", "===errorMsg.qtyDecimalPlace:" + it.qtyDecimalPlace)
            }

        }
    }

    /**
     * 按数量小数位数设置显示格式, 小数不足时以0补足. Values other than "1", "2" or "3" keep the
     * whole-number pattern, so quantities are shown rounded with no decimals.
     */
    private fun formatFor(qtyDecimalPlace: String) = when (qtyDecimalPlace) {
        "1" -> DecimalFormat("0.0")
        "2" -> DecimalFormat("0.00")
        "3" -> DecimalFormat("0.000")
        else -> DecimalFormat("0")
    }

    /**
     * Overwrites the barcode, the decimal places, the format and the detail id, along with every
     * product view. productCode and productName fields keep their launch values.
     */
    fun updateProInfo(it: OrderPickBean) {
        productBarCode = it.productBarCode
        // The value is turned into a string because formatFor matches only the strings "1", "2"
        // and "3"; any other text gives the whole-number format.
        qtyDecimalPlace = "${it.qtyDecimalPlace}"
        format = formatFor(qtyDecimalPlace)
        pickSheetDetailId = it.pickSheetDetailId
        findViewById<TextView>(R.id.tv_product_code).text = it.productCode
        findViewById<TextView>(R.id.tv_product_barcode).text = it.productBarCode
        findViewById<TextView>(R.id.tv_product_name).text = it.productName
        findViewById<TextView>(R.id.tv_product_spec).text = it.spec
        findViewById<TextView>(R.id.tv_product_unit).text = it.unit
        findViewById<TextView>(R.id.tv_cell_code).text = it.cellCode
        findViewById<TextView>(R.id.tv_plan_pick_qty).text = it.planPickQty
        findViewById<TextView>(R.id.tv_real_pick_qty).text = it.realPickQty
    }

    /**
     * Finishes the detail in pickSheetDetailId. On success it clears and refocuses the input, then
     * reloads without a dialog to load the next line or detect completion.
     */
    fun finishPickSheet(isShowDialog: Boolean = true) {
        mOrderPickPresenter.finishPickSheet(isShowDialog, pickSheetDetailId) {
            findViewById<EditText>(R.id.pr_first_content).setText("")
            findViewById<EditText>(R.id.pr_first_content).isFocusable = true
            findViewById<EditText>(R.id.pr_first_content).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.pr_first_content).requestFocus()
            getPickSheetDetail(false, false)
        }
    }

    private fun showData() {
        // gotoOrderPickDetailActivity always puts these extras, with "" for null fields, so the
        // non-null assertions hold when the screen is opened that way.
        pickSheetDetailId = intent.getStringExtra("pickSheetDetailId")!!
        pickSheetId = intent.getStringExtra("pickSheetId")!!
        productCode = intent.getStringExtra("productCode")!!
        productBarCode = intent.getStringExtra("productBarCode")!!
        productName = intent.getStringExtra("productName")!!
        qtyDecimalPlace = intent.getStringExtra("qtyDecimalPlace")!!

        // The format must follow qtyDecimalPlace here, before any quantity is added.
        format = formatFor(qtyDecimalPlace)

        findViewById<TextView>(R.id.tv_product_code).text = productCode
        // Views with no matching field read their extras directly, so a missing extra shows as
        // empty text.
        findViewById<TextView>(R.id.tv_product_barcode).text = intent.getStringExtra("productBarCode")
        findViewById<TextView>(R.id.tv_product_name).text = productName
        findViewById<TextView>(R.id.tv_product_spec).text = intent.getStringExtra("spec")
        findViewById<TextView>(R.id.tv_product_unit).text = intent.getStringExtra("unit")
        findViewById<TextView>(R.id.tv_cell_code).text = intent.getStringExtra("cellCode")
        findViewById<TextView>(R.id.tv_plan_pick_qty).text = intent.getStringExtra("planPickQty")
        findViewById<TextView>(R.id.tv_real_pick_qty).text = intent.getStringExtra("realPickQty")
    }

    /**
     * A modify-success notice reloads the sheet with the dialog, so the views show the edited
     * quantities.
     */
    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "NOTICE_PICK_DETAIL_MODIFY_SUCCESS" -> {
                getPickSheetDetail(true, true)
            }
            else -> {}
        }
    }

    /**
     * True plays the success sound after an add; false is passed after a failed add.
     */
    fun checkPlayVoice(isPlayVoice: Boolean = true) {
        if (mSoundPool == null) {
            mSoundPool = getSoundPool()
        }
        playVoice(mSoundPool!!, this, isPlayVoice)
    }

    /**
     * The pool is released before super so its sounds are freed while the activity still exists.
     */
    override fun onDestroy() {
        mSoundPool?.release()
        super.onDestroy()
    }

    /**
     * The hardware back key goes through clickBack, so every back exit sends NOTICE_PICK_SUCCESS;
     * other keys reach the scanner base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                clickBack()
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun clickBack() {
        // Listeners are notified before the screen closes, so the previous list can refresh from
        // the server.
        notifyReceivers("NOTICE_PICK_SUCCESS")
        super.clickBack()
    }
}

/**
 * Null bean fields become "", which keeps showData's assertions from throwing. qtyDecimalPlace is
 * sent as its string form, which formatFor reads later.
 */
fun gotoOrderPickDetailActivity(context: Context, pr: OrderPickBean, pickSheetId: String) {
    val intent = Intent(context, OrderPickDetailActivity::class.java)
    intent.putExtra("pickSheetId", pickSheetId)
    intent.putExtra("pickSheetDetailId", pr.pickSheetDetailId ?: "")
    intent.putExtra("productCode", pr.productCode ?: "")
    intent.putExtra("productBarCode", pr.productBarCode ?: "")
    intent.putExtra("productName", pr.productName ?: "")
    intent.putExtra("spec", pr.spec ?: "")
    intent.putExtra("unit", pr.unit ?: "")
    intent.putExtra("cellCode", pr.cellCode ?: "")
    intent.putExtra("planPickQty", pr.planPickQty ?: "")
    intent.putExtra("realPickQty", pr.realPickQty ?: "")
    intent.putExtra("qtyDecimalPlace", "${pr.qtyDecimalPlace}")
    context.startActivity(intent)
}
