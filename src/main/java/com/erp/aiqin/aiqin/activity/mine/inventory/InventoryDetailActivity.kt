/*
 * Runs product-by-product entry of counted quantities for one stock-take sub-sheet. A code typed
 * into the barcode field, or returned by ScanActivity, is looked up through the presenter's
 * queryProduct. showData then puts the product on screen and sets mSheetDetailId, and saveQty
 * sends the quantity to the presenter keyed by mSheetSubId and that detail id. qtyInputType and
 * qtyDecimalPlace together decide which quantity controls are visible and whether a lookup
 * pre-fills or auto-saves a quantity of 1. The mode starts from the intent and can be changed and
 * persisted through a popup. Before another product is loaded, the scanner opens or the screen
 * closes, an entered but unsaved quantity triggers a prompt.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.SoundPool
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.InventoryPresenter
import com.velvevo.business.erp.InventoryProductBean
import com.velvevo.business.erp.InventoryView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createMsgDialog1
import com.erp.aiqin.aiqin.util.getSoundPool
import com.erp.aiqin.aiqin.util.initMenuPopupWindow
import com.erp.aiqin.aiqin.util.playVoice
import com.erp.aiqin.aiqin.util.setEnterListeners
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import com.erp.aiqin.aiqin.view.FloatDragView

/**
 * Broadcast type for notifyReceivers; this activity passes the same text as a literal when it
 * broadcasts a new qtyInputType.
 */
const val NOTIFY_REFRESH_INVENTORY_ACTIVITY = "refresh_inventory_activity"

class InventoryDetailActivity : BaseActivity(), InventoryView {
    private val mInventoryPresenter = InventoryPresenter()
    /**
     * Read on first access, and the !! makes that access throw if the extra is absent. newInstance
     * always puts it.
     */
    private val mSheetSubId//盘点子单ID
            by lazy { intent.getStringExtra("sheetSubId")!! }
    /**
     * Overwritten from the intent in initData. upDateSwitchView, upDateSwitch and creatPopupWindow
     * test only "1" and "2" and treat any other value as mode 3, while saveQty,
     * checkAutoSelectView and checkAutoSelectViewForCheckQtyDecimalPlace compare with "3"
     * directly.
     */
    var qtyInputType = "1"//数量录入方式 (1:人工录入, 2:数量置为1但不自动保存, 3:数量自动加1且自动保存)

    //以下字段显示控制 2:隐藏
    private val mStockTakeCellCodeVisible//仓位编号
            by lazy { intent.getIntExtra("stockTakeCellCodeVisible", 2) }
    private val mStockTakeStockQtyVisible//实时库存
            by lazy { intent.getIntExtra("stockTakeStockQtyVisible", 2) }
    private val stockTakeManufacturerVisible//生产厂家
            by lazy { intent.getIntExtra("stockTakeManufacturerVisible", 2) }
    private val stockTakeSalePriceVisible//商品售价
            by lazy { intent.getIntExtra("stockTakeSalePriceVisible", 2) }

