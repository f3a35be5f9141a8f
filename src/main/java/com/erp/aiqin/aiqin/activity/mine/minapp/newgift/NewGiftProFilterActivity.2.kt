package com.erp.aiqin.aiqin.activity.mine.minapp.newgift

//from
const val ACTIVITY_FROM_ORDER_NEW_CHECK = "OrderNewCheckActivity"
/**
 * These tags are told apart only by their string value, so no two may share one.
 */
const val ACTIVITY_FROM_STOCK_CHECK = "StockCheckActivity"
const val ACTIVITY_FROM_SPECIAL_PRODUCT = "SpecialProListActivity"
/**
 * Same screen name with suffixes 1 and 2, giving two separate tags for two entry paths.
 */
const val ACTIVITY_FROM_TYPE_PRO1 = "TypeProListActivity1"
const val ACTIVITY_FROM_TYPE_PRO2 = "TypeProListActivity2"
const val ACTIVITY_FROM_DIRECT_PRODUCT = "DirectProductActivity"
const val ACTIVITY_FROM_COLLECT_LIST = "CollectListActivity"
const val ACTIVITY_FROM_PLATFORM_BUSINESS = "PlatformBusinessActivity"
const val ACTIVITY_FROM_PROMOTE_PRODUCT = "PromoteProductActivity"
const val ACTIVITY_FROM_SHORTAGE_GOODS = "ShortageGoodsActivity"
const val ACTIVITY_FROM_PRE_ORD_PRODUCT = "PreOrdProductActivity"
const val ACTIVITY_FROM_SELLING_RECOMMEND = "SellingRecommendActivity"

//请求code
const val PFA_REQUEST_CODE_CATEGORY = 0
const val PFA_REQUEST_CODE_BRAND = 1
const val PFA_REQUEST_CODE_CLOTH = 2
const val PFA_REQUEST_CODE_SUPPLIER = 3
const val PFA_REQUEST_CODE_DC = 4

//bundle
const val BUNDLE_PFA_PRO_CELL_DESCRIPTION = "cellDescription"

const val BUNDLE_PFA_PRO_CATEGORY_NAME = "productCategoryName"
const val BUNDLE_PFA_PRO_CATEGORY_CODE = "productCategoryCode"
/**
 * The "1" keys are separate entries from the unsuffixed ones, so both pairs can travel in one
 * bundle.
 */
const val BUNDLE_PFA_PRO_CATEGORY_NAME1 = "productCategoryName1";
const val BUNDLE_PFA_PRO_CATEGORY_CODE1 = "productCategoryCode1";

const val BUNDLE_PFA_PRO_PROPERTY_ID = "productPropertyId"
const val BUNDLE_PFA_PRO_PROPERTY_NAME = "productPropertyName"

const val BUNDLE_PFA_PRO_SERVICE_TYPE=  "productServiceType"
const val BUNDLE_PFA_PRO_SERVICE_TYPE_NAME=  "productServiceTypeName"

const val BUNDLE_PFA_PRO_BRAND_ID = "productBrandId"
const val BUNDLE_PFA_PRO_BRAND_NAME = "productBrandName"
const val BUNDLE_PFA_PRO_BRAND_ID1 = "productBrandId1";
const val BUNDLE_PFA_PRO_BRAND_NAME1 = "productBrandName1";

const val BUNDLE_PFA_PRO_SUPPLIER_ID = "productSupplierId"
const val BUNDLE_PFA_PRO_SUPPLIER_NAME = "productSupplierName"

/**
 * "productDcId" and "dcId" below are different keys, so the allocated DC and the delivery-side DC
 * can be passed together.
 */
const val BUNDLE_PFA_PRO_DISTDC_ID = "productDcId"//产品业务服务分配DC
const val BUNDLE_PFA_PRO_DISTDC_NAME = "productDcName"

const val BUNDLE_PFA_PRO_DC_ID = "dcId"//配送方id
const val BUNDLE_PFA_PRO_DC_ID_NAME= "dcIdName"

const val BUNDLE_PFA_PRO_DIST_TYPE="distType"//分配DC配送方式

const val BUNDLE_PFA_PRO_SALE_STATE = "saleStatus"
const val BUNDLE_PFA_PRO_USE_STATE = "useStatus"
const val BUNDLE_PFA_PRO_SO_STATE = "soStatus"

const val BUNDLE_PFA_PRO_CONDITION = "productCondition"
const val BUNDLE_PFA_PRO_STOCK = "havingStock"
const val BUNDLE_PFA_PRO_SWITCH = "switch"
const val BUNDLE_PFA_PRO_RTMARKETQRY = "rTMarketQty"
const val BUNDLE_PFA_PRO_RTMARKETQRY_CONDTION = "rTMarketQtyCondtion"

/**
 * These are the same strings as BUNDLE_FA_TIME_START and BUNDLE_FA_TIME_END in the order-manager
 * filter.
 */
const val BUNDLE_PFA_PRO_TIME_START = "start"
const val BUNDLE_PFA_PRO_TIME_END = "end"

const val BUNDLE_PFA_PRE_SEASON = "season"
const val BUNDLE_PFA_PRE_SEASON_ID = "seasonId"
const val BUNDLE_PFA_PRE_BAND = "band"
const val BUNDLE_PFA_PRE_BAND_ID = "bandId"
const val BUNDLE_PFA_PRE_SEX = "sex"
const val BUNDLE_PFA_PRE_COLTH_NAME = "clothname"
const val BUNDLE_PFA_PRE_COLTH_NAME_ID = "clothnameId"
