/*
 * Private no-op product-selection callback; invoking it ignores the product.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosProduct

/**
 *  选择商品弹框方法为空
 **/
private object PosCartProEmptyCallback : (PosProduct) -> Unit {
  override fun invoke(p1: PosProduct) {
  }
}
