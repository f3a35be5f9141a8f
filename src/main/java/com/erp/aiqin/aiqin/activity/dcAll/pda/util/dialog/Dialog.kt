/*
 * Builds the pop-up dialogs for the PDA screens as extension functions on Activity or Context.
 * Each one inflates its own layout, wires click, key or wheel listeners and then shows the dialog,
 * or returns it for the caller to show. Dialogs share no state with each other. Most buttons
 * dismiss the dialog first and then run the caller's callback, so the callback may open another
 * dialog. Results go back as strings, list items, wheel indexes or in-place edits of the caller's
 * list.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.adapter.ArrayWheelAdapter
import com.velvevo.application.base.view.wheel.listener.OnWheelChangedListener
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.parseCalender
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.parseDateToString
import com.velvevo.pub.util.setBottomDialogAttributes
import com.velvevo.pub.util.setCustomDialogAttributes
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

import java.util.ArrayList
import java.util.Calendar

/**
 * Returns a blocking network dialog without showing it, so the caller controls when it shows and
 * dismisses. Back and outside touches cannot cancel it; the transparent, unpadded window lets the
 * layout draw its own frame.
 */
fun Activity.createNetworkDialogs():Dialog{
    val dialog: AlertDialog
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_network, null)
    builder.setView(view)
    dialog = builder.create()
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    val window = dialog.window
    // The title feature is requested before the dialog is shown, because window features must be
    // requested before content is installed.
    window!!.requestFeature(Window.FEATURE_NO_TITLE)
    window.decorView.setPadding(0, 0, 0, 0)
    window.setBackgroundDrawableResource(android.R.color.transparent)
    return dialog
}

/**
 * Shows a message with confirm and cancel buttons. Both buttons dismiss before calling their
 * callback, and the defaults do nothing, so a button can simply close the dialog.
 */
fun Activity.createConfirmDialog( msg:String,confirmFocus:Boolean=true,confirmCallback:()->Unit={},cancelCallback:()->Unit={},cancelClickIsShow:Boolean = true) {
    val dialog: AlertDialog
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null)
    val tv_content = view.findViewById<TextView>(R.id.tv_content)
    val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
    val textView4 = view.findViewById<TextView>(R.id.textView4)
    val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
    builder.setView(view)
    dialog = builder.create()
    tv_content.text = msg

    // When false, the cancel button and textView4 are both removed with GONE, leaving only confirm
    // in the row.
    if (cancelClickIsShow==true){
        tv_cancel.visibility = View.VISIBLE
        textView4.visibility = View.VISIBLE

    }else{
        tv_cancel.visibility = View.GONE
        textView4.visibility = View.GONE
    }
    tv_cancel.setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
            cancelCallback()
        }

    })
    tv_confirm.setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
            confirmCallback()
        }

    })
    // Confirm gets focus by default; passing false moves focus to cancel, so a key press acts on
    // the safer button.
    if (confirmFocus){
        tv_confirm.isFocusable = true
        tv_confirm.isFocusableInTouchMode = true
        tv_confirm.requestFocus()
    }else{
        tv_cancel.isFocusable = true
        tv_cancel.isFocusableInTouchMode = true
        tv_cancel.requestFocus()
    }
    dialog.show()
}



/**
 * Asks for a turnover box code. Confirm does not dismiss: the callback gets the trimmed code, the
 * dialog and the input field, so the caller can close the dialog or clear the field after checking
 * the code.
 */
fun Activity.createInputCodeDialog( turnoverBoxCode:String,confirmFocus:Boolean=true,confirmCallback:(code:String,dialog:AlertDialog,len:EditText)->Unit,cancelClickIsShow:Boolean = true) {
    val dialog: AlertDialog
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_input_code, null)
    val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
    val dialog_turnover_carton_no = view.findViewById<EditText>(R.id.dialog_turnover_carton_no)
    builder.setView(view)
    dialog = builder.create()
    tv_confirm.setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {

            // Input that is empty or only whitespace shows a toast saying the turnover box number
            // cannot be empty, and the dialog stays open.
            if (dialog_turnover_carton_no.text.trim().toString().isEmpty()) {
                showToast("周转箱号不能为空！")
                return
            }
            confirmCallback(dialog_turnover_carton_no.text.trim().toString(),dialog,dialog_turnover_carton_no)

        }

    })
    // A non-empty preset code is filled in with the caret at its end, so a scan or typing appends
    // after it.
    if (!turnoverBoxCode.isEmpty()) {
        dialog_turnover_carton_no.setText(turnoverBoxCode)
        dialog_turnover_carton_no.setSelection(turnoverBoxCode.length)
    }
    dialog.show()
}
/**
 * Edits unique codes as newline-separated text. Confirm dismisses and passes back the trimmed
 * text; cancel dismisses with no callback.
 */
