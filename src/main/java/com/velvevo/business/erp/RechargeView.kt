/*
 * Callbacks a recharge screen receives: the paged list, the online and risk-control results, and
 * the payment-status check.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView
import com.erp.aiqin.aiqin.activity.bean.PageBean

/**
 * Every method has an empty default body, so an implementer overrides only the results it handles.
 */
interface RechargeView: BaseView {

    fun rechargeListSuccess(pageDataBean: PageBean<RechargeBean>) {}

    fun rechargeOnlineSuccess(rechargeBean: RechargeBean) {}

    fun rechargeRiskControlSuccess(rechargeBean: RechargeBean) {}

    fun rechargeCheckPayStatusSuccess(payStatus: String, orderId: String, payAmount: String) {}

    fun rechargeCheckPayStatusError(errorMsg: String) {}

}
