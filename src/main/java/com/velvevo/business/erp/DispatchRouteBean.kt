/*
 * Holds one dispatch record: its vehicle, driver and codes, and its volume, weight, count and
 * amount totals, all kept as strings. A mutable isSelect flag travels with the record.
 */
package com.velvevo.business.erp

/**
 * As a data class, its equals, hashCode and copy use every property, isSelect included, so
 * toggling selection changes equality. Every property is non-null with no default, so each must be
 * passed when constructing.
 */
data class DispatchRouteBean (

    /**
     * 车辆id
     **/
    var carId: String,
    /**
     * 调度单编码
     **/
    var code: String,
    /**
     * 司机id
     **/
    var driverEmpId: String,
    /**
     * 司机姓名
     **/
    var driverEmpName: String,
    /**
     * 发运单号
     **/
    var id: String,
    /**
     * 发运单、配送单 抬头
     **/
    var name: String,

    /**
     * 车牌号码
     **/
    var plateNumber: String,
    /**
     * 发运体积
     **/
    var predictVolume: String,
    /**
     *发运重量
     **/
    var predictWeight: String,
    /**
     *配送商品总数
     **/
    var productNum: String,
    /**
     *客户总数
     **/
    var subCustomerNum: String,
    /**
     *订单总数
     **/
    var subOrderNum: String,
    /**
     *配送订单总金额
     **/
    var totalAmount: String,
    /**
     * 参与配送商品包装总量
     **/
    var totalPackedQty: String,
    var isSelect:Boolean
)
