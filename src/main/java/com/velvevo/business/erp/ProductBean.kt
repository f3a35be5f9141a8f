/*
 * Holds one product record as a flat set of properties, mostly strings that start as empty text or
 * null, plus a few Int flags, lists and nested product lists. Callers fill and read the var
 * properties directly, while Kotlin code can't reassign the val ones, so they keep their declared
 * values. The hand-written equals walks nearly every property and stops at the first mismatch;
 * toString prints nearly the same set. Both must be updated together when a property is added.
 * totalPrice, readOnly, stockLogisticBean and the lot properties appear in neither, so they never
 * change equality or the printed text.
 */
package com.velvevo.business.erp

/**
 * The class is plain, not a data class, and has no constructor parameters. Every instance starts
 * with the defaults below and is filled in afterwards. equals and toString are written out by
 * hand, and no copy or component functions exist.
 */
class ProductBean {

    /**
     * isSelected takes part in equals. Toggling it on one instance makes it unequal to an
     * otherwise identical instance, so a lookup by equality in a list (contains, indexOf, remove)
     * misses the item once its selection state differs.
     */
    var isSelected = false // 用于选择状态

    /**
     * id and productId are separate properties and are compared separately in equals. Filling only
     * one of them leaves the other at its empty default.
     */
    var id: String = ""

    var productId: String = ""

    /**
     * Quantities here are held as text, not numbers. Any arithmetic needs the caller to parse
     * them, and the empty default is not a number. Equality is textual, so "1" and "1.0" count as
     * different.
     */
    var distQty: String = ""

    var orderQty: String = ""

    //总订货量（SO）
    var soOrderQty = ""
    //分仓未入库订货量
    var unStcokOrderProduct = ""

    /**
     * totalOrderQty sits beside orderQty, soOrderQty and unStcokOrderProduct, but the class never
     * computes it from them. Each value is stored and compared only as given.
     */
    var totalOrderQty: String = ""

    var saleAttributeId: String = ""

    /**
     * equals compares this property through the stored object's own equals. Two products holding
     * different instances of a type that lacks value equality compare unequal even when the
     * instances look alike.
     */
    var other: Any? = null //其他属性

    /**
     * Like every val here, this keeps its initializer as far as Kotlin code is concerned, since
     * the class offers no way to assign it.
     */
    val distributionFlag: String = ""

    //经销品牌状态
    val brandDistributionStatus: String = ""

    //品牌id
    val brandId: String = ""

    val materialId: String = ""//物料id
    val brandDistributionName: String = ""//经销品牌状态名称

    /**
     * The decimal-place count is stored as text like the quantities. Any rounding that depends on
     * it has to parse it first.
     */
    var qtyDecimalPlace: String = ""

    var productSetId: String = ""

    /**
     * tags compares by list content and order. ["a","b"] and ["b","a"] make two products unequal.
     */
    val tags: List<String> = emptyList()

    var price: String = ""

    var totalPrice: String = ""

    val costPrice: String = ""

    var taxPrice: String = ""

    var realTaxPrice: String = ""

    //商品图片链接
    var imgUrl: String = ""

    /**
     * Nullable properties such as this one start as null, while most non-null ones start as "".
     * The != checks in equals are null-safe, so null matches only null and null never matches an
     * empty string.
     */
    val pack: String? = null

    //    规格
    val spec: String? = null

    var fragQty: String = ""

    //    单位
    val unit: String? = null
    //  商品编号
    val productCode: String? = null


    val reserveExplain: String = ""
    val reserveProductId: String = ""
    //商品的品牌/分类的名字
    val productBrandName: String? = null
    val productCategoryName: String? = null
    val orderPrice: String = ""
    val dcDistQty: String = ""
    val productImgUrl: String = ""
    val rtMarketQty: String? = null
    val productDetailRtx: String? = null
    val baseInfoUrl: String? = null
    var priceRate: String = ""
    var returnType: String = ""
    var returnTypeName: String? = null
    //最大下单商配折扣率
    var maxOrderDistDiscountRate: String = ""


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
    /**
     * The nested list is compared element by element at both levels. Two products are equal here
     * only if every inner list has the same strings in the same order.
     */
    val imgUrls: List<List<String>> = emptyList()


