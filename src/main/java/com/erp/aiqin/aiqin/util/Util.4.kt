package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.business.erp.PreOrdActivityBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.fragment.SeriseFragment

private var dialog: SeriseDialog? = null
private var list = ArrayList<SeriseFragment>()

/**
 * 加减购买数量控制 true为拦截
 */
fun isShowPreInputDialog(activity: Activity, product: ProductBean?, num: String, reserveProductId: String, preOrderPresenter: PreOrderPresenter, isAddCart: Boolean): Boolean {

    // A fragQty other than "1" always opens the quantity dialog, whether adding or subtracting and
    // whatever num is. Returning true tells the caller to skip its own quantity change.
    if (null != product?.fragQty && "1" != product.fragQty) {
        creatPreDialog(activity, num, reserveProductId, product, preOrderPresenter)
        return true
    }

    if (isAddCart) {
        if (null != product?.fragQty && "1" == product.fragQty) {
            if (null != product.minOrderQty && product.minOrderQty.isNotEmpty() && "1" != product.minOrderQty) {
                // When adding, an empty num or one below the minimum opens the dialog. With
                // minOrderQty "6", num "5" is intercepted and "6" is not.
                if (num.isEmpty() || (num.isNotEmpty() && num.toDouble() < product.minOrderQty.toDouble())) {
                    creatPreDialog(activity, num, reserveProductId, product, preOrderPresenter)
                    return true
                }
            }
        }
    } else {
        if (null != product?.fragQty && "1" == product.fragQty) {
            if (null != product.minOrderQty && product.minOrderQty.isNotEmpty() && "1" != product.minOrderQty) {
                // When subtracting, an empty num passes and the minimum itself is intercepted.
                // With minOrderQty "6", num "6" opens the dialog and "7" does not.
                if (num.isNotEmpty() && (num.isNotEmpty() && num.toDouble() <= product.minOrderQty.toDouble())) {
                    creatPreDialog(activity, num, reserveProductId, product, preOrderPresenter)
                    return true
                }
            }
        }
    }
    // False leaves the quantity change to the caller.
    return false
}


/**
 * 编辑购物车弹窗
 */
fun creatPreDialog(activity: Activity, curNum: String, reserveProductId: String,
                   product: ProductBean, preOrderPresenter: PreOrderPresenter, isChecked: Boolean = false) {
    createInputNewDialog(activity, curNum, product, null, object : InputClickListener {
        override fun onClick(num: String, dialog: Dialog, editText: EditText) {
            // These checks return before dismiss, so the dialog stays open for the user to correct
            // the value.
            if (isChecked) {
                if (num.isEmpty()) {
                    createMsgDialog(activity, "温馨提示", "订货数量不允许为空！", false)
                    return
                }
                // A value that is not an integer makes toInt throw NumberFormatException.
                if (num.toInt() == 0) {
                    createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品!", false)
                    return
                }
            }
            dialog.dismiss()
            // No request is sent for an unchanged quantity. Empty and "0" count as the same value,
            // so going from "" to "0" sends nothing.
            if (num == curNum)
                return
            if ((num == "" || num == "0") && (curNum == "" || curNum == "0")) return
            preOrderPresenter.preOrdCart("https://android.shop.example/api/reserve/save/", num, reserveProductId, product)
        }
    })
}

/**
 * In Android layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Height is passed before
 * width.
 */
fun initSortPopupWindow(context: Context, layoutRes: Int, i: Int,
                        click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?,
                        width: Int = -1, height: Int = -2, isSelected: Boolean = true): VelveVoPopupWindow {
    return SortPopupWindow1(i, isSelected, click, context, layoutRes, height, width, dismissListener)
}


/**
 * 补差商品的 货期、快速筛选
 */
fun initSortPopupWindow(context: Context, layoutRes: Int, list: List<Pair<String, String>>, mSelectedPosition: Int = 0,
                        click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?,
                        width: Int = -1, height: Int = -2, isGravityLeft: Boolean = false,
                        isSelected: Boolean = true, isDefaultSelected: Boolean = true, isDefaultTextColor: Int = R.color.tv_text_9, isShadeItemDecoration: Boolean = false): VelveVoPopupWindow {
    var mSelectedPosition1 = mSelectedPosition
    return SortPopupWindow2(isSelected, mSelectedPosition1, isGravityLeft, isDefaultSelected, isDefaultTextColor, click, list, context, isShadeItemDecoration, layoutRes, height, width, dismissListener)
}

fun initInventoryPopupWindow(context: Context, layoutRes: Int, i: Int,
                             click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?,
                             width: Int = -1, height: Int = -2, isSelected: Boolean = true): VelveVoPopupWindow {
    return InventoryPopupWindow1(i, isSelected, click, context, layoutRes, height, width, dismissListener)
}

fun initPreSortPopupWindow(context: Context, layoutRes: Int, list: List<Pair<String, String>>, mSelectedPosition: Int = 0,
                           click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?,
                           width: Int = -1, height: Int = -2, isSelected: Boolean = true): VelveVoPopupWindow {
    return PreSortPopupWindow1(isSelected, mSelectedPosition, click, list, context, layoutRes, height, width, dismissListener)
}

fun initReservePopupWindow(context: Context, click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?, data: List<PreOrdActivityBean>,
                           width: Int = -1, height: Int = -2): VelveVoPopupWindow {
    return ReservePopupWindow1(data, click, context, height, width, dismissListener)
}

fun initMenuPopupWindow(context: Context, layoutRes: Int, width: Int = -2, height: Int = -2,
                        dismissListener: PopupWindow.OnDismissListener? = null,
                        init: View.() -> Unit = {}): VelveVoPopupWindow {
    // Init runs with the inflated view as its receiver, so callers bind their views inside the
    // lambda.
    return object : VelveVoPopupWindow(context, layoutRes, height, width, dismissListener) {
        override fun initView(view: View) {
            init(view)
        }
    }
}

fun initTargetPopupWindow(context: Context, layoutRes: Int, list: List<Pair<String, String>>,
                          click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?,
                          width: Int = -1, height: Int = -2): VelveVoPopupWindow {
    return TargetPopupWindow1(click, list, context, layoutRes, height, width, dismissListener)
}

fun initTargetPopupWindowShow(context: Context, showAmount: String, layoutRes: Int,
                              width: Int = -2, height: Int = -2, dismissListener: PopupWindow.OnDismissListener? = null): VelveVoPopupWindow {
    return object : VelveVoPopupWindow(context, layoutRes, height, width, dismissListener) {
        override fun initView(view: View) {
            // The layout must contain R.id.target_name; otherwise findViewById returns null and
            // the text assignment fails.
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
    return DropDownBox3(contentSize, click, context, dataList, adapterCallback, height, width, dismissListener)
}
