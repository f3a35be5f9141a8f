/*
 * Lets a user register one or more receipt records for a single product line of a receipt sheet,
 * one editable row per record. On create it shows a progress dialog and asks
 * PurchaseReceiptPresenter for field definitions; transferPRRegistrationFieldBean turns them into
 * visibility and required flags that every row reads when built. addChildView builds a ChildView
 * per row, pre-filled from a saved item or from sheet defaults. Pickers launched from a row store
 * its index in currentViewItem so onActivityResult can write the result back into that row.
 * Confirm checks each row, collects item beans and sends them through savePrRegistrationList,
 * closing the page on success.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationItemBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PRRegistrationFieldBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PurchaseReceiptPresenter
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.helper.addAsterisk
import com.erp.aiqin.aiqin.util.createNetworkDialogs
import com.erp.aiqin.aiqin.util.getSoundPool
import com.erp.aiqin.aiqin.util.playVoice

import java.util.Calendar
import android.app.Activity
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createConfirmDialog
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createUniqueCodeDialog
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

/**
 * 采购单-收货登记信息登记页
 */
class PRRegistrationActivity1: PdaBaseActivity() {

    /**
     * Read lazily from the launching Intent with !!, so a missing extra throws
     * NullPointerException on first access, which happens in loadDatas during onCreate for this
     * one.
     */
    val mReceiveSheetDetailId by lazy { intent.getStringExtra("receiveSheetDetailId")!! }
    //productId
    private val productId by lazy { intent.getStringExtra("productId")!! }
    /**
     * Shown read-only in each row's product code field; passed to every ChildView at construction.
     */
    private val productCode by lazy { intent.getStringExtra("productCode")!! }
    //商品名称
    private val productName by lazy { intent.getStringExtra("productName")!! }
    //收货数量
    private val receivedQty by lazy { intent.getStringExtra("receiveQty")!! }
    //税价
    private val taxPrice = ""
    /**
     * Must be assigned before any row is added, including through tv_add, because ChildView's init
     * reads uniqueCodeManageType, nationType and the default values from it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var pRRegistrationBean: PRRegistrationBean
    /**
     * Position in mChildViewList of the row that launched the last picker or scan. It is a
     * position, not a reference, so it points at the right row only while the list order is
     * unchanged.
     */
    var currentViewItem: Int = 0
    /**
     * Stays null until transferPRRegistrationFieldBean runs; addChildView puts in a fresh bean
     * with its default flags if a row is added first. Every row shares this one object.
     */
    private var mPRRegistrationFieldBean: PRRegistrationFieldBean? = null

    /**
     * Rows in display order; validation, saving, renumbering and onActivityResult all go through
     * this list.
     */
    val mChildViewList = ArrayList<ChildView>()
    var dialog: Dialog? = null
    val mPurchaseReceiptPresenter = PurchaseReceiptPresenter()
    var mProduceDateManageType: Int = -1
    var mManageType: Int = -1
    var uniqueCodeManageType: String = ""


    /**
     * Layout must provide tv_add, tv_confirm, tv_cancel, container and scrollView, which are
     * looked up by id below.
     */
    override fun getLayoutId() = R.layout.activity_pr_registration

