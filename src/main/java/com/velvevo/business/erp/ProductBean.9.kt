package com.velvevo.business.erp

/**
 * This is a plain class, not a data class, so equals and hashCode compare identity. Two beans
 * holding the same field values are not equal, and list lookups or set membership only match the
 * same instance.
 */
class ProductBean {




    /**
     * This Boolean is separate from the private Int isSelect further down. Changing one never
     * updates the other.
     */
    var isSelected:Boolean=false




    /**
     * Counts, prices and rates in this class are stored as nullable Strings. Any arithmetic must
     * first handle null and text that is not a number, for example "" or "1.5" where a whole count
     * is expected.
     */
    val totalCount: String? = null//采购数量

    val saveQty: String? = null//库存数量

    val impInclQty: String? = null//大包装

    val reserveName: String? = null
    val impUnit: String? = null

    val baseInfoUrl: String? = null
    val orderId: String? = null//订单id
    val detailId: String? = null
    val sendQty: String? = null
    var id: String? = null
    var productId: String? = null
    val supplyOrderType: String? = null
    val distDcId: String? = null
    /**
     * distDCId is a separate property from distDcId; they differ only in letter case. Each is read
     * and written on its own, and both appear in toString, so merging them would drop whichever
     * spelling the data actually fills.
     */
    var distDCId: String? = null
    /**
     * 代配仓库ID
     */
    var dcId: String? = null
    /**
     * 预售ID
     */
    var collectionId: String? = null //预售申请ID


    val productName: String? = null//商品名称


    val psetName: String? = null


    val rankSoNo: String? = null
    val rankNo: String? = null//排名若是第一要显示王者
    var distQty: String? = null
    val hotCreateTime: String? = null
    val firstImpTime: String? = null
    /**
     * originalPrice, originPrice and oriPrice are three different properties. Only oriPrice can be
     * reassigned.
     */
    val originalPrice: String? = null
    var orderQty: String? = null//本次配货
    var unStcokOrderProduct: String? = null
    var soOrderQty: String? = null
    var totalOrderQty: String? = null
    var soAmount: String? = null
    var totalAmount: String? = null
    var taxPrice: String? = null//单价
    /**
     * Both this field and taxPrice carry the same existing comment. They are still distinct values
     * and are not kept in step by this class.
     */
    var realTaxPrice: String? = null//单价
    var price: String? = null
    val productCode: String? = null
    val unit: String? = null
    val taxRateName: String? = null
    val invoiceTypeName: String? = null
    val distDcName: String? = null
    /**
     * The same case-only split as distDcId and distDCId applies here. distDcName and distDCName
     * are independent values.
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



    var imgUrl: String? = null//图片
    val productImgUrl: String? = null

    val rtMarketQty: String? = null
    var hotProductId: String? = null
    var promotionId: String? = null
    val barCode: String? = null
    val productDetailImgUrl: String? = null
    val productDetailRtx: String? = null
    /**
     * Each inner list is a separate group of URLs. An empty outer list, an empty inner list and
     * null are three different states.
     */
    val imgUrls: List<List<String>>? = null
    val dcTransQty: String? = null
    val productCategoryName: String? = null
    val productBrandName: String? = null
    val propertyName: String? = null
    val retailPrice: String? = null
    val rtMarketTaxAmount: String? = null
    val costPrice: String? = null

    //投资商品 开始
    // 定金(B店别投资商品字段)
    val depositAmount: String? = null
    //定金比例(B店别投资商品字段)
    val depositRate: String? = null
    //最小定金比例(B店别投资商品字段)
    val minDepositRate: String? = null
    //最大定金比例(B店别投资商品字段)
    val maxDepositRate: String? = null
    //投资商品预定id(B店别投资商品字段)
    val reserveProductId: String? = null
    //投资商品预定说明(B店别投资商品字段)
    val reserveExplain: String? = null
    //最小包装量(B店别投资商品字段)
    var minOrderQty: String? = null
    //投资商品 结束

    val supplierName: String? = null
    val supplierId: String? = null
    /**
     * mSupplyOrderType is not linked to supplyOrderType; the two hold values independently.
     */
    val mSupplyOrderType: String? = null

    val supplierTelephone: String? = null
    /**
     * This is the only String field here that starts as "0" rather than null. A bean that is never
     * given this value therefore reads as the "0" case in the existing comment, not as missing.
     */
    var qtyDecimalPlace: String? = "0"//是否是称重,0代表是，1代表不是

    /**
     * b端写入数据的属性
     */
    var productSetId: String? = null