fun Activity.createUniqueCodeDialog( uniqueCode:String ,confirmCallback:(content:String)->Unit) {
    var mUniqueCode = uniqueCode
    val dialog: AlertDialog
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_input_unique, null)
    val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
    val tv_cancle = view.findViewById<TextView>(R.id.tv_cancle)
    val dialog_input = view.findViewById<EditText>(R.id.dialog_input)
    builder.setView(view)
    dialog = builder.create()

    // The split list is only logged; the field is filled from the string itself.
    val list = mUniqueCode.split("\n")
    LogUtil_d("createUniqueCodeDialog","=======list.size:"+list.size)
    LogUtil_d("createUniqueCodeDialog","=======list.size:"+list.toString())
    // A trailing newline puts the caret on a fresh line. For example, "A\nB" becomes "A\nB\n", and
    // the next code is entered as a third line. An empty string stays empty.
    if (mUniqueCode.isNotEmpty()&&!mUniqueCode.endsWith("\n")){
        mUniqueCode+="\n"
    }
    LogUtil_d("createUniqueCodeDialog","=======mUniqueCode:"+mUniqueCode)
    dialog_input.setText(mUniqueCode)
    dialog_input.setSelection(dialog_input.text.toString().length)
    tv_confirm.setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
            // Trimming drops the trailing newline added above, so "A\nB\n" comes back as "A\nB".
            confirmCallback(dialog_input.text.trim().toString())
        }

    })
    tv_cancle.setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    })
    dialog_input.isFocusable = true
    dialog_input.isFocusableInTouchMode = true
    dialog_input.requestFocus()
    dialog.show()
}



/**
 * Lists the caller's codes with a per-row delete button. Deletions remove items from the passed
 * ArrayList itself, so the caller sees the change without a return value.
 */
fun Activity.inputUniqueCodeDialog(list: ArrayList<String>,isShowCancle:Boolean = true,confirmUpdate:()->Unit = {}) {

    val dialog: AlertDialog
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_input_create_unique, null)
    val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
    val tv_cancle = view.findViewById<TextView>(R.id.tv_cancle)
    val recycler = view.findViewById<RecyclerView>(R.id.recycler)
    builder.setView(view)
    dialog = builder.create()
    recycler.layoutManager = LinearLayoutManager(this)
    recycler.adapter = object :CommonAdapter<String>(this, R.layout.recycler_item_unique_code_list ,null,list){
        override fun convert(holder: ViewHolder?, t:String, position: Int) {
            holder!!.setText(R.id.content,t)
            // isShowCancle hides the delete buttons, which makes the list read-only.
            holder!!.setVisible(R.id.unicode_cancle,isShowCancle)
            holder.setOnClickListener(R.id.unicode_cancle,object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // position is the bound row index; notifyDataSetChanged rebinds every row, so
                    // the remaining rows get their shifted indexes before the next delete.
                    list.removeAt(position)
                    notifyDataSetChanged()
                    // confirmUpdate runs after each delete, not only on confirm, so the caller can
                    // refresh as items go.
                    confirmUpdate()
                }
            })
        }

    }

    tv_confirm.setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()

            // Confirm only dismisses and notifies; the list already holds any deletions.
            confirmUpdate()

        }

    })
    tv_cancle.setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    })
    dialog.show()
}

/**
 * Shows the given codes one per line in a disabled field. Confirm passes back the joined, trimmed
 * text; cancel only dismisses.
 */
