package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PayTpyeBean

/**
 * 描述  : 支付方式选择默认回调
 */

 val PosPayTypeCallback  = { payType: PayTpyeBean ->
    }
