package com.velvevo.business.erp

/**
 * 功能描述:秒杀商品bean
 */

data class SeckillProductBean(
        var isSelected: Boolean,  // true代表不可编辑
        val totalCount: String,   // 	numeric	汇总数量
        val saveQty: String,   // numeric	寄存数量
        val impInclQty: String,   // numeric	进口、增票数量
        val reserveName: String,    // 	varchar	预售名称
        val impUnit: String,   // 	numeric	进口单位
        val baseInfoUrl: String,   //  varchar		基础信息url
        val orderId: String,    //  varchar		销售单id
        val detailId: String,   //  varchar		明细id
        val sendQty: String,    // numeric	配送数量
        val id: String,    // varchar	ID
        val productId: String,    // varchar	商品ID
        val distDcId: String,    // varchar	配送仓库id
        val distDCId: String,    // varchar	配送仓库id
        val dcId: String,    // varchar	配送仓库id
        var collectionId: String,   // varchar	收款单id
        val productName: String,   // varchar	商品名称
        val psetName: String,   // varchar	套+商品名称
        val rankSoNo: String,
        val rankNo: String,
        var distQty: String,   // numeric	配送数量
        val hotCreateTime: String,   // 	timestamp	热销商品创建时间
        val firstImpTime: String,   // 	timestamp	第一次导入时间
        val originalPrice: String,   // 	numeric	原价
        var orderQty: String,   //    初始化商品控件+— 时
        var soOrderQty: String,   //   初始化商品控件+— 时 进口商品最多购买数量  和进口单位对应
        var totalOrderQty: String,   //    初始化商品控件+— 时
        var soAmount: String,   //    初始化商品控件+— 时
        var totalAmount: String,   //  初始化商品控件+— 时
        var taxPrice: String, // 	numeric	发货商品价格，含税(进口单价)  和进口单位对应的金额
        var realTaxPrice: String,   //   进口 增票 的原始金额要带到订单详情
        var price: String,   // 	numeric	发货商品上架价
        val productCode: String,   // 	varchar	商品编号
        val unit: String,   // 	varchar	商品单位
        val distDcName: String,    // 	varchar	配送仓库名称
        val pack: String,   // 	varchar	包装数量
        val spec: String, // 	varchar 规格
        var fragQty: String,
        val orderPrice: String,   // 订单关联商品单价
        val dcDistQty: String,
        val promotionCreateTime: String,   // 	timestamp
        val saleStatus: String,   //  0上架 1下架 销售状态   分销商品为分销商品上下 架状态
        val useStatus: String,
        var imgUrl: String,   //  商品主图
        val productImgUrl: String, // 	varchar	商品图片
        val rtMarketQty: String,   // 市场仓 可用库存中的 瓶数 商品 列表的
        var hotProductId: String, //是否是热销商品，1-是，0-否
        var promotionId: String, //是否为促销商品，1-是，0-否
        val barCode: String, // 	varchar	条形码
        val productDetailImgUrl: String, // 	varchar	商品详情图片
        val imgUrls: List<List<String>>,    //  商品图集
        val dcTransQty: String,   // numeric	调拨数量
        val productCategoryName: String, // 	varchar	商品分类名称
        val productBrandName: String, // 	varchar	品牌名称
        val retailPrice: String,   // 	numeric	零售价
        val rtMarketTaxAmount: String, // 市场仓金额
        var costPrice: String,   // 	numeric	成本价
        val depositAmount: String,   // 	numeric	定金金额
        val depositRate: String,   // 	numeric	定金比例
        val minDepositRate: String,   // 	numeric	最小定金比例
        val maxDepositRate: String,   // 	numeric	最大定金比例
        val reserveProductId: String, // 	varchar	预售商品ID
        val reserveExplain: String, // 	varchar	预售商品说明
        var minOrderQty: String,   // numeric	最小订货量
        val supplierName: String, // 	varchar	供应商名称
        val supplierId: String, // 	varchar	供应商ID
        val supplierTelephone: String, // 	varchar	联系人电话
        var qtyDecimalPlace: String,
        var productSetId: String,
        var showArrivalNoticeButton: Boolean,
        val tipWords: String, //用户预算说明
        val promotionWords: String, //优惠说明
        val sellmaterials: List<SellmaterialBean> = mutableListOf(), //赠品列表
        val cellDescription: String, //产品描述
        var validityUnit: String, //有效期单位
        val validityManageType: String, //有效期管理方式(103无需管理、102需要管理)
        val originPrice: String, //吊签价
        val presentPrice: String, //现价
        val cellId: String, //平台销售商品ID
        var validity: String, //有效期
        val minProduceDate: String, //最小生产日期（距离今天）
        val dcName: String, //库房名
        val impTaxPrice: String, //进口增票价
        val productUseStatus: String, //商品创建来源（101：微信端已创建商品，102：shms端已创建商品，103：crm端已创建商品）
        val featured: String, //特色（1高端品牌，2美国空运，3新鲜直达）
        val tags: List<String>, //标签
        var deliveryFeeReduceRate: String, //商品运费
        var minDeliveryFeeReduceRate: String, //商品最低运费
        var maxDeliveryFeeReduceRate: String, //商品最高运费
        val serviceType: String,//11期货商品类型：101 期货单次能下一单，不能加入购物车，操作不包含加入购物车的有关页面 ；102:期货多次可下单，能加入购物车
        val recommends: List<ProductBean>,//"猜你喜欢"列表
        val otherAttrValue: String,//      补充说明
        val warnDistQty: String = "",//      预警库存
        val attrValue: String,//      属性
        val productSetList: ArrayList<ProductBean>, //  商品详情页面引申出来的成分
        var minOrderPrice: String, //   商品详情页面引申出来的最小价格
        var maxOrderPrice: String, //   商品详情页面引申出来的最大价格
        val setOrderPrompt: String,  //前端提示
        val description: String,  // 	 库房地址
        val productType: String,  // numeric 	商品类型：101梦工厂自营产品，102代工产品，103第三方产品，104第三方代发购商品，105地采，上位采 106套餐
        var periodProductType: String = "0",  //	采购方式：0、普通商品、1、期货许购商品
        var isShowSeise: Boolean,  //	采购方式：true：展示加入 不展示去结算,false：展示去结算 展示加入
        var minPeriodPrice: String,
        var maxPeriodPrice: String,
        val periodValue: String,  // 	varchar(255) 	期货商品期【数字值】：期货商品key为periodValue 且 periodUnit  为 day
        val periodKey: String,
        var periodId: String,
        var saleAttributeId: String,  // 初筛类型
        var other: Any,
        val distributionFlag: String,
        val brandDistributionStatus: String,
        val brandId: String,  // 品牌id
        val materialId: String,  //	商品物料号
        val brandDistributionName: String,
        val productDescription: String,
        val attribute: String,  //	 格式为 *kg*袋*吨
        val choiceTags: List<String>, //标签
        val usePointsNumber: String, //使用积分数量
        val isConstraint: String,  //		 是否搭赠商品 1是 0否
        val hoSaleStatus: String,  //		 重点推广整品：商品推广状态：是否热销商品，0否 1是
        val ifView: String,  //产品是否允许查看 false否 ture是
        val imageUrl: String,//商品图集
        val minPrice: String,
        val maxPrice: String,
        var price2: String,
        val name: String,
        var priceType: String, // 0、零售价(ProductPackageBean) ； 1、 采购价 ; 2、 上架价(ProductBean); 3、市场进价(ProductBean);

        val marketQty: String, //冻结数量

        var isHavedClick: Boolean,
        var returnQty: String = "0",//退货数量
        var realReturnPrice: String = "0",//商品返回金额
        var returnPrice: String = "0",//商品返回金额
        var productImg: String = "",//商品的图片
        var currentReturnNumber: String = "0",//产品已经退过了的量
        var buyQty: String = "0",//购买量
        var memberLimitNum: String = "0",//每人限购数量
        var limitQty: String = "0",  // 限抢数量
        var secKillPrice: String = "", // 秒杀价格
        val isSupportPickUP: Int,  // 是否提货
        val isSupportSO: Int,   // 是否直接供货
        val isSupportDC: Int,   // 是否配送
        val isSupportSupply: Int,    // 是否供货

        var supportPickUP: Int,  // 是否提货
        var supportSO: Int,   // 是否直接供货
        var supportDC: Int,   // 是否配送
        var supportSupply: Int,     // 是否供货
        val isUpdateDeliveryType: Int, // 是否支持改价
        var serviceTypeList: ArrayList<ServiceTypeBean>, // 配送方式
        var isSelect: Boolean

)
