/*
 * Builds the app's modal dialogs. Each dialog factory inflates a layout, wraps it in an
 * AlertDialog, applies the shared centred or bottom attributes, wires views to adapters and click
 * listeners, and calls show() before returning. Results go back through InputClickListener
 * instances, View.OnClickListener instances or Kotlin lambdas, and most buttons dismiss their
 * dialog after reporting. Adapters and listeners often share state by receiving the same list
 * instance or the same Ref.ObjectRef holder, so whatever the rows change in the beans is what the
 * confirm listener later reads. The POS card dialog instead works on the module-level posCardList,
 * whose contents the presenter callbacks replace before the adapter is refreshed. The small
 * functions at the end wrap presenter queries for cars, drivers and stored-value cards.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.MinProductBean
import com.velvevo.business.erp.ServiceTypeBean
import com.velvevo.pub.util.getSharedPreBoolean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.erp.aiqin.aiqin.R
import android.text.Html
import android.view.WindowManager
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.business.common.DeptBean
import com.velvevo.business.erp.CouponMemberBean
import com.velvevo.business.erp.ReturnReasons
import com.velvevo.business.erp.SelectProductBean
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.setBottomDialogAttributes
import com.velvevo.pub.util.setCustomDialogAttributes
import android.text.Editable
import android.text.TextWatcher
import android.text.InputType
import android.view.inputmethod.InputMethodManager
import android.widget.RadioButton
import android.widget.RadioGroup
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosCardBean
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosMemberBean
import com.velvevo.business.erp.PosOrderReturnConfirmBean
import com.velvevo.pub.util.isDoubleClick
import com.erp.aiqin.aiqin.activity.mine.pos.posCardList
import com.erp.aiqin.aiqin.activity.mine.pos.posHangInfoBean
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import java.math.BigDecimal
import java.text.DecimalFormat
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.DetailBean
import com.velvevo.business.erp.StoragePresenter
import com.velvevo.business.erp.StorageProPeroidBean
import java.util.ArrayList
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DcPickCellBean
import com.velvevo.business.erp.TaskCarsBean
import com.velvevo.business.erp.TaskDriverBean

/**
 * Builds and shows the price and delivery edit dialog for one MinProductBean, then returns it.
 * Product fields are copied into views, and prices are locked when isUpdatePrice is 0. A list of
 * offered delivery modes is built from the isSupport* flags. That list and both price inputs are
 * then handed to MinEditServiceTypeAdapter and MinEditConfirmClickListener through the same
 * Ref.ObjectRef holders, so the confirm step reads exactly the objects the rows edited.
 */
