/*
 * Helpers for product list rows and quantity dialogs in an ordering screen. Row binders such as
 * showProduct and the init…CartButton functions attach minus, plus and number-box listeners. Each
 * listener either opens a quantity dialog (createInputNewDialog and its wrappers) or passes the
 * shown amount straight to a CartPresenter, DeliveryOrderPresenter or PreOrderPresenter. Other
 * standalone functions turn stock and price values into coloured or resized text, build popup
 * windows and tab headers, and handle text files, dates and barcodes. File-level state ties some
 * of them together: createInputNewDialog sets format, defaultCount and zero for its own step
 * buttons, and initFragment and initPreFragment refill list and preList before series dialogs are
 * built from them, inside network callbacks.
 */
package com.erp.aiqin.aiqin.util

import kotlin.jvm.internal.Ref
import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.TextPaint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.fragment.SeriseFragment
import com.erp.aiqin.aiqin.fragment.SerisePreFragment
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import android.app.Dialog
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.business.erp.DeliveryOrderPresenter
import android.widget.PopupWindow
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.business.erp.PreOrdActivityBean
import com.velvevo.business.erp.PreOrderPresenter
import android.content.DialogInterface
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.activity.Product1Activity
import com.erp.aiqin.aiqin.activity.home.ProDirectDetailActivity
import com.erp.aiqin.aiqin.business.ServiceTypeBean
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.erp.aiqin.aiqin.activity.gotoPlatformBusinessActivity
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.calendar
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewActivity
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import android.graphics.Bitmap
import android.net.Uri
import android.util.TypedValue
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.getCalendar
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.activity.StoreBeActivity
import com.erp.aiqin.aiqin.activity.StoreRoleSelectActivity
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import java.util.Random
import java.util.UUID
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.giftAddList
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.productAddList
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.returnAddList
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.SeriseSubReturnPeriodFragment
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Dialog handles kept at file level; periodDialog is public and the rest are private. preDialog
 * and returnPeriodSubDialog are reassigned by the network callbacks of createPreSeriesDialog and
 * createPeriodSubReturnSeriesDialog each time they show a dialog.
 */
private var dialog: SeriseDialog? = null
var periodDialog: SerisePeriodDialog? = null
private var periodSubDialog: SeriseSubPeriodDialog? = null
private var preDialog: SerisePreDialog? = null
private var returnPeriodSubDialog: SeriseSubReturnPeriodDialog? = null
/**
 * Number pattern, step and floor used by the minus and plus buttons of createInputNewDialog for
 * decimal quantities. They are overwritten only when a product with qtyDecimalPlace "1", "2" or
 * "3" opens that dialog. Any other non-zero place count reuses whatever the previous product left
 * here. The start values match two decimal places.
 */
private var format = DecimalFormat("0.00")
private var defaultCount = BigDecimal("1.00")
private var zero = BigDecimal("0.00")
/**
 * One SeriseFragment per product group, refilled by initFragment; internal so other files of the
 * module can read it.
 */
internal var list = arrayListOf<SeriseFragment>()
/**
 * One SerisePreFragment per group, refilled by initPreFragment and handed to the SerisePreDialog
 * that createPreSeriesDialog builds.
 */
private var preList = arrayListOf<SerisePreFragment>()

/**
 * Sums the three cart counters kept in shared preferences. An empty value counts as 0 and a
 * negative sum is reported as 0; for example "3", "" and "2" give "5". A stored value that is not
 * an integer makes toInt throw.
 */
fun getCartNum(): String {
    val cartNum = getSharedPreString("sp_cart_num", "")
    val cartDsNum = getSharedPreString("sp_cart_ds_num", "")
    val cartScNum = getSharedPreString("sp_cart_sc_num", "")
    var totalNum = (if (cartNum.isEmpty()) 0 else cartNum.toInt()) +
            (if (cartDsNum.isEmpty()) 0 else cartDsNum.toInt()) +
            (if (cartScNum.isEmpty()) 0 else cartScNum.toInt())
    if (totalNum < 0) {
        totalNum = 0
    }
    return totalNum.toString()
}

/**
 * Right-aligns the text of the wrapped field. With isEdit false it also turns off the keyboard,
 * focus and cursor so the field only displays a value. With isEdit true nothing is reset, so a
 * field locked by an earlier call stays locked.
 */
fun initFilterEditText(editText: VelveVoEditText, isEdit: Boolean = false) {
    editText.editText.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
    if (!isEdit) {
        editText.setIsShowKeyBoard(false)
        editText.editText.isFocusable = false
        editText.editText.isFocusableInTouchMode = false
        editText.editText.isCursorVisible = false
    }
}

/**
 * Switches a plain EditText fully between read-only and editable, including isEnabled, so calling
 * it again with the other flag reverses every setting.
 */
fun initFilterEditText(editText: EditText, isEdit: Boolean = false) {
    if (!isEdit) {
        editText.isEnabled = false
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false
    } else {
        editText.isEnabled = true
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.isCursorVisible = true
    }
}

/**
 * Like the EditText overload of initFilterEditText but leaves isEnabled alone, so the view can
 * still receive clicks while focus and cursor are off.
 */
fun initEditText(editText: EditText, isEdit: Boolean = false) {
    if (!isEdit) {
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false
    } else {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.isCursorVisible = true
    }
}

/**
 * Substitutes msg into the msg_balance string resource through String.format, so that resource is
 * expected to hold one %s placeholder.
 */
fun formatMoney(context: Context, msg: String?): String {
    return String.format(context.getText(R.string.msg_balance).toString(), msg)
}

/**
 * Shows a stock quantity as a whole number by truncating: "12.8" becomes "12" and an empty string
 * becomes "0". Text that does not parse as a number is shown unchanged.
 */
fun formatDcDistQty(num: String, textView: TextView?) {
    try {
        var intDscr = if (TextUtils.isEmpty(num)) {
            0
        } else {
            num.toFloat().toInt()
        }
        textView?.text = "$intDscr"
    } catch (e: Exception) {
        textView?.text = num
    }
}


/**
 * Replaces only the top margin and keeps the other three. The view's layoutParams must be
 * MarginLayoutParams or the cast throws; assigning them back makes the change take effect.
 */
fun setTopMargin(view: View, topMargin: Int) {
    val para = view.layoutParams as ViewGroup.MarginLayoutParams
    para.setMargins(para.leftMargin, topMargin, para.rightMargin, para.bottomMargin)
    view.layoutParams = para
}

/**
 * Renders a distribution-centre stock value in one of two modes. With showDistQty true the raw num
 * goes into textView, red when below the warning quantity and grey otherwise. With it false, numTV
 * gets a status label, and textView shows the number only for stock from 1 up to the limitDistQty
 * preference. numTV and productBean must be non-null in that mode.
 */
fun changeDcDistQtyTextColor(
    num: String,
    warnQtyStr: String?,
    showDistQty: Boolean,
    numTV: TextView?,
    textView: TextView?,
    productBean: ProductBean?
) {
    try {
        // A blank or "-" stock counts as 0, and decimals are truncated, so "7.9" is treated as 7.
        var intDscr = if (num.length == 0 || num == "-") {
            0
        } else {
            num.toFloat().toInt()
        }
        // Without a warning threshold the default is 100, so num "80" with warnQtyStr null is
        // shown in red.
        var warnQty = if (warnQtyStr.isNullOrEmpty()) {
            100
        } else {
            warnQtyStr.toFloat().toInt()
        }
        if (showDistQty) {
            textView?.text = "$num"
            if (intDscr < warnQty) {
                textView?.setTextColor(textView.context.resources.getColor(R.color.colorRed))
            } else {
                textView?.setTextColor(textView.context.resources.getColor(R.color.tv_text_9))
            }
        } else {
            textView!!.visibility = View.GONE
            val tv = numTV!!.text.toString()
            // true when the product may be ordered without stock
            var productOrderQty =
                !(productBean!!.unStcokOrderProduct.isNullOrEmpty() || productBean.unStcokOrderProduct != "1")
            // Zero or negative stock: numTV reads 暂时无货, or 可订货 when the product may be ordered
            // without stock, in red either way; textView stays hidden.
            if (intDscr <= 0) {
                numTV.text = "暂时无货"
                if (productOrderQty) {
                    numTV.text = "可订货"
                }
                numTV.setTextColor(numTV.context.resources.getColor(R.color.colorRed))
            } else if (intDscr <= Integer.parseInt(getSharedPreString("limitDistQty", "100"))) {
                textView.visibility = View.VISIBLE
                textView.text = "$intDscr"
                setTopMargin(textView, 0)
                textView.setTextColor(textView.resources.getColor(R.color.tv_text_6))
                textView.paint.isFakeBoldText = false
                numTV.text = "可配库存："
                if (productOrderQty) {
                    numTV.text = "可订货"
                    textView.visibility = View.GONE
                }
                numTV.setTextColor(numTV.context.resources.getColor(R.color.tv_text_3))
            } else {
                // Above the limit only the sufficient-stock label is shown; textView stays hidden
                // from the earlier GONE.
                numTV.text = "库存充足"
                numTV.setTextColor(numTV.context.resources.getColor(R.color.tv_text_6))
            }
        }
    } catch (e: NumberFormatException) {
        // Only NumberFormatException is caught, from num, warnQtyStr or limitDistQty failing to
        // parse. The fallback shows num as it is, or puts 库存充足 into textView when amounts are
        // hidden.
        if (showDistQty) {
            textView?.text = "$num"
        } else {
            textView?.setTextColor(textView.context.resources.getColor(R.color.tv_text_6))
            textView?.text = "库存充足"
        }
    }
}

/**
 * Variant of changeDcDistQtyTextColor without a warning threshold or the order-without-stock
 * override; the display mode comes from the showDistQty preference, default true. In the showing
 * mode the text is set but its colour is left as it was.
 */
fun changeSpecialDcDistQtyTextColor(num: String, textView: TextView, numTV: TextView) {
    try {
        val intDscr = if (num.isNotEmpty() && num != "-") {
            num.toFloat().toInt()
        } else {
            0
        }
        val limitDistQty = getSharedPreString("limitDistQty", "100")
        if (getSharedPreBoolean("showDistQty", true)) {
            textView.text = "$num"
        } else {
            val tv = numTV.text.toString()
            textView.visibility = View.GONE
            if (intDscr <= 0) {
                numTV.text = "暂时无货"
                numTV.setTextColor(numTV.context.resources.getColor(R.color.colorRed))
            } else {
                // With the default limit "100", num "35" shows 35 beside 可配库存：, while "250" shows
                // 库存充足 and keeps textView hidden.
                if (intDscr <= Integer.parseInt(limitDistQty)) {
                    textView.visibility = View.VISIBLE
                    textView.text = "$intDscr"
                    setTopMargin(textView, 0)
                    textView.setTextColor(textView.resources.getColor(R.color.tv_text_6))
                    textView.paint.isFakeBoldText = false
                    numTV.text = "可配库存："
                    numTV.setTextColor(numTV.context.resources.getColor(R.color.tv_text_3))
                } else {
                    numTV.text = "库存充足"
                    numTV.setTextColor(numTV.context.resources.getColor(R.color.tv_text_6))
                }
            }
        }
    } catch (e: NumberFormatException) {
        if (getSharedPreBoolean("showDistQty", true)) {
            textView.text = "$num"
        } else {
            textView.setTextColor(textView.context.resources.getColor(R.color.tv_text_6))
            textView.text = "库存充足"
        }
    }
}

/**
 * @param str = highlight whole msg ;
 * @param replace = highlight sub msg;
 * @param color = highlight color, default #F37800
 */
fun changeTextColor(
    textView: TextView,
    str: String,
    replace: String,
    color: String = "#F37800"
) {
    // A blank str leaves the TextView untouched.
    if (!TextUtils.isEmpty(str)) {
        // Spaces are removed from the search term before matching, so "Pie " highlights "Pie"
        // inside "Apple Pie". Every occurrence is wrapped in a font tag. The whole of str goes
        // through Html.fromHtml, so any markup already in it is interpreted as well.
        val simplifyReplace = replace.replace(" ", "")
        if (!TextUtils.isEmpty(simplifyReplace)) {
            val highlight = "<font color='$color'>$simplifyReplace</font>"
            val html = str.replace(simplifyReplace, highlight)
            textView.text = Html.fromHtml(html)

        } else {
            textView.text = str
        }
    }
}


/**
 * Wires the quantity box and the minus and plus controls of a delivery product row. The box shows
 * orderQty without trailing zeros, or stays empty when orderQty is not positive; orderQty must
 * parse as a number and product must be non-null. Clicks branch by product kind: productType "2"
 * goes to createPeriodSeriesDialog, a product set goes to createSeriesDialog when isCheckSeriesed,
 * and the rest go through isShowInputDialog or straight to the CartPresenter.
 */
