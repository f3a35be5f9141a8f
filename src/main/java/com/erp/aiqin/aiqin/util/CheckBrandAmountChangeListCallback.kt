/*
 * A no-op function object of the no-argument () -> Unit type.
 */
package com.erp.aiqin.aiqin.util

object CheckBrandAmountChangeListCallback : () -> Unit {
	override fun invoke() {
	}
}
