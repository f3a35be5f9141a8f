/*
 * Lets the user enter a pickup return against a POS order and save it. initData binds
 * ReturnConfirmAdapter to `list`, then loads return settings (higher price allowed, password
 * required) and the order's returnable rows. In each row, return quantity, price and amount stay
 * linked. Editing quantity or price recomputes the amount, and editing the amount recomputes the
 * price. Two flags keep the code's own setText calls from feeding back into the other watcher.
 * updateBottomView keeps the footer totals in step. The confirm button checks that the total is
 * above zero, asks for a password if required, then rebackConfirm checks unique codes, saves,
 * stores the result in returnPickSettleList and opens PosAccountReturnActivity.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.PosReturnPickUpSettleInfo
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosOrderReturnConfirmBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.checkPosCardPwdDialog
import com.erp.aiqin.aiqin.util.createReturnUniqueCodeDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import com.erp.qiyu.saas.R
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Top-level, so it outlives this activity; each successful save clears it and leaves exactly one
 * entry, the latest save result.
 */
var returnPickSettleList = arrayListOf<PosReturnPickUpSettleInfo>()

class PosOrderReturnPickupConfirmActivity : BaseActivity() {
    private var orderId: String = ""
    // Filled from the detail response in loadList and sent back unchanged with the save request.
    private var uuid: String = ""
    private val list = arrayListOf<PosOrderReturnConfirmBean>()
    private val posCashPresenter = PosCashPresenter()
    // Both settings stay false until the loadhangList callback sets them. Until then prices are
    // capped and no password is asked.
    private var allowHigherReturnPrice = false
    private var isReturnPassword = false
    private var isPriceSettingText = false  //程序代码修改returnPrice的EditText时设置为true
    private var isAmountSettingText = false   //程序代码修改returnAmount的EditText时设置为true
    private var format = DecimalFormat("0.00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_order_return_confirm)
        toolbarStyle(0, "寄存退货")
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.deposit_confirm).setOnClickListener {
            // Empty quantities are skipped in the sum, e.g. rows "2", "" and "1" give 3.
            var totalQty = BigDecimal("0")
            list.forEach {
                if (!it.returnQty.isNullOrEmpty()) {
                    totalQty = totalQty.add(BigDecimal(it.returnQty))
                }
            }
            if (totalQty > BigDecimal.ZERO) {
                if (isReturnPassword) {
                    // With a password required, rebackConfirm runs only from the success callback
                    // of getPosDepositPwdConfirm, which receives the text from the dialog.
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

    fun rebackConfirm() {
        // The total is summed again here, and the loop returns on the first row that fails the
        // unique-code check, so nothing is saved.
        var totalQty = BigDecimal(0)
        list.forEachIndexed { position, it ->
            if (!it.returnQty.isNullOrEmpty()) {
                totalQty = totalQty.add(BigDecimal(it.returnQty))
            }
            // This shows a toast for the first unique-code row that has a positive quantity (a
            // cleared one is stored as "0") but no code, and the save below does not run.
            if (it.manageType == "3" && !it.returnQty.isNullOrEmpty() && BigDecimal(it.returnQty) > BigDecimal.ZERO && it.uniqueCodeInput.isNullOrEmpty()) {
                showToast("第" + (position + 1) + "个商品唯一码不能为空")
                return
            }
        }
        // compareTo is used because BigDecimal equals also compares scale, so "0.00" would not
        // equal ZERO under equals.
        if (totalQty.compareTo(BigDecimal.ZERO) == 0) {
            showToast("退货总数量不能为空或0")
        } else {
            // The whole list is sent, including rows whose quantity is empty or "0".
            posCashPresenter.posOrderPickUpReturnSave(uuid, orderId, list) {
                returnPickSettleList.clear()
                returnPickSettleList.add(it)
                val bundle = Bundle()
                bundle.putBoolean("isPickupReturn", true)
                jumpNewPage(this@PosOrderReturnPickupConfirmActivity, PosAccountReturnActivity::class.java, bundle)
            }
        }
    }

    private fun initData() {
        posCashPresenter.attachView(this)
        orderId = intent.getStringExtra("orderId")!!
        // The adapter is an inner class, so its watchers read and write this activity's flags,
        // settings and format directly.
        val adapter = ReturnConfirmAdapter(this, R.layout.recycler_item_pos_order_confirm_item, PUBLIC_IMAGE_LOADER, list)
        findViewById<VelveVoRecyclerView>(R.id.recycler).run {
            recyclerView.layoutManager = GridLayoutManager(this@PosOrderReturnPickupConfirmActivity, 1)
            recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0F, false, false, false, false))
            isShowReturnTop = false
            setAdapter(adapter)
        }
        loadhangList()
        loadList()
    }

    // Binds each returnable row, enables or disables its inputs by maxReturnQty, and attaches the
    // watchers that keep quantity, price, amount and the footer totals in step.
    inner class ReturnConfirmAdapter(context: Context?, layout: Int, loader: ImageLoader?, datas: MutableList<PosOrderReturnConfirmBean>?) : CommonAdapter<PosOrderReturnConfirmBean>(context, layout, loader, datas) {

        override fun convert(holder: ViewHolder?, t: PosOrderReturnConfirmBean, position: Int) {
            holder!!.run {
                setText(R.id.product_code, "${t.productCode}")
                setText(R.id.product_name, "${t.productName}")
                setText(R.id.product_qty, "x" + t.orderQty)
                setText(R.id.product_pack_uint, t.spec + "   " + t.unit)
                setText(R.id.deposit_cost_price, "￥${t.salePrice}")
                setText(R.id.pos_net_price, "￥${t.netPrice}")
                setText(R.id.deposit_amount, "￥${t.orderAmount}")
                setText(R.id.product_unicode, "${t.uniqueCode}")
                setText(R.id.pos_sale_name, "${t.saleEmpName}")
                setText(R.id.pos_return_qty, "${t.returnedQty}")
                setText(R.id.pos_deposit_qty, "${t.depositedQty}")
                setText(R.id.pos_max_return_qty, "${t.maxReturnQty}")

                var posUnicodeView = getView<TextView>(R.id.pos_unicode)
                posUnicodeView.text = t.uniqueCodeInput ?: ""
                var returnQtyEdit = getView<EditText>(R.id.return_qty)
                var returnPriceEdit = getView<EditText>(R.id.pos_return_price)
                var returnAmountEdit = getView<EditText>(R.id.pos_return_amount)
                var descriptionEdit = getView<EditText>(R.id.pos_return_description)
                // 清除复用条目上残留的文本监听
                (getFieldValue(returnQtyEdit, "mListeners") as? ArrayList<*>)?.clear()
                (getFieldValue(returnPriceEdit, "mListeners") as? ArrayList<*>)?.clear()
                (getFieldValue(returnAmountEdit, "mListeners") as? ArrayList<*>)?.clear()
                (getFieldValue(descriptionEdit, "mListeners") as? ArrayList<*>)?.clear()

                // Rows with nothing left to return (maxReturnQty zero or less) have every input
                // disabled and greyed; any other row is editable.
                if (BigDecimal(t.maxReturnQty) > BigDecimal.ZERO) {
                    posUnicodeView.isEnabled = true
                    returnQtyEdit.isEnabled = true
                    returnPriceEdit.isEnabled = true
                    returnAmountEdit.isEnabled = true
                    descriptionEdit.isEnabled = true
                    posUnicodeView.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_ffffff)
                    returnQtyEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_ffffff)
                    returnPriceEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_ffffff)
                    returnAmountEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_ffffff)
                    descriptionEdit.setBackgroundColor(Color.parseColor("#00000000"))
                    // For manageType "1" the unique-code view is only greyed, and any earlier dialog
                    // listener is removed.
                    if (t.manageType == "1") {
                        posUnicodeView.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                        posUnicodeView.setOnClickListener(null)
                    } else {
                        // The dialog's result is written only to the view text here.
                        posUnicodeView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                createReturnUniqueCodeDialog(this@PosOrderReturnPickupConfirmActivity, t, object : InputClickListener {
                                    override fun onClick(msg: String) {
                                        super.onClick(msg)
                                        posUnicodeView.text = msg
                                    }
                                })
                            }
                        })
                    }
                } else {
                    posUnicodeView.isEnabled = false
                    returnQtyEdit.isEnabled = false
                    returnPriceEdit.isEnabled = false
                    returnAmountEdit.isEnabled = false
                    descriptionEdit.isEnabled = false
                    posUnicodeView.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    returnQtyEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    returnPriceEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    returnAmountEdit.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    descriptionEdit.setBackgroundColor(Color.parseColor("#eeeeee"))
                }
                // These setText calls run after the old listeners are cleared and before the new
                // ones are added, so binding a row never fires the edit logic.
                returnPriceEdit.setText(t.returnPrice)
                // An empty or zero amount shows as an empty field.
                if (!t.returnAmount.isNullOrEmpty() && BigDecimal(t.returnAmount) > BigDecimal.ZERO) {
                    returnAmountEdit.setText(t.returnAmount)
                } else {
                    returnAmountEdit.setText("")
                }
                returnQtyEdit.setText(if (!t.returnQty.isNullOrEmpty() && BigDecimal(t.returnQty) > BigDecimal.ZERO) {
                    t.returnQty
                } else {
                    ""
                })
                // Quantity watcher: on each change it caps the value at maxReturnQty, stores it,
                // recomputes this row's amount and refreshes the totals.
                returnQtyEdit.addTextChangedListener(
                        DecimalInputTextWatcher(
                                returnQtyEdit,
                                7,
                                0,
                                object : OnChangedListener {
                                    override fun onAfterChanged(editable: Editable) {
                                        editable.toString().run {
                                            // Worked case: max "5", typed "8". The field is reset
                                            // to "5" with the cursor at its end, returnQty becomes
                                            // "5" and a toast is shown. The method then returns
                                            // before the amount is recomputed.
                                            if (isNotEmpty() && toInt() > t.maxReturnQty.toInt()) {
                                                returnQtyEdit.setText(t.maxReturnQty)
                                                returnQtyEdit.setSelection(t.maxReturnQty.length)
                                                t.returnQty = t.maxReturnQty
                                                updateBottomView()
                                                showToast("“本次退货数量”不能大于“最大可退货数量”。")
                                                return
                                            }
                                            // An emptied field is stored as "0" so BigDecimal can
                                            // parse it. The amount is price × qty, e.g. "12.50" ×
                                            // "3" = "37.50". The empty returnPrice argument makes
                                            // updatePriceView write only the amount field.
                                            t.returnQty = if (this.isNullOrEmpty()) "0" else this
                                            val amount = BigDecimal(t.returnPrice).multiply(BigDecimal(t.returnQty))
                                            t.returnAmount = format.format(amount)
                                            updatePriceView(returnPriceEdit, returnAmountEdit, "", t.returnPrice, t.returnAmount)
                                            updateBottomView()
                                        }
                                    }
                                }
                        )
                )
                returnPriceEdit.addTextChangedListener(
                        DecimalInputTextWatcher(
                                returnPriceEdit,
                                7,
                                2,
                                object : OnChangedListener {
                                    override fun onAfterChanged(editable: Editable) {
                                        // updatePriceView sets this flag before writing the price,
                                        // so the first callback after that write only resets the
                                        // flag and skips the recalculation.
                                        if (isPriceSettingText) {
                                            isPriceSettingText = false
                                            return
                                        }
                                        editable.toString().run {
                                            if (this.isNullOrEmpty()) {
                                                t.returnPrice = "0.00"
                                            } else {
                                                t.returnPrice = this
                                                // Unless higher prices are allowed, a price above
                                                // returnRealPrice (the price loaded by loadList) is
                                                // put back to it. For example, 12 typed against
                                                // 10.00 becomes "10.00".
                                                if (!allowHigherReturnPrice && BigDecimal(t.returnPrice) > BigDecimal(t.returnRealPrice)) {
                                                    t.returnPrice = t.returnRealPrice
                                                    returnPriceEdit.setText(t.returnPrice)
                                                    returnPriceEdit.setSelection(t.returnPrice.length)
                                                    return
                                                }
                                            }
                                            // The amount is recomputed only for a positive
                                            // quantity; with no quantity the price is kept but the
                                            // amount is left as it was.
                                            if (!t.returnQty.isNullOrEmpty() && BigDecimal(t.returnQty) > BigDecimal.ZERO) {
                                                val amount = BigDecimal(t.returnPrice).multiply(BigDecimal(t.returnQty))
                                                t.returnAmount = format.format(amount)
                                                updatePriceView(returnPriceEdit, returnAmountEdit, t.returnQty, "", t.returnAmount)
                                            }
                                            updateBottomView()
                                        }
                                    }
                                }
                        )
                )
                returnAmountEdit.addTextChangedListener(
                        DecimalInputTextWatcher(
                                returnAmountEdit,
                                7,
                                2,
                                object : OnChangedListener {
                                    override fun onAfterChanged(editable: Editable) {
                                        // Set by updatePriceView just before it writes the amount,
                                        // so that write does not turn back into a price
                                        // recalculation.
                                        if (isAmountSettingText) {
                                            isAmountSettingText = false
                                            return
                                        }
                                        editable.toString().run {
                                            if (this.isNullOrEmpty()) {
                                                t.returnAmount = "0.00"
                                            } else {
                                                t.returnAmount = this
                                            }
                                            if (!t.returnQty.isNullOrEmpty() && BigDecimal(t.returnQty) > BigDecimal.ZERO) {
                                                // Price is amount ÷ qty rounded half-up to 2
                                                // decimals, e.g. 10.00 ÷ 3 = 3.33. Only the price
                                                // field is rewritten.
                                                val price = BigDecimal(t.returnAmount).divide(BigDecimal(t.returnQty), 2, BigDecimal.ROUND_HALF_UP)
                                                t.returnPrice = format.format(price)
                                                updatePriceView(returnPriceEdit, returnAmountEdit, t.returnQty, t.returnPrice, "")
                                            }
                                            updateBottomView()
                                        }
                                    }
                                }
                        )
                )
            }
        }
    }

    // Totals count only rows with a positive quantity, and the amount is rebuilt as qty × price
    // rather than read from returnAmount. So after typing amount 10.00 for qty 3, the footer shows
    // 3 × 3.33 = 9.99. An empty price counts as 0.00.
    fun updateBottomView() {
        var totalQty = BigDecimal("0")
        var totalAmount = BigDecimal("0.00")
        list.forEach {
            if (!it.returnQty.isNullOrEmpty() && BigDecimal(it.returnQty) > BigDecimal.ZERO) {
                totalQty = totalQty.add(BigDecimal(it.returnQty))
                totalAmount = totalAmount.add(BigDecimal(it.returnQty).multiply(BigDecimal(if (it.returnPrice.isNullOrEmpty()) "0.00" else it.returnPrice)))
            }
        }
        findViewById<TextView>(R.id.pos_return_total_qty).text = "$totalQty"
        findViewById<TextView>(R.id.pos_return_total_amount).text = format.format(totalAmount)
    }

    // Which field is written depends on which argument is empty. An empty returnPrice writes only
    // the amount, and an empty returnAmount writes only the price; with neither empty, both are
    // written. Each write first sets the matching flag so its watcher skips one callback.
    fun updatePriceView(price_tv: EditText?, amount_tv: EditText?, qty: String, returnPrice: String?, returnAmount: String?) {
        if (returnPrice.isNullOrEmpty()) {
            isAmountSettingText = true
            amount_tv!!.setText(returnAmount)
        } else if (returnAmount.isNullOrEmpty()) {
            isPriceSettingText = true
            price_tv!!.setText(returnPrice)
        } else {
            isAmountSettingText = true
            isPriceSettingText = true
            amount_tv!!.setText(returnAmount)
            price_tv!!.setText(returnPrice)
        }
    }

    //接收通知刷新列表
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // Only this notification type is handled; it reloads the rows without the progress dialog.
        when (type) {
            "notify_refresh_pos_return_ok" -> {
                loadList(false)
            }
        }
    }

    private fun loadhangList() {
        // Only the two return settings are read from the callback; its first argument is ignored.
        posCashPresenter.getPosHangList(false) { _, data ->
            allowHigherReturnPrice = data.allowHigherReturnPrice
            isReturnPassword = data.isReturnPassword
        }
    }

    private fun loadList(isShowDialog: Boolean = true) {
        // Each row's current returnPrice is copied to returnRealPrice before any edit, giving the
        // cap used by the price watcher. A refresh through receive resets that cap from the new
        // response.
        posCashPresenter.getPosOrderPickupConfirmDetail(orderId, isShowDialog) { uuId, mList, bean ->
            this@PosOrderReturnPickupConfirmActivity.uuid = uuId
            mList.forEach {
                it.returnRealPrice = it.returnPrice
            }
            list.clear()
            list.addAll(mList)
            findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()

            findViewById<TextView>(R.id.pos_order_code).text = bean.code.toString()
            findViewById<TextView>(R.id.member_name).text = bean.memberName + "(" + bean.memberCode + ")"
            // Here the employee code is appended directly, without parentheses, and is left off
            // when empty or "-".
            findViewById<TextView>(R.id.pos_sale_name).text = bean.saleEmpName + if (bean.saleEmpCode.isNullOrEmpty() || bean.saleEmpCode == "-") {
                ""
            } else {
                bean.saleEmpCode
            }
            findViewById<TextView>(R.id.pos_total_amount).text = "￥${bean.totalAmount}"
            // The footer is reset to zero totals instead of being recomputed, matching rows that
            // have no return quantity yet.
            findViewById<TextView>(R.id.pos_return_total_qty).text = "0"
            findViewById<TextView>(R.id.pos_return_total_amount).text = "0.00"
        }
    }

}