fun initDeliveryCartButton(activity: Activity, holder: ViewHolder?, cartPresenter: CartPresenter, orderQty: String, productId: String?, distDcId: String?, product: ProductBean?
                           , isChecked: Boolean = false, isCheckSeriesed: Boolean = true) {
    val textView = holder?.getView(R.id.tv_num) as TextView?

    if (orderQty.toFloat() > 0) {
        // Quantities are shown without trailing zeros, so "2.50" displays as "2.5"; orderQty must
        // parse as a number or this throws.
        textView?.text = orderQty.toBigDecimal().stripTrailingZeros().toPlainString()
    } else {
        textView?.text = ""
    }

    // Every product whose productType is not "2", including a null or empty one, has
    // saleAttributeId reset to "0" before any request is built from it.
    if (product!!.productType.isNullOrEmpty() || product.productType != null && product.productType != "2") {
        product.saleAttributeId = "0"
    }

    // Any parse failure below, such as dcDistQty or taxPrice not being a number, is swallowed so
    // that the click listeners further down are still attached.
    try {
        // For productType "2" the layout_cart flag is false only when dcDistQty is given and not
        // above 0 and unStcokOrderProduct is not "1". For example, dcDistQty "0" with
        // unStcokOrderProduct null gives false.
        if (product.productType != null && product.productType == "2" &&
                !(product.dcDistQty.isNullOrEmpty() || product.dcDistQty.toInt() > 0)) {
            if (product.unStcokOrderProduct.isNullOrEmpty() || "1" != product.unStcokOrderProduct) {
                holder!!.setInvisible(R.id.layout_cart, false)
            } else {
                holder!!.setInvisible(R.id.layout_cart, true)
            }
        } else {
            holder!!.setInvisible(R.id.layout_cart, true)
        }



        // For other products the flag starts true. It turns false when taxPrice is 0 or less, for
        // a plain product (productSetId "0") or, with isCheckSeriesed false, for a product set.
        if (product.productType.isNullOrEmpty() || product.productType != null && product.productType != "2") {
            holder!!.setInvisible(R.id.layout_cart, true)
            if (!isCheckSeriesed && product.productSetId != null && product.productSetId != "0" && !product.taxPrice.isNullOrEmpty()
                    && BigDecimal(product.taxPrice).compareTo(BigDecimal.ZERO) <= 0) {
                holder.setInvisible(R.id.layout_cart, false)
            }
            if (product.productSetId != null && product.productSetId == "0") {
                if (!(product.taxPrice.isNullOrEmpty()) && BigDecimal(product.taxPrice).compareTo(BigDecimal.ZERO) <= 0) {
                    holder.setInvisible(R.id.layout_cart, false)
                }
            }
        }
    } catch (e: Exception) {

    }

    // Tapping the number opens a dialog instead of changing the amount; num, the currently shown
    // quantity, becomes the dialog's start value.
    textView?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val num = textView.text.toString()
            if (product!!.productType != null && product.productType == "2") {
                createPeriodSeriesDialog(activity, product)
            } else {
                if (!isCheckSeriesed || !(product.productSetId != null && product.productSetId != "0")) {
                    createDialog(activity, num, product, isChecked, cartPresenter,distDcId)
                } else {
                    createSeriesDialog(activity,product)
                }
            }
        }
    })
    // Minus does nothing on an empty box, and series products are sent to their dialogs first.
    // When isChecked, the result must stay at least 1, checked as integer or decimal by
    // qtyDecimalPlace: "1" is refused and "1.5" passes. isShowInputDialog may then take over;
    // otherwise the presenter receives the current text, not a decremented value.
    holder?.setOnClickListener(R.id.tv_sub_click, object : View.OnClickListener {
        override fun onClick(v: View?) {
            val tvNum = textView?.text.toString()
            tvNum?.apply {
                if (isEmpty()) return
                if (!isCheckSeriesed || product!!.productType == null || product.productType != "2") {

                } else {
                    createPeriodSeriesDialog(activity, product)
                    return
                }
                if (!isCheckSeriesed || product == null || !(product.productSetId != null && product.productSetId != "0")) {

                } else {
                    createSeriesDialog(activity,product)
                    return
                }
                if (isChecked) {
                    if (product!!.qtyDecimalPlace == "0") {
                        if (toInt() - 1 < 1) {
                            createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false, null, null)
                            return
                        }
                    } else {
                        if (toFloat() - 1 <= 0) {
                            createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false, null, null)
                            return
                        }
                    }
                }
                if (isShowInputDialog(activity, product,tvNum,isChecked,cartPresenter,false,distDcId)) return

                cartPresenter.subDeliveryCart("https://android.store.example/api/cart/save/", tvNum, product, productId, distDcId)
            }

        }
    })
    // Plus follows the same routing as minus without the lower-bound check; an empty box is sent
    // to the presenter as "0".
    holder?.setOnClickListener(R.id.tv_add_click, object : View.OnClickListener {
        override fun onClick(v: View?) {
            val tvNum = textView?.text.toString()
            tvNum?.apply {

                if (!isCheckSeriesed || product!!.productType == null || product.productType != "2") {

                } else {
                    createPeriodSeriesDialog(activity, product)
                    return
                }

                if (!isCheckSeriesed || product == null || !(product.productSetId != null && product.productSetId != "0")) {

                } else {
                    createSeriesDialog(activity,product)
                    return
                }
                if (isShowInputDialog(activity, product,tvNum,isChecked,cartPresenter,true,distDcId)) return

                cartPresenter.plusDeliveryCart("https://android.store.example/api/cart/save/", if (tvNum == "") "0" else tvNum, product, distDcId)
            }
        }
    })

}

/**
 * 判断是否需要弹出输入框
 */
fun isShowInputDialog(activity: Activity, product: ProductBean?,num:String, isChecked: Boolean,cartPresenter: CartPresenter,isAddCart:Boolean,
                      distDcId: String?): Boolean {
    // Returns true after opening createDialog when the amount should be typed rather than stepped.
    // That is always the case when fragQty is set and not "1". With fragQty "1" and a minOrderQty
    // other than "1", it happens when adding from empty or below the minimum, or subtracting from
    // the minimum or below. For example, with minOrderQty "5", adding from "3" or subtracting from
    // "5" opens the dialog, but subtracting from "6" does not. A null product returns false.
    if (product != null && product.fragQty != null && product.fragQty != "1") {
        createDialog(activity, num, product!!, isChecked, cartPresenter,distDcId)
        return true
    }
    if (isAddCart) {
        if (product != null && product.fragQty == "1") {
            if (!product.minOrderQty.isNullOrEmpty() && product.minOrderQty != "1" && (num.isEmpty() || num.isNotEmpty() && num.toDouble() < product.minOrderQty.toDouble())){
                createDialog(activity, num, product!!, isChecked, cartPresenter,distDcId)
                return true
            }
        }
    } else {
        if (product != null && product.fragQty == "1") {
            if (!product.minOrderQty.isNullOrEmpty() && product.minOrderQty != "1" && num.isNotEmpty() && num.toDouble() <= product.minOrderQty.toDouble()){
                createDialog(activity, num, product!!, isChecked, cartPresenter,distDcId)
                return true
            }
        }
    }
    return false
}

/**
 * Same decision as isShowInputDialog, but the dialog opened is creatDirInputDialog and no
 * distribution centre id is involved.
 */
fun isShowDirInputDialog(activity: Activity, product: ProductBean?,num:String, isChecked: Boolean,cartPresenter: CartPresenter,isAddCart:Boolean ): Boolean {
    if (product != null && product.fragQty != null && product.fragQty != "1") {
        creatDirInputDialog(activity, num, cartPresenter,product)
        return true
    }
    if (isAddCart) {
        if (product != null && product.fragQty == "1") {
            if (!product.minOrderQty.isNullOrEmpty() && product.minOrderQty != "1" && (num.isEmpty() || num.isNotEmpty() && num.toDouble() < product.minOrderQty.toDouble())){
                creatDirInputDialog(activity, num, cartPresenter,product)
                return true
            }
        }
    } else {
        if (product != null && product.fragQty == "1") {
            if (!product.minOrderQty.isNullOrEmpty() && product.minOrderQty != "1" && num.isNotEmpty() && num.toDouble() <= product.minOrderQty.toDouble()){
                creatDirInputDialog(activity, num, cartPresenter,product)
                return true
            }
        }
    }
    return false
}

/**
 * Opens the quantity dialog for a delivery product. On confirm, a checked row refuses an empty or
 * below-1 amount, and num must then be an integer or toInt throws. checkCartNumIsReturn decides
 * whether to stop; otherwise the amount and the dialog go to addDeliveryCart.
 */
fun createDialog(activity: Activity, curNum: String, product: ProductBean, isChecked: Boolean, cartPresenter: CartPresenter, distDcId: String?) {
    createInputNewDialog(activity, curNum,product, null, object : InputClickListener {
        override fun onClick(num: String, dialog: Dialog, editText: EditText) {
            if (isChecked && (num.isEmpty() || num.toInt() < 1)) {
                createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false, null, null)
                return
            }
            if (checkCartNumIsReturn(num, curNum, dialog, editText)) return
            cartPresenter.addDeliveryCart("https://android.store.example/api/cart/save/", num, product, distDcId, dialog = dialog)
        }
    })

}


/**
 * Quantity controls for a special-price row, with every change sent through addSpecailCart as a
 * whole number. Here the layout_cart flag is true when taxPrice is empty or positive and false
 * when it is 0 or less; a non-numeric price is ignored.
 */
fun initSpecialCartButton(activity: Activity, holder: ViewHolder?, cartPresenter: CartPresenter, orderQty: String, productId: String, distDcId: String, cellId: String, isChecked: Boolean, product: ProductBean) {
    val tvNum = holder?.getView(R.id.tv_num) as TextView?
    if (orderQty.toFloat() > 0) {
        // Trailing zeros are dropped, so "3.0" shows "3" and "2.7" shows "2.7"; zero or negative
        // shows an empty box.
        tvNum?.text = orderQty.toBigDecimal().stripTrailingZeros().toPlainString()
    } else {
        tvNum?.text = ""
    }
    try {
        if ((product.taxPrice.isNullOrEmpty() || BigDecimal(product.taxPrice) > BigDecimal.ZERO)) {
            holder!!.setInvisible(R.id.layout_cart, true)
        }else{
            holder!!.setInvisible(R.id.layout_cart, false)
        }
    }catch (e:Exception){

    }
    tvNum?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            val curNum = tvNum.text.toString()
            createInputDialog(activity, curNum, null, object : InputClickListener {
                override fun onClick(num: String, dialog: Dialog) {
                    // For checked items a quantity below 1 is refused and the input dialog stays
                    // open so it can be corrected. A decimal passes here and addSpecailCart refuses it.
                    if (isChecked && (num.isEmpty() || num.toDouble() < 1)) {
                        createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u5fc5\u987b\u5927\u4e8e0\uff01\u5982\u679c\u4e0d\u60f3\u8ba2\u8d2d\uff0c\u53ef\u5220\u9664\u6b64\u5546\u54c1\uff01", false, null, null)
                        return
                    }
                    // The dialog closes only after validation. An unchanged value sends nothing,
                    // and neither does a change between empty and "0", because a request needs a
                    // non-empty non-zero value on at least one side.
                    dialog.dismiss()
                    if (num == curNum) return
                    if (num != "" && num != "0" || curNum != "" && curNum != "0") {
                        cartPresenter.addSpecailCart("https://android.store.example/api/cart/special/save", num, productId, distDcId, product = product)
                    }
                }
            })
        }
    })
    // Minus sends the decremented value itself, so "4" sends "3". An empty box does nothing, a
    // checked row cannot go below 1 and shows a prompt instead, and the box must hold an integer.
    holder?.setOnClickListener(R.id.tv_sub_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            val s = tvNum?.text.toString()
            if (s.isEmpty()) return
            if (isChecked && s.toInt() - 1 < 1) {
                createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u5fc5\u987b\u5927\u4e8e0\uff01\u5982\u679c\u4e0d\u60f3\u8ba2\u8d2d\uff0c\u53ef\u5220\u9664\u6b64\u5546\u54c1\uff01", false, null, null)
                return
            }
            cartPresenter.addSpecailCart("https://android.store.example/api/cart/special/save", (s.toInt() - 1).toString(), productId, distDcId, product = product)
        }
    })

    // Plus treats an empty box as 0 and stops at 9999999, so a box already at 9999999 shows a
    // prompt instead of sending a request.
    holder?.setOnClickListener(R.id.tv_add_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            var s = tvNum?.text.toString()
            if (s.isEmpty()) s = "0"
            if (s.toInt() + 1 > 9999999) {
                createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u6700\u591a\u4e3a9999999\uff01", false)
                return
            }
            cartPresenter.addSpecailCart("https://android.store.example/api/cart/special/save", (s.toInt() + 1).toString(), productId, distDcId, product = product)
        }
    })
}

