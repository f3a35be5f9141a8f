/*
 * Timer task that posts a countdown update to the view's thread while flag holds.
 */
package com.erp.aiqin.aiqin.util

class PurchaseCountdownTask internal constructor(val listener: PurchaseCountdownListener) : java.util.TimerTask() {
    override fun run() {
        if (listener.flag) {
            listener.view.post(PurchaseCountdownRunnable(this))
        }
    }

}
