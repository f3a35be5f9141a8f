package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

/**
 * Default success callback that ignores the result.
 */
object PosCashPresenterGetPosDepositHistoryFunction : Function1<PageBean<PosDepositHistoryBean>, Unit> {
    /**
     * No-op default: the history page is received and discarded.
     */
    override fun invoke(it: PageBean<PosDepositHistoryBean>) {

    }
}
