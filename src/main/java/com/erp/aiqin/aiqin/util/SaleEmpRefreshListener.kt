/*
 * Pull-to-refresh handler for the salesperson list that resets the shared page counter to 1 and
 * reloads using the current search text. The page counter and list sit in Ref holders, so other
 * handlers built on the same holders see these changes.
 */
package com.erp.aiqin.aiqin.util

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosSalerInfoBean
import kotlin.jvm.internal.Ref

internal class SaleEmpRefreshListener(
    private val pageIndex: Ref.IntRef,
    private val et_search: VelveVoEditText,
    private val posCashPresenter: PosCashPresenter,
    private val recycler: VelveVoRecyclerView,
    private val list: Ref.ObjectRef<ArrayList<PosSalerInfoBean>>,
    internal val success: (PosSalerInfoBean) -> Unit
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // A refresh always restarts from the first page and drops any later paging position.
        pageIndex.element = 1
        val search = et_search.editText.text.toString()
        // Unlike the search handlers, this passes false and wraps the callback in
        // SaleEmpRefreshSuccess, which forwards to this listener's success field.
        loadList(posCashPresenter, recycler, list.element, search, pageIndex.element, false, SaleEmpRefreshSuccess(this))
    }
}
