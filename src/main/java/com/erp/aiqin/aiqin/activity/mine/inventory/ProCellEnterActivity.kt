/*
 * Lets the user find a product by a typed or scanned code, shows its details and saves a shelf
 * cell code for it through InventoryPresenter. search() sends the code to queryProductCell; one
 * match is shown at once, several go through a picker, and either way showData fills the fields
 * and focus moves to the cell input. Scans start ScanActivity with request code 0 for the product
 * field or 1 for the cell field, and onActivityResult routes the returned "code" extra back by
 * that number. productId, set by showData, is the shared state the save button checks, while the
 * lock switch keeps the cell code across products.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.view.KeyEvent

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.InventoryPresenter
import com.velvevo.business.erp.InventoryProductBean
import com.velvevo.business.erp.InventoryView
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createSelectInventoryProduct
import com.erp.aiqin.aiqin.util.initEditText
import com.erp.aiqin.aiqin.util.getSoundPool
import com.erp.aiqin.aiqin.util.playVoice
import com.erp.aiqin.aiqin.view.FloatDragView
import kotlinx.android.synthetic.main.activity_pro_cell_enter.*

class ProCellEnterActivity : BaseActivity(), InventoryView{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_cell_enter)
        toolbarStyle(1, "陈列仓位设置", "清空", null, null, true)
        // The view is attached before initData, because loadPriceName there already calls the
        // presenter and updates labels through its callback.
        mInventoryPresenter.attachView(this)
        initView()
        initData()
    }

    private var selectedPosition = 0     //选中的位置
    private var popupWindow: VelveVoPopupWindow? = null
    private var popuList: LinkedHashMap<String, String>? = null
    // An empty string means no product is loaded; showData(null) resets it and the save button
    // refuses to run while it is empty.
    var productId = ""
    val mInventoryPresenter = InventoryPresenter()
    private lateinit var mSoundPool: SoundPool
    private fun initData() {
        mSoundPool = getSoundPool()
        loadPriceName()
    }

    // These defaults label prices until queryProductPriceName answers, and stay the fallback in
    // showData when a bean has no price names of its own.
    private var price1Name = "零售价"
    private var price2Name = "普通会员价"
    fun initView() {
        toolbar_text.setOnClickListener {
            showData(null)
            focusableProduct()
        }
        /**扫一扫*/
        iv_scan.setOnClickListener {
            checkScanPermission(0)
        }
        /**扫一扫*/
        cell_scan.setOnClickListener {
            checkScanPermission(1)
        }
        /**搜索*/
        searchs_tv.setOnClickListener {
            search()
        }
        pr_first_content.editText.setOnKeyListener { _, i, event ->
            if (i == KeyEvent.KEYCODE_ENTER) {
                // Search runs only on ACTION_DOWN, so one Enter press triggers one query and not a
                // second one on key up.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    pr_first_content.editText.hideKeyboard()
                    search()
                    true
                } else false
            } else false
        }

        tv_save.setOnClickListener {
            val cell = cell_input.editText.text.toString()
            if (productId.isEmpty()) {
                showToast("请录入商品！")
                return@setOnClickListener
            }
            if (cell.isEmpty()) {
                showToast("请输入仓位编号！")
                return@setOnClickListener
            }
            // On success the product is cleared but showData leaves the cell text alone while
            // locked, so the next product can reuse the same cell code; failures are ignored here.
            mInventoryPresenter.saveProductCell(true,productId,cell,{
                showToast("设置成功")
                pr_first_content.editText.setText("")
                showData(null)
                focusableProduct()
            },{})
        }

        // The floating button scans into whichever field has focus: request 1 when the cell input
        // is focused, otherwise request 0 for the product code.
        FloatDragView.addFloatDragView(this, relativeLayout, R.mipmap.circle_scan, false) {
            /**按焦点所在输入框决定扫码目标*/
            if (cell_input.editText.hasFocus()) {//有焦点

                checkScanPermission(1)
            } else {

                checkScanPermission(0)
            }

        }
        /**仓位锁定*/
        cell_lock.setListener { aBoolean ->
            if (cell_input.editText.text.toString().isEmpty()) {
                showToast("录入仓位号后才可锁定仓位！")
                cell_lock.setCheck(false)
                cell_scan.isEnabled = true
                cell_input_cl.setBackgroundResource(R.drawable.shape_solid_transparent_corners_3_stroke_dddddd)
                initEditText(cell_input.editText, true)
                return@setListener
            }
            // A locked cell is read-only and cannot be overwritten by scanning, which also makes
            // focusableCell a no-op.
            cell_input.setIsEdit(!aBoolean)
            if (aBoolean) {
                cell_scan.isEnabled = false
                cell_input_cl.setBackgroundResource(R.drawable.shape_solid_f6f6f6_corners_3_stroke_dddddd)
            } else {
                cell_scan.isEnabled = true
                cell_input_cl.setBackgroundResource(R.drawable.shape_solid_transparent_corners_3_stroke_dddddd)
            }

        }

    }

    /** 商品获取焦点 */
    fun focusableProduct() {
        // Clearing the text first means the cursor always ends at position 0.
        pr_first_content.editText.setText("")
        pr_first_content.editText.setFocusable(true)
        pr_first_content.editText.setFocusableInTouchMode(true)
        pr_first_content.editText.requestFocus()
        pr_first_content.editText.setSelection(pr_first_content.editText.text.toString().length)
    }

    /** 仓位获取焦点 */
    fun focusableCell() {
        // When locked, focus is left where it is, so the user can go straight on scanning
        // products.
        if (!cell_lock.isIsCheck()) {
            cell_input.editText.setFocusable(true)
            cell_input.editText.setFocusableInTouchMode(true)
            cell_input.editText.requestFocus()
            cell_input.editText.setSelection(cell_input.editText.text.toString().length)
        }
    }

    private fun loadPriceName() {
        mInventoryPresenter.queryProductPriceName {
           this.price1Name = it.price1Name
           this.price2Name = it.price2Name
            // Only the label and separator are shown here; showData appends the price once a
            // product is loaded.
            tv_product_price1.text =  "$price1Name："
            tv_product_price2.text = "$price2Name："
        }
    }

    /**扫码*/
    private fun checkScanPermission(requestCode: Int = 0) {
        // The explanatory dialog comes before the system permission request; requestCode is passed
        // through to ScanActivity and comes back unchanged in onActivityResult.
        checkPermissionDialog(this, android.Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。") {
            checkPermission(this, arrayOf(android.Manifest.permission.CAMERA), object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    ScanActivity.newInstance(this@ProCellEnterActivity, false, requestCode)
                }

                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("请先到设置中授予应用相机权限")
                }
            })
        }
    }

    fun showData(bean: InventoryProductBean?) {
        productId = bean?.productId ?: ""

        tv_product_barcode.text = "条码：${bean?.productBarCode ?: ""}"
        tv_product_code.text = "编号：${bean?.productCode ?: ""}"
        tv_product_name.text = "名称：${bean?.productName ?: ""}"
        tv_product_spec.text = "规格：${bean?.spec ?: ""}"
        tv_product_unit.text = "单位：${bean?.unit ?: ""}"
        tv_product_pack.text = "包装：${bean?.pack ?: ""}"

        if(!cell_lock.isIsCheck()){
            cell_input.editText.setText(bean?.marketStockCellCode ?: "")
        }

        tv_product_price1.text = "${bean?.price1Name ?: price1Name}：￥${bean?.price1 ?: ""}"
        tv_product_price2.text = "${bean?.price2Name ?: price2Name}：￥${bean?.price2 ?: ""}"
    }


    private fun search() {
        val trim = pr_first_content.editText.text.toString()
        if (trim.isEmpty()) {
            showToast("商品码不能为空！")
            return
        }
        mInventoryPresenter.queryProductCell(true,trim,{
            // With exactly one match it is shown directly, with two or more the user picks one,
            // and an empty list leaves the screen unchanged with no sound.
            if (it.size == 1) {
                val inventoryProductBean = it[0]
                checkPlayVoice()
                showData(inventoryProductBean)
                focusableCell()
            }else if (it.isNotEmpty()) {
                createSelectInventoryProduct(this,it.toMutableList(), false){
                    checkPlayVoice()
                    showData(it)
                    focusableCell()
                }
            }
        },{ checkPlayVoice(false) })
    }

    private fun checkPlayVoice(isPlayVoice: Boolean = true) {
        // The guard avoids an UninitializedPropertyAccessException if a sound is needed before
        // initData has set the pool.
        if (!this::mSoundPool.isInitialized) mSoundPool = getSoundPool()
        playVoice(mSoundPool, this, isPlayVoice)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans or results without data are ignored.
        if (resultCode == RESULT_OK && null != data){

            when(requestCode){
                0->{
                    val code = data.getStringExtra("code")

                    pr_first_content.editText.setText(code)
                    pr_first_content.editText.setSelection(pr_first_content.editText.text.toString().length)

                    // A scanned product code is searched at once, while a scanned cell code
                    // (request 1) only fills the field and waits for save.
                    search()
                }
                1->{
                    val code = data.getStringExtra("code")

                    cell_input.editText.setText(code)

                    cell_input.editText.setSelection(cell_input.editText.text.toString().length)
                }
            }
        }
    }

}
