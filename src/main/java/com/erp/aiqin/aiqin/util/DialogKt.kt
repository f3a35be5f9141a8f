package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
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
    setCustomDialogAttributes(mAlertDialog, 0.92f)
    // window is non-null once create() has returned.
    mAlertDialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)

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
    // The preference defaults to true, so the cost-price row is hidden unless it is explicitly set
    // to false.
    if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
        dialogCostPriceTv.visibility = View.INVISIBLE
        dialogCostPriceCl.visibility = View.GONE
    }
    dialogCostPrice.setText(mMinProductBean.costPrice)
    currentPrice.setText(mMinProductBean.price2)
    weightInputDialog.findViewById<TextView>(R.id.max_price).text = mMinProductBean.maxPrice
    weightInputDialog.findViewById<TextView>(R.id.min_price).text = mMinProductBean.minPrice

    // Any productType other than "0", including an empty string, gets the save label.
    when (productType) {
        "0" -> {
            confirmTv.text = "上架"
        }
        else -> {
            confirmTv.text = "保存"
        }
    }
    // isEdit is checked after productType, so a non-edit dialog always shows "确定" whatever
    // productType chose.
    if (isEdit) {
        weightInputDialog.findViewById<TextView>(R.id.cancel).visibility = View.VISIBLE
    } else {
        weightInputDialog.findViewById<TextView>(R.id.cancel).visibility = View.GONE
        confirmTv.text = "确定"
    }
    //价格不可编辑时禁止输入
    if (mMinProductBean.isUpdatePrice == 0) {
        // A price that cannot be edited gets the grey background on both price rows.
        weightInputDialog.findViewById<ConstraintLayout>(R.id.dialog_cost_price_cl).setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_eeeeee)
        weightInputDialog.findViewById<ConstraintLayout>(R.id.current_price_cl).setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_eeeeee)
        dialogCostPrice.initFilterEditText(false)
        currentPrice.initFilterEditText(false)
    }
    //售价输入变化监听
    currentPrice.addTextChangedListener(MinEditTextWatcher(weightInputDialog))
    val serviceTypeList: ArrayList<ServiceTypeBean> = arrayListOf()
    //配送方式是否可编辑
    val isUpdateDeliveryType = mMinProductBean.isUpdateDeliveryType == 0
    //到店自提
    if (mMinProductBean.isSupportPickUP == 1) {
        serviceTypeList.add(
            ServiceTypeBean(
                "到店自提",
                selectState = mMinProductBean.supportPickUP.let {
                    it == 1
                },
                isUpdate = isUpdateDeliveryType
            )
        )
    }
    //门店配送状态
    if (mMinProductBean.isSupportSO == 1) {
        serviceTypeList.add(
            ServiceTypeBean(
                "门店配送",
                selectState = mMinProductBean.supportSO.let {
                    it == 1
                },
                isUpdate = isUpdateDeliveryType
            )
        )
    }
    //总配状态
    if (mMinProductBean.isSupportDC == 1) {
        serviceTypeList.add(
            ServiceTypeBean(
                "总部配送",
                selectState = mMinProductBean.supportDC.let {
                    it == 1
                },
                isUpdate = isUpdateDeliveryType
            )
        )
    }
    //供应商状态
    if (mMinProductBean.isSupportSupply == 1) {
        serviceTypeList.add(
            ServiceTypeBean(
                "厂商直送",
                selectState = mMinProductBean.supportSupply.let {
                    it == 1
                },
                isUpdate = isUpdateDeliveryType
            )
        )
    }
    //赋值给view
    val recycler = weightInputDialog.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    // serviceTypeList is passed twice and is also held by the confirm listener, so selections made
    // in the grid are the ones read on confirm.
    val adapter = MinEditServiceAdapter(
        serviceTypeList,
        costPriceDescription,
        currentPriceDescription,
        weightInputDialog,
        dialogCostPrice,
        currentPrice,
        mMinProductBean,
        activity,
        mContext,
        R.layout.recycler_item_dialog_min_app_select,
        null,
        serviceTypeList
    )
    // Two columns, so up to four delivery modes fill two rows.
    recycler.layoutManager = GridLayoutManager(mContext, 2)
    recycler.addItemDecoration(
        LineLinearLayoutDecoration(
            color = R.color.white
        )
    )
    recycler.adapter = adapter
    // This only runs when isUpdateDeliveryType is true.
    if (isUpdateDeliveryType) {
        updateSelectView(
            serviceTypeList, costPriceDescription, currentPriceDescription,
            weightInputDialog.findViewById(R.id.dialog_cost_price_cl),
            weightInputDialog.findViewById(R.id.current_price_cl),
            dialogCostPrice,
            currentPrice,
            bean = mMinProductBean, isManyUpdate = false
        )
    }


    confirmTv.setOnClickListener(
        MinEditConfirmClickListener(
            isEdit,
            weightInputDialog,
            currentPrice,
            serviceTypeList,
            mMinProductBean,
            dialogCostPrice,
            activity,
            confirm,
            mAlertDialog
        )
    )
    weightInputDialog.findViewById<TextView>(R.id.cancel).setOnClickListener(
        MinEditCancelClickListener(activity, mAlertDialog)
    )
    cancelIv.setOnClickListener(
        MinEditCloseClickListener(activity, mAlertDialog)
    )

    //点击外部不关闭
    mAlertDialog.setCanceledOnTouchOutside(false)
    // Only outside touches are blocked. The back key can still dismiss the dialog, and then no
    // cancel toast is shown.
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
    if (isBatchUp) {
        batchUp.setImageResource(R.mipmap.dialog_min_app_select_default)
        batchUpTv.setTextColor(activity.resources.getColor(R.color.tv_text_6))
        batchDown.setImageResource(R.mipmap.min_list_select_no)
        batchDownTv.setTextColor(activity.resources.getColor(R.color.color_dddddd))
        // The first tap moves deliveryType from "" to "0" and shows the unselected icon; later
        // taps toggle between "1" (selected) and "0". The "" start state counts as "1" on confirm.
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
        // Same toggle as the batch-up branch, driving the batch-down icon. Only the row matching
        // isBatchUp gets a click listener, so the other row is display-only.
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
    // This clears deliveryType on the caller's own bean objects, not on copies.
    for (bean in list) {
        bean.deliveryType = ""
    }
    // The same list is passed as both selectEntities and adapter data, so a toggle by index
    // changes the rows being drawn.
    val adapter = DeliveryTypeAdapter(
        activity,
        list,
        mContext,
        R.layout.recycler_item_dialog_min_app_delivery_type_select,
        null,
        list
    )
    recycler.layoutManager = GridLayoutManager(mContext, 1)
    recycler.adapter = adapter
    confirmTv.setOnClickListener {
        val newList = ArrayList<ServiceTypeBean>()
        //未切换时默认为1
        val newDeliveryType = if (deliveryType == "") {
            "1"
        } else {
            deliveryType
        }
        list.forEach {
            // Each entry is a data-class copy, so the chosen deliveryType goes only to the
            // callback list. selectState changes made by the adapter were already written into the
            // caller's beans.
            newList.add(it.copy(deliveryType = newDeliveryType))
        }
        // With no callback, the dialog stays open and only a toast is shown.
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
 * Behaves the same as DeliveryTypeCloseClickListener: toast, then dismiss.
 */
class DeliveryTypeCancelClickListener(private val activity: Activity, private val mAlertDialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.toastShort("取消")
        mAlertDialog.dismiss()
    }
}

class DeliveryTypeCloseClickListener(private val activity: Activity, private val mAlertDialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.toastShort("取消")
        mAlertDialog.dismiss()
    }
}