//订单商品数量加减
fun initOrderProNumButton(activity: Activity, holder: ViewHolder?, orderId: String, detailId: String, deliveryOrderPresenter: DeliveryOrderPresenter, position: Int, mProductBean: ProductBean) {
    // Edits the quantity of a line in an existing order through
    // DeliveryOrderPresenter.orderProNum, which receives the new amount with orderId, detailId and
    // the list position. Unlike the cart rows, every path insists on at least 1, with no checked
    // flag involved.
    val tvNum = holder?.getView(R.id.tv_num) as TextView?
    tvNum?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            val curNum = tvNum.text.toString()
            createInputDialog(activity, curNum, null, object : InputClickListener {
                override fun onClick(num: String, dialog: Dialog) {
                    if (num.isEmpty() || num.toInt() < 1) {
                        createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u5fc5\u987b\u5927\u4e8e0\uff01\u5982\u679c\u4e0d\u60f3\u8ba2\u8d2d\uff0c\u53ef\u5220\u9664\u6b64\u5546\u54c1\uff01", false)
                        return
                    }
                    dialog.dismiss()
                    if (num == curNum) return
                    if (num != "" && num != "0" || curNum != "" && curNum != "0") {
                        deliveryOrderPresenter.orderProNum("https://android.store.example/api/order/updateQty/", orderId, detailId, num, position, mProductBean)
                    }
                }
            })
        }
    })

    holder?.setOnClickListener(R.id.tv_sub_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            val s = tvNum?.text.toString()
            // "1" is refused with a prompt and "5" sends "4"; the box must hold an integer.
            if (s.toInt() - 1 < 1) {
                createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u5fc5\u987b\u5927\u4e8e0\uff01\u5982\u679c\u4e0d\u60f3\u8ba2\u8d2d\uff0c\u53ef\u5220\u9664\u6b64\u5546\u54c1\uff01", false)
                return
            }
            deliveryOrderPresenter.orderProNum("https://android.store.example/api/order/updateQty/", orderId, detailId, (s.toInt() - 1).toString(), position, mProductBean)
        }
    })

    holder?.setOnClickListener(R.id.tv_add_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            val s = tvNum?.text.toString()
            // The upper limit here is 999999999, which stays inside Int range after adding one.
            if (s.toInt() + 1 > 999999999) {
                createMsgDialog(activity, "\u6e29\u99a8\u63d0\u793a", "\u8ba2\u8d27\u6570\u91cf\u6700\u591a\u4e3a999999999\uff01", false)
                return
            }
            deliveryOrderPresenter.orderProNum("https://android.store.example/api/order/updateQty/", orderId, detailId, (s.toInt() + 1).toString(), position, mProductBean)
        }
    })
}


/**
 * 加减购买数量控制 true为拦截
 */
fun isShowPreInputDialog(activity: Activity, product: ProductBean?, num: String, reserveProductId: String, preOrderPresenter: PreOrderPresenter, isAddCart: Boolean): Boolean {

    // Mirrors isShowInputDialog for reserve items and opens creatPreDialog. With fragQty "1" and
    // minOrderQty "10", plus from "" or "9" opens the dialog, and minus from "10" does too, but
    // minus from "11" does not.
    if (null != product?.fragQty && "1" != product.fragQty) {
        creatPreDialog(activity, num, reserveProductId, product, preOrderPresenter)
        return true
    }

    if (isAddCart) {
        if (null != product?.fragQty && "1" == product.fragQty) {
            if (null != product.minOrderQty && product.minOrderQty.isNotEmpty() && "1" != product.minOrderQty) {
                if (num.isEmpty() || (num.isNotEmpty() && num.toDouble() < product.minOrderQty.toDouble())) {
                    creatPreDialog(activity, num, reserveProductId, product, preOrderPresenter)
                    return true
                }
            }
        }
    } else {
        if (null != product?.fragQty && "1" == product.fragQty) {
            if (null != product.minOrderQty && product.minOrderQty.isNotEmpty() && "1" != product.minOrderQty) {
                if (num.isNotEmpty() && (num.isNotEmpty() && num.toDouble() <= product.minOrderQty.toDouble())) {
                    creatPreDialog(activity, num, reserveProductId, product, preOrderPresenter)
                    return true
                }
            }
        }
    }
    return false
}


/**
 * 编辑购物车弹窗
 */
fun creatPreDialog(activity: Activity, curNum: String, reserveProductId: String,
                   product: ProductBean, preOrderPresenter: PreOrderPresenter, isChecked: Boolean = false) {
    // On confirm, a checked item refuses an empty or zero amount, which must then be an integer.
    // The dialog is dismissed, and nothing is sent when the value is unchanged or when old and new
    // are both empty or "0". Otherwise preOrdCart gets the new amount.
    createInputNewDialog(activity, curNum, product, null, object : InputClickListener {
        override fun onClick(num: String, dialog: Dialog, editText: EditText) {
            if (isChecked) {
                if (num.isEmpty()) {
                    createMsgDialog(activity, "温馨提示", "订货数量不允许为空！", false)
                    return
                }
                if (num.toInt() == 0) {
                    createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品!", false)
                    return
                }
            }
            dialog.dismiss()
            if (num == curNum)
                return
            if ((num == "" || num == "0") && (curNum == "" || curNum == "0")) return
            preOrderPresenter.preOrdCart("https://android.shop.example/api/reserve/save/", num, reserveProductId, product)
        }
    })
}

/**
 * Builds a SortPopupWindow. Width -1 and height -2 are the platform's MATCH_PARENT and
 * WRAP_CONTENT values; note that the constructor takes height before width.
 */
fun initSortPopupWindow(context: Context, layoutRes: Int, i: Int,
                        click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?,
                        width: Int = -1, height: Int = -2, isSelected: Boolean = true): VelveVoPopupWindow {
    return SortPopupWindow(i, isSelected, click, context, layoutRes, height, width, dismissListener)
}


/**
 * 补差商品的 货期、快速筛选
 */
fun initSortPopupWindow(context: Context, layoutRes: Int, list: List<Pair<String, String>>, mSelectedPosition: Int = 0,
                        click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?,
                        width: Int = -1, height: Int = -2, isGravityLeft: Boolean = false,
                        isSelected: Boolean = true, isDefaultSelected: Boolean = true, isDefaultTextColor: Int = R.color.tv_text_9, isShadeItemDecoration: Boolean = false): VelveVoPopupWindow {
    // The starting selection is wrapped in a Ref.IntRef so the popup holds a mutable holder for
    // it, and toMutableList gives the popup its own list rather than the caller's.
    var mSelectedPosition1 = mSelectedPosition
    return TextSortPopupWindow(isSelected, Ref.IntRef().apply { element = mSelectedPosition1 }, isGravityLeft, isDefaultSelected, isDefaultTextColor, click, list.toMutableList(), context, isShadeItemDecoration, layoutRes, height, width, dismissListener)
}

fun initInventoryPopupWindow(context: Context, layoutRes: Int, i: Int,
                             click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?,
                             width: Int = -1, height: Int = -2, isSelected: Boolean = true): VelveVoPopupWindow {
    return InventoryPopupWindow(i, isSelected, click, context, layoutRes, height, width, dismissListener)
}

fun initPreSortPopupWindow(context: Context, layoutRes: Int, list: List<Pair<String, String>>, mSelectedPosition: Int = 0,
                           click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?,
                           width: Int = -1, height: Int = -2, isSelected: Boolean = true): VelveVoPopupWindow {
    // Same wrapping of the selection and copying of the list as the filter overload of
    // initSortPopupWindow.
    return PreSortPopupWindow(isSelected, Ref.IntRef().apply { element = mSelectedPosition }, click, list.toMutableList(), context, layoutRes, height, width, dismissListener)
}

fun initReservePopupWindow(context: Context, click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?, data: List<PreOrdActivityBean>,
                           width: Int = -1, height: Int = -2): VelveVoPopupWindow {
    return ReservePopupWindow(data.toMutableList(), click, context, height, width, dismissListener)
}

fun initMenuPopupWindow(context: Context, layoutRes: Int, width: Int = -2, height: Int = -2,
                        dismissListener: PopupWindow.OnDismissListener? = null,
                        init: View.() -> Unit = {}): VelveVoPopupWindow {
    // Anonymous popup whose initView runs the caller's init block with the inflated view as
    // receiver, so the caller finds and binds its own child views.
    return object : VelveVoPopupWindow(context, layoutRes, height, width, dismissListener) {
        override fun initView(view: View) {
            init(view)
        }
    }
}

fun initTargetPopupWindow(context: Context, layoutRes: Int, list: List<Pair<String, String>>,
                          click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?,
                          width: Int = -1, height: Int = -2): VelveVoPopupWindow {
    return TargetPopupWindow(click, list, context, layoutRes, height, width, dismissListener)
}

fun initTargetPopupWindowShow(context: Context, showAmount: String, layoutRes: Int,
                              width: Int = -2, height: Int = -2, dismissListener: PopupWindow.OnDismissListener? = null): VelveVoPopupWindow {
    // The layout must contain a target_name TextView, which receives showAmount.
    return object : VelveVoPopupWindow(context, layoutRes, height, width, dismissListener) {
        override fun initView(view: View) {
            val targetName = view.findViewById<TextView>(R.id.target_name)
            targetName.text = showAmount
        }
    }
}

fun showDropDownBox(context: Context,
                    click: (String) -> Unit = {},
                    adapterCallback: (CommonAdapter<String>) -> Unit = {},
                    dataList: ArrayList<String>, dismissListener: PopupWindow.OnDismissListener,
                    width: Int = -1, height: Int = -2, contentSize: String = "17")
        : VelveVoPopupWindow {
    // Forwards to DropDownBoxPopup, passing height before width; contentSize is a string, default
    // "17".
    return DropDownBoxPopup(contentSize, click, context, dataList, adapterCallback, height, width, dismissListener)
}


