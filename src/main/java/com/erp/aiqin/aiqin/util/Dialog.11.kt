package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PolyReasonBean
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosMemberInfoBean
import com.velvevo.business.erp.PosSalerInfoBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.setBottomDialogAttributes
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import java.math.MathContext
import java.math.RoundingMode
import java.text.DecimalFormat

//拒收
fun createPolySaleRefuseDialog(context: Context, list: MutableList<PolyReasonBean>, confirm: (code: String) -> Unit): Dialog{
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_poly_sale_refuse, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    setBottomDialogAttributes(dialog)
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val map = mutableMapOf<Int, View>()
    val cancelView = view.findViewById<ImageView>(R.id.cancel)
    val confirmView = view.findViewById<TextView>(R.id.poly_confirm)
    val reasonLayout = view.findViewById<LinearLayout>(R.id.container)
    val other = view.findViewById<EditText>(R.id.other_reason) //原因描述
    list.forEachIndexed { index, data ->
        val reasonView = LayoutInflater.from(context).inflate(R.layout.dialog_poly_sale_refuse_reason, null)
        val allCl = reasonView.findViewById<ConstraintLayout>(R.id.reason_cl)
        val allIv = reasonView.findViewById<ImageView>(R.id.reason_iv)
        val reasonName = reasonView.findViewById<TextView>(R.id.reason_name)
        reasonName.text = data.reason.toString()
        allCl.setOnClickListener(PolySaleRefuseReasonClick(index, data, allIv, context, map, list, other, reasonLayout))
        reasonLayout.addView(reasonView)
        map[index] = reasonView
    }
    cancelView.setOnClickListener(PolySaleRefuseCancel(dialog))
    confirmView.setOnClickListener(PolySaleRefuseConfirm(dialog, other, list, confirm))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**收银台导购列表*/
fun creatPosSaleEmpList(
    activity: Activity, posCashPresenter: PosCashPresenter, success: (posSaler: PosSalerInfoBean) -> Unit = PosSaleEmpDefault
): Dialog {
    val saleEmpList = ArrayList<PosSalerInfoBean>()
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pos_cart_saleemp_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    var pageNum = 1
    val velveVoRecyclerView: VelveVoRecyclerView = view.findViewById(R.id.recycler)
    val cancelView = view.findViewById<ImageView>(R.id.cancle)
    val velveVoEditText = view.findViewById<VelveVoEditText>(R.id.et_search)
    val searchTv = view.findViewById<TextView>(R.id.saler_search)
    velveVoRecyclerView.recyclerView.layoutManager = LinearLayoutManager(activity)
    velveVoRecyclerView.recyclerView.addItemDecoration(LineLinearLayoutDecoration(colorId = R.color.color_dddddd))
    val posSalerAdapter = PosSaleEmpAdapter(
        activity = activity,
        itemLayoutId = R.layout.recycler_item_pos_saler_list,
        imageLoader = PUBLIC_IMAGE_LOADER,
        list = saleEmpList,
        success = success
    )
    //上拉加载更多
    velveVoRecyclerView.setAdapter(posSalerAdapter, LoadMoreWrapper.OnLoadMoreListener {
        pageNum++
        loadList(posCashPresenter, velveVoRecyclerView, saleEmpList, velveVoEditText.editText.text.toString(), pageNum, false, success)
    })
    velveVoRecyclerView.isEnabled = true
    //下拉刷新
    velveVoRecyclerView.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
        pageNum = 1
        loadList(posCashPresenter, velveVoRecyclerView, saleEmpList, velveVoEditText.editText.text.toString(), pageNum, false, success)
    })
    //回车搜索
    velveVoEditText.editText.setEnterListeners {
        pageNum = 1
        loadList(posCashPresenter, velveVoRecyclerView, saleEmpList, velveVoEditText.editText.text.toString(), pageNum, true, success)
    }
    //搜索按钮
    searchTv.setOnClickListener {
        pageNum = 1
        loadList(posCashPresenter, velveVoRecyclerView, saleEmpList, velveVoEditText.editText.text.toString(), pageNum, true, success)
    }
    //取消
    cancelView.setOnClickListener(PosSaleEmpCancel(dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    //初始加载导购列表
    loadList(posCashPresenter, velveVoRecyclerView,  saleEmpList, velveVoEditText.editText.text.toString(), pageNum,  true, PosSaleEmpLoad(success))
    return dialog
}

//分页获取导购列表
fun loadList(
    posCashPresenter: PosCashPresenter, recycler: VelveVoRecyclerView,
    list: ArrayList<PosSalerInfoBean>, code: String, pageIndex: Int, isShowDialog: Boolean = true, success: (posSaler: PosSalerInfoBean) -> Unit){
    posCashPresenter.getPosSalerList(code, pageIndex, isShowDialog, PosSalerListCallback(pageIndex, success, list, recycler))
}

//收银台会员列表
fun creatPosMemberList(activity: Activity, list: MutableList<PosMemberInfoBean>, clickBack: (memberInfo: PosMemberInfoBean) -> Unit = PosMemberDefault): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pos_member_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    val velveVoRecyclerView: VelveVoRecyclerView = view.findViewById(R.id.recycler)
    val cancelView = view.findViewById<ImageView>(R.id.cancle)
    val velveVoEditText = view.findViewById<VelveVoEditText>(R.id.et_search)
    val searchTv = view.findViewById<TextView>(R.id.saler_search)
    velveVoRecyclerView.recyclerView.layoutManager = LinearLayoutManager(activity)
    velveVoRecyclerView.recyclerView.addItemDecoration(LineLinearLayoutDecoration(colorId = R.color.color_dddddd))
    val posMemberAdapter = PosMemberAdapter(
        activity = activity,
        itemLayoutId = R.layout.recycler_item_pos_member_list,
        imageLoader = PUBLIC_IMAGE_LOADER,
        list = list,
        clickBack = clickBack,
        dialog = dialog
    )
    velveVoRecyclerView.adapter = posMemberAdapter
    velveVoRecyclerView.isEnabled = true
    //取消
    cancelView.setOnClickListener(PosMemberCancel(dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

//会员列表，输入后搜索会员
fun creatPosSearchMemberList(
    activity: Activity,
    posCashPresenter: PosCashPresenter,
    clickBack: (memberInfo: PosMemberInfoBean) -> Unit = PosSearchMemberDefault
): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pos_member_list, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    setCustomDialogAttributes(dialog)
    val memberList = mutableListOf<PosMemberInfoBean>()
    val pageNum = 1
    val velveVoRecyclerView: VelveVoRecyclerView = view.findViewById(R.id.recycler)
    val cancelView = view.findViewById<ImageView>(R.id.cancle)
    val searchLayout = view.findViewById<ConstraintLayout>(R.id.pos_search_cl) //显示搜索框
    searchLayout.visibility = View.VISIBLE
    val velveVoEditText = view.findViewById<VelveVoEditText>(R.id.et_search)
    val searchTv = view.findViewById<TextView>(R.id.saler_search)
    velveVoRecyclerView.recyclerView.layoutManager = LinearLayoutManager(activity)
    velveVoRecyclerView.recyclerView.addItemDecoration(LineLinearLayoutDecoration(colorId = R.color.color_dddddd))
    val posMemberAdapter = PosSearchMemberAdapter(
        activity = activity,
        itemLayoutId = R.layout.recycler_item_pos_member_list,
        imageLoader = PUBLIC_IMAGE_LOADER,
        list = memberList,
        clickBack = clickBack,
        dialog = dialog
    )
    velveVoRecyclerView.adapter = posMemberAdapter
    velveVoRecyclerView.isEnabled = true
    //回车搜索
    velveVoEditText.editText.setEnterListeners(PosSearchMemberEnter(velveVoEditText, posCashPresenter, memberList, velveVoRecyclerView))
    //搜索按钮
    searchTv.setOnClickListener(PosSearchMemberSearch(pageNum, velveVoEditText, posCashPresenter, memberList, velveVoRecyclerView))
    //取消
    cancelView.setOnClickListener(PosSearchMemberCancel(dialog))
    //默认触发弹起键盘
    velveVoEditText.editText.isFocusable = true
    velveVoEditText.editText.isFocusableInTouchMode = true
    velveVoEditText.editText.requestFocus()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**全单折扣,优惠金额*/
fun createPosAllRateDialog(
    context: Context, minDiscountRate: Double, maxDiscountRate: Double, totalAmount: String, callBack: (value: String) -> Unit = PosAllRateDefault
): Dialog {//最低折扣 最高折扣 订单总金额 确认后返回的方法
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_pos_cart_discount, null)
    val dialog = AlertDialog.Builder(context).setView(view).create()
    com.velvevo.pub.util.setCustomDialogAttributes(dialog)
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    var isM = false //是否是投放金额
    var isMoney = false //是否是投放折扣
    var inputValue = ""
    val zero = DecimalFormat("0.00")
    val discountRateView = view.findViewById<EditText>(R.id.price_rate) //折扣
    val discountAmountView = view.findViewById<EditText>(R.id.total_amount) //优惠金额
    val discountRangeView = view.findViewById<TextView>(R.id.discount_range) //折扣范围
    //折扣
    discountRateView.addTextChangedListener(DecimalInputTextWatcher(discountRateView, 6, 2
    ) { s ->
        if (!isM) {
            isMoney = true
            if (inputValue == s) return@DecimalInputTextWatcher
            if (s.isBlank()) {
                discountAmountView.setText("")
                inputValue = ""
                return@DecimalInputTextWatcher
            }
            val discountAmount = totalAmount.toBigDecimal().multiply(
                s.toBigDecimal().divide(100.toBigDecimal(), 2, RoundingMode.DOWN)
            )
            inputValue = discountAmount.setScale(2, RoundingMode.DOWN).toString()
            discountAmountView.setText(zero.format(discountAmount.setScale(2, RoundingMode.DOWN)))
            discountAmountView.setSelection(discountAmountView.text.toString().count())
        }
        isMoney = false
    })
    //折扣金额
    discountAmountView.addTextChangedListener(
        DecimalInputTextWatcher(discountAmountView, 6, 2
        ) { s ->
            if (!isMoney) {
                isM = true
                if (inputValue == s) return@DecimalInputTextWatcher
                if (s.isBlank()) {
                    discountRateView.setText("")
                    inputValue = ""
                    return@DecimalInputTextWatcher
                }
                val discountRate = s.toBigDecimal().divide(
                    totalAmount.toBigDecimal(), 6, RoundingMode.DOWN
                ).multiply(
                    100.toBigDecimal(), MathContext(3, RoundingMode.DOWN)
                )
                inputValue = discountRate.toString()
                discountRateView.setText(zero.format(discountRate))
                discountRateView.setSelection(discountRateView.text.toString().count())
            }
            isM = false
        }
    )
    discountRangeView.text = minDiscountRate.toString() + "%~" + maxDiscountRate + "%"
    val cancel = view.findViewById<TextView>(R.id.dialog_cancel)
    val cancel1 = view.findViewById<ImageView>(R.id.dialog_cancel1)
    //清空数据
    cancel.setOnClickListener(PosAllRateCancelClick(discountRateView, discountAmountView, dialog))
    cancel1.setOnClickListener(PosAllRateCloseClick(discountRateView, discountAmountView, dialog))
    view.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener (PosAllRateConfirm(discountRateView, minDiscountRate, maxDiscountRate, discountAmountView, dialog, callBack, { inputValue }))
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}
