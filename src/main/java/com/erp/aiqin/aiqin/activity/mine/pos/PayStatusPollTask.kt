/*
 * Runnable that asks whether the pending order held by a StartTimeTask has been paid. On success
 * it records the payment, saves the order, cancels the timer and dismisses the pay dialog. A
 * failure with status "2" only cancels and dismisses; other failures leave the timer running.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

/** 定时轮询到账状态 [PayStatusPollTask] */
internal class PayStatusPollTask(
    private val task: StartTimeTask
) : Runnable {

    override fun run() {
        // Request code 11 selects the first query path; every other code uses the ysf query path.
        val url = if (task.requestCode == 11) {
            "https://pos-gateway.example/api/pos/xxpay/query"
        } else {
            "https://pos-gateway.example/api/pos/xxpay/ysf/query"
        }
        task.activity.posCashPresenter.posPayStatusQuery(url, posHangInfoBean, task.uuid, task.orderCode,
            success = {
                task.activity.updatePay(task.requestCode, task.activity.receivePayAmount)
                task.activity.posOrderSave()
                task.activity.timer?.cancel()
                task.payDialog?.dismiss()
            },
            failure = { status ->
                if (status == "2") {
                    task.activity.timer?.cancel()
                    task.payDialog?.dismiss()
                }
            })
    }
}
