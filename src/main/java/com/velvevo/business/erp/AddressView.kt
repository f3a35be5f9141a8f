/*
 * Success callbacks from AddressPresenter; each has an empty default body, so implementers
 * override only what they need.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView

interface AddressView :BaseView{
    fun addressDeletSuccess() {

    }

    fun addressInfoSuccess(addressBean: AddressBean) {

    }

    fun addressListSuccess(addressList:List<AddressBean>){

    }

    fun addressSaveSuccess() {

    }
}
