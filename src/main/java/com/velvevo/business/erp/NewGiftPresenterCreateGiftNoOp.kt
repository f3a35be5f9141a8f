/*
 * Empty success action, passed where a caller wants no follow-up.
 */
package com.velvevo.business.erp

internal object NewGiftPresenterCreateGiftNoOp : () -> Unit {
    override fun invoke() {
    }

}
