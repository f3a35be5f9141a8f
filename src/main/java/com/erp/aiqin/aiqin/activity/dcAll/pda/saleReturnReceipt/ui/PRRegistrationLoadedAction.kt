/*
 * Handles a registration that loaded successfully. It closes the loading dialog, copies the bean
 * and its management type, production-date type and cell code onto the activity, then adds one
 * child row for each detail.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationBean

/**
 * 加载登记信息成功后创建子视图的方法类
 */
internal class PRRegistrationLoadedAction(private val loadDatasCallback: LoadDatasCallback) : (PRRegistrationBean) -> Unit {

    /**
     * @param it : 登记信息实体
     */
    override fun invoke(it: PRRegistrationBean) {
        // The dialog is force-unwrapped, so it must still be set when the load finishes.
        loadDatasCallback.activity.dialog!!.dismiss()
        loadDatasCallback.activity.pRRegistrationBean = it                       //记录登记信息
        loadDatasCallback.activity.mProduceDateManageType = it.produceDateManageType     //记录生产日期管理方式
        loadDatasCallback.activity.mManageType = it.manageType                  //记录管理方式
        loadDatasCallback.activity.mEntryCellCode = it.entryCellCode            //记录货位
        if (it.detailList.isNotEmpty()){   //如果登记详情列表有数据
            // If the detail list is empty, one blank row (null) is still added, so after loading
            // the screen has a row to fill in.
            for (receiptDetail in it.detailList){loadDatasCallback.activity.addChildView(receiptDetail)}   //添加子视图
        } else {loadDatasCallback.activity.addChildView(null)}                                             //添加子视图
    }

}
