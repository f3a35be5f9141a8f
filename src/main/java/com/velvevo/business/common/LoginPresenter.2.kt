package com.velvevo.business.common

/**
 * 公共采购、销售shareService的key值
 */
const val SP_STORE_INTER_TYPE = "store_enter_type" //进入门店方式: -1未进入门店状态  1门店采购 2总部采购 3门店销售
const val SP_LOGIN_BUSINESSCODE = "businessCode"//用户选中的门店业务编号
const val SP_LOGIN_DCID = "dcId"//选中的dc id
const val SP_LOGIN_DC_SIZE = "dcSize" //-1无onlineStore,>0,有dc,===0,有店没dc
const val SP_LOGIN_DC_NAME = "dcName" //默认dc Name
const val SP_LOGIN_STORID = "storeId"//用户选中的门店id
const val SP_LOGIN_STORESIZE = "storeSize" //总共多少家门店
const val SP_LOGIN_ENTER_IS_BUSINESS = "isBusiness" //1 商业，0 非商业
const val SP_LOGIN_BUSINESSSIZE = "businessSize"
const val SP_LOGIN_BUSINESSID = "businessId"//登录门店id
const val SP_LOGIN_BUSINESSNAME = "businessName"//登录门店name
const val SP_ACCOUNT_USER_ID = "imid"//用户IM id
const val SP_LOGIN_MANAGER = "login_manager"
const val SP_LOGIN_IS_SHOW_PRODUCT_APPLY = "productApplyAuth" //产品申请，1，显示  0，不显示
/**
 * The stored value is found by this key string, not the constant name, so keep the string as it
 * is.
 */
const val SP_LOGIN_IS_SHOW_DATA_AMOUNT = "IS_SHOW_DATA_SALE_AMOUNT" //数据中心金额，1，显示  0，不显示
const val SP_LOGIN_IS_SHOW_STORE_ALL = "SP_LOGIN_IS_SHOW_STORE_ALL"
/**
 * "bussinessCode" is a separate key from SP_LOGIN_BUSINESSCODE's "businessCode"; the two spellings
 * hold different stored values.
 */
const val SP_USER_BUSSINESS_CODE = "bussinessCode"
