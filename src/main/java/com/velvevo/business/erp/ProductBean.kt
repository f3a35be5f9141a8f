package com.velvevo.business.erp

/**
 * Plain data holder. Every property has a default, so the class gets a no-argument constructor.
 * Quantities and prices are strings, so any arithmetic has to parse them first.
 */
class ProductBean {

    /**
     * For a Boolean named with an "is" prefix, Kotlin generates the getter isSelected() and the
     * setter setSelected(). Any name-based mapping sees those accessor names.
     */
    var isSelected = false // 用于选择状态

    var id: String = ""

    var productId: String = ""

    var distQty: String = ""

    var orderQty: String = ""

    //总订货量（SO）
    var soOrderQty = ""
    //分仓未入库订货量
    var unStcokOrderProduct = ""

    var totalOrderQty: String = ""

    var saleAttributeId: String = ""

    /**
     * Declared as Any?, so readers have to check and cast the value before using it.
     */
    var other: Any? = null //其他属性

    val distributionFlag: String = ""

    //经销品牌状态
    val brandDistributionStatus: String = ""

    //品牌id
    val brandId: String = ""

    val materialId: String = ""//物料id
    val brandDistributionName: String = ""//经销品牌状态名称

    var qtyDecimalPlace: String = ""

    var productSetId: String = ""

    val tags: List<String>? = null

    var price: String = ""

    val costPrice: String = ""

    var taxPrice: String = ""

    var realTaxPrice: String = ""

    //商品图片链接
    var imgUrl: String = ""

    val pack: String? = null

    //    规格
    val spec: String? = null

    var fragQty: String? = null

    //    单位
    val unit: String? = null
    //  商品编号
    val productCode: String? = null


    val reserveExplain: String? = null
    val reserveProductId: String? = null
    //商品的品牌/分类的名字
    val productBrandName: String? = null
    val productCategoryName: String? = null
    val orderPrice: String? = null
    val dcDistQty: String? = null
    val productImgUrl: String? = null
    val rtMarketQty: String? = null
    val productDetailRtx: String? = null
    val baseInfoUrl: String? = null
    var priceRate: String? = null
    var returnType: String? = null
    var returnTypeName: String? = null
    //最大下单商配折扣率
    var maxOrderDistDiscountRate: String? = null


    /**
     * A val with an initializer can't be reassigned from Kotlin. Any other value has to be written
     * without going through a setter.
     */
    val saveQty = ""
    val impInclQty = ""
    val reserveName: String? = null
    //入仓单位
    val impUnit = ""
    val orderId: String? = null
    val detailId: String? = null
    //配送中商品数量
    val sendQty = ""

    var hotProductId: String? = null
    var promotionId: String? = null
    var priceType: String? = null


    val barCode: String? = null
    val productDetailImgUrl: String? = null
    val imgUrls: List<List<String>>? = null


    val useStatus: String? = null
    val avgTaxPrice: String = ""

    val attrValue: String? = null
    val otherAttrValue: String? = null


    var isShowSeise: Boolean = false


    val dcTransQty: String = ""

    val propertyName: String? = null
    //经销品牌状态名称
    val brandDistributionStatusName: String? = null
    //保质期单位
    var validityUnit: String? = null

    val marketQty: String? = null

    /**
     * Defaults to "0" rather than "", so it parses as a number before it is ever assigned.
     */
    var buyQty = "0"

    /**
     * Like buyQty, price1 to price4 default to "0", not "".
     */
    val price1 = "0"
    val price2 = "0"
    val price3 = "0"
    val price4 = "0"

    /**
     * This is the only list here that defaults to an empty list instead of null, so readers can
     * iterate it without a null check.
     */
    val sellmaterials = emptyList<SellmaterialBean>()

    var secKillPrice: String = "" //商品秒杀的秒杀价

    val rtMarketTaxAmount: String? = null
    val retailPrice: String? = null

    /**
     * Defaults to 1, while the other Int flags here default to 0.
     */
    val isUpdateDeliveryType = 1

    var periodId = ""
    var description: String? = null

    /**
     * Defaults to "0" so a return with nothing entered still parses as zero.
     */
    var realReturnAmount = "0"  //实退金额
    var realReturnQty = "0"     //实退数量

