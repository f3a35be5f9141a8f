/*
 * Holds one category list entry: a view type, an optional drawable, a name and a payload.
 */
package com.erp.aiqin.aiqin.fragment

data class CategoryRecyclerItemEntity(
    val type: Int,
    var drawableId: Int = -1,
    val name: String? = "",
    var any: Any? = null
)
