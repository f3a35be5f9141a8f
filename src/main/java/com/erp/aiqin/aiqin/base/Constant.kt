/*
 * Builds the app's request addresses as compile-time strings by joining a private host to fixed
 * paths, names the broadcast keys used with notifyReceivers, and keeps process-wide mutable state
 * for selections, coupons, gifts and the POS cart. The POS functions work together: addCart either
 * merges an incoming PosProduct into a matching line or inserts it. It uses getProductParams to
 * find the posParamsOrderDetail entry that mirrors a line and setProductParamsFirst to move the
 * touched entry to the front, then broadcasts a cart refresh. Every top-level var here is shared
 * by all callers in the process, and no locking is done around any of them.
 */
package com.erp.aiqin.aiqin.base

import androidx.collection.ArrayMap
import com.velvevo.business.erp.CouponManagerBean
import com.velvevo.business.erp.CouponMemberBean
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.PosProduct
import com.velvevo.business.erp.PriceConfigBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.notifyReceivers
import java.math.BigDecimal

/**
 * Paths are joined to this host with no separator, so the host must keep its trailing slash and
 * the paths must not start with one.
 */
private const val domainName = "https://api.erp.example/"
/**
 * Only the JH_ORDER endpoints use this host, and the same joining rule applies.
 */
private const val o2oDomainName = "https://o2o.erp.example/"

/**
 * Unlike the constants around it, this value is not joined to a host; it is only the literal key
 * text.
 */
const val ACTIVITY_FROM = "from"

/**
 * LOGIN, SELECT_DEPT and STORE_LIST sit under api/auth, while the POS login further down uses its
 * own api/pos/auth paths, so changing one set leaves the other untouched.
 */
const val LOGIN = domainName + "api/auth/login"
const val SELECT_DEPT = domainName + "api/auth/bizdept"
const val STORE_LIST = domainName + "api/auth/bizdepts"

/**
 * A path ending in a slash, like this one, works as a prefix: text concatenated onto it becomes
 * its last segment. Without that slash, appended text would run into the final word of the path.
 */
const val UPDATE = domainName + "api/user/version/"
/**
 * PRO_CATEGORY and PRO_CATEGORY_ALL are slash-terminated prefixes, while PRO_CATEGORY_SECOND,
 * PRO_CATEGORY_NEW and PRO_NEW_CATEGORY are complete paths; the older and newer category paths
 * coexist as separate strings, so each use site picks one by constant.
 */
const val PRO_CATEGORY = domainName + "api/tree/productCategory/"
const val PRO_CATEGORY_ALL = domainName + "api/tree/productCategoryNew/"
const val PRO_CATEGORY_SECOND = domainName + "api/tree/productCategory/second"
const val PRO_CATEGORY_NEW = domainName + "api/product/tree/productCategory"
const val PRO_NEW_CATEGORY = domainName + "api/product/new/category"
/**
 * This block mixes prefix paths with complete ones, and only those ending in a slash give a
 * separate segment when text is appended.
 */
const val PRO_CATEGORY_LIST = domainName + "api/product/categoryProduct/"
const val PRO_BRAND_LIST = domainName + "api/select/brandList/"
const val PRO_CATEGARY_BRAND = domainName + "api/product/category/"
const val PRO_NEW_CATEGARY_BRAND = domainName + "api/product/new/brand"
/**
 * The bare api/product/ prefix is also the start of many longer product paths below, so text
 * appended here lands directly under that shared prefix.
 */
const val PRO_MID_LIST = domainName + "api/product/"
const val PRO_HOT_LIST = domainName + "api/product/hotProduct/"
/**
 * Unlike its neighbours, this path lives under api/distribution/brand, the same prefix as several
 * BRAND_DISTRIBUTION constants further down.
 */
const val PRO_HOT_BRAND_LIST = domainName + "api/distribution/brand/product/list"
const val PRO_FLASH_SALE_LIST = domainName + "api/product/flashSale/"
const val PRO_PROPERTY_LIST = domainName + "api/select/productPropertyList/"        //属性列表
/**
 * PRO_COLLECTION and PRO_COLLECTION_LIST differ only in the final segment, so swapping the two
 * still compiles but addresses a different endpoint.
 */
const val PRO_COLLECTION = domainName + "api/product/collection/"
const val PRO_COLLECTION_LIST = domainName + "api/product/collectionProduct/"

/**
 * PRO_STOCK_LIST ends in a slash and PRO_DC_LIST does not, so only the first forms a separate
 * segment when text is appended.
 */
const val PRO_STOCK_LIST = domainName + "api/stock/list/"
const val PRO_DC_LIST = domainName + "api/select/dcList"
/**
 * Barcode search and keyword search use different prefixes: api/product/barcode/search/ here and
 * api/elastic/search/ in the next two, where PRODUCT_ELASTIC_SEARCH is PRODUCT_SEARCH extended
 * with product/keywords/.
 */
const val PRODUCT_BARCODE_SEARCH = domainName + "api/product/barcode/search/"         //条形码搜索
const val PRODUCT_SEARCH = domainName + "api/elastic/search/"        //搜索
const val PRODUCT_ELASTIC_SEARCH = domainName + "api/elastic/search/product/keywords/"     //弹性搜索
/**
 * PRODUCT_SET_LIST and PRODUCT_DIR_SET_LIST differ only by the supplier segment, and
 * PRODUCT_PRE_SET_LIST further down uses api/reserve for its own productSet path.
 */
const val PRODUCT_SET_LIST = domainName + "api/product/productSet"         //检查商品集采品振区域  获取专区列表
const val PRODUCT_DIR_SET_LIST = domainName + "api/product/supplier/productSet"         //检查直配商品集采品振区域  获取专区列表
/**
 * The detail paths come in older and newer forms, where the newer one inserts a new segment:
 * NEW_PRO_DETAIL beside PRO_DETAIL and NEW_PRO_DIRECT_DETAIL beside PRO_DIRECT_DETAIL. All four
 * end in a slash.
 */
const val NEW_PRO_DETAIL = domainName + "api/product/new/newProductDetail/"
const val PRO_DETAIL = domainName + "api/product/newProductDetail/"
const val NEW_PRO_DIRECT_DETAIL = domainName + "api/product/new/supplier/detail/"
const val PRO_DIRECT_DETAIL = domainName + "api/product/supplier/detail/"
/**
 * This path is the text of NEW_PRO_DIRECT_DETAIL followed by recommends, so appending the word
 * recommends to that constant yields the same address.
 */
const val DIRECT_RECOMMENDS_DETAIL = domainName + "api/product/new/supplier/detail/recommends"
const val PRO_BANAER_DETAIL_LIST = domainName + "api/product/material"
const val PRO_COUPON_LIST = domainName + "api/coupon/coupon/product"
const val PRO_PROMOTION_LIST = domainName + "api/product/promotionProduct/"
/**
 * PRO_PROVINCE and USER_CENTER are slash-terminated, while SUB_USER_CENTER and WMS_USER_CENTER
 * further down are separate complete paths under api/besapp and api/wmsapp.
 */
const val PRO_PROVINCE = domainName + "api/tree/region/"
const val USER_CENTER = domainName + "api/user/center/"
/**
 * NEW_SPECIAL_PRO_DETAIL differs from SPECIAL_PRO_DETAIL further down both by its new segment and
 * by its trailing slash.
 */
const val NEW_SPECIAL_PRO_DETAIL = domainName + "api/product/new/special/detail/"
/**
 * The special-cart select pair mirrors CART_SELECT and CART_SUPPLIER_SELECT further down, each
 * with a select path and a select/cancel path; of these six, CART_SELECT alone ends in a slash.
 */
const val CART_SPECIAL_SELECT = domainName + "api/cart/special/select"
const val CART_SPECIAL_SELECT_CANCEL = domainName + "api/cart/special/select/cancel"
const val PRODUCT_PRE_SET_LIST = domainName + "api/reserve/productSet"         //检查商品集采品振区域  获取专区列表
const val PRO_PRE_ATTRIBUTE = domainName + "api/select/extend/attribute"              //排除属性与标签冲突的属性
/**
 * PRO_PRE_BRAND_LIST starts the api/reserve paths used for pre-ordering, which are spread over
 * several blocks of this file rather than kept in one place.
 */
const val PRO_PRE_BRAND_LIST = domainName + "api/reserve/query/brand"              //获取品牌列表
const val PRODUCT_PRE_ADD_MORE = domainName + "api/reserve/saveBatch"//商品预订批量添加
const val PRE_QYERT_INFO = domainName + "api/reserve/query/info"//查询当前活动是否开启
/**
 * Most MIN_APP_* paths sit under api/miniapp; MIN_APP_STATUS_CHANGE further down is the exception.
 */
const val MIN_APP_PRODUCT_LIST = domainName + "api/miniapp/product/productlist"//查询商品信息
const val MIN_APP_BRAND_LIST = domainName + "api/miniapp/product/brandlist"//查询品牌信息
const val MIN_APP_CATEGORY_LIST = domainName + "api/miniapp/product/categorylist"//查询品类信息
/**
 * Same path as MIN_APP_PRODUCT_LIST. The two names are separate constants, so editing one leaves
 * the other unchanged.
 */
const val MIN_APP_SECKILL_PRO_LIST = domainName + "api/miniapp/product/productlist"//秒杀添加商品
const val MIN_APP_BATCH_UPDATE_PRODUCT = domainName + "api/miniapp/product/batchupdateproduct"//商品批量排序
const val MIN_APP_SAVE_PRO_INFO = domainName + "api/miniapp/product/saveo2oproduct"//保存门店专属商品
const val MIN_APP_EDIT_PRO_INFO = domainName + "api/miniapp/product/productinfo"//查询单个门店专属商品
const val MIN_APP_STOP_SALE = domainName + "api/miniapp/product/stopsaleproduct"//下线商品
const val MIN_APP_ON_SALE = domainName + "api/miniapp/product/onsaleproduct"//上线商品
/**
 * Saving and fetching the store code use two different paths, savestoreqrcode and storeqrcode.
 */
const val MIN_APP_UPLOAD_STORE_CODE = domainName + "api/miniapp/savestoreqrcode"//保存二维码
const val MIN_APP_GET_STORE_CODE = domainName + "api/miniapp/storeqrcode"//获取二维码
/**
 * The four apply constants are separate paths, apply, applyinfo, applysend and approveresult, and
 * none of them ends in a slash.
 */
const val MIN_APP_APPLY_INFO = domainName + "api/miniapp/apply"
const val MIN_APP_APPLY_AGAIN_INFO = domainName + "api/miniapp/applyinfo"
const val MIN_APP_APPLY_SEND = domainName + "api/miniapp/applysend"
const val MIN_APP_APPROVE_RESULT = domainName + "api/miniapp/approveresult"
const val MIN_APP_ORDER_DETAIL = domainName + "api/miniapp/order/info"//查询订单详情
const val MIN_APP_ORDER_TRACE = domainName + "api/miniapp/order/orderpackage"//查询物流信息
/**
 * The activity paths under api/miniapp/activity are list, saveactivity, info and stop, all
 * complete paths without a trailing slash.
 */
const val MIN_APP_ACTIVITY_LIST = domainName + "api/miniapp/activity/list"//秒杀列表
const val MIN_APP_SECKILL_ADD_ACTIVITY = domainName + "api/miniapp/activity/saveactivity"//秒杀添加
const val MIN_APP_SECKILL_ACTIVITY_INFO = domainName + "api/miniapp/activity/info"//秒杀详情
const val MIN_APP_ACTIVITY_STOP = domainName + "api/miniapp/activity/stop"//秒杀停止
const val MIN_APP_ORDER_SEND = domainName + "api/miniapp/order/send"//订单发货
const val MIN_APP_DELIVERY_TYPE = domainName + "api/miniapp/order/deliverytype"//查询物流方式
const val MIN_APP_ORDER_CONFIRM = domainName + "api/miniapp/order/verification"//订单核销
const val MIN_APP_ORDER_CANCEL = domainName + "api/miniapp/order/cancel"//订单取消
/**
 * Both scan paths extend MIN_APP_ORDER_CONFIRM with one more segment, validation or scan, so that
 * constant is a prefix of each.
 */