    val firstImpTime: String = ""
    val hotCreateTime: String = ""
    val promotionCreateTime: String = ""

    var pSetTotalQty: String = ""//组套总购买数量

    val useStatusName: String? = null

    val orderCategoryType = 0

    val attributeSetId: String = ""

    val productName: String = ""
    val productSetName: String? = null

    var amount: String = ""
    var validity: String? = null
    val cellId: String? = null
    val cellDescription: String? = null
    var marketAmount: String? = null
    var couponPrice  : String? = null
    var marketPrice: String? = null
    var returnAmount: String? = null

    val totalCount: String? = null
    val supplyOrderType: String? = null
    val distDcId: String? = null
    /**
     * This and distDcId differ only in letter case and are separate properties. The same holds for
     * distDCName and distDcName.
     */
    var distDCId: String? = null
    var dcId: String? = null
    var collectionId: String? = null
    val psetName: String? = null
    val rankSoNo: String? = null
    val rankNo: String? = null
    val originalPrice: String? = null
    var soAmount: String? = null
    var totalAmount: String? = null
    val taxRateName: String? = null
    val invoiceTypeName: String? = null
    val distDcName: String? = null
    val distDCName: String? = null
    val saleStatus: String? = null
    val depositAmount: String? = null
    val depositRate: String? = null
    val minDepositRate: String? = null
    val maxDepositRate: String? = null
    var minOrderQty: String? = null
    val supplierName: String? = null
    val supplierId: String? = null
    val mSupplyOrderType: String? = null
    val supplierTelephone: String? = null
    var showArrivalNoticeButton: Boolean = false
    val tipWords: String? = null
    val promotionWords: String? = null
    val validityManageType: String? = null
    val originPrice: String? = null
    var oriPrice: String? = null
    val presentPrice: String? = null
    val minProduceDate: String? = null
    val producePeriod: String? = null
    val dcName: String? = null
    val impTaxPrice: String? = null
    val productUseStatus: String? = null
    val featured: String? = null
    var deliveryFeeReduceRate: String? = null
    var minDeliveryFeeReduceRate: String? = null
    var maxDeliveryFeeReduceRate: String? = null
    val serviceType: String? = null
    /**
     * Self-typed and nullable, so products can nest. Both this and productSetList need a null
     * check before traversal.
     */
    val recommends: List<ProductBean>? = null
    val warnDistQty: String? = null
    val productSetList: ArrayList<ProductBean>? = null
    var minOrderPrice: String? = null
    var maxOrderPrice: String? = null
    val setOrderPrompt: String? = null
    val productType: String? = null
    var periodProductType: String? = null
    var minPeriodPrice: String? = null
    var maxPeriodPrice: String? = null
    var periodValue: String? = null
    val periodKey: String? = null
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
    val name: String? = null
    var isHavedClick: Boolean = false
    var returnQty: String? = null
    var realReturnPrice: String? = null
    var returnPrice: String? = null
    var productImg: String? = null
    var currentReturnNumber: String? = null
    var memberLimitNum: String? = null
    var limitQty: String? = null
    /**
     * The read-only isSupportX flags are separate from the mutable supportX flags below. Writing
     * one never changes the other.
     */
    val isSupportPickUP: Int = 0
    val isSupportSO: Int = 0
    val isSupportDC: Int = 0
    val isSupportSupply: Int = 0
    var supportPickUP: Int = 0
    var supportSO: Int = 0
    var supportDC: Int = 0
    var supportSupply: Int = 0
    var serviceTypeList: ArrayList<ServiceTypeBean>? = null
    /**
     * This Int is separate from the Boolean isSelected and is not synchronised with it.
     */
    var isSelect: Int = 0
    val produceDateManageType: String? = null
    val productBarCode: String? = null
    val saleType: String? = null
    val sodcSaleType: String? = null
    val specialDistQty: String? = null
    var invoiceTypeId: String? = null
    var taxRateId: String? = null
    var giftPlanId: String? = null
    var giftType: String? = null
    var saleAttributeName: String? = null
    var branchDistPrice: String? = null
    var discount: String? = null
    var isProducePeriod: String? = null
    var marketStockCellCode: String? = null
    var returnStockCellCode: String? = null
    var normalStockCellCode: String? = null
    var uniqueCode: String? = null
}
