/*
 * Top-level helpers for the ordering screens. They bind the quantity field and the minus and plus
 * taps of list rows to presenters, build input, wheel, date and grid pickers, and fetch
 * product-set and production-period data into tabbed dialogs. They also style labels, slice detail
 * images, and convert or save bitmaps. A quantity tap goes from a row handler through a set dialog
 * or an input dialog, is compared with the current value and the limits, and ends as a presenter
 * request carrying the new quantity as a string. File-private variables hold the last set and
 * period dialogs shown and the step and floor of the decimal stepper.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.checkDecimalQtyAdd
import com.velvevo.business.erp.checkDecimalQtySub
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.fragment.SeriseFragment
import java.util.ArrayList
import com.velvevo.business.erp.DirectSendOrderPresenter
import com.velvevo.business.erp.PreOrderPresenter
import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.setCustomDialogAttributes as setPubCustomDialogAttributes
import com.velvevo.pub.util.showToast
import java.math.BigDecimal
import java.text.DecimalFormat
import android.graphics.Color
import android.os.Build
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TimePicker
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.adapter.ArrayWheelAdapter
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.pub.util.parseCalender
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.parseDateToString
import com.velvevo.pub.util.setBottomDialogAttributes
import java.util.Calendar
import android.util.TypedValue
import com.velvevo.pub.util.getCurrentDate
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.provider.MediaStore
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkCallback
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.getCalendar
import com.erp.aiqin.aiqin.view.CustomImageSpan
import com.erp.aiqin.aiqin.view.MyImageSpan
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.SoftReference
import org.json.JSONObject
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.SeriseSubPeriodFragment
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

/**
 * Last product-set dialog built by createSeriesDialog. Each successful fetch replaces it, and the
 * code here only ever writes it, never clears it.
 */
private var dialog: SeriseDialog? = null

/**
 * Decides whether a quantity entry needs no request. It hides the keyboard, dismisses the dialog
 * and returns true when the new value equals the old one, or when both are blank or a zero form
 * ("", "0", "0.0", "0.00"). Otherwise it returns false and leaves the dialog open for the caller
 * to send. Example: num "0.00" with curNum "" gives true, while num "0" with curNum "5" gives
 * false, so the caller sends 0. A form such as "0.000" is not treated as zero.
 */
fun checkCartNumIsReturn(num: String, curNum: String, dialog: Dialog, editText: EditText): Boolean {
    if (num == curNum) {
        hideKeyboard(editText)
        dialog.dismiss()
        return true
    } else if (!(num == "" || num == "0" || num == "0.0" || num == "0.00") || !(curNum == "" || curNum == "0" || curNum == "0.0" || curNum == "0.00")) {
        return false
    } else {
        hideKeyboard(editText)
        dialog.dismiss()
        return true
    }
}

/**
 * Binds one direct-send cart row. The quantity label is the tap target for typed entry, and the
 * minus and plus views step the value. Every path ends in addProDSCart with supplierId and
 * productId, unless a product set or isShowDirInputDialog takes the tap. With isCheckSeriesed
 * true, a productSetId that is non-null and not "0" sends all three taps to createSeriesDialog
 * instead of changing the quantity here.
 */
fun initDirectSendCartButton(activity: Activity, holder: ViewHolder?, cartPresenter: CartPresenter, product: ProductBean, isCheckSeriesed:Boolean=true) {
    val view = holder?.getView<TextView>(R.id.tv_num)
    // A missing quantity, or one not above zero, is shown blank. So "0" and "-1" display as empty
    // while "2.5" displays as is. The taps below read this label, not product.orderQty.
    if(product.orderQty.isNullOrEmpty()||!(product.orderQty.toFloat()>0)){
        view?.text = ""
    }else{
        view?.text = product.orderQty
    }
    view?.setOnClickListener {
        // The label text at tap time becomes the baseline that creatDirInputDialog compares
        // against to skip unchanged entries.
        var curNum = view.text.toString()
        if(isCheckSeriesed&&product.productSetId!=null&&product.productSetId!="0"){
            // A null or empty supplyOrderType is passed as "", which createSeriesDialog treats as
            // absent.
            createSeriesDialog(activity, product,product.supplierId,if(product.supplyOrderType.isNullOrEmpty()) "" else product.supplyOrderType)
            return@setOnClickListener
        }
        creatDirInputDialog(activity,curNum,cartPresenter,product)
    }
    holder?.setOnClickListener(R.id.tv_sub_click, View.OnClickListener {
        // A blank label ends minus here, before any set check. For set products, minus on a blank
        // row therefore does nothing rather than opening the set dialog.
        if (view?.text.toString().isEmpty()) {
            return@OnClickListener
        }
        if(isCheckSeriesed&&product.productSetId!=null&&product.productSetId!="0"){
            createSeriesDialog(activity, product,product.supplierId,if(product.supplyOrderType.isNullOrEmpty()) "" else product.supplyOrderType)
            return@OnClickListener
        }
        var num = "0"
        if (view?.text.toString() != "") {
            num = view?.text.toString()
        }
        // If isShowDirInputDialog returns true, the tap is handled there and this handler sends no
        // cart request. Its last argument is false for minus and true for plus.
        if (isShowDirInputDialog(activity, product, num, false, cartPresenter, false)) return@OnClickListener
        cartPresenter.addProDSCart(
                "https://android.shop.example/api/cart/supplier/save/",
                checkDecimalQtySub(product.qtyDecimalPlace,view?.text.toString()),
                product.supplierId,
                product.productId,
                product
        )
    })
    holder?.setOnClickListener(R.id.tv_add_click, View.OnClickListener {

        // A blank label counts as "0", so plus on an empty row steps from zero.
        var num = if (view?.text.toString().trim() == "") {
            "0"
        } else {
            view?.text.toString().trim()
        }
        // Unlike minus, plus reaches the set check even on a blank row, so tapping plus on an
        // empty set product opens the set dialog.
        if(isCheckSeriesed){
           if(product.productSetId!=null&&product.productSetId!="0"){
               createSeriesDialog(activity, product,product.supplierId,if(product.supplyOrderType.isNullOrEmpty()) "" else product.supplyOrderType)
               return@OnClickListener
           }
        }
        if (isShowDirInputDialog(activity, product, num, false, cartPresenter, true)) return@OnClickListener
        cartPresenter.addProDSCart(
                "https://android.shop.example/api/cart/supplier/save/",
                checkDecimalQtyAdd(product.qtyDecimalPlace,num),
                product.supplierId,
                product.productId,
                product
        )
    })
}

/**
 * Opens the shared input dialog prefilled with curNum for a direct-send row. On confirm it may
 * first enforce a positive quantity, then lets checkCartNumIsReturn close the dialog when nothing
 * changed. Otherwise it sends the typed string as is to addProDSCart.
 */
fun creatDirInputDialog(
    activity: Activity,
    curNum: String,
    cartPresenter: CartPresenter,
    product: ProductBean,
    isChecked:Boolean = false
) {
    createInputNewDialog(activity, curNum, product,null,object: com.erp.aiqin.aiqin.util.InputClickListener {
        override fun onClick(num: String, dialog: Dialog, editText: EditText) {
            // With whole-number quantities, num must be at least 1, so "0" is rejected. Otherwise
            // num must exceed 0, so 0.0 is rejected and 0.5 passes.
            if(isChecked){
                if(product.qtyDecimalPlace=="0"){
                    if(num.toInt()<1){
                      createMsgDialog(activity,"温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！",false,null,null)
                        return
                    }
                }else{
                    if(num.toFloat()<=0){
                        createMsgDialog(activity,"温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！",false,null,null)
                        return
                    }
                }
            }
            // A false result means the value differs. The request then carries the raw typed text,
            // and this handler does not dismiss the dialog on that path.
            if (checkCartNumIsReturn(num, curNum, dialog, editText)) return
            cartPresenter.addProDSCart(
                    "https://android.shop.example/api/cart/supplier/save/",
                    num,
                    product.supplierId,
                    product.productId,
                    product

            )
        }

    })
}


