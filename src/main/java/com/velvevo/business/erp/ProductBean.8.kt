package com.velvevo.business.erp

//加入购物车 提交订单 商品详情 商品设置单商品详情 公共
class ProductBean() {
    /**
     * isSelect is an Int flag and isSelected a Boolean; both exist side by side and both take part
     * in equals, so both must match for two beans to be equal.
     */
    var isSelect: Int = 0
    var isSelected: Boolean = false
    val totalCount: String? = null
    val saveQty: String? = null
    val impInclQty: String? = null
    val reserveName: String? = null
    val impUnit: String? = null
    val baseInfoUrl: String? = null
    val orderId: String? = null
    val detailId: String? = null
    val sendQty: String? = null
    var id: String? = null
    var productId: String? = null
    val supplyOrderType: String? = null
    val distDcId: String? = null
    /**
     * Differs from distDcId only in letter case; they are separate properties and equals checks
     * each on its own.
     */
    var distDCId: String? = null
    var dcId: String? = null
    var collectionId: String? = null
    val productName: String? = null
    val psetName: String? = null
    val rankSoNo: String? = null
    val rankNo: String? = null
    var distQty: String? = null
    val hotCreateTime: String? = null
    val firstImpTime: String? = null
    val originalPrice: String? = null  //成本价
    var orderQty: String? = null
    var unStcokOrderProduct: String? = null
    var soOrderQty: String? = null
    var totalOrderQty: String? = null
    var soAmount: String? = null
    var totalAmount: String? = null
    var taxPrice: String? = null
    var realTaxPrice: String? = null
    var price: String? = null
    val productCode: String? = null
    val unit: String? = null
    val taxRateName: String? = null
    val invoiceTypeName: String? = null
    val distDcName: String? = null
    /**
     * Separate from distDcName above, which differs only in letter case; both are compared.
     */
    val distDCName: String? = null
    val pack: String? = null
    val spec: String? = null
    var fragQty: String? = null
    val orderPrice: String? = null
    val dcDistQty: String? = null
    val promotionCreateTime: String? = null
    val saleStatus: String? = null
    val useStatus: String? = null
    val useStatusName: String? = null
    var imgUrl: String? = null
    val productImgUrl: String? = null
    val rtMarketQty: String? = null
    var hotProductId: String? = null
    var promotionId: String? = null
    val barCode: String? = null
    val productDetailImgUrl: String? = null
    val productDetailRtx: String? = null
    val imgUrls: List<List<String>>? = null
    val dcTransQty: String? = null
    val productCategoryName: String? = null
    val productBrandName: String? = null
    val propertyName: String? = null
    val retailPrice: String? = null
    val rtMarketTaxAmount: String? = null
    val costPrice: String? = null
    val depositAmount: String? = null
    val depositRate: String? = null
    val minDepositRate: String? = null
    val maxDepositRate: String? = null
    val reserveProductId: String? = null
    val reserveExplain: String? = null
    var minOrderQty: String? = null
    val supplierName: String? = null
    val supplierId: String? = null
    val mSupplyOrderType: String? = null
    val supplierTelephone: String? = null
    /**
     * Kept as a string, so a caller has to convert it to a number before using it to round or
     * format quantities.
     */
    var qtyDecimalPlace: String? = null
    var productSetId: String? = null
    var showArrivalNoticeButton: Boolean = false
    val tipWords: String? = null
    val promotionWords: String? = null
    val sellmaterials: List<SellmaterialBean>? = null   //赠品
    /**
     * Several location codes sit in one string separated by commas, so a consumer has to split it
     * to read single codes.
     */
    val cellDescription: String? = null  //单品所有库位编码，逗号分隔
    var validityUnit: String? = null
    val validityManageType: String? = null
    /**
     * originalPrice, originPrice and oriPrice are three separate properties, each compared on its
     * own in equals.
     */
    val originPrice: String? = null
    var oriPrice: String? = null //原价
    var priceRate: String? = null  //毛利率
    /**
     * Comparing the text rather than a parsed number keeps "1" distinct from "01".
     */
    var returnType: String? = null  //可退货方式 1, 可拆零退货 2, 不拆零可退货(整件）   0, 不可退货
    var returnTypeName: String? = null
    var maxOrderDistDiscountRate: String? = null//账户抵扣差率
    val presentPrice: String? = null //百通成本价
    val cellId: String? = null  //库位ID
    var validity: String? = null  //保质期
    val minProduceDate: String? = null
    val producePeriod: String? = null  //折扣周期
    val dcName: String? = null//配送dc名称
    val impTaxPrice: String? = null  //进价
    val productUseStatus: String? = null//单品状态 useStatus 3作废 4停用
    val featured: String? = null
    /**
     * Tag order counts in equals; the same tags in another order are unequal.
     */
    val tags: List<String>? = null
    var deliveryFeeReduceRate: String? = null
    var minDeliveryFeeReduceRate: String? = null// account_deduction_to_cash_rate账户抵扣至授信金额比率 dto
    var maxDeliveryFeeReduceRate: String? = null //dts  从小到大，为波动配送费率与活动配送费率（暂无活动配送费率）
    val serviceType: String? = null  //1.智选,2.云仓
    /**
     * Holds ProductBean itself, so a bean can carry other beans nested to any depth.
     */
    val recommends: List<ProductBean>? = null
    val otherAttrValue: String? = null
    val warnDistQty: String? = null
    val attrValue: String? = null
    /**
     * Declared as ArrayList rather than List, so callers can hand it straight to code that wants
     * an ArrayList.
     */
    val productSetList: ArrayList<ProductBean>? = null//单品设置的单品设置列表
    /**
     * Still compared in equals, so a differing value makes two beans unequal even though its
     * comment marks the field as not used.
     */
    var minOrderPrice: String? = null//  最小订货量时的价格（无效字段）
    var maxOrderPrice: String? = null
    val setOrderPrompt: String? = null//提示语
    var description: String? = null
    val productType: String? = null
    var periodProductType: String? = null
    var isShowSeise: Boolean = false  //是否展示圈子
    var minPeriodPrice: String? = null
    var maxPeriodPrice: String? = null
    var pSetTotalQty: String? = null
    var periodValue: String? = null
    val periodKey: String? = null
    var periodId: String? = null
    var saleAttributeId: String? = null
    /**
     * Untyped; equals compares it through the held object's own equals, and null matches only
     * null.
     */
    var other: Any? = null
    val distributionFlag: String? = null
    val brandDistributionStatus: String? = null
    val brandId: String? = null
    val materialId: String? = null
    val brandDistributionName: String? = null
    val productDescription: String? = null
    val attribute: String? = null
    /**
     * Compared in order like tags, so reordered choices make the beans unequal.
     */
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
    var priceType: String? = null
    var isHavedClick: Boolean = false
    var returnQty: String? = null
    /**
     * returnPrice and realReturnPrice are separate properties, each checked on its own in equals.
     */
    var returnPrice: String? = null
    var productImg: String? = null
    var currentReturnNumber: String? = null
    /**
     * Stored as text, so any arithmetic on it needs parsing first, and the parse fails on blank or
     * non-numeric values.
     */
    var buyQty: String? = null
    var limitQty: String? = null
    var secKillPrice: String? = null
    /**
     * These four vals start at 0 and cannot be reassigned from Kotlin code; supportPickUP,
     * supportSO, supportDC and supportSupply below are the writable counterparts, and equals
     * compares both sets.
     */
    val isSupportPickUP: Int = 0//1:支持自提 0：不支持自提
    val isSupportSO: Int = 0//1：支持SO 0：不支持SO
    val isSupportDC: Int = 0//1：支持DC 0：不支持DC
    val isSupportSupply: Int = 0//1：支持供货 0：不支持供货
    var supportPickUP: Int = 0//range是否需要显示配送方式
    /**
     * A writable Int, so Kotlin code can set it, unlike the matching isSupportSO val above.
     */
    var supportSO: Int = 0
    var supportDC: Int = 0
    var supportSupply: Int = 0
    /**
     * A val like the isSupport flags above, so Kotlin code cannot change it after construction.
     */
    val isUpdateDeliveryType: Int = 0    //选择商品切换配送图标   0表示否，1表示是

