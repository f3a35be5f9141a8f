/*
 * One ad detail row: type picks its delegate, str holds text, data holds the payload.
 */
package com.erp.aiqin.aiqin.activity.mine

data class ADRecyclerItemEntity(val type: Int, var str: String? = null, var data: Any? = null)
