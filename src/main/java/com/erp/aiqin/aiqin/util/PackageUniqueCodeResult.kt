/*
 * Search-result callback: replaces the contents of the shared list in place with the returned
 * codes and refreshes the recycler.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosUniqueCodeBean

class PackageUniqueCodeResult (private val search: PackageUniqueCodeSearch): (List<PosUniqueCodeBean>) -> Unit {

    override fun invoke(p1: List<PosUniqueCodeBean>) {
        search.list.element.clear()
        search.list.element.addAll(p1)
        search.recycler.notifyDataSetChanged()
    }

}
