/*
 * Shows the products picked for an order, lets the user adjust and submit them, and keeps a
 * running total at the bottom. The starting list comes from the launching intent. More products
 * arrive through onNewIntent, and batch changes come back through onActivityResult. mList is the
 * one list that the recycler adapter, the bottom totals, deletion, locking and submission all
 * read. Each change to a row is followed by a notify call and refreshBottom so the totals stay in
 * step. mClickIndex must be set by a row's batch button before onActivityResult reads it. A hang
 * type of 2 disables editing, quantity changes and batch changes.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.valetorder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.BatchBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.LockIdBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.ValetOrderProductBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.initRecyclerView
import com.erp.aiqin.aiqin.activity.mine.prescription.gotoPatientInformationActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.gotoPatientInformationRegistActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.ValetOrderPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.createHint3Dialog
import com.erp.aiqin.aiqin.activity.mine.prescription.util.getFormat
import com.erp.aiqin.aiqin.activity.mine.prescription.util.isNull
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import kotlinx.android.synthetic.main.activity_valet_order_product_list.*
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 选中的商品列表展示
 */
class ValetOrderProductListActivity : PreloadActivity() {
    /**
     * True while the toolbar shows "完成". In this mode the row checkboxes are visible, the bottom
     * button deletes instead of submitting, and refreshBottom leaves the amount texts untouched.
     */
    var mIsEdited = false//编辑状态
    /**
     * The same list object is given to the adapter, so any add, remove or field change must be
     * followed by a notify call for the screen to match.
     */
    val mList = arrayListOf<ValetOrderProductBean>()
    var mHangId = ""//挂单id
    /**
     * Starts at -1 and goes back to -1 in clearProduct. A value of 2 blocks the edit toggle, the
     * quantity controls, the batch button and entering more products.
     */
    var mHangType = -1//单据类型
    /**
     * A missing extra throws on first access because of !!. An empty extra falls back to the
     * stored "sp_sg_id" preference.
     */
    private val mSaleEmpId by lazy { intent.getStringExtra("saleEmpId")!!.ifEmpty { getSharedPreString("sp_sg_id", "") } }//工号
    /**
     * This value is nullable. lock() and submit use it with !!, so a missing "memberId" extra
     * throws at those points.
     */
    private val mMemberId by lazy { intent.getStringExtra("memberId") }//会员编号
    /**
     * These three flags are forwarded to the registration screen. If any of them is true, a
     * "patient" extra must also be present at submit time.
     */
    private val isRegisterEpidemic by lazy { intent.getBooleanExtra("isRegisterEpidemic", false) }//是否已登记疫情药品
    private val isRegisterCompoundFlag by lazy { intent.getBooleanExtra("isRegisterCompoundFlag", false) }//是否已登记含麻药品
    private val isRegisterMedicalInstrument by lazy { intent.getBooleanExtra("isRegisterMedicalInstrument", false) }//是否已登记医疗器械
    /**
     * Holds the product ids that were selected when edit mode started, so that leaving edit mode
     * can restore that selection. It is emptied again on exit.
     */
    var mSelectedProductList = arrayListOf<String>()
    val mValetOrderPresenter = ValetOrderPresenter()
    /**
     * The row index whose batch button was tapped last. onActivityResult reads it and then resets
     * it to -1.
     */
    var mClickIndex = -1

