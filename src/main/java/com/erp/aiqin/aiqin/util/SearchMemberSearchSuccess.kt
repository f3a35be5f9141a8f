/*
 * Result callback for the keyboard member search that swaps the list contents for the returned
 * members and redraws the recycler.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosMemberInfoBean

internal class SearchMemberSearchSuccess(private val owner: SearchMemberSearchAction) : (List<PosMemberInfoBean>, Boolean) -> Unit {
    override fun invoke(list: List<PosMemberInfoBean>, end: Boolean) {
        // Clearing first means members from an earlier search never remain beside the new ones.
        owner.list.element.clear()
        owner.list.element.addAll(list)
        owner.recycler.updateData()
    }
}
