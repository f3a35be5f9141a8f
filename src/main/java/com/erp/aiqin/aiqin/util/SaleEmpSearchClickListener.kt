/*
 * Search button handler for the salesperson list. It does the same reload as SaleEmpSearchAction
 * but leaves the keyboard as it is, resetting the shared page counter and reading the search text
 * at click time.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosSalerInfoBean
import kotlin.jvm.internal.Ref

internal class SaleEmpSearchClickListener(
    private val pageIndex: Ref.IntRef,
    private val et_search: VelveVoEditText,
    private val posCashPresenter: PosCashPresenter,
    private val recycler: VelveVoRecyclerView,
    private val list: Ref.ObjectRef<ArrayList<PosSalerInfoBean>>,
    private val success: (PosSalerInfoBean) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Reset before loading so the request asks for the first page.
        pageIndex.element = 1
        val et = et_search.editText
        val search = et.text.toString()
        // An empty search box sends an empty string, and each chosen bean is passed on to success.
        loadList(posCashPresenter, recycler, list.element, search, pageIndex.element) { bean ->
            success(bean)
        }
    }
}