    val useStatus: String? = null
    val avgTaxPrice: String = ""

    val attrValue: String? = null
    val otherAttrValue: String? = null


    /**
     * isShowSeise is a mutable Boolean that equals includes. Flipping it has the same effect on
     * equality as isSelected.
     */
    var isShowSeise: Boolean = false


    val dcTransQty: String = ""

    val propertyName: String? = null
    //经销品牌状态名称
    val brandDistributionStatusName: String? = null
    //保质期单位
    var validityUnit: String? = null

    val marketQty: String? = null

    /**
     * buyQty starts as "0", not "", unlike most quantity properties. Code that treats empty text
     * as unset sees a value here from the start.
     */
    var buyQty = "0"

    /**
     * price1 through price4 all start as "0" and are val. From Kotlin code the four stay equal to
     * each other.
     */
    val price1 = "0"
    val price2 = "0"
    val price3 = "0"
    val price4 = "0"

    /**
     * The list is compared with list equality, so each SellmaterialBean is matched through that
     * class's own equals, in order.
     */
    val sellmaterials = emptyList<SellmaterialBean>()

    var secKillPrice: String = "" //商品秒杀的秒杀价

    val rtMarketTaxAmount: String = ""
    val retailPrice: String = ""

    /**
     * The type is inferred as Int from the literal. The property is val, so from Kotlin code it
     * stays 1 on every instance.
     */
    val isUpdateDeliveryType = 1

    var periodId = ""
    var description: String = ""

    /**
     * These two return values start as "0" rather than "", just as buyQty does.
     */
    var realReturnAmount = "0"  //实退金额
    var realReturnQty = "0"     //实退数量

    val firstImpTime: String = ""
    val hotCreateTime: String = ""
    val promotionCreateTime: String = ""

    /**
     * pSetTotalQty is a mutable text quantity. Nothing in this class sums productSetList to
     * produce it.
     */
    var pSetTotalQty: String = ""//组套总购买数量

    val useStatusName: String? = null

    /**
     * The type is inferred as Int from the literal 0.
     */
    val orderCategoryType = 0

    val attributeSetId: String = ""

    val productName: String = ""
    val productSetName: String? = null

    var amount: String = ""
    var validity: String? = null
    val cellId: String = ""
    val cellDescription: String? = null
    var marketAmount: String? = null
    var couponPrice  : String? = null
    var marketPrice: String? = null
    var returnAmount: String? = null

    val totalCount: String? = null
    val supplyOrderType: String? = null
    /**
     * distDcId (val) and distDCId (var) differ only in letter case and are two independent
     * properties. Setting one leaves the other untouched, and equals checks both.
     */
    val distDcId: String = ""
    /**
     * This mutable counterpart is the only one of the pair that Kotlin code can change.
     */
    var distDCId: String = ""
    var dcId: String? = null
    var collectionId: String = ""
    val psetName: String? = null
    val rankSoNo: String? = null
    val rankNo: String? = null
    val originalPrice: String = ""
    var soAmount: String? = null
    var totalAmount: String? = null
    val taxRateName: String? = null
    val invoiceTypeName: String? = null
    /**
     * distDcName and distDCName are likewise separate, are both nullable, and are both compared.
     */
    val distDcName: String? = null
    val distDCName: String? = null
    val saleStatus: String? = null
    val depositAmount: String? = null
    val depositRate: String = ""
    val minDepositRate: String? = null
    val maxDepositRate: String? = null
    /**
     * minOrderQty is mutable text. The class does not check buyQty against it, so any minimum rule
     * lives in callers.
     */
    var minOrderQty: String = ""

