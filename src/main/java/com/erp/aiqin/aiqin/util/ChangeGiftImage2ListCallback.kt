/*
 * A no-op function object of the (GiftImageBean) -> Unit type the gift image adapters take.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.GiftImageBean

object ChangeGiftImage2ListCallback : (GiftImageBean) -> Unit {
	override fun invoke(it: GiftImageBean) {
	}
}
