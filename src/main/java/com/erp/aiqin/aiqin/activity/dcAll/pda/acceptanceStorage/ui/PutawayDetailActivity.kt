/*
 * Shows one entry-sheet line for put-away and submits a target cell, a quantity and, for lines
 * whose uniqueCodeManageType is "1", a list of unique codes. gotoPutawayDetailActivityForResult
 * copies the bean into string extras, with null becoming "", and initDatas reads them back with
 * !!, so both sides must use the same keys. Scanner input, the camera scan with request 110 and
 * the Enter key fill the cell field and move focus to the quantity. Request 120 and the add button
 * append unique codes, rejecting duplicates and raising the quantity to at least the code count.
 * Confirm validates the input, calls PutawayPresenter.putawayShelf, broadcasts the notice and goes
 * back.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui

import android.app.Activity
import android.content.Intent
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.bean.AcceptStorageBean
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.pre.PutawayPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.inputUniqueCodeDialog
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.base.hjk_pda.ScannerActivity
import com.erp.aiqin.aiqin.helper.addAsterisk
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.util.setEnterListeners
import kotlinx.android.synthetic.main.activity_putaway_detail.*
import java.math.BigDecimal

/**
 * PutawayActivity.receive matches this key to reload its list; putawayShelf sends the same
 * literal.
 */
const val NOTICE_PD_PUTAWAY_SUCCESS = "put_away_Success"

/**
 * 收货入库单——上架单明细
 */
fun gotoPutawayDetailActivityForResult(context: Activity, putawayBean: AcceptStorageBean, requestCode: Int) {
    // Each nullable field falls back to "" so that every key read with !! in initDatas is present.
    val intent = Intent(context, PutawayDetailActivity::class.java)
    intent.putExtra("dcEntryCellCode", putawayBean.dcEntryCellCode ?: "")
    intent.putExtra("entryQty", putawayBean.entryQty ?: "")
    intent.putExtra("shelfCellCode", putawayBean.shelfCellCode ?: "")
    intent.putExtra("shelfedQty", putawayBean.shelfedQty ?: "")
    intent.putExtra("productCode", putawayBean.productCode ?: "")
    intent.putExtra("productBarCode", putawayBean.productBarCode ?: "")
    intent.putExtra("productName", putawayBean.productName ?: "")
    intent.putExtra("spec", putawayBean.spec ?: "")
    intent.putExtra("unit", putawayBean.unit ?: "")
    intent.putExtra("impInclQty", putawayBean.impInclQty ?: "")
    intent.putExtra("batchCode", putawayBean.batchCode ?: "")
    intent.putExtra("produceDate", putawayBean.produceDate ?: "")
    intent.putExtra("uniqueCode", putawayBean.uniqueCode ?: "")
    intent.putExtra("shelfStatusName", putawayBean.shelfStatusName ?: "")
    intent.putExtra("dcEntrySheetDetailId", putawayBean.dcEntrySheetDetailId ?: "")
    intent.putExtra("validDate", putawayBean.validDate ?: "")
    intent.putExtra("manufacturerName", putawayBean.manufacturerName?:"")
    intent.putExtra("origin", putawayBean.origin?:"")
    intent.putExtra("uniqueCodeManageType", putawayBean.uniqueCodeManageType?:"")


    // The result comes back to the caller's onActivityResult under requestCode, with RESULT_OK
    // only after a successful put-away.
    context.startActivityForResult(intent, requestCode)
}

/**
 * 验收入库详情---上架
 */
class PutawayDetailActivity : ScannerActivity() {
    /**
     * True while the quantity field has focus; callbackValue then ignores scans so they cannot
     * overwrite the cell field.
     */
    private var numberIsFocus = false
    private val mPutawayPresenter = PutawayPresenter()
    private var dcEntrySheetDetailId = ""
    private var uniqueCodeManageType="";//唯一码管理类型（1.管理唯一码）
    private val mEntrySheetId: String? by lazy { intent.getStringExtra("entrySheetId") }

