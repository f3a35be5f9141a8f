package com.erp.aiqin.aiqin.activity.mine.pos

import android.widget.EditText
import com.velvevo.business.erp.PosSettleInfoBean

/**
 * One tapped settle row handed to the coupon and card callbacks: the loader that built the row,
 * the row's settle bean and the row's amount field (content).
 */
internal class SettleOptionClick(
    val loader: SettleListLoader,
    val settleBean: PosSettleInfoBean,
    val content: EditText
)
