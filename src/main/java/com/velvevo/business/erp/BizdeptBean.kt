package com.velvevo.business.erp

/**
 * Equality, hashCode and copy() cover every constructor field, including the selection flags,
 * isLayoutFinish and rightMoveDatas. Toggling a flag changes equality and the hash, so an instance
 * kept in a hash set or map key can no longer be found. copy() shares the same rightMoveDatas
 * list.
 */
data class BizdeptBean(
        //部门Code
        var code: String,
        //部门类型ID
        val deptType: Int,
        //部门类型名称
        val deptTypeName: String,
        //部门ID
        var id: String,
        //部门name
        var name: String,
        //部门名称首字母
        var nameInPinyin: String,
        //是否被选中
        var isSelect: Boolean,
        //dialog 中是否选中
        var dialogIsSelect: Boolean,
        //界面绘制完成
        var isLayoutFinish: Boolean,
        //所属区域id
        val soId: String,
        //所属区域名称
        val soName: String,
        //所属区域code
        val soCode: String,
        //销售金额环比减
        val ringRatioSaleTaxAmountSub: String,
        //销售金额环比增
        val ringRatioSaleTaxAmountAdd: String,
        //销售金额同比减
        val sameRatioSaleTaxAmountSub: String,
        //销售金额同比增
        val sameRatioSaleTaxAmountAdd: String,
        //销售数量环比减
        val ringRatioSaleQtySub: String,
        //销售数量环比增
        val ringRatioSaleQtyAdd: String,
        //销售数量同比减
        val sameRatioSaleQtySub: String,
        //销售数量同比增
        val sameRatioSaleQtyAdd: String,
        //毛利额环比减
        val ringRatioProfitTaxAmountSub: String,
        //毛利额环比增
        val ringRatioProfitTaxAmountAdd: String,
        //毛利额同比减
        val sameRatioProfitTaxAmountSub: String,
        //毛利额同比增
        val sameRatioProfitTaxAmountAdd: String,
        //部门名称
        val deptName: String,
        //部门code
        val deptCode: String,
        //销售金额
        val saleTaxAmount: String,
        //销售数量
        val saleQty: String,
        //毛利额
        val profitTaxAmount: String,
        //界面右边切换用的数据
        var rightMoveDatas: ArrayList<String>
)
