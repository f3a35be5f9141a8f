package com.erp.aiqin.aiqin.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.setCustomDialogAttributes as setPubCustomDialogAttributes
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.fragment.SeriseFragment
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList

private var dialog: SeriseDialog? = null
private var format = DecimalFormat("0.00")
/**
 * Step for the plus and minus buttons in createInputContentDialog. Its scale of two never reaches
 * the field, because every result passes through decimalFormat first.
 */
private var defaultCount = BigDecimal("1.00")
/**
 * The floor for the minus button. It is compared with `<`, which uses compareTo, so 0 and 0.00
 * count as equal.
 */
private var zero = BigDecimal("0.00")
var  list : ArrayList<SeriseFragment> = ArrayList()


fun initGridPopupWindow(context: Context, layoutRes:Int, list: ArrayList<String>, click:PopupWindowGridClick,
                        dismissListener: PopupWindow.OnDismissListener?, width:Int = -1, height:Int=-2,
                        isSelected:Boolean=true, selectPosition:Int = 0, isWrapHeight:Boolean = false) : VelveVoPopupWindow{
    // The constructor takes height before width. The defaults give width -1 (MATCH_PARENT) and
    // height -2 (WRAP_CONTENT).
    return object : VelveVoPopupWindow(context, layoutRes, height, width, dismissListener) {
        override fun initView(contentView: View) {
            val gridView = contentView.findViewById<GridView>(R.id.popup_grid)
            gridView.adapter = ArrayAdapter(context, R.layout.item_popup_grid, list)
            //选中当前项
            if (isSelected) {
                gridView.choiceMode = GridView.CHOICE_MODE_SINGLE
                gridView.setItemChecked(selectPosition, true)
            }
            if (isWrapHeight) {
                // This overrides whatever height was passed in.
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            gridView.setOnItemClickListener { _, _, position, _ ->
                click.onClick(position, list[position])
                // The callback runs before the popup closes.
                dismiss()
            }
        }
    }
}

//对话框 √ Dialog
//横向显示,删除或者购物车
@SuppressLint("inflateParams", "MissingInflatedId")
fun createCartDialog(activity: Activity
                     , firstItem: String
                     , secondItem: String
                     , firstOnClick: View.OnClickListener? = null
                     , secondOnClick: View.OnClickListener? = null
) {
    val view =LayoutInflater.from(activity).inflate(R.layout.dialog_cart_item, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    // The pub version is imported under an alias, so this unqualified call resolves to a different
    // setCustomDialogAttributes.
    dialog.setCustomDialogAttributes()
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)

    view.findViewById<TextView>(R.id.dialog_first).let {
        it.text = firstItem
        it.setOnClickListener {
            firstOnClick?.onClick(it)
            dialog.dismiss()
        }
    }

    view.findViewById<TextView>(R.id.dialog_second).let {
        it.text = secondItem
        it.setOnClickListener {
            secondOnClick?.onClick(it)
            dialog.dismiss()
        }
    }

    dialog.show()
}

//返回input公用弹窗
@SuppressLint("inflateParams", "MissingInflatedId")
fun createInputDialog(
    activity: Activity
    , input: String
    , cancel: View.OnClickListener? = null
    , confirm: InputClickListener? = null
) {
    // Nothing is built or shown when isDoubleClick() returns true.
    if (!isDoubleClick()) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_button, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        dialog.setCustomDialogAttributes()
        dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
        val dialogInput = view.findViewById<EditText>(R.id.dialog_input)
        dialogInput.setText(input)
        dialogInput.isFocusable = true
        dialogInput.isFocusableInTouchMode = true
        dialogInput.requestFocus()
        dialogInput.selectAll()
        dialogInput.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Only the key-down half of Enter is handled, so one press confirms once.
                    // Returning true consumes it.
                    if (event!!.action == KeyEvent.ACTION_DOWN) {//获取事件
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        dialogInput.hideKeyboard()
                        // Enter passes the dialog but does not dismiss it, so the listener decides
                        // whether to close. The confirm button below always dismisses after the
                        // callback.
                        confirm?.onClick(dialogInput.text.toString(), dialog)
                        return true
                    }
                }
                return false
            }

        })
        //减操作
        val subBtn = view.findViewById<TextView>(R.id.dialog_sub)
        subBtn.setOnClickListener {
            if (dialogInput.text.isNotEmpty()) {
                // Expects a whole number in Int range, since toInt() throws on anything else. An
                // empty field is left as is, and the result never goes below 0.
                var result = dialogInput.text.toString().toInt() - 1
                if (result < 0) {

                    result = 0
                }
                dialogInput.setText("$result")
                dialogInput.setSelection("$result".length)
            }
        }
        //加操作
        val addBtn = view.findViewById<TextView>(R.id.dialog_add)
        addBtn.setOnClickListener {
            var data = if (dialogInput.text.isNotEmpty()) {
                dialogInput.text.toString().toInt() + 1
            } else {

                1
            }
            // Capped at 999999999 with a toast. The value after +1 still fits in Int.
            if (data > 999999999) {
                showToast("输入的数量最多为999999999！")
                data = 999999999
            }
            dialogInput.setText("${data}")
            dialogInput.setSelection("$data".length)
        }
        val cancelTv = view.findViewById<TextView>(R.id.dialog_cancel)
        cancelTv.setOnClickListener {
            cancel?.onClick(null)
            dialogInput.hideKeyboard()
            dialog.dismiss()
        }
        //确定
        val confirmTv = view.findViewById<TextView>(R.id.dialog_confirm)
        confirmTv.setOnClickListener {
            dialogInput.hideKeyboard()
            confirm?.onClick(dialogInput.text.toString(), dialog)
            dialog.dismiss()
        }
        //弹出键盘
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Outside touches do not close the dialog, but the back key still can.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}