/**
 * 直送商品数量修改
 */
fun initOrderDsNumButton(
    activity: Activity,
    holder: ViewHolder?,
    orderId: String,
    detailId: String,
    directSendOrderPresenter: DirectSendOrderPresenter,
    position: Int,
    supplyOrderType: String
) {
    // Binds a row of an existing direct-send order. Quantities here are whole numbers parsed with
    // toInt. Each change goes to orderDetailDsNum with orderId, detailId, the adapter position and
    // supplyOrderType. The label itself is not rewritten in this function.
    val tv_num = holder?.getView<TextView>(R.id.tv_num)
    //数量手动输入
    tv_num?.setOnClickListener {
        val curNum = tv_num.text.toString()
        // Typed entry uses createInputDialog. Its confirm button dismisses after this callback but
        // its Enter key does not, so the warning below keeps the dialog open only when Enter was
        // used.
        createInputDialog(activity, curNum, null, object : InputClickListener {
            override fun onClick(num: String, dialog: Dialog) {
                // The empty check comes first so toInt is never called on "". Values below 1, such
                // as "0", only show the warning and send nothing.
                if (num.isNullOrEmpty() || (num.toInt()) < 1) {
                    createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false)
                } else {
                    dialog.dismiss()
                    // The dialog is dismissed before the unchanged check, so confirming the same
                    // value simply closes it.
                    if (num == curNum) {
                        return
                    } else if (num == "" || num == "0") {
                        if (curNum == "" || curNum == "0") {
                            return
                        }
                    }
                    directSendOrderPresenter.orderDetailDsNum(
                        "https://android.vendor.example/api/order/supplier/updateQty/",
                        orderId,
                        detailId,
                        num,
                        position,
                        supplyOrderType
                    )
                }
            }
        })
    }
    //数量减减
    holder?.setOnClickListener(R.id.tv_sub_click, View.OnClickListener {
        val num = tv_num?.text.toString()
        // Example: label "5" sends "4", while label "1" would give 0, so the warning shows and no
        // request is made. The label must hold an integer for toInt to parse.
        val subInt = num.toInt() - 1
        if (subInt < 1) {
            createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false)
            return@OnClickListener
        }
        directSendOrderPresenter.orderDetailDsNum(
            "https://android.vendor.example/api/order/supplier/updateQty/",
            orderId,
            detailId,
            subInt.toString(),
            position,
            supplyOrderType
        )
    })

    //数量加加
    holder?.setOnClickListener(R.id.tv_add_click, View.OnClickListener {
        val n = tv_num?.text.toString()
        val addInt = (n.toInt()) + 1
        // The cap is 999999999. A label of 999999998 sends 999999999, while 999999999 would become
        // 1000000000 and is refused.
        if (addInt > 999999999) {
            createMsgDialog(activity, "温馨提示", "订货数量最多为999999999！", false)
            return@OnClickListener
        }
        directSendOrderPresenter.orderDetailDsNum(
            "https://android.vendor.example/api/order/supplier/updateQty/",
            orderId,
            detailId,
            addInt.toString(),
            position,
            supplyOrderType
        )
    })
}

/**
 * 预订单数量修改
 */
fun initPreOrderCartButton(
    activity: Activity,
    holder: ViewHolder?,
    orderQty: String,
    preOrderPresenter: PreOrderPresenter,
    reserveProductId: String,
    product: ProductBean?,
    reserveId: String,
    position: Int = -1,
    isChecked: Boolean = false,
    isCheckSeriesed: Boolean = true
) {
    // Binds a pre-order row. Changes go to preOrdCart with reserveProductId, product and position.
    // orderQty must parse as a number, and a value not above zero, such as "0.00", shows as blank.
    val tv_num = holder?.getView<TextView>(R.id.tv_num)
    if (orderQty.toDouble() > 0) {
        tv_num?.setText(orderQty)
    } else {
        tv_num?.setText("")
    }
    //数量手动输入
    tv_num?.setOnClickListener {
        // product must be non-null for typed entry whatever isCheckSeriesed is, because
        // creatPreDialog receives product!!. Minus and plus pass it on without that assertion when
        // no set check runs.
        val n = tv_num.text.toString()
        if (isCheckSeriesed) {
            if (product!!.productSetId != null && product.productSetId != "0") {
                // Set products open the pre-order set dialog keyed by reserveId instead of editing
                // this row.
                createPreSeriesDialog(activity, product, reserveId)
                return@setOnClickListener
            }
        }
        creatPreDialog(
            activity,
            n,
            reserveProductId,
            product!!,
            preOrderPresenter,
            isChecked
        )
    }
    //数量减减
    holder?.setOnClickListener(R.id.tv_sub_click, View.OnClickListener {
        var n = tv_num?.text.toString()
        if (isCheckSeriesed) {
            if (product!!.productSetId != null && product.productSetId != "0") {
                createPreSeriesDialog(activity, product, reserveId)
                return@OnClickListener
            }
        }
        // isShowPreInputDialog gets the first chance at the tap, and a true result ends it with no
        // request. Only after that is a blank label ignored.
        if (isShowPreInputDialog(
                activity,
                product,
                n,
                reserveProductId,
                preOrderPresenter,
                false
            )
        ) {
            return@OnClickListener
        }
        if (n.isNullOrEmpty()) {
            return@OnClickListener
        }
        // decimal quantities are sent unchanged, whole numbers are decremented
        val subInt = if (n.contains(".")) {
            n.toFloat()
        } else {
            n.toInt() - 1
        }
        // subInt is either a Float or an Int, so its string form decides how zero is tested. With
        // isChecked, "1" becomes 0 and is refused, and "0.0" stays 0.0 and is refused, while "2.0"
        // is sent as "2.0".
        if (isChecked && (if (subInt.toString().contains(".")) {
                subInt.toString().toFloat() == 0f
            } else {
                subInt.toInt() == 0
            })
        ) {
            createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品!", false)
            return@OnClickListener
        }
        preOrderPresenter.preOrdCart(
            "https://android.vendor.example/api/reserve/save/",
            subInt.toString(),
            reserveProductId,
            product,
            position
        )
    })
    //数量加加
    holder?.setOnClickListener(R.id.tv_add_click, View.OnClickListener {
        var n = tv_num?.text.toString()
        if (isCheckSeriesed) {
            if (product!!.productSetId != null && product.productSetId != "0") {
                createPreSeriesDialog(activity, product, reserveId)
                return@OnClickListener
            }
        }
        if (isShowPreInputDialog(
                activity,
                product,
                n,
                reserveProductId,
                preOrderPresenter,
                true
            )
        ) {
            return@OnClickListener
        }
        // decimal quantities are sent unchanged, whole numbers are incremented
        val addInt = if (n.isNullOrEmpty()) {
            1
        } else if (n.contains(".")) {
            if (n.toFloat() > 1000000000) {
                createMsgDialog(activity, "温馨提示", "订货数量最多为999999999！", false)
                return@OnClickListener
            } else {
                n.toFloat()
            }
        } else {
            if (n.toInt() > 999999998) {
                createMsgDialog(activity, "温馨提示", "订货数量最多为999999999！", false)
                return@OnClickListener
            } else {
                n.toInt() + 1
            }
        }
        preOrderPresenter.preOrdCart(
            "https://android.vendor.example/api/reserve/save/",
            addInt.toString(),
            reserveProductId,
            product,
            position
        )
    })
}


private var format = DecimalFormat("0.00")
/**
 * Step of one and floor of zero for the BigDecimal stepper in createInputContentDialog. Both carry
 * two decimals, but the shown result is re-formatted to the dialog's own pattern.
 */
private var defaultCount = BigDecimal("1.00")
private var zero = BigDecimal("0.00")


/**
 * Builds, but does not show, a popup whose grid lists the strings. Width and height default to -1
 * and -2, the values of ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT. The superclass
 * receives height before width. A tapped cell reports its text and index to click and then
 * dismisses the popup.
 */
