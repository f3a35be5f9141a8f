/*
 * A no-op function object of the (GiftImageBean?) -> Unit type the image-list listeners accept.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.GiftImageBean

object ChangeChildImageListCallback : (GiftImageBean?) -> Unit {
	override fun invoke(it: GiftImageBean?) {
	}
}