const val MIN_APP_ORDER_CONFIRM_SCAN_VALIDATION = domainName + "api/miniapp/order/verification/validation"//订单核销扫描查询
const val MIN_APP_ORDER_CONFIRM_SCAN = domainName + "api/miniapp/order/verification/scan"//订单核销扫描
const val MIN_APP_ORDER_SEPARATE_SHEET_DETAIL = domainName + "api/miniapp/order/separatesheetdetail"//拆单详情查询
/**
 * Most PRE_ORDER_* reserve paths end in a slash and so take an appended segment. A few are
 * complete paths, among them PRE_ORDER_ADD_DETAIL_INFO, PRE_ORDER_ADD_PRO, PRE_ORDER_PRO_LIST_TOP
 * and the two reserveDetails paths.
 */
const val PRE_ORDER_ACTIVITY_LIST = domainName + "api/reserve/list/"                   //获取预定活动列表
const val PRE_ORDER_APPLY_LIST = domainName + "api/reserve/orderList/"                       //获取活动报表单列表
const val PRE_ORDER_PRODUCTS = domainName + "api/reserve/productList/"                       //获取订单商品
const val PRE_ORDER_PRO_DETAIL = domainName + "api/reserve/productDetail/"                       //获取预定商品详情
const val NEW_PRE_ORDER_PRO_DETAIL = domainName + "api/reserve/new/productDetail/"
const val PRE_ORDER_ADD_DETAIL_INFO = domainName + "api/reserve/add/order/detail"
/**
 * PRE_ORDER_ADD_PRO and PRE_ORDER_CLOTH_ADD_PRO differ only by the extra set segment in the
 * second.
 */
const val PRE_ORDER_ADD_PRO = domainName + "api/reserve/product/list/byorderid"
const val PRE_ORDER_CLOTH_ADD_PRO = domainName + "api/reserve/product/set/list/byorderid"
const val PRE_ORDER_DETAIL = domainName + "api/reserve/orderDetail/"           //预订单详情
const val PRE_ORDER_CART = domainName + "api/reserve/productOrderList/"             //获取购物车列表
const val PRE_ORDER_CART_ADD = domainName + "api/reserve/save/"              //添加预定购物车
const val PRE_ORDER_DETAILS = domainName + "api/reserve/orderDetailProducts/"             //店铺预订单列表
const val PRE_ORDER_PRO_LIST_TOP = domainName + "api/reserve/product/list/top"
/**
 * Three delete constants have similar names but map to three different paths: deleteOrderDetail
 * here, and deleteOrder and deleteProduct below.
 */
const val PRE_ORDER_PRO_DELETE = domainName + "api/reserve/deleteOrderDetail/"          //预订单中商品删除
const val PRE_ORDER_PRO_QTY = domainName + "api/reserve/updateOrderDetailQty/"           //修改预订单数量
const val PRE_ORDER_DETAIL_DELETE = domainName + "api/reserve/deleteOrder/"              //删除预订单
const val PRE_ORDER_DETAIL_SEND = domainName + "api/reserve/orderSend/"              //预定商品提交
const val PRE_ORDER_DELETE = domainName + "api/reserve/deleteProduct/"               //预订商品删除
const val PRE_ORDER_SEND = domainName + "api/reserve/querySumList/"              //获取已发送订单报表
const val PRE_ORDER_RECORD_LIST = domainName + "api/reserve/querySumSoDcOrderList/"//获取订货单列表
const val PRE_ORDER_RESERVE_SAVE = domainName + "api/reserve/generate/"//生成订货单
const val PRE_ORDER_RESERVE_SEND = domainName + "api/reserve/send/"//提交订货单
const val PRE_ORDER_RESERVE_LIMIT_NUM = domainName + "api/reserve/order/limit/num/"
/**
 * These two end without a slash, unlike most PRE_ORDER_* paths above; their counterparts further
 * down insert an order segment after api/reserve.
 */
const val PRE_ORDER_PRO_RESERVE_DETAILS = domainName + "api/reserve/reserveDetails"//获取预定列表
const val PRE_ORDER_PRO_RESERVE_OTHER_DETAILS = domainName + "api/reserve/otherReserveDetails"//获取预定列表

/**
 * PRE_ORDER_PRO_ANALYSE keeps a trailing slash and PRE_ORDER_OTHER_ANALYSE does not, while their
 * api/reserve/order counterparts further down have none.
 */
const val PRE_ORDER_PRO_ANALYSE = domainName + "api/reserve/summaryAnalysis/"            //综合信息
const val PRE_ORDER_OTHER_ANALYSE = domainName + "api/reserve/otherAnalysis"            //综合信息
/**
 * Four message list paths coexist. MESSAGE_O2O_ORDER_LIST is under api/user and the other three
 * under api/message, and MESSAGE_ALL_LIST and MESSAGE_ALL_LIST1 are different paths despite their
 * similar names.
 */
const val MESSAGE_O2O_ORDER_LIST = domainName + "api/user/online/message/list"            //消息
const val MESSAGE_ALL_LIST = domainName + "api/message/messageAndArrivalNoticeTotalList"            //消息
const val MESSAGE_ALL_LIST1 = domainName + "api/message/all/page"            //消息
const val MESSAGE_LIST = domainName + "api/message/list"            //消息
/**
 * ATTACHMENT_DELET uses attach rather than attachment as its third segment, so it does not share
 * the longer prefix that the upload and list paths have.
 */
const val ATTACH_CATEGORY_LIST = domainName + "api/so/attachment/category/list"            //附件类型
const val ATTACHMENT_UPLOAD = domainName + "api/so/attachment/attachment/upload"            //上传附件
const val ATTACHMENT_DELET = domainName + "api/so/attachment/attach/delete"            //删除附件
const val ATTACHMENT_LIST = domainName + "api/so/attachment/attachment/list"            //附件列表
const val ARRIVAL_NOTICE_ALL_LIST = domainName + "api/arrivalNotice/arrivalNoticeList"            //到货通知单列表
const val ARRIVAL_NOTICE_CHECK = domainName + "api/arrivalNotice/saveArrivalNoticeProduct"            //到货通知单验收操作
/**
 * The return records come in two sets under api/sale, ReturnCheck names for ACCEPTANCE_RETURN* and
 * ReturnApply names for APPLY_RETURN*, and each set has a list, a record detail and a product
 * detail.
 */
const val ACCEPTANCE_RETURN = domainName + "api/sale/queryReturnCheckRecords"            //返厂验收单列表list
const val ACCEPTANCE_RETURN_DETAIL = domainName + "api/sale/detailReturnCheckRecord"            //返厂验收单详情list
const val ACCEPTANCE_RETURN_DETAIL_LIST = domainName + "api/sale/detailProductInReturnCheck"            //返厂验收单详情商品list
/**
 * The expression is split over two lines but is still one constant expression.
 */
const val APPLY_RETURN =
    domainName + "api/sale/queryReturnApplyRecords"            //返厂申请单列表list
const val APPLY_RETURN_DETAIL = domainName + "api/sale/detailReturnApplyRecord"            //返厂申请单详情list
const val APPLY_RETURN_DETAIL_LIST = domainName + "api/sale/detailProductInReturnApply"            //返厂申请单详情商品list
/**
 * MSG_* spreads over several prefixes: collaborate items under api/oa/collaborate, notices and
 * news under api/oa/publicinfo, option lists such as MSG_DUTY_LIST, MSG_URGENT_LEVEL,
 * MSG_SECRET_LEVEL, MSG_KIND_NOTICE and MSG_KIND under api/select, and MSG_DEPARTMENT under
 * api/tree.
 */
const val MSG_WAIT_APPROVE_LIST = domainName + "api/oa/collaborate/approve/todo/page"            //oa待办事项列表
const val MSG_WAIT_APPROVE_DETAIL = domainName + "api/oa/collaborate/view/content"            //oa待办事项详情
const val MSG_DUTY_LIST = domainName + "api/select/oa/title/list"            //oa职务列表
const val MSG_URGENT_LEVEL = domainName + "api/select/urgent/level"            //oa发起审批紧急程度列表
const val MSG_SECRET_LEVEL = domainName + "api/select/secret/level"            //oa发起审批保密类型列表
const val MSG_HANDLE_RESULT = domainName + "api/oa/collaborate/view/process"            //oa
const val MSG_OPINION_REPLY = domainName + "api/oa/collaborate/save/opinion/reply"            //oa发起审批添加意见
const val MSG_PUBLIC_NOTICE = domainName + "api/oa/publicinfo/notice/page"            //oa公文通知列表
const val MSG_PUBLIC_NOTICE_DETAIL = domainName + "api/oa/publicinfo/notice"            //oa公文通知详情
const val MSG_KIND_NOTICE = domainName + "api/select/notice/category"            //oa公文通知分类
const val MSG_PUBLIC_NEWS = domainName + "api/oa/publicinfo/news/page"            //oa新闻资讯列表
const val MSG_PUBLIC_NEWS_DETAIL = domainName + "api/oa/publicinfo/news"            //oa新闻资讯详情
const val MSG_KIND = domainName + "api/select/news/category"            //oa新闻资讯分类
const val MSG_DEPARTMENT = domainName + "api/tree/oa/dept"            //oa部门树
const val MSG_WAIT_APPROVE_DONE_LIST = domainName + "api/oa/collaborate/approve/done/doclist"            //oa已办事项列表
/**
 * The PRE_ALL_* analysis paths are under api/reserve/analysis. In that group only the two
 * STORE_*_ANALYSE_LIST constants end in a slash.
 */
const val PRE_ALL_MANAGER_EXCUTION_LIST = domainName + "api/reserve/analysis/manageemp/summary"            //获取店铺执行情况列表
const val PRE_ALL_PARENT_EXCUTION_LIST = domainName + "api/reserve/analysis/region/summary"            //获取父母区域执行情况列表
const val PRE_ALL_STORE_ORDER_ANALYSE_LIST = domainName + "api/reserve/analysis/so/summary/"            //获取店铺执行情况列表
const val PRE_ALL_STORE_CART_ANALYSE_LIST = domainName + "api/reserve/analysis/socart/summary/"      //获取店铺加入购物车情况列表
const val PRE_ALL_ORDER_ANALYSE_LIST = domainName + "api/reserve/analysis/reserveorder/summary"               //获取店铺订单情况列表
/**
 * The ho paths repeat PRE_ORDER_ACTIVITY_LIST and PRE_ORDER_APPLY_LIST with an extra ho segment,
 * for example api/reserve/ho/list/ against api/reserve/list/; PRE_ALL_ORDER_APPROVE alone in this
 * set has no trailing slash.
 */
const val PRE_ALL_ORDER_ACTIVITY_LIST = domainName + "api/reserve/ho/list/"                   //获取预定活动列表
const val PRE_ALL_ORDER_LIST = domainName + "api/reserve/ho/orderList/"                       //获取活动报表单列表
const val PRE_ALL_ORDER_RETURN = domainName + "api/reserve/ho/order/return/"                       //退单
const val PRE_ALL_ORDER_APPROVE = domainName + "api/reserve/ho/order/approve"
const val PRE_ALL_DATA_ACTIVITY_LIST = domainName + "api/reserve/analysis/reserve/list"            //预定活动列表
const val PRE_ALL_SITE_SO_ORDER = domainName + "api/reserve/analysis/site/so/order"            //预定订单
const val PRE_ALL_SITE_REGION_ORDER = domainName + "api/reserve/analysis/site/region/order"

/**
 * PRO_SUPPLIER_LIST sits under api/select while PRO_NEW_LIST sits under api/product, although both
 * are slash-terminated product lists by name.
 */
const val PRO_SUPPLIER_LIST = domainName + "api/select/fsoSupplierList/"
const val PRO_NEW_LIST = domainName + "api/product/newList/"
/**
 * USER_MENU, WMS_USER_MENU and SUB_USER_MENU further down are three separate menu paths, under
 * api/user, api/wmsapp/user and api/besapp/user.
 */
const val USER_MENU = domainName + "api/user/menu"
const val WMS_USER_MENU = domainName + "api/wmsapp/user/menu"
/**
 * BALANCE_LIST and SUPPLY_BALANCE_LIST differ only in the last segment name, and both take an
 * appended segment.
 */