// 创建输入框Dialog
fun createInputNewDialog(activity: Activity, input: String, product: ProductBean, cancel: View.OnClickListener? = null, confirm: InputClickListener? = null) {
    // Builds the shared quantity dialog. It holds a hint from the product's order rules, minus and
    // plus buttons that step one unit in the product's precision, and confirm and Enter paths that
    // hand the typed text to confirm. A repeated tap within the isDoubleClick window returns
    // without a dialog.
    if (isDoubleClick()) return
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_input_button, null)
    // An absent window becomes a NullPointerException here instead of a dialog without its
    // animation style.
    val dialog = AlertDialog.Builder(activity).setView(dialogView).create().apply {
        setCustomDialogAttributes(this)
        window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
                ?: throw NullPointerException()
    }

    val dialogInput: EditText = dialogView.findViewById(R.id.dialog_input)
    val fragQtyView: TextView = dialogView.findViewById(R.id.dialog_frag_qty)

    // The hint row appears when quantities allow decimals, when fragQty is set and not "1", or
    // when minOrderQty is above 1.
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
            // Typing is limited by DecimalInputTextWatcher with the arguments 6 and the product's
            // place count; qtyDecimalPlace must be an integer string on this path.
            dialogInput.addTextChangedListener(DecimalInputTextWatcher(dialogInput, 6, product.qtyDecimalPlace.toInt()))
        } else {
            dialogInput.inputType = InputType.TYPE_CLASS_NUMBER
        }
        // Hint text as HTML with the numbers in red. It shows both the minimum and the multiple
        // when minOrderQty is above 1 and fragQty is not "1", and only one of them in the narrower
        // cases. It is empty when minOrderQty is empty and fragQty is "1".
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

    // Pre-fills the current quantity; selectAll further down makes the first keystroke replace it.
    dialogInput.setText(input)
    //拦截软键盘回车事件
    dialogInput.setOnKeyListener(object : View.OnKeyListener {
        // Enter on key down hides the keyboard and calls the two-argument onClick of confirm
        // without closing the dialog. The confirm button closes the dialog first and calls the
        // three-argument form with the field.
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

    // Minus on integer products steps down by 1 and stops at "0". Any other qtyDecimalPlace,
    // including null, subtracts defaultCount and clamps at zero: with two places "1.50" becomes
    // "0.50" and then "0.00". The cursor moves to the end after each step, and an empty field is
    // left alone.
    dialogView.findViewById<TextView>(R.id.dialog_sub).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (dialogInput.text.isNotEmpty()) {
                val int: String
                if ("0" == product.qtyDecimalPlace) {
                    val a = dialogInput.text.toString().toInt()
                    int = if (a - 1 >= 0) (a - 1).toString() else "0"
                } else {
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
        // Plus counts an empty field as 0, so the first tap gives "1", or "1.000" with three
        // places.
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
        // Empty input is reported as "0". The dialog is already dismissed when confirm runs.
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
    // Focus, selectAll and SOFT_INPUT_STATE_VISIBLE open the keyboard with the old value selected.
    dialogInput.requestFocus()
    dialogInput.selectAll()
    dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) ?: throw NullPointerException()
    // Touches outside do not close it, so it ends through cancel, confirm or the back key; back
    // does not call the cancel listener.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

// 创建盘点数量监听
fun createInputInventoryDialog(activity: Activity, cancel: View.OnClickListener? = null, confirm: InputClickListener? = null) {
    // Dialog for adding an inventory count, limited to whole numbers by DecimalInputTextWatcher
    // with 7 and 0. Confirm rejects an empty or "-" value with a toast and keeps the dialog open.
    // A valid value closes it and goes to the one-argument onClick. A repeated tap within the
    // isDoubleClick window opens nothing.
    if (isDoubleClick()) return
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_input_inventory_button, null)
    // The builder gets no view; the content is attached with setView just before show().
    val dialog = AlertDialog.Builder(activity).create().apply {
        com.velvevo.pub.util.setCustomDialogAttributes(this)
        window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha) ?: throw NullPointerException()
    }

    val dialogInput: EditText = dialogView.findViewById(R.id.dialog_input)
    dialogInput.addTextChangedListener(DecimalInputTextWatcher(dialogInput, 7, 0))
    //拦截软键盘回车事件
    dialogInput.setOnKeyListener(object : View.OnKeyListener {
        // The Enter path calls the two-argument onClick with the untrimmed text, skipping the
        // empty and "-" check of the confirm button, and leaves the dialog open.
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
            if (data.isEmpty() || data == "-") {
                showToast("请录入要增加的盘点数量")
            } else {
                dialogInput.hideKeyboard()
                dialog.dismiss()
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

    dialog.setView(dialogView)

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}


/**
 * For each image entry, takes the second URL when there are at least two and the first otherwise,
 * so [[a,b],[c]] gives [b,c]. An empty inner list throws IndexOutOfBoundsException.
 */
fun filterUrlList(imageUrls: List<List<String>>): ArrayList<String> {
    val list = ArrayList<String>()
    imageUrls.forEach {
        if (it.size > 1) {
            list.add(it[1])
        } else {
            list.add(it[0])
        }
    }
    return list
}

/**
 * 获取最小的图片的list
 */
fun filterMinUrlList(imageUrls: List<List<String>>): ArrayList<String> {
    // Takes the first URL of every entry whatever its size, so [[a,b],[c]] gives [a,c].
    val list = ArrayList<String>()
    imageUrls.forEach {
        if (it.size > 1) {
            list.add(it[0])
        } else {
            list.add(it[0])

        }
    }
    return list
}

/**
 * Text-input dialog with a title and prefilled text. isInputTpreNum picks which of two input rows
 * is shown and read. Confirm calls the listener before dismissing; Enter calls it on key down
 * without dismissing.
 */
fun createOrderDesDialog(activity: Activity, title: String = "温馨提示",
                         input: String, cancel: View.OnClickListener? = null, confirm: InputClickListener? = null, isInputTpreNum: Boolean = false) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_order_descripsion, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()
    dialog.setCustomDialogAttributes()
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val diaRl = dialogView.findViewById<RelativeLayout>(R.id.dialog_rl)
    val diaRl1 = dialogView.findViewById<RelativeLayout>(R.id.dialog_rl1)
    val diaTitle = dialogView.findViewById<TextView>(R.id.dialog_title)
    val diaInput: TextView
    if (isInputTpreNum) {
        diaRl1.visibility = View.VISIBLE
        diaInput = (dialogView.findViewById<EditText>(R.id.dialog_input1))
    } else {
        diaRl.visibility = View.VISIBLE
        diaInput = dialogView.findViewById<EditText>(R.id.dialog_input)
    }
    diaTitle.text = title
    diaInput.setText(input)
    // The cursor goes to the end of the prefilled text.
    diaInput!!.setSelection(input.length)
    diaInput.setOnKeyListener(object : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    hideKeyboard(diaInput as View)
                    confirm?.onClick(diaInput.text.toString(), dialog)
                    return true
                }

            }
            return false
        }
    })
    //取消
    dialogView.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            cancel?.onClick(null)
            hideKeyboard(diaInput as View)
            dialog.dismiss()
        }
    })
    //确定
    dialogView.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            hideKeyboard(diaInput as View)
            confirm?.onClick(diaInput.text.toString(), dialog)
            dialog.dismiss()
        }

    })

    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * 部分染色
 */
fun setSpannableStr(textView: TextView, title: String, content: String, color: String = "#666666") {
    // Colours only the content part. With title "Total: " and content "5", the span covers index 7
    // up to 8, and the title keeps its own colour. color must be a format Color.parseColor
    // accepts.
    val textSpanned = SpannableString(title + content)

    textSpanned.setSpan(
            ForegroundColorSpan(Color.parseColor(color)),  //对内容设置颜色
            title.length,
            textSpanned.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView.text = textSpanned
}

/**
 * Makes a view span width pixels, with a height that keeps the bitmap's aspect ratio. The bitmap
 * is loaded on a new thread, either through the cache or from the network only. For example, width
 * 1080 and an 800 x 400 bitmap give ratio 2.0 and height 540.
 */
fun ImageLoader.setViewWidthAndHeight(context: Context, view: View, any: Any, cache: Boolean = true, width: Int=retScreenWidthPx()) {
    // Loads the bitmap off the main thread, then sizes the view to the bitmap's aspect ratio
    Thread(Runnable {
        var bitmap = if (cache) this.loadBitmap(context, any) else this.loadBitmapOnlyNetwork(context, any)
        LogUtil_d(this.javaClass.simpleName, "setViewWidthAndHeight[" +
                "bitmapWidth=${bitmap.width} " +
                "bitmapHeight=${bitmap.height}" +
                "]")

        val widthResult = bitmap.width.toFloat()/bitmap.height.toFloat()
        val heightResult:Int = (width/widthResult).toInt()
        LogUtil_d(this.javaClass.simpleName,"setViewWidthAndHeight[width=$width height=$heightResult]")
        // view.post applies the new size on the view's UI thread, since the loading thread must
        // not touch the layout.
        view.post(Runnable {
            val params: ViewGroup.LayoutParams = view.layoutParams
            params.width = width
            params.height = heightResult
            view.layoutParams = params
        })
    }).start()
}

/**
 * Fixed option list; each ServiceTypeBean pairs a label with a code string.
 */
fun getServiceTypeList():ArrayList<ServiceTypeBean>{
    val list = ArrayList<ServiceTypeBean>()
    list.add(ServiceTypeBean("总部配送", "0"))
    list.add(ServiceTypeBean("厂商直送", "1"))
    return list
}

/**
 * Four options whose codes differ from getServiceTypeList: 总部配送 is "3" here but "0" there.
 */
fun getMinServiceTypeList():ArrayList<ServiceTypeBean>{
    val list = ArrayList<ServiceTypeBean>()
    list.add(ServiceTypeBean("到店自提", "2"))
    list.add(ServiceTypeBean("门店配送", "1"))
    list.add(ServiceTypeBean("总部配送", "3"))
    list.add(ServiceTypeBean("厂商直送", "4"))
    return list
}

fun getPriceTypeList():ArrayList<ServiceTypeBean>{
    val list = ArrayList<ServiceTypeBean>()
    list.add(ServiceTypeBean("总部定价", "2"))
    list.add(ServiceTypeBean("门店定价", "1"))
    return list
}

/**
 * Copies text to the system clipboard with a null label, using the application context.
 */
fun clipboardUtil(text: String) {
    val cm= PUBLIC_APPLICATION.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData = ClipData.newPlainText(null, text)
    // 把数据集设置（复制）到剪贴板
    cm.setPrimaryClip(clipData)
}

/**
 * Hides the upload overlay group and resets the bar. updatePreLayout lets the Group apply its
 * visibility to the views it references in its parent, which must be a ConstraintLayout.
 */
fun uploadSuccess(pb: ProgressBar, group: Group) {
    group.visibility = View.INVISIBLE
    group.updatePreLayout(group.parent as ConstraintLayout)
    pb.progress = 0
}

fun uploadProgress(pb: ProgressBar, progress: Int) {
    pb.progress = progress
}

/**
 * Binds a product row. It fills the image, name, own-store stock, distribution stock through
 * changeDcDistQtyTextColor, the price through formatProductPrice, the cart controls and the item
 * click. When the layout has a store name row, it fills that too. Rows with serviceType empty or
 * "0" use the delivery cart and open Product1Activity; the others use the direct-send cart and
 * open ProDirectDetailActivity with supplier data.
 */
fun ViewHolder.showProduct(t: ProductBean, cartPresenter: CartPresenter,isShowProductNameIcon:Boolean=false) {
    initImageData(com.erp.qiyu.saas.R.id.pro_image, t.imgUrl)

    setText(com.erp.qiyu.saas.R.id.pro_name, t.productName)

    setText(R.id.self_inventory, "本店库存：${t.rtMarketQty ?: "0"}")

    // Layouts have either dist_inventory_tv or only dist_inventory. In the latter case the same
    // view is passed below as both numTV and textView.
    val distInventoryTV = (getView(com.erp.qiyu.saas.R.id.dist_inventory_tv) as TextView?)
            ?: (getView(com.erp.qiyu.saas.R.id.dist_inventory) as TextView)
    if (t.serviceType.isNullOrEmpty() || t.serviceType == "0") {
        //配送方式, 0:配送中心配送, 1:供应商直接配送
        setVisible(com.erp.qiyu.saas.R.id.dist_inventory, true)
        distInventoryTV.visibility = View.VISIBLE

        changeDcDistQtyTextColor(t.dcDistQty, t.warnDistQty, getSharedPreBoolean("showDistQty",true), distInventoryTV, getView(com.erp.qiyu.saas.R.id.dist_inventory) as TextView, t)
    } else {
        setVisible(com.erp.qiyu.saas.R.id.dist_inventory, false)
        distInventoryTV.visibility = View.GONE
    }

    val proPrice = (getView(com.erp.qiyu.saas.R.id.pro_price) as TextView)
    // A productType "2" item whose minimum period price is not "0.00" shows a range, so "12" and
    // "15.80" become ￥12.00-￥15.80.
    if (t.productType!=null&&t.productType=="2"&&t.minPeriodPrice!="0.00"){
        formatProductPrice(proPrice, t.minPeriodPrice, t.maxPeriodPrice)
    }else{
        formatProductPrice(proPrice, t.taxPrice)
    }

    // A missing or unparsable taxPrice counts as 0.0, which hides the cart block.
    if (t.taxPrice.toDoubleOrNull()?:0.0 > 0) {
        setVisible(R.id.cl_cart, true)
        if (t.serviceType.isNullOrEmpty() || t.serviceType == "0") {
            initDeliveryCartButton(context as Activity, this, cartPresenter, t.orderQty, t.productId, t.distDcId, t)
        } else {
            initDirectSendCartButton(context as Activity, this, cartPresenter, t)
        }
    } else {
        setVisible(R.id.cl_cart, false)
    }
    setItemOnClickListener(View.OnClickListener {
        val bundle = Bundle()
        if (!t.serviceType.isNullOrEmpty() && t.serviceType != "0") {
            bundle.putString("productId", t.productId)
            bundle.putString("supplierId", t.supplierId)
            bundle.putString("setBuryingPoint", "")
            bundle.putString("supplyOrderType",
                    if (t.supplyOrderType.isNullOrEmpty()) "" else t.supplyOrderType)
            jumpNewPage(context, ProDirectDetailActivity::class.java, bundle)
        } else {
            bundle.putString("productId", t.productId)
            bundle.putString("setBuryingPoint", "")
            jumpNewPage(context, Product1Activity::class.java, bundle)
        }
    })
    if(getView<View>(R.id.rl_store_name)!=null){
        // The store label uses distDcName for delivery items and supplierName otherwise.
        showStoreName(if(t.serviceType.isNullOrEmpty()||t.serviceType=="0")if(t.distDcName.isNullOrEmpty()) "" else t.distDcName else t.supplierName,t.serviceType,t.supplierId,t.supplierName,t.supplierTelephone)
    }
}


/**
 * Switches a row between a restricted brand-distribution look and the normal one. Restricted means
 * distributionFlag "1" and a non-empty brandDistributionStatus other than "7". Then the status
 * label is set, cart, price and stock are hidden and brand_distribution is shown, with the price
 * shown again for status "6". Each view is checked for presence because different row layouts
 * share this code. A status outside the listed values keeps the label text the view already had.
 */
fun ViewHolder.checkBrandRestriction(product: ProductBean){
    if(!product.distributionFlag.isNullOrEmpty() && product.distributionFlag == "1"
        && !product.brandDistributionStatus.isNullOrEmpty() && product.brandDistributionStatus != "7"){
        if(getView<View>(R.id.area_tv)!=null) {
            setVisible(R.id.area_tv, true)
            val desTV =  getView(R.id.area_tv) as TextView
            if(product.brandDistributionStatus == "0"){
                desTV.text = "申请分销"
            }else if(product.brandDistributionStatus == "1"){
                desTV.text = "审核中"
            }else if(product.brandDistributionStatus == "3"){
                desTV.text = "已退回"
            }else if(product.brandDistributionStatus == "6"){
                desTV.text = "支付保证金"
            }else if(product.brandDistributionStatus == "8"){
                desTV.text = "停止分销"
            }
            // Only statuses "0" and "6" get the red background; all others are grey.
            if(product.brandDistributionStatus == "0" || product.brandDistributionStatus == "6"){
                desTV.setBackgroundResource(R.drawable.shape_solid_e61e10_corners_15)
            }else{
                desTV.setBackgroundResource(R.drawable.shape_solid_999999_corners_15)
            }
        }
        if(getView<View>(R.id.cart_cl)!=null) {
            setVisible(R.id.cart_cl, false)
        }
        if (getView<View>(R.id.pro_price) != null) {
            setInvisible(R.id.pro_price, false)
        }
        if (getView<View>(R.id.dist_inventory_tv) != null) {
            setInvisible(R.id.dist_inventory_tv, false)
        }
        if (getView<View>(R.id.dist_inventory) != null) {
            setInvisible(R.id.dist_inventory, false)
        }
        if (getView<View>(R.id.self_inventory) != null) {
            setInvisible(R.id.self_inventory, false)
        }

        if (getView<View>(R.id.brand_distribution) != null) {
            setVisible(R.id.brand_distribution, true)
        }
        if (product.brandDistributionStatus == "6") {
            if(getView<View>(R.id.pro_price)!=null) {
                setInvisible(R.id.pro_price, true)
            }
        }
    }else {
        if(getView<View>(R.id.area_tv)!=null) {
            setVisible(R.id.area_tv, false)
        }
        if(getView<View>(R.id.cart_cl)!=null) {
            setVisible(R.id.cart_cl, true)
        }
        if (getView<View>(R.id.pro_price) != null) {
            setInvisible(R.id.pro_price, true)
        }
        // In the normal look, direct-send products (serviceType not empty and not "0") keep their
        // distribution stock views hidden; delivery products keep what showProduct bound.
        val distInventoryTV = getView(R.id.dist_inventory_tv) as TextView?
        val distInventoryTv = getView(R.id.dist_inventory) as TextView?
        if(!product.serviceType.isNullOrEmpty() && product.serviceType != "0"){
            if(distInventoryTV!=null  && distInventoryTv!=null) {
                distInventoryTv.visibility = View.GONE
                distInventoryTV.visibility = View.GONE
                distInventoryTv.text = ""
            }
            if (distInventoryTV==null  && distInventoryTv!=null) {
                distInventoryTv.visibility = View.GONE
            }
        }
        if (getView<View>(R.id.self_inventory) != null) {
            setInvisible(R.id.self_inventory, true)
        }

        if (getView<View>(R.id.brand_distribution) != null) {
            setVisible(R.id.brand_distribution, false)
        }
    }
}


/**
 * Fills the store row. Type "0" shows the delivery label, with the type icon only when name is
 * empty. Type "1" shows the supplier label and a link that calls gotoPlatformBusinessActivity.
 * Other types leave the texts as they were. After layout, the name width is capped so that it fits
 * in the row.
 */
fun ViewHolder.showStoreName(name: String = "总部配送" , type: String = "0", supplierId: String = "", supplierName: String = "", telephone: String = "") {
    val tvType = this.getView(R.id.include_store_type) as ImageView
    val tvName = this.getView(R.id.include_store_name) as TextView
    val tvClick = this.getView(R.id.include_goto_store) as TextView
    val rl = this.getView(R.id.rl_store_name) as ConstraintLayout
    tvType.visibility = View.VISIBLE


    when (type) {
        "0" -> {
            tvType.setImageResource(R.mipmap.store_type)
            if (tvClick.visibility == View.VISIBLE) tvClick.visibility = View.GONE
            if (name.isNotEmpty()) {
                tvName.text = "总部配送:$name"
                tvType.visibility = View.GONE
            } else {
                tvName.text = "总部配送"
                tvType.visibility = View.VISIBLE
            }

        }
        "1" -> {
            tvType.visibility = View.GONE
            if (tvClick.visibility == View.GONE) tvClick.visibility = View.VISIBLE
            tvName.text = "厂商直送:$name"
            tvClick.setOnClickListener {
                gotoPlatformBusinessActivity(this.context, supplierId, supplierName, telephone)
            }
        }
    }

    // Runs after layout so widths are known. For example, a row of 600, a name of 450, an icon of
    // 40, name margins of 20 and a click view of 100 with 10 of margins total 620. That is more
    // than 600, so maxWidth becomes 600-40-20-100-10 = 430.
    tvName.post(Runnable {
        var tvTypeWidth = 0
        if (tvType.visibility == View.VISIBLE) tvTypeWidth = tvType.width

        val wMaxName = tvName.width
        val lpName = tvName.layoutParams as ConstraintLayout.LayoutParams
        val wName = lpName.leftMargin + lpName.rightMargin

        val wClick = tvClick.width
        val lpClick = tvClick.layoutParams as ConstraintLayout.LayoutParams
        val wClick_all = lpClick.leftMargin + lpClick.rightMargin

        val wCons = rl.width

        if (wMaxName + tvTypeWidth + wName + wClick + wClick_all > wCons) tvName.maxWidth = wCons - tvTypeWidth - wName - wClick - wClick_all
    })
}





/**
 * Quantity controls that route through createPeriodDialog and the period calls of CartPresenter.
 * The box shows a whole number when qtyDecimalPlace is "0", so "3.0" shows 3, and orderQty as
 * given otherwise. holder must be non-null and orderQty numeric.
 */
fun initPeriodCartButton(activity: Activity, holder: ViewHolder?, cartPresenter: CartPresenter, orderQty: String, productId: String?, distDcId: String?, product: ProductBean, isChecked: Boolean = false) {

    val ivNumber = holder!!.getView(R.id.tv_num) as TextView?
    val curNum = holder.getView(R.id.tv_sub_click) as TextView?


    //产品数量
    if (orderQty.toFloat() > 0) {
        if (product.qtyDecimalPlace == "0") {
            ivNumber?.let {
                ivNumber.text = "${orderQty.toFloat().toInt()}"
            }

        } else {
            ivNumber?.let {
                ivNumber.text = "$orderQty"
            }

        }
    } else {
        ivNumber?.let {
            ivNumber.text = ""
        }

    }


    //屏蔽商品购物车按钮
    try {
        // The layout_cart flag is false for a price of 0 or less and true otherwise, including an
        // empty price; parse errors are ignored.
        if(!product.taxPrice.isNullOrEmpty() && BigDecimal(product.taxPrice).compareTo(BigDecimal.ZERO) <= 0){
            holder.setInvisible(R.id.layout_cart, false)
        }else{
            holder.setInvisible(R.id.layout_cart, true)
        }
    }catch (e:Exception){}

    // The number box is handled by PeriodCartClickListener, which always ends in
    // createPeriodDialog.
    holder.setOnClickListener(R.id.tv_num, PeriodCartClickListener(ivNumber,activity, product, isChecked, cartPresenter, productId, distDcId))

    holder.setOnClickListener(R.id.tv_sub_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            val curNum = ivNumber?.text.toString()
            // When checked, the amount after minus must stay above 0: "1" is refused in both
            // integer and decimal mode, while "1.5" passes in decimal mode.
            if (isChecked && ((product.qtyDecimalPlace.equals("0") && curNum.toInt()-1 < 1) || (!product.qtyDecimalPlace.equals("0") && curNum.toFloat()-1 <= 0))) {
                createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false, null, null)
                return
            }
            // A fragQty other than "1" always goes through the dialog unless the box is empty.
            // With fragQty "1" and minOrderQty "6", minus from "6" or below opens the dialog too.
            if (product.fragQty != null && product.fragQty != "1"){
                if(curNum.isEmpty()) return
                createPeriodDialog(activity, curNum, product, isChecked, cartPresenter, productId, distDcId)
                return

            }else if(product.fragQty != null && product.fragQty == "1"){
                if(!product.minOrderQty.isNullOrEmpty() && "1"!= product.minOrderQty){
                    if(!curNum.isNullOrEmpty() && curNum.toDouble() <= product.minOrderQty.toDouble()){
                        createPeriodDialog(activity, curNum, product, isChecked, cartPresenter, productId, distDcId)
                        return
                    }
                }
            }
            // The presenter gets the current amount with the decimal places and periodId, not the
            // decremented value.
            cartPresenter.subPeriodCart("https://app.example/api/cart/save/", curNum, productId, distDcId, product.qtyDecimalPlace, product.periodId, product)
        }
    })

    holder.setOnClickListener(R.id.tv_add_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            var curNum = ivNumber?.text.toString()
           // Plus opens the dialog for a fragQty other than "1", or when the box is empty or below
           // a minOrderQty other than "1". Otherwise an empty box is sent as "0".
           if(product.fragQty != null && product.fragQty != "1"){
                createPeriodDialog(activity, curNum, product, isChecked, cartPresenter, productId, distDcId)
               return
            }else if(product.fragQty != null && product.fragQty == "1"){
                if(!product.minOrderQty.isNullOrEmpty() && "1"!= product.minOrderQty){
                    if(curNum.isNullOrEmpty() || (curNum.isNotEmpty()  && curNum.toDouble() < product.minOrderQty.toDouble())){
                        createPeriodDialog(activity, curNum, product, isChecked, cartPresenter, productId, distDcId)
                        return
                    }
                }
            }
            cartPresenter.plusPeriodCart("https://app.example/api/cart/save/", if (curNum == "") "0" else curNum, productId, distDcId, product.qtyDecimalPlace, product.periodId, product)
        }
    })
}

