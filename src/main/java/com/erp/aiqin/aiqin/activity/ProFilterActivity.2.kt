package com.erp.aiqin.aiqin.activity

//商品查询高级筛选
//请求码
const val PFA_REQUEST_CODE_CATEGORY = 0 //顶级品类
/**
 * Request codes must stay distinct (0 to 4 here), because a returned result can only be matched to
 * the picker that sent it by its code.
 */
const val PFA_REQUEST_CODE_BRAND = 1 //品牌
const val PFA_REQUEST_CODE_CLOTH = 2 //布类
const val PFA_REQUEST_CODE_SUPPLIER = 3 //供应商
const val PFA_REQUEST_CODE_DC = 4 //采购工厂

//商品查询跳转商品申请信息
const val BUNDLE_PFA_PRE_BAND = "band" //品牌名称
/**
 * "bandId" here and "brandId" below are different keys, so data written under one cannot be read
 * with the other.
 */
const val BUNDLE_PFA_PRE_BAND_ID = "bandId" //品牌ID
const val BUNDLE_PFA_PRE_SEASON = "season" //季节
const val BUNDLE_PFA_PRE_SEASON_ID = "seasonId" //季节ID
const val BUNDLE_PFA_PRE_COLTH_NAME = "clothname" //布料名称
const val BUNDLE_PFA_PRE_COLTH_NAME_ID = "clothnameId" //布料名称ID
const val BUNDLE_PFA_PRE_SEX = "sex" //性别
/**
 * "categoryCode" is a separate key from "productCategoryCode" further down, so the two are not
 * interchangeable.
 */
const val BUNDLE_PFA_PARENT_CATEGORY_CODE = "categoryCode" //顶级品类编码
const val BUNDLE_PFA_BRAND_ID = "brandId" //品牌ID

//跳转和从从商品查询接口回传的信息
const val BUNDLE_PFA_PRO_TIME_START = "start"
/**
 * The sender and the receiver must use the same key constant. A key that does not match just reads
 * as absent, with no error.
 */
const val BUNDLE_PFA_PRO_TIME_END = "end"
const val BUNDLE_PFA_PRO_BRAND_NAME = "productBrandName"
const val BUNDLE_PFA_PRO_BRAND_ID = "productBrandId"
/**
 * The keys ending in 1 are separate from the unsuffixed ones, so both pairs can be carried in the
 * same bundle.
 */
const val BUNDLE_PFA_PRO_BRAND_NAME1 = "productBrandName1"
const val BUNDLE_PFA_PRO_BRAND_ID1 = "productBrandId1"
const val BUNDLE_PFA_PRO_CATEGORY_NAME = "productCategoryName"
const val BUNDLE_PFA_PRO_CATEGORY_CODE = "productCategoryCode"
const val BUNDLE_PFA_PRO_CATEGORY_NAME1 = "productCategoryName1"
const val BUNDLE_PFA_PRO_CATEGORY_CODE1 = "productCategoryCode1"
const val BUNDLE_PFA_PRO_PROPERTY_NAME = "productPropertyName"
const val BUNDLE_PFA_PRO_PROPERTY_ID = "productPropertyId"
const val BUNDLE_PFA_PRO_SERVICE_TYPE_NAME = "productServiceTypeName"
const val BUNDLE_PFA_PRO_SERVICE_TYPE = "productServiceType"
const val BUNDLE_PFA_PRO_STOCK = "havingStock" //是否有货
const val BUNDLE_PFA_PRO_CELL_DESCRIPTION = "cellDescription" //名称描述
const val BUNDLE_PFA_PRO_USE_STATE = "useStatus" //商品使用状态 跳转新增
const val BUNDLE_PFA_PRO_DC_ID = "dcId"
const val BUNDLE_PFA_PRO_DC_ID_NAME = "dcIdName"
const val BUNDLE_PFA_PRO_SWITCH = "switch" //是否开启过
const val BUNDLE_PFA_PRO_SO_STATE = "soStatus"
const val BUNDLE_PFA_PRO_SALE_STATE = "saleStatus" //商品销售状态
const val BUNDLE_PFA_PRO_CONDITION = "productCondition" //商品条件
const val BUNDLE_PFA_PRO_DIST_QTY = "distQty" //商品分销权
const val BUNDLE_PFA_PRO_RTMARKETQRY = "rTMarketQty" //商品零售价
const val BUNDLE_PFA_PRO_RTMARKETQRY_CONDTION = "rTMarketQtyCondtion" //商品零售价条件
const val BUNDLE_PFA_PRO_DIST_TYPE = "distType"
const val BUNDLE_PFA_PRO_SUPPLIER_ID = "productSupplierId"
const val BUNDLE_PFA_PRO_SUPPLIER_NAME = "productSupplierName"
const val BUNDLE_PFA_PRO_DISTDC_ID = "productDcId"
const val BUNDLE_PFA_PRO_DISTDC_NAME = "productDcName"
/**
 * Each ACTIVITY_FROM value tags a calling screen and must stay unique. TYPE_PRO1 and TYPE_PRO2
 * differ only in their last character.
 */
const val ACTIVITY_FROM_PROMOTE_PRODUCT = "PromoteProductActivity" //热卖推广
const val ACTIVITY_FROM_ORDER_NEW_CHECK = "OrderNewCheckActivity" //首次调货验收
const val ACTIVITY_FROM_STOCK_CHECK = "StockCheckActivity" //库存校验
const val ACTIVITY_FROM_SELLING_RECOMMEND = "SellingRecommendActivity" //热卖推荐
const val ACTIVITY_FROM_COLLECT_LIST = "CollectListActivity" //我的收藏
const val ACTIVITY_FROM_DIRECT_PRODUCT = "DirectProductActivity" //商品类型直采商品
const val ACTIVITY_FROM_SPECIAL_PRODUCT = "SpecialProListActivity" //商品类型特约商品
const val ACTIVITY_FROM_TYPE_PRO1 = "TypeProListActivity1" //商品类型
const val ACTIVITY_FROM_TYPE_NEW_PRO = "TypeNewProListActivity"
const val ACTIVITY_FROM_TYPE_PRO2 = "TypeProListActivity2" //商品类型
const val ACTIVITY_FROM_TYPE_ORDER_NEW_CHECK = "TypeOrderNewCheckActivity" //首次要货验收商品类型
const val ACTIVITY_FROM_PRE_ORD_PRODUCT = "PreOrdProductActivity" //新建预订单商品
const val ACTIVITY_FROM_PLATFORM_BUSINESS = "PlatformBusinessActivity"
const val ACTIVITY_FROM_SHORTAGE_GOODS = "ShortageGoodsActivity" //新建短缺登记商品品牌筛选