    override fun initView(savedInstanceState: Bundle?) {

        toolbar(3, "商品录入", "编辑"){
            toolbar_text.setOnClickListener {
                // Edit mode clears every row's selection so the delete checkboxes start empty. The
                // previous selection is parked in mSelectedProductList, which holds product ids
                // rather than row objects.
                if (toolbar_text.text == "编辑" && mHangType != 2){
                    mIsEdited = true
                    toolbar_text.text = "完成"
                    tv_pay_or_delete.text = "删除"
                    group_amount.visibility = View.GONE
                    cb_all.isChecked = false
                    cb_all.visibility = View.VISIBLE
                    for (item in mList){
                        if (item.localIsSelected){
                            mSelectedProductList.add(item.productId)
                        }
                        item.localIsSelected = false
                    }
                    recycler.notifyDataSetChanged()
                }else if (mIsEdited){
                    mIsEdited = false
                    toolbar_text.text = "编辑"
                    tv_pay_or_delete.text = "提交"
                    group_amount.visibility = View.VISIBLE
                    cb_all.visibility = View.GONE
                    for (item in mList){
                        item.localIsSelected = false
                        for (id in mSelectedProductList){
                            if (id == item.productId){
                                item.localIsSelected = true
                                break
                            }
                        }
                    }
                    mSelectedProductList.clear()
                    recycler.notifyDataSetChanged()
                    refreshBottom()
                }
            }
        }
        mValetOrderPresenter.attachView(this)
        // Every product from the starting list begins selected. A missing "list" extra throws
        // here.
        intent.getParcelableArrayListExtra<ValetOrderProductBean>("list")!!.apply {
            forEach {
                it.localIsSelected = true
            }
        }.run {
            mList.addAll(this)
        }
        // "hangId" is required, and a missing extra throws here.
        mHangId = intent.getStringExtra("hangId")!!
        mHangType = intent.getIntExtra("hangType", mHangType)
        recycler.initRecyclerView(adapter = object : CommonAdapter<ValetOrderProductBean>(
            this@ValetOrderProductListActivity,
            R.layout.recycler_item_valet_order_product_list,
            PUBLIC_IMAGE_LOADER,
            mList
        ) {
            override fun convert(holder: ViewHolder?, bean: ValetOrderProductBean?, position: Int) {
                holder!!
                bean!!
                holder
                    .loadImageAnytime(R.id.iv_product, bean.productImg, false)
                    .setText(com.erp.qiyu.saas.R.id.tv_name, bean.productName)
                    .setText(R.id.tv_original_price, "原价:￥${bean.salePrice}")//原价
                    .setText(R.id.et_input_price, bean.taxPrice)//含税单价
                    .setChecked(R.id.cb_gifts, bean.giftType != 0)//是否赠品
                    .setChecked(R.id.cb_select, bean.localIsSelected)//选中商品
                //优惠
                val preferential = getPreferential(bean)
                // getPreferential returns "0" when there is no discount, so this check only shows
                // the label for a positive difference.
                if (preferential.toFloat() > 0){
                    holder.setText(com.erp.qiyu.saas.R.id.tv_preferential, "优惠￥$preferential")
                    holder.setVisible(com.erp.qiyu.saas.R.id.tv_preferential, true)
                }else{
                    holder.setVisible(com.erp.qiyu.saas.R.id.tv_preferential, false)
                }

                //选择checkbox
                val cb_select = holder.getView(R.id.cb_select) as CheckBox
                // The checked state is bound in every mode, but the box is visible only while
                // editing.
                if (mIsEdited){
                    cb_select.visibility = View.VISIBLE
                }else{
                    cb_select.visibility = View.GONE
                }
                
                //选择checkbox
                cb_select.setOnClickListener {
                    // Only the model is updated here. notifyItemChanged rebinds the row from the
                    // model, and refreshBottom recounts the selection.
                    bean.localIsSelected = cb_select.isChecked
                    notifyItemChanged(position)
                    refreshBottom()
                }

                //赠品
                val cb_gifts = holder.getView(R.id.cb_gifts) as CheckBox
                // Marking a row as a gift zeroes both prices and saves the old ones.
                // unGiftSalePrice is saved only the first time, while unGifttaxPrice is
                // overwritten on every check. Example: sale 12.50 and tax 10.00 become 0.00 and
                // 0.00, and unchecking restores 12.50 and 10.00. refreshBottom leaves gift rows
                // out of the totals in any case.
                cb_gifts.setOnClickListener {
                    if (cb_gifts.isChecked){
                        holder.setVisible(R.id.gift_img, true)
                        bean.giftType = 1
                        val tempSalePrice = bean.salePrice
                        val tempTaxPrice = bean.taxPrice
                        if(bean.unGiftSalePrice.isNullOrEmpty()) {
                            bean.unGiftSalePrice = tempSalePrice
                        }
                        bean.unGifttaxPrice = tempTaxPrice
                        bean.salePrice = "0.00"
                        bean.taxPrice = "0.00"
                    }else{
                        holder.setVisible(R.id.gift_img, false)
                        bean.giftType = 0
                        bean.salePrice = bean.unGiftSalePrice!!
                        bean.taxPrice = bean.unGifttaxPrice!!
                    }
                    notifyItemChanged(position)
                    refreshBottom()
                }

                //输入商品数量
                val et_product_num = holder.getView(R.id.et_product_num) as EditText
                //清掉复用时残留的输入监听
                (et_product_num.getFieldValue("mListeners") as? ArrayList<*>)?.clear()
                // The text is rewritten only when it differs from the model, formatted with the
                // pattern from getFormat for qtyDecimalPlace. The text watchers were cleared just
                // above, so this setText cannot reach a watcher left behind by a recycled row.
                if (et_product_num.text.toString() != bean.orderQty.toString()){
                    et_product_num.setText(getFormat(bean.qtyDecimalPlace.toString()).format(BigDecimal(bean.orderQty.toString())).toString())
                }
                //加减
                val iv_add = holder.getView(R.id.iv_add) as ImageView
                val iv_subtract = holder.getView(R.id.iv_subtract) as ImageView
                // A non-empty lockId marks a locked batch row. Its quantity can only be changed on
                // the batch screen, so this branch shows the batch details and disables direct
                // editing.
                if (!isNull(bean.lockId) && bean.lockId.isNotEmpty()){
                    //锁了
                    holder
                        .setVisible(com.erp.qiyu.saas.R.id.tv_batch_number, true)
                        .setVisible(com.erp.qiyu.saas.R.id.tv_inventory_quantity, true)
                        .setVisible(R.id.tv_valid_until, true)
                        .setVisible(R.id.tv_add_batch_product, true)
                        .setText(com.erp.qiyu.saas.R.id.tv_batch_number, "批号：${bean.batchCode}")
                        .setText(com.erp.qiyu.saas.R.id.tv_inventory_quantity, "库存数量：${bean.stockQty}")
                        .setText(R.id.tv_valid_until, "有效期至：${bean.validDate}")
                    val tv_add_batch_product = holder.getView(R.id.tv_add_batch_product) as TextView
                    tv_add_batch_product.isEnabled = (mHangType != 2)
                    tv_add_batch_product.setOnClickListener {
                        // The batch screen receives the lockId and quantity of every other locked
                        // row, plus this row packed as "lockId,qty". For example, lockId L1 with a
                        // quantity of 2.0 becomes "L1,2.0". The result comes back in
                        // onActivityResult, which uses mClickIndex to find this row.
                        mClickIndex = position
                        val existedList = arrayListOf<LockIdBean>()
                        for ((index, item) in mList.withIndex()){
                            if (index != mClickIndex){
                                if (!isNull(item.lockId) && item.lockId.isNotEmpty()){
                                    existedList.add(LockIdBean(item.lockId, item.orderQty))
                                }
                            }
                        }
                        val temp = "${bean.lockId},${bean.orderQty}"
                        ValetOrderBatchActivity.instance(this@ValetOrderProductListActivity, bean.productId, temp, existedList, productCode = bean.productCode, productName = bean.productName)

                    }
                    //数量不可修改,直接展示
                    iv_subtract.setOnClickListener(null)
                    iv_add.setOnClickListener(null)
                    et_product_num.isEnabled = false
                }else{
                    //没有锁
                    holder
                        .setVisible(com.erp.qiyu.saas.R.id.tv_batch_number, false)
                        .setVisible(com.erp.qiyu.saas.R.id.tv_inventory_quantity, false)
                        .setVisible(R.id.tv_valid_until, false)
                        .setVisible(R.id.tv_add_batch_product, false)
                    et_product_num.isEnabled = (mHangType != 2)
                    iv_subtract.isEnabled = (mHangType != 2)
                    iv_subtract.setOnClickListener {
                        val inputValue = et_product_num.text.toString().toDoubleOrNull()
                        // Decrementing works only from a value above zero. For example, "3"
                        // becomes 2.0 and is shown as "2.0" without the getFormat pattern. The
                        // setText call also runs the text watcher below, which writes the same
                        // value into the model.
                        if (inputValue != null && inputValue > 0){
                            val sub = inputValue - 1
                            et_product_num.setText(sub.toString())
                            bean.orderQty = sub
                            notifyItemChanged(position)
                            refreshBottom()
                        }
                    }

                    iv_add.isEnabled = (mHangType != 2)
                    iv_add.setOnClickListener {
                        val inputValue = et_product_num.text.toString().toDoubleOrNull()
                        // Incrementing accepts zero or more. For example, "0" becomes 1.0.
                        if (inputValue != null && inputValue >= 0){
                            val sub = inputValue + 1
                            et_product_num.setText(sub.toString())
                            bean.orderQty = sub
                            notifyItemChanged(position)
                            refreshBottom()
                        }
                    }

                    //数量输入
                    et_product_num.addTextChangedListener(DefaultTextWatcher {
                        if (it != null){
                            val originValue = et_product_num.text.toString()
                            if (bean.orderQty.toString() != originValue){
                                when {
                                    it.isEmpty() -> {//清空
                                        it.insert(0, "0")
                                        bean.orderQty = 0.0
                                    }
                                    it.startsWith("0") && it.length >= 2 && it[1].toString() != "." -> {//以0开头且第二位不是小数点，去掉开头的0
                                        it.delete(0, 1)
                                        bean.orderQty = it.toString().toDouble()
                                    }
                                    else -> bean.orderQty = it.toString().toDouble()
                                }
                                notifyItemChanged(position)
                                refreshBottom()
                            }
                        }
                    })
                }
            }

        })
        //选中全部
        cb_all.setOnClickListener {
            // Select-all sets every row to the checkbox's state and then recomputes the totals and
            // the submit count.
            mList.forEach {
                it.localIsSelected = cb_all.isChecked
            }
            recycler.notifyDataSetChanged()
            refreshBottom()
        }
        //录入更多
        tv_entry.setOnClickListener {
            // With hang type 2, a hint dialog is shown instead of continuing the entry.
            if (mHangType != 2){
                val existedList = arrayListOf<LockIdBean>()
                mList.forEach {
                    if (!isNull(it.lockId) && it.lockId.isNotEmpty()){
                        existedList.add(LockIdBean(it.lockId, it.orderQty))
                    }
                }
            }else{
                createHint3Dialog(this,  "所选商品含有处方药，请先结账后，再次购买其他商品！")
            }
        }
        //锁
        tv_lock.setOnClickListener {
            lock()
        }

        //删除or提交
        tv_pay_or_delete.setOnClickListener {
            // When the rows to be deleted include epidemic, compound or medical-instrument
            // products, getContent returns a warning, and deletion waits for confirmation.
            // Otherwise the rows are deleted at once.
            if (mIsEdited){//删除
                val content = getContent(mList)
                if (content.isNotEmpty()){
                    createHint3Dialog(
                        this,
                        content,
                        confirm = View.OnClickListener {
                            deleteSelectPro()
                        }
                    )
                }else{
                    deleteSelectPro()
                }
            }else{//提交
                // This collects every row of mList, whatever its selection state.
                val mSelectedList = arrayListOf<ValetOrderProductBean>()
                mList.forEach {
                    mSelectedList.add(it)
                }
                if (mSelectedList.isNullOrEmpty()){
                    "提交之前，请选择商品！".showToast()
                    return@setOnClickListener
                }
                //判断是否有处方药
                mValetOrderPresenter.checkRecipe(true, mMemberId!!, mHangId, mHangType, mSelectedList){ patientId, isreg ->
                    if(patientId.isNotEmpty()){
                        createHint3Dialog(this,
                            "结账商品包含处方药,需要进行处方登记！",
                            cancel = View.OnClickListener {
                                clearProduct()
                            },
                            confirm = View.OnClickListener {
                                //跳到病例详情
                                gotoPatientInformationActivity(this, patientId)
                                // The list is cleared one second after the patient screen is
                                // opened, not at once.
                                tv_pay_or_delete.postDelayed({
                                    clearProduct()
                                }, 1000)
                            }
                        )
                    }else{
                        var isEpidemic = false//是否有疫情药品
                        var isCompoundFlag = false//是否含麻药品
                        var isMedicalInstrument = false//是否有医疗器械
                        // Each flag becomes true as soon as any submitted product carries it.
                        mSelectedList.forEach {
                            if (!isEpidemic) isEpidemic = it.isEpidemic
                            if (!isCompoundFlag) isCompoundFlag = it.isCompoundFlag
                            if (!isMedicalInstrument) isMedicalInstrument = it.isMedicalInstrument
                        }
                        if (!isEpidemic && !isCompoundFlag && !isMedicalInstrument){//无需登记的商品
                            //判断是不是惠健康
                            if (isreg){
                                createHint3Dialog(this,
                                    "惠健康暂不支持结账，提交后会自动挂单，在POS系统中解挂后可以进行结账，是否确定提交？",
                                    confirm = View.OnClickListener {
                                       lock()
                                    }
                                )
                            }
                        }else{//有需登记的商品
                            // The registration screen receives the hang details, the full product
                            // list, which kinds of registration the products need, and which kinds
                            // are already done.
                            val info = Bundle()
                            info.putString("hangId", mHangId)
                            info.putInt("hangType", mHangType)
                            info.putString("memberId", mMemberId)
                            info.putString("saleEmpId", mSaleEmpId)
                            info.putParcelableArrayList("list", mList)
                            info.putBoolean("isEpidemic", isEpidemic)
                            info.putBoolean("isCompoundFlag", isCompoundFlag)
                            info.putBoolean("isMedicalInstrument", isMedicalInstrument)
                            info.putBoolean("isRegisterEpidemic", isRegisterEpidemic)
                            info.putBoolean("isRegisterCompoundFlag", isRegisterCompoundFlag)
                            info.putBoolean("isRegisterMedicalInstrument", isRegisterMedicalInstrument)
                            // If any registration is already done, the "patient" extra is
                            // required, and a missing one throws.
                            if (isRegisterEpidemic || isRegisterCompoundFlag || isRegisterMedicalInstrument){
                                info.putParcelable("patient", intent.getParcelableExtra<Parcelable>("patient")!!)
                            }
                            gotoPatientInformationRegistActivity(this, info)
                        }
                    }
                }
            }
        }
        refreshBottom()
    }

