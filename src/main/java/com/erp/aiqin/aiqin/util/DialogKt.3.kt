package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosCardBean
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosMemberBean
import com.velvevo.business.erp.PosOrderReturnConfirmBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.setBottomDialogAttributes
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.pos.posCardList
import com.erp.aiqin.aiqin.activity.mine.pos.posHangInfoBean
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import java.math.BigDecimal
import java.text.DecimalFormat

fun createReturnUniqueCodeDialog(
    activity: Activity,
    bean: PosOrderReturnConfirmBean,
    confirm: InputClickListener?,
) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_unique_code_return_input, null)
    val optionDialog = AlertDialog.Builder(activity).setView(view).create()
    optionDialog.setCustomDialogAttributes()
    optionDialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val code = view.findViewById<EditText>(R.id.input_code)
    val returnQty = view.findViewById<TextView>(R.id.return_qty)
    val returnUniqueCode = view.findViewById<TextView>(R.id.return_unique_code)
    val copyConfirm = view.findViewById<TextView>(R.id.copy_confirm)
    val dialogCancel = view.findViewById<TextView>(R.id.dialog_cancel)
    returnQty.text = bean.maxReturnQty
    returnUniqueCode.text = bean.uniqueCode
    dialogCancel.setOnClickListener {
        optionDialog.dismiss()
    }
    view.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener {
        val text = code.text.toString()
        // The input is stored on the bean before closing, so reopening the dialog for the same
        // bean shows it again.
        bean.uniqueCodeInput = text
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        optionDialog.dismiss()
        // The raw text, which may be empty, is passed on only after the dialog has closed.
        confirm?.inputClick(text)
    }
    // copies the expected unique code into the input
    copyConfirm.setOnClickListener {
        code.setText(bean.uniqueCode)
    }
    // Restores any earlier input for this bean and starts empty otherwise.
    code.setText(if (bean.uniqueCodeInput.isNullOrEmpty()) "" else bean.uniqueCodeInput)
    code.setFocusable(true)
    code.setFocusableInTouchMode(true)
    code.requestFocus()
    optionDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    // Outside taps do not close the dialog; only its buttons do.
    optionDialog.setCanceledOnTouchOutside(false)
    optionDialog.show()
}

fun createSendUniqueCodeDialog(
    activity: Activity,
    content: String,
    confirm: InputClickListener? = null,
) {
    // Rapid repeat taps return early so that two dialogs are not stacked.
    if (isDoubleClick()) {
        return
    }
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_unique_code_input, null)
    val optionDialog = AlertDialog.Builder(activity).setView(view).create()
    optionDialog.setCustomDialogAttributes()
    optionDialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val code = view.findViewById<EditText>(R.id.input_code)
    view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        optionDialog.dismiss()
    }
    view.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener {
        val text = code.text.toString()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        optionDialog.dismiss()
        confirm?.inputClick(text)
    }
    code.setText(content)
    code.setFocusable(true)
    code.setFocusableInTouchMode(true)
    code.requestFocus()
    optionDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    optionDialog.setCanceledOnTouchOutside(false)
    optionDialog.show()
}

