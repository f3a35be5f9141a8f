/*
 * Singleton no-arg lambda whose invoke does nothing, usable where no failure action is wanted.
 */
package com.velvevo.business.erp

internal object GetDataStateListEmptyCallback:()->Unit{
    override fun invoke() {
    }

}