fun Activity.showUniqueCodeDialog( list: List<String>,confirmCallback:(content:String)->Unit={} ) {
    var mUniqueCode = ""

    val dialog: AlertDialog
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_input_show_unique, null)
    val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
    val tv_cancle = view.findViewById<TextView>(R.id.tv_cancle)
    val dialog_input = view.findViewById<EditText>(R.id.dialog_input)
    builder.setView(view)
    dialog = builder.create()

    LogUtil_d("createUniqueCodeDialog","=======list.size:"+list.size)
    LogUtil_d("createUniqueCodeDialog","==mUniq=====list.size:"+list.toString())
    // Each item is followed by a newline. For example, ["A","B"] gives "A\nB\n", and an empty list
    // gives "".
    for (item in list){
        mUniqueCode +=item+"\n"
    }
    if (!mUniqueCode.isEmpty()&&!mUniqueCode.endsWith("\n")){
        mUniqueCode+="\n"
    }
    LogUtil_d("createUniqueCodeDialog","=======mUniqueCode:"+mUniqueCode)
    dialog_input.setText(mUniqueCode)
    dialog_input.setSelection(dialog_input.text.toString().length)
    dialog_input.isEnabled = false
    tv_confirm.setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
            confirmCallback(dialog_input.text.trim().toString())
        }

    })
    tv_cancle.setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    })
    dialog_input.isFocusable = true
    dialog_input.isFocusableInTouchMode = true
    dialog_input.requestFocus()
    dialog.show()
}



/**
 * Bottom wheel picker over data. The chosen index reaches the caller through click.onItemClicked,
 * either from a direct tap on a wheel item or from confirm.
 */
fun Activity.createWheelDialog( data:Array<String>,click:OnWheelClickedListener,index:Int = 0) {
    // A negative index starts position at 0. For example, with index -1, pressing confirm without
    // scrolling reports 0.
    var position=0
    if (index>=0){
        position = index
    }

    val dialog: AlertDialog
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_filter_select, null)
    builder.setView(view)
    dialog = builder.create()
    dialog.setBottomDialogAttributes()
    view.findViewById<TextView>(R.id.cancel).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    })

    view.findViewById<TextView>(R.id.confirm).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
            // Confirm passes null as the wheel view, with the index last scrolled to, so the
            // listener must not depend on the view argument.
            click.onItemClicked(null,position)
        }
    })
    val wheel:WheelView = view.findViewById(R.id.wheel)

    val adapter = ArrayWheelAdapter<String>(this, data)
    adapter.setTextColor(Color.parseColor("#029ce2"))
    wheel.setViewAdapter(adapter)
    wheel.setCurrentItem(index)
    // Five rows are visible and the wheel does not wrap, so scrolling stops at the first and last
    // entries.
    wheel.setVisibleItems(5)
    wheel.setCyclic(false)
    // Tapping an item picks it at once: the dialog closes and the caller gets the real wheel view
    // and the tapped index.
    wheel.addClickingListener(object :OnWheelClickedListener{
        override fun onItemClicked(wheelView: WheelView?, element: Int) {
            dialog.dismiss()
            position = element
            click.onItemClicked(wheelView,element)
        }

    })
    // Tracks the scroll so that confirm reports the item currently shown.
    wheel.addChangingListener(object : OnWheelChangedListener{
        override fun onChanged(wheelView: WheelView?, oldValue: Int, newValue: Int) {
            position = newValue
        }

    })


    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}

/**
 * Date picker whose input and output strings both use dateFormat, "yyyy.MM.dd" by default. The
 * picked day goes to clickListener with the dialog.
 */