fun createPosCardScan(
    context: Context,
    posCashPresenter: PosCashPresenter,
    allowQueryByPhone: Boolean = false,
    scanCode: String = "",
    success: (String) -> Unit = {},
    openCardScan: (Dialog) -> Unit = {},
): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_card, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    dialog.setBottomDialogAttributes()
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val confirm = view.findViewById<Button>(R.id.confirm)
    val recycler = view.findViewById<RecyclerView>(R.id.recycler)
    val memberRecycler = view.findViewById<RecyclerView>(R.id.member_recycler)
    val recyclerEmpty = view.findViewById<TextView>(R.id.recycler_empty)
    val posCancel = view.findViewById<ImageView>(R.id.pos_cancel)
    val totalAmount = view.findViewById<TextView>(R.id.total_amount)
    val navigation = view.findViewById<RadioGroup>(R.id.navigation)
    val navigationPhone = view.findViewById<RadioButton>(R.id.navigation_phone)
    val navigationCard = view.findViewById<RadioButton>(R.id.navigation_card)
    val filterName = view.findViewById<TextView>(R.id.filter_name)
    val cardName = view.findViewById<TextView>(R.id.card_name)
    val contentBg = view.findViewById<View>(R.id.content_bg)
    val selectCl = view.findViewById<ConstraintLayout>(R.id.select_cl)
    val totalAmountCl = view.findViewById<ConstraintLayout>(R.id.total_amount_cl)
    val cardContent = view.findViewById<EditText>(R.id.card_content)
    val searchTv = view.findViewById<TextView>(R.id.search_tv)
    val ivScan = view.findViewById<ImageView>(R.id.iv_scan)
    if (allowQueryByPhone) {
        filterName.visibility = View.VISIBLE
        cardContent.isEnabled = true
        cardContent.inputType = InputType.TYPE_CLASS_NUMBER
        // In phone mode the member code is prefilled only when no scan code was passed in; a scan
        // code always wins.
        if (!posHangInfoBean.memberCode.isNullOrEmpty() && scanCode.isEmpty()) {
            cardContent.setText(posHangInfoBean.memberCode)
        } else {
            cardContent.setText(scanCode.toString())
        }
    } else {
        cardName.visibility = View.VISIBLE
        cardContent.isEnabled = false
        ivScan.visibility = View.VISIBLE
        cardContent.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
        cardContent.setText(scanCode.toString())
    }
    updateTotalAmount(context, "0.00", totalAmount)
    DecimalFormat("0.00")
    recycler.layoutManager = LinearLayoutManager(context)
    // The adapter shows posCardList directly, so every change to that list must be followed by
    // notifyDataSetChanged.
    val adapter = object : CommonAdapter<PosCardBean>(
        context, R.layout.recycler_item_pos_card, PUBLIC_IMAGE_LOADER, posCardList
    ) {
        override fun convert(holder: ViewHolder?, t: PosCardBean, position: Int) {
            holder?.setText(R.id.code, getShowCode(t.code))
            holder?.setText(R.id.validity, t.endDate)
            holder?.setText(R.id.use_amoun, "￥${t.balance}")
            val payAmount = holder!!.getView<EditText>(R.id.pay_amount)
            payAmount.setText(if (!t.useAmount.isNullOrEmpty()) t.useAmount else "")
            payAmount.addTextChangedListener(DecimalInputTextWatcher(payAmount, 6, 2, object : OnChangedListener {
                override fun onAfterChanged(editable: Editable) {
                    // Editing one row stores its amount on that card and then recomputes the total
                    // over every card in the list, not just this row.
                    t.useAmount = editable.toString()
                    var amount = BigDecimal("0")
                    posCardList.forEach {
                        // Blank amounts count as zero. For example, "12.5", "" and "3.00" sum to
                        // 15.50, because BigDecimal keeps the largest scale of its operands.
                        amount = amount.add(BigDecimal(if (it.useAmount.isNullOrEmpty()) "0.00" else it.useAmount))
                    }
                    updateTotalAmount(context, amount.toString(), totalAmount)
                }
            }))
        }

        // keeps the first and last four characters of long card codes
        private fun getShowCode(code: String): String {
            // Codes of eight characters or fewer are shown unchanged. A 12-character code
            // "123456789012" becomes "1234********9012".
            return if (code.length > 8) {
                code.substring(0, 4) + "********" + code.substring(
                    code.length - 4, code.length
                )
            } else {
                code
            }
        }
    }
    recycler.adapter = adapter
    val memberList = ArrayList<PosMemberBean>()
    memberRecycler.layoutManager = LinearLayoutManager(context)
    val memberAdapter = object : CommonAdapter<PosMemberBean>(
        context, R.layout.recycler_item_pos_member_list, PUBLIC_IMAGE_LOADER, memberList
    ) {
        override fun convert(holder: ViewHolder?, t: PosMemberBean, position: Int) {
            holder?.setText(R.id.member_name, t.memberName)
            holder?.itemView?.setOnClickListener {
                // Tapping a member loads that member's cards and switches from the member list to
                // the card list.
                loadPosCardList(t.memberId, posCashPresenter) {
                    adapter.notifyDataSetChanged()
                    recyclerEmpty.visibility = if (posCardList.size > 0) View.GONE else View.VISIBLE
                    totalAmountCl.visibility = View.VISIBLE
                    recycler.visibility = View.VISIBLE
                    memberRecycler.visibility = View.GONE
                }
            }
        }
    }
    memberRecycler.adapter = memberAdapter
    if (scanCode.isNotEmpty()) {
        // The shared card list is cleared first so cards from an earlier lookup are not shown
        // while the scanned code is being checked.
        posCardList.clear()
        adapter.notifyDataSetChanged()
        // The checked-change listener is only attached further down, so checking the card button
        // here does not fire it. That is why the filter label, scan icon and input state are set
        // by hand below.
        navigationCard.isChecked = true
        filterName.text = "指定储值卡"
        ivScan.visibility = View.VISIBLE
        cardContent.isEnabled = false
        cardContent.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
        checkScanCode(context, posCashPresenter, scanCode) { posCardBean ->
            posCardList.clear()
            posCardList.add(posCardBean)
            adapter.notifyDataSetChanged()
            if (posCardList.size > 0) {
                recyclerEmpty.visibility = View.GONE
            } else {
                recyclerEmpty.visibility = View.VISIBLE
            }
            totalAmountCl.visibility = View.VISIBLE
        }
    }
    navigation.setOnCheckedChangeListener { group, checkedId ->
        filterName.text = group.findViewById<RadioButton>(checkedId).text
        if (checkedId == navigationPhone.id) {
            cardContent.isEnabled = true
            cardContent.inputType = InputType.TYPE_CLASS_NUMBER
            ivScan.visibility = View.GONE
        } else {
            cardContent.isEnabled = false
            cardContent.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
            ivScan.visibility = View.VISIBLE
        }
        selectCl.visibility = View.GONE
    }
    filterName.setOnClickListener {
        selectCl.visibility = if (selectCl.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
    contentBg.setOnClickListener {
        selectCl.visibility = View.GONE
    }
    cardContent.setOnClickListener {
        selectCl.visibility = View.GONE
    }
    searchTv.setOnClickListener {
        selectCl.visibility = View.GONE
        val input = cardContent.text.toString()
        // The scan icon's visibility doubles as the mode flag: visible means look up a single card
        // by code, hidden means search members by phone. An empty input in card mode falls back to
        // the scanCode this dialog was opened with.
        if (ivScan.visibility == View.VISIBLE) {
            checkScanCode(context, posCashPresenter, input.ifEmpty { scanCode }) { posCardBean ->
                posCardList.clear()
                posCardList.add(posCardBean)
                adapter.notifyDataSetChanged()
                recyclerEmpty.visibility = if (posCardList.size > 0) View.GONE else View.VISIBLE
                totalAmountCl.visibility = View.VISIBLE
                recycler.visibility = View.VISIBLE
                memberRecycler.visibility = View.GONE
            }
        } else {
            // Old member results are cleared before the phone lookup. The matching cards then
            // replace the card list and the member list is hidden.
            memberList.clear()
            memberAdapter.notifyDataSetChanged()
            loadPosCardList(input, posCashPresenter) {
                adapter.notifyDataSetChanged()
                recyclerEmpty.visibility = if (posCardList.size > 0) View.GONE else View.VISIBLE
                totalAmountCl.visibility = View.VISIBLE
                recycler.visibility = View.VISIBLE
                memberRecycler.visibility = View.GONE
            }
        }
    }
    ivScan.setOnClickListener {
        selectCl.visibility = View.GONE
        // The dialog is passed along so the scan flow can close or reuse it.
        openCardScan(dialog)
    }
    posCancel.setOnClickListener {
        dialog.dismiss()
    }
    confirm.setOnClickListener {
        // This is the same sum as the running total: blank amounts count as zero, and the plain
        // decimal string is handed to success before the dialog closes.
        var amount = BigDecimal("0")
        posCardList.forEach {
            amount = amount.add(BigDecimal(if (it.useAmount.isNullOrEmpty()) "0.00" else it.useAmount))
        }
        success(amount.toString())
        dialog.dismiss()
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    // Returned so the caller can hold on to it, for example to dismiss it after a scan.
    return dialog
}

fun checkScanCode(
    context: Context,
    posCashPresenter: PosCashPresenter,
    scanCode: String,
    success: (PosCardBean) -> Unit,
) {
    // Only a non-null card reaches success. Otherwise the dialog is left exactly as it was.
    posCashPresenter.checkPosCardType(scanCode) { _, posCardBean, _ ->
        if (posCardBean != null) {
            success(posCardBean)
        }
    }
}

private fun loadPosCardList(
    memberId: String,
    posCashPresenter: PosCashPresenter,
    success: (List<PosCardBean>) -> Unit,
) {
    // Replaces the contents of the shared card list that the card adapter reads, so callers only
    // need to notify the adapter.
    posCashPresenter.checkQueryCardByPhone(memberId) {
        posCardList.clear()
        posCardList.addAll(it)
        success(it)
    }
}