/**
 * 规格分类及套装按钮
 * @param activity activity为调用页面的当前实例，用来吊起规格分类弹框
 * @param holder 当前行的holder实例
 * @param mCartPresenter 为购物车presenter的实例，用来调起购物车
 */
fun initMuchSpecsAndSuit(activity: Activity, holder: ViewHolder?, suitId: String?, distributionCenterId: String?, isSpecification: String, isPackage: String, mCartPresenter: CartPresenter?) {
    // Shows the specification and set buttons when their flags equal 1; a non-empty flag that is
    // not an integer makes toInt throw. Both buttons open TradeSuitActivity with a Bundle under
    // Config.BUNDLE, differing in Config.TYPE and request code. The result therefore comes back to
    // the activity's onActivityResult.
    holder?.let {
        //规格分类按钮
        holder.setVisible(R.id.iv_specification, !TextUtils.isEmpty(isSpecification) && isSpecification.toInt() == 1)
        //套装
        holder.setVisible(R.id.tv_suit, !TextUtils.isEmpty(isPackage) && isPackage.toInt() == 1)

        holder.setOnClickListener(R.id.tv_suit, View.OnClickListener {
            //点击套装打开规格套装集合页
            val intent = Intent(activity, TradeSuitActivity::class.java)
            val bundle = Bundle()
            bundle.putString(Config.TYPE, Config.NORMAL)
            bundle.putString(Config.WAREHOUSE, distributionCenterId)
            bundle.putString(Config.SUITID, suitId)
            intent.putExtra(Config.BUNDLE, bundle)
            //套装开启接口，回调
            activity.startActivityForResult(intent, Config.SUITREQUESTCODE)
        })

        holder.setOnClickListener(R.id.iv_specification, View.OnClickListener {
            //点击规格分类打开规格分类集合页
            val intent = Intent(activity, TradeSuitActivity::class.java)
            val bundle = Bundle()
            bundle.putString(Config.TYPE, Config.SPECS)
            bundle.putString(Config.WAREHOUSE, distributionCenterId)
            bundle.putString(Config.SUITID, suitId)
            intent.putExtra(Config.BUNDLE, bundle)
            //规格分类开启接口，回调
            activity.startActivityForResult(intent, Config.SPECSREQUESTCODE)

        })
    }
}

/**
 * 加入购物车成功展示弹框
 */
class JoinCartShowListener : CartPresenterViewListener.JoinCartListener {
    /**
     * Forwards the presenter's failure and success messages to showFar and showSuccess.
     */
    override fun showFailPop(msg: String) {
        showFar(msg)
    }

    override fun showSuccessPop(msg: String) {
        showSuccess(msg)
    }
}

/**
 * Click handler for the number box of period rows; an empty box is read as "0" and a null ivNumber
 * makes the click do nothing. The last argument to createPeriodDialog is true when fragQty is set
 * and not "1". It is also true when fragQty is "1", minOrderQty is not "1" and the amount is below
 * it; otherwise it is false. For example, minOrderQty "6" with box "4" passes true.
 */
class PeriodCartClickListener(private var ivNumber: TextView?,
                              private val activity: Activity,
                              private val product: ProductBean,
                              private val isChecked:Boolean,
                              private val cartPresenter: CartPresenter,
                              private val productId: String?,
                              private val distDcId: String?) : View.OnClickListener {

    override fun onClick(v: View) {
        if (ivNumber != null) {
            val current = if (ivNumber?.text.toString() == "") {
                "0"
            } else {
                ivNumber?.text.toString()
            }
            if(product.fragQty != null && product.fragQty != "1"){
                createPeriodDialog(activity, current, product, isChecked, cartPresenter, productId, distDcId, true)
                return

            }else if(product.fragQty != null && product.fragQty == "1"){
                if(!product.minOrderQty.isNullOrEmpty() && "1"!= product.minOrderQty){
                    if(current.isNullOrEmpty() || (current.isNotEmpty()  && current.toDouble() < product.minOrderQty.toDouble())){
                        createPeriodDialog(activity, current, product, isChecked, cartPresenter, productId, distDcId, true)
                        return
                    }
                }
            }
            createPeriodDialog(activity, current, product, isChecked, cartPresenter, productId, distDcId, false)

        }
    }
}

