/*
 * Singleton no-op usable wherever a () -> Unit action is required.
 */
package com.velvevo.business.erp

object ProCategoryEmptyAction : () -> Unit {
	override fun invoke() {
	}
}