const val BALANCE_LIST = domainName + "api/user/balance/"
const val SUPPLY_BALANCE_LIST = domainName + "api/user/supplyBalance/"
const val POINTS_LIST = domainName + "api/points/detailPointsChange/"
const val HOME_PRODUCT = domainName + "api/home/product/"
/**
 * HOME_EVENT and COLSE_POSTER share the api/poster prefix, while HOME_PRODUCT and
 * SCREEN_SHOT_LISTENER are under api/home.
 */
const val HOME_EVENT = domainName + "api/poster/all/"
const val COLSE_POSTER = domainName + "api/poster/closePoster/"
const val SCREEN_SHOT_LISTENER = domainName + "api/home/pic/ev"
const val CART_SELECT = domainName + "api/cart/select/"
const val CART_SELECT_CANCEL = domainName + "api/cart/select/cancel"
const val CART_SUPPLIER_SELECT = domainName + "api/cart/supplier/select"
const val CART_SUPPLIER_SELECT_CANCEL = domainName + "api/cart/supplier/select/cancel"
const val SPECIAL_CART_LIST = domainName + "api/cart/special/list/"
const val CART_KIND_NUM = domainName + "api/cart/countnum/"
/**
 * CART_LIST is a complete path, while CART_KIND_NUM and CART_DELETE just above and around it end
 * in a slash and take an appended segment.
 */
const val CART_LIST = domainName + "api/cart/listProduct"
const val CART_DELETE = domainName + "api/cart/delete/"
/**
 * Both go-order paths are under api/order, not api/cart: generate/ takes an appended segment and
 * check does not.
 */
const val CART_GO_ORDER = domainName + "api/order/generate/"
const val CART_GO_ORDER_CHECK = domainName + "api/order/check"
/**
 * ORDER_TRACE is one of three separate trace paths, next to ORDER_SUPPLY_TRACE under
 * api/order/supplier and MIN_APP_ORDER_TRACE under api/miniapp.
 */
const val ORDER_TRACE = domainName + "api/order/trace/"
/**
 * Of the api/sale record paths here, only QUERY_CUSTOMER_FLOW ends in a slash.
 */
const val DETAIL_SALE_RECORD = domainName + "api/sale/detailSaleRecord"
const val QUERY_CUSTOMER_FLOW = domainName + "api/sale/queryCustomerFlows/"
const val DETAIL_RETURN_RECORD = domainName + "api/sale/detailReturnRecord"
const val QUERY_SALE_RECORD = domainName + "api/sale/querySaleRecords"
const val QUERY_RETURN_RECORD = domainName + "api/sale/queryReturnRecords"
/**
 * The MATE_ and META_ constants are spelled differently but all three are under api/summary and
 * end in a slash.
 */
const val MATE_ANALYSE_CART_DETAIL = domainName + "api/summary/cartDetails/"
const val MATE_ANALYSE_ORDER_DETAIL = domainName + "api/summary/orderDetails/"
const val META_ANALYSE_SUMMARY = domainName + "api/summary/order/"
/**
 * Three cart families repeat save, delete and generate: SPECIAL_* under api/cart/special and
 * api/order/special, the plain ADD_CART with CART_DELETE and CART_GO_ORDER, and the DIRECT ones
 * under api/cart/supplier and api/order/supplier.
 */
const val SPECIAL_ADD_CART = domainName + "api/cart/special/save"
const val SPECIAL_CART_DELET = domainName + "api/cart/special/delete/"
const val SPECIAL_CART_GO_ORDER = domainName + "api/order/special/generate/"
const val ADD_CART = domainName + "api/cart/save/"
const val ADD_PRO_DIRECT_SEND_CART = domainName + "api/cart/supplier/save/"
const val DELETE_PRO_DIRECT_SEND_CART = domainName + "api/cart/supplier/delete/"
const val DIRECT_CART_GO_ORDER = domainName + "api/order/supplier/generate/"
const val DIRECT_SEND_ORDER_LIST = domainName + "api/order/supplier/list/"
const val DIRECT_PRODUCT_LIST = domainName + "api/product/supplier/list/"
const val DIRECT_SEND_CART_LIST = domainName + "api/cart/supplier/list/"
/**
 * The DIRECT order paths under api/order/supplier mirror the plain ones under api/order. Both sets
 * have delete, undo, send, detail, deleteDetail, updateQty and details; only the supplier set has
 * update.
 */
const val DIRECT_ORDER_DELETE = domainName + "api/order/supplier/delete/"
const val DIRECT_ORDER_REVOKE = domainName + "api/order/supplier/undo/"
const val DIRECT_ORDER_SEND_PAY = domainName + "api/order/supplier/send/"
const val DIRECT_ORDER_DETAIL = domainName + "api/order/supplier/detail/"
const val DIRECT_ORDER_DETAIL_UPDATE = domainName + "api/order/supplier/update/"
const val DIRECT_ORDER_PRO_DELETE = domainName + "api/order/supplier/deleteDetail/"
const val DIRECT_ORDER_PRO_NUM = domainName + "api/order/supplier/updateQty/"
const val DIRECT_ORDER_PRO_LIST = domainName + "api/order/supplier/details/"
/**
 * COUPON_LIST and COUPON_LIST1 are different paths, list/ and page, not two forms of the same one.
 */
const val COUPON_LIST = domainName + "api/coupon/list/"
const val COUPON_LIST1 = domainName + "api/coupon/page"
const val COUPON_GET = domainName + "api/coupon/receive/coupon"
const val COUPON_GET_LIST = domainName + "api/coupon/avaiable/page"
const val ORDER_COUPON_LIST = domainName + "api/coupon/order/selectcoupon"
const val ORDER_COUPON_SELECT = domainName + "api/coupon/select/"
/**
 * GET_CURRENT_TIME ends in a slash like the other api/product/ prefixes in this file.
 */
const val GET_CURRENT_TIME = domainName + "api/product/currentTime/"
const val ORDER_DELETE = domainName + "api/order/delete/"
const val ORDER_PRO_DELETE = domainName + "api/order/deleteDetail/"
const val ORDER_PRO_NUM = domainName + "api/order/updateQty/"
const val ORDER_PRO_LIST = domainName + "api/order/details/"
const val ORDER_LIST = domainName + "api/order/list/"
/**
 * ORDER_MIN_APP_LIST sits under api/miniapp even though its name starts with ORDER_.
 */
const val ORDER_MIN_APP_LIST = domainName + "api/miniapp/order/list"
/**
 * MERGE_ORDER and ORDER_SETTLETYPES are complete paths, while TRANSPORT_LESS_RATE under api/order
 * takes an appended segment.
 */
const val MERGE_ORDER = domainName + "api/order/merge/detail"
const val ORDER_SETTLETYPES = domainName + "api/order/settletypes"
const val TRANSPORT_LESS_RATE = domainName + "api/order/deliveryfeeruleList/"
const val ORDER_DETAIL = domainName + "api/order/detail/"
const val ORDER_SEND_PAY = domainName + "api/order/send/"
const val ORDER_REVOKE = domainName + "api/order/undo/"
/**
 * AD_LIST is a slash-terminated api/user path; adMap further down is a separate in-memory map that
 * no code in this file links to this path.
 */
const val AD_LIST = domainName + "api/user/materialList/"
const val SPECIAL_PRO_LIST = domainName + "api/product/special/list"
const val SPECIAL_PRO_RECOMMEND_LIST = domainName + "api/product/special/recommend/list"
const val SPECIAL_PRO_DETAIL = domainName + "api/product/special/detail"
const val TRILL_VIDEO_ORDER_SALE_INFO = domainName + "api/dy/order/saleinfo"
/**
 * These three are full addresses that do not use domainName or o2oDomainName, so changing either
 * host leaves them as they are.
 */
const val WEBVIEW_AI_SERVICE = "https://agent.dingtalk.com/copilot?code=YOUR_COPILOT_CODE"  //AI 客服url
const val WEBVIEW_PRIVACY_POLICY = "http://static.erp.example/distributionBrand/qiyuPrivacyPolicy.html"  //AI 客服隐私政策
const val WEBVIEW_USER_AGREEMENT = "http://static.erp.example/distributionBrand/qiyuUserAgreement.html"  //AI 客服商户用户协议

/**
 * This is an Alibaba Cloud OSS image-processing query. m_lfit scales the image to fit within width
 * 820 and keeps the aspect ratio. It starts with "?", so it can only be appended to a URL that has
 * no query string yet.
 */
const val IMG_ZIP = "?x-oss-process=image/resize,m_lfit,w_820"
/**
 * Resizes to a fixed 220 × 220 box.
 */
const val IMG_ZIP1 = "?x-oss-process=image/resize,h_220,w_220"
/**
 * Width 500 with m_lfit, so the height follows the aspect ratio.
 */
const val IMG_ZIP3 = "?x-oss-process=image/resize,w_500,m_lfit"

/**
 * GET_OSS_CONFIG is an api/user path, while the IMG_ZIP suffixes above are query strings that no
 * code here joins to any host.
 */
const val GET_OSS_CONFIG = domainName + "api/user/oss/conf"
/**
 * Every JH_ORDER path starts with o2oap/ap/order, and none of them ends in a slash.
 */
const val JH_ORDER_LIST = o2oDomainName + "o2oap/ap/order/list"  //订单列表
const val JH_ORDER_DETAIL = o2oDomainName + "o2oap/ap/order/detail"  //订单详情
const val JH_ORDER_NUMBER = o2oDomainName + "o2oap/ap/order/status/count"  //巨户单数据
const val JH_ORDER_PRINT = o2oDomainName + "o2oap/ap/order/print"  //订单打印
const val JH_ORDER_CHECK_PICK_UP = o2oDomainName + "o2oap/ap/order/pick/up"  //核销单列表
const val JH_ORDER_PICK_UP_OK = o2oDomainName + "o2oap/ap/order/pick/all"  //核销确认完成
const val JH_ORDER_HAS_SEND = o2oDomainName + "o2oap/ap/order/logistics/delivering"  //已发货
const val JH_ORDER_HAS_ARRIVED = o2oDomainName + "o2oap/ap/order/logistics/arrived"  //已送达
const val JH_ORDER_SALE_DETAIL = o2oDomainName + "o2oap/ap/order/after/detail"  //售后详情
const val JH_ORDER_AFTER_REASON = o2oDomainName + "o2oap/ap/order/after/reason"  //售后拒绝原因
const val JH_ORDER_MODIFY_LOGISTICS = o2oDomainName + "o2oap/ap/order/logistics/sync"  //修改物流
const val JH_ORDER_AFTER_AGREE = o2oDomainName + "o2oap/ap/order/after/agree"  //售后同意
const val JH_ORDER_AFTER_REFUSE = o2oDomainName + "o2oap/ap/order/after/refuse"  //售后拒绝
const val JH_ORDER_CHANGE_PRODUCT = o2oDomainName + "o2oap/ap/order/part/return"  //退换货
const val JH_ORDER_RECEVICE = o2oDomainName + "o2oap/ap/order/recevice"
const val JH_ORDER_RECEIVE_REFUSE = o2oDomainName + "o2oap/ap/order/refuse"
const val JH_ORDER_START_PICK_LIST = o2oDomainName + "o2oap/ap/order/pick/list"  //拣货列表
const val JH_ORDER_START_PICK = o2oDomainName + "o2oap/ap/order/pick/start"  //拣货向下
const val JH_ORDER_START_PICK_UPDATE = o2oDomainName + "o2oap/ap/order/pick/update"  //拣货修改数量
/**
 * The ADDRESS_* constants form two sets: the seven here under api/jd/delivery, and the
 * ADDRESS_LIST1, ADDRESS_ADD, ADDRESS_SAVE, ADDRESS_INFO and ADDRESS_DELET set under
 * api/besapp/receive/address/subcustomer. ADDRESS_LIST and ADDRESS_LIST1 therefore belong to
 * different sets.
 */
