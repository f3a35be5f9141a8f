package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.GiftImageBean

/**
 * No-op callback; it ignores the tapped gift image.
 */
object ChangeGiftImage1ListCallback : (GiftImageBean) -> Unit {
	override fun invoke(it: GiftImageBean) {
	}
}