    var showArrivalNoticeButton: Boolean = false


    val tipWords: String? = null
    val promotionWords: String? = null
    val sellmaterials: List<SellmaterialBean>? = null
    val cellDescription: String? = null
    var validityUnit: String? = null
    val validityManageType: String? = null
    val originPrice: String? = null
    var oriPrice: String? = null
    var priceRate: String? = null
    /**
     * 退货类型
     */
    var returnType: String? = null
    var returnTypeName: String? = null
    /**
     * 订货顾祖分销折扣率
     */
    var maxOrderDistDiscountRate: String? = null
    val presentPrice: String? = null
    val cellId: String? = null
    var validity: String? = null
    val minProduceDate: String? = null
    val producePeriod: String? = null
    val dcName: String? = null
    val impTaxPrice: String? = null
    val productUseStatus: String? = null
    val featured: String? = null
    val tags: List<String>? = null
    /**
     * 减配送费率（减比例）
     */
    var deliveryFeeReduceRate: String? = null
    /**
     * 最小 减配送费率（减比例）
     */
    var minDeliveryFeeReduceRate: String? = null
    /**
     * 最大 减配送费率（减比例）
     */
    var maxDeliveryFeeReduceRate: String? = null


    val serviceType: String? = null
    /**
     * Entries are ProductBean instances themselves, so the same nullability and string-number
     * rules apply at every level.
     */
    val recommends: List<ProductBean>? = null
    val otherAttrValue: String? = null
    /**
     * 总预警库存数量
     */
    val warnDistQty: String? = null
    /**
     * 属性组
     */
    val attrValue: String? = null

    /**
     * This is declared as a mutable ArrayList, unlike recommends, which is a read-only List.
     * Adding to it changes the list held by this bean.
     */
    val productSetList: ArrayList<ProductBean>? = null

    /**
     * Fields from here down are private and have no accessors in this class. Within the class,
     * only toString reads them.
     */
    private var minOrderPrice: String? = null
    private var maxOrderPrice: String? = null
    private val setOrderPrompt: String? = null
    private var description: String? = null

    private val productType: String? = null

    private var periodProductType: String? = null
    private var isShowSeise: Boolean = false
    private var minPeriodPrice: String? = null
    private var maxPeriodPrice: String? = null
    private var pSetTotalQty: String? = null
    private var periodValue: String? = null
    private val periodKey: String? = null
    private var periodId: String? = null
    private var saleAttributeId: String? = null

    /**
     * 和组合商品选择
     */
    private var other: Any? = null

    private val distributionFlag: String? = null
    private val brandDistributionStatus: String? = null
    private val brandId: String? = null
    private val materialId: String? = null
    private val brandDistributionName: String? = null
    private val productDescription: String? = null
    private val attribute: String? = null
    private val choiceTags: List<String>? = null
    private val usePointsNumber: String? = null
    /**
     * This flag is a String, while the isSupport and support flags below are Ints defaulting to 0.
     * Checks written for one form do not carry over to the other.
     */
    private val isConstraint: String? = null
    private val hoSaleStatus: String? = null
    private val ifView: String? = null
    private val imageUrl: String? = null
    private val minPrice: String? = null
    private val maxPrice: String? = null
    private val price2: String? = null
    private val name: String? = null
    private var priceType: String? = null
    private val marketQty: String? = null
    private var isHavedClick: Boolean = false
    private var returnQty: String? = null
    private var realReturnPrice: String? = null
    private var returnPrice: String? = null
    private var productImg: String? = null
    private var currentReturnNumber: String? = null


    // 限购
    private var buyQty: String? = null
    private var memberLimitNum: String? = null
    private var limitQty: String? = null

    // 秒杀价
    private var secKillPrice: String? = null

    // 是否支持自提
    private val isSupportPickUP: Int = 0
    // 是否支持so
    private val isSupportSO: Int = 0
    // 是否支持提仓
    private val isSupportDC: Int = 0
    // 是否支持供应仓配送
    private val isSupportSupply: Int = 0
    // 是否允许自提
    private var supportPickUP: Int = 0
    // 是否允许so
    private var supportSO: Int = 0
    // 是否允许提仓
    private var supportDC: Int = 0
    // 是否允许供应仓配送
    private var supportSupply: Int = 0
    // 是否更改过配送方式
    private val isUpdateDeliveryType: Int = 0
    /**
     * This is a mutable ArrayList, shared with whoever assigns it.
     */
    private var serviceTypeList: ArrayList<ServiceTypeBean>? = null
    // 多包装商品 切换包装组
    private var isSelect: Int = 0
    // OP代销 - 商品类型
    private val orderCategoryType: Int = 0
    private val attributeSetId: String? = null
    /**
     * 平均单价
     */
    private val avgTaxPrice: String? = null
    private val brandDistributionStatusName: String? = null
    private val price1: String? = null

