package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.gotoPlatformBusinessActivity
import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask

fun ViewHolder.checkBrandRestriction(product: ProductBean){
    // Only distribution items whose status is set and not "7" are restricted. Everything else
    // takes the normal branch.
    if(!product.distributionFlag.isNullOrEmpty() && product.distributionFlag == "1"
        && !product.brandDistributionStatus.isNullOrEmpty() && product.brandDistributionStatus != "7"){
        // Each view is checked first because not every row layout contains all of these ids.
        if(getView(R.id.area_tv)!=null) {
            setVisible(R.id.area_tv, true)
            val desTV =  getView(R.id.area_tv) as TextView
            // Statuses other than these five leave the label text unchanged.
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
            // Statuses 0 and 6 get the red background; every other restricted status gets grey.
            if(product.brandDistributionStatus == "0" || product.brandDistributionStatus == "6"){
                desTV.setBackgroundResource(R.drawable.shape_solid_e61e10_corners_15)
            }else{
                desTV.setBackgroundResource(R.drawable.shape_solid_999999_corners_15)
            }
        }
        if(getView(R.id.cart_cl)!=null) {
            setVisible(R.id.cart_cl, false)
        }
        if (getView(R.id.pro_price) != null) {
            setInvisible(R.id.pro_price, false)
        }
        if (getView(R.id.dist_inventory_tv) != null) {
            setInvisible(R.id.dist_inventory_tv, false)
        }
        if (getView(R.id.dist_inventory) != null) {
            setInvisible(R.id.dist_inventory, false)
        }
        if (getView(R.id.self_inventory) != null) {
            setInvisible(R.id.self_inventory, false)
        }

        if (getView(R.id.brand_distribution) != null) {
            setVisible(R.id.brand_distribution, true)
        }
        // This must come after the price was hidden above, so that status 6 still shows its price.
        if (product.brandDistributionStatus == "6") {
            if(getView(R.id.pro_price)!=null) {
                setInvisible(R.id.pro_price, true)
            }
        }
    }else {
        if(getView(R.id.area_tv)!=null) {
            setVisible(R.id.area_tv, false)
        }
        if(getView(R.id.cart_cl)!=null) {
            setVisible(R.id.cart_cl, true)
        }
        if (getView(R.id.pro_price) != null) {
            setInvisible(R.id.pro_price, true)
        }
        val distInventoryTV = getView(R.id.dist_inventory_tv) as TextView?
        val distInventoryTv = getView(R.id.dist_inventory) as TextView?
        if(!product.serviceType.isNullOrEmpty() && product.serviceType != "0"){
            if(distInventoryTV!=null  && distInventoryTv!=null) {
                distInventoryTv.visibility = View.GONE
                distInventoryTV.visibility = View.GONE
                distInventoryTv.text = ""
            }
            // Covers layouts that have only dist_inventory, without its label.
            if (distInventoryTV==null  && distInventoryTv!=null) {
                distInventoryTv.visibility = View.GONE
            }
        }
        if (getView(R.id.self_inventory) != null) {
            setInvisible(R.id.self_inventory, true)
        }

        if (getView(R.id.brand_distribution) != null) {
            setVisible(R.id.brand_distribution, false)
        }
    }
}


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
            // With a name, the icon is hidden. Without one, the icon is shown beside the fixed
            // label.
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
            // Only direct-delivery rows show the link that opens the supplier page.
            if (tvClick.visibility == View.GONE) tvClick.visibility = View.VISIBLE
            tvName.text = "厂商直送:$name"
            tvClick.setOnClickListener {
                gotoPlatformBusinessActivity(this.context, supplierId, supplierName, telephone)
            }
        }
    }

    // This is posted so the widths are read after layout; before layout they are 0.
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

        // Only shrinks the name when the row overflows. Example: row 300, name 200, icon 40, name
        // margins 20, link 60, link margins 10 gives 330 > 300, so maxWidth = 300 - 40 - 20 - 60 -
        // 10 = 170. A hidden icon counts as 0.
        if (wMaxName + tvTypeWidth + wName + wClick + wClick_all > wCons) tvName.maxWidth = wCons - tvTypeWidth - wName - wClick - wClick_all
    })
}





