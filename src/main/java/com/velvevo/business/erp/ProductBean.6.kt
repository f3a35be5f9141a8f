package com.velvevo.business.erp

data class ProductBean(
     var isSelected: Boolean,  //回供订单
     val totalCount: String,  //回供订单
     val saveQty: String,  //回供订单
     val impInclQty: String,  //SO采购错误明细、回供订单、辅助入库单
     val reserveName: String,  //订货单!!!!、计划、补码、SO采购申请单
     val impUnit: String,  //SO采购错误明细、回供订单、辅助入库单
     val baseInfoUrl: String,  //订货单!!!!、计划、SO采购申请单
     val orderId: String,  //SO采购错误明细
     val detailId: String,
     val sendQty: String,  //订货单!!!!、计划
     var id: String,  //SO采购错误明细、回供订单、计划 、重要商品、SO采购申请单、商品搜索结果
     var productId: String,//订货单!!!!、计划
     val supplyOrderType: String,  //订货单!!!!、计划、补码
     val distDcId: String,  //订货单!!!!、计划、送货时间列表,有成套商品时用
     var distDCId: String,  //各种提交接口
     var dcId: String,  //取短效期商品
     var collectionId: String,  //集合ID
     val productName: String,  //SO采购错误明细、回供订单、订货单!!!!、计划、补码、SO采购申请单、重要商品
     val psetName: String,   //回供订单、订货单!!!!、计划 、补码
     val rankSoNo: String,  //订货单!!!!、计划、补码、重要商品
     val rankNo: String,   //订货单!!!!、计划、补码、重要商品
     var distQty: String,  //筛选条件,当前订货配送中心库存量
     val hotCreateTime: String,  //已尝货的时间
     val firstImpTime: String,  //首次进货时间
     val originalPrice: String,
     var orderQty: String,  //回供订单、订货单!!!!、补码、SO采购申请单，首次进货
     var unStcokOrderProduct: String,  //计划,尝货总可定量
     var soOrderQty: String,   //计划
     var totalOrderQty: String,  //订货单!!!!、SO采购申请单
     var soAmount: String,   //如果商品包含配送商品时需要将计货金额和订货配送金额相加所得
     var totalAmount: String,  //如果商品包含配送商品时需要将计货金额和订货配送金额相加所得，仅用于商品信息查询，无实际作用
     var taxPrice: String,  //回供订单、订货单!!!!、辅助入库单、补码、SO采购申请单、商品搜索结果
     var realTaxPrice: String,  //计算的当前不含税的金额
     var price: String,  //SO采购错误明细、回供订单、计划 、辅助入库单、补码、SO采购申请单、商品搜索结果
     val productCode: String,   //SO采购错误明细、回供订单、计划 、辅助入库单、补码、重要商品、SO采购申请单、商品搜索结果
     val unit: String,   //SO采购错误明细、回供订单、计划 、辅助入库单、补码、重要商品、SO采购申请单、商品搜索结果
     val taxRateName: String,   //SO采购错误明细、回供订单、计划 、辅助入库单、补码、重要商品、SO采购申请单、商品搜索结果
     val invoiceTypeName: String,   //SO采购错误明细、回供订单、计划 、补码、重要商品
     val distDcName: String,   //负责的配送中心
     val distDCName: String,   //负责的配送中心  各种提交接口
     val pack: String,   //订货单!!!!、计划、补码、SO采购申请单、商品搜索结果
     val spec: String,   //订货单!!!!、计划、补码、SO采购申请单、商品搜索结果
     var fragQty: String,  //订货单!!!!、计划
     val orderPrice: String,   //订货单!!!!、计划、辅助入库单、补码、SO采购申请单、商品搜索结果
     val dcDistQty: String,  //订货单!!!!、计划、补码、SO采购申请单  特殊配可定量(即相同商品的可定量相加)
     val promotionCreateTime: String,   //营销商品添加时间 用于比较时间判断是否展示今日促销标签(大于12点)
     val saleStatus: String,   //销售状态 目前确定仅用于判断是否在预热期商品
     val useStatus: String,  //订货单!!!!、计划、补码、商品搜索  可用状态
     val useStatusName: String,   //订货单!!!!、计划、补码、商品搜索
     var imgUrl: String,   //订货单!!!!、计划、补码、SO采购申请单  用于展示商品信息的缩略图
     val productImgUrl: String,  //对应的进退货商品图片
     val rtMarketQty: String,  //SO采购错误明细、SO采购申请单  对应的商品市场退货量
     var hotProductId: String,  //搜索热品
     var promotionId: String,  //营销id
     val barCode: String,  // 商品/套装条形码
     val productDetailImgUrl: String,      //商品大图
     val productDetailRtx: String,      //商品详情介绍
     val imgUrls: List<List<String>>, //商品图片列表
     val dcTransQty: String,      // 已采购普通量 配送中心调拨量
     val productCategoryName: String,      // 商品分类
     val productBrandName: String,       // 商品品牌
     val propertyName: String,       //物业名称
     val retailPrice: String, // 零售价
     val rtMarketTaxAmount: String,    //市场退货含税金额
     val costPrice: String,     //成本价
     val depositAmount: String,    //定金金额
     val depositRate: String,   //定金比率
     val minDepositRate: String,   //最小定金比例
     val maxDepositRate: String,   //最大定金比例
     val reserveProductId: String,   //到货预约商品id
     val reserveExplain: String,   //到货预约说明
     var minOrderQty: String,  //商品起订量
     val supplierName: String,    //主供应商名称
     val supplierId: String,       //供应商id
     val mSupplyOrderType: String,       //主供应商供货类型
     val supplierTelephone: String,       //供应商电话
     var qtyDecimalPlace: String,     //商品数量小数位
     var productSetId: String,         //套装商品id
     var showArrivalNoticeButton: Boolean,//是否显示到货通知提示按钮
     val tipWords: String,     //标签
     val promotionWords: String,
     val sellmaterials: List<SellmaterialBean>,
     val cellDescription: String,
     var validityUnit: String,
     val validityManageType: String,
     val originPrice: String,
     var oriPrice: String,
     var priceRate: String,
     var returnType: String,      //商品返利类型（0：无法返利，1：可以返利
     var returnTypeName: String,
     var maxOrderDistDiscountRate: String,
     val presentPrice: String,
     val cellId: String,
     var validity: String,
     val minProduceDate: String,
     val producePeriod: String,
     val dcName: String,
     val impTaxPrice: String,
     val productUseStatus: String,
     val featured: String,    //是否首营商品 集合类型商品标识 0-非集合类型商品 1-集合类型商品大类 2-集合类型商品子分类
     val tags: List<String>,  //商品促销标签
     var deliveryFeeReduceRate: String,  //物流费减免比例
     var minDeliveryFeeReduceRate: String,  //物流费减免最小比例
     var maxDeliveryFeeReduceRate: String,  //物流费减免的最大优惠比例

     val serviceType:String,  //1-专属配送 2-OFA发货 可以同时存在 （存直接转码成后台需要的字段service_type，见serviceTypeCombination）
     val recommends: List<ProductBean>, //主推商品
     val otherAttrValue: String, //商品其他属性
     val warnDistQty: String, //重点关注数量
     val attrValue: String,// 商品属性
     val productSetList: ArrayList<ProductBean>, //套装集合
     var minOrderPrice: String, //最低起定价
     var maxOrderPrice: String, //最高起定价
     val setOrderPrompt: String, //限制订货说明
     var description: String,     //商品描述
     val productType: String,        //商品类型 1普通商品 2美耐 3美耐美容
     var periodProductType: String,        //商品类型 0非周期购商品 1周期购固定价格 2周期购梯度价格

     var isShowSeise: Boolean,//是否显示扣押
     var minPeriodPrice: String,//最小质保金
     var maxPeriodPrice: String,//最大质保金
     var pSetTotalQty: String,//套装总和

     var periodValue: String,//价格合集
     val periodKey: String,//价格合集
     var periodId: String,//周期购促销商品id
     var saleAttributeId:String,
     var other:Any,
     //业务员迭代字段添加
     val distributionFlag: String,//分销标识(0：非分销商品，1：分销商品)
     val brandDistributionStatus: String,//品牌分销状态(0：非分销品牌，1：分销品牌)
     val brandId: String,//单品所属品牌id
     val materialId: String,//产品资料id
     val brandDistributionName: String,//品牌分销名称
     //编辑
     val productDescription: String, //商品描述

     val attribute: String,//商品属性
     val choiceTags:List<String>,//可选标签  结构类似 productDetailRtx
     //仓租记录迭代添加
     val usePointsNumber: String,  //当前商品服务积分
     val isConstraint:String,//	是否精选商品(100:是   0 :否）


     //优品会迭代添加
     val hoSaleStatus: String,  //商品销售状态(0:非优品会商品;1:优品会商品;2:优品会已下架商品)
     val ifView: String,//是否允许查看属性(0:不允许,1:允许)
     val imageUrl: String,  //对应的进退货商品图片
     val minPrice: String,   //SKU 专享价格范围最小值
     val maxPrice: String,   //SKU 专享价格范围最大值
     val price2: String,
     val name: String,
     var priceType: String,      //折扣类型 0=无折扣信息 1=SKU 专享价格 2=SROP 专享折扣 3=SROP 打包折扣 当1 2 3都存在时三者取其低
     val marketQty: String,  //市场退货数量
     var isHavedClick: Boolean,

     var returnQty: String,
     var realReturnPrice: String,
     var returnPrice:String,
     var productImg: String,
     var currentReturnNumber: String,
     var buyQty: String,
     var memberLimitNum:String,

     //迭代添加
     var limitQty:String,  //商品限购数量
     var secKillPrice:String,   //秒杀价


     val isSupportPickUP: Int,  //是否支持自取
     val isSupportSO: Int,  //是否支持SO
     val isSupportDC: Int,        //是否支持DC
     val isSupportSupply: Int,       //是否支持工厂直送

     //经销商迭代
     var supportPickUP: Int,  // 是否支持自取/有  0:没有   1:有
     var supportSO: Int,  // 是否支持SO/有   0:没有   1:有
     var supportDC: Int,  // 是否支持DC/有   0:没有   1:有
     var supportSupply: Int,  // 是否支持工厂直送 -  0:没有 1:有//
     val isUpdateDeliveryType: Int,  // 是否修改送货方式/是 到货预约商品
     var serviceTypeList: ArrayList<ServiceTypeBean>,
     var isSelect: Int,  //是否选中(商品库存弹窗) 1表示选中 0未选中

     val orderCategoryType: Int, //品项增加2 套装品项显示看来吗入口标识
     val attributeSetId: String,
     val avgTaxPrice: String,
     val brandDistributionStatusName: String,
     val price1: String,
     val price3: String,
     val price4: String,
     val produceDateManageType:String,//存储商品是否是保质期商品标志（1：保质期，0非保质期）
     val productBarCode: String,  //SKU条码
     val productSetName: String,
     val saleType: String, //可定量品相:品相 0-优品，2-退残，  null 展示为**
     val sodcSaleType: String,//普通订货单  商品列表增加 品相+可订量
     val specialDistQty: String,
     var invoiceTypeId: String,// 进项发票ID
     var taxRateId: String,// 税率ID

     //商品选择页赠品迭代添加
     var giftPlanId: String,// 对应的赠品方案id
     var amount: String,// 可领取数量 / 已选赠品数量 [对应 gift planId]
     var giftType: String,// 商品类型：(1=满赠 2=阶梯赠,3=搭赠)

     var saleAttributeName: String,

     //特价商品编号
     var branchDistPrice: String,  //分公司分货价日志明细

     var couponPrice: String,  //优惠券结算金额
     var discount: String,

     var isProducePeriod: String,  //商品效期管理
     var marketAmount: String,  //商品市场退货金额
     var marketPrice: String,  //商品市场退货单价
     var realReturnAmount: String,  //退货实退金额（商品）
     var realReturnQty: String,  //退货实退数量（商品）
     var returnAmount: String,  //退货金额

     var marketStockCellCode: String,
     var returnStockCellCode: String,
     var normalStockCellCode: String,//普通仓库库位码

     var uniqueCode: String

)
