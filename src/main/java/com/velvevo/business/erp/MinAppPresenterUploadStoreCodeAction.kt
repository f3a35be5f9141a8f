/*
 * A function object whose invoke does nothing, usable wherever a () -> Unit value is needed.
 */
package com.velvevo.business.erp

object MinAppPresenterUploadStoreCodeAction:()->Unit {
    override fun invoke() {
    }
}