fun Activity.createDatePickerDialog(title: String, isMax: Boolean = false, maxDate: String = "",isMin: Boolean = false, minDate: String = "",date: String,
                                    dateFormat: String = "yyyy.MM.dd",clickListener: InputClickListener,cancelListener: InputClickListener?=null) {
    var dialog: AlertDialog
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker, null)
    val datePicker = view.findViewById<DatePicker>(R.id.datePicker)
    val confirm = view.findViewById<TextView>(R.id.dialog_confirm)
    val cancel = view.findViewById<TextView>(R.id.dialog_cancel)

    builder.setView(view)
    builder.setTitle(title)
    dialog = builder.create()
    dialog.setCanceledOnTouchOutside(true)
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)

    // A limit applies only when its flag is true and its string is non-empty; otherwise the picker
    // keeps its own range.
    if (isMax&&maxDate.length>0){
        datePicker.maxDate = maxDate.parseDate(dateFormat).time
    }
    if (isMin&&minDate.length>0){
        datePicker.minDate = minDate.parseDate(dateFormat).time
    }
    // date must parse with dateFormat; its year, month and day set the picker's starting day.
    val calendar = date.parseCalender(dateFormat)
    datePicker.init(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH], null)
    confirm.setOnClickListener {
        dialog.dismiss()
        val calendar = Calendar.getInstance()
        // DatePicker months and Calendar months are both zero-based, so no shift is needed. For
        // example, month 0 formats as "01". The time is set to midnight so only the day shows in
        // the result.
        calendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val date = calendar.time
        val time = date.parseDateToString(dateFormat)
        clickListener.onClick(time,dialog)
    }
    cancel.setOnClickListener {
        dialog.dismiss()
        cancelListener!!.onClick("",dialog)
    }
    // The cancel button shows only when a cancel listener is given, so the cancel click handler
    // runs only when one exists.
    if (cancelListener!=null){
        cancel.visibility =View.VISIBLE
    }else{
        cancel.visibility =View.GONE
    }

    dialog.show()

}

/**
 * Wraps VelveVoPopupWindow so callers set up its content with a lambda instead of a subclass. init
 * receives the view passed to initView, and dismissListener is forwarded to the popup's
 * constructor.
 */
fun Context.initMenuPopupWindow(layoutRes: Int, width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,dismissListener: PopupWindow.OnDismissListener?=null,init: (view: View) -> Unit={}): VelveVoPopupWindow {
    return object : VelveVoPopupWindow(this, layoutRes, height, width,dismissListener) {
        override fun initView(view: View) {
            init(view)
        }
    }
}

/**
 * Returns, without showing, a bottom dialog listing data with each item's toString(). Tapping a
 * row dismisses the dialog and passes that exact item to callback.
 */
fun <T> Activity.createSelect2Dialog(data: List<T>, callback:(value:T)->Unit):Dialog{
    val dialog: AlertDialog
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_select_2, null)
    builder.setView(view)
    dialog = builder.create()
    dialog.setBottomDialogAttributes()
    val recycler = view.findViewById<RecyclerView>(R.id.recycler)
    recycler.layoutManager = LinearLayoutManager(this)
    recycler.addItemDecoration(LineLinearLayoutDecoration(color = R.color.color_dddddd))
    recycler.adapter = object : CommonAdapter<T>(this, R.layout.recycler_item_dialog_select, null, data) {
        override fun convert(holder: ViewHolder?, t: T, position: Int) {
            holder!!.setText(R.id.tv_value, t.toString())
            holder.setItemOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    callback(t)
                }

            })
        }

    }
    return dialog
}




/**
 * Picks a quantity input mode and returns it as the code "1", "2" or "3".
 */
