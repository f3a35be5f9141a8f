package com.velvevo.business.erp

//商品信息
class ProductBean(
    var isSelected: Boolean,
    val totalCount: String,//订货合计的数量
    val saveQty: String,//可存数量
    val impInclQty: String,
    val reserveName: String,

    val impUnit: String,//进口商品单位编号

    val baseInfoUrl: String,//基础信息的友链
    val orderId: String,
    val detailId: String,
    val sendQty: String,
    var id: String,
    var productId: String,//商品编号
    val supplyOrderType: String,//商品订货方式
    val distDcId: String,
    var distDCId: String,//所属配送中心id
    var dcId: String,//所属的配送中心的ID
    var collectionId: String,
    val productName: String,//商品名称
    val psetName: String,//商品套系名称
    val rankSoNo: String,
    val rankNo: String,
    var distQty: String,
    val hotCreateTime: String,

    val firstImpTime: String,//进口开始时间
    val originalPrice: String,
    var orderQty: String,//门店订货数量
    var unStcokOrderProduct: String,//门店未发货商品
    var soOrderQty: String,//公司普通订单数量
    var totalOrderQty: String,
    var soAmount: String,//公司门店金额合计
    var totalAmount: String,//门店金额合计
    var taxPrice: String,//门店含税单价
    var realTaxPrice: String,//门店报价
    var price: String,//门店价格
    val productCode: String,//商品编码
    val unit: String,//门店单位
    val taxRateName: String,//税率
    val invoiceTypeName: String,//发票类型
    val distDcName: String,//所属配送中心名称
    val distDCName: String,//所属配送中心名称
    val pack: String,//门店包号
    val spec: String,//门店规格
    var fragQty: String,//拆零数量
    val orderPrice: String,//门店订货价格
    val dcDistQty: String,
    val promotionCreateTime: String,
    val saleStatus: String,
    val useStatus: String,//使用状态
    val useStatusName: String,//使用状态
    var imgUrl: String,//商品主图图片Url
    val productImgUrl: String,//商品图片
    val rtMarketQty: String,
    var hotProductId: String,//热销商品库ID
    var promotionId: String,//促销表ID
    val barCode: String,//条形码
    val productDetailImgUrl: String,//商品描述(图片地址)
    val productDetailRtx: String,//商品描述(文字描述)
    val imgUrls: List<List<String>>,
    val dcTransQty: String,
    val productCategoryName: String,//商品目录名称
    val productBrandName: String,//商品牌名称
    val propertyName: String,//商品品项名称
    val retailPrice: String,//零售价
    val rtMarketTaxAmount: String,
    val costPrice: String,//采购成本
    val depositAmount: String,
    val depositRate: String,
    val minDepositRate: String,
    val maxDepositRate: String,
    val reserveProductId: String,
    val reserveExplain: String,
    var minOrderQty: String,//起订量
    val supplierName: String,//供应商名称
    val supplierId: String,//供应商id
    val mSupplyOrderType: String,//商品订货方式
    val supplierTelephone: String,
    var qtyDecimalPlace: String,
    var productSetId: String,
    var showArrivalNoticeButton: Boolean,
    val tipWords: String,
    val promotionWords: String,
    val sellmaterials: MutableList<SellmaterialBean> = mutableListOf(),
    val cellDescription: String,
    var validityUnit: String,
    val validityManageType: String,
    val originPrice: String,
    var oriPrice: String,
    var priceRate: String,
    var returnType: String,//是否退货状态
    var returnTypeName: String,//是否退货状态
    var maxOrderDistDiscountRate: String,
    val presentPrice: String,
    val cellId: String,
    var validity: String,
    val minProduceDate: String,
    val producePeriod: String,
    val dcName: String,
    val impTaxPrice: String,
    val extra94: String,
    val extra95: String,
    val extraList2: MutableList<SpecBean>,
    val extra96: String,
    val extra97: String,
    val extra98: String,
    val extra99: String,
    val extraList3: MutableList<SpecBean>,
    val extra100: String,
    val extra101: String = "",
    val extra102: String,
    val extraList4: ArrayList<ProductSetCodeBean>,
    val extra103: String,
    val extra104: String,
    val extra105: String,
    val extra106: String,
    val extra107: String,
    val extra108: String = "0",
    val extraFlag2: Boolean,
    val extra109: String,
    val extra110: String,
    val extra111: String,
    val extra112: String,
    val extra113: String,
    val extra114: String,
    val extra115: String,
    val extraAny: Any,
    val extra116: String,
    val extra117: String,
    val extra118: String,
    val extra119: String,
    val extra120: String,
    val extra121: String,
    val extra122: String,
    val extraList5: MutableList<CellBean>,
    val extra123: String,
    val extra124: String,
    val extra125: String,
    val extra126: String,
    val extra127: String,
    val extra128: String,
    val extra129: String,
    val extra130: String,
    val extra131: String,
    val extra132: String,
    val extra133: String,
    val extraFlag3: Boolean,
    val extra134: String = "",
    val extra135: String = "0",
    val extra136: String = "",
    val extra137: String = "",
    val extra138: String = "0",
    val extra139: String = "0",
    val extra140: String = "0",
    val extra141: String = "0",
    val extra142: String = "",
    val intValue1: Int,
    val intValue2: Int,
    val intValue3: Int,
    val intValue4: Int,
    var intValue5: Int,
    val intValue6: Int,
    val intValue7: Int,
    val intValue8: Int,
    var intValue9: Int,
    val extraList6: ArrayList<ProductSetCodeBean>,
    val intValue10: Int,
    val intValue11: Int,
    val extra143: String,
    val extra144: String,
    val extra145: String,
    val extra146: String,
    val extra147: String,
    val extra148: String,
    val extra149: String,
    val extra150: String,
    val extra151: String,
    val extra152: String,
    val extra153: String,
    val extra154: String,


    val extra155: String,
    val extra156: String,
    val extra157: String,
    val extra158: String,
    val extra159: String,
    val extra160: String,
    val extra161: String,
    val extra162: String,
    val extra163: String,
    val extra164: String,
    val extra165: String,
    val extra166: String,
    val extra167: String,
    val extra168: String,

    val extra169: String,
    val extra170: String,
    val extra171: String,
    val extra172: String,
    val extra173: String

    ) {
}
