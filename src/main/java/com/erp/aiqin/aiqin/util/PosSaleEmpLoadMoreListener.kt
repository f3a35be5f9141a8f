/*
 * Requests the next page of salespeople through loadList, using the page counter, search box and
 * result list it shares with the caller.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosSalerInfoBean
import kotlin.jvm.internal.Ref

/**
 *  POS机点击业务员加载更多监听
 **/
private class PosSaleEmpLoadMoreListener(private val pageIndex: Ref.IntRef, private val et_search: VelveVoEditText, private val posCashPresenter: PosCashPresenter, private val recycler: VelveVoRecyclerView, private val list: Ref.ObjectRef<Any>, private val success: (posSalerInfoBean: PosSalerInfoBean) -> Unit) : LoadMoreWrapper.OnLoadMoreListener {
    override fun onLoadMoreRequested() {
        // pageIndex is a shared Ref, so the caller sees this advance, and loadList is asked for
        // the new page number.
        pageIndex.element++
        val searchText = et_search.editText.text.toString()
        // The search text is reread on each request, so later pages follow the current filter;
        // list.element must hold an ArrayList<PosSalerInfoBean> or the cast throws.
        loadList(posCashPresenter, recycler, list.element as ArrayList<PosSalerInfoBean>, searchText, pageIndex.element, false){
            success.invoke(it)
        }
    }
}
