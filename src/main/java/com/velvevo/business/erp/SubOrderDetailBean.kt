package com.velvevo.business.erp

/**
 * Every property is non-null with no default, so each must be supplied. Generated equals and
 * hashCode cover every field and both lists, so changing any field changes the hash.
 */
data class SubOrderDetailBean(
    //分类id
    var categoryId: String,
    //分类名
    var categoryName: String,
    //sep单号
    var code: String,
    //备注
    var description: String,
    //收货地址
    var fullAddress: String,
    //赠品分配策略
    var giftSepType: String,
    //赠品分配方式
    var giftSepTypeName: String,
    //赠品列表
    var gifts: MutableList<ProductBean>,
    //id
    var id: String,
    //第三方单号
    var idNo: String,
    //客户类型
    var idNoCategoryId: String,
    //客户名称
    var idNoCategoryName: String,
    //电话
    var mobilePhone: String,
    var name: String,
    //商品列表
    var products: MutableList<ProductBean>,
    //收货人Id
    var receiveId: String,
    //收货人
    var receiveName: String,
    //所属区域
    var regionId: String,
    //所属区域名称
    var regionName: String,
    //标签
    var sendType: Int,
    //标签名
    var sendTypeName: String,
    //销售单号
    var soOrderNo: String,
    //客户ID
    var subCustomerId: String,
    //客户名称
    var subCustomerName: String,
    //座机
    var telephone: String
)
