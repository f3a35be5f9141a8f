/*
 * Singleton no-op handler for a string result, which ignores the value.
 */
package com.velvevo.business.erp

object StoreCodeIgnored : (String) -> Unit {

    override fun invoke(it: String) {
        //忽略
    }

}
