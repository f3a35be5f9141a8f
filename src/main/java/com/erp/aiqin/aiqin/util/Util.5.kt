package com.erp.aiqin.aiqin.util

import android.content.DialogInterface
import android.app.Activity
import android.text.Html
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * These three values are file-level and shared by every dialog. They change only when
 * qtyDecimalPlace is "1", "2" or "3". Any other product keeps whatever the previous dialog left,
 * starting from two decimals.
 */
private var format = DecimalFormat("0.00")
private var defaultCount = BigDecimal("1.00")
private var zero = BigDecimal("0.00")
// 创建输入框Dialog
fun createInputNewDialog(activity: Activity, input: String, product: ProductBean, cancel: View.OnClickListener? = null, confirm: InputClickListener? = null) {
    // Returns without showing anything when isDoubleClick reports a repeated tap.
    if (isDoubleClick()) return
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_input_button, null)
    val dialog = AlertDialog.Builder(activity).setView(dialogView).create().apply {
        setCustomDialogAttributes(this)
        window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
                ?: throw NullPointerException()
    }

    val dialogInput: EditText = dialogView.findViewById(R.id.dialog_input)
    val fragQtyView: TextView = dialogView.findViewById(R.id.dialog_frag_qty)

    // && binds tighter than ||, so the hint shows in three cases: decimals are allowed, fragQty is
    // set to something other than "1", or minOrderQty is above 1.
    if (!product.qtyDecimalPlace.isNullOrEmpty() && product.qtyDecimalPlace != "0" || (product.fragQty != null && product.fragQty != "1") || (!product.minOrderQty.isNullOrEmpty() && product.minOrderQty.toDouble() > 1)) {
        fragQtyView.visibility = View.VISIBLE
        if (!product.qtyDecimalPlace.isNullOrEmpty() && product.qtyDecimalPlace != "0") {
            // 大于0，则可输入带小数的数量
            if ("1" == product.qtyDecimalPlace) {
                format = DecimalFormat("0.0")
                defaultCount = BigDecimal("1.0")
                zero = BigDecimal("0.0")
            } else if ("2" == product.qtyDecimalPlace) {
                format = DecimalFormat("0.00")
                defaultCount = BigDecimal("1.00")
                zero = BigDecimal("0.00")
            } else if ("3" == product.qtyDecimalPlace) {
                format = DecimalFormat("0.000")
                defaultCount = BigDecimal("1.000")
                zero = BigDecimal("0.000")
            }
            //android 想让一个EditText  只能输入数字和小数点,非数字不能输入
            dialogInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // The watcher is attached before setText below, so the prefilled input also passes
            // through it.
            dialogInput.addTextChangedListener(DecimalInputTextWatcher(dialogInput, 6, product.qtyDecimalPlace.toInt()))
        } else {
            dialogInput.inputType = InputType.TYPE_CLASS_NUMBER
        }
        // The combined "minimum and multiple" message is used only when minOrderQty is above 1.
        // Otherwise only the minimum is shown.
        val value1 = if (!product.minOrderQty.isNullOrEmpty() && "1" != product.minOrderQty && "1" != product.fragQty) {
            // 最小起订量如非1则显示起订量
            if (product.minOrderQty.toFloat() > 1) {
                "<font>不能小于</font><strong><font size=\"3\" color=\"red\">${product.minOrderQty}</font></strong><font>,且必须是</font><strong><font size=\"3\" color=\"red\">${product.fragQty}</font></strong><font>的整数倍</font>"
            } else {
                "<font>不能小于</font><strong><font size=\"3\" color=\"red\">${product.minOrderQty}</font></strong>"
            }
        } else {
            if ("1" != product.fragQty) {
                "<font>必须是</font><strong><font size=\"3\" color=\"red\">${product.fragQty}</font></strong><font>的整数倍</font>"
            } else {
                if (!product.minOrderQty.isNullOrEmpty()) {
                    "<font>不能小于</font><strong><font size=\"3\" color=\"red\">${product.minOrderQty}</font></strong>"
                } else {
                    ""
                }
            }
        }
        fragQtyView.text = Html.fromHtml(value1)

    }

    dialogInput.setText(input)
    //拦截软键盘回车事件
    dialogInput.setOnKeyListener(object : View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Only ACTION_DOWN triggers confirm, so one Enter press fires once. Other keys
                // return false and keep their normal handling.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    dialogInput.hideKeyboard()
                    // The Enter path passes the raw text without turning empty into "0". It does
                    // not dismiss the dialog or pass the EditText, unlike the confirm button.
                    confirm?.onClick(dialogInput.text.toString(), dialog)
                    return true
                }
            }
            return false
        }
    })

    dialogView.findViewById<TextView>(R.id.dialog_sub).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // An empty field is left unchanged by the minus button. The plus button treats it as
            // zero instead.
            if (dialogInput.text.isNotEmpty()) {
                val int: String
                if ("0" == product.qtyDecimalPlace) {
                    // With whole-number quantities the minus step stops at 0, so "1" and "0" both
                    // become "0".
                    val a = dialogInput.text.toString().toInt()
                    int = if (a - 1 >= 0) (a - 1).toString() else "0"
                } else {
                    // Example with one decimal place: "2.3" minus 1.0 gives "1.3". "0.4" minus 1.0
                    // gives -0.6, which is clamped up to zero and shows as "0.0".
                    var bigDecimal = BigDecimal(dialogInput.text.toString())
                    bigDecimal = bigDecimal.subtract(defaultCount)
                    if (bigDecimal.compareTo(zero) == -1) {
                        bigDecimal = zero
                    }
                    int = format.format(bigDecimal)
                }
                dialogInput.setText(int)
                dialogInput.setSelection(dialogInput.text.toString().length)
            }
        }
    })
    // 输入Dialog加号
    dialogView.findViewById<TextView>(R.id.dialog_add).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // 输入Dialog加号
            val int: String
            if ("0" == product.qtyDecimalPlace) {
                val a = if (dialogInput.text.toString().trim().isNotEmpty()) {
                    dialogInput.text.toString().toInt()
                } else {
                    0
                }
                int = (a + 1).toString()

            } else {
                // Empty text counts as zero, so one tap on an empty field gives 1 in the current
                // scale, e.g. "1.00".
                var bigDecimal = BigDecimal(if (dialogInput.text.toString().trim().isNotEmpty()) {
                    dialogInput.text.toString()
                } else {
                    "0"
                })
                bigDecimal = bigDecimal.add(defaultCount)
                int = format.format(bigDecimal)
            }
            dialogInput.setText(int)
            dialogInput.setSelection(dialogInput.text.toString().length)
        }
    })
    // 输入Dialog取消
    dialogView.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // 输入Dialog取消
            cancel?.onClick(null)
            dialogInput.hideKeyboard()
            dialog.dismiss()
        }
    })
    // 输入Dialog确定
    dialogView.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener(object : View.OnClickListener {
        // The keyboard is hidden and the dialog dismissed before the callback runs. Empty input is
        // reported as "0".
        override fun onClick(v: View?) {
            dialogInput.hideKeyboard()
            dialog.dismiss()
            var data = dialogInput.text.toString()
            if (data.isEmpty()) {
                data = "0"
            }
            confirm?.onClick(data, dialog, dialogInput)
        }
    })

    // 设置输入焦点
    dialogInput.isFocusable = true
    dialogInput.isFocusableInTouchMode = true
    dialogInput.requestFocus()
    // Selecting all means the first keystroke replaces the prefilled quantity.
    dialogInput.selectAll()
    dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) ?: throw NullPointerException()
    // Touching outside does not close it; the buttons, Enter path and back key handle closing.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

