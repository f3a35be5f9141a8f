/*
 * Runs the sales-return confirmation: it loads an order's lines and the return settings, lets the
 * user edit each line's return quantity, price and amount, shows running totals, and submits the
 * return. loadhangList fetches three switches that limit editing and require a password, and
 * loadList fetches the lines and stores each line's loaded returnPrice in returnRealPrice as its
 * reference price. Each row has three text watchers that keep quantity, price and amount
 * consistent on the bean. The isPriceSettingText and isAmountSettingText flags let a watcher skip
 * the callback caused by a setText the code itself made, and every edit ends in updateBottomView.
 * Confirming checks the total quantity, asks for the password when required, and then
 * rebackConfirm validates unique codes and saves. The save result goes into returnSettleList
 * before PosAccountReturnActivity opens.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.PosReturnSettleInfo
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosOrderReturnConfirmBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.checkPosCardPwdDialog
import com.erp.aiqin.aiqin.util.createReturnUniqueCodeDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import kotlinx.android.synthetic.main.activity_pos_order_return_confirm.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * A file-level list that outlives this activity; rebackConfirm clears it and puts in the single
 * settlement returned by the save.
 */
var returnSettleList = ArrayList<PosReturnSettleInfo>()

class PosOrderReturnConfirmActivity : BaseActivity() {
    //是否允许商品退货价格上调至高于系统计算的退货价格
    var allowHigherReturnPrice = false

    //是否允许修改商品的退货价格
    var allowModifyReturnPrice = false

    //是否开启退货密码
    var isReturnPassword = false