fun initPeriodCartButton(activity: Activity, holder: ViewHolder?, cartPresenter: CartPresenter, orderQty: String, productId: String?, distDcId: String?, product: ProductBean, isChecked: Boolean = false) {

    // A null holder throws here.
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
        // An empty tax price counts as purchasable. A price that fails to parse is swallowed,
        // leaving the layout as it was.
        if(!product.taxPrice.isNullOrEmpty() && BigDecimal(product.taxPrice).compareTo(BigDecimal.ZERO) <= 0){
            holder.setInvisible(R.id.layout_cart, false)
        }else{
            holder.setInvisible(R.id.layout_cart, true)
        }
    }catch (e:Exception){}

    holder.setOnClickListener(R.id.tv_num, PeriodCartClickListener(ivNumber,activity, product, isChecked, cartPresenter, productId, distDcId))

    holder.setOnClickListener(R.id.tv_sub_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            // The count is read from the displayed text at click time, not from orderQty.
            val curNum = ivNumber?.text.toString()
            // When checked, a decrement may not reach zero. Integer quantity "1" is refused (0 <
            // 1). Decimal "1" is refused and "1.5" is allowed (0.5 > 0).
            if (isChecked && ((product.qtyDecimalPlace.equals("0") && curNum.toInt()-1 < 1) || (!product.qtyDecimalPlace.equals("0") && curNum.toFloat()-1 <= 0))) {
                createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false, null, null)
                return
            }
            // Items that cannot be split always go through the dialog. An empty count does
            // nothing.
            if (product.fragQty != null && product.fragQty != "1"){
                if(curNum.isEmpty()) return
                createPeriodDialog(activity, curNum, product, isChecked, cartPresenter, productId, distDcId)
                return

            }else if(product.fragQty != null && product.fragQty == "1"){
                // Split purchase with a minimum other than 1: at or below the minimum, the dialog
                // opens instead of subtracting. With minimum 5, "5" opens the dialog and "6"
                // subtracts.
                if(!product.minOrderQty.isNullOrEmpty() && "1"!= product.minOrderQty){
                    if(!curNum.isNullOrEmpty() && curNum.toDouble() <= product.minOrderQty.toDouble()){
                        createPeriodDialog(activity, curNum, product, isChecked, cartPresenter, productId, distDcId)
                        return
                    }
                }
            }
            // A null fragQty skips every rule above and subtracts directly.
            cartPresenter.subPeriodCart("https://app.example/api/cart/save/", curNum, productId, distDcId, product.qtyDecimalPlace, product.periodId, product)
        }
    })

    holder.setOnClickListener(R.id.tv_add_click, object : View.OnClickListener {
        override fun onClick(v: View) {
            var curNum = ivNumber?.text.toString()
           if(product.fragQty != null && product.fragQty != "1"){
                createPeriodDialog(activity, curNum, product, isChecked, cartPresenter, productId, distDcId)
               return
            }else if(product.fragQty != null && product.fragQty == "1"){
                if(!product.minOrderQty.isNullOrEmpty() && "1"!= product.minOrderQty){
                    // With minimum 5, an empty field or "3" opens the dialog and "5" adds. An
                    // empty count is sent as "0".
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
    override fun showFailPop(msg: String) {
        showFar(msg)
    }

    override fun showSuccessPop(msg: String) {
        showSuccess(msg)
    }
}

class PeriodCartClickListener(private var ivNumber: TextView?,
                              private val activity: Activity,
                              private val product: ProductBean,
                              private val isChecked:Boolean,
                              private val cartPresenter: CartPresenter,
                              private val productId: String?,
                              private val distDcId: String?) : View.OnClickListener {

    override fun onClick(v: View) {
        if (ivNumber != null) {
            // An empty count is treated as "0". The last dialog argument is true only when the
            // split or minimum rules force the dialog.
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

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // This reads the EditText itself rather than s, so it always sees the full current text.
        val numberText = number.text.toString()
        //限制起订订货数量

        try {
            // With split purchase, an entry below the product minimum disables commit.
            if (product.fragQty != null && product.fragQty == "1") {
                //可拆零购买
                if (product.minOrderQty //文本框当前数量 < 单品起订量或者最小起订规格量 直接取消禁用按钮
                        .toDouble() > numberText.toDouble()) {
                    context.tv_commit.clickableFalse()
                } else {

                    if (TextUtils.isEmpty(numberText) || numberText.toDouble() == 0.0) {
                        context.tv_commit.clickableFalse()
                    } else {
                        //设置按钮能重新点击
                        context.tv_commit.setClickable(true)
                        context.tv_commit.setBackgroundColor(ContextCompat.getColor(context, com.velvevo.business.erp.R.color.color_00bc71))
                    }
                }
            } else if (product.fragQty != null && product.fragQty != "1") {
                //不可拆零购买
                if (product.stockLogisticBean?.minOrderQty?.toFloat()!! //设置商品数量除以分销中心单位起订量是否为1 不是1也同样禁用按钮
                        .toDouble() > numberText.toDouble()) {
                    context.tv_commit.clickableFalse()
                } else {
                    if (TextUtils.isEmpty(numberText) || numberText.toDouble() == 0.0) {
                        context.tv_commit.clickableFalse()
                    } else {
                        //设置按钮能重新点击
                        context.tv_commit.setClickable(true)
                        context.tv_commit.setBackgroundColor(ContextCompat.getColor(context, com.velvevo.business.erp.R.color.color_00bc71))
                    }
                }
            } else {
                if (TextUtils.isEmpty(numberText) || numberText.toDouble() == 0.0) {
                    context.tv_commit.clickableFalse()
                } else {
                    //设置按钮能重新点击
                    context.tv_commit.setClickable(true)
                    context.tv_commit.setBackgroundColor(ContextCompat.getColor(context, com.velvevo.business.erp.R.color.color_00bc71))
                }
            }



            // Empty input always ends disabled and returns before the multiple check and the
            // clearing below.
            if(numberText.isEmpty()){
                context.tv_commit.clickableFalse()
                return
            }

            //不可拆零用户输入的数量 % 起订量 等于0
            if (product.minOrderQty.isNullOrEmpty() || "1" == product.minOrderQty) {
                if (numberText.toFloat().toInt() % product.stockLogisticBean?.minOrderQty?.toFloat()!!.toInt() == 0) {
                    context.tv_commit.clickableTrue()
                } else {
                    context.tv_commit.clickableFalse()

                }
            }
        } catch (e: Exception) {
        }




        // Empty text only reaches this point when the try block threw before its own empty-text
        // return.
        if (TextUtils.isEmpty(numberText)) {
            context.tv_cart_btn.isChecked = false
        } else {
            // Entries starting with "00", or any zero value such as "0" or "0.0", are cleared. The
            // cleared text fires this watcher again, this time with empty text.
            if (numberText.startsWith("00") || numberText.toDouble() == 0.0) {
                //避免输入两次0的情况
                number.setText("")
            }
        }
        if (!listener.equals("0")) {
            number.addTextChangedListener(this)
        } else {
            number.addTextChangedListener(this)
        }
    }

}

/**
 * The colour changes at once, but the button is only enabled after 300 ms, from the timer's
 * thread.
 */
inline fun Button.clickableTrue(){
    Timer().schedule(object : TimerTask() {
        override fun run() {
            this@clickableTrue.isEnabled = true
        }
    }, 300)
    this.setBackgroundColor(ContextCompat.getColor(this.context, com.velvevo.business.erp.R.color.color_00bc71))
}

/**
 * Disables at once with the grey background; there is no delay.
 */
inline fun Button.clickableFalse(){
    this.isEnabled = false
    this.setBackgroundColor(ContextCompat.getColor(this.context, com.velvevo.business.erp.R.color.color_999999))
}