/**
 * 有title的
 * dialog 返回一个数据
 */
@SuppressLint("inflateParams", "MissingInflatedId")
fun createInputContentDialog(
    activity: Activity
    , title: String = "请输入"
    , input: String = ""
    , qtyDecimalPlace: Int = 0
    , confirm: InputClickListener? = null
) {
    if (!isDoubleClick()) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_content, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        dialog.setPubCustomDialogAttributes()
        dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
        val dialogInput = view.findViewById<EditText>(R.id.dialog_input)
        val titleView = view.findViewById<TextView>(R.id.dialog_title)

        //输入类型
        if (qtyDecimalPlace != 0)
            // Decimal entry is enabled only when places are wanted. With 0, the layout's own input
            // type applies.
            dialogInput.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER

        //格式化
        val decimalFormat = when (qtyDecimalPlace) {
            0 -> DecimalFormat("0")
            1 -> DecimalFormat("0.0")
            2 -> DecimalFormat("0.00")
            3 -> DecimalFormat("0.000")
            else -> DecimalFormat("0")
        }
        titleView.text = title

        dialogInput.setText(input)
        dialogInput.isFocusable = true
        dialogInput.isFocusableInTouchMode = true
        dialogInput.requestFocus()
        dialogInput.selectAll()
        dialogInput.setOnKeyListener { p0, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event!!.action == KeyEvent.ACTION_DOWN) {//获取事件
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    dialogInput.hideKeyboard()
                    // Unlike the confirm button, Enter here dismisses before calling the listener.
                    dialog.dismiss()
                    confirm?.onClick(dialogInput.text.toString())
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        //减操作
        val subBtn = view.findViewById<TextView>(R.id.dialog_sub)
        subBtn.setOnClickListener {
            if (dialogInput.text.isNotEmpty()) {
                // toBigDecimal() throws on text that is not a number, such as "." alone. An empty
                // field is left unchanged.
                var result = dialogInput.text.toString().toBigDecimal().subtract(defaultCount)
                // Clamped at zero. For example, "0.5" minus one shows "0" rather than "-0.5" (with
                // 0 places).
                if (result < zero) {

                    result = zero
                }
                val endResult = decimalFormat.format(result)
                dialogInput.setText("$endResult")
                dialogInput.setSelection(dialogInput.text.toString().length)
            }
        }
        //加操作
        val addBtn = view.findViewById<TextView>(R.id.dialog_add)
        addBtn.setOnClickListener {

            // A blank field counts as 0, so plus gives 1. There is no upper cap here, unlike
            // createInputDialog.
            val data: BigDecimal = if (dialogInput.text.toString().trim().isNotEmpty()) {
                dialogInput.text.toString().toBigDecimal().add(defaultCount)
            } else {

                "0".toBigDecimal().add(defaultCount)
            }
            val endResult = decimalFormat.format(data)
            dialogInput.setText("$endResult")
            dialogInput.setSelection(dialogInput.text.toString().length)
        }

        //取消
        val cancelTv = view.findViewById<TextView>(R.id.dialog_cancel)
        cancelTv.setOnClickListener {
            dialogInput.hideKeyboard()
            dialog.dismiss()
        }

        //确定
        val confirmTv = view.findViewById<TextView>(R.id.dialog_confirm)
        confirmTv.setOnClickListener {
            dialogInput.hideKeyboard()
            confirm?.onClick(dialogInput.text.toString())
            dialog.dismiss()
        }
        //弹出键盘
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