/**
 * TextWatcher that enables or greys the tv_commit Button of the hosting activity as the amount in
 * number changes, and clears the box on input such as "00" or "0".
 */
class PeriodNumberTextChangedListener(private val context: Activity,
                                      private val number: EditText,
                                      private val listener: String,
                                      private val goodsId: String?,
                                      private val id: String?,
                                      val product: ProductBean,
                                      val cartPresenter: CartPresenter?) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Checks run in order. An amount below the minimum or equal to zero greys the button,
     * otherwise it turns green and clickable; the minimum is minOrderQty for fragQty "1" and
     * stockLogisticBean.minOrderQty otherwise. Then, when minOrderQty is empty or "1", the integer
     * part must be a multiple of stockLogisticBean.minOrderQty: 12 with 4 enables, 10 with 4
     * greys. A parse failure jumps to the empty catch and skips the remaining checks.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val numberText = number.text.toString()
        //限制起订订货数量

        try {
            if (product.fragQty != null && product.fragQty == "1") {
                //可拆零购买
                if (product.minOrderQty //文本框当前数量 < 单品起订量或者最小起订规格量 直接取消禁用按钮
                        .toDouble() > numberText.toDouble()) {
                    context.findViewById<android.widget.Button>(R.id.tv_commit).clickableFalse()
                } else {

                    if (TextUtils.isEmpty(numberText) || numberText.toDouble() == 0.0) {
                        context.findViewById<android.widget.Button>(R.id.tv_commit).clickableFalse()
                    } else {
                        //设置按钮能重新点击
                        context.findViewById<android.widget.Button>(R.id.tv_commit).setClickable(true)
                        context.findViewById<android.widget.Button>(R.id.tv_commit).setBackgroundColor(ContextCompat.getColor(context, R.color.color_00bc71))
                    }
                }
            } else if (product.fragQty != null && product.fragQty != "1") {
                //不可拆零购买
                if (product.stockLogisticBean?.minOrderQty?.toFloat()!! //设置商品数量除以分销中心单位起订量是否为1 不是1也同样禁用按钮
                        .toDouble() > numberText.toDouble()) {
                    context.findViewById<android.widget.Button>(R.id.tv_commit).clickableFalse()
                } else {
                    if (TextUtils.isEmpty(numberText) || numberText.toDouble() == 0.0) {
                        context.findViewById<android.widget.Button>(R.id.tv_commit).clickableFalse()
                    } else {
                        //设置按钮能重新点击
                        context.findViewById<android.widget.Button>(R.id.tv_commit).setClickable(true)
                        context.findViewById<android.widget.Button>(R.id.tv_commit).setBackgroundColor(ContextCompat.getColor(context, R.color.color_00bc71))
                    }
                }
            } else {
                if (TextUtils.isEmpty(numberText) || numberText.toDouble() == 0.0) {
                    context.findViewById<android.widget.Button>(R.id.tv_commit).clickableFalse()
                } else {
                    //设置按钮能重新点击
                    context.findViewById<android.widget.Button>(R.id.tv_commit).setClickable(true)
                    context.findViewById<android.widget.Button>(R.id.tv_commit).setBackgroundColor(ContextCompat.getColor(context, R.color.color_00bc71))
                }
            }



            if(numberText.isEmpty()){
                context.findViewById<android.widget.Button>(R.id.tv_commit).clickableFalse()
                return
            }

            //不可拆零用户输入的数量 % 起订量 等于0
            if (product.minOrderQty.isNullOrEmpty() || "1" == product.minOrderQty) {
                if (numberText.toFloat().toInt() % product.stockLogisticBean?.minOrderQty?.toFloat()!!.toInt() == 0) {
                    context.findViewById<android.widget.Button>(R.id.tv_commit).clickableTrue()
                } else {
                    context.findViewById<android.widget.Button>(R.id.tv_commit).clickableFalse()

                }
            }
        } catch (e: Exception) {
        }




        // An emptied box unchecks tv_cart_btn. A box starting with "00" or worth zero is cleared,
        // which calls this watcher again with empty text.
        if (TextUtils.isEmpty(numberText)) {
            context.findViewById<android.widget.CompoundButton>(R.id.tv_cart_btn).isChecked = false
        } else {
            if (numberText.startsWith("00") || numberText.toDouble() == 0.0) {
                //避免输入两次0的情况
                number.setText("")
            }
        }
        // Taken off before it is added back, so the field keeps this watcher once.
        number.removeTextChangedListener(this)
        if (!listener.equals("0")) {
            number.addTextChangedListener(this)
        } else {
            number.addTextChangedListener(this)
        }
    }

}

/**
 * The colour changes at once, but the button is only enabled after 300 ms, on the UI thread, and
 * only if clickableFalse has not greyed it since.
 */
inline fun Button.clickableTrue(){
    Handler(Looper.getMainLooper()).postDelayed({
        if ((this.background as? ColorDrawable)?.color == ContextCompat.getColor(this.context, R.color.color_00bc71)) {
            this.isEnabled = true
        }
    }, 300)
    this.setBackgroundColor(ContextCompat.getColor(this.context, R.color.color_00bc71))
}

/**
 * Greys and disables at once; a pending clickableTrue then finds the grey colour and leaves the
 * button disabled.
 */
inline fun Button.clickableFalse(){
    this.isEnabled = false
    this.setBackgroundColor(ContextCompat.getColor(this.context, R.color.color_999999))
}


/**
 * From API level Q, filePath is ignored and the file is looked up in the app's external files
 * directory. Before that, filePath and fileName are joined as they are, so filePath needs its
 * trailing separator. Only regular files are deleted.
 */
fun deleteFile(filePath: String, fileName: String) {
    val file: File
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        file = File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    }else{
        file = File(filePath + fileName)
    }

    if (file.exists() && file.isFile) {
        file.delete()
    }
}

/**
 * Writes content to fileName in the app's external files directory, creating parent folders and
 * appending or overwriting as asked. The result is true on both the success and the IOException
 * path. On an IOException, materials.txt in that directory is deleted.
 */
fun writeTxtFile(content: String, fileName: String, append: Boolean): Boolean {
    val file: File = File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    try {
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        val out = FileWriter(file, append)
        out.write(content)
        out.close()
    } catch (ex: IOException) {
        ex.printStackTrace()
        deleteFile("materials.txt")
    }

    return true
}

/**
 * Reads the whole file and ends every line with "\r\n", including the last. On an error it deletes
 * materials.txt from the same directory and returns what was read so far, which is "" when the
 * file cannot be opened.
 */
fun readTxtFile(fileName:String): String {
    var result = ""
    val file: File = File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    var fileReader: FileReader? = null
    var reader: BufferedReader? = null
    try {
        fileReader = FileReader(file)
        reader = BufferedReader(fileReader)
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            result += line + "\r\n"
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        deleteFile("materials.txt")
    } finally {
        if (reader != null) {
            reader.close()
        }
        fileReader?.close()
    }
    return result
}

/**
 * Deletes fileName from the app's external files directory if it is a regular file.
 */
fun deleteFile(fileName: String) {
    val file: File = File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    if (file.exists() && file.isFile) {
        file.delete()
    }
}
/**
 * Sets the imported calendar to date and returns the 24-hour value without padding, so 09:30 gives
 * "9". This and the next two functions each change that calendar's time.
 */
fun getHours(date: Date):String{
    calendar.time=date
    return "${calendar.get(Calendar.HOUR_OF_DAY)}"
}
/**
 * Minutes padded to two digits, so 5 becomes "05". The return inside apply leaves the whole
 * function, so the padded value is the result and the unpadded one is returned otherwise.
 */
fun getMinute(date: Date):String{
    calendar.time=date
    return calendar.get(Calendar.MINUTE).toString().apply {
        if(length==1){
            return "0${this}"
        }
    }

}
/**
 * Seconds, padded like getMinute.
 */
fun getSecond(date: Date):String{
    calendar.time=date
    return calendar.get(Calendar.SECOND).toString().apply {
        if(length==1){
            return "0${this}"
        }
    }

}

/**
 * Whole days in a span of seconds: 200000 gives "2".
 */
fun getDaysForSecond(totalSeconds: Long):String{
    return "${totalSeconds/60/60/24}"
}
/**
 * Hours left after whole days, in two digits: 200000 s is 55 h, and 55 % 24 = 7 gives "07".
 */
fun getHoursOfDayForSecond(totalSeconds: Long):String{
    "${totalSeconds/60/60%24}".apply {
        if(length==1){
            return "0${this}"
        }
        return this
    }

}
/**
 * Total hours, not wrapped at 24: 200000 gives "55", padded to at least two digits.
 */
fun getHoursForSecond(totalSeconds: Long):String{
    "${(totalSeconds / 60) / 60}".apply {
        if(length==1){
            return "0${this}"
        }
        return this
    }

}
/**
 * Minutes within the hour: 200000 / 60 = 3333 and 3333 % 60 = 33.
 */
fun getMinutesForSecond(totalSeconds: Long):String{
    "${(totalSeconds / 60) % 60}".apply {
        if(length==1){
            return "0${this}"
        }
        return this
    }

}
/**
 * Seconds within the minute: 200000 % 60 = 20, while 5 gives "05".
 */