    /**
     * The loop runs from the end so that removals do not shift rows it has not visited yet. For
     * example, with rows 0 and 2 selected out of 3, row 2 is removed first and then row 0.
     */
    fun deleteSelectPro(){
        for (i in mList.lastIndex downTo 0){
            if (mList[i].localIsSelected){
                mList.removeAt(i)
            }
        }
        recycler.notifyDataSetChanged()
        refreshBottom()
    }

    @SuppressLint("SetTextI18n")
    fun getContent(mList: ArrayList<ValetOrderProductBean>): String{
        var isEpidemic = false//是否有疫情药品
        var isCompoundFlag = false//是否含麻药品
        var isMedicalInstrument = false//是否有医疗器械
        mList.forEach {
            if (it.localIsSelected){
                if (!isEpidemic) isEpidemic = it.isEpidemic
                if (!isCompoundFlag) isCompoundFlag = it.isCompoundFlag
                if (!isMedicalInstrument) isMedicalInstrument = it.isMedicalInstrument
            }
        }
        val epidemic = if(isEpidemic) "疫情商品" else ""
        val compound =  if(isCompoundFlag) (if(isEpidemic) "、含麻商品" else "含麻商品") else ""
        val medical =  if(isMedicalInstrument) if(isEpidemic || isCompoundFlag) "、医疗器械商品" else "医疗器械商品" else ""
        return if (isEpidemic || isCompoundFlag || isMedicalInstrument){
            "该商品为已经登记的$epidemic$compound$medical，请确认是否删除？"
        }else{
            ""
        }
    }

