/*
 * Search action for the salesperson list: it hides the keyboard, resets paging to page 1 and loads
 * results for the typed text. It shares the page counter and list holders with the refresh and
 * click handlers, so whichever runs last sets the page state.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosSalerInfoBean
import com.velvevo.pub.util.hideKeyboard
import kotlin.jvm.internal.Ref

internal class SaleEmpSearchAction(
    private val et_search: VelveVoEditText,
    private val pageIndex: Ref.IntRef,
    private val posCashPresenter: PosCashPresenter,
    private val recycler: VelveVoRecyclerView,
    private val list: Ref.ObjectRef<ArrayList<PosSalerInfoBean>>,
    private val success: (PosSalerInfoBean) -> Unit
) : () -> Unit {
    override fun invoke() {
        hideKeyboard(et_search)
        // A new search must start at page 1, or results would begin at a stale page.
        pageIndex.element = 1
        val search = et_search.editText.text.toString()
        // list.element is read when the search runs, so the list currently in the holder is the
        // one passed.
        loadList(posCashPresenter, recycler, list.element, search, pageIndex.element) { bean ->
            success(bean)
        }
    }
}