fun getSecondsForSecond(totalSeconds: Long):String{
    "${(totalSeconds) % 60}".apply {
        if(length==1){
            return "0${this}"
        }
        return this
    }

}
/*计算下一秒*/
fun getNextSeconds(date: Date): Date {
    // Works on a fresh Calendar, so the given date is left unchanged.
    val currentCal = Calendar.getInstance()
    currentCal.time = date
    currentCal.add(Calendar.SECOND, 1)
    return currentCal.time
}
/**格式化时间**/
fun parseDateString(dateString: String, oldFormat: String, newFormat: String): String {
    // Both patterns use Locale.CHINA. Text that does not match oldFormat makes parse throw
    // ParseException, and the input is then returned unchanged.
    val newSimpleDateFormat = SimpleDateFormat(newFormat, Locale.CHINA)
    val oldSimpleDateFormat = SimpleDateFormat(oldFormat, Locale.CHINA)
    try {
        return newSimpleDateFormat.format(oldSimpleDateFormat.parse(dateString))
    } catch (e: ParseException) {
        e.printStackTrace()
        return dateString
    }
}
//格式化商品价格 最小价格-最大价格
fun formatProductPrice(textView: TextView, min:String, max:String=""): SpannableString {
    // Sets and returns a price text with a smaller ￥ (0.7) and a smaller tail (0.8), while "-" is
    // shown as is. Different non-empty min and max give a range: "12" and "15.80" become
    // ￥12.00-￥15.80, with signs at 0 and 7 and tails at 3-6 and 10-13. The offsets expect each
    // value to end in a point and two digits. Equal values or an empty max take the single-price
    // path.
    return if(min=="-"){
        val spannableStringMin = SpannableString("-")
        textView.text=min
        spannableStringMin
    }else if (min.isNotEmpty() && max.isNotEmpty() && min != max) {
        val itemMinPriceStr = if(!min.contains(".")) "$min.00" else min
        val itemMaxPriceStr = if(!max.contains(".")) "$max.00" else max
        val plusLength=2
        //两个￥符号的位置
        val startPriceRMB = 0
        val endPriceRMB= startPriceRMB+1
        val startPriceLastRMB= itemMinPriceStr.length+plusLength
        val endPriceLastRMB= startPriceLastRMB+1

        //两个价格末尾三个字符的位置
        val startPriceNum = itemMinPriceStr.length-plusLength
        val endPriceNum= startPriceNum+3

        val startPriceLastNum=itemMinPriceStr.length+itemMaxPriceStr.length
        val endPriceLastNum= startPriceLastNum+3

        val spannableStringMin = SpannableString("￥$itemMinPriceStr-￥$itemMaxPriceStr")
        for (i in 0..1){
            val startList = arrayOf(startPriceRMB,startPriceLastRMB)
            val endList = arrayOf(endPriceRMB,endPriceLastRMB)
            spannableStringMin.setSpan(RelativeSizeSpan(0.7f), startList[i], endList[i], Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        for (i in 0..1){
            val startList = arrayOf(startPriceNum,startPriceLastNum)
            val endList = arrayOf(endPriceNum,endPriceLastNum)
            spannableStringMin.setSpan(RelativeSizeSpan(0.8f), startList[i], endList[i], Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        textView.text=spannableStringMin
        spannableStringMin
    } else {
        // A lone price "9" becomes ￥9.00 with ".00" shrunk from the point onward; an empty min
        // sets nothing and returns an empty span.
        if (min.isEmpty()) return SpannableString("")
        var itemMinPriceStr = "￥" + if(!min.contains(".")) "$min.00" else min
        // 从第几个字符开始截取
        val from =itemMinPriceStr.indexOf(".")
        val spannableString = SpannableString(itemMinPriceStr)
        spannableString.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(RelativeSizeSpan(0.8f), from, from+3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text=spannableString
        spannableString
    }
}
//格式化价格，缩小￥符号
fun formatPrice(textView: TextView, price:String){
    // Only the ￥ sign is shrunk to 0.6; price is used as given.
    var itemMinPriceStr = "￥$price"
    val spannableString = SpannableString(itemMinPriceStr)
    spannableString.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    textView.text=spannableString
}
//根据类型格式化积分
fun formatPoint(textView: TextView, price:String,isPrice:Boolean = false){
    // With isPrice a ￥ is added unless present and shrunk to 0.6. A single decimal digit gets a
    // trailing 0, then the point and decimals shrink to 0.5: "12.5" with isPrice becomes ￥12.50,
    // with the span at 3-6.
    var priceString=if(isPrice && !price.contains("￥")) "￥$price" else price
    priceString = if(priceString.contains(".") && priceString.split(".")[1].length==1) "${priceString}0" else priceString
    val spannableString = SpannableString(priceString)
    if(isPrice)
        spannableString.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    if(priceString.contains(".")){
        val pricePointStart = priceString.indexOf(".")
        val priceLength = priceString.split(".")[1].length
        spannableString.setSpan(RelativeSizeSpan(0.5f), pricePointStart, pricePointStart+priceLength+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    textView.text=spannableString
}

//政策文本说改为可点击
fun setPolicySpannableString(
    activity: Context,
    textView: TextView?,
    content: String,
    startDefault: Int = -1,
    startLenghtDefault: Int = -1,
    endDefault: Int = -1,
    endLengthDefault: Int = -1,
    startColor:Int = activity.resources.getColor(R.color.colorRed),
    endColor:Int = activity.resources.getColor(R.color.colorRed)
) {
    // Without both 《 and 》 the text is left alone. The first 《…》 opens one web page and the last
    // 《…》 another, through gotoWebviewActivity, each in its own colour without underline. For
    // "a《X》b《Y》" the spans cover 1-4 and 5-8, and with only one pair both spans cover it.
    if(!content.contains("《") || !content.contains("》")) return
    val start = content.indexOf("《")
    val startLenght = content.indexOf("》") -start+1
    val end = content.lastIndexOf("《")
    val endLength = content.lastIndexOf("》") -end+1
    val clickableSpan1 = object : ClickableSpan() {
        override fun onClick(widget: View) {
            gotoWebviewActivity(activity, "http://app.example/agreement/userAgreement.html")
        }
        override fun updateDrawState(ds: TextPaint) {
            ds.color = startColor
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }
    }
    val clickableSpan2 = object : ClickableSpan() {
        override fun onClick(widget: View) {
            gotoWebviewActivity(activity, "http://app.example/agreement/privacyPolicy.html")
        }
        override fun updateDrawState(ds: TextPaint) {
            ds.color = endColor
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }
    }
    // A null textView is thrown and caught here, so the call then does nothing.
    try {
        if (textView == null)throw java.lang.NullPointerException()
        // A transparent highlight avoids a coloured box on tap, and LinkMovementMethod is what
        // lets the ClickableSpans receive clicks.
        textView.highlightColor = activity.resources.getColor(android.R.color.transparent)
        val textSpannableStringBuilder = SpannableStringBuilder()
        textSpannableStringBuilder.append(content)
        textSpannableStringBuilder.setSpan(clickableSpan1, start, start+startLenght, 0)
        textSpannableStringBuilder.setSpan(clickableSpan2, end, end+endLength, 0)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(textSpannableStringBuilder, TextView.BufferType.SPANNABLE)
    } catch (e: Exception) {

    }
}
//缩小从"("开始的四个字符
fun setSpannableString(activity: Context, textView: TextView?, content: String) {
    // Shrinks the four characters starting at the first "(" to 0.9, so "Total(3 items)" shrinks
    // "(3 i". The text needs a "(" followed by at least three characters and a non-null textView,
    // or the call throws.
    val indexStart = content.indexOf("(")
    val indexEnd = indexStart + 4
    val spannableString = SpannableString(content)
    spannableString.setSpan(RelativeSizeSpan(0.9f), indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    if (textView == null)throw java.lang.NullPointerException()
    textView.text = spannableString
}
//配送中心库存文本转换 showDistQty=true展示具体库存,showDistQty=false仅展示库存状态
fun changeDcDistQtyStr(num: String, warnQtyStr: String?, showDistQty:Boolean = getSharedPreBoolean("showDistQty",true)): String {
    // Builds an HTML stock string. With showDistQty, which defaults to the preference, the number
    // is red below the warning value (default 100) and grey otherwise: "30" is red, "150" grey.
    // Without it the amount is masked, so 0 or less shows "0" and anything above shows "***". A
    // non-numeric num or warnQtyStr returns the plain fallback text.
    return try {
        val dcDistPurchaseQty: Double = if(TextUtils.isEmpty(num)) 0.0 else num.toDouble()
        val dcDistWarnQty: Double = if(warnQtyStr==null || warnQtyStr.isEmpty()) 100.0 else warnQtyStr.toDouble()
        //展示库存数量
        if(showDistQty){
            "可配库存：${
                if(dcDistPurchaseQty< dcDistWarnQty){
                    "<font color=\"#E61E10\">${num}</font>"
                }else{
                    "<font color=\"#999999\">${num}</font>"
                }
            }"
        }else{
            //仅展示库存状态
            "可配库存：${
                when {
                    dcDistPurchaseQty<=0.0 -> {
                        "0"
                    }
                    dcDistPurchaseQty > 0.0 && dcDistPurchaseQty< dcDistWarnQty -> {
                        "***"
                    }
                    else -> "***"
                }
            }"
        }
    }catch (e:Exception){
        LogUtil_e(e)
        if(!showDistQty)"库存充足"
        else "配送中心库存：${num}"
    }
}


/**
 * 获取上周时间
 */

fun getDataLastWeek(format:String ="yyyy-MM-dd",time:Calendar?=null):String{
    // Moves back one week, forward one day and back one day, so the result is seven days earlier
    // in total. A passed Calendar is changed in place; without one, the value from getCalendar is
    // used.
    var calendar = getCalendar()
    var paramTime = time ?:calendar
    paramTime.add(Calendar.WEEK_OF_YEAR,-1)
    paramTime.add(Calendar.DAY_OF_WEEK,1)
    paramTime.add(Calendar.DATE,-1)
    return paramTime.time.parseDateToString(format)
}





fun getNextWeek(format:String ="yyyy-MM-dd",time:Calendar?=null):String{
    // One week forward and one day back, six days later in total; a given Calendar is changed in
    // place.
    var calendar = getCalendar()
    var paramTime = time ?:calendar
    paramTime.add(Calendar.WEEK_OF_YEAR,1)
    paramTime.add(Calendar.DAY_OF_WEEK,-1)
    return paramTime.time.parseDateToString(format)
}

/**
 * 获取上个月
 */
fun getDataLastMonth(format:String ="yyyy-MM-dd"):String{
    // Calendar.add clamps the day, so a day that the previous month lacks becomes that month's
    // last day.
    var calendar = getCalendar()
    calendar.add(Calendar.MONTH,-1)
    return calendar.time.parseDateToString(format)
}

/**
 * 获取最近3个月
 */
fun getDataLastThreeMonths(format:String ="yyyy-MM-dd"):String{
    // Three months back, with the same end-of-month clamping.
    var calendar = getCalendar()
    calendar.add(Calendar.MONTH,-3)
    return calendar.time.parseDateToString(format)
}

/**
 * 获取下一天
 */
fun getTomorrow(format:String ="yyyy-MM-dd"):String{
    // One day ahead of the getCalendar value, formatted with the given pattern.
    var calendar = getCalendar()
    calendar.add(Calendar.DATE,1)
    return calendar.time.parseDateToString(format)
}

/**
 * 获取后天
 */
fun getAfterTomorrow(format:String ="yyyy-MM-dd"):String{
    var calendar = getCalendar()
    calendar.add(Calendar.DATE,2)
    return calendar.time.parseDateToString(format)
}

/**
 * 获取下3天
 */
fun getAfter3Tomorrow(format:String ="yyyy-MM-dd"):String{
    var calendar = getCalendar()
    calendar.add(Calendar.DATE,3)
    return calendar.time.parseDateToString(format)
}

/**
 * 获取下3天 Calendar
 */
fun getAfter3TomorrowCalendar(format:String ="yyyy-MM-dd"):Calendar{
    // Returns the moved Calendar itself instead of a formatted string.
    var calendar = getCalendar()
    calendar.add(Calendar.DATE, 3)
    return calendar
}

/**
 * 获取一小时后的时间
 */
fun getNextHour(format:String ="yyyy-MM-dd"):String{
    // Adds one hour, but the default pattern shows only the date, so the result differs from today
    // only when the hour crosses midnight.
    var calendar = getCalendar()
    calendar.add(Calendar.HOUR_OF_DAY,1)
    return calendar.time.parseDateToString(format)
}
/**
 * 设置Tab的自定义标题视图
 */
fun setupTabIcons(activity: Activity, titleList: ArrayList<String>, tabLayout: TabLayout, selectItem: Int =0,isCorlor333:Boolean = false) {
    // Gives each existing tab a custom view from tab_base_title_item with its title. The TabLayout
    // needs at least as many tabs as titles and a tab at selectItem, otherwise !! throws. The tab
    // at selectItem starts at 16sp, and the listener keeps the selected tab at 16sp and unselected
    // ones at 14sp. Each call adds another listener.
    var size = titleList.size
    for (i in 0..size - 1) {
        var view = LayoutInflater.from(activity).inflate(R.layout.tab_base_title_item, null)
        var titleText = view.findViewById<View>(R.id.tab_title) as TextView
        if (isCorlor333) {
            titleText.setTextColor(activity.getResources().getColor(R.color.selector_tab_text_color))
        }
        titleText.text = titleList.get(i)
        tabLayout.getTabAt(i)!!.customView = view
    }

    // 默认选中项
    var dView = tabLayout.getTabAt(selectItem)!!.customView
    dView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)

    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab!!.customView != null&&tab!!.customView!!.findViewById<View>(R.id.tab_title)!= null) {
                tab!!.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

            if (tab!!.customView != null&&tab!!.customView!!.findViewById<View>(R.id.tab_title)!= null) {
                tab!!.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    })
}

/**
 * Registers callBack as the field's editor-action handler, replacing any earlier one.
 */
fun setEnterListeners(et:EditText,callBack:()->Unit){
    et.setOnEditorActionListener(object:TextView.OnEditorActionListener{
        // The callback fires for every editor action, not only Enter, but only once: on key down
        // or without a key event. Returning true marks the action as handled.
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {

            if (event == null || event.action == KeyEvent.ACTION_DOWN) callBack()
            return true
        }

    })
}

/**
 * Starts OssUploadTask on a new thread and returns at once.
 */
fun upLoadOssUtil1(imageUri: Uri, activity: Activity, accessKeyId: String, accessKeySecret: String, ossEndpoint: String, ossBucketName: String, ossImgUrl: String,  uploadPath: String, callback: ImgUploadCallback? = null){
    Thread(OssUploadTask(activity, accessKeyId, accessKeySecret, ossEndpoint, ossBucketName, callback,uploadPath,imageUri,ossImgUrl)).start()
}

/**
 * Encodes content as a CODE_128 barcode of 700 x 260 and paints it into an ARGB_8888 bitmap. Set
 * modules become opaque black (-0x1000000 is 0xFF000000) and the rest stays 0, which is fully
 * transparent. Encoding errors surface as WriterException.
 */
@Throws(WriterException::class)
fun CreateOneDCode(content: String?): Bitmap? {
    val width = 700
    val height = 260
    val writer = MultiFormatWriter()
    val result = writer.encode(content, BarcodeFormat.CODE_128, width, height)

    val w = result.width
    val h = result.height
    val pixels = IntArray(w * h)
    for (y in 0 until h) {
        for (x in 0 until w) {
            if (result.get(x, y)) {
                pixels[y * w + x] = -0x1000000
            }
        }
    }
    var bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
    return bitmap
}

/**
 * Returns a digit string as long as inputNumber, whose content does not matter, so the default
 * "19" gives two digits. Digits are taken in order from a random UUID's hex text and, if too few,
 * padded with Random digits.
 */
fun getRandomUUid(inputNumber:String="19"): String{
    var uuid =  UUID.randomUUID().toString()
    var testStr=uuid.replace("-","")
    var timeStamp=""
    for (e in testStr){
        if (e.isDigit()){
            timeStamp+=e
            if (timeStamp.length==inputNumber.length){
                break
            }
        }
    }
    var random = Random()
    while (timeStamp.length < inputNumber.length){
        timeStamp +=  random.nextInt(10).toString()+""
    }
    return timeStamp
}

/**
 * Maps roleType to a query type: "1" and "3" have values, while "2" and anything else give an
 * empty string.
 */
fun getQueryType(roleType:String):String{
    var queryType = ""
    when(roleType){
        "1"->{
            queryType="sms_app-bes"
        }
        "2"->{

        }
        "3"->{
            queryType="sms_app-wms"
        }
    }
    return queryType
}

/**
 * Does nothing when exactly one store of one kind exists. When only one kind has several, it opens
 * StoreBeActivity with roleType "1", "2" or "3" for the first count that is not "0". Otherwise it
 * opens StoreRoleSelectActivity. The counts come from shared preferences as strings.
 */
fun startSelectStoreActivity(activity: VelveVoActivity){
    var businessSize = getSharedPreString("businessSize", "")
    var storeSize = getSharedPreString("storeSize", "")
    var dcSize = getSharedPreString("dcSize", "")

    if(checkIsOnlyOneStore()){
        //当只有一家门店的时候不在跳转到选择门店页面
    }else if (checkIsOnlyOneStoreKind()){
        var bundle = Bundle()
        if(businessSize!="0"){
            bundle.putString("roleType", "1")
        }else if(storeSize!="0"){
            bundle.putString("roleType", "2")
        }else if(dcSize!="0"){
            bundle.putString("roleType", "3")
        }
        jumpNewPage(activity,StoreBeActivity::class.java,bundle)
    }else{
        var bundle = Bundle()
        jumpNewPage(activity,StoreRoleSelectActivity::class.java,bundle)
    }
}

fun checkIsOnlyOneStore():Boolean{
    var businessSize = getSharedPreString("businessSize", "")
    var storeSize = getSharedPreString("storeSize", "")
    var dcSize = getSharedPreString("dcSize", "")
    // True only when one of the three counts is "1" and the other two are "0"; the strings are
    // compared as text, so "01" does not count.
    if((businessSize == "1" && storeSize=="0" && dcSize == "0")||(businessSize=="0" && storeSize == "1" && dcSize == "0")||(businessSize=="0" && storeSize == "0" && dcSize == "1")){
        return true
    }
    return false
}

fun checkIsOnlyOneStoreKind():Boolean{

    // True when exactly one count is above 1 and the other two equal "0". Counts are parsed as
    // BigDecimal as the conditions are evaluated, so an empty or non-numeric one reached there
    // throws NumberFormatException.
    var businessSize = getSharedPreString("businessSize", "")
    var storeSize = getSharedPreString("storeSize", "")
    var dcSize = getSharedPreString("dcSize", "")

    //多种门店中只有一种门店有数量
    if((BigDecimal(businessSize)>(BigDecimal("1")) && storeSize == "0"&&dcSize=="0")
        ||(BigDecimal(storeSize)>(BigDecimal("1")) && businessSize == "0"&&dcSize=="0")
        ||(BigDecimal(dcSize)>(BigDecimal("1")) && businessSize == "0"&&storeSize=="0")){
        return true
    }
    return false
}

/**
 * 判断当前时间是否已超过截止时间
 */
fun checkTimeIsUp(checkTime:String ="2026-02-05 10:00:00"):Boolean{

    // Both times are parsed with the same pattern, so the comparison is to the second, and equal
    // times count as not yet up because after is strict.
    val endTime = checkTime.parseDate("yyyy-MM-dd HH:mm:ss")
    val currentTime = (getCurrentDate("yyyy-MM-dd HH:mm:ss")).parseDate("yyyy-MM-dd HH:mm:ss")
    return currentTime.after(endTime)
}


/**
 * 将变化后的数据差异数据传回主页面
 * isGift true 赠品集合  false 普通商品集合
 */
fun refreshProductList(t: ProductBean, isGift: Boolean) {
    // Copies fragQty, price and orderQty from the matching entry of giftAddList or productAddList
    // into t; for normal products it also copies priceRate, default "100". A productType "2" entry
    // matches on productId and periodId, and any other non-null type on productId alone. Entries
    // with null productType never match, and when several match the last one wins.
    if (isGift) {
        giftAddList.forEach {
            if ((it!!.productType != null && it.productType == "2" && it.productId.equals(t.productId) && it.periodId.equals(t.periodId)) ||
                    (it!!.productType != null && it.productType != "2" && it.productId.equals(t.productId))) {
                t.fragQty = it.fragQty
                t.price = it.price
                t.orderQty = if (it.orderQty.isNullOrEmpty()) "0" else it.orderQty
            }
        }
    } else {
        productAddList.forEach {
            if ((it!!.productType != null && it.productType == "2" && it.productId.equals(t.productId) && it.periodId.equals(t.periodId)) ||
                    (it!!.productType != null && it.productType != "2" && it.productId.equals(t.productId))) {
                t.fragQty = it.fragQty
                t.price = it.price
                t.orderQty = if (it.orderQty.isNullOrEmpty()) "0" else it.orderQty
                t.priceRate= if (it.priceRate.isNullOrEmpty()) "100" else it.priceRate//销售价折扣倍率
            }
        }
    }
}

/**
 * 添加变货后数据差异数据返回
 */
fun createPeriodSubReturnSeriesDialog(activity: Activity, product: ProductBean, subCustomerId: String) {
    // Posts productId and subCustomerId and parses the returned array into ProductBean objects. It
    // merges return data from returnAddList and shows one SeriseSubReturnPeriodDialog with a
    // single tab. activity must be a BaseActivity for the show call. Parse and show errors are
    // printed and leave no dialog.
    val map: HashMap<String, Any?> = HashMap()
    map["productId"] = product.productId
    map["subCustomerId"] = subCustomerId
    PUBLIC_NETWORK_MANAGER.postJson(activity, "https://android.shop.example/api/besapp/product/subcustomer/period/price/list", map, object : NetworkCallbackImpl(true, activity) {
        override fun successArray(result: JSONArray) {
            super.successArray(result)
            try {
                val type = object : TypeToken<ArrayList<ProductBean>>() {}.type
                val proList: ArrayList<ProductBean> = generateEntity(result.toString(), type)
                initPeriodSeriseDialog(proList);
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun initPeriodSeriseDialog(proList: ArrayList<ProductBean>) {
            val titleList = ArrayList<String>()
            val list2 = ArrayList<SeriseSubReturnPeriodFragment>()
            val fragment = SeriseSubReturnPeriodFragment()
            fragment.list = proList
            for(it in proList){
                refreshReturnProductList(it)
            }
            list2.add(fragment)
            titleList.add("生产期间")
            returnPeriodSubDialog = SeriseSubReturnPeriodDialog(list2, titleList, proList, PUBLIC_IMAGE_LOADER, product)
            returnPeriodSubDialog!!.show((activity as BaseActivity).supportFragmentManager, "tag")
        }
    })
}
/**
 * 将变化后的数据差异数据传回主页面
 */
private fun refreshReturnProductList(t: ProductBean) {
    // Fills the return price, quantity, type and description of t from the matching returnAddList
    // entry, using the matching rules of refreshProductList. Missing values become "0.00", "0" or
    // "".
    returnAddList.forEach {
        if ((it!!.productType != null && it.productType == "2" && it.productId.equals(t.productId) && it.periodId.equals(t.periodId)) ||
                (it!!.productType != null && it.productType != "2" && it.productId.equals(t.productId))) {
            t.returnPrice= if (it.returnPrice.isNullOrEmpty()) "0.00" else it.returnPrice
            t.returnQty= if (it.returnQty.isNullOrEmpty()) "0" else it.returnQty
            t.returnType= if (it.returnType.isNullOrEmpty()) "" else it.returnType
            t.description= if (it.description.isNullOrEmpty()) "" else it.description
        }
    }
}

fun createPreSeriesDialog(activity: Activity, product: ProductBean, reserveId: String) {
    // Requests the product set of a reserve item. When attrCount and list are present, it shows a
    // SerisePreDialog with one tab per non-empty attribute key. Any parse or show error is
    // swallowed, so nothing appears.
    val map = HashMap<String, Any?>()
    map["productSetId"] = product.productSetId
    map["reserveId"] = reserveId
    PUBLIC_NETWORK_MANAGER.post(activity, "https://android.shop.example/api/reserve/productSet", map, object : NetworkCallbackImpl(true, activity) {
        override fun successAny(result: JSONObject) {
            super.successAny(result)
            try {
                if (!result.isNull("attrCount")) {
                    val setOrderPrompt = if (!result.isNull("setOrderPrompt")) result.getString("setOrderPrompt") else ""
                    val attrCount = result.getInt("attrCount")
                    if (!result.isNull("list")) {
                        val list = result.getJSONObject("list")
                        @Suppress("UNCHECKED_CAST")
                        val keys = list.keys() as MutableIterator<String>
                        val titleList = ArrayList<String>()
                        val proList: ArrayList<ArrayList<ProductBean>> = ArrayList()
                        val maplist = ArrayList<ProductBean>()
                        val type = object : TypeToken<ProductBean>() {}.type
                        // itIn ends as the index of the tab holding the product's
                        // reserveProductId, counted over non-empty groups only. With keys A (2
                        // items), B (empty) and C (holding the product), it is 1. If nothing
                        // matches, it stays 0. maplist meanwhile gathers every item of every
                        // group.
                        var itIn = 0
                        var count = 0
                        while (keys.hasNext()) {
                            var it = keys.next()
                            val allseriseList = ArrayList<ProductBean>()
                            val jsonArray = list.getJSONArray(it)
                            for (i in 0..jsonArray.length() - 1) {
                                val any = jsonArray.get(i) as JSONObject
                                allseriseList.add(generateEntity(any.toString(), type))
                                maplist.add(generateEntity(any.toString(), type))
                                //如果是规格商品下架，默认显示第一项
                                if (product.reserveProductId.equals(any.getString("reserveProductId"))) {
                                    itIn = count
                                }
                            }
                            if (allseriseList.size > 0) {
                                ++count
                                proList.add(allseriseList)
                                // Keys under 7 characters get six spaces on each side, and only
                                // the padded text is used as the tab title.
                                if (it.isNotEmpty() && it.length < 7)
                                    it = "      " + it + "      "
                                titleList.add(it)
                            }
                        }
                        // isTwoSerise is true only when attrCount is 2.
                        initPreSeriseDialog(proList, titleList, maplist, setOrderPrompt, 2 == attrCount, itIn, reserveId)
                    }
                }
            } catch (e: Exception) {
                // 解析失败时不弹框
            }
        }

        private fun initPreSeriseDialog(proList: ArrayList<ArrayList<ProductBean>>, titleList: ArrayList<String>, maplist: ArrayList<ProductBean>, setOrderPrompt: String, isTwoSerise: Boolean, itIn: Int, reserveId: String) {
            // initPreFragment refills the shared preList, which the dialog then receives as its
            // fragment list.
            initPreFragment(proList)
            preDialog = SerisePreDialog(preList, titleList, PUBLIC_IMAGE_LOADER, product, maplist, setOrderPrompt, isTwoSerise, itIn, reserveId)
            preDialog!!.show((activity as BaseActivity).supportFragmentManager, "tag")
        }
    })
}

/**
 * Replaces the contents of preList with one SerisePreFragment per group, in group order; fragments
 * from an earlier call are dropped from the list.
 */
fun initPreFragment(proList: ArrayList<ArrayList<ProductBean>>) {
    preList.clear();
    proList.forEach { item ->
        val fragment = SerisePreFragment()
        fragment.list = item
        preList.add(fragment)
    }
}

/**
 * Same as initPreFragment for the shared list of SeriseFragment.
 */
fun initFragment(proList: ArrayList<ArrayList<ProductBean>>) {
    list.clear();
    proList.forEach { item ->
        val fragment = SeriseFragment()
        fragment.list = item
        list.add(fragment)
    }
}

//写入txt文件
fun writeTxtFile(content: String, filePath: String, fileName: String, append: Boolean): Boolean {
    // From API level Q the file lives in the app's external files directory and filePath is
    // ignored. Before that the two are joined as given, so filePath needs its trailing separator.
    // The result is true whether or not the write succeeded, and an IOException deletes
    // materials.txt through the two-argument deleteFile.
    val fileUri: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //android 10
        File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    } else {
        File("$filePath$fileName")
    }
    try {
        if (!fileUri.parentFile.exists()) fileUri.parentFile.mkdirs()
        val writer = FileWriter(fileUri, append)
        writer.write(content)
        writer.close()
    } catch (e: IOException) {
        e.printStackTrace()
        deleteFile(PUBLIC_DOWNLOAD_PATH, "materials.txt")
    }
    return true
}

//读取txt文件
fun readTxtFile(filePath: String, fileName: String): String {
    var result: String = "";
    // Same path rules as the writer. Lines end in "\r\n". A failure deletes materials.txt and
    // returns what was read so far, which is "" when the file cannot be opened.
    val fileUri: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //android 10
        File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    } else {
        File("$filePath$fileName")
    }
    var reader: FileReader? = null
    var fr: BufferedReader? = null
    try {
        reader = FileReader(fileUri)
        fr = BufferedReader(reader)
        try {
            var line: String? = fr.readLine()
            while (line != null) {
                result += (line + "\r\n")
                line = fr.readLine()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            deleteFile(PUBLIC_DOWNLOAD_PATH, "materials.txt")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        deleteFile(PUBLIC_DOWNLOAD_PATH, "materials.txt")
    } finally {
        fr?.close()
        reader?.close()
    }
    return result
}
