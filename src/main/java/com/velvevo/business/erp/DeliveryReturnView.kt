/*
 * Receives results from DeliveryReturnPresenter: one success callback per request carrying the
 * parsed bean, plus failure callbacks for the four paged requests only. Every method has an empty
 * default body, so a screen overrides just the callbacks it uses.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView
import com.erp.aiqin.aiqin.activity.bean.PageBean

interface DeliveryReturnView : BaseView {
    fun searchApplyReturnSuccess(pageDataBean: PageBean<ApplyReturnBean>) {}

    fun searchApplyReturnFail(){}

    fun searchAcceptanceReturnSuccess(pageDataBean: PageBean<AcceptanceReturnBean>){}

    fun searchAcceptanceReturnFail() {}

    fun applyReturnDetailSuccess(appRetDetailBean: AppRetDetailBean) {}

    fun acceptanceReturnDetailSuccess(accReturnDetailBean: AccReturnDetailBean) {}

    fun appRetDetailListSuccess(pageDataBean: PageBean<AppRetProBean>){}

    fun appRetDetailListFail(){}

    fun accRetDetailListSuccess(pageDataBean: PageBean<AccRetProBean>){}

    fun accRetDetailListFail(){}
}