fun initGridPopupWindow(context: Context, layoutRes:Int, list: ArrayList<String>, click:PopupWindowGridClick,
                        dismissListener: PopupWindow.OnDismissListener?, width:Int = -1, height:Int=-2,
                        isSelected:Boolean=true, selectPosition:Int = 0, isWrapHeight:Boolean = false) : VelveVoPopupWindow{
    return object : VelveVoPopupWindow(context, layoutRes, height, width, dismissListener) {
        override fun initView(contentView: View) {
            val gridView = contentView.findViewById<GridView>(R.id.popup_grid)
            gridView.adapter = ArrayAdapter(context, R.layout.item_popup_grid, list)
            //选中当前项
            if (isSelected) {
                // Single-choice mode lets setItemChecked mark selectPosition as the current choice
                // when the grid opens.
                gridView.choiceMode = GridView.CHOICE_MODE_SINGLE
                gridView.setItemChecked(selectPosition, true)
            }
            if (isWrapHeight) {
                // This replaces whatever height the constructor applied, so isWrapHeight wins over
                // the height argument.
                popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            gridView.setOnItemClickListener { _, _, position, _ ->
                click.click(list[position], position)
                popupWindow.dismiss()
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
    // Shows a two-choice dialog. Each text runs its optional listener with the tapped view and
    // then dismisses, so a listener that opens another dialog runs while this one is still up.
    val view =LayoutInflater.from(activity).inflate(R.layout.dialog_cart_item, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(view)
        .create()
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
    // isDoubleClick makes a rapid second call open nothing. The dialog holds an integer field with
    // minus and plus steppers. Enter and confirm both hand the text and the dialog to confirm, but
    // only the confirm button dismisses afterwards, so on Enter the listener decides whether the
    // dialog closes.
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
                    // Only the key-down of Enter fires, so one press calls confirm once. The up
                    // event falls through and returns false.
                    if (event!!.action == KeyEvent.ACTION_DOWN) {//获取事件
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        dialogInput.hideKeyboard()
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
                // Whole numbers only: "3" becomes "2", and "0" stays "0" because results below
                // zero are clamped. An empty field is left alone. The cursor is moved to the end
                // of the new text.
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
            // An empty field steps to 1. Above 999999999 a toast shows and the value is held at
            // 999999999, so plus on 999999999 leaves it unchanged.
            var data = if (dialogInput.text.isNotEmpty()) {
                dialogInput.text.toString().toInt() + 1
            } else {

                1
            }
            if (data > 999999999) {
                showToast("输入的数量最多为999999999！")
                data = 999999999
            }
            dialogInput.setText("${data}")
            dialogInput.setSelection("$data".length)
        }
        val cancelTv = view.findViewById<TextView>(R.id.dialog_cancel)
        cancelTv.setOnClickListener {
            // The cancel listener receives a null view, so it cannot use its argument.
            cancel?.onClick(null)
            dialogInput.hideKeyboard()
            dialog.dismiss()
        }
        //确定
        val confirmTv = view.findViewById<TextView>(R.id.dialog_confirm)
        confirmTv.setOnClickListener {
            dialogInput.hideKeyboard()
            // The callback runs before dismiss. Any dialog it opens appears while this one is
            // still showing, and a warning shown from it does not stop the dismiss.
            confirm?.onClick(dialogInput.text.toString(), dialog)
            dialog.dismiss()
        }
        //弹出键盘
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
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
    , title: String? = "请输入"
    , input: String = ""
    , qtyDecimalPlace: Int = 0
    , confirm: InputClickListener? = null
) {
    // A null title means the default.
    val title = title ?: "请输入"
    // Titled variant that steps decimals with BigDecimal. qtyDecimalPlace 0 to 3 picks a pattern
    // with that many decimals, and anything else falls back to whole numbers. DecimalFormat rounds
    // half-even. Example with 2 places: "1.5" plus gives "2.50", and "0.40" minus gives -0.60,
    // clamped to "0.00". With 0 places, "2.7" plus gives 3.7, shown as "4".
    if (!isDoubleClick()) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_content, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        dialog.setPubCustomDialogAttributes()
        dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
        val dialogInput = view.findViewById<EditText>(R.id.dialog_input)
        val titleView = view.findViewById<TextView>(R.id.dialog_title)

        //输入类型
        if (qtyDecimalPlace != 0)
            // Decimal input is enabled only when decimals are allowed. With 0 places the layout's
            // own input type stays.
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
                    // Enter dismisses first and then calls the one-argument onClick, unlike
                    // createInputDialog, so the dialog is already closed when the listener runs.
                    dialogInput.hideKeyboard()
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
                // toBigDecimal needs numeric text. The step and floor come from the file-level
                // defaultCount and zero.
                var result = dialogInput.text.toString().toBigDecimal().subtract(defaultCount)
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

            // A blank or whitespace field counts as 0 and steps to 1, shown in the current
            // pattern, for example "1.00" with 2 places. No upper cap is applied here.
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
        // Cancel only closes; this dialog offers no cancel callback.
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


/**
 * Bottom wheel picker over data. lastPosition starts at index clamped to at least 0, while the
 * wheel itself starts at the raw index. A row tap dismisses and reports that row at once;
 * scrolling only records the new row for the confirm button. Example: index -3 gives lastPosition
 * 0, so confirming without scrolling reports 0.
 */
fun createWheelDialog(activity: Activity, data: Array<String>, click: OnWheelClickedListener, index: Int = 0, maxVisableItem: Int = 5) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_filter_select, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    var lastPosition = index
    if (lastPosition < 0) {
        lastPosition = 0
    }
    dialog.setBottomDialogAttributes()
    view.findViewById<TextView>(R.id.cancel).setOnClickListener { dialog.dismiss() }
    view.findViewById<TextView>(com.erp.qiyu.saas.R.id.confirm).setOnClickListener {
        dialog.dismiss()
        // Confirm reports the last row the change listener recorded, not necessarily a tapped row.
        click.onItemClicked(view.findViewById(R.id.wheel), lastPosition)
    }

    view.findViewById<WheelView>(R.id.wheel).let {
        val wheelViewAdapter = ArrayWheelAdapter<String>(activity, data)
        wheelViewAdapter.textColor = Color.parseColor("#029ce2")
        it.viewAdapter = wheelViewAdapter
        it.currentItem = index
        it.visibleItems = maxVisableItem
        it.isCyclic = false
        it.addClickingListener { wheel, position ->
            dialog.dismiss()
            // Recording the tapped row keeps lastPosition in step even though the dialog is
            // already being dismissed.
            lastPosition = position
            click.onItemClicked(wheel, position)
        }
        it.addChangingListener { _, _, position ->
            lastPosition = position
        }
    }

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * Centered date-only picker. Bounds apply only when their flag is set and the string is non-empty,
 * and every string, including date, must parse with dateFormat. Confirm dismisses, then reports
 * the chosen day at midnight with zero milliseconds, formatted with dateFormat, through
 * onClick(text, dialog).
 */
fun createDatePickerDialog(activity: Activity, title: String, isMax: Boolean = false, maxDate: String = "", isMin: Boolean = false, minDate: String? = "", date: String, dateFormat: String? = "yyyy.MM.dd",
                           clickListener: InputClickListener) {
    // A null minDate / dateFormat means the default.
    val minDate = minDate ?: ""
    val dateFormat = dateFormat ?: "yyyy.MM.dd"
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_datepicker, null)
    val dp = view.findViewById<DatePicker>(R.id.datePicker)
    val confirm = view.findViewById<TextView>(R.id.dialog_confirm)
    val cancel = view.findViewById<TextView>(R.id.dialog_cancel)
    val dialog = AlertDialog.Builder(activity).setView(view).setTitle(title).create()
    val w = dialog.window
    w!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    if (isMax && maxDate.isNotEmpty()) {
        val date = maxDate.parseDate(dateFormat)
        dp.maxDate = date.time
    }
    if (isMin && minDate.isNotEmpty()) {
        val date = minDate.parseDate(dateFormat)
        dp.minDate = date.time
    }
    val showCalendar = date.parseCalender(dateFormat)
    // DatePicker months are zero-based like Calendar.MONTH, so the fields pass straight through.
    // The null listener means the picked values are read only on confirm.
    dp.init(showCalendar.get(Calendar.YEAR), showCalendar.get(Calendar.MONTH), showCalendar.get(Calendar.DAY_OF_MONTH), null)
    confirm.setOnClickListener {
        dialog.dismiss()
        val calendar = Calendar.getInstance()
        calendar.set(dp.year, dp.month, dp.dayOfMonth, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        clickListener.onClick(calendar.time.parseDateToString(dateFormat), dialog)
    }
    cancel.setOnClickListener { dialog.dismiss() }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}


/**
 * Bottom dialog with a date page and a time page that share one confirm button. isCheckTime
 * records that the time page has been reached. Bounds limit only the date picker, not the time.
 * isShowCancel hides or shows the cancel text.
 */
fun createDateTimeWheelDialog(activity: Activity, title: String = "", isMax: Boolean = false, maxDate: String = "", isMin: Boolean = false, minDate: String = "", date: String, dateFormat: String = "yyyy/MM/dd HH:mm:ss",
                              clickListener: InputClickListener, isShowCancel: Boolean = true) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_datepicker1, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    val datePicker = view.findViewById<DatePicker>(R.id.datePicker)
    val timePicker = view.findViewById<TimePicker>(R.id.timePicker)

    var isCheckTime = false
    val left_arrow = view.findViewById<ImageView>(R.id.left_arrow)
    val right_arrow = view.findViewById<ImageView>(R.id.right_arrow)
    val confirm = view.findViewById<TextView>(R.id.dialog_confirm)
    val cancel = view.findViewById<TextView>(R.id.dialog_cancel)
    val tvTitle = view.findViewById<TextView>(R.id.dialog_title)
    timePicker.setIs24HourView(true)
    dialog.setBottomDialogAttributes()
    if (isMax && maxDate.isNotEmpty()) {
        val date = maxDate.parseDate(dateFormat)
        datePicker.maxDate = date.time
    }
    if (isMin && minDate.isNotEmpty()) {
        val date = minDate.parseDate(dateFormat)
        datePicker.minDate = date.time

    }
    val showCalendar = date.parseCalender(dateFormat)
    datePicker.init(showCalendar.get(Calendar.YEAR), showCalendar.get(Calendar.MONTH), showCalendar.get(Calendar.DAY_OF_MONTH), null)

    // First confirm switches to the time page; once the time page has been shown, confirm submits
    confirm.setOnClickListener {
        if (isCheckTime) {
            dialog.dismiss()
            val calendar = Calendar.getInstance()
            // TimePicker hour and minute are available from API 23, so on older devices the time
            // is fixed at midnight whatever was picked.
            if (Build.VERSION.SDK_INT >= 23) {
                calendar.set(datePicker.year,
                        datePicker.month,
                        datePicker.dayOfMonth,
                        timePicker.hour,
                        timePicker.minute, 0)
            } else {
                calendar.set(datePicker.year,
                        datePicker.month,
                        datePicker.dayOfMonth, 0, 0, 0)
            }
            calendar.set(Calendar.MILLISECOND, 0)
            clickListener.onClick(calendar.time.parseDateToString(dateFormat), dialog)
        } else {
            isCheckTime = true
            left_arrow.setImageResource(R.mipmap.time_select_left)
            right_arrow.setImageResource(R.mipmap.time_select_right_default)
            left_arrow.isClickable = true
            right_arrow.isClickable = false
            datePicker.visibility = View.GONE
            timePicker.visibility = View.VISIBLE
            tvTitle.text = "选择时间"
        }


    }
    cancel.setOnClickListener { dialog.dismiss() }

    // Going back to the date page does not reset isCheckTime. After one visit to the time page,
    // the next confirm submits from either page.
    left_arrow.setOnClickListener {
        left_arrow.setImageResource(R.mipmap.time_select_left_default)
        right_arrow.setImageResource(R.mipmap.time_select_right)
        left_arrow.isClickable = false
        right_arrow.isClickable = true
        datePicker.visibility = View.VISIBLE
        timePicker.visibility = View.GONE
        tvTitle.text = "选择日期"

    }

    // Same page switch as the first confirm press, reached through the arrow.
    right_arrow.setOnClickListener {
        isCheckTime = true
        left_arrow.setImageResource(R.mipmap.time_select_left)
        right_arrow.setImageResource(R.mipmap.time_select_right_default)
        left_arrow.isClickable = true
        right_arrow.isClickable = false
        datePicker.visibility = View.GONE
        timePicker.visibility = View.VISIBLE
        tvTitle.text = "选择时间"
    }
    if (isShowCancel) {
        cancel.visibility = View.VISIBLE
    } else {
        cancel.visibility = View.GONE
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}


/**
 * Bottom dialog for a start day and an end day. Each picker writes its own label as yyyy.MM.dd on
 * every change, while confirm reads the pickers and formats both with dateFormat. isCheckEnd is
 * set once the end page is shown or when dateEnd is given, and it makes confirm report
 * onClick(start, end, dialog) instead of switching pages. This dialog is not dismissed on confirm;
 * it is only handed to the listener.
 */
fun createTrillDateTimeWheelDialog(
    activity: Activity, dateStart: String, dateEnd: String, dateFormat: String,
    clickListener: InputClickListener,isShowCancel:Boolean
) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_trill_datepicker, null)
    val alertDialog = AlertDialog.Builder(activity)
        .setView(view).create()
    val datePickerStart = view.findViewById(R.id.datePickerStart) as DatePicker
    val datePickerEnd = view.findViewById(R.id.datePickerEnd) as DatePicker
    val timeStart = view.findViewById(R.id.time_start) as TextView
    val timeEnd = view.findViewById(R.id.time_end) as TextView
    val leftArrow = view.findViewById(R.id.left_arrow) as ImageView
    val rightArrow = view.findViewById(R.id.right_arrow) as ImageView
    val confirm = view.findViewById(R.id.dialog_confirm) as TextView
    val cancel = view.findViewById(R.id.dialog_cancel) as TextView
    var isCheckEnd = false
    setBottomDialogAttributes(alertDialog)
    //这里是设置最大时间的，返回小于当前时间
    datePickerStart.maxDate = parseDate(getCurrentDate(), dateFormat).time
    datePickerEnd.maxDate = parseDate(getCurrentDate(), dateFormat).time
    if (dateStart.length > 0) {
        timeStart.text = dateStart
    }
    if (dateEnd.length > 0) {
        timeEnd.text = dateEnd
        isCheckEnd = true

    }

    // A blank start label falls back to today's yyyy.MM.dd. A blank end label keeps its layout
    // text until the end page is opened.
    if (dateStart.length == 0) {
        timeStart.text = getCurrentDate("yyyy.MM.dd")
    }
    timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
    timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_3))

    // Blank dates start the pickers at today, parsed with dateFormat.
    val end = if (dateEnd.length > 0) dateEnd else getCurrentDate()
    val c = parseCalender(end, dateFormat)
    //开始时间格式化
    val start = if (dateStart.length > 0) dateStart else getCurrentDate()
    val c1 = parseCalender(start, dateFormat)
    //结束时间初始化
    datePickerEnd.init(
        c.get(Calendar.YEAR),
        c.get(Calendar.MONTH),
        c.get(Calendar.DAY_OF_MONTH)
    ) { datePicker, year, month, day ->
        val monthTemp = month + 1
        // month is zero-based, so 1 is added and both parts are zero-padded: month 2, day 7 gives
        // "03" and "07".
        val mo = if (month + 1 < 10) "0${monthTemp}" else (monthTemp).toString()
        val da = if (day < 10) "0${day}" else (day).toString()
        timeEnd.text = "${year}.${mo}.${da}"

    }
    datePickerStart.init(
        c1.get(Calendar.YEAR),
        c1.get(Calendar.MONTH),
        c1.get(Calendar.DAY_OF_MONTH)
    ) { datePicker, year, month, day ->
        val monthTemp = month + 1
        val mo = if (month + 1 < 10) "0${monthTemp}" else (monthTemp).toString()
        val da = if (day < 10) "0${day}" else (day).toString()
        timeStart.text = "${year}.${mo}.${da}"

    }
    confirm.setOnClickListener {
        // Both days are taken at midnight with zero milliseconds and reported as picked, start
        // first.
        if (isCheckEnd) {
            val calendarStart = Calendar.getInstance()
            val calendarEnd = Calendar.getInstance()
            calendarStart
                .set(
                    datePickerStart.year,
                    datePickerStart.month, datePickerStart
                        .dayOfMonth, 0, 0, 0
                )

            calendarEnd.set(datePickerEnd.year, datePickerEnd.month, datePickerEnd.dayOfMonth, 0, 0, 0)


            calendarStart.set(Calendar.MILLISECOND, 0);
            calendarEnd.set(Calendar.MILLISECOND, 0);
            val start = parseDateToString(calendarStart.time, dateFormat)
            val end = parseDateToString(calendarEnd.time, dateFormat)
            clickListener.onClick(start, end, alertDialog)
        } else {
            // A first confirm without an end date moves to the end page. The end label gets today
            // when it is empty or still shows the text compared below. The active label grows to
            // 16sp with tv_text_3 and the other shrinks to 14sp with tv_text_6.
            isCheckEnd = true
            leftArrow.setImageResource(R.mipmap.time_select_left)
            rightArrow.setImageResource(R.mipmap.time_select_right_default)
            leftArrow.isClickable = true
            rightArrow.isClickable = false
            datePickerStart.visibility = View.GONE
            datePickerEnd.visibility = View.VISIBLE

            if (timeEnd.text.toString().length == 0) {
                timeEnd.text = getCurrentDate("yyyy.MM.dd")
            } else {
                if (timeEnd.text.toString() == "结束时间") {
                    timeEnd.text = getCurrentDate("yyyy.MM.dd")
                }
            }


            timeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            timeEnd.setTextColor(activity.resources.getColor(R.color.tv_text_3))
            timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_6))
        }
    }
    cancel.setOnClickListener {
        alertDialog.dismiss()
    }
    // leftArrow and timeStart show the start page without resetting isCheckEnd. rightArrow and
    // timeEnd repeat the end-page switch of the first confirm.
    leftArrow.setOnClickListener {
        leftArrow.setImageResource(R.mipmap.time_select_left_default)
        rightArrow.setImageResource(R.mipmap.time_select_right)
        leftArrow.isClickable = false
        rightArrow.isClickable = true
        datePickerStart.visibility = View.VISIBLE
        datePickerEnd.visibility = View.GONE
        timeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        timeEnd.setTextColor(activity.resources.getColor(R.color.tv_text_6))
        timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_3))
    }
    rightArrow.setOnClickListener {
        isCheckEnd = true
        leftArrow.setImageResource(R.mipmap.time_select_left)
        rightArrow.setImageResource(R.mipmap.time_select_right_default)
        leftArrow.isClickable = true
        rightArrow.isClickable = false
        datePickerStart.visibility = View.GONE
        datePickerEnd.visibility = View.VISIBLE
        if (timeEnd.text.toString().length == 0) {
            timeEnd.text = getCurrentDate("yyyy.MM.dd")
        } else {
            if (timeEnd.text.toString() == "结束时间") {
                timeEnd.text = getCurrentDate("yyyy.MM.dd")
            }
        }
        timeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        timeEnd.setTextColor(activity.resources.getColor(R.color.tv_text_3))
        timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_6))
    }
    timeStart.setOnClickListener {
        leftArrow.setImageResource(R.mipmap.time_select_left_default)
        rightArrow.setImageResource(R.mipmap.time_select_right)
        leftArrow.isClickable = false
        rightArrow.isClickable = true
        datePickerStart.visibility = View.VISIBLE
        datePickerEnd.visibility = View.GONE
        timeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        timeEnd.setTextColor(activity.resources.getColor(R.color.tv_text_6))
        timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_3))
    }

    timeEnd.setOnClickListener {
        isCheckEnd = true
        leftArrow.setImageResource(R.mipmap.time_select_left)
        rightArrow.setImageResource(R.mipmap.time_select_right_default)
        leftArrow.isClickable = true
        rightArrow.isClickable = false
        datePickerStart.visibility = View.GONE
        datePickerEnd.visibility = View.VISIBLE
        if (timeEnd.text.toString().length == 0) {
            timeEnd.text = getCurrentDate("yyyy.MM.dd")
        } else {
            if (timeEnd.text.toString() == "结束时间") {
                timeEnd.text = getCurrentDate("yyyy.MM.dd")
            }
        }
        timeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        timeEnd.setTextColor(activity.resources.getColor(R.color.tv_text_3))
        timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_6))
    }
    if(isShowCancel){
        cancel.visibility=View.VISIBLE
    }else{
        cancel.visibility=View.GONE
    }
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.show()

}


