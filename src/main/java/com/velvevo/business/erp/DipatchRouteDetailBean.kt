package com.velvevo.business.erp

/**
 * Every property is a constructor var, so equals and hashCode include isSelect and change when the
 * selection is toggled. Only isSelect has a default (false). Amounts, weights and counts are held
 * as strings and need parsing before any arithmetic.
 */
data class DipatchRouteDetailBean(
    /**审批人*/
    var approveEmpName: String,
    /**审批时间*/
    var approveTime: String,
    /**确认状态*/
    var confirmStatus: Int,
    /**确认状态描述*/
    var confirmStatusName: String,
    /**创建人*/
    var createEmpName: String,
    /**创建时间*/
    var createTime: String,
    /**送货优先权*/
    var deliveryPrior: Int,
    /***未收款金额*/
    var notReceivedAmount: String,
    /***销售商品金额*/
    var receivedPayAmount: String,
    /***退货商品金额*/
    var receivedUnPayAmount: String,
    /**计划送达时间*/
    var planSendDate: String,
    /**预计重量*/
    var predictWeight: String,
    /**商品种类数*/
    var productNum: String,
    /**收货人地址*/
    var receiveAddress: String,
    /**收货人联系电话*/
    var receiveMobilePhone: String,
    /**已收款金额*/
    var receivedAmount: String,
    /**收货人*/
    var receiver: String,
    /**出库时间*/
    var scanTime: String,
    /**子客户编码*/
    var subCustomerCode: String,
    /**子客户名称 */
    var subCustomerName: String,
    /**子订单编号*/
    var subOrderCode: String,
    /**订单ID*/
    var subOrderId: String,
    /**订单总金额*/
    var totalAmount: String,
    /**计划包装金额*/
    var totalPackedAmount: String,
    /**计划包装数*/
    var totalPackedQty: String,
    /**优惠金额*/
    var totalReduceAmount: String,

    var status: String,
    var statusName: String,


    var orderNo: String,
    var isSelect:Boolean=false
)