    private val price3: String? = null
    private val price4: String? = null

    private val produceDateManageType: String? = null

    private val productBarCode: String? = null
    private val productSetName: String? = null
    private val saleType: String? = null
    private val sodcSaleType: String? = null
    private val specialDistQty: String? = null

    private var invoiceTypeId: String? = null
    private var taxRateId: String? = null


    private var giftPlanId: String? = null
    // 套装 单价组合在一起的 有时会有/ 需要解析成 金额+单位
    private var amount: String? = null
    // 0 表示赠品 1商品
    private var giftType: String? = null

    // 品牌特价 单价前面要加一个++++来分隔
    private var saleAttributeName: String? = null

    private var branchDistPrice: String? = null

    //用户优惠券(优惠券名字)
    private var couponPrice:String?=null

    /**
     * 折扣
     */
    private var discount: String? = null

    //周度
    private var isProducePeriod: String? = null
    //营销价金额
    private var marketAmount: String? = null
    //营销价
    private var marketPrice: String? = null
    //实退总金额
    private var realReturnAmount: String? = null
    //实退数量
    private var realReturnQty: String? = null
    //退货总金额
    private var returnAmount: String? = null

    var marketStockCellCode: String? = null     //营销品仓位code(退货)
    var returnStockCellCode: String? = null     //好品仓位code(退货)
    var normalStockCellCode: String? = null     //坏品仓位code(退货)
    /**
     * The existing comment calls this a positive integer, but it is held as a String. Parsing is
     * needed before any numeric comparison, and null stays possible.
     */
    var uniqueCode: String? = null//正整数