    /**
     * A single unlocked product is added only if its productId is not already in the list. Several
     * products, or a locked one, are appended without that check. Every added product starts
     * selected.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        //添加商品
        if (intent != null){
            val list = intent.getParcelableArrayListExtra<ValetOrderProductBean>("list")
            if (list != null){
                if (list.size == 1 && (isNull(list[0].lockId) || list[0].lockId.isEmpty())){
                    var find = false
                    mList.forEach {
                        if (it.productId == list[0].productId)   {
                            find = true
                            // This return only moves on to the next element, so the loop finishes
                            // every item, but find stays true once it is set.
                            return@forEach
                        }
                    }
                    if (find){//里面有
                        "${list[0].productName}已存在".showToast()
                    }else{//里面没有
                        list[0].localIsSelected = true
                        mList.add(list[0])
                        recycler.notifyDataSetChanged()
                    }
                }else{
                    list.forEach {
                        it.localIsSelected = true
                    }
                    mList.addAll(list)
                    recycler.notifyDataSetChanged()
                }
                refreshBottom()
            }
        }
    }

    //优惠
    fun getPreferential(bean: ValetOrderProductBean): String{
        // The discount is the sale price minus the tax price, rounded half-up to 2 places and
        // floored at "0". For example, 12.50 minus 10.00 gives "2.50", and 8.00 minus 10.00 gives
        // "0".
        val result = BigDecimal(bean.salePrice).subtract(BigDecimal(bean.taxPrice)).setScale(2, RoundingMode.HALF_UP).toString()
        return if (result.toFloat() > 0){
            result
        }else "0"
    }

    /**
     * The totals cover selected non-gift rows only, and only outside edit mode, with each price
     * multiplied by orderQty and rounded at display. For example, a tax price of 10.00 times 2
     * plus 5.00 times 1 gives ￥25.00. The select-all box is checked only when every row is
     * selected.
     */
    @SuppressLint("SetTextI18n")
    fun refreshBottom(){
        //计算金额
        var taxPrice = BigDecimal("0")//含税总计（忽略赠品）
        var salePrice = BigDecimal("0")//原价总计（忽略赠品）

        var preferential = BigDecimal("0")//总优惠（忽略赠品）

        var selectNum = 0
        mList.forEach {
            if (it.localIsSelected){//选择
                selectNum++
                if (!mIsEdited && it.giftType == 0){//非编辑 && 不是赠品
                    taxPrice = taxPrice.add(BigDecimal(it.taxPrice).multiply(BigDecimal(it.orderQty)))
                    salePrice = salePrice.add(BigDecimal(it.salePrice).multiply(BigDecimal(it.orderQty)))
                    //优惠
                    preferential = preferential.add(BigDecimal(getPreferential(it)).multiply(BigDecimal(it.orderQty)))
                }
            }
        }

        if (!mIsEdited){
            tv_total.text = "￥" + taxPrice.setScale(2, RoundingMode.HALF_UP)//总价
            tv_rental.text = "总额:￥" + salePrice.setScale(2, RoundingMode.HALF_UP)//总额
            tv_preferential.text = "优惠:￥" + preferential.setScale(2, RoundingMode.HALF_UP)//优惠

            if (selectNum > 0){
                tv_pay_or_delete.text = "提交($selectNum)"
            }else{
                tv_pay_or_delete.text = "提交"
            }
        }

        // An empty list gives a count of zero, so select-all stays unchecked instead of matching 0
        // == 0.
        if (selectNum != 0){
            cb_all.isChecked = selectNum == mList.size
        }else{
            cb_all.isChecked = false
        }

    }

