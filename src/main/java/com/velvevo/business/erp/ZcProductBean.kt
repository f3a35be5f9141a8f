/*
 * Holds one product application record, with codes beside their display names, prices and stock
 * amounts kept as strings, and a list of images. Being a data class, it derives equals, hashCode,
 * toString and copy from every field; all fields are mutable and non-null.
 */
package com.velvevo.business.erp

/**
 * All 29 constructor parameters are required with no defaults. copy() is shallow, so a copy shares
 * the same productMainPic list with the original.
 */
data class ZcProductBean(
        var applyType: Int,//申请类型
        var brandName: String,//品牌名称
        var code: String,//货号
        var productId: String,
        var createUserName: String,
        var categoryName: String,//分类名称
        var spec: String,//商品规格
        var unit: String,//单位
        var applyTypeName: String,//申请类型名称
        var createTime: String,//创建时间
        var produceDateManageType: Int,//生产日期管理方式
        var name: String,//申请商品名称
        var statusName: String,//变更状态
        var id: String,
        var status: Int,//状态
        var productName: String,//商品名称
        var keyWords: String,//关键字
        var taxCostPrice: String,//供货价
        var price1: String,
        var price2: String,
        var price3: String,
        var price4: String,
        var categoryId: String,
        var stockAddQty: String,//增加库存量
        var stockPrice: String,//增加库存采购价
        var productDetailPic: String,//详情图文url
        var productDetailName: String,//详情图文名称
        var productMainPic: ArrayList<ProductUploadUrlBean>,//商品多图列表
        var barCode: String
)
