package com.erp.aiqin.aiqin.util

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

private var dialog: SeriseDialog? = null
private var periodDialog: SerisePeriodDialog? = null
private var periodSubDialog: SeriseSubPeriodDialog? = null
private var preDialog: SerisePreDialog? = null
private var returnPeriodSubDialog: SeriseSubReturnPeriodDialog? = null
private var format = DecimalFormat("0.00")
private var defaultCount = BigDecimal("1.00")
private var zero = BigDecimal("0.00")
private var list = arrayListOf<SeriseFragment>()
private var preList = arrayListOf<SerisePreFragment>()

fun getCartNum(): String {
    val cartNum = getSharedPreString("sp_cart_num", "")
    val cartDsNum = getSharedPreString("sp_cart_ds_num", "")
    val cartScNum = getSharedPreString("sp_cart_sc_num", "")
    // Empty stored counts count as 0, and non-numeric text throws NumberFormatException; "3", ""
    // and "2" give "5".
    var totalNum = (if (cartNum.isEmpty()) 0 else cartNum.toInt()) +
            (if (cartDsNum.isEmpty()) 0 else cartDsNum.toInt()) +
            (if (cartScNum.isEmpty()) 0 else cartScNum.toInt())
    // A negative total is shown as "0".
    if (totalNum < 0) {
        totalNum = 0
    }
    return totalNum.toString()
}

/**
 * This only switches input off; passing true leaves earlier focus settings unchanged, while right
 * alignment always applies.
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
 * Unlike initFilterEditText, this leaves isEnabled unchanged.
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

fun formatMoney(context: Context, msg: String): String {
    return String.format(context.getText(R.string.msg_balance).toString(), msg)
}

fun formatDcDistQty(num: String, textView: TextView?) {
    try {
        // The text is parsed as a float and truncated, so "12.7" shows "12"; text that fails to
        // parse is shown as given.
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


fun setTopMargin(view: View, topMargin: Int) {
    // This throws ClassCastException unless the view's params are MarginLayoutParams; assigning
    // them back applies the change.
    val para = view.layoutParams as ViewGroup.MarginLayoutParams
    para.setMargins(para.leftMargin, topMargin, para.rightMargin, para.bottomMargin)
    view.layoutParams = para
}

fun changeDcDistQtyTextColor(
    num: String,
    warnQtyStr: String?,
    showDistQty: Boolean,
    numTV: TextView?,
    textView: TextView?,
    productBean: ProductBean?
) {
    try {
        // Empty or "-" stock counts as 0, and a missing warning threshold defaults to 100.
        var intDscr = if (num.length == 0 || num == "-") {
            0
        } else {
            num.toFloat().toInt()
        }
        var warnQty = if (warnQtyStr.isNullOrEmpty()) {
            100
        } else {
            warnQtyStr.toFloat().toInt()
        }
        if (showDistQty) {
            textView?.text = "$num"
            // Stock below the threshold is red; stock equal to or above it uses the normal color.
            if (intDscr < warnQty) {
                textView?.setTextColor(textView.context.resources.getColor(R.color.colorRed))
            } else {
                textView?.setTextColor(textView.context.resources.getColor(R.color.tv_text_9))
            }
        } else {
            // When quantities are hidden, textView, numTV and productBean must be non-null; the
            // catch below only handles NumberFormatException.
            textView!!.visibility = View.GONE
            val tv = numTV!!.text.toString()
            // true when the product may be ordered without stock
            var productOrderQty =
                !(productBean!!.unStcokOrderProduct.isNullOrEmpty() || productBean.unStcokOrderProduct != "1")
            // There are three bands: 0 or less, up to the stored limitDistQty (default 100), and
            // anything above that limit.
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
                // Orderable products hide the quantity even inside the low-stock band.
                if (productOrderQty) {
                    numTV.text = "可订货"
                    textView.visibility = View.GONE
                }
                numTV.setTextColor(numTV.context.resources.getColor(R.color.tv_text_3))
            } else {
                numTV.text = "库存充足"
                numTV.setTextColor(numTV.context.resources.getColor(R.color.tv_text_6))
            }
        }
    } catch (e: NumberFormatException) {
        if (showDistQty) {
            textView?.text = "$num"
        } else {
            textView?.setTextColor(textView.context.resources.getColor(R.color.tv_text_6))
            textView?.text = "库存充足"
        }
    }
}

/**
 * Same banding as changeDcDistQtyTextColor, but showDistQty comes from preferences (default true)
 * and there is no orderable-without-stock case.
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
    if (!TextUtils.isEmpty(str)) {
        // Spaces are stripped before matching, so "a b" highlights every "ab" in str; an empty str
        // leaves the TextView unchanged.
        val simplifyReplace = replace.replace(" ", "")
        if (!TextUtils.isEmpty(simplifyReplace)) {
            val highlight = "<font color='$color'>$simplifyReplace</font>"
            val html = str.replace(simplifyReplace, highlight)
            // str itself is parsed as HTML too, not only the inserted font tag.
            textView.text = Html.fromHtml(html)

        } else {
            textView.text = str
        }
    }
}
