/*
 * Extension entry points for dialogs, popup windows, tab icons, cart and order-quantity buttons,
 * text formatting, bitmap and Uri image handling, and permission checks. Each wrapper takes one
 * parameter fewer than the helper it calls. So the call with the receiver added resolves to the
 * package-level function, not back to the extension. The default values declared here are what
 * extension callers get.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.google.android.material.tabs.TabLayout
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.DirectSendOrderPresenter
import com.velvevo.business.erp.PolyReasonBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.VelveVoActivity
import java.util.ArrayList

/*
 * Receiver forms of the helpers in this package that callers use as extensions: each one only calls
 * the helper of the same name with the receiver as its first argument.
 */


fun Activity.createPeriodSeriesDialog(product: ProductBean) = createPeriodSeriesDialog(this, product)

/**
 * Both ids default to empty strings when the caller passes only the product.
 */
fun Activity.createSeriesDialog(product: ProductBean, supplierId: String = "", mSupplyOrderType: String = "") = createSeriesDialog(this, product, supplierId, mSupplyOrderType)

/**
 * cancel and confirm default to null and are forwarded as null.
 */
fun Activity.createInputNewDialog(input: String, product: ProductBean, cancel: View.OnClickListener? = null, confirm: InputClickListener? = null) = createInputNewDialog(this, input, product, cancel, confirm)

/**
 * index defaults to 0 and maxVisableItem to 5.
 */
fun Activity.createWheelDialog(data: Array<String>, click: OnWheelClickedListener, index: Int = 0, maxVisableItem: Int = 5) = createWheelDialog(this, data, click, index, maxVisableItem)

/**
 * selectItem defaults to 0 and isCorlor333 to false.
 */
fun Activity.setupTabIcons(titleList: ArrayList<String>, tabLayout: TabLayout, selectItem: Int =0, isCorlor333:Boolean = false) = setupTabIcons(this, titleList, tabLayout, selectItem, isCorlor333)

fun String.trimLeading() = trimLeading(this)

/**
 * width -1 and height -2 are the values of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
 */
fun Context.initSortPopupWindow(layoutRes: Int, i: Int, click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?, width: Int = -1, height: Int = -2, isSelected: Boolean = true) = initSortPopupWindow(this, layoutRes, i, click, dismissListener, width, height, isSelected)

/**
 * This overload takes a list of string pairs where the other takes the Int i, and that is how a
 * call selects it. Its text colour defaults to R.color.tv_text_9.
 */
fun Context.initSortPopupWindow(layoutRes: Int, list: List<Pair<String, String>>, mSelectedPosition: Int = 0, click: PopupWindowClick, dismissListener: PopupWindow.OnDismissListener?, width: Int = -1, height: Int = -2, isGravityLeft: Boolean = false, isSelected: Boolean = true, isDefaultSelected: Boolean = true, isDefaultTextColor: Int = R.color.tv_text_9, isShadeItemDecoration: Boolean = false) = initSortPopupWindow(this, layoutRes, list, mSelectedPosition, click, dismissListener, width, height, isGravityLeft, isSelected, isDefaultSelected, isDefaultTextColor, isShadeItemDecoration)

/**
 * color defaults to the hex string #F37800.
 */
fun TextView.changeTextColor(str: String, replace: String, color: String = "#F37800") = changeTextColor(this, str, replace, color)

/**
 * max defaults to an empty string, so a single price can be passed as min alone.
 */
fun TextView.formatProductPrice(min:String, max:String="") = formatProductPrice(this, min, max)

fun View.setTopMargin(topMargin: Int) = setTopMargin(this, topMargin)

/**
 * This one and filterMinUrlList take the same list of string lists and differ only in the helper
 * they call.
 */
fun List<List<String>>.filterUrlList() = filterUrlList(this)

fun List<List<String>>.filterMinUrlList() = filterMinUrlList(this)

/**
 * The receiver may be null; it is forwarded without a check.
 */
fun TextView?.updateHavaStockView(havingStock: String) = updateHavaStockView(this, havingStock)

fun Context.checkPermissionDialog(permission: String, content: String, permissionCallBack: () -> Unit) = checkPermissionDialog(this, permission, content, permissionCallBack)