    /**
     * Newline-separated codes from the extra, split in initDatas for the counts and the read-only
     * dialog.
     */
    var showUniqueCode = ""
    /**
     * Codes entered on this screen, sent to the presenter joined with newlines;
     * checkSameUniqueCode keeps them free of duplicates.
     */
    var inputUniqueCodeList = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.activity_putaway_detail

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "上架")
        mPutawayPresenter.attachView(this)
        // The asterisks mark the two fields that confirm refuses to submit while they are empty.
        addAsterisk(tv_shelves_positions)
        addAsterisk(tv_shelves_numbers)
        // The data is filled in before the listeners are attached, so the initial setText calls
        // run before the trimming watcher exists.
        initDatas()
        initListeners()
    }

    override fun callbackValue(value: String) {
        if (!numberIsFocus) {
            et_shelves_positions.text.clear()
            // The scanned value replaces the cell code, and focus then jumps to the quantity so
            // the next entry lands there.
            et_shelves_positions.text.insert(0, value)
            // requestFocus does nothing on a non-focusable view, so focusability is set first.
            et_shelves_numbers.isFocusable = true
            et_shelves_numbers.requestFocus()
        }
    }

    private fun initListeners() {
        tv_cancel.setOnClickListener {
            finish()
        }

        tv_confirm.setOnClickListener {
            val shelfCellCode = et_shelves_positions.text.trim().toString()
            val shelfQty = et_shelves_numbers.text.trim().toString()
            val uniqueCode= unique_code_num.text.trim().toString()
            // The checks run in order (cell, then quantity, then at least one code when the type
            // is "1"), and only the first failure is shown.
            when {
                shelfCellCode.isEmpty() -> {
                    showToast("上架仓位不能为空！")
                }
                shelfQty.isEmpty() -> {
                    showToast("上架数量不能为空！")
                }
                else -> {
                    if (uniqueCodeManageType!=null&&uniqueCodeManageType.isNotEmpty()&&uniqueCodeManageType.equals("1")) {
                        if(inputUniqueCodeList.size==0){
                            showToast("请录入唯一码！")
                        }else{
                            putawayShelf(shelfCellCode, shelfQty, uniqueCode)
                        }

                    }else{
                        putawayShelf(shelfCellCode, shelfQty, uniqueCode)

                    }
                }
            }
        }

        et_shelves_numbers.setOnFocusChangeListener { view, hasFocus ->
            numberIsFocus = if (hasFocus) true else false
        }

        // Leading and trailing whitespace is stripped on every change; e.g. " A01 " becomes "A01"
        // with the cursor at 3. The setText inside fires the watcher again, but the text is then
        // already trimmed, so it stops.
        et_shelves_positions.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                val s = et_shelves_positions.text.toString()
                val string = et_shelves_positions.text.trim().toString()
                if (s != string) {
                    et_shelves_positions.setText(et_shelves_positions.text.trim().toString())
                    et_shelves_positions.setSelection(et_shelves_positions.text.toString().length)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

        })
        // Enter in the cell field moves focus to the quantity, just as a scan does.
        et_shelves_positions.setEnterListeners(){
            et_shelves_numbers.isFocusable = true
            et_shelves_numbers.requestFocus()

        }
       iv_scan.setOnClickListener {
           // Request code 110 returns a cell code and 120 returns a unique code; onActivityResult
           // tells them apart.
           ScanActivity.newInstance(context = this@PutawayDetailActivity, requestCode = 110)
       }

        unique_scan.setOnClickListener {
            ScanActivity.newInstance(context = this@PutawayDetailActivity, requestCode = 120)
        }


    }

    private fun putawayShelf(shelfCellCode: String, shelfQty: String,uniqueCode:String) {
        // Each code is followed by a newline, e.g. ["a","b"] becomes "a\nb\n".
        var codes = ""
        for (code: String in inputUniqueCodeList) {
            codes += "$code\n"
        }
        mPutawayPresenter.putawayShelf(dcEntrySheetDetailId = dcEntrySheetDetailId, shelfCellCode = et_shelves_positions.text.trim().toString(), shelfQty = et_shelves_numbers.text.trim().toString(), uniqueCode = codes) {
            // The notice is sent whether or not the put-away succeeded; only success shows the
            // toast and sets RESULT_OK before going back.
            notifyReceivers("put_away_Success")
            if (it) {
                showToast("上架完毕！")
                setResult(Activity.RESULT_OK, Intent())
                clickBack()

            } else {
                clickBack()

            }
        }
    }

    private fun initDatas() {
        // Every extra is asserted non-null, which holds when the screen is opened through
        // gotoPutawayDetailActivityForResult.
        et_shelves_positions.setText(intent.getStringExtra("shelfCellCode")!!)
        tv_storage_positions.text = intent.getStringExtra("dcEntryCellCode")!!
        dcEntrySheetDetailId = intent.getStringExtra("dcEntrySheetDetailId")!!
        tv_storage_numbers.text = intent.getStringExtra("entryQty")!!
        tv_recommended_shelf_space.text = intent.getStringExtra("shelfCellCode")!!
        tv_shelves_quantity.text = intent.getStringExtra("shelfedQty")!!
        tv_product_code.text = intent.getStringExtra("productCode")!!
        tv_product_barcode.text = intent.getStringExtra("productBarCode")!!
        tv_product_name.text = intent.getStringExtra("productName")!!
        tv_product_spec.text = intent.getStringExtra("spec")!!
        tv_product_unit.text = intent.getStringExtra("unit")!!
        tv_batch_number.text = intent.getStringExtra("batchCode")!!
        tv_production_date.text = intent.getStringExtra("produceDate")!!
        showUniqueCode= intent.getStringExtra("uniqueCode")!!
        tv_shelf_status.text = intent.getStringExtra("shelfStatusName")!!
        et_production_end_date.text = intent.getStringExtra("validDate")!!
        et_manufacturer.text = intent.getStringExtra("manufacturerName")!!
        et_place_of_origin.text = intent.getStringExtra("origin")!!
        tv_impincl_qty.text = intent.getStringExtra("impInclQty")!!
        uniqueCodeManageType= intent.getStringExtra("uniqueCodeManageType")!!
        // Only type "1" shows the unique-code area; any other value hides all three related views.
        if(uniqueCodeManageType!=null&&uniqueCodeManageType.isNotEmpty()&&uniqueCodeManageType.equals("1")){
            unique_code_ll.setVisibility(View.VISIBLE)
        }else{
            unique_code_ll.setVisibility(View.GONE)
            cl_unique_code.setVisibility(View.GONE)
            cl_input_unique_code.setVisibility(View.GONE)
        }

        // The count is the number of newline-separated pieces, e.g. "a\nb" gives 2; the same count
        // is shown again in the second field below.
        val strings = showUniqueCode.split("\n")
        if (strings.size>0){
            show_unique_code_num.text="" + strings.size
        }
        val strings1 = showUniqueCode.split("\n")
        if (strings1.size>0){
            show_unique_ok_code_num.text="" + strings1.size
        }
        // The dialog opened from cl_unique_code works on this separate copy of the split codes,
        // apart from inputUniqueCodeList.
        val uniqueCodeList= ArrayList<String>()
        uniqueCodeList.addAll(strings)
        cl_unique_code.setOnClickListener {
            inputUniqueCodeDialog(uniqueCodeList,false)
        }
        unique_add.setOnClickListener {
            // The raw text is checked without trimming; an empty value or a code already in the
            // list is refused with a toast.
            var uniqueadd = unique_code_num.text.toString()
            if (uniqueadd.isEmpty()){
                showToast("录入的唯一码不能为空！")
            }else{
                if(  checkSameUniqueCode(uniqueadd)){
                    showToast("此唯一码已经录入！")
                }else{
                    inputUniqueCodeList.add(uniqueadd);
                    updateInputCodeNum();
                    showToast("添加成功")
                }


            }
        }
        cl_input_unique_code.setOnClickListener {
            // When the dialog calls back, the count and the quantity are refreshed.
            inputUniqueCodeDialog(inputUniqueCodeList
            ) {
                updateInputCodeNum()
            }
        }
    }
    /**
     * Clears the code input, shows the list size, and raises the quantity to the code count when
     * it is empty or smaller, e.g. "2" with 3 codes becomes "3", while "5" stays.
     */
    fun updateInputCodeNum(){
        unique_code_num.setText("");
        input_unique_code_num.text = "" + inputUniqueCodeList.size
        val shelves_num = et_shelves_numbers.text.toString()
        if(shelves_num.isEmpty()||BigDecimal(shelves_num).compareTo(BigDecimal(inputUniqueCodeList.size) )==-1){
            et_shelves_numbers.setText("" + inputUniqueCodeList.size)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cell scan replaces the field and puts the cursor at the end.
        if (resultCode == RESULT_OK && data != null && requestCode == 110) {
            val code = data.getStringExtra("code")!!
            et_shelves_positions.setText(code)
            et_shelves_positions.setSelection(et_shelves_positions.text.toString().length)
        }else if(resultCode == RESULT_OK && data != null && requestCode == 120){
            val code = data.getStringExtra("code")!!
            if (checkSameUniqueCode(code)){
                showToast("此唯一码已经录入！")

            }else{
                inputUniqueCodeList.add(code);
                updateInputCodeNum();
                showToast("添加成功")
            }

        }
    }

    /**
     * Compares against every entered code by exact string equality and returns true if any of them
     * matches.
     */
    private fun checkSameUniqueCode(uniqueCode:String):Boolean{
        var isCheckSame=false;
        for ( unique: String in inputUniqueCodeList) {
            if(uniqueCode.equals(unique)){
                isCheckSame=true;
            }

        }
        return isCheckSame;
    }
}
