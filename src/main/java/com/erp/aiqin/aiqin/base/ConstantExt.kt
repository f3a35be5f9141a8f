package com.erp.aiqin.aiqin.base

import com.velvevo.business.erp.PosProduct

/**
 * Receiver form of getProductParams, for callers that use it as an extension.
 */
fun PosProduct.getProductParams() = getProductParams(this)

fun PosProduct.addCart(isCommomAddproduct: Boolean = true, isPackagePro: Boolean = false) = addCart(this, isCommomAddproduct, isPackagePro)