// This file shows part of the UtilKt top-level functions. This part covers
// product fee and stock labels, product detail image loading, span text
// helpers, bitmap conversion and saving, and date formatting helpers.

/**
 * 根据商品类型设置运费减免率
 */
fun formatFeeReduceRate(textView: TextView, product: ProductBean) {
    // Writes "N" into each missing rate on the product itself, so the bean stays changed after the
    // call. Product type "2" shows a single rate when min equals max and a range otherwise, for
    // example "5%-10%". Other types show deliveryFeeReduceRate, so a missing value prints "N%".
    if (product.minDeliveryFeeReduceRate.isNullOrEmpty()) {
        product.minDeliveryFeeReduceRate = "N"
    }
    if (product.maxDeliveryFeeReduceRate.isNullOrEmpty()) {
        product.maxDeliveryFeeReduceRate = "N"
    }
    if (product.deliveryFeeReduceRate.isNullOrEmpty()) {
        product.deliveryFeeReduceRate = "N"
    }
    if (product.productType == "2") {
        // The comparison is on strings, so "5" and "5.0" count as different and show as a range.
        if (product.minDeliveryFeeReduceRate == product.maxDeliveryFeeReduceRate) {
            textView.text = "${product.minDeliveryFeeReduceRate}%"
        } else {
            textView.text =
                "${product.minDeliveryFeeReduceRate}%-${product.maxDeliveryFeeReduceRate}%"
        }
    } else {
        textView.text = "${product.deliveryFeeReduceRate}%"
    }
}

