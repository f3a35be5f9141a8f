package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosMemberInfoBean

/**
 *  没有值的回调
 **/
object PosMemberEmptyCallback : (PosMemberInfoBean) -> Unit {
  /**
   * No-op member callback for callers that need no selection handling.
   */
  override fun invoke(p1: PosMemberInfoBean) {
  }
}
