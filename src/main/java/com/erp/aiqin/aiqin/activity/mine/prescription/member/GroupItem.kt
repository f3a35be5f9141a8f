/*
 * Group-list row: type picks the delegate, data holds the bean.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

internal data class GroupItem(
        val type: Int,
        val data: Any
)