// 创建盘点数量监听
fun createInputInventoryDialog(activity: Activity, cancel: View.OnClickListener? = null, confirm: InputClickListener? = null) {
    if (isDoubleClick()) return
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_input_inventory_button, null)
    val dialog = AlertDialog.Builder(activity).create().apply {
        com.velvevo.pub.util.setCustomDialogAttributes(this)
        window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha) ?: throw NullPointerException()
    }

    val dialogInput: EditText = dialogView.findViewById(R.id.dialog_input)
    // Zero decimal places here, so only whole counts can be entered.
    dialogInput.addTextChangedListener(DecimalInputTextWatcher(dialogInput, 7, 0))
    //拦截软键盘回车事件
    dialogInput.setOnKeyListener(object : View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    dialogInput.hideKeyboard()
                    confirm?.onClick(dialogInput.text.toString(), dialog)
                    return true
                }
            }
            return false
        }
    })

    // 输入Dialog取消
    dialogView.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // 输入Dialog取消
            cancel?.onClick(null)
            dialogInput.hideKeyboard()
            dialog.dismiss()
        }
    })
    // 输入Dialog确定
    dialogView.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val data = dialogInput.text.toString().trim()
            // A lone "-" is treated like empty input. The toast shows and the dialog stays open.
            if (data.isEmpty() || data == "-") {
                showToast("请录入要增加的盘点数量")
            } else {
                dialogInput.hideKeyboard()
                dialog.dismiss()
                // Unlike the Enter path, this passes the trimmed text and no dialog.
                confirm?.onClick(data)
            }
        }
    })

    dialog.setOnDismissListener(DialogInterface.OnDismissListener { })

    // 设置输入焦点
    dialogInput.isFocusable = true
    dialogInput.isFocusableInTouchMode = true
    dialogInput.requestFocus()
    dialogInput.selectAll()
    dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            ?: throw NullPointerException()

    // The view is attached after create() but before show(), which is all AlertDialog requires.
    dialog.setView(dialogView)

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
