/*
 * Declares one callback interface whose overloads carry a string, a date bean, a single product or
 * one of several bean lists, some paired with a Dialog, so a single listener object can receive
 * many kinds of result.
 */
package com.erp.aiqin.aiqin.util

import android.app.Dialog
import android.widget.EditText

import com.velvevo.business.common.DeptBean
import com.velvevo.business.erp.CouponMemberBean
import com.velvevo.business.erp.JdDateBean
import com.velvevo.business.erp.MinDeliveryTypeBean
import com.velvevo.business.erp.MinProductBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.SelectProductBean
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.business.erp.ServiceTypeBean

import java.util.ArrayList

/**
 * Every method has an empty default body, so implementers override only the overloads they need; a
 * call to one not overridden silently does nothing.
 */
interface InputClickListener{
    fun onClick(msg: String){}
    fun onClick2(msg: JdDateBean){}
    /**
     * Shares the name onClick with the String overload; the compiler picks between them by
     * argument type.
     */
    fun onClick(list: ArrayList<SelectProductBean>){} 
    fun onClick2(list: ArrayList<CouponMemberBean>){}
    fun onClick3(list: ArrayList<DeptBean>){}
    fun onClick1(list: ArrayList<NewGiftSelectProductBean>){}

    /**
     * These overloads also pass the Dialog, and the empty defaults leave it open.
     */
    fun onClick(msg: String, dialog: Dialog){}
    fun onClick(msg: String, dialog: Dialog,editText: EditText){}
    fun onClick(mMinDeliveryTypeBean: MinDeliveryTypeBean, dialog: Dialog){}
    fun onClick(mMinProductBean: MinProductBean, dialog: Dialog){}

    fun onClick(msg1: String,msg2: String, dialog: Dialog){}
    fun onClick1(product: ProductBean){}
    fun onButtonClick(list: ArrayList<ServiceTypeBean>){}
}
