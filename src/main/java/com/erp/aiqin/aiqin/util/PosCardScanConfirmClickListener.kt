/*
 * Adds up the use amounts of the cards in the shared posCardList and reports the total through
 * success. When phone query is allowed, the presenter first checks the cards. Depending on its
 * answer, a password dialog and confirmation must succeed before the total is reported. Otherwise
 * the total is reported directly.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.activity.mine.pos.posCardList
import java.math.BigDecimal

internal class PosCardScanConfirmClickListener(
    private val allowQueryByPhone: Boolean, private val posCashPresenter: PosCashPresenter,
    private val context: Context,
    private val success: (type: String) -> Unit,
    private val dialog: AlertDialog
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // Blank use amounts count as 0.00. For example, 10.50, an empty amount and 4.5 add up to
        // 15.00.
        var amount = BigDecimal("0")
        for (bean in posCardList) {
            amount =
                amount.add(BigDecimal(if (bean.useAmount.isNullOrEmpty()) "0.00" else bean.useAmount))
        }
        if (allowQueryByPhone) {
            // With phone query on, an empty list or a total that is not above zero reports
            // nothing.
            if (posCardList.size == 0 || amount <= BigDecimal.ZERO) {
                return
            }

            posCashPresenter.chekcPosCardValid(posCardList) { isNoDiscount ->
                // 验证卡密码
                if (isNoDiscount) {
                    // The total is reported only after the entered password has been confirmed by
                    // the presenter.
                    checkPosCardPwdDialog(context) {
                        posCashPresenter.getPosCardPwdConfirm(it, posCardList) {
                            val pos_use_card_pay_amount =
                                if (amount.compareTo(BigDecimal.ZERO) == 1) {
                                    "$amount"
                                } else {
                                    ""
                                }
                            success(pos_use_card_pay_amount)
                        }
                    }
                } else {
                    val pos_use_card_pay_amount = if (amount.compareTo(BigDecimal.ZERO) == 1) {
                        "$amount"
                    } else {
                        ""
                    }
                    success(pos_use_card_pay_amount)
                }
            }
        } else {
            LogUtil_d("Dialog", "==========amount:" + amount.toString())
            // A positive total is sent as its plain string. A total of zero or less becomes an
            // empty string.
            val pos_use_card_pay_amount = if (amount.compareTo(BigDecimal.ZERO) == 1) {
                "$amount"
            } else {
                ""
            }
            success(pos_use_card_pay_amount)
        }
        // Every path reaches this line except the early return above, which leaves the dialog
        // open.
        dialog.dismiss()
    }
}