    var stockLogisticBean: StockLogisticBean? = null //分销中心起订信息
    val supplierName: String = ""
    val supplierId: String = ""
    /**
     * mSupplyOrderType is a separate property from supplyOrderType, and equals compares each on
     * its own.
     */
    val mSupplyOrderType: String? = null
    val supplierTelephone: String = ""
    var showArrivalNoticeButton: Boolean = false
    val tipWords: String? = null
    val promotionWords: String? = null
    val validityManageType: String? = null
    val originPrice: String? = null
    /**
     * oriPrice (non-null var, default "") and originPrice (nullable val) are distinct, and equals
     * compares each.
     */
    var oriPrice: String = ""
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
    val serviceType: String = ""
    /**
     * Self-typed and nullable, so products can nest. This one needs a null check before traversal;
     * productSetList defaults to an empty list.
     */
    val recommends: List<ProductBean>? = null
    val warnDistQty: String? = null
    /**
     * The list reference is fixed and never null, but its contents can be changed in place. Adding
     * or removing a nested product changes how this product compares and prints.
     */
    val productSetList: ArrayList<ProductBean> = ArrayList()
    var minOrderPrice: String = ""
    var maxOrderPrice: String = ""
    val setOrderPrompt: String? = null
    val productType: String? = null
    var periodProductType: String? = null
    /**
     * The period price bounds and value are mutable text. Nothing here keeps min below max; that
     * ordering is up to whoever sets them.
     */
    var minPeriodPrice: String = ""
    var maxPeriodPrice: String = ""
    var periodValue: String = ""
    val periodKey: String? = null
    val productDescription: String? = null
    val attribute: String? = null
    /**
     * choiceTags is a nullable list, unlike tags. A null list and an empty list compare unequal.
     */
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
    var returnQty: String = ""
    var realReturnPrice: String = ""
    var returnPrice: String = ""
    var productImg: String = ""
    var currentReturnNumber: String = ""
    var memberLimitNum: String? = null
    var limitQty: String? = null
    /**
     * isSupportPickUP, isSupportSO, isSupportDC and isSupportSupply are val Int flags defaulting
     * to 0. The four similarly named supportX properties below are separate mutable copies, and
     * all eight are compared in equals.
     */
    val isSupportPickUP: Int = 0
    val isSupportSO: Int = 0
    val isSupportDC: Int = 0
    val isSupportSupply: Int = 0
    /**
     * Changing these mutable flags does not change the isSupportX vals above. Code that reads both
     * groups can see them disagree.
     */
    var supportPickUP: Int = 0
    var supportSO: Int = 0
    var supportDC: Int = 0
    var supportSupply: Int = 0
    /**
     * serviceTypeList is nullable, so null and an empty list make two products unequal. When
     * present, elements are compared with ServiceTypeBean's own equals.
     */
    var serviceTypeList: ArrayList<ServiceTypeBean>? = null
    /**
     * isSelect is an Int, separate from the Boolean isSelected, and both take part in equals.
     */
    var isSelect: Int = 0
    val produceDateManageType: String? = null
    val productBarCode: String? = null
    val saleType: String? = null
    val sodcSaleType: String? = null
    val specialDistQty: String? = null
    var invoiceTypeId: String = ""
    var taxRateId: String = ""
    var giftPlanId: String = ""
    var giftType: String? = null
    var saleAttributeName: String? = null
    var branchDistPrice: String? = null
    var discount: String? = null
    var isProducePeriod: String? = null
    var marketStockCellCode: String? = null
    var returnStockCellCode: String? = null
    var normalStockCellCode: String? = null
    var uniqueCode: String? = null

    var readOnly: String? =null

    /**
     * lotStatus and lotNum default to 0 and lotCode to null. Setting them leaves the result of
     * equals and the toString text unchanged.
     */
    var lotStatus: Int =0
    var lotCode: String? =null
    var lotNum: Int =0

