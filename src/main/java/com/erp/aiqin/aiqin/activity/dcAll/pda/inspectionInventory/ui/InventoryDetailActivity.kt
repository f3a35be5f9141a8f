/*
 * Drives a PDA screen for entering stock-take counts against the sheet whose id arrives as
 * "mSheetSubId": the operator fills in a storage cell, then a product and batch, then a quantity,
 * and saves each line through InventoryPresenter. A cell code goes through getProductForShellId,
 * which may fill in and search a product. searchProduct either selects a single hit through
 * updateProView or lists several hits for picking. updateProView loads batches, and initBatchList
 * then either saves at once or fetches the registered count and stock. qtyInputType "1", "2" or
 * "3" selects manual quantity, quantity preset to 1, or preset 1 with automatic save, and it
 * shapes the layout and the post-save reset. Scans arrive through callbackValue or through
 * onActivityResult and are routed by which field has focus.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

import android.Manifest
import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.openKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.bean.InventoryProductBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre.InventoryPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.initEditText
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.getSoundPool
import com.erp.aiqin.aiqin.util.playVoice
import kotlinx.android.synthetic.main.activity_inventory_pda_detail.*

/**
 * 盘点初表录入
 */
class InventoryDetailActivity : ScannerActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_inventory_pda_detail
    }


    // Assigned in initData, but checkPlayVoice creates it if it is still uninitialized, so a tone
    // requested earlier does not throw.
    lateinit var mSoundPool: SoundPool
    private var popupWindow: VelveVoPopupWindow? = null
    // Empty means no product is selected: confirmClick refuses to save, loadBatchCodeList sends no
    // request, and upDateSwitchView only then refreshes the layout.
    private var productId: String = ""
    // Set to the first loaded batch by initBatchList and emptied on reset or failed batch load; it
    // is sent, possibly empty, with saves and count and stock lookups.
    var batchCode: String = ""
    // Trimmed cell text captured when a cell resolves or batches load; count and stock lookups use
    // it, while confirmClick reads the field directly.
    private var stockCellCode: String = ""
    //盘点单据id
    private var mSheetSubId = ""
    // Returned with a resolved cell; the value "16" stops the automatic product search in
    // getProductForShellId.
    private var stockCellType = ""
    // Read from shared preferences in initData, default "1"; upDateSwitchView labels "1" manual
    // entry, "2" preset 1 without save, and anything else add 1 with automatic save.
    var qtyInputType = "1"
    // Kept in the server's order so index 0 is the default batch; batchMap holds each code mapped
    // to itself, and the two are always filled and cleared together.
    private val batchList: ArrayList<String> = arrayListOf()
    var batchMap: LinkedHashMap<String, String> = linkedMapOf()
    // Backing data of the recycler adapter; processPagingData fills it when a search returns
    // several products or a further page.
    private val list = arrayListOf<InventoryProductBean>()
    private val mInventoryPresenter = InventoryPresenter()


    // initData must run first: it attaches the presenter and reads mSheetSubId before any listener
    // or the stock-visibility check can issue a request.
    override fun initView(savedInstanceState: Bundle?) {
        toolbar(3, "盘点初表录入", "清空")
        initData()
        initListenrs()
        checkIsShowStore()
    }

    private fun initData() {
        // The saved mode is read before upDateSwitchView so the switch label and layout match it
        // from the start.
        qtyInputType = getSharedPreString("qtyInputType", "1")
        upDateSwitchView()
        mInventoryPresenter.attachView(this)
        // The sheet id is required; the non-null assertion throws if the starting intent lacks it.
        mSheetSubId = intent.getStringExtra("mSheetSubId")!!
        mSoundPool = getSoundPool()
        // Load-more only searches when the product field holds text and passes isShowDialog false;
        // searchProduct asks for pageIndex + 1, so results are appended rather than replacing the
        // list.
        initRecyclerView(
                recycler,
                itemDecoration = SpaceGridLayoutDecoration(1f, false, false),
                adapter = InventoryProductAdapter(this@InventoryDetailActivity, this@InventoryDetailActivity, R.layout.recycler_item_inventory_pda_pro_select, list = list),
                loadMoreFunc = {
                    val keyword = inventory_product_et.text.trim().toString()
                    if (keyword.isNotEmpty()) {
                        searchProduct(keyword, false)
                    }
                })
    }

    private fun initListenrs() {
        LogUtil_d("=======activity_toolbar.height", "activity_toolbar.height:" + search_tv.height)
        relativeLayout.post(FloatScanButtonRunnable(this))
        // The 300 ms delay puts focus on the cell field after the view settles, so the first scan
        // resolves a cell.
        Handler().postDelayed({
            focusShell()
        }, 300)
        tv_cancel.setOnClickListener {
            clickBack()
        }
        toolbar_right.setOnClickListener {
            // The right toolbar text doubles as state: showRecyclerView sets "取消" while results
            // are listed and "清空" on the form, so one button either resets or closes the list.
            if (toolbar_right.text == "清空") {
                resetView()
            } else {
                showRecyclerView(false)
            }
        }
        search_tv.setOnClickListener {
            search()
        }
        inventory_product_et.setEnterListeners {
            search()
        }
        // Enter in the cell field and the search button beside it both resolve the trimmed cell
        // code and ignore blank input.
        inventory_stock_shell_et.setEnterListeners {
            val keyword = inventory_stock_shell_et.text.trim().toString()
            if (keyword.isNotEmpty()) {
                getProductForShellId(keyword)
            }
        }
        shell_search_tv.setOnClickListener {
            val keyword = inventory_stock_shell_et.text.trim().toString()
            if (keyword.isNotEmpty()) {
                getProductForShellId(keyword)
            }
        }
        // Losing focus reloads batches for the current cell; loadBatchCodeList itself does nothing
        // while no product is selected.
        inventory_stock_shell_et.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                //如果输入后数量类型为 扫码加1并保存  不获取批号
                if (qtyInputType != "3") {
                    loadBatchCodeList()
                }
            }
        }
        inventory_batch_num.setOnKeyListener { v, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                // Acting only on ACTION_DOWN keeps one Enter press from saving twice; returning
                // true consumes the key.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    confirmClick()
                    closeKeyboard()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        tv_confirm.setOnClickListener {
            confirmClick()
        }


        iv_shell_scan.setOnClickListener {
            ScanActivity.newInstance(this, true, 0)
        }

        iv_pro_scan.setOnClickListener {
            ScanActivity.newInstance(this, true, 1)
        }
        // Allows a minus sign only in front. "5-" becomes "5", and "-5-" becomes "-5" because the
        // text after the leading "-" still contains one. setText fires this watcher again, and
        // that pass stops because the result has at most a leading "-". The cursor is then moved
        // to the end.
        inventory_batch_num.addTextChangedListener(DefaultTextWatcher {
            val oldStr = it.toString()
            if (oldStr.isNotEmpty()) {
                if (oldStr.contains("-") && oldStr.length > 1) {
                    if (oldStr.startsWith("-")) {
                        val substring = oldStr.substring(1, oldStr.length)
                        LogUtil_d("substring","============substring:$substring")
                        if (substring.contains("-")){
                            inventory_batch_num.setText("-"+substring.replace("-","") )
                        }
                    } else {
                        inventory_batch_num.setText(oldStr.replace("-", ""))
                    }
                    inventory_batch_num.setSelection(inventory_batch_num.text.toString().length)
                }

            }
        })
        //自动切换类型
        inventory_switch_cl.setOnClickListener(QtyInputTypeClickListener(this))
        inventory_add.setOnClickListener(InputInventoryClickListener(this))
        // The check toggle locks the cell. With an empty cell it is forced back off and editing
        // stays enabled. Otherwise a checked state makes the field non-editable, disables scan and
        // search, and greys the background. checkStockShell then keeps the cell across resets.
        iv_number.setListener { isCbo ->
            if (inventory_stock_shell_et.text.toString().isEmpty()) {
                iv_number.setCheck(false)
                iv_shell_scan.isEnabled = true
                shell_search_tv.isEnabled = true
                inventory_stock_shell_et.setBackgroundResource(R.drawable.shape_solid_transparent_corners_3_stroke_dddddd)
                inventory_stock_shell_et.initEditText(true)
            } else {
                inventory_stock_shell_et.initEditText(!isCbo)
                if (isCbo) {
                    iv_shell_scan.isEnabled = false
                    shell_search_tv.isEnabled = false
                    inventory_stock_shell_et.setBackgroundResource(R.drawable.shape_solid_f6f6f6_corners_3_stroke_dddddd)
                } else {
                    iv_shell_scan.isEnabled = true
                    shell_search_tv.isEnabled = true
                    inventory_stock_shell_et.setBackgroundResource(R.drawable.shape_solid_transparent_corners_3_stroke_dddddd)
                }
            }
        }

        // Opens the list screen for the same sheet id.
        inventory_list.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("mSheetSubId", mSheetSubId)
            jumpNewPage(this, InventoryListActivity::class.java, bundle)
        }
        // Tapping the batch text is handled by BatchWheelClickListener with this activity.
        inventory_batch_dd.setOnClickListener(BatchWheelClickListener(this))

    }

    //主动搜索
    private fun search() {
        // A product search needs a cell first; without one the product text is cleared and focus
        // returns to the cell. pageIndex is reset to 0 so searchProduct asks for page 1.
        val stockShellNumber = inventory_stock_shell_et.text.trim().toString()
        val keyword = inventory_product_et.text.trim().toString()
        if (keyword.isNotEmpty()) {
            if (stockShellNumber.isEmpty()) {
                showToast("请先输入仓位!")
                inventory_product_et.setText("")
                inventory_stock_shell_et.isFocusable = true
                inventory_stock_shell_et.requestFocus()
            } else {
                pageIndex = 0
                searchProduct(keyword)
            }
        }
    }

    // Callers pass true after a successful lookup and false after no result or a failed request;
    // the flag goes to playVoice unchanged.
    fun checkPlayVoice(isPlayVoice: Boolean = true) {
        if (!::mSoundPool.isInitialized) {
            mSoundPool = getSoundPool()
        }
        playVoice(mSoundPool, this, isPlayVoice)
    }

    // The label always follows the mode, but the layout only changes while no product is selected.
    // Otherwise the next search or save applies it through upDateTypeView.
    internal fun upDateSwitchView() {
        val switchStr = inventory_switch_tv;
        switchStr.text = if (qtyInputType == "1") {
            "数量要求人工录入"
        } else if (qtyInputType == "2") {
            "数量自动置为1但不自动保存"
        } else {
            "数量自动加1且自动保存"
        }
        if (productId.isEmpty()) {
            upDateTypeView()

        }

    }

    // Modes "1" and "2" show the quantity field, first count and confirm button. Mode "3" hides
    // them, keeping the label and field's space with INVISIBLE, and shows the second count and the
    // add section.
    private fun upDateTypeView() {
        if (qtyInputType == "1" || qtyInputType == "2") {
            inventory_batch_num_tv.visibility = View.VISIBLE
            inventory_batch_num.visibility = View.VISIBLE
            inventory_batch_finish_num.visibility = View.VISIBLE
            tv_confirm.visibility = View.VISIBLE
            inventory_batch_finish_num1.visibility = View.GONE
            inventory_add_cl.visibility = View.GONE
        } else {

            inventory_batch_num_tv.visibility = View.INVISIBLE
            inventory_batch_num.visibility = View.INVISIBLE
            inventory_batch_finish_num.visibility = View.GONE
            tv_confirm.visibility = View.GONE
            inventory_batch_finish_num1.visibility = View.VISIBLE
            inventory_add_cl.visibility = View.VISIBLE
        }
    }

    //是否显示库存
    private fun checkIsShowStore() {
        // The presenter's boolean decides whether the stock quantity row is shown.
        mInventoryPresenter.checkIsShowStore {
            if (it) {
                product_store_qty_ll.visibility = View.VISIBLE
            } else {
                product_store_qty_ll.visibility = View.GONE
            }
        }
    }

    // Once camera permission is granted, scanning starts with request code 10, which
    // onActivityResult routes by the focused field.
    fun checkScanPermission() {
        checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("请先到设置中授予应用相机权限")
            }

            override fun onGranted() {
                super.onGranted()
                ScanActivity.newInstance(this@InventoryDetailActivity, requestCode = 10)
            }
        })
    }

    //确认
    internal fun confirmClick(sheetQty: String = "") {
        // Checks overwrite one another, so only the last failure is shown: an empty quantity wins
        // over a missing product, which wins over a missing cell. With everything empty the toast
        // is "数量不能为空！". A non-empty sheetQty replaces the field as the saved amount, but the
        // emptiness check still reads the field.
        var isNext = ""
        val stockShellNumber = inventory_stock_shell_et.text.trim().toString()
        val num = if (sheetQty.isEmpty()) {
            inventory_batch_num.text.toString()
        } else {
            sheetQty
        }
        if (stockShellNumber.isEmpty()) {
            isNext = "请输入仓位！"
        }
        if (productId.isEmpty()) {
            isNext = "请输入商品！"
        }
        if (inventory_batch_num.text.trim().toString().isEmpty()) {
            isNext = "数量不能为空！"
        }
        if (isNext.isNotEmpty()) {
            showToast(isNext)
            return
        }

        // On success, modes "1" and "2" reset the whole form, dropping the cell unless locked.
        // Mode "3" keeps cell, product and batch, refreshes count and stock, and clears only the
        // product text for the next scan.
        mInventoryPresenter.saveInventory(true, mSheetSubId, stockShellNumber, productId, batchCode, num.trim()) {
            showToast("保存成功")
            upDateTypeView()
            if (qtyInputType == "1" || qtyInputType == "2") {
                resetView()
            } else {
                inventory_add.visibility = View.VISIBLE
                loadRegistedProductNumber()
                loadStoreQty()
                inventory_product_et.setText("")
                inventory_product_et.isFocusable = true
                inventory_product_et.requestFocus()
            }

        }

    }

    // isResect false keeps the cell text, as getProductForShellId needs after a cell resolves;
    // true also clears it unless the cell is locked.
    private fun resetView(isResect: Boolean = true) {
        inventory_batch_dd.text = ""
        inventory_batch_num.setText("")
        batchCode = ""
        batchList.clear()
        batchMap.clear()
        clearProductInfo()
        inventory_product_et.setText("")
        inventory_product_et.isFocusable = true
        inventory_product_et.requestFocus()
        if (isResect) {
            checkStockShell()
        }
        inventory_add.visibility = View.GONE
    }

    //仓位未锁定时清空仓位
    private fun checkStockShell() {
        // isIsCheck is the lock state set through the iv_number toggle.
        if (!iv_number.isIsCheck) {
            inventory_stock_shell_et.setText("")
            focusShell()
        }
    }

    // Emptying productId is what makes confirmClick and loadBatchCodeList treat the form as having
    // no product.
    private fun clearProductInfo() {
        productId = ""
        inventory_product_code.text = ""
        inventory_product_bar_code.text = ""
        inventory_product_name.text = ""
        inventory_batch_dd.text = ""
        tv_product_spec.text = ""
        tv_product_unit.text = ""
        inventory_product_manufacture.text = ""
        inventory_batch_finish_num.text = ""
        inventory_batch_finish_num1.text = ""
        inventory_store_qty.text = ""
    }


    private fun getProductForShellId(value: String) {
        // On success the trimmed cell text and type are stored and the product part is reset while
        // the cell is kept. A beep follows. If the cell carries a product code and its type is not
        // "16", the code is placed in the product field and search() runs, now finding a cell
        // present.
        mInventoryPresenter.getProductForShellId(stockCellCode = value, stockTakeSheetSubId = mSheetSubId, successCallback = { productCode, stockCellType -> //解析成功后
            stockCellCode = inventory_stock_shell_et.text.trim().toString()
            this.stockCellType = stockCellType
            pageIndex = 0
            resetView(false)
            checkPlayVoice(true)
            if (productCode.isNotEmpty() && stockCellType != "16") {

                //自动查询对应商品
                inventory_product_et.setText(productCode)
                search()
            }

        }) {
            // A failed cell lookup only plays the failure tone and leaves the form unchanged.
            checkPlayVoice(false)
        }

    }

    private fun focusShell() {
        inventory_stock_shell_et.isFocusable = true
        inventory_stock_shell_et.requestFocus()

    }

    // With product text and a selected product, focus jumps on to the quantity; otherwise the
    // product field takes focus and the keyboard opens.
    private fun focusPro() {
        val keyword = inventory_product_et.text.trim().toString()
        if (keyword.isNotEmpty()) {
            if (productId.isNotEmpty()) {
                focusNum()
                return
            }
        }
        inventory_product_et.isFocusable = true
        inventory_product_et.requestFocus()
        openKeyboard()
    }

    // A quantity already present only gets its cursor moved to the end, without requesting focus;
    // an empty one takes focus and opens the keyboard.
    internal fun focusNum() {
        val numText = inventory_batch_num.text.trim().toString()
        if (numText.isNotEmpty()) {
            inventory_batch_num.setSelection(inventory_batch_num.text.trim().toString().length)
        } else {
            inventory_batch_num.isFocusable = true
            inventory_batch_num.requestFocus()
            openKeyboard()
        }
    }

    // The cell code is refreshed from the field even when no product is selected and nothing is
    // requested.
    private fun loadBatchCodeList() {
        stockCellCode = inventory_stock_shell_et.text.trim().toString()
        if (productId.isNotEmpty()) {
            // Success rebuilds the batch list and map from the response, then initBatchList(true).
            // Failure empties the batch state and calls initBatchList(false), which skips saving
            // and count lookups.
            mInventoryPresenter.loadBatchCodeList(false, productId, stockCellCode, {
                batchList.clear()
                batchMap.clear()
                it.forEach { bean ->
                    batchList.add(bean.batchCode)
                    batchMap[bean.batchCode] = bean.batchCode
                }
                initBatchList()
            }, {
                batchCode = ""
                batchList.clear()
                batchMap.clear()
                inventory_batch_dd.text = ""
                initBatchList(false)
            })
        }
    }

    // The first batch becomes the default. After a successful load, mode "3" saves at once. For
    // example, a single-hit scan sets the quantity to "1" in updateProView, and that 1 is saved
    // here. Other modes fetch the registered count and stock instead.
    private fun initBatchList(isRequestSucess: Boolean = true) {
        if (batchList.size > 0) {

            inventory_batch_dd.text = batchList[0]
            batchCode = batchList[0]
            focusNum()
        } else {
            inventory_batch_dd.text = ""
            batchCode = ""
        }
        if (isRequestSucess) {
            if (qtyInputType == "3") {
                confirmClick()
            } else {
                loadRegistedProductNumber()
                loadStoreQty()
            }
        }
    }

    // Both count views get the same value because upDateTypeView shows only one of them per mode.
    private fun loadRegistedProductNumber() {
        mInventoryPresenter.loadRegistedProductNumber(false, mSheetSubId, stockCellCode, productId, batchCode) {
            inventory_batch_finish_num.text = it
            inventory_batch_finish_num1.text = it
        }
    }

    // Shows the stock quantity for the sheet, cell, product and batch, with batchCode possibly
    // empty.
    private fun loadStoreQty() {
        mInventoryPresenter.loadStoreQty(false, mSheetSubId, stockCellCode, productId, batchCode) {
            inventory_store_qty.text = it
        }
    }

    // The requested page is pageIndex + 1. A page above 1 is appended. Page 1 with one result
    // selects it directly, with several opens the selection list, and with none clears the product
    // and shows a dialog. Every successful search ends by refreshing the layout for the current
    // mode.
    private fun searchProduct(keyword: String, isShowDialog: Boolean = true) {
        val requestPage = pageIndex + 1
        mInventoryPresenter.searchProduct(isShowDialog, keyword, requestPage, successCallback = { data ->
            if (inventory_batch_num.text.toString().isEmpty()){
                inventory_batch_num.isFocusable = true
                inventory_batch_num.requestFocus()
            }
            inventory_product_et.setText(keyword)
            if (requestPage > 1) {//加载更多时追加到列表
                // Further pages are appended even when they hold a single item, so a load-more
                // never auto-selects a product.
                processPagingData(data, list, recycler)
            } else if (data.datas.size == 1) {//查询返回结果为一条时
                checkPlayVoice(true)
                val pro = data.datas[0];
                updateProView(pro)
            } else if (data.datas.size > 1) {//查询结果大于1条时显示列表供选择
                checkPlayVoice(true)
                showRecyclerView(true)
                processPagingData(data, list, recycler)
            } else {
                checkPlayVoice(false)
                clearProductInfo()
                createMsgDialog(this, "温馨提示", "未查询到商品！")
                inventory_product_et.isFocusable = true
                inventory_product_et.requestFocus()
                inventory_product_et.setSelection(inventory_product_et.text.toString().length)
            }

            upDateTypeView()
        }) {
            checkPlayVoice(false)
            inventory_product_et.isFocusable = true
            inventory_product_et.requestFocus()
            inventory_product_et.setSelection(inventory_product_et.text.toString().length)
        }
    }


    // Sets productId before anything else and hides the selection list. Modes "2" and "3" preset
    // the quantity to 1, take focus off both input fields and hide the keyboard. Mode "1" clears
    // the quantity. Batches load last, and initBatchList continues from there.
    internal fun updateProView(pro: InventoryProductBean) {
        productId = pro.productId
        showRecyclerView(false)
        inventory_product_code.text = pro.productCode
        inventory_product_bar_code.text = pro.productBarCode
        inventory_product_name.text = pro.productName
        tv_product_spec.text = pro.spec
        tv_product_unit.text = pro.unit
        inventory_product_manufacture.text = pro.manufacturerName
        if (qtyInputType == "2" || qtyInputType == "3") {
            inventory_batch_num.setText("1")
            inventory_stock_shell_et.clearFocus()
            inventory_product_et.clearFocus()
            hideKeyboard(inventory_batch_num)
        } else {
            inventory_batch_num.setText("")
        }
        loadBatchCodeList()
    }


    /**
     * @param isShow 是否显示商品查询
     */
    private fun showRecyclerView(isShow: Boolean) {
        // Switching to the list hides the form sections and changes the title and right button;
        // switching back restores both, which the right button's listener relies on.
        if (isShow) {
            toolbar_right.text = "取消"
            toolbar_title.text = "请选择商品"
            recycler.visibility = View.VISIBLE
            nestedScrollView.visibility = View.GONE
            constraintLayout.visibility = View.GONE
            relativeLayout.visibility = View.GONE
        } else {
            toolbar_right.text = "清空"
            toolbar_title.text = "盘点初表录入"
            recycler.visibility = View.GONE
            nestedScrollView.visibility = View.VISIBLE
            constraintLayout.visibility = View.VISIBLE
            relativeLayout.visibility = View.VISIBLE

        }
    }

    //扫描回调
    override fun callbackValue(value: String) {
        // Scans are ignored while the quantity field has focus, so a scan never overwrites a
        // count. A focused cell field resolves the cell. Any other focus runs a product search
        // directly, without the cell check that paeseProView applies.
        if (!inventory_batch_num.isFocused) {
            if (inventory_stock_shell_et.isFocused) {
                inventory_stock_shell_et.setText(value)
                getProductForShellId(value)
            } else {
                inventory_product_et.setText(value)
                checkProFocuseAndLoad(value)
            }
        }
    }

    // Resets paging so the search asks for page 1 and shows the loading dialog.
    private fun checkProFocuseAndLoad(value: String) {
        pageIndex = 0
        searchProduct(value)
    }

    // Loads batches, then moves focus to the first empty field among product and quantity.
    private fun checkShellFocuse() {
        loadBatchCodeList()
        val product_text = inventory_product_et.text.toString()
        if (product_text.isEmpty()) {
            inventory_product_et.isFocusable = true
            inventory_product_et.requestFocus()
        } else {
            val batch_text = inventory_batch_num.text.toString()
            if (batch_text.isEmpty()) {
                inventory_batch_num.isFocusable = true
                inventory_batch_num.requestFocus()
            }
        }

    }

    // Handles camera scan results. Request code 0 fills the cell and 1 fills the product, matching
    // the two scan icons. Other codes are routed by focus. With the quantity focused, the result
    // fills the cell if empty, else the product, and is dropped when both are filled. The "code"
    // extra is asserted non-null and throws if absent.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            val value = data.getStringExtra("code")!!
            if (requestCode == 0) {
                parseShellView(value)
            } else if (requestCode == 1) {
                paeseProView(value)
            } else {
                //普通扫码集合
                if (inventory_stock_shell_et.isFocused) {
                    parseShellView(value)
                } else if (inventory_product_et.isFocused) {
                    paeseProView(value)
                } else {
                    val num_str = inventory_batch_num.isFocused
                    if (num_str) {
                        val shellText = inventory_stock_shell_et.text.toString()
                        val productCode = inventory_product_et.text.toString()
                        if (shellText.isNotEmpty() && productCode.isNotEmpty()) {
                            return
                        }
                        if (shellText.isEmpty()) {
                            parseShellView(value)
                        } else {
                            paeseProView(value)
                        }
                    }
                }
            }
        }
    }

    // A product scan without a cell is rejected: the product text is cleared and focus returns to
    // the cell field.
    private fun paeseProView(value: String) {
        inventory_product_et.setText(value)
        inventory_product_et.setSelection(inventory_product_et.text.toString().length)
        val keyword = inventory_stock_shell_et.text.trim().toString()
        if (keyword.isEmpty()) {
            showToast("请先输入仓位!")
            inventory_product_et.setText("")
            inventory_stock_shell_et.isFocusable = true
            inventory_stock_shell_et.requestFocus()
        } else {
            checkProFocuseAndLoad(value)
        }
    }

    // Places the scanned cell, moves the cursor to its end, then resolves it as Enter would.
    private fun parseShellView(value: String) {
        inventory_stock_shell_et.setText(value)
        inventory_stock_shell_et.setSelection(value.length)
        getProductForShellId(value)
    }

}
