/*
 * Drives a price-tag entry screen. The user picks barcode or product-code mode from a dropdown,
 * types or scans a value, and the presenter looks up the product. Each lookup result goes through
 * showData, which fills the detail rows and records inputValue and productId. The confirm button
 * sends inputValue and inputType to be saved. The previous and next buttons query the neighbouring
 * product by productId. Lookups and saves both end with a success or failure sound.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.business.erp.InventoryPresenter
import com.velvevo.business.erp.InventoryProductBean
import com.velvevo.business.erp.InventoryView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.getSoundPool
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.playVoice
import com.erp.aiqin.aiqin.view.FloatDragView
import kotlinx.android.synthetic.main.activity_pro_code_enter.*

class ProCodeEnterActivity : BaseActivity(), InventoryView {

    //声音控制
    lateinit var mSoundPool: SoundPool

    /**
     * 下拉Dialog
     */
    private lateinit var popuList: LinkedHashMap<String, String>
    // Assigned in initPopupWindow, which initView runs before any click listener can show it.
    private lateinit var popupWindow: VelveVoPopupWindow

    // Stays 0 and is passed as the initial selection. Index 0 of popuList is key "1" (barcode),
    // which matches the default inputType.
    private var selectedPosition = 0// 列表选中的item 的position

    // Switched only by the dropdown. It decides which field showData copies into inputValue and
    // whether the scan icon shows.
    var inputType = "1"  //输入类型 ：默认 条码 编码：0 条码： 1

    // Written only by showData. It is empty whenever no product is displayed, and the save button
    // is disabled in that state.
    var inputValue = ""  //输入值，用于确认的  参数： 编码 或条码


    // The id of the last displayed product, or empty after clearing. It is the anchor for the
    // previous/next queries.
    private var productId = ""

    // Fallback label used until loadPriceName returns, and whenever a product carries no price
    // name of its own.
    private var price1Name = "零售价"

    private var price2Name = "普通会员价"

    private val mInventoryPresenter = InventoryPresenter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_code_enter)

        toolbarStyle(
            1,
            title = "价签录入",
            text = "清空"
        )

        // Attached before initView and initData, because loadPriceName calls the presenter
        // immediately and the listeners call it later.
        mInventoryPresenter.attachView(this)

        initView()

        initData()
    }

    private fun initData() {
        mSoundPool = getSoundPool()
        loadPriceName()
    }

    /**
     * UI初始化
     */
    fun initView() {
        //下拉框
        initPopupWindow()
        // Clears both the query text and the details. showData(null) also disables the save
        // button.
        toolbar_text.setOnClickListener {
            pr_first_content.editText.setText("")
            showData(null)
        }
        iv_scan.setOnClickListener {
            checkScanPermission()
        }
        pr_first_filter.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
            // The arrow points down while the list is open. The dismiss listener in
            // initPopupWindow turns it back up.
            pr_first_filter.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.arrow_down),
                null
            )
        }
        searchs_tv.setOnClickListener {
            search()
        }
        // Only the ACTION_DOWN of Enter runs a search, so one key press does not search twice for
        // down and up. Returning true consumes it, and other keys return false so normal typing
        // continues.
        pr_first_content.editText.setOnKeyListener { _, keyCode, event ->//点击软键盘搜索，回车键位66
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")

                    hideKeyboard(pr_first_content.editText)
                    search()
                    return@setOnKeyListener true
                }
            }
            false
        }

        tv_save.setOnClickListener {
            // On success the field and details are cleared and the success sound plays. On failure
            // only the failure sound plays and the shown product stays for another try.
            mInventoryPresenter.saveProduct(
                true, inputValue, inputType, {
                    showToast("确认成功")
                    pr_first_content.editText.setText("")
                    showData(null)
                    checkPlayVoice()
                }, {
                    checkPlayVoice(false)
                })
        }

        previous_tv.setOnClickListener {
            checkProInfo("1")
        }

        next_tv.setOnClickListener {
            checkProInfo("2")
        }

        // A draggable floating button that opens the same permission-checked scanner as iv_scan.
        FloatDragView.addFloatDragView(
            this@ProCodeEnterActivity, relativeLayout
            , R.mipmap.circle_scan, false
        ) {//扫一扫
            checkScanPermission()
        }
    }

    //查询并存储价格名称
    private fun loadPriceName() {
        // Runs once at startup and rewrites the two price labels before any product is shown.
        mInventoryPresenter.queryProductPriceName({ res ->
            price1Name = res.price1Name
            price2Name = res.price2Name
            tv_product_price1.text = "$price1Name："
            tv_product_price2.text = "$price2Name："
        })
    }

    /**
     * 查询前一个或下一个商品信息
     */
    private fun checkProInfo(type: String) {
        // Only "1" selects the previous endpoint; any other value selects next.
        val url = when (type == "1") {
            true -> {
                "/product/print/prev"
            }
            else -> {
                "/product/print/next"
            }
        }
        // On success the neighbour is shown, which moves productId, so repeated taps step through
        // products one at a time.
        mInventoryPresenter.queryProductPreNext(
            true, url, productId, { res ->
                showData(res)
                pr_first_content.editText.setText("")
            },
            {
                // On failure the message is shown in a dialog whose confirm clears the field and
                // refocuses it for new input.
                createMsgDialog(
                    this@ProCodeEnterActivity,
                    "温馨提示",
                    it,
                    false,
                    confirm = View.OnClickListener {
                        val edit = pr_first_content.editText
                        edit.setText("")
                        edit.isFocusable = true
                        edit.isFocusableInTouchMode = true
                        edit.requestFocus()
                        edit.selectAll()
                        // The keyboard request is posted 100 ms later so it runs after the focus
                        // request above.
                        edit.postDelayed({
                            val inputManager: InputMethodManager =
                                edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            inputManager.showSoftInput(edit, 0)
                        }, 100)
                    })
            }
        )
    }

    /**
     * 权限判断（统一处理样式）
     */
    private fun checkScanPermission() {
        // An explanatory dialog comes first, then the system request. If permission is granted the
        // scanner opens, and its result arrives in onActivityResult.
        checkPermissionDialog(this, "android.permission.CAMERA", "打开”扫一扫“功能，需要开启您的相机权限。") {
            checkPermission(this, arrayOf("android.permission.CAMERA"), object : PermissionCallback() {
                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("请先到设置中授予应用相机权限")
                }

                override fun onGranted() {
                    super.onGranted()
                    ScanActivity.newInstance(this@ProCodeEnterActivity, false)
                }
            })

        }
    }

    fun showData(bean: InventoryProductBean?) {
        // Picks the value matching the current mode. For example, in mode "0" a bean with
        // productCode "A12" leaves inputValue = "A12", and a null bean gives "".
        inputValue = if (inputType == "0") {
            bean?.productCode ?: ""
        } else {
            bean?.productBarCode ?: ""
        }
        productId = bean?.productId ?: ""
        tv_product_barcode.text = "条码：${bean?.productBarCode ?: ""}"
        tv_product_code.text = "编号：${bean?.productCode ?: ""}"
        tv_product_name.text = "名称：${bean?.productName ?: ""}"
        tv_product_spec.text = "规格：${bean?.spec ?: ""}"
        tv_product_unit.text = "单位：${bean?.unit ?: ""}"
        tv_product_pack.text = "包装：${bean?.pack ?: ""}"
        // The price name from the bean wins over the name loaded at startup.
        tv_product_price1.text = "${bean?.price1Name ?: price1Name}：￥${bean?.price1 ?: ""}"//零售价
        tv_product_price2.text = "${bean?.price2Name ?: price2Name}：￥${bean?.price2 ?: ""}"//会员价

        // Saving is possible only while a product is displayed.
        tv_save.isEnabled = bean != null
    }

    /**
     * 搜索请求
     */
    private fun search() {
        val codeNum = pr_first_content.editText.text.toString()
        // An empty query is rejected locally and no request is sent.
        if (codeNum.isEmpty()) {
            showToast("查询码不能为空！")
            return
        }
        //编号 查询
        mInventoryPresenter.queryProductCode(true,
            inputType, codeNum, { res ->
                checkPlayVoice()
                showData(res)
            }, {
                checkPlayVoice(false)
            })
    }


    /**
     * 根据查询结果播放提示音
     */
    fun checkPlayVoice(isPlayVoice: Boolean = true) {
        // Guards against a call made before initData has assigned the pool.
        if (!this::mSoundPool.isInitialized)
            mSoundPool = getSoundPool()
        playVoice(mSoundPool, this, isPlayVoice)
    }

    /**
     * 初始化下拉筛选框，出现的时候变箭头
     */
    private fun initPopupWindow() {
        // Initial label that matches the default inputType "1".
        pr_first_filter.text = "商品条码"
        initPopuList()
        checkScanView()
        popupWindow = initSortPopupWindow(
            this,
            R.layout.popup_window_recyclerview,
            popuList.toList(),
            selectedPosition,
            object : PopupWindowClick {
                override fun click(item: Pair<String, String>, itemValue: String, any: Any?) {
                    //点击事件 title:商品条码,content:1
                    pr_first_filter.text = itemValue
                    // Switching to a different mode clears the text and details, so an inputValue
                    // taken from the other field is never saved. Reselecting the same mode keeps
                    // them.
                    if (inputType != item.first) {
                        inputType = item.first
                        //数据清空
                        pr_first_content.editText.setText("")
                        showData(null)
                    }
                    checkScanView()
                }
            },
            PopupWindow.OnDismissListener {
                // Restores the up arrow and hides the dim overlay when the list closes.
                pr_first_filter.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.arrow_up),
                    null
                )
                content_bg.visibility = View.GONE
            }, 0, 0, true
        )
    }

    // 如果是商品条码，就显示扫一扫功能
    private fun checkScanView() {
        // The inline scan icon is shown only in barcode mode.
        if (inputType == "1") {
            iv_scan.visibility = View.VISIBLE
        } else {
            iv_scan.visibility = View.GONE
        }
    }

    // LinkedHashMap keeps insertion order, so barcode ("1") is listed first and product code ("0")
    // second.
    private fun initPopuList() {
        popuList = LinkedHashMap()
        popuList["1"] = "商品条码"
        popuList["0"] = "商品编号"
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan with data is handled. The scanned code is placed in the field
        // with the cursor at its end, then searched at once in the current mode.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == PFA_REQUEST_SCAN) {
            val code = data.getStringExtra("code")
            pr_first_content.editText.setText(code)
            pr_first_content.editText.setSelection(pr_first_content.editText.text.toString().length)
            search()
        }
    }
}
