package com.velvevo.business.erp

import com.velvevo.pub.BaseView
import com.erp.aiqin.aiqin.activity.bean.PageBean

/**
 * Defines the callbacks CustomerPresenter drives, one success and one fail method per request.
 * Every method has an empty default body, so a screen overrides only the results it uses.
 */
interface CustomerView : BaseView {
    fun customerListSuccess(pageDataBean: PageBean<CustomerFlowBean>) {}
    fun customerListFail() {}
    fun saleListSuccess(data: MutableList<SaleBean>) {}
    fun saleListFail() {}
    fun returnListSuccess(data: MutableList<ReturnBean>) {}
    fun returnListFail() {}
    fun saleDetailSuccess(pageDataBean: PageBean<SaleDetailBean>) {}
    fun saleDetailFail(){}
    fun returnDetailSuccess(pageDataBean: PageBean<ReturnDetailBean>) {}
    fun returnDetailFail(){}
}