const val ADDRESS_GET_REGIONID = domainName + "api/jd/delivery/getregionid" //获取jd地址id
const val ADDRESS_LIST = domainName + "api/jd/delivery/receive/address/list" //收货地址列表
const val ADDRESS_RECEIVE_ADD = domainName + "api/jd/delivery/receive/address/add" //添加收货地址
const val ADDRESS_RECEIVE_UPDATE = domainName + "api/jd/delivery/receive/address/update" //更新收货地址
/**
 * ADDRESS_LIST_DELET ends in batchdelete, while ADDRESS_DELET in the second set ends in delete.
 */
const val ADDRESS_LIST_DELET = domainName + "api/jd/delivery/receive/address/batchdelete" //删除收货地址
const val ADDRESS_RECEIVE_INFO = domainName + "api/jd/delivery/receive/address/info" //获取收货地址
const val ADDRESS_SET_DEFAULT = domainName + "api/jd/delivery/updatedefault"//设置默认地址
const val ADDRESS_LIST1 = domainName + "api/besapp/receive/address/subcustomer/list"
const val ADDRESS_ADD = domainName + "api/besapp/receive/address/subcustomer/add"
const val ADDRESS_SAVE = domainName + "api/besapp/receive/address/subcustomer/update"
const val ADDRESS_INFO = domainName + "api/besapp/receive/address/subcustomer/details"
const val ADDRESS_DELET = domainName + "api/besapp/receive/address/subcustomer/delete"
/**
 * The JD_DELIVERY_* paths share the api/jd/delivery prefix with the first address set above.
 */
const val JD_DELIVERY_ADD = domainName + "api/jd/delivery/add"
const val JD_DELIVERY_IS_ALLOW = domainName + "api/jd/delivery/isalloworder"
const val JD_DELIVERY_GET_SENDER_INFO = domainName + "api/jd/delivery/getsenderinfo"//设置发货信息
const val JD_DELIVERY_FREIGHTS = domainName + "api/jd/delivery/forecast/freights"
const val JD_DELIVERY_LIST = domainName + "api/jd/delivery/list"
const val JD_DELIVERY_PRO_DESCRIPTION = domainName + "api/jd/delivery/productdescription/list"//jd生产厂家
const val JD_DELIVERY_DETAIL = domainName + "api/jd/delivery/info"
const val JD_DELIVERY_TRACE = domainName + "api/jd/delivery/deliverytrace"
const val JD_DELIVERY_CANCEL = domainName + "api/jd/delivery/cancel"
const val ORDER_SUPPLY_TRACE = domainName + "api/order/supplier/trace"//物流信息
const val GIFT_DESCRIPTION_LIST = domainName + "api/besapp/tree/giftplan"
/**
 * SCAN_LOGIN is a slash-terminated api/user path, unlike LOGIN under api/auth.
 */
const val SCAN_LOGIN = domainName + "api/user/scanLogin/"//扫码登录
const val OTO_ORDER_SWICH = domainName + "api/user/upate/switch/"


/**
 * The template form and the + form both yield compile-time constants, so either is allowed in a
 * const val and both give the same string.
 */
const val LOGIN_OUT = "${domainName}api/auth/logout"//退出登录
/**
 * These two share api/besapp/order/return/oc/dc with the DIRECT_SEND_SUBCUSTOMER_RETURN_* and
 * SUB_RETURN_* paths further down.
 */
const val UPDATE_SUBCUSTOMER_RETURN_ORDER= domainName + "api/besapp/order/return/oc/dc/return/update"//供应商修改退货申请
const val SAVE_SUBCUSTOMER_RETURN_ORDER = domainName + "api/besapp/order/return/oc/dc/return/add"
/**
 * Each RECHARGE_* name with a 1 suffix differs from its twin only by a tl segment after renew, as
 * in RECHARGE_CHECK_STATUS1, RECHARGE_PAY1, RECHARGE_HISTORY_LIST1 and RECHARGE_DETAIL1, so the
 * suffix marks a separate path.
 */
const val RECHARGE_CHECK_STATUS = "${domainName}api/system/renew/pay/status"//续费支付查询
const val RECHARGE_PAY = "${domainName}api/system/renew/renew"//续费支付
const val RECHARGE_CHECK_STATUS1 = "${domainName}api/system/renew/tl/pay/status"//续费支付查询
const val RECHARGE_PAY1 = "${domainName}api/system/renew/tl/renew"//续费支付
/**
 * RECHARGE_ALL_SUPPLY_HISTORY_LIST is RECHARGE_ALL_HISTORY_LIST extended by one supply segment.
 */
const val RECHARGE_ALL_SUPPLY_HISTORY_LIST = "${domainName}api/user/recharge/list/supply"//供应商(充值)查询充值记录
const val RECHARGE_ALL_HISTORY_LIST = "${domainName}api/user/recharge/list"//(公用)查询充值记录
/**
 * RECHARGE_LIST, RECHARGE_RECHARGE_DETAIL and RECHARGE_RECHARGE are under api/account/recharge,
 * while RECHARGE_BALANCE_ACCOUNT is under api/user/recharge.
 */
const val RECHARGE_LIST = "${domainName}api/account/recharge/list"//查询余额列表
const val RECHARGE_BALANCE_ACCOUNT = "${domainName}api/user/recharge/account"//账户余额接口
const val RECHARGE_HISTORY_LIST = "${domainName}api/system/renew/logs"//续费记录列表
const val RECHARGE_HISTORY_LIST1 = "${domainName}api/system/renew/tl/logs"//续费记录列表
const val RECHARGE_DETAIL = "${domainName}api/system/renew/detail"//续费记录详情
const val RECHARGE_DETAIL1 = "${domainName}api/system/renew/tl/detail"//续费记录详情
/**
 * QUERY_ONLY_CODE ends in a slash and so takes an appended segment.
 */
const val QUERY_ONLY_CODE = "${domainName}api/product/lastUniqueCode/"//查询唯一码最新数据
const val RECHARGE_RISK_CONTROL = "${domainName}api/user/recharge/riskcontrol"//账户续费风控查询
const val RECHARGE_RENEW_DESCRIPTION = "${domainName}api/system/renew/description"//续费描述
const val RECHARGE_TYPE_CHECK = "${domainName}api/user/supply/account/type"
/**
 * Same path as RECHARGE_TYPE_CHECK; each constant has to be edited on its own.
 */
const val RECHARGE_ONLINE_TYPE_CHECK = "${domainName}api/user/supply/account/type"
/**
 * RECHARGE_ONLINE_RECHARGE sits under api/distribution and RECHARGE_CHECK_PAYMENT_STATUS under
 * api/transfer, and both end in a slash.
 */
const val RECHARGE_ONLINE_RECHARGE = "${domainName}api/distribution/onlineRecharge/"
const val RECHARGE_RECHARGE_DETAIL = "${domainName}api/account/recharge/detail"//充值详情
const val RECHARGE_RECHARGE = "${domainName}api/account/recharge/recharge"//充值介入
const val RECHARGE_CHECK_PAYMENT_STATUS = "${domainName}api/transfer/payStatus/"///充值支付状态查询
/**
 * Although written in the template form, this path is under api/miniapp/product like the other
 * MIN_APP product paths.
 */
const val MIN_APP_FSO_SUPPORT = "${domainName}api/miniapp/product/fsosupport"//是否同城配送

/**
 * BRAND_DISTRIBUTION_DETAIL, BRAND_DISTRIBUTION_APPLY and BRAND_DISTRIBUTION_AMOUNT_CHANGE_LIST
 * end in a slash, while the status and monthly amount list paths do not.
 */
const val BRAND_DISTRIBUTION_LIST = "${domainName}api/distribution/brand/approve/status/list"
const val BRAND_DISTRIBUTION_MY_LIST = "${domainName}api/distribution/brand/status/list"
const val BRAND_DISTRIBUTION_DETAIL = "${domainName}api/distribution/brand/detail/"
const val BRAND_DISTRIBUTION_APPLY = "${domainName}api/distribution/brand/apply/"
const val BRAND_DISTRIBUTION_MONTHLY_AMOUNT_LIST = "${domainName}api/distribution/monthly/amount/list"
const val BRAND_DISTRIBUTION_CHANGE_MONTHLY_AMOUNT_LIST = "${domainName}api/distribution/adjust/monthly/amount/list"
const val BRAND_DISTRIBUTION_AMOUNT_CHANGE_LIST = "${domainName}api/distribution/account/detail/list/"
/**
 * Like the WEBVIEW addresses, this is a full address that is not built on domainName.
 */
const val BRAND_DISTRIBUTION_POLICY = "http://static.erp.example/distributionBrand/index.html"

/**
 * All coupon manager paths are under api/member/coupon/fcbapp; COUPON_MANAGER_EDIT ends in
 * disable, so its name and its last segment differ.
 */
const val COUPON_MANAGER_LIST = "${domainName}api/member/coupon/fcbapp/list"
const val COUPON_MANAGER_CREATE = "${domainName}api/member/coupon/fcbapp/create"
const val COUPON_MANAGER_DETAIL = "${domainName}api/member/coupon/fcbapp/detail"
const val COUPON_MANAGER_EDIT = "${domainName}api/member/coupon/fcbapp/disable"
const val COUPON_MANAGER_SEND = "${domainName}api/member/coupon/fcbapp/task/create"
const val COUPON_MANAGER_FACE_TO_FACE = "${domainName}api/member/coupon/fcbapp/qrcoupon"

/**
 * The gift constants split into project paths under api/marketactivity/fcbapp and gift paths under
 * api/marketactivity/gift/fcbapp; GIFT_MANAGER_PROJECT_DETAIL_LIST belongs to the second prefix
 * despite its PROJECT name.
 */
const val GIFT_MANAGER_PROJECT_LIST = "${domainName}api/marketactivity/fcbapp/list"
const val GIFT_MANAGER_PROJECT_DETAIL = "${domainName}api/marketactivity/fcbapp/detail"
const val GIFT_MANAGER_PROJECT_DETAIL_LIST = "${domainName}api/marketactivity/gift/fcbapp/batch/detail"
const val GIFT_MANAGER_PROJECT_ADD = "${domainName}api/marketactivity/fcbapp/add"
const val GIFT_MANAGER_PROJECT_UPDATE = "${domainName}api/marketactivity/fcbapp/update"
const val GIFT_MANAGER_PROJECT_COPY = "${domainName}api/marketactivity/fcbapp/copy"
/**
 * These three use the same add/img, img/list and share endings as CHILD_DEFAULT_IMAGE,
 * CHILD_IMAGE_LIST and CHILD_SHARE_IMAGE under api/parentactivity.
 */
const val GIFT_DEFAULT_IMAGE = "${domainName}api/marketactivity/fcbapp/add/img"
const val GIFT_DEFAULT_IMAGE_LIST = "${domainName}api/marketactivity/fcbapp/img/list"
const val GIFT_SHARE_IMAGE = "${domainName}api/marketactivity/fcbapp/share"
const val GIFT_MANAGER_LIST = "${domainName}api/marketactivity/gift/fcbapp/list"
const val GIFT_MANAGER_DETAIL = "${domainName}api/marketactivity/gift/fcbapp/detail"
const val GIFT_MANAGER_ADD = "${domainName}api/marketactivity/gift/fcbapp/add"
const val GIFT_MANAGER_UPDATE = "${domainName}api/marketactivity/gift/fcbapp/update"

/**
 * CHILD_* has the same list, detail, add, copy and update endings as the gift project paths but
 * under api/parentactivity/fcbapp, plus an apply/list path and a poster/update path.
 */
const val CHILD_MANAGER_PROJECT_LIST = "${domainName}api/parentactivity/fcbapp/list"
const val CHILD_MANAGER_PROJECT_DETAIL = "${domainName}api/parentactivity/fcbapp/detail"
const val CHILD_REPORT_LIST = "${domainName}api/parentactivity/fcbapp/apply/list"
const val CHILD_PROJECT_CREAT = "${domainName}api/parentactivity/fcbapp/add"
const val CHILD_PROJECT_COPY = "${domainName}api/parentactivity/fcbapp/copy"
const val CHILD_PROJECT_UPDATE = "${domainName}api/parentactivity/fcbapp/update"
const val CHILD_SHARE_IMAGE = "${domainName}api/parentactivity/fcbapp/share"
const val CHILD_IMAGE_LIST = "${domainName}api/parentactivity/fcbapp/img/list"
const val CHILD_DEFAULT_IMAGE = "${domainName}api/parentactivity/fcbapp/add/img"
const val CHILD_UPDATE_SHARE_IMAGE = "${domainName}api/parentactivity/fcbapp/poster/update"