fun createMinEditDialog(
    activity: Activity,
    mMinProductBean: MinProductBean,
    productType: String,
    isEdit: Boolean,
    confirm: InputClickListener?
): Dialog {
    //获取dialog实例
    val mContext = activity
    val inflate = LayoutInflater.from(mContext)
    val weightInputDialog =
        inflate.inflate(R.layout.dialog_min_app_pro_edit, null)
    val mAlertDialog = AlertDialog.Builder(mContext)
        .setView(weightInputDialog)
        .create()
    // create() has already given the dialog a window, so the non-null assertion holds. The
    // animation style is set before show() so that the first appearance already uses it.
    setCustomDialogAttributes(mAlertDialog, 0.92f)
    mAlertDialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)

    // The title line joins code and name with one space, so code "A100" and name "Milk" show as
    // "A100 Milk".
    weightInputDialog.findViewById<TextView>(R.id.product_name).text =
        mMinProductBean.productCode + " " + mMinProductBean.productName
    weightInputDialog.findViewById<TextView>(R.id.dialog_bean).text =
        mMinProductBean.usePointsNumber.toString()
    weightInputDialog.findViewById<TextView>(R.id.market_qty).text = mMinProductBean.marketQty
    weightInputDialog.findViewById<TextView>(R.id.market_qty_unit).text = mMinProductBean.unit

    val currentPriceDescription =
        weightInputDialog.findViewById<TextView>(R.id.current_price_description)
    val costPriceDescription =
        weightInputDialog.findViewById<TextView>(R.id.cost_price_description)
    val dialogCostPrice =
        weightInputDialog.findViewById<EditText>(R.id.dialog_cost_price)
    val dialogCostPriceTv =
        weightInputDialog.findViewById<TextView>(R.id.dialog_cost_price_tv)
    val dialogCostPriceCl =
        weightInputDialog.findViewById<ConstraintLayout>(R.id.dialog_cost_price_cl)
    val cancelIv = weightInputDialog.findViewById<ImageView>(R.id.cancle_iv)
    val currentPrice = weightInputDialog.findViewById<EditText>(R.id.current_price)
    val confirmTv = weightInputDialog.findViewById<TextView>(com.erp.qiyu.saas.R.id.confirm)
    // When the shared preference allowCheckEntryPrice is true, which is also the default when it
    // was never stored, the cost price row is hidden. INVISIBLE keeps the label's space in the
    // layout, while GONE removes the input container entirely.
    if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
        dialogCostPriceTv.visibility = View.INVISIBLE
        dialogCostPriceCl.visibility = View.GONE
    }
    // The cost price is written even when its row is hidden, so the EditText that
    // dialogCostPriceRef later exposes still carries costPrice.
    dialogCostPrice.setText(mMinProductBean.costPrice)
    currentPrice.setText(mMinProductBean.price2)
    weightInputDialog.findViewById<TextView>(R.id.max_price).text = mMinProductBean.maxPrice
    weightInputDialog.findViewById<TextView>(R.id.min_price).text = mMinProductBean.minPrice

    // productType "0" labels the confirm button as listing the product, and every other value
    // labels it as saving. The isEdit block below runs after this one and can overwrite the label,
    // so the two blocks must stay in this order.
    when (productType) {
        "0" -> {
            confirmTv.text = "上架"
        }
        else -> {
            confirmTv.text = "保存"
        }
    }
    // In edit mode the cancel text is shown. In create mode it is removed and the confirm label
    // becomes a plain confirm, replacing whatever the productType switch chose.
    if (isEdit) {
        weightInputDialog.findViewById<TextView>(R.id.cancel).visibility = View.VISIBLE
    } else {
        weightInputDialog.findViewById<TextView>(R.id.cancel).visibility = View.GONE
        confirmTv.text = "确定"
    }
    //价格不可编辑时禁止输入
    if (mMinProductBean.isUpdatePrice == 0) {
        weightInputDialog.findViewById<ConstraintLayout>(R.id.dialog_cost_price_cl).setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_eeeeee)
        weightInputDialog.findViewById<ConstraintLayout>(R.id.current_price_cl).setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_eeeeee)
        dialogCostPrice.initFilterEditText(false)
        currentPrice.initFilterEditText(false)
    }
    //售价输入变化监听
    currentPrice.addTextChangedListener(MinEditDialogTextWatcher(weightInputDialog))
    val serviceTypeList: ArrayList<ServiceTypeBean> = arrayListOf()
    //配送方式是否可编辑
    val isUpdateDeliveryType = mMinProductBean.isUpdateDeliveryType == 0
    //到店自提
    if (mMinProductBean.isSupportPickUP == 1) {
        serviceTypeList.add(
            ServiceTypeBean(
                "到店自提",
                isSelect = mMinProductBean.supportPickUP.let {
                    it == 1
                },
                isUpdateDeliveryType = isUpdateDeliveryType
            )
        )
    }
    //门店配送状态
    if (mMinProductBean.isSupportSO == 1) {
        serviceTypeList.add(
            ServiceTypeBean(
                "门店配送",
                isSelect = mMinProductBean.supportSO.let {
                    it == 1
                },
                isUpdateDeliveryType = isUpdateDeliveryType
            )
        )
    }
    //总配状态
    if (mMinProductBean.isSupportDC == 1) {
        serviceTypeList.add(
            ServiceTypeBean(
                "总部配送",
                isSelect = mMinProductBean.supportDC.let {
                    it == 1
                },
                isUpdateDeliveryType = isUpdateDeliveryType
            )
        )
    }
    //供应商状态
    if (mMinProductBean.isSupportSupply == 1) {
        serviceTypeList.add(
            ServiceTypeBean(
                "厂商直送",
                isSelect = mMinProductBean.supportSupply.let {
                    it == 1
                },
                isUpdateDeliveryType = isUpdateDeliveryType
            )
        )
    }
    //赋值给view
    val recycler = weightInputDialog.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    // One holder instance each for the list and the two price inputs is passed to both the adapter
    // and the confirm listener. If either side reassigns element, the other sees the new object.
    val serviceTypeListRef = Ref.ObjectRef<ArrayList<ServiceTypeBean>>().apply { element = serviceTypeList }
    val dialogCostPriceRef = Ref.ObjectRef<EditText>().apply { element = dialogCostPrice }
    val currentPriceRef = Ref.ObjectRef<EditText>().apply { element = currentPrice }
    // serviceTypeList goes in twice: once inside its holder and once as the adapter's data list.
    // The two description TextViews are wrapped in fresh holders that only the adapter receives.
    val adapter = MinEditServiceTypeAdapter(
        serviceTypeListRef,
        Ref.ObjectRef<TextView?>().apply { element = costPriceDescription },
        Ref.ObjectRef<TextView?>().apply { element = currentPriceDescription },
        weightInputDialog,
        dialogCostPriceRef,
        currentPriceRef,
        mMinProductBean,
        activity,
        mContext,
        R.layout.recycler_item_dialog_min_app_select,
        null,
        serviceTypeList
    )
    // Two columns, so the at most four delivery modes fill at most two rows.
    recycler.layoutManager = GridLayoutManager(mContext, 2)
    recycler.addItemDecoration(
        LineLinearLayoutDecoration(
            color = R.color.white
        )
    )
    recycler.adapter = adapter
    // With editable delivery modes, updateSelectView runs once with isClick = false. It brings the
    // price descriptions, containers and inputs in line with the initial selections before the
    // user taps anything.
    if (isUpdateDeliveryType) {
        updateSelectView(
            serviceTypeList, costPriceDescription, currentPriceDescription,
            weightInputDialog.findViewById(R.id.dialog_cost_price_cl),
            weightInputDialog.findViewById(R.id.current_price_cl),
            dialogCostPrice,
            currentPrice,
            mMinProductBean = mMinProductBean, isClick = false
        )
    }


    // The confirm listener gets the mode flag, the view, the shared holders, the bean, the
    // callback and the dialog, which is everything it needs to read the final state and close the
    // dialog.
    confirmTv.setOnClickListener(
        MinEditConfirmClickListener(
            isEdit,
            weightInputDialog,
            currentPriceRef,
            serviceTypeListRef,
            mMinProductBean,
            dialogCostPriceRef,
            activity,
            confirm,
            mAlertDialog
        )
    )
    // The cancel text and the close icon use separate listener classes, and both receive the
    // activity and the dialog.
    weightInputDialog.findViewById<TextView>(R.id.cancel).setOnClickListener(
        MinEditCancelClickListener(activity, mAlertDialog)
    )
    cancelIv.setOnClickListener(
        MinEditDismissClickListener(activity, mAlertDialog)
    )

    //点击外部不关闭
    mAlertDialog.setCanceledOnTouchOutside(false)
    mAlertDialog.show()
    return mAlertDialog
}

/**
 * 批量选择配送方式的弹窗,可添加多个type
 * */
