/*
 * Extends BaseView with order callbacks for success and failure. Each has an empty default body,
 * so an implementer overrides only the ones it needs.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView
import com.erp.aiqin.aiqin.activity.bean.PageBean

interface DeliveryOrderView : BaseView {

    //订单详情
    fun orderDetailSuccess(orderDetailBean: OrderDetailBean) {}

    /**
     * Fail callbacks take no arguments, so an implementer learns only that a request failed, not
     * why.
     */
    fun orderDetailFail() {}

    fun orderListSuccess(pageDataBean: PageBean<OrderListBean>) {}

    fun orderListFail() {}

    //商品列表
    fun orderProListSuccess(pageDataBean: PageBean<ProductBean>) {}

    fun orderProListFail() {}

    //满减
    fun lessRuleSuccess(pageDataBean: PageBean<LessRuleBean>) {}

    //删除、编辑
    fun orderProNumSuccess(proNum: String, position: Int = -1) {}

    fun orderProDeleteSuccess(detailIdList: List<String>) {}

    //单据
    fun orderStyleSuccess(data: List<OrderStyleBean>) {}

    fun orderStyleFail() {}

    //删除、退回订单
    fun orderDeleteOrBackSuccess() {}

    fun orderSettlementSuccess() {}
}