/**
 * The STOGARE_* paths are under api/cardtip, and each numbered DETAIL pairs with the PUTIN of the
 * same number on a shared prefix: 1 with suborder, 2 and 3 with order/supply, 4 with
 * outertransfermanage/in and 5 with innertransfermanage/in.
 */
const val STOGARE_ORDER_LIST = "${domainName}api/cardtip/so/unentry/order/list"
const val STOGARE_ORDER_DETAIL1 = "${domainName}api/cardtip/suborder/detail/unimp"      //大区订单商品信息
const val STOGARE_ORDER_DETAIL2 = "${domainName}api/cardtip/order/supply/detail"        //订单商品信息
/**
 * Same path as STOGARE_ORDER_DETAIL2.
 */
const val STOGARE_ORDER_DETAIL3 = "${domainName}api/cardtip/order/supply/detail"        //订单商品信息
const val STOGARE_ORDER_DETAIL4 = "${domainName}api/cardtip/outertransfermanage/in/detail"        //订单商品信息
const val STOGARE_ORDER_DETAIL5 = "${domainName}api/cardtip/innertransfermanage/in/detail"        //订单商品信息
/**
 * STOGARE_PERIOD_LIST and STOGARE_BATCH_ENTRY end without a slash, like the rest of this group.
 */
const val STOGARE_PERIOD_LIST = "${domainName}api/cardtip/suborder/detail/period"      //期初导入列表
const val STOGARE_BATCH_ENTRY = "${domainName}api/cardtip/batch/entry"                  //导入回车批量导入
const val STOGARE_ORDER_PUTIN1 = "${domainName}api/cardtip/suborder/imp"                //大区导入
const val STOGARE_ORDER_PUTIN2 = "${domainName}api/cardtip/order/supply/order/confirm/imp"       //导入
/**
 * Same path as STOGARE_ORDER_PUTIN2.
 */
const val STOGARE_ORDER_PUTIN3 = "${domainName}api/cardtip/order/supply/order/confirm/imp"       //导入
/**
 * STOGARE_ORDER_PUTIN4 is STOGARE_ORDER_DETAIL4 without its final /detail, and the same holds for
 * PUTIN5 and DETAIL5.
 */
const val STOGARE_ORDER_PUTIN4 = "${domainName}api/cardtip/outertransfermanage/in"        //导入
const val STOGARE_ORDER_PUTIN5 = "${domainName}api/cardtip/innertransfermanage/in"        //导入

/**
 * The send and redirect paths differ only in send against redirectsend, and
 * SUB_RETURN_REDIRECT_SEND further down adds appoint before redirectsend.
 */
const val DIRECT_SEND_SUBCUSTOMER_RETURN_SEND = domainName + "api/besapp/order/return/oc/dc/return/send" //分公司向小b退货单申请
const val DIRECT_SEND_SUBCUSTOMER_RETURN_ORDER = domainName + "api/besapp/order/return/oc/dc/return/redirectsend" //分公司向小b退货单申请
const val DIRECT_SEND_SUBCUSTOMER_RETURN_ORDER_DETAIL = domainName + "api/besapp/order/return/oc/dc/detail/appoint/suborder" //分公司向小b退货单申请商品详情

/**
 * GET_SODC_* are under api/besapp/tree, the same prefix GIFT_DESCRIPTION_LIST uses earlier.
 */
const val GET_SODC_DC_LIST = domainName + "api/besapp/tree/dc" //获取大区
const val GET_SODC_ORDER_CATOGORY = domainName + "api/besapp/tree/sodcorder/category"
/**
 * The subcustomer product paths split between order/oc/dc for ordering and order/return/oc/dc for
 * the RETURN variants, so ordering and returns use different category and product endpoints.
 */
const val GET_SUBCUSTOMER_CATEGORY_LIST = domainName + "api/besapp/order/oc/dc/get/products/category"
const val GET_SUBCUSTOMER_LIST = domainName + "api/besapp/select/subcustomer/list"
const val GET_SUBCUSTOMER_PRODUCT = domainName + "api/besapp/order/oc/dc/customerproduct"
const val GET_SUBCUSTOMER_PRODUT_LIST = domainName + "api/besapp/order/oc/dc/get/products"
const val GET_SUBCUSTOMER_RETURN_PRODUT_LIST = domainName + "api/besapp/order/return/oc/dc/products/search"
const val SUB_RETURN_ORDER_LIST = domainName + "api/besapp/order/return/oc/dc/return/list"
const val SUB_RETURN_ORDER_DETAIL = domainName + "api/besapp/order/return/oc/dc/query/detail"
const val SUB_RETURN_REDIRECT_SEND = domainName + "api/besapp/order/return/oc/dc/return/appoint/redirectsend"
const val SUB_RETURN_ORDER_DELET = domainName + "api/besapp/order/return/oc/dc/return/del"

const val GET_SUBCUSTOMER_RETURN_CATEGORY_LIST = domainName + "api/besapp/order/return/oc/dc/products/category"
const val SUB_ORDER_LIST = domainName + "api/besapp/order/oc/dc/query/list"
/**
 * Of the SUB_ORDER_ constants, only SUB_ORDER_DETAIL sits under api/order rather than api/besapp,
 * and it ends in a slash.
 */
const val SUB_ORDER_DETAIL = domainName + "api/order/soDcSubOrderDetail/"
/**
 * SUB_ORDER_CHECK, SUB_ORDER_SAVE, SUB_ORDER_UPDATE and SUB_ORDER_SEND share order/oc/dc/order,
 * and SUB_ORDER_SAVE ends in create.
 */
const val SUB_ORDER_FITRULE_LSIT = domainName + "api/besapp/order/oc/dc/fitrule"
const val SUB_ORDER_CHECK = domainName + "api/besapp/order/oc/dc/order/check"
const val SUB_ORDER_SAVE = domainName + "api/besapp/order/oc/dc/order/create"
const val SUB_ORDER_UPDATE = domainName + "api/besapp/order/oc/dc/order/update"
const val SUB_ORDER_SEND = domainName + "api/besapp/order/oc/dc/order/send"
const val SUB_UNSEND_ORDER_DETAIL = domainName + "api/besapp/order/oc/dc/unsend/detail"     //小b订单未提交详情
const val SUB_ORDER_SEND_DETAIL = domainName + "api/besapp/order/oc/dc/sended/detail"      //小b订单已提交详情
const val SUB_SEND_ORDER_LIST = domainName + "api/besapp/order/return/oc/dc/list/appoint/suborder" //小b指定并提交退单列表
const val SUB_ORDER_DELET = domainName + "api/besapp/order/oc/dc/order/delete"
/**
 * Same path as SUB_RETURN_ORDER_DELET.
 */
const val SUB_ORDER_RETURN_DELET = domainName + "api/besapp/order/return/oc/dc/return/del"
/**
 * The balance path ends in account under the same order/oc/dc prefix, not under a user or recharge
 * path.
 */
const val SUB_ORDER_ACCOUNT_BALANCE = domainName + "api/besapp/order/oc/dc/account"       //获取余额
const val SUB_ORDER_DIRECT_SEND = domainName + "api/besapp/order/oc/dc/order/redirectsend" //当月小b直接提交订单
/**
 * SUB_USER_CENTER and SUB_USER_MENU parallel USER_CENTER and USER_MENU under api/besapp/user,
 * though USER_CENTER keeps a trailing slash and SUB_USER_CENTER does not.
 */
const val SUB_USER_CENTER = domainName + "api/besapp/user/center"
const val SUB_USER_MENU = domainName + "api/besapp/user/menu"

/**
 * GET_CUSTOMER_USER_LIST shares api/besapp/select with GET_SUBCUSTOMER_LIST.
 */
const val GET_CUSTOMER_USER_LIST = domainName + "api/besapp/select/customer/user" //获取C端客户列表
const val MIN_APP_ORDER_RETURN_LIST = domainName + "api/miniapp/return/list" //退货申请相关
/**
 * MIN_APP_RETURN_APPLY_PRO_LIST uses the same completeorder prefix as this path, ending in info
 * instead of list.
 */
const val MIN_APP_ORDER_COMPLETE_LIST = domainName + "api/miniapp/return/completeorder/list" //退货查询
const val MIN_APP_RETURN_REASON_LIST = domainName + "api/miniapp/return/returnreason" //退货理由列表
const val MIN_APP_RETURN_REASON_INFO = domainName + "api/miniapp/return/info"               //获取退货详情
const val MIN_APP_RETURN_REASON_SAVE = domainName + "api/miniapp/return/savereturn"         //退货申请
const val MIN_APP_RETURN_APPLY_PRO_LIST = domainName + "api/miniapp/return/completeorder/info"  //发起退货申请
/**
 * Despite its MIN_APP_ name, this path is under api/user/upate, the prefix OTO_ORDER_SWICH also
 * uses.
 */
const val MIN_APP_STATUS_CHANGE = domainName + "api/user/upate/online/mall" //修改模式

/**
 * These four repeat the earlier PRE_ORDER analysis and reserve-detail names with an extra order
 * segment after api/reserve, and none of them ends in a slash.
 */
const val PRE_ORDER_DETAILS_OTHER_ANALYSE = domainName + "api/reserve/order/otherAnalysis" //其它汇总信息
const val PRE_ORDER_DETAILS_PRO_ANALYSE = domainName + "api/reserve/order/summaryAnalysis" //商品汇总数据
const val PRE_ORDER_DETAILS_PRO_RESERVE_DETAILS = domainName + "api/reserve/order/reserveDetails" //商品预定总数据
const val PRE_ORDER_DETAILS_PRO_RESERVE_OTHER_DETAILS = domainName + "api/reserve/order/otherReserveDetails" //其它预定总数据

/**
 * TRAIN_* are all under api/tcPlay, and all end in a slash.
 */
const val TRAIN_BANNAR_LIST = domainName + "api/tcPlay/getBanner/"      //获取培训banner
const val TRAIN_PARENT_LIST = domainName + "api/tcPlay/playList/"      //获取培训列表
const val TRAIN_MORE_LIST = domainName + "api/tcPlay/getChild/"      //获取培训更多列表
const val TRAIN_CONTENT = domainName + "api/tcPlay/playCourse/"      //获取培训课程详情
const val TRAIN_RECORD_LOG = domainName + "api/tcPlay/recordLog/"      //记录培训日志

/**
 * PRO_SHORTAGE_LIST shares api/stock with PRO_STOCK_LIST and ends in a slash like it.
 */
const val PRO_SHORTAGE_LIST = domainName + "api/stock/listCheckOut/"      //商品无库存下架

/**
 * WMS_USER_CENTER is under api/wmsapp, while the other WMS_* paths here are under
 * api/deliverytask/manage/app.
 */
const val WMS_USER_CENTER = domainName + "api/wmsapp/user/center"                                       //加盟仓user
const val WMS_DELIVERY_TASK_LIST = domainName + "api/deliverytask/manage/app/deliverytask/list"         //加盟仓配货任务列表
/**
 * WMS_ROUTE_TASK_LIST and WMS_ROUTE_TASK_DETAIL_LIST both end in foraddtask and
 * WMS_DISPATCH_DETAIL_LIST in fordispatch, so the last segment is what separates the two suborder
 * lists.
 */
const val WMS_ROUTE_TASK_LIST = domainName + "api/deliverytask/manage/app/route/list/foraddtask"       //加盟仓配货任务路线列表
const val WMS_DISPATCH_DETAIL_LIST = domainName + "api/deliverytask/manage/app/suborder/list/fordispatch"   //加盟仓配货任务所在路线订单列表
const val WMS_ROUTE_TASK_DETAIL_LIST = domainName + "api/deliverytask/manage/app/suborder/list/foraddtask"
const val WMS_SUBORDER_DETAIL = domainName + "api/deliverytask/manage/app/detail"

