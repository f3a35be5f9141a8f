/*
 * Shows one editable block per receipt registration record of a single receive-sheet detail and
 * product. initView reads the intent extras, wires the add, confirm and cancel buttons, then
 * loadDatas shows the loading dialog and asks the presenter for the field definitions, handing the
 * result to LoadDatasCallback. transferPRRegistrationFieldBean turns those definitions into
 * mPRRegistrationFieldBean, and addChildView builds a ChildView per record. Each ChildView reads
 * the activity's state (field bean, uniqueCodeManageType, mEntryCellCode, pRRegistrationBean,
 * mChildViewList) in its init, so that state must be set before blocks are added; changing it
 * later does not update existing blocks.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.velvevo.pub.util.dip2px
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationItemBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PRRegistrationFieldBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PurchaseReceiptPresenter
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createNetworkDialogs
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import com.erp.aiqin.aiqin.helper.addAsterisk

/**
 * 采购单-收货登记页（收货页 PRReceiptActivity 的“登记”进入）
 */
class PRRegistrationActivity : PdaBaseActivity() {

    /**
     * Stays null if the extra is missing; loadDatas dereferences it with !!, so the screen then
     * throws on open.
     */
    var mReceiveSheetDetailId: String? = null
    var productId: String = ""
    var productCode: String = ""
    var productName: String = ""
    var taxPrice: String = ""

    /**
     * Read by each ChildView when it is built: for new blocks its manufacturerName and origin
     * prefill the form.
     */
    var pRRegistrationBean: PRRegistrationBean? = null
    /**
     * -1 means not loaded yet.
     */
    var mProduceDateManageType: Int = -1
    var mManageType: Int = -1
    var mEntryCellCode: String = ""
    /**
     * Empty or "0" hides the unique-code row in every block created afterwards.
     */
    var uniqueCodeManageType: String = ""
    var mPRRegistrationFieldBean: PRRegistrationFieldBean? = null

    /**
     * Kept in the same order as the views in the container, which removeChildView relies on for
     * renumbering.
     */
    val mChildViewList = ArrayList<ChildView>()
    /**
     * Must be created before loadDatas runs, since loadDatas and its failure handler use dialog!!.
     */
    var dialog: Dialog? = null
    val mPurchaseReceiptPresenter = PurchaseReceiptPresenter()