fun createDeliveryTypeDialog(
    activity: Activity,
    list: ArrayList<ServiceTypeBean>,
    isBatchUp: Boolean = false,
    confirm: InputClickListener? = null
): Dialog {
    // Shows the delivery-mode list together with one batch on/off row. Which row is active depends
    // on isBatchUp. On confirm, the callback gets copies of every item, all carrying the single
    // chosen deliveryType.
    val mContext = activity
    val inflate = LayoutInflater.from(mContext)
    val deliveryTypeDialog =
        inflate.inflate(R.layout.dialog_min_app_delivery_type, null)
    val mAlertDialog = AlertDialog.Builder(mContext)
        .setView(deliveryTypeDialog)
        .create()
    setCustomDialogAttributes(mAlertDialog, 0.92f)
    mAlertDialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)

    val batchUpCl = deliveryTypeDialog.findViewById<ConstraintLayout>(R.id.batch_up_cl)
    val batchDownCl = deliveryTypeDialog.findViewById<ConstraintLayout>(R.id.batch_down_cl)
    val batchUp = deliveryTypeDialog.findViewById<ImageView>(R.id.batch_up)
    val batchUpTv = deliveryTypeDialog.findViewById<TextView>(R.id.batch_up_tv)
    val batchDown = deliveryTypeDialog.findViewById<ImageView>(R.id.batch_down)
    val batchDownTv = deliveryTypeDialog.findViewById<TextView>(R.id.batch_down_tv)
    val cancelIv = deliveryTypeDialog.findViewById<ImageView>(R.id.cancle_iv)
    val confirmTv = deliveryTypeDialog.findViewById<TextView>(com.erp.qiyu.saas.R.id.confirm)
    val recycler = deliveryTypeDialog.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    //点击上下架时切换的配送类型,确认时使用
    var deliveryType = ""
    // Only the active row gets normal text colour, the selected image and a click listener. The
    // other row is dimmed, shows the unselected image and cannot be tapped. Both branches toggle
    // deliveryType the same way.
    if (isBatchUp) {
        batchUp.setImageResource(R.mipmap.dialog_min_app_select_default)
        batchUpTv.setTextColor(activity.resources.getColor(R.color.tv_text_6))
        batchDown.setImageResource(R.mipmap.min_list_select_no)
        batchDownTv.setTextColor(activity.resources.getColor(R.color.color_dddddd))
        // The first tap finds "" (not "0"), so it shows the unselected image and stores "0". The
        // second tap stores "1" and shows the selected image again. Untouched ("") and "1"
        // therefore both display as selected.
        batchUpCl.setOnClickListener {
            if (deliveryType == "0") {
                batchUp.setImageResource(R.mipmap.dialog_min_app_select_default)
                deliveryType = "1"
            } else {
                batchUp.setImageResource(R.mipmap.min_list_select_no)
                deliveryType = "0"
            }
        }
    } else {
        batchUp.setImageResource(R.mipmap.min_list_select_no)
        batchUpTv.setTextColor(activity.resources.getColor(R.color.color_dddddd))
        batchDown.setImageResource(R.mipmap.dialog_min_app_select_default)
        batchDownTv.setTextColor(activity.resources.getColor(R.color.tv_text_6))
        batchDownCl.setOnClickListener {
            if (deliveryType == "0") {
                batchDown.setImageResource(R.mipmap.dialog_min_app_select_default)
                deliveryType = "1"
            } else {
                batchDown.setImageResource(R.mipmap.min_list_select_no)
                deliveryType = "0"
            }
        }
    }
    // This clears deliveryType on the caller's own beans before they are shown, so the caller's
    // list is changed in place even if the dialog is cancelled.
    for (bean in list) {
        bean.deliveryType = ""
    }
    val adapter = DeliveryTypeAdapter(
        activity,
        list,
        mContext,
        R.layout.recycler_item_dialog_min_app_delivery_type_select,
        null,
        list
    )
    // Single column, one delivery mode per row.
    recycler.layoutManager = GridLayoutManager(mContext, 1)
    recycler.adapter = adapter
    // copy() builds new beans, so the originals keep the "" written above while the callback gets
    // the chosen value. Untouched gives "" and becomes "1". One tap gives "0". Two taps give "1".
    confirmTv.setOnClickListener {
        val newList = ArrayList<ServiceTypeBean>()
        //未切换时默认为1
        val newDeliveryType = if (deliveryType == "") {
            "1"
        } else {
            deliveryType
        }
        list.forEach {
            newList.add(it.copy(deliveryType = newDeliveryType))
        }
        // Without a callback the dialog stays open and only shows a toast, so the user has to
        // leave through cancel or close.
        if (confirm != null) {
            confirm!!.onButtonClick(newList)
            mAlertDialog.dismiss()
        } else {
            activity.toastShort("未找到回调,请退出业务重试!")
        }
    }
    deliveryTypeDialog.findViewById<TextView>(R.id.cancel).setOnClickListener(
        DeliveryTypeCancelClickListener(activity, mAlertDialog)
    )
    cancelIv.setOnClickListener(
        DeliveryTypeCloseClickListener(activity, mAlertDialog)
    )

    //点击外部不关闭
    mAlertDialog.setCanceledOnTouchOutside(false)
    mAlertDialog.show()
    return mAlertDialog
}

/**
 * Shows a cancel toast and dismisses. It is attached to the cancel text of the delivery-mode
 * dialog and has no callback to the caller.
 */
class DeliveryTypeCancelClickListener(private val activity: Activity, private val mAlertDialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.toastShort("取消")
        mAlertDialog.dismiss()
    }
}

/**
 * Same toast and dismiss as DeliveryTypeCancelClickListener, but attached to the close icon.
 */
class DeliveryTypeCloseClickListener(private val activity: Activity, private val mAlertDialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.toastShort("取消")
        mAlertDialog.dismiss()
    }
}