    /**
     * Going back with products still in the list hangs them through lock(), which then moves to
     * the order list. With an empty list, the default back behaviour applies.
     */
    override fun clickBack() {
        if (mList.isNotEmpty()){
            lock()
        }else{
            super.clickBack()
        }
    }

    //仅锁（返回）
    fun lock(){
        // The whole mList is sent together with the current hang id and type. When the presenter's
        // callback runs, this screen is replaced by ValetOrderListActivity.
        mValetOrderPresenter.lock(true, mMemberId!!, mHangId, mHangType, mSaleEmpId, mList) {
            jumpNewPageAndFinish(this, ValetOrderListActivity::class.java)
        }
    }

    //清空商品
    fun clearProduct(){
        mList.clear()
        mSelectedProductList.clear()
        recycler.notifyDataSetChanged()
        mHangId = ""//挂单id
        mHangType = -1//收银类型
        refreshBottom()
    }

    override fun getLayoutId(): Int = R.layout.activity_valet_order_product_list

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){
            Activity.RESULT_OK -> {
                if (data != null){
                    val productBean = mList[mClickIndex]
                    var change = true
                    val addList = arrayListOf<ValetOrderProductBean>()
                    data.getParcelableArrayListExtra<BatchBean>("batchList")!!.forEach {
                        if (it.lockId == productBean.lockId){//之前有
                            productBean.orderQty = it.qty
                            change = false
                        }else{
                            val copy = productBean.copy()
                            copy.orderQty = it.qty
                            copy.lockId = it.lockId
                            copy.lotId = it.lotId
                            copy.lotCode = it.lotCode
                            copy.stockQty = it.stockQty
                            copy.validDate = it.validDate
                            copy.batchCode = it.batchCode
                            copy.lockDetailId = null
                            copy.detailId = null
                            addList.add(copy)
                        }
                    }
                    if (change){
                        //清空数量,用于删除
                        productBean.orderQty = 0.toDouble()
                    }
                    mList.addAll(addList)
                    recycler.notifyDataSetChanged()
                }
            }
            // A canceled result carrying "clear" removes the clicked row from the list.
            Activity.RESULT_CANCELED -> {
                if (data != null){
                    val clear = data.getBooleanExtra("clear", false)
                    if (clear){//清空了，一个批号
                        mList.removeAt(mClickIndex)
                        recycler.notifyDataSetChanged()
                    }
                }
            }
        }
        // The index is reset for every result code, so the next batch click must set it again.
        mClickIndex = -1
        refreshBottom()
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "illness_finish" -> {//结束疾病登记
                finish()
            }
        }
    }
}
