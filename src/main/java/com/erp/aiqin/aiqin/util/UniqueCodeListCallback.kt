/*
 * Replaces the owner's unique-code list with the query results and redraws the whole recycler; the
 * list must already exist, because !! throws on null.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosUniqueCodeBean

// 查询唯一码
internal class UniqueCodeListCallback(
    private val owner: UniqueCodeInputListener
) : Function1<List<PosUniqueCodeBean>, Unit> {
    override fun invoke(it: List<PosUniqueCodeBean>) {
        owner.list.element!!.clear()
        owner.list.element!!.addAll(it)
        owner.recycler.notifyDataSetChanged()
    }
}
