/*
 * Shows the coupons for one delivery order, either as a read-only list or as a selectable list.
 * The mode comes from the "sendType" intent extra. In selectable mode ("2") the available coupons
 * are loaded once through UserCenterPresenter and placed after the already-used coupons from the
 * intent. Each checkbox toggle sends the whole selected-id set to the server; only on success is
 * the coupon's useStatus changed and the totals recomputed, and on failure the checkbox and set
 * are reverted. Leaving the screen broadcasts "change_order_detail".
 */
package com.erp.aiqin.aiqin.activity.mine.delorder

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.AccountBean
import com.velvevo.business.erp.CouponBean
import com.velvevo.business.erp.FullReductionCouponBean
import com.velvevo.business.erp.PointBean
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.business.erp.UserMsgBean
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.createCouponsDialog
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import java.math.BigDecimal
import java.text.DecimalFormat

class CouponListActivity  : BaseActivity() ,UserCenterView {
    /**
     * Attached in doTimeTask and detached in onDestroy; its results come back through the
     * UserCenterView overrides below.
     */
    val userCenterPresenter= UserCenterPresenter()
    /**
     * Coupons already applied to the order, from the optional "couponList" extra. They are shown
     * as-is in read-only mode and placed at the front of list once the selectable list loads.
     */
    private val usedCouponList=ArrayList<CouponBean>()
    /**
     * Backing data of the selectable adapter; updateAmount sums the entries whose useStatus is 1.
     */
    private var list=ArrayList<CouponBean>()//优惠列表
    private lateinit var orderId:String
    private lateinit var  totalAmount:String//发货单金额
    private lateinit var  amount :BigDecimal//发货单金额
    private lateinit var couponAmount:BigDecimal//优惠合计
    private lateinit var orderType:String
    /**
     * Ids of the currently selected coupons, sent in full on every toggle. Binding a row with
     * useStatus 1 re-adds its id, so rebinding keeps the set in step with the rows.
     */
    val set=HashSet<String>()
    private val setHasSelect=HashSet<String>()
    /**
     * Two fixed decimals, e.g. 12.5 becomes "12.50".
     */
    private val format = DecimalFormat("0.00")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_list)
        // "orderId", "totalAmount" and "sendType" are required: the !! operators throw if any is
        // missing, and BigDecimal throws if totalAmount is not numeric.
        if(intent.getParcelableArrayListExtra<CouponBean>("couponList")!=null) {
            usedCouponList.addAll(intent.getParcelableArrayListExtra<CouponBean>("couponList")!!)
        }
        orderId=intent.getStringExtra("orderId")!!
        totalAmount=intent.getStringExtra("totalAmount")!!
        amount = BigDecimal(totalAmount)
        orderType=intent.getStringExtra("sendType")!!
        // Type "1" gets a plain title. Other types get a confirm button whose text stays hidden
        // until couponDetailSuccess finds a non-empty list.
        if(orderType=="1") {
            toolbarStyle(0, "优惠劵", null, null, null, true)
        }else{
            toolbarStyle(1,"选择优惠劵","确定",null,null,true)
            findViewById<TextView>(R.id.toolbar_text).visibility=View.GONE
        }
    }

    override fun doTimeTask() {
        userCenterPresenter.attachView(this)
        // Only type "2" binds the editable list; any other type binds usedCouponList read-only and
        // never requests coupons.
        val adapter=  if(orderType=="2"){
            object : CommonAdapter<CouponBean>(this,R.layout.recycler_item_coupon_list,null,
                list){
                @SuppressLint("SetTextI18n")
                override fun convert(holder: ViewHolder?, t: CouponBean?, position: Int) {
                    holder?.setText(R.id.coupon_usenote,t!!.useNote)
                    holder?.setText(R.id.coupon_use_range,t!!.categoryName)
                    holder?.setText(R.id.coupon_price,this@CouponListActivity.formatMoney(t!!.faceValue))

                    val select=holder?.getView<VelveVoImageState>(R.id.coupon_selected)
                    // Checkbox state is derived from useStatus on each bind, not from the view's
                    // previous state.
                    if(t!!.useStatus==1) {
                        select?.setCheck(true)
                        set.add(t.id)
                    }else{
                        select?.setCheck(false)
                    }
                    select?.setListener(object : VelveVoImageState.OnCheckedChangeListener{
                        override fun onCheckedChanged(isChecked: Boolean) {
                            // The set is changed before the request so the server receives the new
                            // selection; the failure callback undoes this change.
                            if(isChecked){
                                set.add(t.id)
                            }else{
                                set.remove(t.id)
                            }

                            userCenterPresenter.selectCoupon("https://app.example/api/coupon/select/",
                                    orderId,set.toList(),false,
                                    {
                                        // useStatus is committed only after the server accepts, so
                                        // updateAmount reflects confirmed selections only.
                                        if(isChecked){
                                            t.useStatus=1
                                        }else{
                                            t.useStatus=0
                                        }

                                        updateAmount()
                                    },
                                    {
                                        // 请求失败时恢复勾选状态和已选集合
                                        select?.setCheck(!isChecked)
                                        if(isChecked){
                                            set.remove(t.id)
                                        } else{
                                            set.add(t.id)
                                        }
                                    }
                            )
                        }
                    })

                    // Totals are recomputed on every row bind, so they follow list after each
                    // refresh.
                    updateAmount()
                    holder?.setOnClickListener(com.erp.qiyu.saas.R.id.coupon_detail,View.OnClickListener {
                        createCouponsDialog(this@CouponListActivity,t,true)
                    })
                }
            }
        } else{
            object : CommonAdapter<CouponBean>(this,R.layout.recycler_item_coupons,null,
                    usedCouponList){
                @SuppressLint("SetTextI18n")
                override fun convert(holder: ViewHolder?, t: CouponBean?, position: Int) {
                    holder?.setText(R.id.coupon_usenote,t!!.useNote)
                    holder?.setText(R.id.coupon_use_range,t!!.categoryName)
                    holder?.setText(R.id.coupon_price,this@CouponListActivity.formatMoney(t!!.faceValue))
                    holder?.setOnClickListener(com.erp.qiyu.saas.R.id.coupon_detail,View.OnClickListener {
                        createCouponsDialog(this@CouponListActivity,t!!,false)
                    })
                }
            }
        }
        val recyclerView= findViewById<VelveVoRecyclerView>(R.id.recycler)
        recyclerView.recyclerView.layoutManager=GridLayoutManager(this,1)
        recyclerView.recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
        recyclerView.setAdapter(adapter)
        // Retry uses the same request as the first load: page 1 with Int.MAX_VALUE as page size,
        // so all coupons arrive in one page.
        recyclerView.networkFail.setOnReloadListener(View.OnClickListener {
            userCenterPresenter.couponDetail("https://app.example/api/coupon/list/",1,Int.MAX_VALUE,"0")
        })
        if(orderType=="2") {
            userCenterPresenter.couponDetail("https://app.example/api/coupon/list/",1,Int.MAX_VALUE,"0")
        }
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener(View.OnClickListener {
            clickBack()
        })
    }
    /**
     * Sums faceValue over coupons in list with useStatus 1 and shows that sum and amount minus it.
     * Example: amount 100 with 20 and 15 selected gives 35.00 and 65.00. Every selected faceValue
     * must be a valid decimal string.
     */
    @SuppressLint("SetTextI18n")
    fun updateAmount(){
        //更新金额首先查找所有的选择项 求总金额

        var decEqu=BigDecimal("0")//减免金额
        list.forEach {
           if(it.useStatus==1)
               decEqu=decEqu.add( BigDecimal(it.faceValue))
        }

         //总金额-优惠合计
         findViewById<TextView>(R.id.coupon_amount).text=formatMoney(this@CouponListActivity, format.format(decEqu))
         findViewById<TextView>(R.id.pay_amount).text=formatMoney(this@CouponListActivity, format.format(amount-decEqu))

    }
    /**
     * Builds list as used coupons followed by the loaded page. Also computes couponAmount as the
     * face-value total of the used coupons; showAmount reads it, so showAmount must not run before
     * this callback.
     */
    override fun couponDetailSuccess(pageDataBean: PageBean<CouponBean>) {
        super.couponDetailSuccess(pageDataBean)
        list.addAll(usedCouponList)
        couponAmount=BigDecimal("0")//优惠合计
        setHasSelect.clear() //set已经选择的ID
        usedCouponList.forEach {
            setHasSelect.add(it.id)
            val de=BigDecimal(it.faceValue)
            couponAmount=couponAmount.add(de)
        }

        list.addAll(pageDataBean.datas)
        findViewById<TextView>(R.id.total_amount).text=formatMoney(this@CouponListActivity, totalAmount)
        // The bottom totals bar and the confirm text are shown only when there is at least one
        // coupon.
        if(list.isNotEmpty()){
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility=View.VISIBLE
            findViewById<TextView>(R.id.toolbar_text).visibility=View.VISIBLE
        }
        // Totals are set before the adapter refresh, so they are correct even if no row binds.
        updateAmount()
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
    }

    override fun selectCouponSuccess(totalDiscount: String, position: Int) {
        super.selectCouponSuccess(totalDiscount, position)
    }

    override fun couponDetailFail() {
        super.couponDetailFail()
        findViewById<VelveVoRecyclerView>(R.id.recycler).failure(false)
    }

    /**
     * Accepts only when the order amount exceeds couponAmount strictly. Example: amount 50 with
     * couponAmount 50 leaves 0, which is not above 0, so the warning dialog shows and the method
     * returns false.
     */
    private fun showAmount():Boolean { //绑定数据 等于 总额
        if(amount.subtract(couponAmount).toDouble()>0) {
            findViewById<TextView>(R.id.coupon_amount).text=formatMoney(this@CouponListActivity, format.format(couponAmount))
            findViewById<TextView>(R.id.pay_amount).text=formatMoney(this@CouponListActivity, format.format(amount-couponAmount))
            return true
        }else{
            createMsgDialog(this@CouponListActivity,"温馨提示","选择的优惠券面值合计不允许大于本单金额！",false)
        }
        return false
    }

    /**
     * The order detail is told to refresh, and a position inside list triggers a full rebind so
     * the rows redraw from their useStatus values.
     */
    override fun selectCouponFailure(position:Int) {
        super.selectCouponFailure(position)
        notifyReceivers("change_order_detail")
        if(list.size>position&&position>=0) {
            list[position].useStatus
            findViewById<VelveVoRecyclerView>(R.id.recycler).adapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun clickBack() {
        super.clickBack()
        notifyReceivers("change_order_detail")
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter callbacks from reaching this destroyed activity.
        userCenterPresenter.detachView()
    }
}
