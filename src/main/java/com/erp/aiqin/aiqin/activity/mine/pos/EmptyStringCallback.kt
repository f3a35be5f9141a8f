/*
 * A shared string callback that ignores its argument and does nothing.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

/** 空回调 */
internal object EmptyStringCallback : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