    /**
     * Comparison runs in three steps: an identity check, a type check, then one != test per
     * property, returning false at the first difference. Because the test is is-based, a subclass
     * instance can equal a ProductBean. For example, two beans that differ only in uniqueCode pass
     * every earlier check and fail only at the last one.
     */
    override fun equals(other: Any?): Boolean {
        // Returning early on identity skips walking the whole property list, including any nested
        // product lists.
        if (this === other) return true

        // After this check the compiler smart-casts the parameter to ProductBean, which lets the
        // following lines read its properties.
        if (other !is ProductBean) return false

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
        // Nested list equality here compares every inner list, so the cost grows with the number
        // of image entries.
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
        // The list comparison calls this same equals on each recommended product, so nested
        // products are compared property by property as well. A null list matches only another
        // null list.
        if (recommends != other.recommends) return false
        if (otherAttrValue != other.otherAttrValue) return false
        if (warnDistQty != other.warnDistQty) return false
        if (attrValue != other.attrValue) return false
        // This recurses the same way into each product of the set, in order. A set listing the
        // same products in another order compares unequal.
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
        // The parameter is also named other, so the property must be read through this. An
        // unqualified name here would refer to the parameter instead.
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
        // price2 is checked here and price1, price3 and price4 further down. The order of checks
        // only decides where a mismatch stops the walk, not the final result.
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
        // isUpdateDeliveryType is compared even though Kotlin code can't change it. Two instances
        // differ here only if something sets the field outside normal assignment.
        if (isUpdateDeliveryType != other.isUpdateDeliveryType) return false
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

        // Getting here means every compared property matched. Properties left out of the checks
        // above may still differ.
        return true
    }