/**
 * havingStockTv must be non-null. Only the exact string "0" gets the gray style with #4a4a4a text.
 * Any other value, blank included, gets the blue outlined style with the accent color.
 */
fun updateHavaStockView(havingStockTv: TextView?, havingStock: String) {
    if ("0" == havingStock) {
        havingStockTv!!.setBackgroundResource(R.drawable.shape_corner14_solid_gray)
        havingStockTv!!.setTextColor(havingStockTv!!.resources.getColor(R.color.tv_4a4a4a))
    } else {
        havingStockTv!!.setBackgroundResource(R.drawable.shape_corner14_stroke_1eb9ff_solid_blue)
        havingStockTv!!.setTextColor(havingStockTv!!.resources.getColor(R.color.colorAccent))
    }
}


/**
 * Clears container, then requests the picture's info with x-oss-process=image/info and reads
 * ImageHeight.value. An image up to 1000 pixels tall is loaded from baseUrl into one ImageView.
 * Taller images are split into 1000-pixel strips, each loaded through indexcrop with its strip
 * index. success runs only after the views are added. A null response adds nothing, and a parse
 * error is logged, leaving the container empty.
 */
fun loadProductDetailImg(container: LinearLayout, baseUrl: String, success: () -> Unit = {}) {
    container.removeAllViews()
    val params = HashMap<String, String>()
    params["x-oss-process"] = "image/info"

    PUBLIC_NETWORK_MANAGER.get(null, baseUrl, params, object : NetworkCallbackImpl() {
        override fun parseResponse(response: String?, responseHeaders: Map<String, List<String>>, useTime: Any?, url: String, account: Any?, next: NetworkCallback?, code: Int) {
            response?.let {
                try {
                    val rsp = JSONObject(response)

                    val height = rsp.getJSONObject("ImageHeight").getString("value").toInt()

                    if (height <= 1000) {
                        val imgView = ImageView(container.context)
                        val imgParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        imgView.adjustViewBounds = true
                        container.addView(imgView, imgParams)
                        PUBLIC_IMAGE_LOADER.showImage(container.context, imgView, baseUrl)
                    } else {
                        // The split gives count full strips, plus one partial strip when extra is
                        // non-zero. Example: height 2500 gives count 2 and extra 500, so strips 0
                        // to 2 load. Height 3000 gives count 3 and extra 0, so index 3 is skipped
                        // and strips 0 to 2 load.
                        val count = height / 1000
                        val extra = height % 1000
                        for (i in 0..count) {
                            val imgView = ImageView(container.context)
                            val imgParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            imgView.adjustViewBounds = true
                            if (i != count || extra != 0) {
                                container.addView(imgView, imgParams)
                                PUBLIC_IMAGE_LOADER.showImage(container.context, imgView, "$baseUrl?x-oss-process=image/indexcrop,y_1000,i_$i")
                            }
                        }
                    }
                    success()
                } catch (e: Exception) {
                    LogUtil_e(e)
                }

            }
        }
    })
}



