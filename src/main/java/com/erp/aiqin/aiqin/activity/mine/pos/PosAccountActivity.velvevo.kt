package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.PosCardBean
import java.util.ArrayList

/**
 * Top-level property: one list shared process-wide, not per activity instance.
 */
var posCardList: ArrayList<PosCardBean> = arrayListOf()