    /**
     * Empty while no product is shown. showData sets it from the bean, saveQty sends it with the
     * quantity, and a non-empty value is what makes the "+1" button visible in mode 3.
     */
    private var mSheetDetailId = ""//盘点单商品detailId
    lateinit var mSoundPool: SoundPool
    /**
     * Set back to 0 when the form is cleared from the toolbar and after several save paths. A
     * non-zero value keeps manual entry visible in mode 3 inside
     * checkAutoSelectViewForCheckQtyDecimalPlace.
     */
    var qtyDecimalPlace = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory_detail)
        toolbarStyle(style = 1,
                title = "盘点初表录入", text = "清空"
        )
        // The presenter is attached before initListeners and initData so that the first lookup or
        // save already has its view.
        mInventoryPresenter.attachView(this)
        initListeners()
        initData()
    }

    private fun initData() {
        // The !! throws if the launcher did not pass the mode. It must be read before the
        // visibility and label updates that follow, because both depend on it.
        qtyInputType = intent.getStringExtra("qtyInputType")!!
        checkAutoSelectView()
        upDateSwitchView()
        hideKeyboards()
        // Created here for the scan sounds. checkPlayVoice creates it lazily if it is still
        // missing, and onDestroy releases it.
        mSoundPool = getSoundPool()
        findViewById<EditText>(R.id.et_inventory_num).imeOptions = EditorInfo.IME_ACTION_NONE
    }

    //打开该页面不自动弹出软键盘
    private fun hideKeyboards() {
        //隐藏键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    lateinit var mDecimalInputTextWatcher: DecimalInputTextWatcher
    private fun initListeners() {
        // The digit limit set here is overwritten by showData from each product's qtyDecimalPlace.
        mDecimalInputTextWatcher = DecimalInputTextWatcher(findViewById<EditText>(R.id.et_inventory_num), 7, 0)
        findViewById<EditText>(R.id.et_inventory_num).addTextChangedListener(mDecimalInputTextWatcher)

        //仓位编号显示控制
        if (mStockTakeCellCodeVisible == 2) {
            findViewById<TextView>(R.id.tv_cell_code).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cell_code_line).visibility = View.GONE
        }

        //实时库存显示控制
        if (mStockTakeStockQtyVisible == 2) {
            findViewById<TextView>(R.id.tv_stock_qty).visibility = View.GONE
            findViewById<TextView>(R.id.tv_stock_qty_line).visibility = View.GONE
        }

        //生产厂家显示控制
        if (stockTakeManufacturerVisible == 2) {
            findViewById<TextView>(R.id.tv_product_manufacture).visibility = View.GONE
            findViewById<TextView>(R.id.tv_product_manufacture_line).visibility = View.GONE
        }

        //商品售价显示控制
        if (stockTakeSalePriceVisible == 2) {
            findViewById<TextView>(R.id.product_price).visibility = View.GONE
        }

        // The toolbar "clear" action drops the current product without saving it, resets the
        // decimal places and recomputes which quantity controls are shown.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            showData(null)
            qtyDecimalPlace = 0
            checkAutoSelectView()
        }
        // Starts with an empty form, so the save button and quantity field stay disabled until a
        // product loads.
        showData(null)
        //条码输入框，监听回车键并收起软键盘
        findViewById<VelveVoEditText>(R.id.et_code).editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    hideKeyboard(findViewById<VelveVoEditText>(R.id.et_code).editText)
                    val code = findViewById<VelveVoEditText>(R.id.et_code).editText.text.toString().trim()
                    if (code.isNotEmpty()) {
                        //判断在保存数量是否未保存，若未保存提示可以保存
                        if (findViewById<ConstraintLayout>(R.id.cl_save).isEnabled &&
                                findViewById<EditText>(R.id.et_inventory_num).text.toString().trim().isNotEmpty()) {
                            creatWarnDialog()
                            return@setOnKeyListener true
                        }
                        //查询商品信息
                        loadProduct(code)
                    }
                    return@setOnKeyListener true
                }

            }
            false
        }

        //监听数量输入框是否输入回车
        setEnterListeners(findViewById<EditText>(R.id.et_inventory_num)) {
            hideKeyboard(findViewById(R.id.et_inventory_num))
            val quantity = findViewById<EditText>(R.id.et_inventory_num).text.toString().trim()
            if (quantity.isEmpty()) {
                showToast("请录入盘点数量")
            } else {
                saveQty()
            }
        }

        //监听摄像头的点击
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            // Uses the same unsaved-quantity check before the scanner is opened.
            if (findViewById<ConstraintLayout>(R.id.cl_save).isEnabled &&
                    findViewById<EditText>(R.id.et_inventory_num).text.toString().trim().isNotEmpty()) {
                creatWarnDialog()
                return@setOnClickListener
            }
            checkScanPermission()
        }

        //监听扫一扫的悬浮窗
        FloatDragView.addFloatDragView(this,
                findViewById<RelativeLayout>(R.id.relativeLayout), R.mipmap.circle_scan, false,
                View.OnClickListener {
                    if (findViewById<ConstraintLayout>(R.id.cl_save).isEnabled &&
                            findViewById<EditText>(R.id.et_inventory_num).text.toString().trim().isNotEmpty()) {
                        creatWarnDialog()
                        return@OnClickListener
                    }
                    checkScanPermission()
                })

        //点击按钮保存
        findViewById<ConstraintLayout>(R.id.cl_save).setOnClickListener {
            val quantity = findViewById<EditText>(R.id.et_inventory_num).text.toString().trim()
            if (quantity.isEmpty()) {
                showToast("请录入盘点数量")
            } else {
                saveQty()
            }
        }

        // Tapping the quantity field selects its whole content, so typing replaces the previous
        // number instead of appending to it.
        findViewById<EditText>(R.id.et_inventory_num).setOnClickListener {
            findViewById<EditText>(R.id.et_inventory_num).apply {
                isCursorVisible = true
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
                selectAll()
                setSelectAllOnFocus(true)
            }
        }

        //监听数量录入方式修改
        findViewById<TextView>(R.id.inventory_switch_tv).setOnClickListener {
            // A fresh popup is built on every open so that its checks reflect the current
            // qtyInputType. The list is dimmed until onDismiss restores it.
            creatPopupWindow()
            popupWindow.showAsDropDown(findViewById<TextView>(R.id.input_line), 0, 0)
            findViewById<VelveVoImageState>(R.id.inventory_switch).setCheck(false)
            findViewById<ScrollView>(R.id.scrollview).setBackgroundColor(Color.parseColor("#66000000"))
        }
        // The switch is forced unchecked while the popup shows, and the popup's onDismiss checks
        // it again. Either way, tapping it only opens the mode chooser.
        findViewById<VelveVoImageState>(R.id.inventory_switch).setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                creatPopupWindow()
                findViewById<VelveVoImageState>(R.id.inventory_switch).setCheck(false)
                popupWindow.showAsDropDown(findViewById<TextView>(R.id.input_line), 0, 0)
                findViewById<ScrollView>(R.id.scrollview).setBackgroundColor(Color.parseColor("#66000000"))
            }

        })

        //数量加1按钮
        findViewById<TextView>(R.id.increase_qty).setOnClickListener {
            // Adds 1 to the already counted quantity shown on screen, with a blank display
            // counting as 0, and saves that total directly. Example: "2.5" becomes 3.5F, which is
            // sent as "3.5". The input field is bypassed, but saveQty still rejects a lone "-" in
            // it.
            val oldQty = findViewById<TextView>(R.id.tv_product_has_number).text.toString().trim()
            var newQty = 0F
            if (oldQty.isEmpty()) {
                newQty += 1F
            } else {
                newQty += oldQty.toFloat().plus(1F)
            }
            saveQty(sheetQty = newQty.toBigDecimal().toPlainString())
        }

    }

    lateinit var popupWindow: VelveVoPopupWindow
    /**
     * Builds the mode chooser popup. onDismiss restores the background and the switch. The init
     * block wires the three options to modes "1", "2" and "3" and pre-checks the current one.
     */
    private fun creatPopupWindow() {
        popupWindow = initMenuPopupWindow(this@InventoryDetailActivity,
                R.layout.popup_window_inventory_select, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                findViewById<ScrollView>(R.id.scrollview).setBackgroundColor(Color.parseColor("#ffffff"))
                findViewById<VelveVoImageState>(R.id.inventory_switch).setCheck(true)

            }

        }, { val contentView = this
            // The init lambda's receiver is the popup's content View, used for every lookup and
            // handed to setQtyInputType.
            contentView.findViewById<VelveVoImageState>(R.id.inventory_select)
                    .setListener(object : VelveVoImageState.OnCheckedChangeListener {
                        override fun onCheckedChanged(isChecked: Boolean) {
                            setQtyInputType("1", contentView)
                        }

                    })
            contentView.findViewById<VelveVoImageState>(R.id.inventory_auto_select)
                    .setListener(object : VelveVoImageState.OnCheckedChangeListener {
                        override fun onCheckedChanged(isChecked: Boolean) {
                            setQtyInputType("2", contentView)
                        }

                    })
            contentView.findViewById<VelveVoImageState>(R.id.inventory_auto_save_select)
                    .setListener(object : VelveVoImageState.OnCheckedChangeListener {
                        override fun onCheckedChanged(isChecked: Boolean) {
                            setQtyInputType("3", contentView)
                        }

                    })
            val inventorySelect = contentView.findViewById<VelveVoImageState>(R.id.inventory_select)
            if (qtyInputType == "1") {
                inventorySelect.setCheck(true)
            } else if (qtyInputType == "2") {
                contentView.findViewById<VelveVoImageState>(R.id.inventory_auto_select).setCheck(true)
            } else {
                contentView.findViewById<VelveVoImageState>(R.id.inventory_auto_save_select).setCheck(true)
            }
        })
    }

    //切换数量录入方式
    fun setQtyInputType(mQtyInputType: String, view: View) {
        // Persists the new mode for this sub-sheet first and updates local state only in the
        // success callback. The input area is recomputed only when no product is loaded, so a
        // product already on screen keeps its layout. On failure the popup checks go back to the
        // unchanged qtyInputType.
        mInventoryPresenter.setQtyInputType(false, mSheetSubId,
                mQtyInputType,
                {
                    qtyInputType = mQtyInputType
                    notifyReceivers("refresh_inventory_activity", any = qtyInputType)
                    if (mSheetDetailId.isEmpty()) {
                        checkAutoSelectViewForCheckQtyDecimalPlace()
                    }
                    upDateSwitch(mQtyInputType, view)
                    upDateSwitchView()
                },
                {
                    upDateSwitch(qtyInputType, view)
                }
        )
    }

    /**
     * Shows the label for the current mode; any value other than "1" or "2" shows the auto-save
     * text.
     */
    fun upDateSwitchView() {
        findViewById<TextView>(R.id.inventory_switch_tv).text =
                if (qtyInputType == "1") "数量要求人工录入"
                else if (qtyInputType == "2") "数量自动置为1但不自动保存"
                else "数量自动加1且自动保存"
    }

    /**
     * Leaves exactly one of the three options checked, the one for mQtyInputType, with any value
     * other than "1" or "2" selecting the third.
     */
    private fun upDateSwitch(mQtyInputType: String, view: View) {
        if (mQtyInputType == "1") {
            view.findViewById<VelveVoImageState>(R.id.inventory_select).setCheck(true)
            view.findViewById<VelveVoImageState>(R.id.inventory_auto_select).setCheck(false)
            view.findViewById<VelveVoImageState>(R.id.inventory_auto_save_select).setCheck(false)
        } else if (mQtyInputType == "2") {
            view.findViewById<VelveVoImageState>(R.id.inventory_select).setCheck(false)
            view.findViewById<VelveVoImageState>(R.id.inventory_auto_select).setCheck(true)
            view.findViewById<VelveVoImageState>(R.id.inventory_auto_save_select).setCheck(false)
        } else {
            view.findViewById<VelveVoImageState>(R.id.inventory_select).setCheck(false)
            view.findViewById<VelveVoImageState>(R.id.inventory_auto_select).setCheck(false)
            view.findViewById<VelveVoImageState>(R.id.inventory_auto_save_select).setCheck(true)
        }
    }

    //保存盘点数量
    fun saveQty(isReturn: Boolean = false, sheetQty: String = "") {
        if ((findViewById<EditText>(R.id.et_inventory_num).text.toString().trim()
                        == "-")) {
            showToast("请录入数量")
            return
        }
        mInventoryPresenter.saveInventory(true, mSheetSubId,
                if (sheetQty.isEmpty()) findViewById<EditText>(R.id.et_inventory_num).text.toString().trim()
                else sheetQty.trim(), mSheetDetailId) {
            showToast("保存成功")
            if (qtyInputType != "3") {
                if (sheetQty.isEmpty()) {
                    if (qtyDecimalPlace != 0) {
                        qtyDecimalPlace = 0
                    }
                    showData(null)
                    checkAutoSelectView()
                } else {
                    findViewById<EditText>(R.id.et_inventory_num).text.clear()
                    findViewById<VelveVoEditText>(R.id.et_code).editText.text.clear()
                    findViewById<TextView>(R.id.tv_product_has_number).text =
                            if (it.isEmpty() || it.toFloat() == 0F) "" else it
                }
            } else {
                findViewById<EditText>(R.id.et_inventory_num).text.clear()
                findViewById<VelveVoEditText>(R.id.et_code).editText.text.clear()
                findViewById<TextView>(R.id.tv_product_has_number).text =
                        if (it.isEmpty() || it.toFloat() == 0F) "" else it
                if (qtyDecimalPlace != 0) {
                    qtyDecimalPlace = 0
                    showData(null)
                }
                checkAutoSelectView()
            }
            if (isReturn) {
                clickBack()
            }
        }
    }

    //检查摄像头权限
    private fun checkScanPermission() {
        // Opens the scanner with request code 1 only after the camera permission dialog helper
        // succeeds.
        checkPermissionDialog(
                this,
                Manifest.permission.CAMERA,
                "打开”扫一扫“功能，需要开启您的相机权限。"
        ) {
            startActivityForResult(Intent(this, ScanActivity::class.java), 1)
        }
    }


    //获取返回数据
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK with data starts a lookup, whatever the request code. The !! throws if the
        // "code" extra is missing. The unsaved check already ran before the scanner opened.
        if (resultCode == Activity.RESULT_OK && null != data) {
            val code = data.getStringExtra("code")!!
            loadProduct(code)
        }
    }

    private fun loadProduct(code: String) {
        // The result list goes to LoadProductCallback: one product is shown, several open a picker.
        mInventoryPresenter.queryProduct(true, mSheetSubId, code,
                LoadProductCallback(this), {
            checkPlayVoice(false)
        })
    }

    //判断并播放声音
    fun checkPlayVoice(isPlayVoice: Boolean = true) {
        // Creates the pool if it does not exist yet, for example when a sound is requested before
        // initData has run.
        if (!::mSoundPool.isInitialized) {
            mSoundPool = getSoundPool()
        }
        playVoice(mSoundPool, this, isPlayVoice)
    }

    //根据数量录入方式与小数位数切换数量输入区域的显示
    fun checkAutoSelectViewForCheckQtyDecimalPlace() {
        // Mode 3 hides manual entry only for whole-number products. Example: mode "3" with
        // qtyDecimalPlace 2 keeps the input and save button visible and hides "+1". "+1" appears
        // only in mode 3 with no decimals and a loaded product.
        if (qtyInputType == "3" && qtyDecimalPlace == 0) {
            findViewById<TextView>(R.id.tv_inventory_num).visibility = View.GONE
            findViewById<EditText>(R.id.et_inventory_num).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_save).visibility = View.GONE
            if (mSheetDetailId.isNotEmpty()) {
                findViewById<TextView>(R.id.increase_qty).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.increase_qty).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tv_inventory_num).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_inventory_num).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.increase_qty).visibility = View.GONE
        }
    }

    private fun checkAutoSelectView() {
        // Same as checkAutoSelectViewForCheckQtyDecimalPlace but ignores decimal places: any
        // mode-3 state hides manual entry.
        if (qtyInputType == "3") {
            findViewById<TextView>(R.id.tv_inventory_num).visibility = View.GONE
            findViewById<EditText>(R.id.et_inventory_num).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_save).visibility = View.GONE
            if (mSheetDetailId.isNotEmpty()) {
                findViewById<TextView>(R.id.increase_qty).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.increase_qty).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tv_inventory_num).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_inventory_num).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.increase_qty).visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun setOneQtyAndAutoSave(isZeroQtyDecimalPlace: Boolean) {
        // Rebroadcasts the current mode. isZeroQtyDecimalPlace decides whether a default of 1 may
        // be used: mode 2 pre-fills "1" with the cursor at the end and waits for a manual save,
        // mode 3 fills "1" and saves at once, and any other case clears the field and opens the
        // keyboard for manual entry.
        notifyReceivers("refresh_inventory_activity", any = qtyInputType)
        if (qtyInputType == "2" && isZeroQtyDecimalPlace) {
            findViewById<EditText>(R.id.et_inventory_num).setText("1")
            findViewById<EditText>(R.id.et_inventory_num).isFocusable = true
            findViewById<EditText>(R.id.et_inventory_num).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.et_inventory_num).requestFocus()
            findViewById<EditText>(R.id.et_inventory_num).setSelection(
                    findViewById<EditText>(R.id.et_inventory_num).text.toString().length)
        } else if (qtyInputType == "3" && isZeroQtyDecimalPlace) {
            findViewById<EditText>(R.id.et_inventory_num).setText("1")
            saveQty()
        } else {
            findViewById<EditText>(R.id.et_inventory_num).setText("")
            findViewById<EditText>(R.id.et_inventory_num).isFocusable = true
            findViewById<EditText>(R.id.et_inventory_num).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.et_inventory_num).requestFocus()
            findViewById<EditText>(R.id.et_inventory_num).selectAll()
            // The keyboard request runs 100 ms later instead of in the same pass, after
            // requestFocus and selectAll have been issued.
            findViewById<EditText>(R.id.et_inventory_num).postDelayed(object : Runnable {
                override fun run() {
                    (findViewById<EditText>(R.id.et_inventory_num).context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(findViewById<EditText>(R.id.et_inventory_num), 0)
                }
            }, 100)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showData(bean: InventoryProductBean?) {
        // The guard skips the digit update if initListeners has not yet created the watcher. A
        // null bean or an empty qtyDecimalPlace gives 0 digits; "2" gives 2.
        if (::mDecimalInputTextWatcher.isInitialized) {
            mDecimalInputTextWatcher.decimalDigits = bean?.qtyDecimalPlace.let {
                if (it.isNullOrEmpty()) "0" else bean?.qtyDecimalPlace
            }!!.toInt()
        }
        // Every display path passes through here, so a null bean clears mSheetDetailId and with it
        // the save target.
        mSheetDetailId = bean?.sheetDetailId ?: ""
        findViewById<TextView>(R.id.tv_product_barcode).text = "条码：" + (bean?.barcode ?: "")
        findViewById<TextView>(R.id.tv_product_code).text = "编号：" + (bean?.code ?: "")
        findViewById<TextView>(R.id.tv_product_name).text = "名称：" + (bean?.name ?: "")
        if (stockTakeManufacturerVisible != 2) {
            findViewById<TextView>(R.id.tv_product_manufacture).text = "生产厂家：" + (bean?.productManufacture ?: "")
        }
        if (stockTakeSalePriceVisible != 2) {
            findViewById<TextView>(R.id.product_price).apply {
                text = "售价：" + if (bean?.price1.isNullOrEmpty()) ""
                else "￥" + bean?.price1!!
            }
        }
        findViewById<TextView>(R.id.tv_product_spec).text = "规格：" + (bean?.spec ?: "")
        findViewById<TextView>(R.id.tv_product_unit).text = "单位：" + (bean?.unit ?: "")
        findViewById<TextView>(R.id.tv_product_packaging).text = "包装：" + (bean?.pack ?: "")
        if (mStockTakeCellCodeVisible != 2) {
            findViewById<TextView>(R.id.tv_cell_code).text = "仓位编号：" + (bean?.stockCellCode ?: "")
        }
        if (mStockTakeStockQtyVisible != 2) {
            findViewById<TextView>(R.id.tv_stock_qty).text = "实时库存：" + (bean?.marketQty ?: "")
        }
        // The counted quantity is shown blank when it is null, empty or numerically zero: "0.00"
        // parses to 0F and shows "".
        findViewById<TextView>(R.id.tv_product_has_number).text =
                if (bean?.inputQty.isNullOrEmpty() || bean?.inputQty?.toFloat() == 0F) ""
                else bean?.inputQty
        // The quantity field is always cleared. The barcode is cleared only when no product is
        // shown, so a scanned code stays next to its product.
        findViewById<EditText>(R.id.et_inventory_num).text.clear()
        if (bean == null) {
            findViewById<VelveVoEditText>(R.id.et_code).editText.text.clear()
        }
        // Save and quantity entry are enabled only while a product is shown. The unsaved-quantity
        // checks rely on this.
        findViewById<TextView>(R.id.tv_save).isEnabled = bean != null
        findViewById<ConstraintLayout>(R.id.cl_save).isEnabled = bean != null
        findViewById<EditText>(R.id.et_inventory_num).isEnabled = bean != null
    }

    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // True only if the event point lies strictly inside the view's rectangle, built from
        // getLocationInWindow and the view's size. Example: a view at (10, 100), 200×50, matches x
        // in (10, 210) and y in (100, 150), with edges excluded.
        if (v != null && v is TextView) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return event.x > left && event.x < right
                    && event.y > top && event.y < bottom
        }
        // 不是TextView则返回false
        return false
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key goes through clickBack so the unsaved-quantity prompt also applies
        // to it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun clickBack() {
        // An unsaved quantity offers two choices: leave without saving, or save and close. The
        // second calls saveQty(true), which closes only after the save succeeds.
        if (findViewById<ConstraintLayout>(R.id.cl_save).isEnabled &&
                findViewById<EditText>(R.id.et_inventory_num).text.toString().trim().isNotEmpty()) {
            createMsgDialog1(this@InventoryDetailActivity, "温馨提示",
                    "盘点数量还没有保存，请确认是否保存?", click1Content = "不保存并退出", click2Content = "保存并退出",
                    cancel = View.OnClickListener {
                        super.clickBack()
                    },
                    confirm = View.OnClickListener {
                        saveQty(true)
                    })
        } else {
            super.clickBack()
        }
    }

    //未保存提示框
    private fun creatWarnDialog() {
        // Informational only: the confirm button does nothing, and the blocked action must be
        // retried after saving or clearing.
        createMsgDialog1(this@InventoryDetailActivity, "温馨提示",
                "当前商品盘点数量未保存，请先保存后再进行下一个商品的盘点，或先将本商品信息“清空”。",
                false,
                confirm = View.OnClickListener { }
        )
    }

    override fun onDestroy() {
        // Releases the pool only if it was ever created; the lateinit field may never have been
        // set.
        if (::mSoundPool.isInitialized) {
            mSoundPool.release()
        }
        super.onDestroy()
    }

    companion object {

        /**
         * Packs the extras that the lazy fields and initData read. Every key is always put, so the
         * !! reads in this class succeed.
         */
        fun newInstance(context: Context,
                        sheetSubId: String,
                        qtyInputType: String,
                        stockTakeCellCodeVisible: Int,
                        stockTakeStockQtyVisible: Int,
                        stockTakeManufacturerVisible: Int,
                        stockTakeSalePriceVisible: Int
        ) {
            val bundle = Bundle().apply {
                putString("sheetSubId", sheetSubId)
                putString("qtyInputType", qtyInputType)
                putInt("stockTakeCellCodeVisible", stockTakeCellCodeVisible)
                putInt("stockTakeStockQtyVisible", stockTakeStockQtyVisible)
                putInt("stockTakeManufacturerVisible", stockTakeManufacturerVisible)
                putInt("stockTakeSalePriceVisible", stockTakeSalePriceVisible)
            }
            jumpNewPage(context, InventoryDetailActivity::class.java, bundle = bundle)
        }
    }

}
