/*
 * Singleton no-op usable wherever a () -> Unit callback is expected.
 */
package com.velvevo.business.erp

object SoSaleListEmptyAction : () -> Unit {
	override fun invoke() {
	}
}