    /**
     * Wires the three bottom buttons and attaches this activity to the presenter before any
     * presenter call is made.
     */
    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "登记")

        mPurchaseReceiptPresenter.attachView(this)
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            // A new blank row gets number mChildViewList.size + 1 and takes its defaults from
            // pRRegistrationBean.
            addChildView(null)
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // x ends true only if every row passes. The else-if chain reports at most one problem
            // per row, but the loop keeps going, so each failing row shows its own toast.
            var x = true

            //检验输入
            val prRegistrationItemBeans = ArrayList<PRRegistrationItemBean>()
            for(item in mChildViewList) {
                // The unique-code block is visible unless uniqueCodeManageType is null, empty or
                // "0"; while visible its text box must not be empty.
                if(!item.ll_unique.visibility.equals(View.GONE) && item.dialog_input.text.toString().isEmpty()) {
                    x = false
                    showToast("请填写唯一码——项${item.tvNo.text}")
                } else if(item.ll_unique.visibility.equals(View.GONE) && item.etBatchNumber.text.toString().isEmpty()) {
                    x = false
                    showToast("请填写序列号——项${item.tvNo.text}")
                } else if(item.llProductionDate.visibility.equals(View.VISIBLE) && item.etProductionDate.text.toString().isEmpty()) {
                    x = false
                    showToast("请选择生产日期——项${item.tvNo.text}")
                } else if(item.llProductionEndDate.visibility.equals(View.VISIBLE) && item.etProductionEndDate.text.toString().isEmpty()) {
                    x = false
                    showToast("请选择生产截止日期——项${item.tvNo.text}")
                } else if(item.etQuantityReceived.text.toString().isEmpty()) {
                    x = false
                    showToast("请填写入库数量——项${item.tvNo.text}")
                } else if(item.etStoragePositions.text.toString().isEmpty()) {
                    x = false
                    showToast("请填写入库料位——项${item.tvNo.text}")
                }
                else if(item.ll_manufacturer.visibility.equals(View.VISIBLE) && item.etManufacturerName.text.toString().trim().isEmpty()) {
                    x = false
                    showToast("请填写生产厂家——项${item.tvNo.text}")
                } else if(item.ll_manufacturer.visibility.equals(View.VISIBLE) && (item.etManufacturerName.text.toString()).length > 100) {
                    x = false
                    showToast("生产厂家模块长度不能大于100——项${item.tvNo.text}")
                } else if(item.ll_origin.visibility.equals(View.VISIBLE) && item.etPlaceOfOrigin.text.toString().trim().isEmpty()) {
                    x = false
                    showToast("请填写商品产地——项${item.tvNo.text}")
                } else if(item.ll_origin.visibility.equals(View.VISIBLE) && (item.etPlaceOfOrigin.text.toString()).length > 100) {
                    x = false
                    showToast("生产厂家模块长度不能大于100——项${item.tvNo.text}")
                } else if(item.ll_owner_name.visibility.equals(View.VISIBLE) && item.etOwnerName.text.toString().trim().isEmpty()) {
                    x = false
                    showToast("请填写货主名称——项${item.tvNo.text}")
                } else if(item.ll_owner_name.visibility.equals(View.VISIBLE) && (item.etOwnerName.text.toString()).length > 50) {
                    x = false
                    showToast("货主名称长度不能大于50——项${item.tvNo.text}")
                } else if(item.ll_approval_no.visibility.equals(View.VISIBLE) && item.etApprovalNo.text.toString().trim().isEmpty()) {
                    x = false
                    showToast("请填写批准文号——项${item.tvNo.text}")
                } else if(item.ll_approval_no.visibility.equals(View.VISIBLE) && (item.etApprovalNo.text.toString()).length > 50) {
                    x = false
                    showToast("批准文号长度不能大于50——项${item.tvNo.text}")
                } else if(item.ll_sale_attribute_id.visibility.equals(View.VISIBLE) && item.et_sale_attribute_name.text.toString().trim().isEmpty()) {
                    x = false
                    showToast("请填写销售属性——项${item.tvNo.text}")
                } else if(item.ll_sale_attribute_id.visibility.equals(View.VISIBLE) && (item.et_sale_attribute_name.text.toString()).length > 50) {
                    x = false
                    showToast("销售属性长度不能大于50——项${item.tvNo.text}")
                }else if((item.etBatchNumber.text.toString()).length > 50) {
                    x = false
                    showToast("序列号大于50位");
                }

                // Each row's bean is built even when the row failed; getPRRegistrationItemBean
                // parses tvNo as Int, which holds because tvNo only ever receives numbers.
                prRegistrationItemBeans.add(item.getPRRegistrationItemBean())
            }

            if(x) {
                // The dialog was created in onCreate, so it exists by the time any click can
                // arrive.
                dialog!!.show()
                // The presenter gets a list object of its own rather than the one filled in the
                // loop.
                val list = ArrayList<PRRegistrationItemBean>()
                list.addAll(prRegistrationItemBeans)
                // First argument false here and true in SaveClickListener; both paths send the
                // same item beans built by getPRRegistrationItemBean.
                mPurchaseReceiptPresenter.savePrRegistrationList(false,
                    mReceiveSheetDetailId,
                    list,
                    {
                        // On success the page closes; on failure only the dialog goes away, so the
                        // rows stay for another try.
                        dialog!!.dismiss()
                        finish()
                    },
                    {
                        dialog!!.dismiss()
                    })
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

    }

    /**
     * Created on the first checkPlayVoice call and reused afterwards.
     */
    private lateinit var mSoundPool: SoundPool
    /**
     * The flag goes straight to playVoice; SaveClickListener passes true after a successful save
     * and false after a failure.
     */
    fun checkPlayVoice(isPlayVoice: Boolean = true) {
        if (!::mSoundPool.isInitialized) {
            mSoundPool = getSoundPool()
        }
        playVoice(mSoundPool, this, isPlayVoice)
    }

    /**
     * The dialog must exist before loadDatas, which calls dialog!!.show() right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog = createNetworkDialogs(this@PRRegistrationActivity1)

        loadDatas()
    }

    /**
     * On failure the dialog is dismissed and no rows are built, so the container stays empty.
     */
    private fun loadDatas() {
        dialog!!.show()
        // Loads the field definitions first; PRRegistrationActivity1LoadDatasCallback then loads the
        // registration list and builds the rows.
        mPurchaseReceiptPresenter.prRegistrationColllist(
            receiveSheetDetailId = mReceiveSheetDetailId,
            successCallback = PRRegistrationActivity1LoadDatasCallback(this),
            failure = {
                dialog!!.dismiss()
            })
    }

    /**
     * 转换出可填项
     */
    fun transferPRRegistrationFieldBean(list: List<PRRegistrationFieldBean>?) {
        // A fresh bean on every call, so flags from an earlier call never carry over. A null or
        // empty list leaves every flag at its default. Unknown field names are skipped; a repeated
        // name sets the flag again and its later isMust wins. Example: manufacturerName (isMust
        // true) and origin (isMust false) give a visible manufacturer row with an asterisk and a
        // visible origin row without one.
        mPRRegistrationFieldBean = PRRegistrationFieldBean()
        if(list != null && list.size > 0) {
            for(item in list) {
                if(item.fieldName == "manufacturerName") {
                    mPRRegistrationFieldBean!!.isManufacturerName = true
                    mPRRegistrationFieldBean!!.isManufacturerNameIsMust = item.isMust
                } else if(item.fieldName == "origin") {
                    mPRRegistrationFieldBean!!.isOrigin = true
                    mPRRegistrationFieldBean!!.isOriginIsMust = item.isMust
                } else if(item.fieldName == "batchCode") {
                    mPRRegistrationFieldBean!!.isBatchCode = true
                    mPRRegistrationFieldBean!!.isBatchCodeMust = item.isMust
                } else if(item.fieldName == "produceDate") {
                    mPRRegistrationFieldBean!!.isProduceDate = true
                    mPRRegistrationFieldBean!!.isProduceDateIsMust = item.isMust
                } else if(item.fieldName == "validDate") {
                    mPRRegistrationFieldBean!!.isValidDate = true
                    mPRRegistrationFieldBean!!.isValidDateIsMust = item.isMust
                } else if(item.fieldName == "ownerName") {
                    mPRRegistrationFieldBean!!.isOwnerName = true
                    mPRRegistrationFieldBean!!.isOwnerNameIsMust = item.isMust
                } else if(item.fieldName == "approvalNo") {
                    mPRRegistrationFieldBean!!.isApprovalNo = true
                    mPRRegistrationFieldBean!!.isApprovalNoIsMust = item.isMust
                } else if (item.fieldName == "saleAttributeName") {
                    mPRRegistrationFieldBean!!.isSaleAttributeId= true
                    mPRRegistrationFieldBean!!.isSaleAttributeIdIsMust = item.isMust
                }
            }
        }
    }

    /**
     * 添加一条收货登记记录
     */
    fun addChildView(bean: PRRegistrationItemBean?) {
        // Inflated with no parent; layout params are supplied when the view is added to the
        // container below.
        val childView = LayoutInflater.from(this@PRRegistrationActivity1).inflate(R.layout.layout_pr_registration, null)

        if(mPRRegistrationFieldBean == null) {
            mPRRegistrationFieldBean = PRRegistrationFieldBean()
        }

        // The row is built before it is added to mChildViewList, which is why ChildView numbers a
        // new row as size + 1.
        val childViewItem = ChildView(childView, this, bean, mPurchaseReceiptPresenter, productId, pRRegistrationBean, productCode, productName, taxPrice, receivedQty, mPRRegistrationFieldBean!!)
        mChildViewList.add(childViewItem)

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 10dp bottom margin separates consecutive rows.
        params.setMargins(0, 0, 0, dip2px(10f))
        findViewById<LinearLayout>(R.id.container).addView(childView, params)

        //移动到记录新增项
        childView.post {
            // Posted so it runs after layout; before that childView.top would still be 0 and the
            // scroll would go to the top.
            findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, childView.top)
        }
    }

    /**
     * 删除子layout
     */
    fun removeChildView(childView: ChildView) {
        // Takes the row out of the list and the container, then detaches and re-adds each
        // remaining row so the container order matches the list.
        mChildViewList.remove(childView)
        findViewById<LinearLayout>(R.id.container).removeView(childView.view)
        //序列策略
        var index = 0;
        for(item in mChildViewList) {
            if(item.view.parent != null) {
                (item.view.parent as ViewGroup).removeView(item.view)
            }
            // Renumbering after a delete: every row takes its position + 1. With rows 1, 2 and 3,
            // deleting row 2 leaves rows numbered 1 and 2.
            item.tvNo.text = "${index + 1}"
            findViewById<LinearLayout>(R.id.container).addView(item.view)
            index++
        }
    }


    /**
     * Pre-fills the storage-position field of each row as it is built; rows built earlier keep
     * their value.
     */
    var mEntryCellCode: String = ""
    /**
     * Owns one inflated row: looks up its views, shows or hides optional fields from the shared
     * field flags, pre-fills values, and wires pickers that report back through the activity.
     * productCode, productName, taxPrice and receivedQty are plain parameters used only during
     * init.
     */
    class ChildView(val view: View, val activity: PRRegistrationActivity1, val bean: PRRegistrationItemBean?, val mPurchaseReceiptPresenter: PurchaseReceiptPresenter?, var productId: String = "", var pRRegistrationBean: PRRegistrationBean, productCode: String, productName: String, taxPrice: String, receivedQty: String, mPRRegistrationFieldBean: PRRegistrationFieldBean) {
        /**
         * Lazy lookups run on first use; the eager ones below that use !! throw during
         * construction if the layout lacks the id.
         */
        val ll_unique by lazy { view.findViewById<LinearLayout>(R.id.unique_ll) }
        val unique_code by lazy { view.findViewById<TextView>(com.erp.qiyu.saas.R.id.unique_code_num) }
        val dialog_input by lazy { view.findViewById<EditText>(R.id.dialog_input) }
        val ll_manufacturer by lazy { view.findViewById<LinearLayout>(R.id.ll_manufacturer) }
        val ll_origin by lazy { view.findViewById<LinearLayout>(R.id.ll_origin) }
        val llBatchNumber by lazy { view.findViewById<LinearLayout>(R.id.ll_batch_number) }
        val llProductionDate by lazy { view.findViewById<LinearLayout>(R.id.ll_production_date) }
        val llProductionEndDate by lazy { view.findViewById<LinearLayout>(R.id.ll_production_end_date) }
        val ll_owner_name by lazy { view.findViewById<LinearLayout>(R.id.ll_owner_name) }
        val ll_approval_no by lazy { view.findViewById<LinearLayout>(R.id.ll_approval_no) }
        val ll_sale_attribute_id by lazy { view.findViewById<LinearLayout>(R.id.ll_sale_attribute_id) }
        val etBatchNumber by lazy { view.findViewById<EditText>(R.id.et_batch_number) }
        /**
         * Row number shown to the user; used in validation toasts and parsed to Int in
         * getPRRegistrationItemBean.
         */
        var tvNo: TextView = view.findViewById<TextView>(R.id.tv_no)!!
        var tvProductCode: TextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_product_code)!!
        var tvProductName: TextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_product_name)!!
        var etProductionDate: TextView = view.findViewById<TextView>(R.id.et_production_date)
        val etProductionEndDate by lazy { view.findViewById<TextView>(com.erp.qiyu.saas.R.id.et_production_end_date) }
        val etQuantityReceived by lazy { view.findViewById<EditText>(R.id.et_quantity_received) }
        val etStoragePositions by lazy { view.findViewById<EditText>(R.id.et_storage_positions) }
        val iv_scan by lazy { view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.iv_scan)}
        var etManufacturerName: TextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.et_manufacturer)
        var etPlaceOfOrigin: EditText = view.findViewById<EditText>(com.erp.qiyu.saas.R.id.et_place_of_origin)
        val etOwnerName by lazy { view.findViewById<TextView>(R.id.et_owner_name) }
        //审批编号
        val etApprovalNo by lazy { view.findViewById<TextView>(R.id.et_approval_no) }
        val et_sale_attribute_name by lazy { view.findViewById<TextView>(R.id.et_sale_attribute_name) }
        val tvBatchNumber by lazy { view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_batch_number) }
        val tvProductionDate by lazy { view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_production_date) }
        val tvProductionEndDate by lazy { view.findViewById<TextView>(R.id.tv_production_end_date) }
        val tvQuantityReceived: TextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_quantity_received)!!
        val tvStoragePositions: TextView = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.tv_storage_positions)!!
        val tvManufacturerName: TextView = view.findViewById<TextView>(R.id.tv_manufacturer)!!
        val tvPlaceOfOrigin: TextView = view.findViewById<TextView>(R.id.tv_place_of_origin)!!
        val tvOwnerName: TextView = view.findViewById<TextView>(R.id.tv_owner_name)!!
        val tvApprovalNo: TextView = view.findViewById<TextView>(R.id.tv_approval_no)!!
        val tv_sale_attribute_id: TextView = view.findViewById<TextView>(R.id.tv_sale_attribute_id)!!
        val approval_no_select: TextView = view.findViewById<TextView>(R.id.approval_no_select)!!
        /**
         * Last unique-code text, given to the unique-code dialog as its starting value.
         */
        var uniqueCode: String = ""
        var saleAttributeId: String = ""

        init {
            addAsterisk(tvQuantityReceived)
            addAsterisk(tvStoragePositions)

            view.findViewById<View>(com.erp.qiyu.saas.R.id.tv_delete).setOnClickListener {
                activity.removeChildView(this@ChildView)
            }

            // A null or empty uniqueCodeManageType, or "0", hides the unique-code block; any other
            // value shows it with a count of the saved codes.
            if (pRRegistrationBean.uniqueCodeManageType.isNullOrEmpty() || pRRegistrationBean.uniqueCodeManageType?.equals("0")!!) {
                ll_unique.visibility = View.GONE;
            } else {
                ll_unique.visibility = View.VISIBLE;
                // The count is the number of newline-separated parts; a saved value "A\nB\nC"
                // shows 3.
                unique_code.text = if (bean != null&&!bean.uniqueCode.isNullOrEmpty()) {
                    (bean.uniqueCode.split("\n")).size.toString();
                } else {
                    ""
                }
                dialog_input.setText(if (bean ==null) {""} else bean.uniqueCode)
            }
            // Each optional field follows one pattern: its flag shows the row, and its must flag
            // adds an asterisk to the label. Confirm validation requires manufacturer, origin,
            // owner, approval number and sale attribute whenever they are visible.
            if(mPRRegistrationFieldBean.isManufacturerName) {
                ll_manufacturer.visibility = View.VISIBLE
                if(mPRRegistrationFieldBean.isManufacturerNameIsMust) {
                    addAsterisk(tvManufacturerName)
                }
            } else {
                ll_manufacturer.visibility = View.GONE
            }
            if(mPRRegistrationFieldBean.isOrigin) {
                ll_origin.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isOriginIsMust) {
                    addAsterisk(tvPlaceOfOrigin)
                }
            } else {
                ll_origin.visibility = View.GONE
            }
            // Batch number visibility is set here, but the confirm check on it depends on the
            // unique-code block instead.
            if(mPRRegistrationFieldBean.isBatchCode) {
                llBatchNumber.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isBatchCodeMust) {
                    addAsterisk(tvBatchNumber)
                }
            } else {
                llBatchNumber.visibility = View.GONE
            }
            if(mPRRegistrationFieldBean.isProduceDate) {
                llProductionDate.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isProduceDateIsMust) {
                    addAsterisk(tvProductionDate)
                }
            } else {
                llProductionDate.visibility = View.GONE
            }
            if(mPRRegistrationFieldBean.isValidDate) {
                llProductionEndDate.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isValidDateIsMust) {
                    addAsterisk(tvProductionEndDate)
                }
            } else {
                llProductionEndDate.visibility = View.GONE
            }
            if(mPRRegistrationFieldBean.isOwnerName) {
                ll_owner_name.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isOwnerNameIsMust) {
                    addAsterisk(tvOwnerName)
                }
            } else {
                ll_owner_name.visibility = View.GONE
            }
            if(mPRRegistrationFieldBean.isApprovalNo) {
                ll_approval_no.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isApprovalNoIsMust) {
                    addAsterisk(tvApprovalNo)
                }
            } else {
                ll_approval_no.visibility = View.GONE
            }
            if (mPRRegistrationFieldBean.isSaleAttributeId) {
                ll_sale_attribute_id.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isSaleAttributeIdIsMust) {
                    addAsterisk(tv_sale_attribute_id)
                }
            }else {
                ll_sale_attribute_id.visibility = View.GONE
            }

            LogUtil_d("ChildView", "==============pRRegistrationBean.nationType:${pRRegistrationBean.nationType}")

            // The type is compared through its string form; "1" or "0" hide the approval-number
            // chooser, any other string shows it.
            if(pRRegistrationBean.nationType.toString() == "1" || pRRegistrationBean.nationType.toString() == "0") {
                approval_no_select.visibility = View.GONE
            } else {
                approval_no_select.visibility = View.VISIBLE
            }


            // A saved item keeps its orderNo; otherwise the number is size + 1 of a list that does
            // not yet hold this row, so the first new row gets 1.
            tvNo.text = "${bean?.orderNo ?: activity.mChildViewList.size + 1 }"
            tvProductCode.text = productCode
            tvProductName.text = productName
            // Quantity starts as the received quantity from the Intent; for a saved item it is
            // overwritten below with bean.qty.
            etQuantityReceived.setText(receivedQty)
            etStoragePositions.setText(activity.mEntryCellCode)
            // New rows put focus and the cursor at the end of the storage position so typing or
            // scanning continues there.
            if(bean == null) {
                etStoragePositions.setFocusableInTouchMode(true)
                etStoragePositions.requestFocus()
                etStoragePositions.setSelection(etStoragePositions.text.toString().length)
            }
            // 只有新的时候才默认添当你填入的生产厂家
            if(bean == null) {
                // New rows take sheet-level defaults for manufacturer, origin, owner and approval
                // number, with null turned into empty text.
                etManufacturerName.text = pRRegistrationBean.manufacturerName?:""
                etPlaceOfOrigin.setText(pRRegistrationBean.origin?:"")
                etOwnerName.text = pRRegistrationBean.ownerName?:""
                etApprovalNo.text = pRRegistrationBean.approvalNo?:""
            }
            // 如果是修改, 需要填入当前值
            if (bean != null) {
                // Saved rows replace every pre-filled value with their own, so the Intent quantity
                // and mEntryCellCode give way to bean.qty and bean.entryCellCode.
                uniqueCode = bean.uniqueCode
                etBatchNumber.setText(bean.batchCode?:"")
                etProductionDate.text = bean.produceDate?:""
                etProductionEndDate.text = bean.validDate?:""
                etQuantityReceived.setText(bean.qty?:"")
                etStoragePositions.setText(bean.entryCellCode?:"")
                etManufacturerName.text = bean.manufacturerName?:""
                etPlaceOfOrigin.setText(bean.origin?:"")
                etOwnerName.text = bean.ownerName?:""
                etApprovalNo.text = bean.approvalNo?:""
                // A blank sale attribute is shown as "正常".
                et_sale_attribute_name.text = if (bean.saleAttributeName.isNullOrEmpty()) "正常" else bean.saleAttributeName
            }
            // Picker opens on today; Calendar months start at 0, hence month + 1, so month 0 and
            // day 5 give a "-01-05" ending.
            etProductionDate.setOnClickListener {
                val calendar = Calendar.getInstance()
                DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    etProductionDate.text = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth)
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
            etProductionEndDate.setOnClickListener {
                val calendar = Calendar.getInstance()
                DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    etProductionEndDate.text = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth)
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
            // The result branch for this request writes manufacturerName into the manufacturer
            // field and manufacturerAddress into the origin field of this row.
            etManufacturerName.setOnClickListener {
                // The row's position in mChildViewList becomes the list index that
                // onActivityResult writes into.
                activity.currentViewItem = activity.mChildViewList.indexOf(this@ChildView)
                activity.jumpNewPageForResult(ManufactureListActivity::class.java, requestCode = PFA_REQUEST_CODE_MANUFACTURE)
            }
            // Passes nationType as a string so the owner list matches this sheet; the chosen
            // ownerName lands in this row.
            etOwnerName.setOnClickListener{
                activity.currentViewItem = activity.mChildViewList.indexOf(this@ChildView)
                val bundle = Bundle()
                bundle.putString("nationType", if (pRRegistrationBean != null) pRRegistrationBean.nationType.toString() else "1")
                activity.jumpNewPageForResult(OwnerListActivity::class.java, bundle, PFA_REQUEST_CODE_OWNER)
            }
            // Lists approval numbers for this product; the result overwrites manufacturer, origin,
            // owner and approval number together.
            approval_no_select.setOnClickListener {
                activity.currentViewItem = activity.mChildViewList.indexOf(this@ChildView)
                val bundle = Bundle()
                bundle.putString("productId", productId)
                activity.jumpNewPageForResult(ApprovalSelectListActivity::class.java, bundle, PFA_REQUEST_APPROVAL_DATA)
            }

            //将生产批次号输入框的空格消除
            etBatchNumber.addTextChangedListener(object: TextWatcher {
                // setText starts this callback again, but the second pass already equals its
                // trimmed form, so it stops. " AB12 " becomes "AB12" with the cursor at 4.
                override fun afterTextChanged(editable: Editable?) {
                    if (etBatchNumber.text.toString() != etBatchNumber.text.toString().trim()) {
                        etBatchNumber.setText(etBatchNumber.text.toString().trim())
                        etBatchNumber.setSelection(etBatchNumber.text.toString().length)
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

            })
            // The scanned code comes back through the PFA_REQUEST_SCAN branch of onActivityResult
            // into this row's storage position.
            iv_scan.setOnClickListener {
                activity.currentViewItem = activity.mChildViewList.indexOf(this@ChildView)
                ScanActivity.newInstance(activity)
            }
            // 展开或收起唯一码输入框
            ll_unique.setOnClickListener {
                // Tapping the unique-code header toggles the text box between visible and gone.
                dialog_input.visibility = if (dialog_input.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        /**
         * Builds the bean in constructor-argument order, with fixed "0", "" and "0" in three
         * positions. One trailing newline is cut from the unique codes, so "A\nB\n" is sent as
         * "A\nB".
         */
        fun getPRRegistrationItemBean(): PRRegistrationItemBean {
            return PRRegistrationItemBean(
                etBatchNumber.text.toString(),
                "0",
                etStoragePositions.text.toString(),
                tvNo.text.toString().toInt(),
                etPlaceOfOrigin.text.toString(),
                etManufacturerName.text.toString(),
                etProductionDate.text.toString(),
                etQuantityReceived.text.toString(),
                "",
                "0",
                if (dialog_input.text.toString().endsWith("\n")){dialog_input.text.toString().substring(0,dialog_input.text.toString().lastIndexOf("\n") )}else{dialog_input.text.toString()},
                etProductionEndDate.text.toString(),
                etOwnerName.text.toString(),
                etApprovalNo.text.toString(),
                et_sale_attribute_name.text.toString()
            )
        }

        /**
         * 删除子布局
         */
        class DeleteClickListener(private val childView: ChildView) : View.OnClickListener {
            /**
             * Asks for confirmation first; only the confirm callback removes and renumbers rows.
             */
            override fun onClick(view: View?) {
                childView.activity.createConfirmDialog("是否确认删除本条登记信息？", confirmCallback = {
                    childView.activity.removeChildView(childView)
                })
            }
        }

        /**
         * 输入唯一码
         */
        class UniqueCodeClickListener(private val childView: ChildView) : View.OnClickListener {
            /**
             * Opens with the row's current codes; the result updates uniqueCode, the text box and
             * the count, and empty input clears the count.
             */
            override fun onClick(view: View?) {
                childView.activity.createUniqueCodeDialog(childView.uniqueCode) {
                    childView.uniqueCode = it
                    childView.dialog_input.setText(childView.uniqueCode)
                    // 显示唯一码的个数，没有唯一码时为空
                    childView.unique_code.setText(if (!childView.uniqueCode.isNullOrEmpty()) childView.uniqueCode!!.split("\n").size.toString() else "")
                }
            }
        }

        /**
         * 生产日期选择
         */
        class ProductionDateClickListener(private val childView: ChildView) : View.OnClickListener {

            /**
             * Opens on the field's current text or today. After a pick, the presenter derives a
             * validity date from the produce date and productId and writes it to the end-date
             * field.
             */
            override fun onClick(view: View) {
                createDatePickerDialog(childView.activity as Activity, "选择生产日期", true, getCurrentDate(), false, "", if (childView.etProductionDate.text.toString().isNotEmpty()) childView.etProductionDate.text.toString() else getCurrentDate(), "yyyy-MM-dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        childView.etProductionDate.text = msg
                        childView.mPurchaseReceiptPresenter!!.getValidityDate(msg, childView.productId, true) {
                            childView.etProductionEndDate.text = it
                        }
                    }
                })
            }
        }

        /**
         * 有效期选择
         */
        class ExpiryDateClickListener(private val childView: ChildView) : View.OnClickListener {

            /**
             * Same picker for the end date, starting from its current text or today; no presenter
             * lookup follows.
             */
            override fun onClick(view: View?) {
                createDatePickerDialog(childView.activity as Activity, "选择有效期至", false, "", true, getCurrentDate(), if (childView.etProductionEndDate.text.toString().isNotEmpty()) childView.etProductionEndDate.text.toString() else getCurrentDate(), "yyyy-MM-dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        childView.etProductionEndDate.text = msg
                    }
                })
            }
        }
    }

    /**
     * Routed by requestCode alone whenever data is non-null; each branch writes into the row at
     * currentViewItem.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            when(requestCode) {
                PFA_REQUEST_SCAN -> {
                    //获取到扫描到的内容
                    var code = data.getStringExtra("code")
                    // The scan result replaces whatever storage position the row held.
                    mChildViewList[currentViewItem].etStoragePositions.setText(code)
                }
                PFA_REQUEST_CODE_MANUFACTURE -> {
                    //  生产厂家
                    var s = data.getStringExtra("manufacturerName")
                    var a = data.getStringExtra("manufacturerAddress")

                    // The manufacturer address is put in the origin field.
                    mChildViewList[currentViewItem].etManufacturerName.text = s
                    mChildViewList[currentViewItem].etPlaceOfOrigin.setText(a)
                }
                PFA_REQUEST_CODE_OWNER -> {
                    var s = data.getStringExtra("ownerName")
                    data.getStringExtra("ownerCode")
                    mChildViewList[currentViewItem].etOwnerName.text = s
                }
                // One choice fills four fields at once, replacing anything typed there.
                PFA_REQUEST_APPROVAL_DATA -> {
                    var c = data.getStringExtra("manufacturerName")
                    var ownerName = data.getStringExtra("ownerName")
                    var approvalNo = data.getStringExtra("approvalNo")
                    var origin = data.getStringExtra("origin")

                    mChildViewList[currentViewItem].etManufacturerName.text = c
                    mChildViewList[currentViewItem].etPlaceOfOrigin.setText(origin)
                    mChildViewList[currentViewItem].etOwnerName.text = ownerName
                    mChildViewList[currentViewItem].etApprovalNo.text = approvalNo
                }
            }
        }
    }

    /**
     * 保存按钮
     */
    class SaveClickListener(private val activity: PRRegistrationActivity1) : View.OnClickListener {

        /**
         * Sends every row without the per-field checks of the confirm button; only an empty row
         * list stops it.
         */
        override fun onClick(view: View?) {
            if (activity.mChildViewList.isEmpty()) {
                showToast("没有登记信息")
            } else {
                val list: ArrayList<PRRegistrationItemBean> = ArrayList()
                activity.mChildViewList.forEach {
                    list.add(it.getPRRegistrationItemBean())
                }
                // On success it plays the first sound, broadcasts "PR_Receipt_Success" and closes
                // the page; on failure it only plays with false.
                activity.mPurchaseReceiptPresenter.savePrRegistrationList(true, activity.mReceiveSheetDetailId!!, list, {
                    activity.checkPlayVoice()
                    notifyReceivers("PR_Receipt_Success")
                    activity.finish()
                }, {
                    activity.checkPlayVoice(false)
                })
            }
        }
    }
}