/**
 * Puts an image before the name by prefixing "0 " and covering the "0" with CustomImageSpan. An
 * empty searchField skips highlighting. Otherwise the term is looked up in the prefixed text and
 * only its first match is colored. Example: name "Milk Tea" with "Tea" gives "0 Milk Tea", colored
 * from 7 to 10.
 */
fun getSpannableString(context: Context, drawableId: Int, productName: String, searchField: String = ""): SpannableString {
    val span = CustomImageSpan(context, drawableId, 2)
    val spanText = "0 $productName"
    val ss = SpannableString(spanText)
    ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    if (searchField.isNotEmpty() && spanText.contains(searchField)) {
        val color = ForegroundColorSpan(Color.parseColor("#F37800"))
        val start = spanText.indexOf(searchField)
        val end = start + searchField.length
        ss.setSpan(color, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return ss
}

/**
 * Appends an image after content by adding "0 " and covering that "0" with the span. For example,
 * content "Beer" gives "Beer0 " with the span at 4 to 5. The label is cleared first, and attach,
 * if any, follows in its color.
 */
fun AddSpanStr(context: Context, view: TextView, drawableId: Int, content: String, attach: String = "", attachColor: String = "#999999") {
    val span = MyImageSpan(context, drawableId)
    val spanText = "${content}0 "
    val ss = SpannableString(spanText)
    view.text = ""
    ss.setSpan(span, content.length, content.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    view.append(ss)
    if (attach.isNotEmpty()) {
        view.append(setSpanColor(attach, attachColor))
    }
}

/**
 * Clears the label and writes the colored tag before content, a red "*" by default. An empty
 * attach leaves plain content.
 */
fun AddColorTag(view: TextView, content: String, attach: String = "*", attachColor: String = "#E1380A") {
    view.text = ""
    val ss = SpannableString(content)
    if (attach.isNotEmpty()) {
        view.append(setSpanColor(attach, attachColor))
    }
    view.append(ss)
}

/**
 * Wraps content in an HTML font tag and parses it. content and color are inserted without
 * escaping, so markup inside content is interpreted.
 */
fun setSpanColor(content: String, color: String): Spanned {
    val htmlContent = "<font size=\"3\" color=\"$color\">$content</font>"
    return Html.fromHtml(htmlContent)
}



/**
 * Encodes as PNG, for which the quality value has no effect. With needRecycle the bitmap is
 * recycled right after encoding and cannot be drawn again.
 */
fun Bitmap.toByteArray(needRecycle: Boolean): ByteArray {
    val output = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.PNG, 100, output)
    if (needRecycle) {
        this.recycle()
    }

    val result = output.toByteArray()
    try {
        output.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return result
}

/**
 * Draws background at full size, then a circular crop of the second bitmap 35 pixels from the
 * right edge and 280 pixels from the top. Example: a 750-wide background and a 200 by 200 picture
 * give a 207 by 207 circle at x 508. Any exception returns background unchanged.
 */
fun combineBitmap(background: Bitmap, beforeBackground1: Bitmap): Bitmap {
    try {
        val width = background.width
        val height = background.height
        val roundBitmap = makeRoundCorner(beforeBackground1)!!
        // The result is ARGB_8888 and sized to background, so any part of the overlay past its
        // edges is cut off.
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawBitmap(background, 0f, 0f, null)
        canvas.drawBitmap(roundBitmap, width - roundBitmap.width - 35f, 280f, null)
        canvas.save()
        // 存储新合成的图片
        canvas.restore()
        return bmp
    } catch (e: Exception) {
    }
    return background
}

/**
 * Returns a canvas 7 pixels larger each way, holding a circle whose diameter equals the shorter
 * side, centered along the longer side. Example: 200 by 150 gives 207 by 157, with left 25, right
 * 182 and radius 78.5.
 */
fun makeRoundCorner(bitmap: Bitmap): Bitmap? {
    val width = bitmap.width + 7
    val height = bitmap.height + 7
    var left: Int
    var top: Int
    var right: Int
    var bottom: Int
    if (width > height) {
        left = (width - height) / 2
        top = 0
        right = left + height
        bottom = height
    } else if (height > width) {
        left = 0
        top = (height - width) / 2
        right = width
        bottom = top + width
    } else {
        left = 0
        top = 0
        right = width
        bottom = height
    }
    val output = Bitmap.createBitmap(width,
            height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val paint = Paint()
    val src = Rect(left, top, right, bottom)

    val rectF = RectF(src)

    val roundPX = if (width > height) {
        height / 2f
    } else {
        width / 2f
    }
    paint.isAntiAlias = true
    canvas.drawARGB(0, 0, 0, 0)
    // -0x1 is opaque white. SRC_IN then keeps bitmap pixels only where this circle was painted.
    paint.color = -0x1
    canvas.drawRoundRect(rectF, roundPX, roundPX, paint)

    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    // The same rectangle serves as source and destination, so the bitmap is not scaled. It stays
    // at its own coordinates and is cut to the circle.
    canvas.drawBitmap(bitmap, src, src, paint)
    return output
}


/**
 * 字节转为图片
 */
fun byteToBitmap(imgByte: ByteArray?): Bitmap? {
    // Decodes at full size (inSampleSize 1) and returns the bitmap, or null when the bytes do not
    // decode. The soft reference is read at once, so the caller holds the only strong reference.
    var `in`: InputStream? = null
    var bitmap: Bitmap? = null
    val options = BitmapFactory.Options()
    options.inSampleSize = 1
    `in` = ByteArrayInputStream(imgByte)
    val softRef = SoftReference(
            BitmapFactory.decodeStream(
                    `in`, null, options
            )
    )
    bitmap = softRef.get()
    try {
        `in`!!.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return bitmap
}

/**
 * Bitmap转byte
 *
 * @param maxkb  最大值
 */
fun bitmap2Bytes(bitmap: Bitmap, maxkb: Int): ByteArray {
    // Starts with lossless PNG. While the bytes exceed maxkb kilobytes, it re-encodes as JPEG at
    // 100, 90 and so on down to 20, and stops once options reaches 10. Example: maxkb 100 means a
    // limit of 102400 bytes. The returned array can still be over both limits.
    val baos = ByteArrayOutputStream()
    var options = 100
    bitmap.compress(Bitmap.CompressFormat.PNG, options, baos)
    while (baos.toByteArray().size > maxkb * 1024) {
        if (options != 10) {
            baos.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        } else {
            break
        }
    }
    // This second pass uses a fixed 200000-byte threshold independent of maxkb. It runs only when
    // the first pass used up its qualities, and tries JPEG 10 down to 2.
    if (options == 10 && baos.toByteArray().size > 200000) {
        while (baos.toByteArray().size > 200000) {
            if (options != 1) {
                baos.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
                options--
            } else {
                break
            }
        }
    }
    return baos.toByteArray()
}


/**
 * 将Bitmap保存成图片到本地
 *
 * @param bm       指定一个需要保存的Bitmap对象
 * @param fileName 命名一个要保存的文件名称带上后缀
 */
fun savePicture(bm: Bitmap?, fileName: String?, context: Activity) {
    // Does nothing for a null bitmap, and fileName must be non-null. A name without ".png" or
    // ".jpg" gets ".png" appended, yet the bytes are always JPEG at quality 100. The file goes to
    // the app's external files directory and is then inserted into the shared image collection
    // through MediaStore. File errors are only printed.
    if (bm == null)
        return
    try {
        val saveName = if (!fileName!!.contains(".png") && !fileName.contains(".jpg")) {
            "$fileName.png"
        } else {
            fileName
        }
        val tagetFile = File("${PUBLIC_APPLICATION.getExternalFilesDir(null)!!.absolutePath}/$saveName")
        val fileOutputStream = FileOutputStream(tagetFile)
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            // The toast shows as soon as compress returns, before flush and the gallery insert.
            showToast("图片已保存到相册")
            fileOutputStream.flush()
        } finally {
            fileOutputStream.close()
        }

        try {
            MediaStore.Images.Media.insertImage(context.contentResolver, tagetFile.absolutePath, saveName, null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * 转换 content:// uri
 * @param absolutePath 图片文件路径
 * @return content Uri
 */
fun getImageContentUri(absolutePath: String): Uri? {
    // Looks up the media row whose DATA column equals absolutePath and returns its content URI
    // built from the row id, or null when no row matches.
    var uri: Uri? = null
    val cursor = PUBLIC_APPLICATION.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            , arrayOf(MediaStore.Images.Media._ID)
            , MediaStore.Images.Media.DATA + "=? "
            , arrayOf(absolutePath), null)
    if (cursor != null && cursor.moveToFirst()) {
        val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
        val baseUri = Uri.parse("content://media/external/images/media")
        uri = Uri.withAppendedPath(baseUri, "" + id)
    }
    cursor!!.close()
    return uri
}

/**
 * 时间切换规则：非当天日期不显示时分
 */
fun String.changeDate(): String {
    // Keeps the full text only when it contains today's date as formatted by getCurrentDate().
    // Otherwise it returns the part before the first space, dropping the time. This depends on the
    // string using the same date format as getCurrentDate(). Empty stays empty.
    if (this.isEmpty()) {
        return ""
    }
    val nowStr = getCurrentDate()
    return if (!this.contains(nowStr)) {
        this.split(" ")[0]
    } else this
}




/**
 * Drops leading characters that are neither letters nor digits by Character's rules, which count
 * non-Latin scripts as letters. Example: "  ,-abc1" gives "abc1", and a string of only symbols
 * gives "".
 */
fun trimLeading(str: String): String {
    val len = str.length
    var st = 0
    val value = str

    while (st < len && !(Character.isLetter(value[st]) || Character.isDigit(value[st]))) {
        st++
    }
    return str.substring(st, str.length)
}


/**
 * 返回距离最近6个月日期
 */
fun getDataLastSixMonths(format: String = "yyyy-MM-dd"): String {
    // Moves back five months, so together with the current month the window covers six.
    // Calendar.add clamps the day, so day 31 landing in a 30-day month becomes 30.
    val cal = getCalendar()
    cal.add(Calendar.MONTH, -5)
    return cal.time.parseDateToString(format)
}


/**
 * Typed entry for a period cart row. With isChecked, a blank or non-positive value reselects the
 * text and warns while keeping the dialog. An unchanged or both-zero value closes it. Otherwise
 * addPeriodCart1 receives the value, productId, distDcId, the dialog, the field and
 * product.periodId.
 */
fun createPeriodDialog(
    activity: Activity, curNum: String, product: ProductBean, isChecked: Boolean,
    cartPresenter: CartPresenter, productId: String?, distDcId: String?, isPeriod: Boolean = false
) {
    createInputNewDialog(activity, curNum, product, null, object : InputClickListener {
        override fun onClick(num: String, dialog: Dialog, editText: EditText) {
            if (isChecked && (num.isEmpty() || num.toDouble() <= 0)) {
                selectAllAndshowKeyboard(editText, dialog)
                createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false, null, null)
                return
            }
            if (checkCartNumIsReturn(num, curNum, dialog, editText)) {
                return
            }
            cartPresenter.addPeriodCart1("https://app.example/api/cart/save/", num, productId, distDcId, dialog, editText, product.periodId, product)
        }
    })
}

/**
 * Makes the field focusable, focuses it and selects all its text, so the next keystroke replaces
 * the value.
 */
fun selectAllAndshowKeyboard(dialog_input: EditText, dialog: Dialog) {
    dialog_input.isFocusable = true
    dialog_input.isFocusableInTouchMode = true
    dialog_input.requestFocus()
    dialog_input.selectAll()
}

/**
 * Fetches a product set and opens it in a tabbed dialog. A non-empty supplierId switches to the
 * supplier endpoint and is sent, and supplyOrderType is sent only when it equals "1". Nothing
 * opens unless the response has attrCount and list, and any parse error is swallowed. activity
 * must be a BaseActivity for the show call.
 */
fun createSeriesDialog(activity: Activity, product: ProductBean, supplierId: String = "", mSupplyOrderType: String = "") {
    val map = HashMap<String, String?>()
    map["productSetId"] = product.productSetId
    if (supplierId.isNotEmpty()) {
        map["supplierId"] = supplierId
    }
    if (mSupplyOrderType.isNotEmpty() && mSupplyOrderType == "1") {
        map["supplyOrderType"] = mSupplyOrderType
    }
    val url = if (supplierId.isNotEmpty()) {
        "https://app.example/api/product/supplier/productSet"
    } else {
        "https://app.example/api/product/productSet"
    }

    PUBLIC_NETWORK_MANAGER.post(activity, url, map, object : NetworkCallbackImpl(true, activity) {
        override fun successAny(result: JSONObject) {
            super.successAny(result)
            try {
                if (!result.isNull("attrCount")) {
                    val setOrderPrompt = result.getString("setOrderPrompt")
                    val attrCount = result.getInt("attrCount")
                    if (!result.isNull("list")) {
                        val list = result.getJSONObject("list")
                        // list maps each group title to an array of products, and group order
                        // follows its keys.
                        val iterator = list.keys()

                        val titleList = ArrayList<String>()
                        val proList = ArrayList<ArrayList<ProductBean>>()

                        val maplist = ArrayList<ProductBean>()
                        val type = object : TypeToken<ProductBean>() {}.type
                        var showItem = 0
                        var i = 0
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            val innerList = ArrayList<ProductBean>()
                            val jsonArray = list.getJSONArray(next)
                            // Each product is parsed twice, once into its group and once into the
                            // flat maplist. showItem takes i, which counts only non-empty groups,
                            // so it matches the group's index in proList and titleList. If the
                            // product appears in several groups, the last one wins.
                            val length = jsonArray.length() - 1
                            if (length >= 0) {
                                for (j in 0..length) {
                                    val jsonObject1 = jsonArray.get(j) as JSONObject
                                    val entity = generateEntity<ProductBean>(jsonObject1.toString(), type)
                                    innerList.add(entity)
                                    val entity1 = generateEntity<ProductBean>(jsonObject1.toString(), type)
                                    maplist.add(entity1)
                                    if (product.productId == jsonObject1.getString("productId")) {
                                        showItem = i
                                    }
                                }
                            }
                            if (innerList.size > 0) {
                                i++
                                proList.add(innerList)
                                // short titles are padded with spaces on both sides
                                titleList.add(if (next?.isNotEmpty() == true && next.length < 7) {
                                    "      $next      "
                                } else {
                                    "" + next
                                })
                            }
                        }
                        // Only an attrCount of exactly 2 selects the two-attribute layout.
                        initSeriseDialog(proList, titleList, maplist, setOrderPrompt, attrCount == 2, showItem, supplierId, mSupplyOrderType)
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        private fun initSeriseDialog(proList: ArrayList<ArrayList<ProductBean>>,
                titleList: ArrayList<String>, maplist: ArrayList<ProductBean>,
                orderPrompt: String,
                isTwoSerise: Boolean, showItem: Int, supplierId: String = "", mSupplyOrderType: String = "") {
            initFragment(proList)
            // The new dialog replaces the file-level one and is shown under the tag "tag".
            dialog = (SeriseDialog(
                    list, titleList, PUBLIC_IMAGE_LOADER, product, maplist, orderPrompt, isTwoSerise, showItem,supplierId,mSupplyOrderType))
            dialog!!.show((activity as BaseActivity).supportFragmentManager, "tag")
        }
    })
}

/**
 * Warning entry point, taking explicit ids and a message but no product. The message must be
 * non-empty, because an empty one makes the shared code read product!!.
 */
fun createPeriodSeriesWarnDialog(activity: Activity, productId: String, periodId: String, saleAttributeId: String, message: String) {
    createPeriodSeriesHttpDialog(activity, null, productId, periodId, saleAttributeId, message)
}

/**
 * Plain entry point: the product's own id is sent and no period has to match.
 */
fun createPeriodSeriesDialog(activity: Activity, product: ProductBean) {
    createPeriodSeriesHttpDialog(activity, product, "", "", "", "")
}

/**
 * Posts the product id and parses the returned period rows. In warning mode it first requires a
 * row with productId and then one that also matches periodId. Each row then takes oriPrice and
 * price from taxPrice with priceRate "100". It also copies productId, distDCId, fragQty,
 * invoiceTypeId, taxRateId and giftPlanId from the source product, blank when missing, before
 * refreshProductList and a single-tab period dialog.
 */
fun createPeriodSeriesHttpDialog(activity: Activity, product: ProductBean?, productId: String, periodId: String, saleAttributeId: String, warnDescription: String) {
    val map = HashMap<String, String?>()
    var checkedProduct: ProductBean? = null
    map["productId"] = if (warnDescription.isNotEmpty()) productId else product!!.productId
    PUBLIC_NETWORK_MANAGER.post(activity, "https://app.example/api/product/period/price/list", map, object : NetworkCallbackImpl(true, activity) {
        override fun successArray(result: JSONArray) {
            super.successArray(result)
            try {
                val type = object : TypeToken<ArrayList<ProductBean>>() {}.type
                // A null parse result ends the callback quietly.
                val proList = generateEntity<ArrayList<ProductBean>>(result.toString(), type) ?: return
                if (warnDescription.isNotEmpty()) {
                    var checkP = false
                    for (t in proList) {
                        if (t.productId == productId) {
                            checkP = true
                            checkedProduct = t
                            break
                        }
                    }
                    if (!checkP || checkedProduct == null) {
                        createMsgDialog(activity, "温馨提示", "您未订购该产品！", false, null, null)
                        return
                    }
                }
                initPeriodSeriseDialog(proList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun initPeriodSeriseDialog(proList: ArrayList<ProductBean>) {
            val titleList = ArrayList<String>()
            val periodList = ArrayList<SeriseSubPeriodFragment>()
            val fragment = SeriseSubPeriodFragment()
            fragment.list = proList
            // in warning mode the given production period has to be among the returned ones
            if (warnDescription.isNotEmpty() && proList.none { it.productId == productId && it.periodId == periodId }) {
                createMsgDialog(activity, "温馨提示", "您未订购该生产期间或指定供应商的产品！", false, null, null)
                return
            }
            // In plain mode the caller's product is the source, and in warning mode the matched
            // row is. So originProduct is non-null on both paths that reach here.
            val originProduct = product ?: checkedProduct
            for (bean in proList) {
                bean.oriPrice = bean.taxPrice
                bean.price = bean.taxPrice
                bean.priceRate = "100"
                bean.productId = if (originProduct?.productId.isNullOrEmpty()) "" else originProduct!!.productId
                bean.distDCId = if (originProduct?.distDCId.isNullOrEmpty()) "" else originProduct!!.distDCId
                bean.fragQty = if (originProduct?.fragQty.isNullOrEmpty()) "" else originProduct!!.fragQty
                bean.invoiceTypeId = if (originProduct?.invoiceTypeId.isNullOrEmpty()) "" else originProduct!!.invoiceTypeId
                bean.taxRateId = if (originProduct?.taxRateId.isNullOrEmpty()) "" else originProduct!!.taxRateId
                bean.giftPlanId = if (originProduct?.giftPlanId.isNullOrEmpty()) "" else originProduct!!.giftPlanId
                refreshProductList(bean, true)
            }
            periodList.add(fragment)
            titleList.add("生产期间")
            // Always opened with true here, matching the true given to refreshProductList.
            periodSubDialog = SeriseSubPeriodDialog(periodList, titleList, proList, PUBLIC_IMAGE_LOADER, originProduct!!, true)
            periodSubDialog!!.show((activity as BaseActivity).supportFragmentManager, "tag")
        }
    })
}

/**
 * Sub-customer variant that posts JSON with productId and subCustomerId. When the first row has a
 * validityUnit, that unit and validity are copied onto the caller's product, so the caller's bean
 * changes. Every row is then prepared as in createPeriodSeriesHttpDialog, but with isGift passed
 * through to refreshProductList and the dialog.
 */
fun createPeriodSubSeriesDialog(activity: Activity, product: ProductBean, subCustomerId: String, isGift: Boolean) {
    val map = hashMapOf<String, String?>()
    map["productId"] = product.productId
    map["subCustomerId"] = subCustomerId
    PUBLIC_NETWORK_MANAGER.postJson(activity, "https://app.example/api/besapp/product/subcustomer/period/price/list", map, object : NetworkCallbackImpl(true, activity) {
        override fun successArray(result: JSONArray) {
            super.successArray(result)
            try {
                val type = object : TypeToken<ArrayList<ProductBean>>() {}.type
                val proList = generateEntity<ArrayList<ProductBean>>(result.toString(), type)
                initPeriodSeriseDialog(proList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun initPeriodSeriseDialog(proList: ArrayList<ProductBean>) {
            val titleList = ArrayList<String>()
            val periodList = ArrayList<SeriseSubPeriodFragment>()
            val fragment = SeriseSubPeriodFragment()
            fragment.list = proList

            if (proList.isNotEmpty()) {
                val valProduct = proList[0]
                if (valProduct.validityUnit != null) {
                    product.validityUnit = valProduct.validityUnit
                    product.validity = valProduct.validity
                }
            }
            for (t in proList) {
                t.oriPrice = t.taxPrice
                t.price = t.taxPrice
                t.priceRate = "100"
                t.productId = if (product.productId.isNullOrEmpty()) "" else product.productId
                t.distDCId = if (product.distDCId.isNullOrEmpty()) "" else product.distDCId
                t.fragQty = if (product.fragQty.isNullOrEmpty()) "" else product.fragQty
                t.invoiceTypeId = if (product.invoiceTypeId.isNullOrEmpty()) "" else product.invoiceTypeId
                t.taxRateId = if (product.taxRateId.isNullOrEmpty()) "" else product.taxRateId
                t.giftPlanId = if (product.giftPlanId.isNullOrEmpty()) "" else product.giftPlanId
                refreshProductList(t, isGift)
            }
            periodList.add(fragment)
            titleList.add("生产期间")
            periodSubDialog = SeriseSubPeriodDialog(periodList, titleList, proList, PUBLIC_IMAGE_LOADER, product, isGift)
            periodSubDialog!!.show((activity as BaseActivity).supportFragmentManager, "tag")
        }
    })
}

/**
 * Last period dialog shown by either period function; each call replaces it.
 */
private var periodSubDialog: SeriseSubPeriodDialog? = null
