/*
 * Builds the screen where one receipt detail line is split into several editable rows for a sales
 * return, and turns each row back into a PRRegistrationItemBean. On create the activity shows a
 * progress dialog and asks SaleReturnPresenter for the field setup of the detail id taken from the
 * intent. transferPRRegistrationFieldBean turns that list into a PRRegistrationFieldBean, which
 * decides which optional sections each row shows and which ones are starred as required. Each row
 * is a ChildView kept in mChildViewList in the same order as the views in container. Pickers and
 * the scanner record which row opened them in currentViewItem, and onActivityResult writes their
 * results back into that row.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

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

import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.dip2px
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationItemBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PRRegistrationFieldBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui.ApprovalSelectListActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui.ManufactureListActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui.OwnerListActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.SaleReturnPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createNetworkDialogs
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.helper.addAsterisk
import com.erp.aiqin.aiqin.util.getSoundPool
import com.erp.aiqin.aiqin.util.playVoice
import kotlinx.android.synthetic.main.activity_sale_return_regist.*

class SaleReturnRegistActivity : PdaBaseActivity() {
    // Read from the launching intent on first access. The !! throws if the extra is missing, and
    // loadDatas reads it as soon as the activity is created.
    val mReceiveSheetDetailId:String by lazy {
        intent.getStringExtra("receiveSheetDetailId")!!
    }
    // Nullable here, but addChildView asserts this and the next three extras with !!, so adding a
    // row fails if any of them is missing.
    private val productId:String?by lazy {
        intent.getStringExtra("productId")
    }
    private val productCode:String?by lazy {
        intent.getStringExtra("productCode")
    }
    private val productName:String?by lazy {
        intent.getStringExtra("productName")
    }
    private val receivedQty:String?by lazy {
        intent.getStringExtra("receiveQty")
    }
    private val taxPrice:String = ""

    // Rows in display order. removeChildView and onActivityResult both rely on this list matching
    // the order of the views in container.
    val mChildViewList: ArrayList<ChildView> = arrayListOf()
    val mSaleReturnPresenter: SaleReturnPresenter = SaleReturnPresenter()
    // Stays null until transferPRRegistrationFieldBean runs. addChildView falls back to a fresh
    // default instance, so rows can be built before the setup arrives.
    private var mPRRegistrationFieldBean: PRRegistrationFieldBean? = null

    override fun getLayoutId() = R.layout.activity_sale_return_regist

    // Rows are added by tv_add and by LoadDatasCallback. Cancel only closes the screen and sends
    // no result back.
    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1,"登记")
        mSaleReturnPresenter.attachView(this)
        tv_add.setOnClickListener {
            addChildView(null)
        }
        tv_confirm.setOnClickListener(ReceiptSaveClickListener(this))
        tv_cancel.setOnClickListener {
            finish()
        }
    }

    lateinit var mSoundPool: SoundPool
    // Builds the SoundPool on the first call only, so every later prompt reuses the same pool.
    fun checkPlayVoice(isPlayVoice: Boolean = true) {
        if (!::mSoundPool.isInitialized) {
            mSoundPool = getSoundPool()
        }
        playVoice(mSoundPool, this, isPlayVoice)
    }

    override fun onDestroy() {
        // The isInitialized guard covers screens that never played a sound, where reading the
        // lateinit would throw.
        if (::mSoundPool.isInitialized) {
            mSoundPool.release()
        }
        super.onDestroy()
    }
    // lateinit: it must be assigned before the first addChildView, because ChildView reads it in
    // its init and an unassigned value throws UninitializedPropertyAccessException.
    lateinit var pRRegistrationBean: PRRegistrationBean
    var mProduceDateManageType: Int = -1
    var mManageType: Int = -1
    var uniqueCodeManageType: String = ""
    // Prefilled into the storage-position field of every new row. Rows rebuilt from a saved bean
    // replace it with their own entryCellCode.
    var mEntryCellCode: String = ""

    var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is created before loadDatas, which shows it with !! and relies on it being
        // non-null.
        dialog = createNetworkDialogs()
        loadDatas()
    }

    private fun loadDatas() {
        dialog!!.show()
        // The trailing lambda dismisses the dialog whatever LoadDatasCallback does with the
        // response.
        mSaleReturnPresenter.prRegistrationColllist(
            false,
            mReceiveSheetDetailId,
            LoadDatasCallback(this),{
                dialog!!.dismiss()
            })
    }

    // Always starts from a new PRRegistrationFieldBean, so flags from an earlier call never carry
    // over. A null or empty list leaves the bean at its defaults. Names are matched exactly and
    // any name outside these eight is ignored. If a name appears twice, the later entry decides
    // the required flag.
    fun transferPRRegistrationFieldBean(list: List<PRRegistrationFieldBean>?) {
        mPRRegistrationFieldBean = PRRegistrationFieldBean()
        if (list != null && list.size > 0) {
            for (bean in list) {
                if (bean.fieldName == "manufacturerName") {
                    mPRRegistrationFieldBean!!.isManufacturerName = true
                    mPRRegistrationFieldBean!!.isManufacturerNameIsMust = bean.isMust
                }
                if (bean.fieldName == "origin") {
                    mPRRegistrationFieldBean!!.isOrigin = true
                    mPRRegistrationFieldBean!!.isOriginIsMust = bean.isMust
                }
                if (bean.fieldName == "batchCode") {
                    mPRRegistrationFieldBean!!.isBatchCode = true
                    mPRRegistrationFieldBean!!.isBatchCodeMust = bean.isMust
                }
                if (bean.fieldName == "produceDate") {
                    mPRRegistrationFieldBean!!.isProduceDate = true
                    mPRRegistrationFieldBean!!.isProduceDateIsMust = bean.isMust
                }
                if (bean.fieldName == "validDate") {
                    mPRRegistrationFieldBean!!.isValidDate = true
                    mPRRegistrationFieldBean!!.isValidDateIsMust = bean.isMust
                }
                if (bean.fieldName == "ownerName") {
                    mPRRegistrationFieldBean!!.isOwnerName = true
                    mPRRegistrationFieldBean!!.isOwnerNameIsMust = bean.isMust
                }
                if (bean.fieldName == "approvalNo") {
                    mPRRegistrationFieldBean!!.isApprovalNo = true
                    mPRRegistrationFieldBean!!.isApprovalNoIsMust = bean.isMust
                }
                // The field name saleAttributeName maps onto the SaleAttributeId flags.
                if (bean.fieldName == "saleAttributeName") {
                    mPRRegistrationFieldBean!!.isSaleAttributeId = true
                    mPRRegistrationFieldBean!!.isSaleAttributeIdIsMust = bean.isMust
                }
            }
        }
    }
    // Pass null for a new blank row, or a saved item to rebuild it. The ChildView is built before
    // it is added to mChildViewList, which lets its init number a new row as the current size plus
    // one.
    fun addChildView(bean: PRRegistrationItemBean?) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_sale_return_registration, null)
        if (mPRRegistrationFieldBean == null) {
            mPRRegistrationFieldBean = PRRegistrationFieldBean()
        }
        mChildViewList.add(ChildView(view,this,bean,mSaleReturnPresenter,productId!!,
            pRRegistrationBean,productCode!!,productName!!,taxPrice,receivedQty!!,mPRRegistrationFieldBean!!))
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // A 10dp bottom margin separates the stacked rows.
        params.setMargins(0, 0, 0, dip2px(10.0f))
        container.addView(view, params)
        // Posted so the scroll runs after layout, when view.top holds the new row's real position
        // and not zero.
        view.post {
            scrollView.smoothScrollTo(0, view.top)
        }
    }
    // Removes the row, then detaches and re-adds every remaining view in list order so the
    // container matches mChildViewList. Every row is numbered by its position plus one.
    fun removeChildView(childView: ChildView) {
        mChildViewList.remove(childView)
        container.removeView(childView.view)
        var i = 0
        for (view in mChildViewList) {
            // The view must be detached first, because addView throws IllegalStateException for a
            // view that still has a parent.
            if (view.view.parent != null) {
                val parent: ViewGroup = view.view.parent as ViewGroup
                parent.removeView(view.view)
            }
            val tvNo = view.tvNo
            tvNo.text = (i + 1).toString()
            container.addView(view.view)
            i++
        }
    }
    // Index of the row that last opened a picker or the scanner. Each click handler sets it with
    // indexOf(this) at click time, so it stays correct after earlier rows are removed.
    var currentViewItem = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only when data is non-null, and it does not check resultCode. The request codes 1,
        // 2 and 3 match the codes that ChildView passes to jumpNewPageForResult.
        data?.let {
            when (requestCode) {
                PFA_REQUEST_SCAN -> {
                    val manufacturerName = data.getStringExtra("code")
                    mChildViewList[currentViewItem].etStoragePositions.setText(manufacturerName)
                }
                // Manufacturer picker: fills both the manufacturer name and the place of origin.
                1 -> {
                    val manufacturerName = data.getStringExtra("manufacturerName")
                    val manufacturerAddress = data.getStringExtra("manufacturerAddress")
                    mChildViewList[currentViewItem].etManufacturerName.setText(manufacturerName)
                    mChildViewList[currentViewItem].etPlaceOfOrigin.setText(manufacturerAddress)
                }
                // Owner picker: only the name is shown in the row, and ownerCode is read but not
                // stored.
                2 -> {
                    val ownerName = data.getStringExtra("ownerName")
                    val ownerCode = data.getStringExtra("ownerCode")
                    mChildViewList[currentViewItem].etOwnerName.setText(ownerName)
                }
                // Approval-number picker: fills manufacturer, origin, owner and approval number at
                // once.
                3 -> {
                    val manufacturerName = data.getStringExtra("manufacturerName")
                    val manufacturerAddress = data.getStringExtra("origin")
                    val ownerName = data.getStringExtra("ownerName")
                    val ownerCode = data.getStringExtra("approvalNo")
                    mChildViewList[currentViewItem].etManufacturerName.setText(manufacturerName)
                    mChildViewList[currentViewItem].etPlaceOfOrigin.setText(manufacturerAddress)
                    mChildViewList[currentViewItem].etOwnerName.setText(ownerName)
                    mChildViewList[currentViewItem].etApprovalNo.setText(ownerCode)
                }
            }
        }
    }
    // One registration row. It looks up its widgets, applies the field setup and default values in
    // init, and getPRRegistrationItemBean reads it back into a bean. Lookups with !! run during
    // construction and fail at once if the layout lacks that id. The lazy ones resolve on first
    // access, and most are touched in init anyway.
    class ChildView(  val view: View, val activity: SaleReturnRegistActivity, val bean: PRRegistrationItemBean?,
                      val mSaleReturnPresenter: SaleReturnPresenter?, var productId: String="",var pRRegistrationBean: PRRegistrationBean,productCode:String,productName: String,taxPrice:String,
                      receivedQty:String,mPRRegistrationFieldBean: PRRegistrationFieldBean){
        var tvNo: TextView = view.findViewById<TextView>(R.id.tv_no)!!
        var tvProductCode: TextView = view.findViewById<TextView>(R.id.tv_product_code)!!
        var tvProductName: TextView = view.findViewById<TextView>(R.id.tv_product_name)!!
        val ll_unique: LinearLayout by lazy{
            view.findViewById<LinearLayout>(R.id.unique_ll)
        }
        val unique_code: TextView by lazy{
            view.findViewById<TextView>(R.id.unique_code_num)
        }
        val dialog_input: EditText by lazy{
            view.findViewById<EditText>(R.id.dialog_input)
        }
        val ll_manufacturer: LinearLayout  by lazy{
            view.findViewById<LinearLayout>(R.id.ll_manufacturer)
        }
        val ll_origin: LinearLayout  by lazy{
            view.findViewById<LinearLayout>(R.id.ll_origin)
        }
        val llBatchNumber: LinearLayout by lazy{
            view.findViewById<LinearLayout>(R.id.ll_batch_number)
        }
        val llProductionDate: LinearLayout by lazy{
            view.findViewById<LinearLayout>(R.id.ll_production_date)
        }
        val llProductionEndDate: LinearLayout by lazy{
            view.findViewById<LinearLayout>(R.id.ll_production_end_date)
        }
        val ll_owner_name :LinearLayout by lazy{
            view.findViewById<LinearLayout>(R.id.ll_owner_name)
        }
        val ll_approval_no: LinearLayout by lazy{
            view.findViewById<LinearLayout>(R.id.ll_approval_no)
        }
        val ll_sale_attribute_id:LinearLayout by lazy{
            view.findViewById<LinearLayout>(R.id.ll_sale_attribute_id)
        }
         val etBatchNumber: EditText by lazy{
             view.findViewById<EditText>(R.id.et_batch_number)
         }
         var etProductionDate: TextView = view.findViewById(R.id.et_production_date)
         val etProductionEndDate: TextView by lazy{
             view.findViewById<TextView>(R.id.et_production_end_date)
         }
         val etQuantityReceived: EditText by lazy{
             view.findViewById<EditText>(R.id.et_quantity_received)
         }
        val etStoragePositions: EditText by lazy{
            view.findViewById<EditText>(R.id.et_storage_positions)
        }
         val iv_scan: ImageView by lazy{
             view.findViewById<ImageView>(R.id.iv_scan)
         }
         var etManufacturerName: TextView = view.findViewById(R.id.et_manufacturer)
         var etPlaceOfOrigin: EditText = view.findViewById(R.id.et_place_of_origin)
         val etOwnerName: TextView by lazy{
             view.findViewById<TextView>(R.id.et_owner_name)
         }
         val etApprovalNo: TextView by lazy{
             view.findViewById<TextView>(R.id.et_approval_no)
         }
         val et_sale_attribute_name: TextView by lazy{
             view.findViewById<TextView>(R.id.et_sale_attribute_name)
         }
         val tvBatchNumber: TextView by lazy{
             view.findViewById<TextView>(R.id.tv_batch_number)
         }
         val tvProductionDate: TextView by lazy{
             view.findViewById<TextView>(R.id.tv_production_date)
         }
         val tvProductionEndDate: TextView by lazy{
             view.findViewById<TextView>(R.id.tv_production_end_date)
         }
         val tvQuantityReceived: TextView = view.findViewById<TextView>(R.id.tv_quantity_received)!!
         val tvStoragePositions: TextView = view.findViewById<TextView>(R.id.tv_storage_positions)!!
        val tvManufacturerName: TextView = view.findViewById<TextView>(R.id.tv_manufacturer)!!
        val tvPlaceOfOrigin: TextView = view.findViewById<TextView>(R.id.tv_place_of_origin)!!
        val tvOwnerName: TextView = view.findViewById<TextView>(R.id.tv_owner_name)!!
        val tvApprovalNo: TextView = view.findViewById<TextView>(R.id.tv_approval_no)!!
        val tv_sale_attribute_id: TextView = view.findViewById<TextView>(R.id.tv_sale_attribute_id)!!
        val approval_no_select: TextView = view.findViewById<TextView>(R.id.approval_no_select)!!
        /**
         * Copied from the saved bean in init. getPRRegistrationItemBean takes the unique code from
         * dialog_input instead.
         */
        var uniqueCode:String = ""
        var saleAttributeId:String =""
        init{
            // Quantity and storage position are always starred. The optional sections below are
            // starred only when the setup marks them as required.
            addAsterisk(tvQuantityReceived)
            addAsterisk(tvStoragePositions)
            view.findViewById<View>(R.id.tv_delete).setOnClickListener(ChildDeleteClickListener(this))
            // Each optional section follows the same pattern: shown only when its flag is set, and
            // its label starred only when the required flag is also set.
            if (mPRRegistrationFieldBean.isManufacturerName) {
                ll_manufacturer.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isManufacturerNameIsMust) {
                    addAsterisk(tvManufacturerName)
                }
            } else {
                ll_manufacturer.visibility = View.GONE
            }
            if (mPRRegistrationFieldBean.isOrigin) {
                ll_origin.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isOriginIsMust) {
                    addAsterisk(tvPlaceOfOrigin)
                }
            } else {
                ll_origin.visibility = View.GONE
            }

            if (mPRRegistrationFieldBean.isBatchCode) {
                llBatchNumber.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isBatchCodeMust) {
                    addAsterisk(tvBatchNumber)
                }
            } else {
                llBatchNumber.visibility = View.GONE
            }

            if (mPRRegistrationFieldBean.isProduceDate) {
                llProductionDate.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isProduceDateIsMust) {
                    addAsterisk(tvProductionDate)
                }
            } else {
                llProductionDate.visibility = View.GONE
            }

            if (mPRRegistrationFieldBean.isValidDate) {
                llProductionEndDate.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isValidDateIsMust) {
                    addAsterisk(tvProductionEndDate)
                }
            } else {
                llProductionEndDate.visibility = View.GONE
            }

            if (mPRRegistrationFieldBean.isOwnerName) {
                ll_owner_name.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isOwnerNameIsMust) {
                    addAsterisk(tvOwnerName)
                }
            } else {
                ll_owner_name.visibility = View.GONE
            }

            if (mPRRegistrationFieldBean.isApprovalNo) {
                ll_approval_no.visibility = View.VISIBLE
                if (mPRRegistrationFieldBean.isApprovalNoIsMust) {
                    addAsterisk(tvApprovalNo)
                }
            } else {
                ll_approval_no.visibility = View.GONE
            }
            LogUtil_d("ChildView", "=============="+"pRRegistrationBean.nationType:"+pRRegistrationBean.nationType)

            // Compared through string templates, so a numeric or string nationType both work. For
            // example 0 or "1" hides the approval selector, while 2 or null (rendered "null")
            // shows it.
            if ("${pRRegistrationBean.nationType}" == "1" || "${pRRegistrationBean.nationType}" == "0") {
                approval_no_select.visibility = View.GONE
            } else {
                approval_no_select.visibility = View.VISIBLE
            }

            // A new row is numbered from the list size before it is added. With two rows present
            // it gets "3". A rebuilt row keeps its saved orderNo.
            tvNo.text = if (bean == null) "${activity.mChildViewList.size + 1}" else "${bean.orderNo}"
            tvProductCode.text = productCode
            tvProductName.text = productName
            // These defaults are overwritten below by the saved values when bean is non-null.
            etQuantityReceived.setText(receivedQty)
            etStoragePositions.setText(activity.mEntryCellCode)
            // Only a new row takes focus, and the cursor goes after any prefilled mEntryCellCode.
            if(bean == null){
                etStoragePositions.isFocusableInTouchMode = true
                etStoragePositions.requestFocus()
                etStoragePositions.setSelection(etStoragePositions.text.toString().length)
            }

            // A new row inherits manufacturer, origin, owner and approval number from the header
            // bean, and null values become empty text.
            if (bean == null && pRRegistrationBean != null) {
                etManufacturerName.text = pRRegistrationBean.manufacturerName?:""
                etPlaceOfOrigin.setText(pRRegistrationBean.origin?:"")
                etOwnerName.text = pRRegistrationBean.ownerName?:""
                etApprovalNo.text = pRRegistrationBean.approvalNo?:""
            }

            // A rebuilt row replaces every field with the saved values. An empty sale attribute
            // name shows the fixed label "正常".
            bean?.let {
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
                et_sale_attribute_name.text = if (bean.saleAttributeName.isNullOrEmpty()) {
                    "正常"
                } else {
                    bean.saleAttributeName
                }
            }

            etProductionDate.setOnClickListener(ChildProductionDateClickListener(this))
            etProductionEndDate.setOnClickListener(ChildEndDateClickListener(this))
            // Request code 1 is handled by the manufacturer branch of onActivityResult.
            etManufacturerName.setOnClickListener{
                // Uses this row's current index in mChildViewList.
                activity.currentViewItem = activity.mChildViewList.indexOf(this)
                jumpNewPageForResult(activity, ManufactureListActivity::class.java, null, 1)
            }
            etOwnerName.setOnClickListener{
                activity.currentViewItem = activity.mChildViewList.indexOf(this)
                val bundle = Bundle()
                // The owner list is filtered by the header's nationType as text, and "1" is used
                // when the header is null.
                bundle.putString("nationType",if(pRRegistrationBean != null) "${pRRegistrationBean.nationType}" else "1")
                jumpNewPageForResult(activity, OwnerListActivity::class.java, bundle, 2)
            }
            approval_no_select.setOnClickListener{
                activity.currentViewItem = activity.mChildViewList.indexOf(this)
                val bundle = Bundle()
                bundle.putString("productId",productId)
                jumpNewPageForResult(activity, ApprovalSelectListActivity::class.java, bundle, 3)
            }
            // Strips whitespace and control characters at both ends as the user types. The setText
            // call fires this watcher again, but the text is already trimmed then, so it stops
            // after one extra pass. For example " A1 " becomes "A1".
            etBatchNumber.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val content: String = "${etBatchNumber.text}"
                    if (content != "${etBatchNumber.text}".trim { it <= ' ' }) {
                        etBatchNumber.setText("${etBatchNumber.text}".trim { it <= ' ' })
                        etBatchNumber.setSelection(etBatchNumber.text.toString().length) //设置光标在最后
                    }
                }
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // The scanned code comes back through the PFA_REQUEST_SCAN branch of onActivityResult,
            // which writes it into the storage position of the row at currentViewItem.
            iv_scan.setOnClickListener {
                activity.currentViewItem = activity.mChildViewList.indexOf(this)
                ScanActivity.newInstance(activity)
            }
            ll_unique.setOnClickListener(ChildUniqueCodeClickListener(this))
        }
         /**
          * Takes a snapshot of the row's current text. It does no validation of its own, and toInt
          * throws NumberFormatException if tvNo is not a whole number.
          */
         fun getPRRegistrationItemBean(): PRRegistrationItemBean {
            var orderNo = tvNo.text.toString().toInt()
            val batchNumber =
                etBatchNumber.text.toString()
            val productionDate =
                etProductionDate.text.toString()
            val productionEndDate =
                etProductionEndDate.text.toString()
            var uniqueCodeNew = dialog_input.text.toString()
            // Drops a single trailing newline. For example "ABC\n" becomes "ABC", while "ABC\n\n"
            // becomes "ABC\n".
            if(uniqueCodeNew.endsWith("\n")){
                uniqueCodeNew = dialog_input.text.toString().substring(0,dialog_input.text.toString().lastIndexOf("\n"))
            }
            val quantityReceived =
                etQuantityReceived.text.toString()
            val storagePositions =
                etStoragePositions.text.toString()
            val manufacturerName =
                etManufacturerName.text.toString()
            val originPlace =
                etPlaceOfOrigin.text.toString()
            val ownerName =
                etOwnerName.text.toString()
            val approvalNo =  etApprovalNo.text.toString()
            val saleAttributeName =  et_sale_attribute_name.text.toString()

            // The arguments are positional, so their order must match the PRRegistrationItemBean
            // constructor. The literals "0", "" and "0" are sent as they stand for every row.
            return PRRegistrationItemBean(
                batchNumber,
            "0",
            storagePositions,
            orderNo,
           originPlace,
            manufacturerName,
            productionDate,
            quantityReceived,
            "",
            "0",
            uniqueCodeNew,
            productionEndDate,
            ownerName,
            approvalNo,
            saleAttributeName)
           }
    }

}