    /**
     * Builds one string template. Nullable properties print as null, and each list prints through
     * its own toString, which calls this method again for every nested product in recommends and
     * productSetList. The text therefore grows with the depth and size of those lists.
     */
    override fun toString(): String {
        return "ProductBean(isSelected=$isSelected, totalCount=$totalCount, saveQty=$saveQty, impInclQty=$impInclQty, reserveName=$reserveName, impUnit=$impUnit, baseInfoUrl=$baseInfoUrl, orderId=$orderId, detailId=$detailId, sendQty=$sendQty, id=$id, productId=$productId, supplyOrderType=$supplyOrderType, distDcId=$distDcId, distDCId=$distDCId, dcId=$dcId, collectionId=$collectionId, productName=$productName, psetName=$psetName, rankSoNo=$rankSoNo, rankNo=$rankNo, distQty=$distQty, hotCreateTime=$hotCreateTime, firstImpTime=$firstImpTime, originalPrice=$originalPrice, orderQty=$orderQty, unStcokOrderProduct=$unStcokOrderProduct, soOrderQty=$soOrderQty, totalOrderQty=$totalOrderQty, soAmount=$soAmount, totalAmount=$totalAmount, taxPrice=$taxPrice, realTaxPrice=$realTaxPrice, price=$price, productCode=$productCode, unit=$unit, taxRateName=$taxRateName, invoiceTypeName=$invoiceTypeName, distDcName=$distDcName, distDCName=$distDCName, pack=$pack, spec=$spec, fragQty=$fragQty, orderPrice=$orderPrice, dcDistQty=$dcDistQty, promotionCreateTime=$promotionCreateTime, saleStatus=$saleStatus, useStatus=$useStatus, useStatusName=$useStatusName, imgUrl=$imgUrl, productImgUrl=$productImgUrl, rtMarketQty=$rtMarketQty, hotProductId=$hotProductId, promotionId=$promotionId, barCode=$barCode, productDetailImgUrl=$productDetailImgUrl, productDetailRtx=$productDetailRtx, imgUrls=$imgUrls, dcTransQty=$dcTransQty, productCategoryName=$productCategoryName, productBrandName=$productBrandName, propertyName=$propertyName, retailPrice=$retailPrice, rtMarketTaxAmount=$rtMarketTaxAmount, costPrice=$costPrice, depositAmount=$depositAmount, depositRate=$depositRate, minDepositRate=$minDepositRate, maxDepositRate=$maxDepositRate, reserveProductId=$reserveProductId, reserveExplain=$reserveExplain, minOrderQty=$minOrderQty, supplierName=$supplierName, supplierId=$supplierId, mSupplyOrderType=$mSupplyOrderType, supplierTelephone=$supplierTelephone, qtyDecimalPlace=$qtyDecimalPlace, productSetId=$productSetId, showArrivalNoticeButton=$showArrivalNoticeButton, tipWords=$tipWords, promotionWords=$promotionWords, sellmaterials=$sellmaterials, cellDescription=$cellDescription, validityUnit=$validityUnit, validityManageType=$validityManageType, originPrice=$originPrice, oriPrice=$oriPrice, priceRate=$priceRate, returnType=$returnType, returnTypeName=$returnTypeName, maxOrderDistDiscountRate=$maxOrderDistDiscountRate, presentPrice=$presentPrice, cellId=$cellId, validity=$validity, minProduceDate=$minProduceDate, producePeriod=$producePeriod, dcName=$dcName, impTaxPrice=$impTaxPrice, productUseStatus=$productUseStatus, featured=$featured, tags=$tags, deliveryFeeReduceRate=$deliveryFeeReduceRate, minDeliveryFeeReduceRate=$minDeliveryFeeReduceRate, maxDeliveryFeeReduceRate=$maxDeliveryFeeReduceRate, serviceType=$serviceType, recommends=$recommends, otherAttrValue=$otherAttrValue, warnDistQty=$warnDistQty, attrValue=$attrValue, productSetList=$productSetList, minOrderPrice=$minOrderPrice, maxOrderPrice=$maxOrderPrice, setOrderPrompt=$setOrderPrompt, description=$description, productType=$productType, periodProductType=$periodProductType, isShowSeise=$isShowSeise, minPeriodPrice=$minPeriodPrice, maxPeriodPrice=$maxPeriodPrice, pSetTotalQty=$pSetTotalQty, periodValue=$periodValue, periodKey=$periodKey, periodId=$periodId, saleAttributeId=$saleAttributeId, other=$other, distributionFlag=$distributionFlag, brandDistributionStatus=$brandDistributionStatus, brandId=$brandId, materialId=$materialId, brandDistributionName=$brandDistributionName, productDescription=$productDescription, attribute=$attribute, choiceTags=$choiceTags, usePointsNumber=$usePointsNumber, isConstraint=$isConstraint, hoSaleStatus=$hoSaleStatus, ifView=$ifView, imageUrl=$imageUrl, minPrice=$minPrice, maxPrice=$maxPrice, price2=$price2, name=$name, priceType=$priceType, marketQty=$marketQty, isHavedClick=$isHavedClick, returnQty=$returnQty, realReturnPrice=$realReturnPrice, returnPrice=$returnPrice, productImg=$productImg, currentReturnNumber=$currentReturnNumber, buyQty=$buyQty, memberLimitNum=$memberLimitNum, limitQty=$limitQty, secKillPrice=$secKillPrice, isSupportPickUP=$isSupportPickUP, isSupportSO=$isSupportSO, isSupportDC=$isSupportDC, isSupportSupply=$isSupportSupply, supportPickUP=$supportPickUP, supportSO=$supportSO, supportDC=$supportDC, supportSupply=$supportSupply, isUpdateDeliveryType=$isUpdateDeliveryType, serviceTypeList=$serviceTypeList, isSelect=$isSelect, orderCategoryType=$orderCategoryType, attributeSetId=$attributeSetId, avgTaxPrice=$avgTaxPrice, brandDistributionStatusName=$brandDistributionStatusName, price1=$price1, price3=$price3, price4=$price4, produceDateManageType=$produceDateManageType, productBarCode=$productBarCode, productSetName=$productSetName, saleType=$saleType, sodcSaleType=$sodcSaleType, specialDistQty=$specialDistQty, invoiceTypeId=$invoiceTypeId, taxRateId=$taxRateId, giftPlanId=$giftPlanId, amount=$amount, giftType=$giftType, saleAttributeName=$saleAttributeName, branchDistPrice=$branchDistPrice, couponPrice=$couponPrice, discount=$discount, isProducePeriod=$isProducePeriod, marketAmount=$marketAmount, marketPrice=$marketPrice, realReturnAmount=$realReturnAmount, realReturnQty=$realReturnQty, returnAmount=$returnAmount, marketStockCellCode=$marketStockCellCode, returnStockCellCode=$returnStockCellCode, normalStockCellCode=$normalStockCellCode, uniqueCode=$uniqueCode)"
    }
}
