/*
 * Holds one order line's amounts, quantities, product facts and code-tracing settings as a Kotlin
 * data class. Every field is a mutable, non-null constructor parameter, so callers must supply all
 * of them and may change any of them later. Money and quantity fields are Strings, so any sum or
 * comparison needs parsing first.
 */
package com.velvevo.business.erp

/**
 * The generated equals, hashCode and copy use every field, including both lists. Because all
 * fields are var, changing one after the object goes into a hash-based set or map changes its
 * hash, and the entry can no longer be found. copy is shallow, so a copy shares the same list
 * objects.
 */
data class DcOrderDetails(
        /**
         * 金额
         */
        var amount: String,
        /**
         * 优惠券金额小计
         */
        var couponPrice: String,
        /**
         * 折扣
         */
        var discountRate: String,
        /**
         * 赠品类型
         */
        var giftType: Int,
        var id: String,
        /**
         * 图片
         */
        var imgUrl: String,
        /**
         * 是否有保质期
         */
        var isProducePeriod: Boolean,
        /**
         * 许可证集合
         */
        var licenceUrlList: List<Any>,
        var detailList: List<DcPickCellBean>,
        /**
         * 管理类型
         */
        var manageType: Int,
        /**
         * 零售价金额小计
         */
        var marketAmount: String,
        /**
         * 零售价
         */
        var marketPrice: String,
        /**
         * 下单数量
         */
        var orderQty: String,
        /**
         * 打包金额合计
         */
        var packedAmount: String,
        /**
         * 打包数量
         */
        var packedQty: String,
        /**
         * 支付金额
         */
        var payAmount: String,
        /**
         * 预计重量
         */
        var predictWeight: String,
        var periodKey: String,
        /**
         * 商品价格
         */
        var price: String,
        /**
         * 商品货号
         */
        var productCode: String,
        /**
         * 商品ID
         */
        var productId: String,
        /**
         * 商品名称
         */
        var productName: String,
        var qtyDecimalPlace: Int,
        /**
         * 退货数量
         */
        var returnQty: String,
        /**
         * 发货数量
         */
        var sendQty: String,
        /**
         * 商品属性名称
         */
        var saleAttributeName: String,
        /**
         * 规格
         */
        var spec: String,
        /**
         * 缓存的打包数量合计
         */
        var totalPackedQtyForCache: String,
        /**
         * 追溯码管理类型
         */
        var uniqueCodeManageType: Int,
        /**
         * 追溯码类型
         */
        var uniqueCodeManageTypeName: String,
        /**
         * 单位
         */
        var unit: String
)