/**
 * WMS_TASK_PAYMENT_SAVE is a prefix of WMS_TASK_PAYMENT_SAVE_RECREATEQR, which adds one recreateqr
 * segment.
 */
const val WMS_TASK_PAYMENT_SAVE = domainName + "api/deliverytask/manage/app/save/suborder/payment"       //添加支付单
const val WMS_TASK_PAYMENT_SAVE_RECREATEQR = domainName + "api/deliverytask/manage/app/save/suborder/payment/recreateqr"       //添加支付单
const val WMS_TASK_PAYMENT_TYPE_LIST = domainName + "api/deliverytask/manage/app/paymenttype/list"       //获取支付方式

const val WMS_TASK_DRIVER_LIST = domainName + "api/deliverytask/manage/app/empinfo"       //获取供应商下司机
const val WMS_TASK_CARS_LIST = domainName + "api/deliverytask/manage/app/logisticscar/list"       //获取供应商下车辆
const val WMS_TASK_GENERATE = domainName + "api/deliverytask/manage/app/save/deliverytask"       //生成任务单
const val WMS_SUBORDER_PICK_CELL_LIST = domainName + "api/deliverytask/manage/app/pickcelldetail/list"       //商品拣货货位信息
const val WMS_SUBORDER_ROUTE_PRODUCT_LSIT = domainName + "api/deliverytask/manage/app/route/product/list"       //小程序端-路线商品合并列表
const val WMS_SUBORDER_CELL_PRODUCT_LSIT = domainName + "api/deliverytask/manage/app/route/product/detail/list"       //小程序端-路线商品合并货位列表
const val WMS_SUBORDER_PAYMENT_LIST = domainName + "api/deliverytask/manage/app/suborder/payment/list"       //订单支付单列表
/**
 * The two confirm paths share the confirm segment and differ in the last one, deliverytask against
 * suborder.
 */
const val WMS_TASK_CONFIRM = domainName + "api/deliverytask/manage/app/confirm/deliverytask"       //确认任务单
const val WMS_TASK_CONFIRM_SUBORDER_SEND = domainName + "api/deliverytask/manage/app/confirm/suborder"           //承接订单确认收款
const val WMS_ROUTE_CHANGE = domainName + "api/deliverytask/manage/app/set/suborderroute"           //转移订单路线
const val WMS_SUBORDER_CONFIRM = domainName + "api/deliverytask/manage/app/sodcsuborder/confirm"           //小b订单确认
const val WMS_SUBORDER_PAYMENT_STATUS = domainName + "api/deliverytask/manage/app/suborder/payment/status"           //支付单状态查询

const val WMS_SUBORDER_SORT_SAVE = domainName + "api/deliverytask/manage/app/save/suborder/sort"           //保存订单拣货排序
const val WMS_SUBORDER_SAVE_PICK_CELL = domainName + "api/deliverytask/manage/app/save/periodcache"           //保存订单缓存码
/**
 * The two mode2 constants add a trailing mode2 segment to WMS_SUBORDER_PICK_CELL_LIST and
 * WMS_SUBORDER_SAVE_PICK_CELL, so the shorter paths are prefixes of the longer ones.
 */
const val WMS_SUBORDER_PICK_CELL_ALL_LIST = domainName + "api/deliverytask/manage/app/pickcelldetail/list/mode2"
const val WMS_SUBORDER_SAVE_PICK_ALL_CELL = domainName + "api/deliverytask/manage/app/save/periodcache/mode2"           //保存订单缓存码

/**
 * Same path as ADD_CART.
 */
const val PRODUCT_PERIOD_ADD = domainName + "api/cart/save/"//期初商品添加
/**
 * PRODUCT_PERIOD_LIST and PRODUCT_SUB_PERIOD_LIST end in the same period/price/list segments,
 * under api/product and api/besapp/product/subcustomer.
 */
const val PRODUCT_PERIOD_LIST = domainName + "api/product/period/price/list"//期初商品列表
const val PRODUCT_SUB_PERIOD_LIST = domainName + "api/besapp/product/subcustomer/period/price/list"//期初商品列表,供给小b客户

/**
 * PRODUCT_PRE_CLEAR_ALL and PRODUCT_PRE_ADD_MORE both sit directly under api/reserve.
 */
const val PRODUCT_PRE_CLEAR_ALL = domainName + "api/reserve/deleteBtach"//商品预订清除

/**
 * The ZICAI_* constants are written without spaces around the plus but build the same kind of
 * string. All except ZICAI_PRICE_CONFIG and ZICAI_PRODUCT_APPLY_ENABLE continue with product after
 * api/product/apply.
 */
const val ZICAI_PRICE_CONFIG = domainName+"api/product/apply/price/config"//获取毛利
const val ZICAI_PRODUCT_INSERT = domainName+"api/product/apply/product/apply/insert"//添加精品商品
const val ZICAI_PRODUCT_DETAIL = domainName+"api/product/apply/product/apply/select"//查询商品详情
const val ZICAI_PRODUCT_UPDATE = domainName+"api/product/apply/product/apply/update"//编辑商品
const val ZICAI_PRODUCT_CHECK = domainName+"api/product/apply/product/barcode/valid"//检查商品唯一码
const val ZICAI_PRODUCT_INSERT_STOCK = domainName+"api/product/apply/product/direct/stock/imp"//直配商品入库
const val ZICAI_APPLY_PRODUCT_LIST = domainName+"api/product/apply/product/apply/list"//查询精品商品列表
const val ZICAI_APPLY_PRODUCT_CANCEL = domainName+"api/product/apply/product/apply/cancel"//精品商品列表退回
const val ZICAI_APPLY_PRODUCT_DELET = domainName+"api/product/apply/product/apply/delete"//删除
const val ZICAI_PRODUCT_APPLY_ENABLE = domainName+"api/product/apply/enable"//判断精品商品权限


/**
 * These two flags start false and are plain Boolean vars, so whatever one caller writes is what
 * every later reader sees until it is assigned again.
 */
var isShowAllBalanceRecharge = false //展示网公司充值
var isSupplierRecharge = false  //是否是供应商
/**
 * adMap is a val, so the map object itself cannot be replaced, but any caller can add and remove
 * its entries.
 */
val adMap = ArrayMap<Int, String>()
/**
 * Reassigning one of these list vars swaps the list for later readers, while code that kept the
 * earlier reference keeps working on the old list.
 */
var selectedHistoryList = ArrayList<ProductBean>()  //订货单选择的集合
var selecteSpecialdHistoryList = ArrayList<ProductBean>()  //订货单选择的集合(精品)
/**
 * Each key maps to its own ArrayList, so adding to one key's list leaves the others unchanged, and
 * get on a missing key gives null.
 */
var selecteDirectHistoryListMap = ArrayMap<String, ArrayList<ProductBean>>()  //订货单选择的集合（针对供应商）
var couponMemberSelectList = ArrayList<CouponMemberBean>()
var couponSelectList = ArrayList<CouponManagerBean>()
var giftSelectList = ArrayList<NewGiftBean>()
/**
 * rechargeMoney is kept as text, so any amount arithmetic has to parse it first.
 */
var rechargeMoney = ""
/**
 * isShadeAllPrice starts true, unlike the two flags above, which start false.
 */
var isShadeAllPrice = true
/**
 * It is created with PriceConfigBean's no-argument constructor when this file's top-level state is
 * first initialised, and its declared type is non-null.
 */
var mPriceConfigBean = PriceConfigBean()

//----pos----
const val POS_CASH_FILTER_CATEGORY = domainName + "api/pos/selectlist/bizorder/category"//筛选-品类
/**
 * Every POS_CASH_* path is under api/pos, and the segment after pos, such as selectlist,
 * depositorder, depositreturn, stock, query or poshang, groups them more reliably than the
 * constant names do.
 */
const val POS_CASH_FILTER_SOURCE = domainName + "api/pos/selectlist/bizorder/source"//筛选-来源
const val POS_CASH_DEPOSIT_DETAIL_LIST = domainName + "api/pos/depositorder/deposit/detail"
const val POS_CASH_DEPOSITORDER_DEPOSIT_SETTLE_DETAIL = domainName + "api/pos/depositorder/deposit/settle/detail"
const val POS_CASH_DEPOSITORDER_PICKUP_LIST = domainName + "api/pos/depositorder/pickup/list"
/**
 * The depositreturn paths give a list, a detail and a settle detail for both pickup returns and
 * refunds; POS_CASH_DEPOSITRETURN_REFUND_SETTLE_DETAIL ends in deposit/settle/detail, not
 * refund/settle/detail.
 */
const val POS_CASH_DEPOSITRETURN_PICKUP_RETURN_SETTLE_DETAIL = domainName + "api/pos/depositreturn/pickup/return/settle/detail"
const val POS_CASH_DEPOSITRETURN_PICKUP_RETURN_DETAIL = domainName + "api/pos/depositreturn/pickup/return/detail"
const val POS_CASH_DEPOSITRETURN_PICKUP_RETURN_LIST = domainName + "api/pos/depositreturn/pickup/return/list"
const val POS_CASH_DEPOSITRETURN_REFUND_DETAIL = domainName + "api/pos/depositreturn/refund/detail"
const val POS_CASH_DEPOSITRETURN_REFUND_LIST = domainName + "api/pos/depositreturn/refund/list"
const val POS_CASH_DEPOSITRETURN_REFUND_SETTLE_DETAIL = domainName + "api/pos/depositreturn/deposit/settle/detail"
/**
 * These share api/pos/stock with POS_CASH_CHECK_NEGATIVE, POS_CASH_STOCK_SOPRODUCT,
 * POS_CASH_MEMBER_MIDDLE_SET_MEMBER and POS_CASH_POS_SETTLE_LIST.
 */
const val POS_CASH_PRODUCT_ADD = domainName + "api/pos/stock/addproduct"
const val POS_CASH_PRODUCT_CHECK_RTMARTKETQTY = domainName + "api/pos/stock/rtmarketqty"
const val POS_CASH_SETTLE_CHECK = domainName + "api/pos/stock/settlecheck"
const val POS_CASH_POS_CHECK_CARD = domainName + "api/pos/query/storecard"

const val POS_CASH_PRODUCT_CHECK_PROMOTION = domainName + "api/pos/getpromotionflag/detail"
const val POS_CASH_CHECK_NEGATIVE = domainName + "api/pos/stock/checknegative"
const val POS_CASH_STOCK_SOPRODUCT = domainName + "api/pos/stock/soproduct"
const val POS_CASH_CHECK_SOUNIQUE_CODE = domainName + "api/pos/query/checkuniquecode"
const val POS_CASH_QUERY_SOUNIQUE_CODE = domainName + "api/pos/query/souniquecode"
/**
 * POS_CASH_LOGIN and POS_CASH_BIZDEPT mirror LOGIN and SELECT_DEPT with an extra pos segment
 * before auth.
 */
const val POS_CASH_LOGIN = domainName + "api/pos/auth/login"
const val POS_CASH_BIZDEPT = domainName + "api/pos/auth/bizdept"
/**
 * POS_CASH_POS_HANG and POS_CASH_POS_UNHANG are lock and unlock under api/pos/poshang, and
 * POS_CASH_PRODUCT uses the same prefix.
 */
const val POS_CASH_POS_HANG = domainName + "api/pos/poshang/lock"
/**
 * POS_CASH_GET_PROMOTION and POS_CASH_GET_PROMOTION_NEW have nothing in common past api/pos: one
 * is getpromotion/get/promotion and the other promotion/concurrent/get/list.
 */
const val POS_CASH_GET_PROMOTION = domainName + "api/pos/getpromotion/get/promotion"
const val POS_CASH_GET_PROMOTION_NEW = domainName + "api/pos/promotion/concurrent/get/list"
const val POS_CASH_POS_UNHANG = domainName + "api/pos/poshang/unlock"
const val POS_CASH_POS_HANG_LIST = domainName + "api/pos/user/pos/info"
const val POS_CASH_PRODUCT = domainName + "api/pos/poshang/product"//挂单后查询商品详情
const val POS_CASH_POSORDER_LIST = domainName + "api/pos/posorder/list" //订单列表
const val POS_CASH_ODERDETAIL_LIST = domainName + "api/pos/posorder/empsaleorderdetail/list"
const val POS_CASH_RETURN_DETAIL = domainName + "api/pos/posreturn/return/detail" //退货详情
/**
 * POS_CASH_RETURN_SAVE and POS_CASH_PICKUP_RETURN_SAVE both contain pos twice, as api/pos/pos/...,
 * while POS_PICKUP_RETURN_SAVE further down uses pospickup instead.
 */
