/*
 * Result callback that replaces the shared member list's contents with the returned members and
 * redraws the recycler.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosMemberInfoBean

internal class SearchMemberClickSuccess(private val owner: SearchMemberClickListener) : (List<PosMemberInfoBean>, Boolean) -> Unit {
    override fun invoke(list: List<PosMemberInfoBean>, end: Boolean) {
        // Clearing and refilling in place keeps the same ArrayList in the holder; an empty result
        // leaves it empty.
        owner.list.element.clear()
        owner.list.element.addAll(list)
        owner.recycler.updateData()
    }
}
