/*
 * Gathers the item beans from all registration rows and sends them to the presenter together with
 * the activity's receive sheet detail id. On success it plays a prompt, broadcasts
 * PR_Receipt_Success and closes the screen; on failure it plays the failure prompt.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.view.View
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationItemBean

/**
 * 登记界面点击提交按钮事件(提交登记信息到服务器)
 */
internal class ReceiptSaveClickListener (private val activity: SaleReturnRegistActivity):View.OnClickListener{

    /**
     * 提交登记信息(登记详情的列表)
     */
    override fun onClick(p0: View?) {
        if (activity.mChildViewList.isEmpty()) showToast("没有登记信息")                    //没有登记信息
        else {
            val list = arrayListOf<PRRegistrationItemBean>()                 //登记详情列表
            // Each row builds its own bean, and the list keeps the order of mChildViewList.
            for(view in activity.mChildViewList) list.add(view.getPRRegistrationItemBean())      //遍历取值
            // The activity is closed only in the success callback, so after a failure the user
            // stays on the screen and can submit again.
            activity.mSaleReturnPresenter.savePrRegistrationList(true,activity.mReceiveSheetDetailId,list,      //调用服务器保存登记信息
                    {activity.checkPlayVoice();notifyReceivers("PR_Receipt_Success");activity.finish()}, //保存登记信息成功(播放提醒语音,发广播,关闭本页面)
                    { activity.checkPlayVoice(false) })           //保存登记失败(播放提醒语音)
        }
    }
}
