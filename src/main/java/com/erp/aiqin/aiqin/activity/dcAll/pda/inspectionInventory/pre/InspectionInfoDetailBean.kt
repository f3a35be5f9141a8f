/*
 * One mutable product line of a delivery; every field defaults to an empty string, so the
 * no-argument constructor works.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre

data class InspectionInfoDetailBean(
        var dcShipmentDetailId: String = "",
        var shipmentDetailId: String = "",
        var packedQty: String = "",//已配货量(包装单位)
        var unit: String = "",//单位
        var productCode: String = "",//商品编号
        var qtyDecimalPlace: String = "",//小数位数
        var orderQty: String = "",//订货量(包装单位)
        var productName: String = "",//商品名称
        var spec: String = "",//规格
        var productBarCode: String = ""//条码
)
