/*
 * Singleton no-argument no-op, which does nothing when invoked.
 */
package com.velvevo.business.erp

object ChangeMinAppStatusIgnored : () -> Unit {

    override fun invoke() {
        //忽略
    }

}