    /**
     * A var, so the list can be replaced after construction, and the replacement changes equality.
     */
    var serviceTypeList: ArrayList<ServiceTypeBean>? = null
    val orderCategoryType: Int = 0     //service_box_type 10，物流箱  1商品
    val attributeSetId: String? = null
    val avgTaxPrice: String? = null
    val brandDistributionStatusName: String? = null
    val price1: String? = null//一档价
    val price3: String? = null
    val price4: String? = null
    val produceDateManageType: String? = null
    val productBarCode: String? = null
    val productSetName: String? = null
    val saleType: String? = null
    val sodcSaleType: String? = null
    val specialDistQty: String? = null  //专配
    val marketQty: String? = null//拒收数量
    var realReturnQty: String? = null
    var realReturnPrice: String? = null//拒收金额
    var realReturnAmount: String? = null
    var memberLimitNum: String? = null
    /**
     * Not compared in equals; changing it leaves equality unchanged.
     */
    var readOnly: String? =null

    var marketStockCellCode: String? =null
    var returnStockCellCode: String? =null
    var normalStockCellCode: String? =null

    /**
     * None of the lot fields take part in equals, so two beans that differ only in lot data count
     * as the same.
     */
    var lotStatus: Int =0
    var lotCode: String? =null
    var lotNum: Int =0
    /**
     * Non-null, with an empty default, so beans that never had it set all match each other on this
     * field.
     */
    var uniqueCode= ""