const val POS_CASH_RETURN_SAVE = domainName + "api/pos/pos/return/save" //pos退货提交
const val POS_CASH_PICKUP_RETURN_SAVE = domainName + "api/pos/pos/pickupreturn/save" //pos提货售后提交
const val POS_CASH_DEPOSIT_SEND_ORDER = domainName + "api/pos/pospickup/save/byorder" //pickup发货
const val POS_CASH_GIFT_SAVE = domainName + "api/pos/posgift/save"
const val POS_CASH_POS_SHORT_CUT_LIST = domainName + "api/pos/posshortcut/list"
const val POS_CASH_DEPOSIT_HISTORY = domainName + "api/pos/pospickup/byorder/deposit/change/list"

const val POS_PICKUP_RETURN_SAVE = domainName + "api/pos/pospickup/return/save"
const val POS_PICKUP_RETURN_SETTLE = domainName + "api/pos/pospickup/return/settle"

const val POS_CASH_POS_EMP_INFO_LIST = domainName + "api/pos/selectlist/empinfo"
/**
 * The xxpay paths come in save and query pairs, one pair directly under xxpay and one under
 * xxpay/ysf.
 */
const val POS_CASH_POS_PAY_SAVE = domainName + "api/pos/xxpay/save"  //xxb支付
const val POS_CASH_POS_PAY_QUERY = domainName + "api/pos/xxpay/query"  //xx b支付查询
const val POS_CASH_POS_YUNSF_SAVE = domainName + "api/pos/xxpay/ysf/save"  //cloud支付
const val POS_CASH_POS_YUNSF_QUERY = domainName + "api/pos/xxpay/ysf/query"  //cloud支付收查询
/**
 * The store card paths split between api/pos/member/store/card, which covers use/confirm,
 * pay/password/confirm and the two by/phone queries, and api/pos/query, which covers storecard and
 * storecardtype.
 */
const val POS_CASH_POS_CHECK_CARD_VALID = domainName + "api/pos/member/store/card/use/confirm"
const val POS_CASH_POS_CHECK_CARD_TYPE = domainName + "api/pos/query/storecardtype"
const val POS_CASH_POS_ORDER_SAVE = domainName + "api/pos/posorder/save"
const val POS_CASH_POS_COUPON_LIST = domainName + "api/pos/query/membercoupon"
const val POS_CASH_POS_CHECK_CARD_PAY_PWD_VALID = domainName + "api/pos/member/store/card/pay/password/confirm"
const val POS_CASH_POS_ALLOW_QUERY_BY_PHONE = domainName + "api/pos/member/store/card/allow/query/by/phone"   //通过手机号查询可用密码列表
const val POS_CASH_POS_QUERY_CARD_BY_PHONE = domainName + "api/pos/member/store/card/query/by/phone"   //通过手机号查询门店卡
const val POS_CASH_POS_QUERY_BY_PHONE = domainName + "api/pos/query/by/phone"   //通过手机号查询商品
const val POS_CASH_MEMBER_ADD = domainName + "api/pos/member/add"
const val POS_CASH_POS_MEMBER_LIST = domainName + "api/pos/query/setmember"   //获取关联的会员
const val POS_CASH_POS_MEMBER_BY_DYNAMICCODE = domainName + "api/pos/query/getmember/bydynamiccode"   //通过抖音码查询
const val POS_CASH_MEMBER_MIDDLE_SET_MEMBER = domainName + "api/pos/stock/middlesetmember"   //设置自动关联会员
const val POS_CASH_POS_SALER_LIST = domainName + "api/pos/query/saleemp" //获取导购员
const val POS_CASH_POS_SETTLE_LIST = domainName + "api/pos/stock/settle"
const val POS_CASH_POS_PACKAGE_DETAIL = domainName + "api/pos/getpromotionflag/getcombo/detail" //获取套餐详情
const val POS_CASH_POS_PACKAGE_LIST = domainName + "api/pos/getpromotionflag/getcombo" //获取套餐
/**
 * The certificate paths come in prepare and verify pairs under api/pos/dy and api/pos/ks, and
 * POS_RETURN_ORDER_VALID_RETURN further down also uses api/pos/dy.
 */
const val POS_CASH_POS_DY_CERTIFICATE_PREPARE = domainName + "api/pos/dy/certificate/prepare"
const val POS_CASH_POS_DY_CERTIFICATE_VERIFY = domainName + "api/pos/dy/certificate/verify"
const val POS_CASH_POS_KS_CERTIFICATE_PREPARE = domainName + "api/pos/ks/certificate/prepare"
const val POS_CASH_POS_KS_CERTIFICATE_VERIFY = domainName + "api/pos/ks/certificate/verify"

//取消订单后pos单独退货
const val POS_RETURN_ORDER_LIST = domainName + "api/pos/posreturn/list/bycode" //订单列表
/**
 * The POS_RETURN_* constants reuse several pos prefixes, depositorder, posreturn, posorder and
 * pospickup, rather than one shared prefix.
 */
const val POS_RETURN_ORDER_PICKUP_DETAIL = domainName + "api/pos/depositorder/pickup/detail"
const val POS_RETURN_ORDER_SAVE = domainName + "api/pos/posreturn/save"
const val POS_RETURN_ORDER_SETTLE = domainName + "api/pos/posreturn/settle"
const val POS_RETURN_ORDER_VALID_RETURN = domainName + "api/pos/dy/valid/return"
/**
 * Same path as POS_CASH_ODERDETAIL_LIST.
 */
const val POS_RETURN_ORDER_DETAIL = domainName + "api/pos/posorder/empsaleorderdetail/list"
/**
 * This path differs from POS_RETURN_ORDER_DETAIL only by settle inside the segment before list.
 */
const val POS_RETURN_SETTLE_DETAIL_LIST = domainName + "api/pos/posorder/empsaleordersettledetail/list"
const val POS_RETURN_PICKUP_SETTLE_DETAIL_LIST = domainName + "api/pos/depositorder/pickup/settle/detail"
/**
 * The two byid confirm paths differ only by posreturn/detaillist against pospickup/detaillist.
 */
const val POS_RETURN_ORDER_DETAIL_CONFIRM = domainName + "api/pos/posreturn/detaillist/byid"
const val POS_RETURN_ORDER_DETAIL_PICKUP_CONFIRM = domainName + "api/pos/pospickup/detaillist/byid"


//退货单，退货单信息列表（pos售后单:posreturn++ 退货单:refund ）
const val POS_CASH_RETURN_LIST = domainName + "api/pos/posreturn/return/list"

//订货单明细，主单查：订货单下商品（订货单：ＰＯＳ提货单＋补货提货单）
const val POS_CASH_DEPOSITORDER_DEPOSIT_LIST = domainName + "api/pos/depositorder/deposit/list" //根据主单搜索pos提货单以及订货单
/**
 * These deposit paths span posdeposit, pospickup, query and posdepositrefund; the refund check,
 * settle list and refund list share api/pos/posdeposit/refund.
 */
const val POS_CASH_QUERY_POS_ORDER_BY_FILTER = domainName + "api/pos/posdeposit/query/list" //根据条件查销售单
const val POS_CASH_DEPOSIT_LIST = domainName + "api/pos/pospickup/byorder/depositlist" //订货单列表 根据销售单查订货商品的列表
const val POS_CASH_DEPOSIT_PWD_VALIDATE = domainName + "api/pos/query/sale/validate" //校验销售单
const val POS_CASH_DEPOSIT_CONFIRM = domainName + "api/pos/posdeposit/save/byorder" //pos订货单创建
const val POS_CASH_DEPOSIT_REFUND_CONFIRM = domainName + "api/pos/posdeposit/refund/settlecheck" //售后申请的校验
const val POS_CASH_DEPOSIT_REFUND_SAVE = domainName + "api/pos/posdepositrefund/save" //退款单创建
const val POS_CASH_DEPOSIT_REFUND_SETTLE_LIST = domainName + "api/pos/posdeposit/refund/getsettlelist" //查询操作
const val POS_CASH_DEPOSIT_REFUND_LIST = domainName + "api/pos/posdeposit/refund/depositlist" //获取售后列表

/**
 * These are keys for notifyReceivers rather than URLs. All their values differ from one another,
 * and code in this file sends only NOTIFY_REFRESH_POS_CAR.
 */
const val NOTIFY_CHANGE_ALL_STORE = "change_all_store"
const val NOTIFY_CHANGE_ORDER_DELIVERY = "change_order_delivery"
const val NOTIFY_CHANGE_ORDER_DETAIL = "change_order_detail"
const val NOTIFY_CHANGE_ORDER_DIRECT = "change_order_direct"
const val NOTIFY_CHANGE_ORDER_PRE_CART = "change_order_pre_cart"
const val NOTIFY_CHANGE_PRE_ORDER_APPLY = "change_pre_order_apply"
const val NOTIFY_CHANGE_PRE_ORDER_DETAIL = "change_pre_order_detail"
const val NOTIFY_CHANGE_PRE_ORDER_PRODUCT_ORDER_QTY = "change_pre_order_product_order_qty"
const val NOTIFY_CHANGE_STORE = "change_store"
/**
 * addCart sends this with the added product and the isCreate flag passed as qty.
 */
const val NOTIFY_REFRESH_POS_CAR = "notify_refresh_pos_cart"
/**
 * The string is notify_pos_cart_dialog, which does not follow the constant's name, so a text
 * search by the name and one by the value find different places.
 */
const val NOTIFY_REFRESH_POS_DIALOG_REFRESH = "notify_pos_cart_dialog"
const val NOTIFY_REFRESH_POS_HANG_DELET = "notify_refresh_pos_hang_delet"
const val NOTIFY_REFRESH_POS_REFUND_OK = "notify_refresh_pos_refund_ok"
const val NOTIFY_REFRESH_POS_RETURN_OK = "notify_refresh_pos_return_ok"
const val NOTIFY_REFRESH_POS_SETTLE_OK = "notify_refresh_pos_settle_ok"
const val NOTIFY_REFRESH_POS_UN_HANG = "notify_refresh_pos_un_hang"

/**
 * Shared POS cart state. posCartList holds the cart lines, and posParamsOrderDetail holds the same
 * added instances in the order kept by setProductParamsFirst.
 */
var posCartList = ArrayList<PosProduct>()
/**
 * posParamsOrderDetail is not index-aligned with posCartList: setProductParamsFirst reorders only
 * this list, and getProductParams finds entries by id, not by position.
 */
var posParamsOrderDetail = ArrayList<PosProduct>()
/**
 * Adds t to the POS cart. It merges t into an existing line that matches on productId and
 * giftType, or else inserts t as a new line in both posCartList and posParamsOrderDetail. t.qty
 * must parse as a decimal, because it goes to BigDecimal before any emptiness check, so a null or
 * non-numeric value throws here.
 */
