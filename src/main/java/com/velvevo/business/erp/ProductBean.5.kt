package com.velvevo.business.erp

import java.util.ArrayList

data class ProductBean(
        // 商品选中
        var isSelected: Boolean,
        // 总采购数量
        val totalCount: String?,
        // 保存数量
        val saveQty: String?,
        // 预占数量
        val impInclQty: String?,
        // 预占名称
        val reserveName: String?,
        // 预占单位
        val impUnit: String?,
        // 基础信息地址
        val baseInfoUrl: String?,
        // 订单id
        val orderId: String?,
        // 订单详情id
        val detailId: String?,
        // 已发数量
        val sendQty: String?,
        var id: String?,
        var productId: String?,
        // 采购分类
        val supplyOrderType: String?,
        // 供货DCid
        val distDcId: String?,
        var distDCId: String?,
        var dcId: String?,
        var collectionId: String?,
        // 商品名称
        val productName: String?,
        // 套装名称
        val psetName: String?,
        // SO排名
        val rankSoNo: String?,
        // 配货排名
        val rankNo: String?,
        // 可售数量
        var distQty: String?,
        // 热卖活动时间
        val hotCreateTime: String?,
        // 首次导入时间
        val firstImpTime: String?,
        val originalPrice: String?,
        // 配货数量
        var orderQty: String?,
        // 缺货数量
        var unStcokOrderProduct: String?,
        // SO数量
        var soOrderQty: String?,
        // 合计数量
        var totalOrderQty: String?,
        // SO金额
        var soAmount: String?,
        // 合计金额
        var totalAmount: String?,
        // 配货含税价
        var taxPrice: String?,
        // 实配含税价
        var realTaxPrice: String?,
        // sku当前仓配价
        var price: String?,
        val productCode: String?,
        val unit: String?,
        // 税率名称
        val taxRateName: String?,
        // 发票类型名称
        val invoiceTypeName: String?,
        // 供货DC名称
        val distDcName: String?,
        // 供货DC名称
        val distDCName: String?,
        val pack: String?,
        val spec: String?,
        // 派单数量
        var fragQty: String?,
        // 订货价
        val orderPrice: String?,
        // 全国可售
        val dcDistQty: String?,
        // 促销活动创建时间
        val promotionCreateTime: String?,
        // 可售状态
        val saleStatus: String?,
        val useStatus: String?,
        // 上下架状态名称
        val useStatusName: String?,
        var imgUrl: String?,
        // 全局商品图片
        val productImgUrl: String?,
        // 市场可售
        val rtMarketQty: String?,
        var hotProductId: String?,
        var promotionId: String?,
        val barCode: String?,
        val productDetailImgUrl: String?,
        val productDetailRtx: String?,
        // 商品图片
        val imgUrls: List<List<String>>,
        // 厅店可售数量
        val dcTransQty: String?,
        // 商品品类
        val productCategoryName: String?,
        // 商品品牌
        val productBrandName: String?,
        // 商品属性
        val propertyName: String?,
        // 市场零售价
        val retailPrice: String?,
        // 市场含税金额
        val rtMarketTaxAmount: String?,
        // 大区平均成本价(成本价)
        val costPrice: String?,
        // 定金
        val depositAmount: String?,
        // 商品定金比例
        val depositRate: String?,
        // 商品最小定金比例
        val minDepositRate: String?,
        // 商品最大定金比例
        val maxDepositRate: String?,
        // 预占产品编号
        val reserveProductId: String?,
        // 预占说明
        val reserveExplain: String?,
        // 最小订购数量
        var minOrderQty: String?,
        // 供货商名称
        val supplierName: String?,
        // 供货商id
        val supplierId: String?,
        // 采购类型
        val mSupplyOrderType: String?,
        // 供货商电话
        val supplierTelephone: String?,
        // 数量保留小数位数
        var qtyDecimalPlace: String?,
        // 套装商品编号
        var productSetId: String,
        // 是否显示到货通知提醒按钮
        var showArrivalNoticeButton: Boolean,
        // 尾部提示语
        val tipWords: String?,
        // 促销提醒文案
        val promotionWords: String?,
        // SKU寄售物料
        val sellmaterials: List<SellmaterialBean>?,
        // 货位介绍
        val cellDescription: String?,
        // 保质期单位
        var validityUnit: String?,
        // 有效期管理方式
        val validityManageType: String?,
        // 商品原价
        val originPrice: String?,
        // 查询操作的产品原价（不区分门店和全局）
        var oriPrice: String?,
        //两个价格的位差百分比
        var priceRate: String,
        // 立减的活动类型（阶梯满减还是立减满减还是单品立减/新人专享 18-新人专享价, 21-立减满减 22-阶梯满减 27-单品立减）
        var returnType: String,
        // 立减的活动类型名称（阶梯满减/立减满减/单品立减）
        var returnTypeName: String,
        // 最大配货折扣率
        var maxOrderDistDiscountRate: String?,
        // 商品现价
        val presentPrice: String?,
        // 商品货位id
        val cellId: String?,
        // 保质期
        var validity: String?,
        // 最早生产日期
        val minProduceDate: String?,
        // 生产周期
        val producePeriod: String?,
        // DC名称
        val dcName: String?,
        // 含税毛价
        val impTaxPrice: String?,
        // 商品启用状态  1-启用 ，0-停用
        val productUseStatus: String,
        // 精品推荐.  0-不推荐   1-推荐
        val featured: String?,
        // 商品标签
        val tags: List<String>?,
        // 运费减免比例
        var deliveryFeeReduceRate: String?,
        // 最小运费减免比例
        var minDeliveryFeeReduceRate: String?,
        // 最大运费减免比例
        var maxDeliveryFeeReduceRate: String?,
        // 履约方式，1.配送 2.自提 3.返仓 4.虚拟配送 5.虚拟自提 6.虚拟返仓 7.号码包, 多个以半角逗号分隔
        val serviceType: String,
        // 套装推荐商品
        val recommends: List<ProductBean>,

        val otherAttrValue: String?,
        // 预警可售数量
        val warnDistQty: String?,
        // 商品卖点文案
        val attrValue: String?,
        // 套装商品列表
        val productSetList: ArrayList<ProductBean>?,
        // 套装最小价格
        var minOrderPrice: String?,
        // 套装最大价格
        var maxOrderPrice: String?,
        // 套装下单提示
        val setOrderPrompt: String?,
        // 销售描述
        var description: String?,
        // 商品类型
        val productType: String?,
        var periodProductType: String?,
        // 是否显示寿限阶梯价
        var isShowSeise: Boolean,
        // 阶梯起始金额
        var minPeriodPrice: String?,
        // 阶梯结束金额
        var maxPeriodPrice: String?,
        // 阶梯购买数量
        var pSetTotalQty: String?,
        // 阶梯价格
        var periodValue: String?,
        //规则key
        val periodKey: String?,
        // 商品阶梯ID
        var periodId: String?,
        // 组ID
        var saleAttributeId: String?,
        // 其他
        var other: Any?,
        // 品牌支持经销状态
        val distributionFlag: String?,
        // 品牌经销状态
        val brandDistributionStatus: String?,
        // 品牌Id
        val brandId: String?,
        // 物料号
        val materialId: String?,
        // 品牌经销状态名称
        val brandDistributionName: String?,
        // 商品描述
        val productDescription: String?,
        // 商品属性（6-精分类商品1.0，7-精分类商品2.0）
        val attribute: String?,
        // 选品标签
        val choiceTags: List<String>?,
        // 是否使用积分，1-商品可用积分使用
        val usePointsNumber: String?,
        // 商品销售限制 1:商城限制  2：商城不限制
        val isConstraint: String?,
        // 精品专区销售状态 0-下架  1-上架  2-清仓
        val hoSaleStatus: String?,
        val ifView: String?,
        // 商品图片地址
        val imageUrl: String?,
        // 原价范围(最小价格)
        val minPrice: String?,
        // 原价范围(最大价格)
        val maxPrice: String?,
        // 原价范围(现价)
        val price2: String?,
        // 商品名称
        val name: String?,
        // 定价类型
        var priceType: String?,
        // 市场可售
        val marketQty: String?,
        // 是否已点击
        var isHavedClick: Boolean,
        // 退货商品数量
        var returnQty: String?,
        // 实际退货金额
        var realReturnPrice: String?,
        // 申请退货金额
        var returnPrice: String?,
        // 商品图片地址
        var productImg: String?,
        // 可退退货数量
        var currentReturnNumber: String?,
        // 购买数量
        var buyQty: String?,
        // 会员限购数量
        var memberLimitNum: String?,
        // 商品限购数量
        var limitQty: String?,
        // 秒杀活动价格
        var secKillPrice: String?,
        // 该商品是否可自提(0-不可自提 1-可自提)
        val isSupportPickUP: Int,
        // 该商品是否可配送(0-不可配送 1-可配送)
        val isSupportSO: Int,
        // 该商品是否可返仓 (0-不可返仓 1-可返仓)
        val isSupportDC: Int,
        // 该商品供货模式
        val isSupportSupply: Int,
        // 用户指定的自提方式
        var supportPickUP: Int,
        // 用户指定的配送方式
        var supportSO: Int,
        // 用户指定的返仓方式
        var supportDC: Int,
        // 用户指定的供货方式
        var supportSupply: Int,
        // 用户是否指定履约方式（0-未指定 1-指定）
        val isUpdateDeliveryType: Int,
        // 当前商品的履约方式列表
        var serviceTypeList: ArrayList<ServiceTypeBean>?,
        // 是否选中
        var isSelect: Int,
        // 采购方式： 1-采购单，2-派单  3-未设置
        val orderCategoryType: Int,
        // 属性集ID
        val attributeSetId: String?,
        // 平均含税价  产品字段
        val avgTaxPrice: String?,
        // 品牌状态名称
        val brandDistributionStatusName: String?,
        val price1: String?,
        val price3: String?,
        val price4: String?,
        // 保质期管理方式，1-有效期管理，2-生产日期管理
        val produceDateManageType: String?,
        //产品条码
        val productBarCode: String?,

        val productSetName: String?,
        val saleType: String?,
        val sodcSaleType: String?,
        val specialDistQty: String?,
        var invoiceTypeId: String?,
        var taxRateId: String?,
        var giftPlanId: String?,
        var amount: String?,
        var giftType: String?,
        var saleAttributeName: String?,
        var branchDistPrice: String?,
        var couponPrice: String?,
        var discount: String?,
        var isProducePeriod: String?,
        var marketAmount: String?,
        var marketPrice: String?,
        var realReturnAmount: String?,
        var realReturnQty: String?,
        var returnAmount: String?,
        var marketStockCellCode: String?,
        var returnStockCellCode: String?,
        var normalStockCellCode: String?,
        var uniqueCode: String?
)