fun Activity.createPreSelectProList(list: ArrayList<ProductBean>, deletClick: InputClickListener?, confirm: InputClickListener?) = createPreSelectProList(this, list, deletClick, confirm)

fun Context.formatMoney(msg: String?) = formatMoney(this, msg)

fun Activity.initOrderDsNumButton(holder: ViewHolder?, orderId: String, detailId: String, directSendOrderPresenter: DirectSendOrderPresenter, position: Int, supplyOrderType: String) = initOrderDsNumButton(this, holder, orderId, detailId, directSendOrderPresenter, position, supplyOrderType)

fun Bitmap.checkBitmapSize(maxSize:Int=51200) = checkBitmapSize(this, maxSize)

fun Bitmap.makeRoundCorner() = makeRoundCorner(this)

/**
 * Unlike createInputNewDialog, this form takes no product.
 */
fun Activity.createInputDialog(input: String, cancel: View.OnClickListener? = null, confirm: InputClickListener? = null) = createInputDialog(this, input, cancel, confirm)

/**
 * success receives two strings, passed as name and phone.
 */
fun Context.createPolylogistics(success: (name: String, phone: String) -> Unit) = createPolylogistics(this, success)

fun Context.createPolySaleRefuseDialog(list: MutableList<PolyReasonBean>, confirm: (code: String) -> Unit) = createPolySaleRefuseDialog(this, list, confirm)

fun TextView.formatPrice(price:String) = formatPrice(this, price)

/**
 * The receiver is the date text; oldFormat and newFormat are passed in that order.
 */
fun String.parseDateString(oldFormat: String, newFormat: String) = parseDateString(this, oldFormat, newFormat)

fun EditText.initEditText(isEdit: Boolean = false) = initEditText(this, isEdit)

/**
 * The three Uri bitmap helpers default the sample size to 1 and maxSize to 5; compressWidthBitmap
 * also defaults width to 1500f.
 */
fun Uri.compressBitmap(activity: Activity, inSampleSize:Int=1, maxSize:Int=5) = compressBitmap(this, activity, inSampleSize, maxSize)

fun Uri.getBitmapForUri(activity: Activity, sampleSize:Int=1) = getBitmapForUri(this, activity, sampleSize)

fun Uri.compressWidthBitmap(activity: Activity, inSampleSize: Int=1, maxSize: Int=5, width:Float=1500f) = compressWidthBitmap(this, activity, inSampleSize, maxSize, width)

/**
 * ossPathFlag and uuid1 default to empty strings; callback has no default.
 */
fun Uri.upLoadOssImage(activity: Activity, ossPathFlag:String="", callback:ImgUploadCallback, uuid1:String="") = upLoadOssImage(this, activity, ossPathFlag, callback, uuid1)

/**
 * success defaults to a lambda that does nothing.
 */
fun Uri.routeToCrop(activity: Activity, success:(resultUri: Uri)->Unit={}) = routeToCrop(this, activity, success)

/**
 * The receiver must be a VelveVoActivity, not any Activity.
 */
fun VelveVoActivity.startSelectStoreActivity() = startSelectStoreActivity(this)

/**
 * Unlike initDeliveryCartButton in UtilExt.kt, product is non-null here and there is no
 * isCheckSeriesed flag.
 */
fun Activity.initPeriodCartButton(holder: ViewHolder?, cartPresenter: CartPresenter, orderQty: String, productId: String?, distDcId: String?, product: ProductBean, isChecked: Boolean = false) = initPeriodCartButton(this, holder, cartPresenter, orderQty, productId, distDcId, product, isChecked)

fun Activity.createPeriodSeriesWarnDialog(productId: String, periodId: String, saleAttributeId: String, message: String) = createPeriodSeriesWarnDialog(this, productId, periodId, saleAttributeId, message)

/**
 * Both click listeners default to null.
 */
fun Activity.createCartDialog(firstItem: String, secondItem: String, firstOnClick: View.OnClickListener? = null, secondOnClick: View.OnClickListener? = null) = createCartDialog(this, firstItem, secondItem, firstOnClick, secondOnClick)

/**
 * callBack takes no arguments and returns nothing.
 */
fun EditText.setEnterListeners(callBack:()->Unit) = setEnterListeners(this, callBack)
