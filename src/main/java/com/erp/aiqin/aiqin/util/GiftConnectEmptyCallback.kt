package com.erp.aiqin.aiqin.util

/**
 * 描述  : 赠品关联默认回调
 */

 val GiftConnectEmptyCallback = { }
