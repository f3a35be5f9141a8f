/*
 * Turns a scanned card voucher into card details, asking for a password first when the voucher
 * needs one, then passing any card found to success.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import com.velvevo.business.erp.PosCardBean
import com.velvevo.business.erp.PosCashPresenter

/**
 *  扫码获取卡券的回调
 **/
internal class ScanCodeCallback(private val context : Context, private val posCashPresenter: PosCashPresenter, private val success: (voucher: PosCardBean) -> Unit) : (Boolean, String, Int) -> Unit {

  override fun invoke(hasPwd: Boolean, voucherType: String, unifyMark: Int) {
    if (hasPwd) {//卡券有密码，需要弹出弹框
      context.checkPosCardPwdDialog { pwd ->
        posCashPresenter.getPosCard(pwd, voucherType, unifyMark) {
          // A null card from getPosCard is dropped, so success is not called.
          it?.let(success)
        }
      }
    } else {//卡券没有密码，直接调用卡券详情接口
      posCashPresenter.getPosCard("", voucherType, unifyMark) {
        it?.let(success)
      }
    }
  }
}
