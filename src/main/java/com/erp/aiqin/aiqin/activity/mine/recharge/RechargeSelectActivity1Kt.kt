/*
 * Opens RechargeSelectActivity1 through jumpNewPage, passing money in a Bundle under the key
 * "recharge_money".
 */
@file:JvmName("RechargeSelectActivity1Kt")

package com.erp.aiqin.aiqin.activity.mine.recharge

import android.content.Context
import android.os.Bundle

import com.velvevo.pub.util.jumpNewPage

/**
 *  小程序充值
 * @param money 充值金额
 */
fun gotoRechargeSelectActivity1(context: Context, money:String){
    val bundle = Bundle()
    bundle.putString("recharge_money",money)
    jumpNewPage(context,RechargeSelectActivity1::class.java,bundle)
}