fun Activity.createInventorySelectDialog(qtyInputType: String,confirmCallback:(content:String)->Unit) {

    val dialog: AlertDialog
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_inventory_type_select, null)

    builder.setView(view)
    dialog = builder.create()
    var inventory_select = view.findViewById<VelveVoImageState>(R.id.inventory_select)
    var inventory_auto_select = view.findViewById<VelveVoImageState>(R.id.inventory_auto_select)
    var inventory_auto_save_select = view.findViewById<VelveVoImageState>(R.id.inventory_auto_save_select)
    //1：录入   2：自动录入  3：自动录入保存

    if (qtyInputType=="1"){
        inventory_select.setCheck(true)
        inventory_auto_select.setCheck(false)
        inventory_auto_save_select.setCheck(false)
    }else if (qtyInputType=="2"){
        inventory_select.setCheck(false)
        inventory_auto_select.setCheck(true)
        inventory_auto_save_select.setCheck(false)
    } else {
        inventory_select.setCheck(false)
        inventory_auto_select.setCheck(false)
        inventory_auto_save_select.setCheck(true)
    }

    // The new checked state is ignored: any toggle of an option selects that option's code.
    inventory_select.setListener(object :VelveVoImageState.OnCheckedChangeListener{
        override fun onCheckedChanged(isChecked: Boolean) {
            dialog.dismiss()
            confirmCallback("1")
        }

    })
    inventory_auto_select.setListener(object :VelveVoImageState.OnCheckedChangeListener{
        override fun onCheckedChanged(isChecked: Boolean) {
            dialog.dismiss()
            confirmCallback("2")
        }

    })
    inventory_auto_save_select.setListener(object :VelveVoImageState.OnCheckedChangeListener{
        override fun onCheckedChanged(isChecked: Boolean) {
            dialog.dismiss()
            confirmCallback("3")
        }

    })
    // Tapping the whole row selects the same code as its check image, so either target works.
    view.findViewById<ConstraintLayout>(R.id.inventory_input).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
            confirmCallback("1")
        }
    })
    view.findViewById<ConstraintLayout>(R.id.inventory_auto_input).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
            confirmCallback("2")
        }
    })
    view.findViewById<ConstraintLayout>(R.id.inventory_auto_input_save).setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
            confirmCallback("3")
        }
    })
    dialog.show()
}



/**
 * Quantity entry dialog. The DecimalInputTextWatcher limits what can be typed, and there are two
 * ways to submit: the Enter key and the confirm button.
 */
fun Activity.createInputInventoryDialog(cancel: View.OnClickListener? = null, confirm: InputClickListener? = null) {
    var dialog: AlertDialog
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_input_inventory_button, null)
    dialog = builder.create()
    dialog.setCustomDialogAttributes()
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val dialog_input = view.findViewById<EditText>(R.id.dialog_input)
    dialog_input.addTextChangedListener(DecimalInputTextWatcher(dialog_input,7,0))
    // Enter submits on key-down: the keyboard hides and confirm receives the raw, untrimmed text
    // with the dialog. The dialog stays open and no empty check is made, so the listener must
    // close it and validate the text.
    dialog_input.setOnKeyListener(object :View.OnKeyListener{
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode==KeyEvent.KEYCODE_ENTER){
                if (event!!.action==KeyEvent.ACTION_DOWN){
                    LogUtil_d("EditTextUtil","OnKeyListener")

                    hideKeyboard(dialog_input)

                    if (confirm != null) {
                        val content = dialog_input.text.toString()
                        confirm.onClick(content,dialog)
                    }
                    // Only the key-down of Enter is consumed; other keys and the key-up return
                    // false and keep default handling.
                    return true
                }
            }
            return false
        }

    })

    val tvCancel = view.findViewById<TextView>(R.id.dialog_cancel)
    val tvConfirm = view.findViewById<TextView>(R.id.dialog_confirm)
    // Cancel calls the optional listener, hides the keyboard and dismisses.
    tvCancel.setOnClickListener {
        cancel?.onClick(null)
        hideKeyboard(dialog_input)
        dialog!!.dismiss()
    }
    tvConfirm.setOnClickListener {
        val content = dialog_input.text.trim().toString()
        // Empty text or a lone "-" shows a toast asking for a quantity and keeps the dialog open,
        // so a sign with no digits never reaches confirm.
        if (content.isEmpty()||content=="-"){
            showToast("请录入数量")
            return@setOnClickListener
        }
        hideKeyboard(dialog_input)
        dialog!!.dismiss()
        // The button path dismisses before calling confirm and passes only the trimmed content.
        confirm?.onClick(content)
    }

    dialog.setOnDismissListener {
        LogUtil_d("setOnDismissListener","===========setOnDismissListener：")
    }
    dialog_input.isFocusable = true
    dialog_input.isFocusableInTouchMode = true
    dialog_input.requestFocus()
    // The field's text is selected so the first keystroke replaces it.
    dialog_input.selectAll()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    // The view is attached after create() but before show(), which AlertDialog still accepts; the
    // soft keyboard is asked to appear with the dialog.
    dialog.setView(view)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}