    override fun getLayoutId() = R.layout.activity_pr_registration

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "登记")
        mReceiveSheetDetailId = intent.getStringExtra("receiveSheetDetailId")
        productId = intent.getStringExtra("productId") ?: ""
        productCode = intent.getStringExtra("productCode") ?: ""
        productName = intent.getStringExtra("productName") ?: ""
        taxPrice = intent.getStringExtra("taxPrice") ?: ""

        // Attached before loadDatas issues the first request.
        mPurchaseReceiptPresenter.attachView(this)
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            // A null bean adds a blank block, prefilled from pRRegistrationBean and
            // mEntryCellCode.
            addChildView(null)
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(PRRegistrationSaveListener(this))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        // Created before loadDatas, which shows it immediately.
        dialog = createNetworkDialogs()
        loadDatas()
    }

    /**
     * 先加载登记字段，再加载已登记列表（LoadDatasCallback）
     */
    private fun loadDatas() {
        dialog!!.show()
        mPurchaseReceiptPresenter.prRegistrationColllist(
            receiveSheetDetailId = mReceiveSheetDetailId!!,
            successCallback = LoadDatasCallback(this),
            failure = { dialog!!.dismiss() })
    }

    /**
     * 转换出可填项
     */
    fun transferPRRegistrationFieldBean(list: List<PRRegistrationFieldBean>?) {
        // Definitions whose fieldName matches none of the five cases are ignored, and a null list
        // leaves the fresh bean untouched. Example: [batchCode, isMust=true] sets isBatchCode and
        // isBatchCodeMust to true; the other four fields keep the bean's initial values.
        val field = PRRegistrationFieldBean()
        list?.forEach { item ->
            when (item.fieldName) {
                "manufacturerName" -> { field.isManufacturerName = true; field.isManufacturerNameIsMust = item.isMust }
                "origin" -> { field.isOrigin = true; field.isOriginIsMust = item.isMust }
                "batchCode" -> { field.isBatchCode = true; field.isBatchCodeMust = item.isMust }
                "produceDate" -> { field.isProduceDate = true; field.isProduceDateIsMust = item.isMust }
                "validDate" -> { field.isValidDate = true; field.isValidDateIsMust = item.isMust }
            }
        }
        mPRRegistrationFieldBean = field
    }

    /**
     * 添加一条收货登记记录
     */
    fun addChildView(bean: PRRegistrationItemBean?) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_pr_registration, null)
        // A fallback bean is created if no definitions have arrived yet, so ChildView always
        // receives a non-null one.
        if (mPRRegistrationFieldBean == null) {
            mPRRegistrationFieldBean = PRRegistrationFieldBean()
        }
        // ChildView's init numbers itself from mChildViewList.size before this add, so with two
        // blocks present a new blank block shows "3".
        val childView = ChildView(view, this, bean, mPurchaseReceiptPresenter, productId, mPRRegistrationFieldBean!!)
        mChildViewList.add(childView)

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Leaves a 10dp gap under each block.
        params.setMargins(0, 0, 0, dip2px(10f))
        findViewById<LinearLayout>(R.id.container).addView(view, params)
        // Posted so the scroll happens after layout, when view.top holds the block's real
        // position.
        view.post {
            findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, view.top)
        }
    }

    /**
     * 删除一条登记记录，其余记录重新编号
     */
    fun removeChildView(childView: ChildView) {
        // Removal from the list happens before renumbering so the loop sees only the remaining
        // blocks. Example: removing the second of three turns the third block's "3" into "2";
        // server orderNo values are overwritten too.
        mChildViewList.remove(childView)
        findViewById<LinearLayout>(R.id.container).removeView(childView.view)
        mChildViewList.forEachIndexed { index, item ->
            item.tvNo.text = "${index + 1}"
        }
    }

    /**
     * One registration block: holds its inflated view and field references, and rebuilds an item
     * bean from what was typed.
     */
    class ChildView(val view: View, val activity: PRRegistrationActivity, val bean: PRRegistrationItemBean?,
                    val mPurchaseReceiptPresenter: PurchaseReceiptPresenter?, val productId: String,
                    fieldBean: PRRegistrationFieldBean) {
        val ll_unique: LinearLayout = view.findViewById(R.id.unique_ll)
        val unique_code: TextView = view.findViewById(R.id.unique_code_num)
        val dialog_input: EditText = view.findViewById(R.id.dialog_input)
        val ll_manufacturer: LinearLayout = view.findViewById(R.id.ll_manufacturer)
        val ll_origin: LinearLayout = view.findViewById(R.id.ll_origin)
        val llBatchNumber: LinearLayout = view.findViewById(R.id.ll_batch_number)
        val llProductionDate: LinearLayout = view.findViewById(R.id.ll_production_date)
        val llProductionEndDate: LinearLayout = view.findViewById(R.id.ll_production_end_date)
        val tvNo: TextView = view.findViewById(R.id.tv_no)
        val tvProductCode: TextView = view.findViewById(R.id.tv_product_code)
        val tvProductName: TextView = view.findViewById(R.id.tv_product_name)
        val etBatchNumber: EditText = view.findViewById(R.id.et_batch_number)
        val etProductionDate: TextView = view.findViewById(R.id.et_production_date)
        val etProductionEndDate: TextView = view.findViewById(R.id.et_production_end_date)
        val etQuantityReceived: EditText = view.findViewById(R.id.et_quantity_received)
        val etStoragePositions: EditText = view.findViewById(R.id.et_storage_positions)
        val etManufacturerName: TextView = view.findViewById(R.id.et_manufacturer)
        val etPlaceOfOrigin: EditText = view.findViewById(R.id.et_place_of_origin)
        /**
         * Codes separated by newlines; their count is shown in unique_code.
         */
        var uniqueCode: String = ""

        /**
         * Builds a new bean from the current inputs on every read. tvNo must hold an integer or
         * toInt throws NumberFormatException; ownerName, approvalNo and saleAttributeName come
         * unchanged from the loaded bean, or empty for new blocks.
         */
        val pRRegistrationItemBean: PRRegistrationItemBean
            get() = PRRegistrationItemBean(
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
                uniqueCode,
                etProductionEndDate.text.toString(),
                bean?.ownerName ?: "",
                bean?.approvalNo ?: "",
                bean?.saleAttributeName ?: ""
            )

        init {
            // Quantity and storage position are always marked required, whatever the field
            // definitions say.
            addAsterisk(view.findViewById(R.id.tv_quantity_received))
            addAsterisk(view.findViewById(R.id.tv_storage_positions))
            view.findViewById<View>(R.id.tv_delete).setOnClickListener(ChildViewDeleteListener(this))

            // 唯一码管理类型为空或 "0" 时不录唯一码
            if (activity.uniqueCodeManageType.isEmpty() || activity.uniqueCodeManageType == "0") {
                ll_unique.visibility = View.GONE
            } else {
                ll_unique.visibility = View.VISIBLE
                ll_unique.setOnClickListener(ChildViewUniqueCodeListener(this))
            }
            // Each optional row is shown only if its field was in the definitions, and gets an
            // asterisk only when that definition marked it required.
            ll_manufacturer.visibility = if (fieldBean.isManufacturerName) View.VISIBLE else View.GONE
            if (fieldBean.isManufacturerNameIsMust) addAsterisk(view.findViewById(R.id.tv_manufacturer))
            ll_origin.visibility = if (fieldBean.isOrigin) View.VISIBLE else View.GONE
            if (fieldBean.isOriginIsMust) addAsterisk(view.findViewById(R.id.tv_place_of_origin))
            llBatchNumber.visibility = if (fieldBean.isBatchCode) View.VISIBLE else View.GONE
            if (fieldBean.isBatchCodeMust) addAsterisk(view.findViewById(R.id.tv_batch_number))
            llProductionDate.visibility = if (fieldBean.isProduceDate) View.VISIBLE else View.GONE
            if (fieldBean.isProduceDateIsMust) addAsterisk(view.findViewById(R.id.tv_production_date))
            llProductionEndDate.visibility = if (fieldBean.isValidDate) View.VISIBLE else View.GONE
            if (fieldBean.isValidDateIsMust) addAsterisk(view.findViewById(R.id.tv_production_end_date))

            // A loaded record keeps its own orderNo; a new one takes the next number after the
            // blocks already in the list.
            tvNo.text = "${bean?.orderNo ?: activity.mChildViewList.size + 1}"
            tvProductCode.text = activity.productCode
            tvProductName.text = activity.productName
            // Default storage position for new blocks; for loaded records it is replaced again
            // from the bean further down.
            etStoragePositions.setText(activity.mEntryCellCode)
            if (bean == null) {
                etManufacturerName.text = activity.pRRegistrationBean?.manufacturerName ?: ""
                etPlaceOfOrigin.setText(activity.pRRegistrationBean?.origin ?: "")
            } else {
                // A null code becomes empty so the count below stays blank.
                uniqueCode = bean.uniqueCode ?: ""
                dialog_input.setText(uniqueCode)
                // Example: "A\nB\nC" splits into three parts and shows "3".
                unique_code.text = if (uniqueCode.isNotEmpty()) uniqueCode.split("\n").size.toString() else ""
                etBatchNumber.setText(bean.batchCode ?: "")
                etProductionDate.text = bean.produceDate ?: ""
                etProductionEndDate.text = bean.validDate ?: ""
                etQuantityReceived.setText(bean.qty ?: "")
                etStoragePositions.setText(bean.entryCellCode ?: "")
                etManufacturerName.text = bean.manufacturerName ?: ""
                etPlaceOfOrigin.setText(bean.origin ?: "")
            }
            // The two date fields are TextViews, so they are set through these click listeners
            // rather than typed in.
            etProductionDate.setOnClickListener(ChildViewProductionDateListener(this))
            etProductionEndDate.setOnClickListener(ChildViewEndDateListener(this))
        }
    }
}
