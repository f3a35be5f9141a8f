/*
 * Builds one row for a deposited product in the POS pick-up list, filling its labels from a
 * PosDepositListDetail and letting the user edit this pick-up's quantity and, for manageType 3,
 * the unique code. Both edits are written straight into proBean, so the owner of that shared
 * object sees them without any return value. Each quantity change ends by calling refreshCallback,
 * which defaults to doing nothing.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Activity
import android.text.Editable
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosDepositListDetail
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.createSendUniqueCodeDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

class PosDepositDetailView(
    context: PosDepositingList,
    var proBean: PosDepositListDetail,
    var posCashPresenter: PosCashPresenter,
    refreshCallback:() -> Unit = {}
) : LinearLayout(context) {

    init {
        // Inflating into this LinearLayout must come first, because every findViewById below
        // searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_pos_deposit_send_pro, this)

        findViewById<TextView>(com.erp.qiyu.saas.R.id.product_code).text = proBean.productCode
        findViewById<TextView>(R.id.product_name).text = proBean.productName
        findViewById<TextView>(R.id.product_pack_uint).text =
            proBean.spec + "   " + proBean.unit
        findViewById<TextView>(R.id.product_qty).text = "x" + proBean.depositQty
        findViewById<TextView>(R.id.pos_total_send).text = proBean.pickUpQty
        findViewById<TextView>(R.id.pos_total_return_pay_qty).text = proBean.refundQty
        findViewById<TextView>(R.id.pos_max_send_qty).text = proBean.maxMayPickUpQty

        findViewById<TextView>(R.id.pos_send_qty).text = proBean.nowPickUpQty
        findViewById<TextView>(R.id.pos_gift).text = proBean.giftTypeName
        findViewById<TextView>(com.erp.qiyu.saas.R.id.pos_sale_name).text = proBean.saleEmpName
        val  posUnicodeTv =  findViewById<TextView>(R.id.pos_unicode_tv)
        val  posUnicode =  findViewById<TextView>(R.id.pos_unicode)

        // For any other manageType the unique-code label and value keep the visibility the layout
        // gives them.
        if (proBean.manageType==3){
            posUnicodeTv.visibility=VISIBLE
            posUnicode.visibility=VISIBLE

            if (!proBean.uniqueCode.isNullOrEmpty()){

                // Newlines are removed only for display; proBean.uniqueCode keeps its raw text.
                posUnicode.text =  proBean.uniqueCode.replace("\n", "")
            }
        }

        posUnicode.setOnClickListener {

            // The context is cast to Activity for the dialog, and the dialog is given the current
            // code so it can start from it.
            createSendUniqueCodeDialog(context as Activity,proBean.uniqueCode, object : InputClickListener {
                override fun onClick(msg: String) {
                    super.onClick(msg)
                   // The raw input is stored, newlines included, and only the displayed copy is
                   // stripped.
                   proBean.uniqueCode = msg
                    posUnicode.text =  proBean.uniqueCode.replace("\n", "")
                }
            })
        }




        val posSendQty = findViewById<EditText>(R.id.pos_send_qty)

        // This replaces the text set on the same view above, now through the EditText that the
        // quantity watcher observes.
        posSendQty.setText("" + proBean.nowPickUpQty)


        posSendQty.addTextChangedListener(
            DecimalInputTextWatcher(posSendQty, 7, 0, object : OnChangedListener {
                override fun onAfterChanged(editable: Editable) {
                    val s = editable.toString()
                    // Clamp the entered quantity to the maximum that can still be picked up
                    if (!s.isNullOrEmpty() && Integer.parseInt(s) > Integer.parseInt(proBean.maxMayPickUpQty)) {
                        // Example: if the maximum is "5" and "8" is typed, the field becomes "5",
                        // the cursor moves to index 1 (the length of "5"), and nowPickUpQty
                        // becomes "5".
                        posSendQty.setText(proBean.maxMayPickUpQty)
                        posSendQty.setSelection(proBean.maxMayPickUpQty.length)
                        proBean.nowPickUpQty = proBean.maxMayPickUpQty
                        refreshCallback()
                        showToast("“本次发货数量”不能大于“最大可发货数量”。")
                        return
                    }
                    // A cleared field is stored as "0", so nowPickUpQty is never left empty.
                    proBean.nowPickUpQty = if (s.isNullOrEmpty()) {
                        "0"
                    } else {
                        s
                    }

                    // The callback also runs on the clamping path above, so the owner is notified
                    // after every change.
                    refreshCallback()
                }
            })
        )



    }




}
