/*
 * Singleton callback that accepts a String and ignores it, doing nothing.
 */
package com.velvevo.business.erp

internal object NewGiftEditDetailEmptyAction : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