    /**
     * Equality is checked field by field over nearly every property, including UI state such as
     * isSelected, isSelect and isHavedClick. Ticking a row therefore makes a bean unequal to an
     * otherwise identical copy, so a lookup such as indexOf or remove by value on a list must run
     * before a selection flag changes, or it will miss. readOnly, lotStatus, lotCode and lotNum
     * are not compared, so beans that differ only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        // Same reference returns at once; every other path checks the fields below before
        // returning true.
        if (this === other) return true

        // The is check lets subclasses of ProductBean pass as well.
        if (other !is ProductBean) return false

        // Quantities and prices are held as strings and compared as text, so "1.0" and "1" make
        // two beans unequal even when the numbers match; null matches only null.
        if (isSelected != other.isSelected) return false
        if (totalCount != other.totalCount) return false
        if (saveQty != other.saveQty) return false
        if (impInclQty != other.impInclQty) return false
        if (reserveName != other.reserveName) return false
        if (impUnit != other.impUnit) return false
        if (baseInfoUrl != other.baseInfoUrl) return false
        if (orderId != other.orderId) return false
        if (detailId != other.detailId) return false
        if (sendQty != other.sendQty) return false
        if (id != other.id) return false
        if (productId != other.productId) return false
        if (supplyOrderType != other.supplyOrderType) return false
        if (distDcId != other.distDcId) return false
        if (distDCId != other.distDCId) return false
        if (dcId != other.dcId) return false
        if (collectionId != other.collectionId) return false
        if (productName != other.productName) return false
        if (psetName != other.psetName) return false
        if (rankSoNo != other.rankSoNo) return false
        if (rankNo != other.rankNo) return false
        if (distQty != other.distQty) return false
        if (hotCreateTime != other.hotCreateTime) return false
        if (firstImpTime != other.firstImpTime) return false
        if (originalPrice != other.originalPrice) return false
        if (orderQty != other.orderQty) return false
        if (unStcokOrderProduct != other.unStcokOrderProduct) return false
        if (soOrderQty != other.soOrderQty) return false
        if (totalOrderQty != other.totalOrderQty) return false
        if (soAmount != other.soAmount) return false
        if (totalAmount != other.totalAmount) return false
        if (taxPrice != other.taxPrice) return false
        if (realTaxPrice != other.realTaxPrice) return false
        if (price != other.price) return false
        if (productCode != other.productCode) return false
        if (unit != other.unit) return false
        if (taxRateName != other.taxRateName) return false
        if (invoiceTypeName != other.invoiceTypeName) return false
        if (distDcName != other.distDcName) return false
        if (distDCName != other.distDCName) return false
        if (pack != other.pack) return false
        if (spec != other.spec) return false
        if (fragQty != other.fragQty) return false
        if (orderPrice != other.orderPrice) return false
        if (dcDistQty != other.dcDistQty) return false
        if (promotionCreateTime != other.promotionCreateTime) return false
        if (saleStatus != other.saleStatus) return false
        if (useStatus != other.useStatus) return false
        if (useStatusName != other.useStatusName) return false
        if (imgUrl != other.imgUrl) return false
        if (productImgUrl != other.productImgUrl) return false
        if (rtMarketQty != other.rtMarketQty) return false
        if (hotProductId != other.hotProductId) return false
        if (promotionId != other.promotionId) return false
        if (barCode != other.barCode) return false
        if (productDetailImgUrl != other.productDetailImgUrl) return false
        if (productDetailRtx != other.productDetailRtx) return false
        // Lists compare element by element and in order, so the same items in another order are
        // unequal; here each inner list of urls is compared the same way.
        if (imgUrls != other.imgUrls) return false
        if (dcTransQty != other.dcTransQty) return false
        if (productCategoryName != other.productCategoryName) return false
        if (productBrandName != other.productBrandName) return false
        if (propertyName != other.propertyName) return false
        if (retailPrice != other.retailPrice) return false
        if (rtMarketTaxAmount != other.rtMarketTaxAmount) return false
        if (costPrice != other.costPrice) return false
        if (depositAmount != other.depositAmount) return false
        if (depositRate != other.depositRate) return false
        if (minDepositRate != other.minDepositRate) return false
        if (maxDepositRate != other.maxDepositRate) return false
        if (reserveProductId != other.reserveProductId) return false
        if (reserveExplain != other.reserveExplain) return false
        if (minOrderQty != other.minOrderQty) return false
        if (supplierName != other.supplierName) return false
        if (supplierId != other.supplierId) return false
        if (mSupplyOrderType != other.mSupplyOrderType) return false
        if (supplierTelephone != other.supplierTelephone) return false
        if (qtyDecimalPlace != other.qtyDecimalPlace) return false
        if (productSetId != other.productSetId) return false
        if (showArrivalNoticeButton != other.showArrivalNoticeButton) return false
        if (tipWords != other.tipWords) return false
        if (promotionWords != other.promotionWords) return false
        // Gift equality rests on SellmaterialBean's own equals.
        if (sellmaterials != other.sellmaterials) return false
        if (cellDescription != other.cellDescription) return false
        if (validityUnit != other.validityUnit) return false
        if (validityManageType != other.validityManageType) return false
        if (originPrice != other.originPrice) return false
        if (oriPrice != other.oriPrice) return false
        if (priceRate != other.priceRate) return false
        if (returnType != other.returnType) return false
        if (returnTypeName != other.returnTypeName) return false
        if (maxOrderDistDiscountRate != other.maxOrderDistDiscountRate) return false
        if (presentPrice != other.presentPrice) return false
        if (cellId != other.cellId) return false
        if (validity != other.validity) return false
        if (minProduceDate != other.minProduceDate) return false
        if (producePeriod != other.producePeriod) return false
        if (dcName != other.dcName) return false
        if (impTaxPrice != other.impTaxPrice) return false
        if (productUseStatus != other.productUseStatus) return false
        if (featured != other.featured) return false
        if (tags != other.tags) return false
        if (deliveryFeeReduceRate != other.deliveryFeeReduceRate) return false
        if (minDeliveryFeeReduceRate != other.minDeliveryFeeReduceRate) return false
        if (maxDeliveryFeeReduceRate != other.maxDeliveryFeeReduceRate) return false
        if (serviceType != other.serviceType) return false
        // recommends and productSetList hold ProductBean items, so this runs the same equals on
        // every nested bean, walking the whole tree at any depth.
        if (recommends != other.recommends) return false
        if (otherAttrValue != other.otherAttrValue) return false
        if (warnDistQty != other.warnDistQty) return false
        if (attrValue != other.attrValue) return false
        if (productSetList != other.productSetList) return false
        if (minOrderPrice != other.minOrderPrice) return false
        if (maxOrderPrice != other.maxOrderPrice) return false
        if (setOrderPrompt != other.setOrderPrompt) return false
        if (description != other.description) return false
        if (productType != other.productType) return false
        if (periodProductType != other.periodProductType) return false
        if (isShowSeise != other.isShowSeise) return false
        if (minPeriodPrice != other.minPeriodPrice) return false
        if (maxPeriodPrice != other.maxPeriodPrice) return false
        if (pSetTotalQty != other.pSetTotalQty) return false
        if (periodValue != other.periodValue) return false
        if (periodKey != other.periodKey) return false
        if (periodId != other.periodId) return false
        if (saleAttributeId != other.saleAttributeId) return false
        // The property must be qualified with this, because the parameter named other shadows it.
        // Unqualified, the check would compare the argument with its own other field.
        if (this.other != other.other) return false
        if (distributionFlag != other.distributionFlag) return false
        if (brandDistributionStatus != other.brandDistributionStatus) return false
        if (brandId != other.brandId) return false
        if (materialId != other.materialId) return false
        if (brandDistributionName != other.brandDistributionName) return false
        if (productDescription != other.productDescription) return false
        if (attribute != other.attribute) return false
        if (choiceTags != other.choiceTags) return false
        if (usePointsNumber != other.usePointsNumber) return false
        if (isConstraint != other.isConstraint) return false
        if (hoSaleStatus != other.hoSaleStatus) return false
        if (ifView != other.ifView) return false
        if (imageUrl != other.imageUrl) return false
        if (minPrice != other.minPrice) return false
        if (maxPrice != other.maxPrice) return false
        if (price2 != other.price2) return false
        if (name != other.name) return false
        if (priceType != other.priceType) return false
        if (marketQty != other.marketQty) return false
        if (isHavedClick != other.isHavedClick) return false
        if (returnQty != other.returnQty) return false
        if (realReturnPrice != other.realReturnPrice) return false
        if (returnPrice != other.returnPrice) return false
        if (productImg != other.productImg) return false
        if (currentReturnNumber != other.currentReturnNumber) return false
        if (buyQty != other.buyQty) return false
        if (memberLimitNum != other.memberLimitNum) return false
        if (limitQty != other.limitQty) return false
        if (secKillPrice != other.secKillPrice) return false
        if (isSupportPickUP != other.isSupportPickUP) return false
        if (isSupportSO != other.isSupportSO) return false
        if (isSupportDC != other.isSupportDC) return false
        if (isSupportSupply != other.isSupportSupply) return false
        if (supportPickUP != other.supportPickUP) return false
        if (supportSO != other.supportSO) return false
        if (supportDC != other.supportDC) return false
        if (supportSupply != other.supportSupply) return false
        if (isUpdateDeliveryType != other.isUpdateDeliveryType) return false
        // Relies on ServiceTypeBean's own equals for each element, in list order.
        if (serviceTypeList != other.serviceTypeList) return false
        if (isSelect != other.isSelect) return false
        if (orderCategoryType != other.orderCategoryType) return false
        if (attributeSetId != other.attributeSetId) return false
        if (avgTaxPrice != other.avgTaxPrice) return false
        if (brandDistributionStatusName != other.brandDistributionStatusName) return false
        if (price1 != other.price1) return false
        if (price3 != other.price3) return false
        if (price4 != other.price4) return false
        if (produceDateManageType != other.produceDateManageType) return false
        if (productBarCode != other.productBarCode) return false
        if (productSetName != other.productSetName) return false
        if (saleType != other.saleType) return false
        if (sodcSaleType != other.sodcSaleType) return false
        if (specialDistQty != other.specialDistQty) return false
        if (invoiceTypeId != other.invoiceTypeId) return false
        if (taxRateId != other.taxRateId) return false
        if (giftPlanId != other.giftPlanId) return false
        if (amount != other.amount) return false
        if (giftType != other.giftType) return false
        if (saleAttributeName != other.saleAttributeName) return false
        if (branchDistPrice != other.branchDistPrice) return false
        if (couponPrice != other.couponPrice) return false
        if (discount != other.discount) return false
        if (isProducePeriod != other.isProducePeriod) return false
        if (marketAmount != other.marketAmount) return false
        if (marketPrice != other.marketPrice) return false
        if (realReturnAmount != other.realReturnAmount) return false
        if (realReturnQty != other.realReturnQty) return false
        if (returnAmount != other.returnAmount) return false
        if (marketStockCellCode != other.marketStockCellCode) return false
        if (returnStockCellCode != other.returnStockCellCode) return false
        if (normalStockCellCode != other.normalStockCellCode) return false
        if (uniqueCode != other.uniqueCode) return false

        return true
    }

}