    /**
     * Written by hand, not generated, so a field added to the class shows up here only if it is
     * also added to this string. Nested beans in recommends and productSetList are printed through
     * their own toString, so the output grows with nesting depth, and a bean that reaches itself
     * through those lists would recurse until the stack runs out.
     */
    override fun toString(): String {
        return "ProductBean(isSelected=$isSelected, totalCount=$totalCount, saveQty=$saveQty, impInclQty=$impInclQty, reserveName=$reserveName, impUnit=$impUnit, baseInfoUrl=$baseInfoUrl, orderId=$orderId, detailId=$detailId, sendQty=$sendQty, id=$id, productId=$productId, supplyOrderType=$supplyOrderType, distDcId=$distDcId, distDCId=$distDCId, dcId=$dcId, collectionId=$collectionId, productName=$productName, psetName=$psetName, rankSoNo=$rankSoNo, rankNo=$rankNo, distQty=$distQty, hotCreateTime=$hotCreateTime, firstImpTime=$firstImpTime, originalPrice=$originalPrice, orderQty=$orderQty, unStcokOrderProduct=$unStcokOrderProduct, soOrderQty=$soOrderQty, totalOrderQty=$totalOrderQty, soAmount=$soAmount, totalAmount=$totalAmount, taxPrice=$taxPrice, realTaxPrice=$realTaxPrice, price=$price, productCode=$productCode, unit=$unit, taxRateName=$taxRateName, invoiceTypeName=$invoiceTypeName, distDcName=$distDcName, distDCName=$distDCName, pack=$pack, spec=$spec, fragQty=$fragQty, orderPrice=$orderPrice, dcDistQty=$dcDistQty, promotionCreateTime=$promotionCreateTime, saleStatus=$saleStatus, useStatus=$useStatus, useStatusName=$useStatusName, imgUrl=$imgUrl, productImgUrl=$productImgUrl, rtMarketQty=$rtMarketQty, hotProductId=$hotProductId, promotionId=$promotionId, barCode=$barCode, productDetailImgUrl=$productDetailImgUrl, productDetailRtx=$productDetailRtx, imgUrls=$imgUrls, dcTransQty=$dcTransQty, productCategoryName=$productCategoryName, productBrandName=$productBrandName, propertyName=$propertyName, retailPrice=$retailPrice, rtMarketTaxAmount=$rtMarketTaxAmount, costPrice=$costPrice, depositAmount=$depositAmount, depositRate=$depositRate, minDepositRate=$minDepositRate, maxDepositRate=$maxDepositRate, reserveProductId=$reserveProductId, reserveExplain=$reserveExplain, minOrderQty=$minOrderQty, supplierName=$supplierName, supplierId=$supplierId, mSupplyOrderType=$mSupplyOrderType, supplierTelephone=$supplierTelephone, qtyDecimalPlace=$qtyDecimalPlace, productSetId=$productSetId, showArrivalNoticeButton=$showArrivalNoticeButton, tipWords=$tipWords, promotionWords=$promotionWords, sellmaterials=$sellmaterials, cellDescription=$cellDescription, validityUnit=$validityUnit, validityManageType=$validityManageType, originPrice=$originPrice, oriPrice=$oriPrice, priceRate=$priceRate, returnType=$returnType, returnTypeName=$returnTypeName, maxOrderDistDiscountRate=$maxOrderDistDiscountRate, presentPrice=$presentPrice, cellId=$cellId, validity=$validity, minProduceDate=$minProduceDate, producePeriod=$producePeriod, dcName=$dcName, impTaxPrice=$impTaxPrice, productUseStatus=$productUseStatus, featured=$featured, tags=$tags, deliveryFeeReduceRate=$deliveryFeeReduceRate, minDeliveryFeeReduceRate=$minDeliveryFeeReduceRate, maxDeliveryFeeReduceRate=$maxDeliveryFeeReduceRate, serviceType=$serviceType, recommends=$recommends, otherAttrValue=$otherAttrValue, warnDistQty=$warnDistQty, attrValue=$attrValue, productSetList=$productSetList, minOrderPrice=$minOrderPrice, maxOrderPrice=$maxOrderPrice, setOrderPrompt=$setOrderPrompt, description=$description, productType=$productType, periodProductType=$periodProductType, isShowSeise=$isShowSeise, minPeriodPrice=$minPeriodPrice, maxPeriodPrice=$maxPeriodPrice, pSetTotalQty=$pSetTotalQty, periodValue=$periodValue, periodKey=$periodKey, periodId=$periodId, saleAttributeId=$saleAttributeId, other=$other, distributionFlag=$distributionFlag, brandDistributionStatus=$brandDistributionStatus, brandId=$brandId, materialId=$materialId, brandDistributionName=$brandDistributionName, productDescription=$productDescription, attribute=$attribute, choiceTags=$choiceTags, usePointsNumber=$usePointsNumber, isConstraint=$isConstraint, hoSaleStatus=$hoSaleStatus, ifView=$ifView, imageUrl=$imageUrl, minPrice=$minPrice, maxPrice=$maxPrice, price2=$price2, name=$name, priceType=$priceType, marketQty=$marketQty, isHavedClick=$isHavedClick, returnQty=$returnQty, realReturnPrice=$realReturnPrice, returnPrice=$returnPrice, productImg=$productImg, currentReturnNumber=$currentReturnNumber, buyQty=$buyQty, memberLimitNum=$memberLimitNum, limitQty=$limitQty, secKillPrice=$secKillPrice, isSupportPickUP=$isSupportPickUP, isSupportSO=$isSupportSO, isSupportDC=$isSupportDC, isSupportSupply=$isSupportSupply, supportPickUP=$supportPickUP, supportSO=$supportSO, supportDC=$supportDC, supportSupply=$supportSupply, isUpdateDeliveryType=$isUpdateDeliveryType, serviceTypeList=$serviceTypeList, isSelect=$isSelect, orderCategoryType=$orderCategoryType, attributeSetId=$attributeSetId, avgTaxPrice=$avgTaxPrice, brandDistributionStatusName=$brandDistributionStatusName, price1=$price1, price3=$price3, price4=$price4, produceDateManageType=$produceDateManageType, productBarCode=$productBarCode, productSetName=$productSetName, saleType=$saleType, sodcSaleType=$sodcSaleType, specialDistQty=$specialDistQty, invoiceTypeId=$invoiceTypeId, taxRateId=$taxRateId, giftPlanId=$giftPlanId, amount=$amount, giftType=$giftType, saleAttributeName=$saleAttributeName, branchDistPrice=$branchDistPrice, couponPrice=$couponPrice, discount=$discount, isProducePeriod=$isProducePeriod, marketAmount=$marketAmount, marketPrice=$marketPrice, realReturnAmount=$realReturnAmount, realReturnQty=$realReturnQty, returnAmount=$returnAmount, marketStockCellCode=$marketStockCellCode, returnStockCellCode=$returnStockCellCode, normalStockCellCode=$normalStockCellCode, uniqueCode=$uniqueCode)"
    }
}
