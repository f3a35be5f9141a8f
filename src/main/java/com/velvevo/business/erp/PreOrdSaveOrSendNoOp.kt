/*
 * Do-nothing completion lambda matching the type of PreOrdSaveOrSendCallback's callBack parameter.
 */
package com.velvevo.business.erp

internal object PreOrdSaveOrSendNoOp:()->Unit{
    override fun invoke() {
    }
}