fun addCart(
    t: PosProduct, isCommomAddproduct: Boolean = true, isPackagePro: Boolean = false
) {
    // Anything below one is raised to "1", including 0, negatives and fractions such as 0.5.
    // BigDecimal.compareTo returns exactly -1 for "less than".
    if (BigDecimal(t.qty).compareTo(BigDecimal("1")) == -1) {
        // The floor is written as the string "1" and runs before the manageType check, so a
        // positive deposit can still replace it a few lines down.
        t.qty = "1"
    }
    // Gift lines carry no price, so any amount later computed as qty times price comes out as
    // zero, for example 3 × 0.00 = 0.00.
    if (t.giftType == 1) {
        // These are set before the merge loop, so a new gift line also gets amount 0.00 from the
        // price at the end. A gift merged into a detail line is repriced from that line's
        // promotionPrice instead.
        t.price = "0.00"
        t.amount = "0.00"
        t.discountRate = "0.00"
    }
    // For manageType 3, a strictly positive depositQty becomes the line quantity and overrides the
    // floor of one set above. A deposit of 0.5 therefore leaves qty at 0.5.
    if (t.manageType == 3) {
        // isNullOrEmpty guards only null and empty; any other non-numeric depositQty still makes
        // BigDecimal throw, and a zero or negative deposit leaves qty as set above.
        if (!t.depositQty.isNullOrEmpty() && BigDecimal(t.depositQty).compareTo(
                BigDecimal.ZERO
            ) == 1
        ) {
            // The quantity is copied as text, so a deposit of "2.50" keeps that exact form and
            // scale.
            t.qty = t.depositQty
        }
    }
    // isExist decides whether t is inserted as a new line. isCreate is sent with the refresh
    // notification. It becomes "1" only when a top-level entry without detail lines was merged,
    // never for merges into detail lines.
    var isExist = false
    // isCreate is a String rather than a Boolean because it is not tested here, only passed along
    // in the broadcast at the end.
    var isCreate = "0"
    // The loop does not stop at the first hit, so every matching cart entry receives t's quantity.
    for (posProduct in posCartList) {
        // Entries with detail lines are matched through those lines instead of through their own
        // productId and giftType.
        if (posProduct.posOrderDetailVOList != null && posProduct.posOrderDetailVOList.size > 0) {
            // only the first matching detail line is merged
            posProduct.posOrderDetailVOList.firstOrNull {
                // Matching on giftType too keeps a gift and a paid unit of the same product in
                // separate lines.
                t.productId == it.productId && t.giftType == it.giftType
            }?.let {
                // manageType 3 lines merge only when t has no uniqueCode and both t and the
                // existing line have a positive depositQty; both qty and depositQty are then
                // summed. Otherwise isExist stays false and t is added as a separate line below.
                if (t.manageType == 3) {
                    // A manageType 3 t that has a uniqueCode never merges, here or in the
                    // top-level branch below, so it becomes its own line whenever its qty is
                    // positive.
                    if (t.uniqueCode.isNullOrEmpty() && !t.depositQty.isNullOrEmpty() && BigDecimal(
                            t.depositQty
                        ).compareTo(
                            BigDecimal.ZERO
                        ) == 1
                    ) {
                        // The existing line must also carry a positive deposit, so a detail line
                        // without one rejects the merge even when t qualifies.
                        if (!it.depositQty.isNullOrEmpty() && BigDecimal(it.depositQty).compareTo(
                                BigDecimal.ZERO
                            ) == 1
                        ) {
                            // Example: a detail line with qty 2 and depositQty 2, plus t with qty
                            // 3 and depositQty 3, gives qty 5 and depositQty 5. amount is not
                            // recalculated on this path, so it keeps its earlier value.
                            it.qty =
                                BigDecimal(t.qty).add(BigDecimal(it.qty)).toString()
                            it.depositQty = BigDecimal(t.depositQty).add(
                                BigDecimal(it.depositQty)
                            ).toString()
                            // getProductParams returns the posParamsOrderDetail entry with the
                            // same id, or the detail line itself when none matches, in which case
                            // the copied values land on the same object.
                            getProductParams(it).apply {
                                // The values copied here are the detail line's summed ones, not
                                // t's own.
                                qty = it.qty
                                depositQty = it.depositQty
                            }
                            // isCreate stays "0" on this path.
                            isExist = true
                        }
                    }
                } else {
                    // With promotionDisCountType 0 the merged quantity is repriced at
                    // promotionPrice. Existing 2 plus added 1 at 9.90 gives qty 3 and amount
                    // 29.70, with promotionAmount equal to amount.
                    if (it.promotionDisCountType == 0) {
                        // promotionDisCountType is read from the existing detail line, not from t,
                        // so the line already in the cart decides how the merge is priced.
                        it.qty =
                            BigDecimal(t.qty).add(BigDecimal(it.qty)).toString()
                        // t.price plays no part in this reprice; only the line's own
                        // promotionPrice is used.
                        it.promotionAmount =
                            BigDecimal(it.qty).multiply(BigDecimal(it.promotionPrice)).toString()
                        it.amount =
                            BigDecimal(it.qty).multiply(BigDecimal(it.promotionPrice)).toString()

                        // The receiver is looked up before setProductParamsFirst reorders the
                        // list. Moving the outer entry to the front therefore does not change
                        // which object receives qty, depositQty and amount.
                        getProductParams(it).apply {
                            // The entry moved to the front is found by the outer entry's id, not
                            // by the detail line's id.
                            setProductParamsFirst(posProduct)
                            qty = it.qty
                            depositQty = it.depositQty
                            // amount is copied here, unlike in the manageType 3 merge above, where
                            // only qty and depositQty are copied.
                            amount = it.amount
                        }
                        isExist = true

                    } else {
                        // This branch merges only when no cart entry has the outer entry's
                        // productId and giftType.
                        var isExit = false
                        // The scan covers every entry of posCartList, posProduct itself included,
                        // and does not stop at the first hit.
                        for (product in posCartList) {
                            if (product.productId == posProduct.productId && product.giftType == posProduct.giftType) {
                                isExit = true
                            }
                        }
                        if (!isExit) {
                            it.qty =
                                BigDecimal(t.qty).add(BigDecimal(it.qty)).toString()
                            // This is the same reprice as for promotionDisCountType 0: qty times
                            // the line's promotionPrice, written to both promotionAmount and
                            // amount.
                            it.promotionAmount = BigDecimal(it.qty).multiply(
                                BigDecimal(it.promotionPrice)
                            ).toString()
                            it.amount = BigDecimal(it.qty).multiply(
                                BigDecimal(it.promotionPrice)
                            ).toString()

                            // The lookup, reorder and copy here repeat those of the branch above,
                            // in the same order.
                            getProductParams(it).apply {
                                setProductParamsFirst(posProduct)
                                qty = it.qty
                                depositQty = it.depositQty
                                amount = it.amount
                            }
                            isExist = true
                        }
                    }
                }
            }
        } else if (t.productId == posProduct.productId && t.giftType == posProduct.giftType) {
            // The manageType 3 rule is the same as for detail lines: no uniqueCode on t and a
            // positive depositQty on both sides, with qty and depositQty summed.
            if (t.manageType == 3) {
                // As for detail lines, a manageType 3 t with a uniqueCode or without a positive
                // deposit falls through this check and is added as its own line below.
                if (t.uniqueCode.isNullOrEmpty() && !t.depositQty.isNullOrEmpty() && BigDecimal(
                        t.depositQty
                    ).compareTo(BigDecimal.ZERO) == 1
                ) {
                    if (!posProduct.depositQty.isNullOrEmpty() && BigDecimal(posProduct.depositQty).compareTo(
                            BigDecimal.ZERO
                        ) == 1
                    ) {
                        // Example: existing qty 1 and depositQty 1, plus t with qty 2 and
                        // depositQty 2, gives 3 and 3, and this branch leaves amount unchanged.
                        posProduct.qty =
                            BigDecimal(t.qty).add(BigDecimal(posProduct.qty)).toString()
                        posProduct.depositQty = BigDecimal(t.depositQty).add(
                            BigDecimal(
                                posProduct.depositQty
                            )
                        ).toString()
                        // When this entry was inserted by addCart, the params list holds the same
                        // object, so the copies below give each field its own value back.
                        getProductParams(posProduct).apply {
                            setProductParamsFirst(posProduct)
                            qty = posProduct.qty
                            depositQty = posProduct.depositQty
                        }
                        isCreate = "1"
                        isExist = true
                    }
                }
            } else {
                // amount uses the incoming t.price, not the price stored on the cart entry.
                // Existing qty 2 plus 1 at 5.00 gives qty 3 and amount 15.00.
                posProduct.qty =
                    BigDecimal(t.qty).add(BigDecimal(posProduct.qty)).toString()
                // The summed quantity is multiplied by the new price, so the whole line is
                // repriced. An existing 2 at 4.00 plus 1 at 5.00 gives 3 × 5.00 = 15.00, not
                // 13.00.
                posProduct.amount = BigDecimal(posProduct.qty).multiply(
                    BigDecimal(t.price)
                ).toString()
                getProductParams(posProduct).apply {
                    setProductParamsFirst(posProduct)
                    qty = posProduct.qty
                    // depositQty is copied unchanged, since this branch does not sum it.
                    depositQty = posProduct.depositQty
                    amount = posProduct.amount
                }
                isCreate = "1"
                isExist = true
            }
        }
    }
    LogUtil_d("addProduct", "===========isExist${isExist}")
    // isExist is still false both when nothing matched and when a manageType 3 match was rejected
    // by the deposit or uniqueCode checks, so t then becomes a second line for the same product.
    if (!isExist) {
        LogUtil_d("addProduct", "===========t.qty${t.qty}")
        // Parsing t.qty again in this log cannot fail, because the same value, or a deposit that
        // already parsed, went through BigDecimal at the start.
        LogUtil_d(
            "addProduct",
            "===========t.qty${BigDecimal(t.qty).compareTo(BigDecimal.ZERO) == 1}"
        )
        // Only a positive quantity creates a line. amount is qty times price, for example 2 × 4.50
        // = 9.00.
        if (!t.qty.isNullOrEmpty() && BigDecimal(t.qty).compareTo(BigDecimal.ZERO) == 1) {
            // t.price must parse as a decimal here. For gift lines it was set to "0.00" above, so
            // the amount comes out as zero.
            t.amount = BigDecimal(t.qty).multiply(BigDecimal(t.price)).toString()
            // Ordinary and package adds go to the top of both lists, others to the end. The same
            // instance is stored in both lists, so a later change made through one list is seen
            // through the other.
            if (isCommomAddproduct || isPackagePro) {
                // t is inserted at index 0 in both lists, but because posParamsOrderDetail may
                // have been reordered earlier, the two lists can still differ after their first
                // entry.
                posCartList.add(0, t)
                posParamsOrderDetail.add(0, t)
            } else {
                // Adds that are neither ordinary nor package adds are appended, so they come after
                // every earlier line in both lists.
                posCartList.add(t)
                posParamsOrderDetail.add(t)
            }
        }
    }
    LogUtil_d("addProduct", "===========posCartList${posCartList.size}")

    // Only ordinary adds broadcast the cart refresh. A call with isCommomAddproduct false updates
    // the lists without notifying, even when isPackagePro is true.
    if (isCommomAddproduct) {
        // t is sent even when it was merged into an existing line, and in that case the line that
        // actually changed is a different object from t.
        notifyReceivers(NOTIFY_REFRESH_POS_CAR, null, isCreate, 0, t)
    }
}

/**
 * Returns the first posParamsOrderDetail entry whose id equals t.id, or t itself when the list is
 * empty or holds no match. The labelled return leaves the function from inside the inline forEach.
 */
fun getProductParams(t: PosProduct): PosProduct {
    // With an empty list t itself is returned, so any caller that writes to the result changes t.
    if (posParamsOrderDetail.size == 0) {
        return t
    }
    // The first entry with a matching id wins, while setProductParamsFirst moves the last match,
    // so with duplicate ids the two functions can pick different entries.
    posParamsOrderDetail.forEach {
        if (t.id == it.id) {
            return@getProductParams it
        }
    }
    return t
}

/**
 * Moves the entry with t's id to index 0 of posParamsOrderDetail and keeps the others in order, so
 * ids [A, B, C] with t = C become [C, A, B]. With duplicate ids, the last match is moved.
 */
fun setProductParamsFirst(t: PosProduct) {
    var position = 0
    posParamsOrderDetail.forEachIndexed { index, posProduct1 ->
        if (t.id == posProduct1.id) {
            position = index
        }
    }
    // Position 0 means either the match is already first or there is no match; in both cases the
    // list stays as it is.
    if (position != 0) {
        // removeAt shifts the later entries down by one before the insert, so every entry that
        // stood ahead of the match moves back one place.
        val removeAt = posParamsOrderDetail.removeAt(position)
        posParamsOrderDetail.add(0, removeAt)
    }

}

/**
 * POS_SESSION is a mutable top-level string that no function in this file reads or writes.
 */
var POS_SESSION = ""