class DeliveryTypeAdapter(
    private val activity: Activity,
    var selectEntities: ArrayList<ServiceTypeBean> = arrayListOf(),
    context: Context,
    layoutRestId: Int,
    bean: MinProductBean? = null,
    listBean: ArrayList<ServiceTypeBean>
) : BaseQuickAdapter<ServiceTypeBean, BaseViewHolder>(layoutRestId, listBean) {
    override fun convert(helper: BaseViewHolder, item: ServiceTypeBean?) {
        helper.setImageResource(
            R.id.select_iv,
            if (item!!.selectState) R.mipmap.dialog_min_app_select_default else R.mipmap.min_list_select_no
        )
            .setTextColor(
                R.id.title_tv, if (item.selectState)
                    activity.getResources().getColor(R.color.tv_text_6) else
                    activity.getResources().getColor(R.color.color_dddddd)
            )
            .setText(R.id.title_tv, item.title)
            .setText(R.id.desc_tv, item.desc)
        helper.itemView.setOnClickListener {
            if (item.selectState) {
                // At least one entry must stay selected. A selected row is cleared only while two
                // or more are selected.
                if (selectEntities.count { it.selectState } < 2) {
                    activity.toastShort("最少选中一个品牌")
                } else {
                    selectEntities[helper.adapterPosition].selectState = false
                }
            } else {
                // Only these four titles can be switched on; a row with any other title stays
                // unselected.
                when (item.title) {
                    "到店自提" -> {
                        selectEntities[helper.adapterPosition].selectState = true
                    }
                    "门店配送" -> {
                        selectEntities[helper.adapterPosition].selectState = true
                    }
                    "总部配送" -> {
                        selectEntities[helper.adapterPosition].selectState = true
                    }
                    "厂商直送" -> {
                        selectEntities[helper.adapterPosition].selectState = true
                    }
                }
            }
            // Redraws every row, so the icon and text colour follow the new selectState.
            this@DeliveryTypeAdapter.notifyDataSetChanged()
        }
    }
}