    // Row beans shared with the adapter; the watchers write quantity, price and amount into them
    // in place.
    val list = ArrayList<PosOrderReturnConfirmBean>()
    val posCashPresenter = PosCashPresenter()
    private var orderId = ""
    // Two-decimal format used for amounts and totals.
    var format = DecimalFormat("0.00")
    // Four-decimal format used for a price derived from amount divided by quantity.
    var format4 = DecimalFormat("0.0000")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_order_return_confirm)
        toolbarStyle(0, "销售退货")
        initListener()
        initData()
    }
    // Set just before a programmatic setText on an amount or price field, so the matching watcher
    // ignores the one callback it causes and clears the flag. There is one pair of flags for all
    // rows.
    var isAmountSettingText = false
    var isPriceSettingText = false
    private fun initListener() {
        deposit_confirm.setOnClickListener {
            // Sums every non-empty return quantity; each one must parse as a number.
            var totalReturnQty = BigDecimal("0")

            for (info in list) {
                if (!info.returnQty.isNullOrEmpty()) {
                    totalReturnQty = totalReturnQty.add(BigDecimal(info.returnQty))
                }
            }
            if (totalReturnQty > BigDecimal.ZERO) {
                // With the password switch on, rebackConfirm runs only from the presenter's
                // callback after the password entered in the dialog has been checked.
                if (isReturnPassword) {
                    checkPosCardPwdDialog(this) {
                        posCashPresenter.getPosDepositPwdConfirm(it) {
                            rebackConfirm()
                        }
                    }
                } else {
                    rebackConfirm()
                }

            } else {
                showToast("退货总数量不能为空或0")
            }


        }
    }

    // Re-sums the quantities and checks the unique codes before saving. It stops at the first row
    // that has a manage type of "3", a positive quantity and no unique code, and names that row by
    // its 1-based position; for example, the third row gives "第3个".
    fun rebackConfirm() {
        var totalQty = BigDecimal(0)
        list.forEachIndexed { index, info ->
            val i = index + 1
            if (!info.returnQty.isNullOrEmpty()) {
                totalQty = totalQty.add(BigDecimal(info.returnQty))
            }
            //管理类型为3的商品必须填写唯一码
            if (info.manageType == "3") {
                // A cleared quantity is stored as "0", not emptied, so only a positive quantity
                // counts as filled and needs a unique code.
                if (!info.returnQty.isNullOrEmpty() && BigDecimal(info.returnQty) > BigDecimal.ZERO) {
                    if (info.uniqueCodeInput.isNullOrEmpty()) {
                        showToast("第${i}个商品唯一码不能为空")
                        return
                    }
                }
            }
        }


        // compareTo ignores scale, so totals such as "0.00" also count as zero.
        if (totalQty.compareTo(BigDecimal.ZERO) == 0) {
            showToast("退货总数量不能为空或0")
            return
        }

        // Sends the uuid stored by the last loadList together with the current row values.
        posCashPresenter.posOrderReturnSave(uuid, orderId, list, allowModifyReturnPrice) {
            returnSettleList.clear()
            returnSettleList.add(it)
            jumpNewPage(this, PosAccountReturnActivity::class.java)
        }
    }

    private fun initData() {
        posCashPresenter.attachView(this)

        // The order id extra is required; without it this line throws.
        orderId = intent.getStringExtra("orderId")!!
        val adapter = object : CommonAdapter<PosOrderReturnConfirmBean>(
                this, R.layout.recycler_item_pos_order_confirm_item, PUBLIC_IMAGE_LOADER, list
        ) {
            override fun convert(holder: ViewHolder?, t: PosOrderReturnConfirmBean?, position: Int) {
                // Both the holder and the bean are asserted non-null before use.
                holder!!
                t!!

                holder.setText(R.id.product_code, "${t.productCode}")
                holder.setText(R.id.product_name, "${t.productName}")
                holder.setText(R.id.product_qty, "x" + t.orderQty)
                holder.setText(R.id.product_pack_uint, "${t.spec}   ${t.unit}")
                holder.setText(R.id.deposit_cost_price, "￥" + t.salePrice)
                holder.setText(R.id.pos_net_price, "￥" + t.netPrice)
                holder.setText(R.id.deposit_amount, "￥" + t.orderAmount)
                holder.setText(R.id.product_unicode, "${t.uniqueCode}")
                holder.setText(R.id.pos_sale_name, "${t.saleEmpName}")
                holder.setText(R.id.pos_return_qty, "${t.returnedQty}")
                holder.setText(R.id.pos_deposit_qty, "${t.depositedQty}")
                holder.setText(R.id.pos_max_return_qty, "${t.maxReturnQty}")
                // Shows the unique code already entered for this row, or blank if there is none.
                val uniCodeTv = holder.getView(R.id.pos_unicode) as TextView
                uniCodeTv.setText(t.uniqueCodeInput ?: "")

                val returnQtyEdit = holder.getView(R.id.return_qty) as EditText
                val returnPriceEdit = holder.getView(R.id.pos_return_price) as EditText
                val returnAmountEdit = holder.getView(R.id.pos_return_amount) as EditText
                val descriptionEdit = holder.getView(R.id.pos_return_description) as EditText
                //复用的列表项先移除旧的文本监听
                (getFieldValue(returnQtyEdit, "mListeners") as? ArrayList<*>)?.clear()
                (getFieldValue(returnPriceEdit, "mListeners") as? ArrayList<*>)?.clear()
                (getFieldValue(returnAmountEdit, "mListeners") as? ArrayList<*>)?.clear()
                (getFieldValue(descriptionEdit, "mListeners") as? ArrayList<*>)?.clear()

                //maxReturnQty 大于0时才显示编辑样式,否则全部置灰不可输入
                if (BigDecimal(t.maxReturnQty) > BigDecimal.ZERO) {
                    uniCodeTv.setEnabled(true)
                    returnQtyEdit.setEnabled(true)
                    returnPriceEdit.setEnabled(true)
                    returnAmountEdit.setEnabled(true)
                    descriptionEdit.setEnabled(true)

                    uniCodeTv.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_ffffff)
                    returnQtyEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_ffffff)
                    returnPriceEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_ffffff)
                    returnAmountEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_ffffff)
                    descriptionEdit.setBackgroundColor(Color.parseColor("#00000000"))
                    //管理类型为1的商品不可选择唯一码
                    if (t.manageType == "1") {
                        uniCodeTv.setOnClickListener(null)
                        uniCodeTv.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    } else {
                        uniCodeTv.setOnClickListener {
                            createReturnUniqueCodeDialog(this@PosOrderReturnConfirmActivity, t, object : InputClickListener {
                                override fun onClick(msg: String) {
                                    super.onClick(msg)
                                    uniCodeTv.setText(msg)
                                }
                            })
                        }
                    }

                } else {
                    uniCodeTv.setEnabled(false)
                    returnQtyEdit.setEnabled(false)
                    returnPriceEdit.setEnabled(false)
                    returnAmountEdit.setEnabled(false)
                    descriptionEdit.setEnabled(false)

                    uniCodeTv.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    returnQtyEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    returnPriceEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    returnAmountEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    descriptionEdit.setBackgroundColor(Color.parseColor("#eeeeee"))
                    descriptionEdit.setHint("")

                }
                // The old listeners were cleared above and the new watchers are added below, so
                // the setText calls in between fill the fields without triggering any
                // recalculation.
                returnPriceEdit.setText(t.returnPrice)

                //未开启修改退货价，退货价格和退货总额背景置灰
                if (!allowModifyReturnPrice) {
                    returnPriceEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    returnAmountEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    returnPriceEdit.setEnabled(false)
                    returnAmountEdit.setEnabled(false)
                }

                // A missing or zero amount is shown as blank, not "0.00".
                if (!t.returnAmount.isNullOrEmpty() && BigDecimal(t.returnAmount) > BigDecimal.ZERO) {
                    returnAmountEdit.setText(t.returnAmount)

                } else {
                    returnAmountEdit.setText("")
                }
                // A missing or zero quantity is also shown blank.
                returnQtyEdit.setText(if (!t.returnQty.isNullOrEmpty() && BigDecimal(t.returnQty) > BigDecimal.ZERO) "${t.returnQty}" else "")
                returnQtyEdit.addTextChangedListener(DecimalInputTextWatcher(returnQtyEdit, 7, 0, object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {
                        val qty = editable.toString()
                        if (!qty.isNullOrEmpty()) {
                            // If the quantity exceeds the maximum, the field, the bean and the
                            // totals are capped at the maximum. For example, max "5" and input "8"
                            // give "5". The setText re-enters this watcher with "5", which
                            // recalculates the amount, and the return stops the outer call. Both
                            // values must be whole numbers.
                            if (qty.toInt() > t.maxReturnQty.toInt()) {
                                returnQtyEdit.setText(t.maxReturnQty)
                                returnQtyEdit.setSelection(t.maxReturnQty.length)
                                t.returnQty = t.maxReturnQty

                                updateBottomView()
                                showToast("“本次退货数量”不能大于“最大可退货数量”。")
                                return
                            }
                        }

                        // A cleared field is stored as "0". The amount is price × quantity at two
                        // decimals; for example, price "12.50" and quantity "3" give "37.50". An
                        // empty quantity and price make updatePriceView write only the amount
                        // field, with the amount watcher skipped.
                        t.returnQty = if (qty.isNullOrEmpty()) "0" else qty
                        val amount = BigDecimal(t.returnPrice).multiply(BigDecimal(t.returnQty))
                        t.returnAmount = format.format(amount)
                        updatePriceView(returnPriceEdit, returnAmountEdit, "", t.returnPrice, t.returnAmount)
                        updateBottomView()
                    }
                }))
                returnPriceEdit.addTextChangedListener(DecimalInputTextWatcher(returnPriceEdit, 7, 2, object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {
                        // Consumes the flag set by updatePriceView, so the program's own write
                        // does not recalculate.
                        if (isPriceSettingText) {
                            isPriceSettingText = false
                            return
                        }
                        val returnPrice = editable.toString()
                        if (returnPrice.isNullOrEmpty()) {

                            t.returnPrice = "0.00"
                        } else {
                            t.returnPrice = returnPrice
                            // Unless higher prices are allowed, a price above the reference is
                            // reset to it; for example, reference "10.00" and input "12" give
                            // "10.00". The setText re-enters this watcher with the capped value,
                            // which passes the check and recalculates, and the return stops the
                            // outer call from doing it twice.
                            if (!allowHigherReturnPrice && BigDecimal(t.returnPrice) > BigDecimal(t.returnRealPrice)) {
                                t.returnPrice = t.returnRealPrice
                                returnPriceEdit.setText(t.returnPrice)
                                returnPriceEdit.setSelection(t.returnPrice.length)
                                showToast("退货价格不允许修改为高于系统计算的价格")
                                return
                            }

                        }

                        // The amount is derived only when there is a positive quantity; otherwise
                        // only the totals refresh.
                        if (!t.returnQty.isNullOrEmpty() && BigDecimal(t.returnQty) > BigDecimal.ZERO) {
                            val amount = BigDecimal(t.returnPrice).multiply(BigDecimal(t.returnQty))
                            t.returnAmount = format.format(amount)
                            updatePriceView(returnPriceEdit, returnAmountEdit, t.returnQty, "", t.returnAmount)
                        }
                        updateBottomView()
                    }


                }))
                returnAmountEdit.addTextChangedListener(DecimalInputTextWatcher(returnAmountEdit, 7, 2, object : OnChangedListener {
                    override fun onAfterChanged(editable: Editable) {

                        // Skips the callback caused by updatePriceView writing this field.
                        if (isAmountSettingText) {
                            isAmountSettingText = false
                            return
                        }
                        val returnAmount = editable.toString()
                        if (returnAmount.isNullOrEmpty()) {
                            t.returnAmount = "0.00"
                        } else {
                            t.returnAmount = returnAmount
                        }
                        if (!t.returnQty.isNullOrEmpty() && BigDecimal(t.returnQty) > BigDecimal.ZERO) {
                            // The price is amount ÷ quantity, rounded half-up to four decimals;
                            // for example, "10.00" ÷ "3" gives "3.3333". It is written back with
                            // the price watcher skipped.
                            val price = BigDecimal(t.returnAmount).divide(BigDecimal(t.returnQty), 4, BigDecimal.ROUND_HALF_UP)
                            t.returnPrice = format4.format(price)
                            updatePriceView(returnPriceEdit, returnAmountEdit, t.returnQty, t.returnPrice, "")
                        }

                        updateBottomView()
                    }
                }))
            }
        }

        val recyclerView = recycler.recyclerView
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(false, false, false))
        recycler.isShowReturnTop = false
        recycler.setAdapter(adapter)
        loadhangList()
        loadList()

    }

    // Recounts the totals over rows with a positive quantity. Each line is rounded half-up to two
    // decimals before it is added; for example, quantity 3 × 3.335 gives 10.005, which becomes
    // 10.01.
    fun updateBottomView() {
        var totalQty = BigDecimal("0")
        var totalAmount = BigDecimal("0.00")
        list.forEach {
            if (!it.returnQty.isNullOrEmpty()&& BigDecimal(it.returnQty)> BigDecimal.ZERO) {
                totalQty = totalQty.add(BigDecimal(it.returnQty))

                val price = if (it.returnPrice.isNullOrEmpty()) "0.00" else it.returnPrice
                //未开启修改退货价或退货价未改动时使用订单下单时净价计算退货金额
                if (!allowModifyReturnPrice || BigDecimal(price).compareTo(BigDecimal(it.returnRealPrice)) == 0) {
                    if (!(it.orderDetailNetPrice.isNullOrEmpty())) {
                        // Uses the order's net price only when it is present; otherwise the line
                        // falls through to quantity × the current return price.
                        totalAmount = totalAmount.add(BigDecimal(it.returnQty).multiply(BigDecimal(it.orderDetailNetPrice)).setScale(2, RoundingMode.HALF_UP))
                        return@forEach
                    }
                }
                totalAmount = totalAmount.add(BigDecimal(it.returnQty).multiply(BigDecimal(price)).setScale(2, RoundingMode.HALF_UP))
            }
        }
        pos_return_total_qty.setText(totalQty.toString())
        pos_return_total_amount.setText(format.format(totalAmount))

    }

    // Which fields get written depends on which argument is empty. An empty price writes only the
    // amount, an empty amount writes only the price, and when both are given both fields are
    // written and both skip flags are raised first.
    fun updatePriceView(priceTv: EditText?, amountTv: EditText?, qty: String?, returnPrice: String?, returnAmount: String?) {
        if (returnPrice.isNullOrEmpty()) {
            isAmountSettingText = true
            amountTv!!.setText(returnAmount)

        } else {
            if (returnAmount.isNullOrEmpty()) {
                isPriceSettingText = true
                priceTv!!.setText(returnPrice)
            } else {
                isAmountSettingText = true
                isPriceSettingText = true
                amountTv!!.setText(returnAmount)
                priceTv!!.setText(returnPrice)
            }

        }


    }


    // Fetches the three return switches, then redraws the rows so that convert applies them. Rows
    // drawn before this reply arrives use the defaults of false.
    private fun loadhangList() {
        posCashPresenter.getPosHangList(false) { _, bean ->
            allowHigherReturnPrice = bean.allowHigherReturnPrice

            allowModifyReturnPrice = bean.allowModifyReturnPrice

            isReturnPassword = bean.isReturnPassword
            recycler.updateData()
        }

    }

    private fun loadList(isShowDialog: Boolean = true) {

        // The uuid is stored for the save call in rebackConfirm.
        posCashPresenter.getPosOrderConfirmDetail(orderId, isShowDialog) { uuid, mList, bean ->
            this.uuid = uuid
            mList.forEach {
                // Stores the loaded return price as the reference that the price cap and
                // updateBottomView compare against.
                it.returnRealPrice = it.returnPrice
            }
            Log.d("loadList", "============mList:${mList}")
            // Replaces the rows instead of appending, so a reload after a refresh message does not
            // duplicate lines.
            list.clear()
            list.addAll(mList)
            recycler.updateData()
            pos_order_code.setText("${bean.code}")
            member_name.setText("${bean.memberName}(${bean.memberCode})")
            // The employee code is appended unless it is empty or "-".
            pos_sale_name.setText(bean.saleEmpName + if (!bean.saleEmpCode.isNullOrEmpty() && bean.saleEmpCode != "-") bean.saleEmpCode else "")
            pos_total_amount.setText("￥${bean.totalAmount}")

            // The displayed return totals start at zero after each load.
            pos_return_total_qty.setText("0")
            pos_return_total_amount.setText("0.00")
        }


    }
    private var uuid = ""
    // The "notify_refresh_pos_return_ok" message reloads the order lines without showing the
    // loading dialog.
    override fun receive(type: String, msg: MutableList<String>?, orderQty: String, value: Int, any: Any?) {
        super.receive(type, msg, orderQty, value, any)

        when (type) {
            "notify_refresh_pos_return_ok" -> {
                loadList(false)
            }


        }
    }

}
