/*
 * Defines the callbacks through which direct-send order results reach a screen, covering list,
 * detail, product and order-change outcomes. Each method has an empty default body, so an
 * implementer overrides only the callbacks it needs.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView
import com.erp.aiqin.aiqin.activity.bean.PageBean

/**
 * Extends BaseView. dsOrderListSuccess is overloaded, with and without a page of list data, and
 * orderProNumSuccess sets position to -1 when the caller omits it.
 */
interface DirectSendOrderView:BaseView{
    /**页面初始化成功**/
    fun dsOrderListSuccess(dataBean: PageBean<DSOrderListBean>){}

    /**页面刷新成功**/
    fun dsOrderListSuccess(){}

    /**页面加载失败**/
    fun dsOrderListFail(){}

    /**页面初始化-订单详情成功**/
    fun dsOrderDetailSuccess(directOrderDetailBean: DirectOrderDetailBean){}

    /**页面加载失败**/
    fun dsOrderDetailFail(){}

    /**商品列表查询成功**/
    fun orderDetailListSuccess(list:List<ProductBean>){}

    /**商品列表查询失败**/
    fun orderDetailListFail(){}

    /**修改商品数量成功**/
    fun orderProNumSuccess(proNum:String,position: Int= -1){}

    /**删除商品成功**/
    fun orderProDeleteSuccess(detailIdList: List<String>){}

    /**作废订单或取消订单**/
    fun orderDelOrBackSuccess(){}

    /**发货结算**/
    fun orderSettlementSuccess(){}

    /**修改订单**/
    fun orderUpdateSuccess(){}

}
