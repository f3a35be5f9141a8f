/*
 * A no-op function object of the (String) -> Unit type that receives a route id.
 */
package com.erp.aiqin.aiqin.util

object ChangeDispatchRouteCallback : (String) -> Unit {
	override fun invoke(it: String) {
	}
}
