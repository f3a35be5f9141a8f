package com.velvevo.business.erp

/**
 * 获取POS暂存列表数据响应类
 */
data class PosHangDataBean(
    val isEnterSaleEmp: Boolean,
    val allowDiscount: Boolean,
    val allowCashierRefreshWhenAddMember: Boolean,
    val allowHigherDepositReturnPrice: Boolean,
    val allowHigherReturnPrice: Boolean,
    val allowModifyDepositReturnPrice: Boolean,
    val allowModifyReturnPrice: Boolean,
    val appointLockFlag: Boolean,
    val depositByOrderAuthority: Boolean,
    val depositPickUpType: String,
    val depositRefundCheckType: Boolean,
    val enterSaleEmpType: Int,
    val fsoId: String,
    val fsoPosShowProductManageType: Int, // 控制POS商品详情界面，金额改商品管理
    val fsoUsePriceNum: Int,
    val isDirectStore: Boolean,
    val isLimitGift: Boolean,
    val isReturnPassword: Boolean,
    val isSetSecondScreenMaterial: Boolean,
    val maxDiscountRate: Double,
    val minDiscountRate: Double,
    val operator: String,
    val posDelProductAuthority: Int = -1,
    val posHangQty: Int,
    val posNoOrderReturnCostType: Int,
    val posPrintType: Int,
    val posProductPrintPageCount: Int,
    val posShowFunctionKeys: String,
    val posShowTotalAmount: String,
    val posorderCode: String,
    val posorderId: String,
    val price1Name: String,
    val price2Name: String,
    val price3Name: String,
    val price4Name: String,
    val showProductManageType: Int, // 控制列表商品金额是否显示
    val showQtyInputCode: Boolean, // 启用以后，界面增加数量框
    val soSaleGiftSepShowMode: String, // 拆分赠品数量：1.拆分2.不拆分3.不拆分,不扣减库存4.自动拆分
    val posSettleListType: Int, // 结算方式分页类型：1.全部分页 2.第一页显示常用结算方式，其余的在第二页
    val todayOrderSize: String,
    val posMemberInputType: String, // 顾客输入搜索条件，1-输入手机号/储值卡；2-输入手机号/会员编号/储值卡；3-输入手机号/会员编号/会员卡号/储值卡
    val useSOSaleRequirement: Boolean //点击POS会员之后输入框显示情况，true-输入框不显示，只允许扫码，false或者无此值-保持现状。
)
