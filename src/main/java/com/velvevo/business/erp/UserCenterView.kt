/*
 * Declares the callbacks a user-center screen receives for user info, coupon selection, and
 * coupon, account and point details. Every method has an empty default body, so implementers
 * override only what they need.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView
import com.erp.aiqin.aiqin.activity.bean.PageBean

interface UserCenterView : BaseView {
    fun loadUserMsgSuccess(userMsgBean: UserMsgBean){

    }

    fun selectCouponSuccess(totalDiscount: String, position: Int){

    }


    fun selectCouponFailure(position: Int){

    }

    fun couponDetailSuccess(pageDataBean: PageBean<CouponBean>) {

    }
 fun couponDetailSuccess1(pageDataBean: PageBean<FullReductionCouponBean>) {

 }
    fun couponDetailFail(){

    }

 /**
  * Besides the page of entries, this also passes the balance and available balance as strings.
  */
 fun accountDetailSuccess(pageDataBean: PageBean<AccountBean>,balance:String,availableBalance:String) {

 }
    fun accountDetailFail(){

    }
    fun pointDetailSuccess(pageDataBean: PageBean<PointBean>,pointsTotalAmount:String) {

    }
    fun pointDetailFail(){

    }
}
