/*
 * Ad result callbacks with empty default bodies; implementers override only those they need.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView

interface AdView : BaseView{
    fun getAdListSuccess(list:MutableList<AdBean>){

    }

    fun getAdDetailSuccess(detail:AdDetailBean){

    }

}
