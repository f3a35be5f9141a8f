package com.velvevo.business.erp

/**
 * Not a data class, so equals and hashCode compare identity, and two beans with the same fields
 * are still unequal. The val fields can't be reassigned from Kotlin, so here they keep their
 * initial null, "0" or 0.
 */
class ProductBean {
    /**
     * true可叠加优惠，false不可叠加优惠
     */
    val productUseStatus: String? = null

    /**
     * 费品推荐新增字段
     * 为0 为普通商品推荐
     * 为1 为费品商品推荐
     */
    val featured = "0"

    /**
     * 标签（在下面名称后面）
     */
    val tags: List<String>? = null

    /**
     * 费用减免率明细
     */
    var deliveryFeeReduceRate: String = ""
    /**
     * Rates and prices are held as strings, with an empty string as the unset value, so any
     * numeric parsing must handle "".
     */
    var minDeliveryFeeReduceRate: String = ""
    var maxDeliveryFeeReduceRate: String = ""

    /**
     * 搜索 商品直发的 标签
     */
    val serviceType: String? = null

    /**
     * 推荐商品
     */
    val recommends: List<ProductBean>? = null
    val otherAttrValue: String? = null
    val warnDistQty: String? = null
    val attrValue: String? = null
    /**
     * Nested beans of the same type, like recommends. The list is null when absent, not empty.
     */
    val productSetList: ArrayList<ProductBean>? = null
    var minOrderPrice: String = ""
    var maxOrderPrice: String = ""
    val setOrderPrompt: String? = null
    var description: String = ""
    val productType: String? = null
    var periodProductType: String = ""
    var isShowSeise: Boolean = false
    var minPeriodPrice: String = ""
    var maxPeriodPrice: String = ""
    var pSetTotalQty: String = ""
    var periodValue: String = ""
    val periodKey: String? = null
    var periodId: String = ""
    var saleAttributeId: String = ""
    /**
     * Defaults to a fresh plain object, not null, so reading it never gives null, though that
     * object carries no data.
     */
    var other: Any = Any()
    val distributionFlag: String? = null
    val brandDistributionStatus: String? = null
    val brandId: String? = null
    val materialId: String? = null
    val brandDistributionName: String? = null
    val productDescription: String? = null
    val attribute: String? = null
    val choiceTags: List<String>? = null
    val usePointsNumber: String? = null
    val isConstraint: String? = null
    val hoSaleStatus: String? = null
    val ifView: String? = null
    val imageUrl: String? = null
    val minPrice: String? = null
    val maxPrice: String? = null
    val price2: String? = null
    val name: String? = null
    var priceType: String = ""
    val marketQty: String? = null
    var isHavedClick: Boolean = false
    var returnQty: String = ""
    var realReturnPrice: String = ""
    var returnPrice: String = ""
    var productImg: String = ""
    var currentReturnNumber: String = ""
    var buyQty: String = ""

    /**
     * 会员限购数量.
     */
    var memberLimitNum: String = ""
    var limitQty: String = ""
    var secKillPrice: String = ""

    // 是否支持各配送方式
    val isSupportPickUP: Int = 0
    val isSupportSO: Int = 0
    val isSupportDC: Int = 0
    val isSupportSupply: Int = 0
    /**
     * Unlike the read-only isSupport flags above, these can be changed after construction. Both
     * sets default to 0.
     */
    var supportPickUP: Int = 0
    var supportSO: Int = 0
    var supportDC: Int = 0
    var supportSupply: Int = 0

    /**
     * 默认为零，批量修改配送类型用到
     * 1.代表商品为电商配送 2.代表商品为医药商超 3.代表商品为直流配送
     */
    val isUpdateDeliveryType: Int = 0

    /**
     * Starts as an empty list rather than null, so it can be iterated without a null check.
     */
    var serviceTypeList: ArrayList<ServiceTypeBean> = ArrayList()
    var isSelect: Int = 0

    /**
     * 此属性只有 移库使用
     * 重新定义使用  99自定义 狐品未找到无图的
     * 0：普通商品、附赠商品
     */
    val orderCategoryType: Int = 0

    /**
     * 属性ID
     */
    val attributeSetId: String? = null

    /**
     * 均价
     */
    val avgTaxPrice: String? = null

    /**
     * 市场销售状态名称:上市可销售、未上市、上市不可销售、淘汰
     */
    val brandDistributionStatusName: String? = null
    val price1: String? = null

    /**
     * 赊销单价
     */
    val price3: String? = null

    /**
     * 平台内购价
     */
    val price4: String? = null
    val produceDateManageType: String? = null

    /**
     * 商品编码
     */
    val productBarCode: String? = null
    val productSetName: String? = null

    /**
     * 销售类型
     */
    val saleType: String? = null

    /**
     * 商品类型
     */
    val sodcSaleType: String? = null
    val specialDistQty: String? = null
    var invoiceTypeId: String = ""
    var taxRateId: String = ""
    var giftPlanId: String = ""
    var amount: String = ""
    var giftType: String = ""
    var saleAttributeName: String = ""
    var branchDistPrice: String = ""
    var couponPrice: String = ""
    var discount: String = ""
    var isProducePeriod: String = ""
    var marketAmount: String = ""
    var marketPrice: String = ""
    var realReturnAmount: String = ""
    var realReturnQty: String = ""
    var returnAmount: String = ""
    var marketStockCellCode: String = ""
    var returnStockCellCode: String = ""
    var normalStockCellCode: String = ""
    var uniqueCode: String = ""
}