//输入原因的弹出框
fun createInputOptionDialog1(activity: Activity, title: String, cancel: View.OnClickListener?, confirm: InputClickListener?) {
    // Reason-input dialog. Cancel goes through InputOption1CancelListener with the caller's
    // optional cancel listener. Confirm gets the EditText through a holder, so it reads the text
    // at tap time, not at build time.
    val inflater = LayoutInflater.from(activity)
    val view = inflater.inflate(R.layout.dialog_order_input_reason1, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val tvTV = view.findViewById<EditText>(R.id.dialog_tv)
    val cancelTV = view.findViewById<TextView>(R.id.dialog_cancel)
    val fenge = view.findViewById<ImageView>(R.id.dialog_confirm_iv_fenge)
    cancelTV.setOnClickListener(InputOption1CancelListener(cancel, activity, dialog))
    val confirmBTN = view.findViewById<TextView>(R.id.dialog_confirm)
    confirmBTN.setOnClickListener(InputOptionConfirmListener(Ref.ObjectRef<EditText>().apply { element = tvTV },dialog,activity,confirm))

    // Focus is requested and the soft input mode is set to visible before show(), so the keyboard
    // opens together with the dialog and the user can type right away.
    tvTV.isFocusable = true
    tvTV.isFocusableInTouchMode = true
    tvTV.requestFocus()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

    // Outside taps do not close the dialog, so the reason can only be submitted or cancelled
    // through the buttons.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}
//核销码输入的dialog
fun createInputOrderCheckDialog(activity: Activity, title: String = "订单核销",cancel: View.OnClickListener?=null, confirm: InputClickListener?=null) {
    // Same structure as createInputOptionDialog1 with the order-code layout. Cancel only dismisses
    // through InputOrderCheckDismissClickListener, and confirm reads the code through its holder.
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_order_code_input, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val outLoginTV = view.findViewById<EditText>(R.id.dialog_tv)
    val cancelTV = view.findViewById<TextView>(R.id.dialog_cancel)
    val fenge = view.findViewById<ImageView>(R.id.dialog_confirm_iv_fenge)
    cancelTV.setOnClickListener(InputOrderCheckDismissClickListener(dialog))
    val confirmBTN = view.findViewById<TextView>(R.id.dialog_confirm)
    confirmBTN.setOnClickListener(InputOrderCheckConfirmClickListener(Ref.ObjectRef<EditText>().apply { element = outLoginTV },dialog,activity,confirm))

    // Focus and the visible soft input mode are set before show(), so the keyboard appears as soon
    // as the dialog opens.
    outLoginTV.isFocusable = true
    outLoginTV.isFocusableInTouchMode = true
    outLoginTV.requestFocus()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}


/**
 * General message dialog. The title and body come from the parameters, and the confirm listener
 * receives the dialog and the optional callback.
 */
fun createCustomerDialog(activity: Activity, title: String = "温馨提示", content: String ="", isHtml: Boolean = false,isShowCancle: Boolean = true, confirm: InputClickListener?=null){
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_html_content, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val dialog_title = view.findViewById<TextView>(R.id.dialog_title)
    val dialog_tv = view.findViewById<TextView>(R.id.dialog_tv)
    val dialog_cancel = view.findViewById<TextView>(R.id.dialog_cancel)
    val dialog_confirm_iv_fenge = view.findViewById<ImageView>(R.id.dialog_confirm_iv_fenge)

    dialog_title.text = title
    // With isHtml the body is parsed by Html.fromHtml, so tags are rendered as formatting.
    // Otherwise the text is shown literally, tags included.
    if(isHtml){
        dialog_tv.text =  Html.fromHtml(content)
    }else{
        dialog_tv.text =  content
    }
    dialog_cancel.setOnClickListener(CustomerDialogCancelListener(dialog))
    // Hiding cancel also hides the separator image, so a single confirm button remains without a
    // stray divider.
    if (!isShowCancle){
        dialog_cancel.visibility = View.GONE
        dialog_confirm_iv_fenge.visibility = View.GONE
    }

    val confirmBTN = view.findViewById<TextView>(R.id.dialog_confirm)
    confirmBTN.setOnClickListener(CustomerDialogConfirmListener(dialog,confirm))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}

//退货理由
fun createReturnReasons(activity: Activity, list:MutableList<ReturnReasons>, confirm: InputClickListener? = null) {
    // Bottom sheet with return reasons. The same list instance feeds the adapter and the confirm
    // listener, so any selection the rows write into the beans is what confirm passes on.
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_return_reasons, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()

    // Only the bottom attributes are applied here; no window animation is set, unlike the centred
    // dialogs above.
    setBottomDialogAttributes(dialog)

    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val cancle = view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    recycler.layoutManager = LinearLayoutManager(activity)
    recycler.adapter = ReturnReasonsAdapter(
        list,
        activity,
        activity,
        R.layout.recycler_item_dialog_return_reasons,
        null,
        list
    )

    val confirmBTN = view.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
    confirmBTN.setOnClickListener(ReturnReasonsConfirmListener(list,dialog,confirm))
    cancle.setOnClickListener(ReturnReasonsCancelListener(dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
//选择商品
fun createSeckillProList(
    activity: Activity,
    list: ArrayList<SelectProductBean>,
    cancleClick: InputClickListener? = null,
    confirm: InputClickListener? = null
) {
    // Bottom sheet listing chosen products. The count label starts at the list size, and the
    // adapter also gets selectNum, so rows can update the count after changing the shared list.
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_seckill_pro_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setBottomDialogAttributes(dialog)
    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val addPro = view.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.add_pro)
    val selectNum = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.select_num)
    // For three products the label reads "已选3件".
    selectNum.text = "已选${list.size}件"
    recycler.layoutManager = LinearLayoutManager(activity)
    recycler.adapter = SeckillProListAdapter(
        list,
        selectNum,
        activity,
        activity,
        R.layout.recycler_item_dialog_seckill_pro_list,
        PUBLIC_IMAGE_LOADER,
        list
    )

    val confirmBTN = view.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
    confirmBTN.setOnClickListener(SeckillProListConfirmListener(confirm, list, dialog))
    // The add_pro area, not a cancel button, carries the cancleClick callback together with the
    // shared list and the dialog.
    addPro.setOnClickListener(SeckillProListCancelListener(cancleClick,list,dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}
/**
 * Same flow as createSeckillProList, but for NewGiftSelectProductBean items, with its own adapter and
 * listeners.
 */
fun createSeckillProList1(
    activity: Activity,
    list: ArrayList<NewGiftSelectProductBean>,
    cancleClick: InputClickListener? = null,
    confirm: InputClickListener? = null
) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_seckill_pro_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setBottomDialogAttributes(dialog)
    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val addPro = view.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.add_pro)
    val selectNum = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.select_num)
    // The count is set once at open from the list size; later updates depend on the adapter, which
    // receives selectNum.
    selectNum.text = "已选${list.size}件"
    recycler.layoutManager = LinearLayoutManager(activity)
    recycler.adapter = SeckillProList1Adapter(
        list,
        selectNum,
        activity,
        activity,
        R.layout.recycler_item_dialog_seckill_pro_list,
        PUBLIC_IMAGE_LOADER,
        list
    )

    val confirmBTN = view.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
    confirmBTN.setOnClickListener(SeckillProList1ConfirmListener(confirm, list, dialog))
    addPro.setOnClickListener(SeckillProList1CancelListener(cancleClick,list,dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}
//选择会员
fun createCouponMemberSelect(
    activity: Activity,
    list: ArrayList<CouponMemberBean>,
    cancleClick: InputClickListener? = null,
    confirm: InputClickListener? = null
) {
    // Reuses the product-list layout for coupon members, with its own row layout and the counter
    // unit 个. The list is shared by the adapter and both listeners.
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_seckill_pro_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setBottomDialogAttributes(dialog)
    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val addPro = view.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.add_pro)
    val selectNum = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.select_num)
    selectNum.text = "已选${list.size}个"
    recycler.layoutManager = LinearLayoutManager(activity)
    recycler.adapter = CouponMemberSelectAdapter(
        list,
        selectNum,
        activity,
        activity,
        R.layout.recycler_item_dialog_coupon_member_list,
        PUBLIC_IMAGE_LOADER,
        list
    )

    val confirmBTN = view.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
    confirmBTN.setOnClickListener(CouponMemberSelectConfirmListener(confirm, list, dialog))
    addPro.setOnClickListener(CouponMemberSelectClick(cancleClick,list,dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}
//选择店铺
fun createStoreSelect(
    activity: Activity,
    list: ArrayList<DeptBean>,
    cancleClick: InputClickListener? = null,
    confirm: InputClickListener? = null
) {
    // Same layout and flow for stores, with a store row layout. Selections reach
    // StoreSelectConfirmListener through the shared list.
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_seckill_pro_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setBottomDialogAttributes(dialog)
    val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val addPro = view.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.add_pro)
    val selectNum = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.select_num)
    selectNum.text = "已选${list.size}个"
    recycler.layoutManager = LinearLayoutManager(activity)
    recycler.adapter = StoreSelectAdapter(
        list,
        selectNum,
        activity,
        activity,
        R.layout.dialog_recycler_item_store,
        PUBLIC_IMAGE_LOADER,
        list
    )

    val confirmBTN = view.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
    confirmBTN.setOnClickListener(StoreSelectConfirmListener(confirm, list, dialog))
    addPro.setOnClickListener(StoreSelectCancelListener(cancleClick,list,dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}


/**
 * Return check for one unique code: shows the maximum return quantity and the expected code. On
 * confirm the typed text is saved to bean.uniqueCodeInput, the keyboard is hidden, the dialog
 * closes, and the text goes to confirm's onClick when a callback is given.
 */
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
        // The text is stored on the bean before calling back, so reopening the dialog with the
        // same bean shows what was typed last time.
        bean.uniqueCodeInput = text
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        optionDialog.dismiss()
        confirm?.onClick(text)
    }
    // copies the expected unique code into the input
    copyConfirm.setOnClickListener {
        code.setText(bean.uniqueCode)
    }
    // A null or empty previous input gives an empty field; otherwise the earlier input is
    // restored.
    code.setText(if (bean.uniqueCodeInput.isNullOrEmpty()) "" else bean.uniqueCodeInput)
    code.setFocusable(true)
    code.setFocusableInTouchMode(true)
    code.requestFocus()
    optionDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    optionDialog.setCanceledOnTouchOutside(false)
    optionDialog.show()
}

/**
 * Lets the user edit a unique code that starts as content. Both buttons hide the keyboard using
 * the activity's window token before dismissing, and only confirm passes the text on.
 */
fun createSendUniqueCodeDialog(
    activity: Activity,
    content: String,
    confirm: InputClickListener? = null,
) {
    // When isDoubleClick() reports true, nothing is built, which keeps a repeated tap from
    // stacking a second dialog.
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
        confirm?.onClick(text)
    }
    code.setText(content)
    code.setFocusable(true)
    code.setFocusableInTouchMode(true)
    code.requestFocus()
    optionDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    optionDialog.setCanceledOnTouchOutside(false)
    optionDialog.show()
}

/**
 * Stored-value card payment sheet. Card rows are bound to the module-level posCardList, and each
 * row's amount input writes useAmount and refreshes the total. Phone mode loads a member's cards
 * with loadPosCardList; card mode looks up one code with checkScanCode. Confirm passes the summed
 * amount string to success, and openCardScan receives the dialog so the caller can start a scan.
 */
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
    // Phone lookup starts with the mode selector shown and a numeric, editable input. It is
    // prefilled from posHangInfoBean.memberCode only when no scanCode was given. Otherwise the
    // dialog is card-only, with the input disabled and the scan icon visible.
    if (allowQueryByPhone) {
        filterName.visibility = View.VISIBLE
        cardContent.isEnabled = true
        cardContent.inputType = InputType.TYPE_CLASS_NUMBER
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
    // The total starts at 0.00 until any card amount is entered.
    updateTotalAmount(context, "0.00", totalAmount)
    DecimalFormat("0.00")
    recycler.layoutManager = LinearLayoutManager(context)
    // The adapter's data is posCardList itself, so clearing or filling that list and calling
    // notifyDataSetChanged redraws the rows.
    val adapter = object : CommonAdapter<PosCardBean>(
        context, R.layout.recycler_item_pos_card, PUBLIC_IMAGE_LOADER, posCardList
    ) {
        override fun convert(holder: ViewHolder?, t: PosCardBean, position: Int) {
            holder?.setText(R.id.code, getShowCode(t.code))
            holder?.setText(R.id.validity, t.endDate)
            holder?.setText(R.id.use_amoun, "￥${t.balance}")
            val payAmount = holder!!.getView<EditText>(R.id.pay_amount)
            (payAmount.getTag(R.id.pay_amount) as? TextWatcher)?.let { payAmount.removeTextChangedListener(it) }
            payAmount.setText(if (!t.useAmount.isNullOrEmpty()) t.useAmount else "")
            payAmount.addTextChangedListener(DecimalInputTextWatcher(payAmount, 6, 2, object : OnChangedListener {
                // Each edit stores the text on its card and re-sums useAmount over every card in
                // posCardList, counting empty as 0.00. For example, "10.5", empty and "3" give
                // 10.50 and then 13.50, which is shown as the total.
                override fun onAfterChanged(editable: Editable) {
                    t.useAmount = editable.toString()
                    var amount = BigDecimal("0")
                    posCardList.forEach {
                        amount = amount.add(BigDecimal(if (it.useAmount.isNullOrEmpty()) "0.00" else it.useAmount))
                    }
                    updateTotalAmount(context, amount.toString(), totalAmount)
                }
            }).also { payAmount.setTag(R.id.pay_amount, it) })
        }

        // keeps the first and last four characters of long card codes
        private fun getShowCode(code: String): String {
            // Codes longer than eight characters keep four at each end with eight asterisks
            // between them, so "123456789012" becomes "1234********9012". Codes of eight
            // characters or fewer are shown unchanged.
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
    // Member rows show only the name. Tapping one loads that member's cards into posCardList and
    // switches the sheet from the member list to the card list with the total bar.
    val memberAdapter = object : CommonAdapter<PosMemberBean>(
        context, R.layout.recycler_item_pos_member_list, PUBLIC_IMAGE_LOADER, memberList
    ) {
        override fun convert(holder: ViewHolder?, t: PosMemberBean, position: Int) {
            holder?.setText(R.id.member_name, t.memberName)
            holder?.itemView?.setOnClickListener {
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
    // Opening with a scanCode forces card mode. The radio is checked before the change listener is
    // attached further down, so filter text, scan icon and input state are set by hand here.
    if (scanCode.isNotEmpty()) {
        posCardList.clear()
        adapter.notifyDataSetChanged()
        navigationCard.isChecked = true
        filterName.text = "指定储值卡"
        ivScan.visibility = View.VISIBLE
        cardContent.isEnabled = false
        cardContent.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
        // On success, posCardList holds exactly the card that was found, and the empty hint and
        // total bar follow from that.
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
    // Changing the tab copies the radio label into filterName. Phone mode enables numeric input
    // and hides scan; card mode disables input and shows scan. Either way the popup selector is
    // closed.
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
    // filterName toggles the selector popup, and taps on the background or the input close it.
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
        // The mode is read from the scan icon's visibility, not from the radio group. In card mode
        // the typed code is checked, falling back to the opening scanCode when the input is empty.
        // In phone mode the member list is cleared and cards are loaded for the input.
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
        openCardScan(dialog)
    }
    posCancel.setOnClickListener {
        dialog.dismiss()
    }
    // Confirm sums useAmount again instead of reading the total label. For example, "20" and "5.5"
    // give "25.5", which is passed to success before the dialog closes.
    confirm.setOnClickListener {
        var amount = BigDecimal("0")
        posCardList.forEach {
            amount = amount.add(BigDecimal(if (it.useAmount.isNullOrEmpty()) "0.00" else it.useAmount))
        }
        success(amount.toString())
        dialog.dismiss()
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * createPosCardScan uses this both for the opening scanCode and for card-mode searches.
 * ScanCodeCallback receives the context, the presenter and success, and success is given one
 * PosCardBean.
 */
fun checkScanCode(
    context: Context,
    posCashPresenter: PosCashPresenter,
    scanCode: String,
    success: (PosCardBean) -> Unit,
) {
    // A card with a password asks for it first; the card is then loaded and handed to success.
    posCashPresenter.checkPosCardType(scanCode, ScanCodeCallback(context, posCashPresenter, success))
}

/**
 * The presenter result replaces the contents of posCardList before success runs, so callers only
 * need to refresh adapters bound to that list. Phone mode passes the raw input as memberId.
 */
fun loadPosCardList(
    memberId: String,
    posCashPresenter: PosCashPresenter,
    success: (List<PosCardBean>) -> Unit,
) {
    posCashPresenter.checkQueryCardByPhone(memberId) {
        posCardList.clear()
        posCardList.addAll(it)
        success(it)
    }
}


/**
 * Read-only product detail dialog whose rows and labels depend on bizCategory. "1" shows gift,
 * period and receipt rows; "3" and "5" show input quantity and date; other values show neither
 * group. The price row is hidden when allowCheckEntryPrice is true, which is also its default, or
 * when supplyOrderType is "1".
 */
fun createStorageProductInfo(
    context: Context,
    bean: DetailBean,
    bizCategory: String,
    storagePresenter: StoragePresenter
): Dialog {
    val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_storage_product_info, null)
    val alertDialog = AlertDialog.Builder(context)
            .setView(dialog)
            .create()
    alertDialog.setCustomDialogAttributes()
    alertDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val cancel = dialog.findViewById<ImageView>(R.id.attach_cancel)
    val product_code = dialog.findViewById<TextView>(com.erp.qiyu.saas.R.id.product_code)
    val product_name = dialog.findViewById<TextView>(R.id.product_name)
    val product_spec = dialog.findViewById<TextView>(R.id.product_spec)
    val product_unit = dialog.findViewById<TextView>(R.id.product_unit)
    val product_gift = dialog.findViewById<TextView>(R.id.product_gift)
    val product_gift_tv = dialog.findViewById<TextView>(R.id.product_gift_tv)
    val product_period = dialog.findViewById<TextView>(R.id.product_period)
    val product_period_tv = dialog.findViewById<TextView>(R.id.product_period_tv)
    val product_price = dialog.findViewById<TextView>(com.erp.qiyu.saas.R.id.product_price)
    val product_price_tv = dialog.findViewById<TextView>(R.id.product_price_tv)
    val product_period_click = dialog.findViewById<TextView>(R.id.product_period_click)
    val product_order_qty = dialog.findViewById<TextView>(R.id.product_order_qty)
    val product_order_qty_tv = dialog.findViewById<TextView>(R.id.product_order_qty_tv)
    val product_order_receipt_qty = dialog.findViewById<TextView>(R.id.product_order_receipt_qty)
    val product_order_receipt_qty_tv = dialog.findViewById<TextView>(R.id.product_order_receipt_qty_tv)
    val product_real_qty = dialog.findViewById<TextView>(R.id.product_real_qty)
    val product_real_qty_tv = dialog.findViewById<TextView>(R.id.product_real_qty_tv)
    val product_input_qty_tv = dialog.findViewById<TextView>(R.id.product_input_qty_tv)
    val product_input_qty = dialog.findViewById<TextView>(R.id.product_input_qty)
    val product_input_date_tv = dialog.findViewById<TextView>(R.id.product_input_date_tv)
    val product_input_date = dialog.findViewById<TextView>(R.id.product_input_date)

    if (getSharedPreBoolean("allowCheckEntryPrice", true)){
        product_price_tv.visibility = View.GONE
        product_price.visibility = View.GONE
    }else{
        if (!bean.supplyOrderType.isNullOrEmpty() && bean.supplyOrderType == "1"){
            product_price_tv.visibility = View.GONE
            product_price.visibility = View.GONE
        }else{
            product_price_tv.visibility = View.VISIBLE
            product_price.visibility = View.VISIBLE
        }
    }

    //商品规格
    product_spec.text = bean.spec
    //商品单位
    product_unit.text = bean.unit
    // The input quantity and date rows start hidden and are shown again only for categories "3"
    // and "5".
    product_input_qty_tv.visibility = View.GONE
    product_input_qty.visibility = View.GONE
    product_input_date_tv.visibility = View.GONE
    product_input_date.visibility = View.GONE
    if (bizCategory == "1") {
        product_gift.visibility = View.VISIBLE
        product_gift_tv.visibility = View.VISIBLE
        product_period.visibility = View.VISIBLE
        product_period_tv.visibility = View.VISIBLE
        product_order_receipt_qty.visibility = View.VISIBLE
        product_order_receipt_qty_tv.visibility = View.VISIBLE
        product_real_qty.visibility = View.VISIBLE
        product_real_qty_tv.visibility = View.VISIBLE
        //赠品类型
        product_gift.text = bean.giftType
        //实到数量（订单）
        product_order_receipt_qty.text = bean.receiptQty
        //实到数量（验收）
        product_real_qty.text = bean.receiptQty

        // When both producePeriod and periodKey are non-empty, periodKey is written second and
        // wins. With only one of them set, that one is shown.
        if (!bean.producePeriod.isNullOrEmpty() || !bean.periodKey.isNullOrEmpty()) {
            if (!bean.producePeriod.isNullOrEmpty()){
                product_period.text = bean.producePeriod
            }
            if (!bean.periodKey.isNullOrEmpty()){
                product_period.text = bean.periodKey
            }
        }
        // Only beans with isProducePeriod get the clickable period link, which asks
        // storagePresenter to query date stocks for this supplier and product, passing the context
        // and the bean.
        if (bean.isProducePeriod){
            product_period_click.visibility = View.VISIBLE
            product_period_click.setOnClickListener {
                storagePresenter.queryDateStocksList(bean.supplierCode, bean.productCode, context, bean)
            }
        }
    } else {
        product_gift_tv.visibility = View.GONE
        product_gift.visibility = View.GONE
        product_period_tv.visibility = View.GONE
        product_period.visibility = View.GONE
        product_order_receipt_qty.visibility = View.GONE
        product_order_receipt_qty_tv.visibility = View.GONE
        product_real_qty.visibility = View.GONE
        product_real_qty_tv.visibility = View.GONE
        if (bizCategory == "3" || bizCategory == "5") {
            product_input_qty_tv.visibility = View.VISIBLE
            product_input_qty.visibility = View.VISIBLE
            product_input_date_tv.visibility = View.VISIBLE
            product_input_date.visibility = View.VISIBLE
            //价格
            product_price_tv.text = "含税单价："
            //入库数量
            product_input_qty.text = bean.inputQty
            //入库日期
            product_input_date.text = bean.inputDate
        }
    }
    // Second switch on bizCategory fills the text. "3" and "5" use name, price, impTotalQty and
    // code. "1" uses price, orderQty and productCode. Any other value shows taxAmount and
    // transferQty under relabelled captions. All non-"3"/"5" values use productName.
    if (bizCategory == "3" || bizCategory == "5") {
        //价格
        product_price_tv.text = "含税单价："
        //商品名称
        product_name.text = bean.name
        //商品价格
        product_price.text = bean.price
        //商品数量
        product_order_qty.text = bean.impTotalQty
        //商品编码
        product_code.text = bean.code
    } else {
        if (bizCategory == "1") {
            //价格
            product_price_tv.text = "价格："
            //商品价格
            product_price.text = bean.price
            //订单数量
            product_order_qty.text = bean.orderQty
            //商品编码
            product_code.text = bean.productCode
        }else{
            //价格
            product_price_tv.text = "购入金额："
            //订单数量
            product_order_qty_tv.text = "购入数量："
            //商品价格
            product_price.text = bean.taxAmount
            //订单数量
            product_order_qty.text = bean.transferQty
            //商品编码
            product_code.text = bean.productCode
        }
        //商品名称
        product_name.text = bean.productName
    }
    // Only the close icon dismisses this dialog; no other control does.
    cancel.setOnClickListener {
        alertDialog.dismiss()
    }
    alertDialog.show()
    return alertDialog
}

/**
 * Lists production-date rows in StorageProductPeriodAdapter, with context and list each passed
 * twice. Unlike most dialogs here, setCanceledOnTouchOutside(false) is not called.
 */
fun createStorageProductPeriodList(context: Context, list: ArrayList<StorageProPeroidBean>): Dialog {
    val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_storage_pro_period, null)
    val alertDialog = AlertDialog.Builder(context)
            .setView(dialog)
            .create()
    alertDialog.setCustomDialogAttributes()
    alertDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val recycler = dialog.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val posCancel = dialog.findViewById<ImageView>(R.id.pos_cancel)
    recycler.layoutManager = LinearLayoutManager(context)
    recycler.adapter = StorageProductPeriodAdapter(context, list, context, R.layout.recycler_item_storage_period, PUBLIC_IMAGE_LOADER, list)
    posCancel.setOnClickListener {
        alertDialog.dismiss()
    }
    alertDialog.show()
    return alertDialog
}

/* 保密形式通用dialog */
fun createSecretDialog(context: Context, cancel: View.OnClickListener? = null,confirm: View.OnClickListener? = null): Dialog {
    // Privacy consent dialog. The body text goes through setPolicySpannableString. The policy and
    // agreement links open VelveVoPolicyActivity with a title and a raw resource id under
    // "content". Reject calls the optional cancel listener and then dismisses.
    val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_secret, null)
    val alertDialog = AlertDialog.Builder(context)
        .setView(dialog)
        .create()
    alertDialog.setCustomDialogAttributes()
    alertDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val content = dialog.findViewById<TextView>(R.id.dialog_content)
    setPolicySpannableString(context, content, context.getString(R.string.dialog_secret_content))
    val reject = dialog.findViewById<TextView>(R.id.secret_reject)
    val policy = dialog.findViewById<TextView>(R.id.dialog_policy)
    val userAgreement = dialog.findViewById<TextView>(R.id.dialog_user_agreement)
    val protocolCheck = dialog.findViewById<VelveVoImageState>(com.erp.qiyu.saas.R.id.ll_protocol_select)
    policy.setOnClickListener {
        // intentContext receives a block that adds the extras to the intent it builds, so the
        // title and resource id reach the policy screen.
        context.intentContext(VelveVoPolicyActivity::class.java) {
            it.putExtra("title", "隐私政策")
            it.putExtra("content", R.raw.policy)
        }
    }
    userAgreement.setOnClickListener {
        context.intentContext(VelveVoPolicyActivity::class.java) {
            it.putExtra("title", "用户服务协议")
            it.putExtra("content", R.raw.agreement)
        }
    }
    reject.setOnClickListener {
        cancel?.onClick(it)
        alertDialog.dismiss()
    }
    // 倒计时结束时，默认勾选同意协议
    if (checkTimeIsUp()){
        protocolCheck.setCheck(true)
    }
    val agree = dialog.findViewById<TextView>(R.id.secret_agree)
    // If the protocol is unchecked, the user gets the toast and the dialog stays open without
    // confirm being called.
    agree.setOnClickListener {
        if (!protocolCheck.isIsCheck){
            com.velvevo.pub.util.showToast("请仔细阅读并同意以上协议")
        } else {
            confirm?.onClick(it)
            alertDialog.dismiss()
        }
    }
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.show()
    return alertDialog
}

/* 登录时，拒绝保密协议提示 */
fun createLoginSecretDialog(context: Context, clickBack : () -> Unit): Dialog {
    // Shown after consent was refused at login. Reject only closes the dialog, while agree runs
    // clickBack before dismissing.
    val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_login_secret, null)
    val alertDialog = AlertDialog.Builder(context)
            .setView(dialog)
            .create()
    alertDialog.setCustomDialogAttributes()
    alertDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val content = dialog.findViewById<TextView>(R.id.dialog_content)
    setPolicySpannableString(context, content, context.getString(R.string.dialog_secret_login_content))
    val reject = dialog.findViewById<TextView>(R.id.secret_reject)
    reject.setOnClickListener {
        alertDialog.dismiss()
    }
    val agree = dialog.findViewById<TextView>(R.id.secret_agree)
    agree.setOnClickListener {
        clickBack.invoke()
        alertDialog.dismiss()
    }
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.show()
    return alertDialog
}

/* 一般保密协议提示 */
fun createSecretAnotherDialog(context: Context, cancel: View.OnClickListener? = null,confirm: View.OnClickListener? = null): Dialog {
    // Consent prompt without links or checkbox. Each button forwards the tapped view to its
    // optional listener and then dismisses, so dismissal happens even without listeners.
    val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_secret_another, null)
    val alertDialog = AlertDialog.Builder(context)
        .setView(dialog)
        .create()
    alertDialog.setCustomDialogAttributes()
    alertDialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val reject = dialog.findViewById<TextView>(R.id.secret_reject)
    reject.setOnClickListener {
        cancel?.onClick(it)
        alertDialog.dismiss()
    }
    val agree = dialog.findViewById<TextView>(R.id.secret_agree)
    agree.setOnClickListener {
        confirm?.onClick(it)
        alertDialog.dismiss()
    }
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.show()
    return alertDialog
}


/**
 * @describe  获取配送车辆
 */
fun getRouteCars(activity: Activity, dcAllPresenter: DcAllPresenter, callback: (dispatchCarId: String,dispatchCarLicensePlate: String) -> Unit): Dialog {
    // Bottom sheet for choosing a delivery car. The list starts empty and is filled by an
    // unfiltered getCarsList call, and search replaces its contents. The adapter receives the
    // dialog, the callback and a holder around the same list, so the list it reads is the one
    // refilled here.
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_dispatch_drivers_item, null)
    val dialog_view = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    dialog_view.setBottomDialogAttributes()

    val list = ArrayList<TaskCarsBean>()

    val title = view.findViewById<TextView>(R.id.title)
    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
    val close = view.findViewById<ImageView>(R.id.route_cancle)
    val noData = view.findViewById<ImageView>(R.id.base_empty)
    val input = view.findViewById<EditText>(R.id.input_content)
    val search = view.findViewById<TextView>(R.id.search_tv)

    title.text = "请选择配送车辆"

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(isDrawBottomLine = true, color = R.color.color_dddddd))

    val adapter = RouteCarsAdapter(
        activity,
        dialog_view,
        callback,
        Ref.ObjectRef<MutableList<TaskCarsBean>>().apply { element = list },
        activity,
        R.layout.recycler_item_dispatch_driver_cars,
        PUBLIC_IMAGE_LOADER,
        list
    )

    recyclerView.adapter = adapter

    // Initial load with no condition and no value. An empty result shows the empty image and makes
    // the recycler INVISIBLE, while a non-empty result reverses both.
    getCarsList(dcAllPresenter) {
        list.clear()
        list.addAll(it)
        if(list.size == 0){
            noData.visibility = View.VISIBLE
            recyclerView.visibility = View.INVISIBLE
        } else{
            noData.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
    }

    search.setOnClickListener {
        val inputContent = input.text.toString()
        // Only digits means a car code, anything else a plate number
        val searchCondition = if(inputContent.isNotEmpty()){
            // matches() needs the whole string to be digits, so "1234" gives "code", "A12" and
            // "12A" give "plateNumber", and empty input sends an empty condition, as the initial
            // load does.
            if(Regex("\\d+").matches(inputContent)){
                "code"
            } else{
                "plateNumber"
            }
        }else{
          ""
        }
        // Each search replaces the whole list and repeats the same empty-state switch before
        // notifying the adapter.
        getCarsList(dcAllPresenter, searchCondition,inputContent) {
            list.clear()
            list.addAll(it)
            if(list.size == 0){
                noData.visibility = View.VISIBLE
                recyclerView.visibility = View.INVISIBLE
            } else{
                noData.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
            adapter.notifyDataSetChanged()
        }
    }

    // The close icon is the only built-in way out, because outside taps are disabled below.
    close.setOnClickListener(RouteCarsCloseListener(activity, dialog_view))

    dialog_view.setCanceledOnTouchOutside(false)
    dialog_view.show()

    return dialog_view
}

/**
 * @describe  获取司机
 */
fun getDriversList(dcAllPresenter: DcAllPresenter,searchCondition: String = "", searchValue: String = "", cllback: (list: List<TaskDriverBean>) -> Unit) {
    // Queries drivers from a fixed endpoint path, with the optional condition and value. The
    // defaults send empty strings, and DriversListCallback hands the parsed list to cllback.
    dcAllPresenter.getTaskDriverList("https://android.host.example/api/deliverytask/manage/app/empinfo",searchCondition,searchValue, DriversListCallback(cllback))
}

/**
 * @describe  获取车辆
 */
fun getCarsList(dcAllPresenter: DcAllPresenter,searchCondition: String = "", searchValue: String = "", cllback: (list: List<TaskCarsBean>) -> Unit) {
    // Same as getDriversList but for cars, through CarsListCallback. getRouteCars relies on the
    // empty defaults for its first, unfiltered load.
    dcAllPresenter.getTaskCarsList("https://android.host.example/api/deliverytask/manage/app/logisticscar/list",searchCondition,searchValue, CarsListCallback(cllback))
}

/**
 * @describe  子订单及下的商品
 */
fun setSuborderProducts(activity: Activity,list: MutableList<DcPickCellBean>,orderQty: String, callback: (list:List<DcPickCellBean>) -> Unit = SuborderProductsCallback()): Dialog {
    // Sub-order pick cells with their order quantity. The default callback is a
    // SuborderProductsCallback instance, so that class has to be usable as a
    // (List<DcPickCellBean>) -> Unit. Confirm receives the list, orderQty, activity, callback and
    // dialog.
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_dc_suborder_cell_item, null)
    val dialog_view = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    dialog_view.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    dialog_view.setBottomDialogAttributes()

    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
    val close = view.findViewById<ImageView>(R.id.route_cancle)
    val cancel = view.findViewById<TextView>(R.id.cancle)
    val confirm = view.findViewById<TextView>(R.id.confirm)
    val number = view.findViewById<TextView>(R.id.product_num)
    val input=view.findViewById<EditText>(R.id.input)
    number.text = orderQty

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(isDrawBottomLine = true, color = R.color.color_dddddd))

    val adapter = SuborderProductsAdapter(
        activity,list,activity,
        R.layout.recycler_item_dc_suborder_cell,
        PUBLIC_IMAGE_LOADER,
        list
    )

    recyclerView.adapter = adapter

    close.setOnClickListener(SuborderProductsCloseListener(activity, dialog_view))
    cancel.setOnClickListener(SuborderProductsCancelListener(activity, dialog_view))
    confirm.setOnClickListener(SuborderProductsConfirmListener(list,orderQty,activity,callback, dialog_view))
    input.isFocusable = true
    input.isFocusableInTouchMode = true
    input.requestFocus()
    // All text is selected after focus, so the first keystroke replaces the current value.
    input.selectAll()
    dialog_view.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)


    dialog_view.setCanceledOnTouchOutside(false)
    dialog_view.show()

    return dialog_view
}

/**
 * @describe  子订单所有商品
 */
fun setSuborderAllProducts(activity: Activity,list: MutableList<DcPickCellBean>,orderQty: String,dcAllPresenter: DcAllPresenter,isExistPackQty: Boolean = false,routeId: String, productId: String,callback: (List<DcPickCellBean>) -> Unit = SuborderProductsCallback()): Dialog {
    // Read-only list of every product under each pick cell: confirm is hidden and cancel is
    // relabelled as close. When isExistPackQty is false, one detail request is sent per cell with
    // that cell's index.
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_dc_suborder_cell_all_item, null)
    val dialog_view = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    dialog_view.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    dialog_view.setBottomDialogAttributes()

    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
    val close = view.findViewById<ImageView>(R.id.route_cancle)
    val cancel = view.findViewById<TextView>(R.id.cancle)
    val confirm = view.findViewById<TextView>(R.id.confirm)

    cancel.text="关闭"
    confirm.visibility=View.GONE



    if(!isExistPackQty){
        var packQty = BigDecimal("0")
        // On an empty list lastIndex is -1, so the range is empty and no request is sent.
        for (i in 0..list.lastIndex){
            // The index travels with each request, so every result lands on its own cell through
            // AppendCellProducts(list), whatever order the replies come back in.
            dcAllPresenter.getPickCellProductsList("https://android.host.example/api/deliverytask/manage/app/route/product/detail/list",routeId, productId,list[i].stockCellDetailId, i) { position, result ->
                AppendCellProducts(list)(position, result)
            }
        }

    }



    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(isDrawBottomLine = true, color = R.color.color_dddddd))

    // Beyond the shared list, the adapter also receives the presenter, routeId and productId.
    val adapter = SuborderAllProductsAdapter(
        activity,dcAllPresenter,routeId, productId,list,activity,
        R.layout.recycler_item_dc_suborder_cell_all,
        PUBLIC_IMAGE_LOADER,
        list
    )

    recyclerView.adapter = adapter

    close.setOnClickListener(SetSuborderAllProductsDismissListener(activity, dialog_view))
    cancel.setOnClickListener(SetSuborderAllProductsCancelListener(activity, dialog_view))
    // Confirm is GONE above, so this listener runs only if something makes the button visible
    // again.
    confirm.setOnClickListener(SuborderAllProductsConfirmListener(list,orderQty,activity,callback, dialog_view))

    dialog_view.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)


    dialog_view.setCanceledOnTouchOutside(false)
    dialog_view.show()

    return dialog_view
}
