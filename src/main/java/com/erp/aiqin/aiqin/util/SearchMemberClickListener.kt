/*
 * Search button handler for members. It resets the shared page counter and asks the presenter for
 * members matching the typed text. SearchMemberClickSuccess then writes the result back through
 * this listener's list and recycler.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosMemberInfoBean
import kotlin.jvm.internal.Ref

internal class SearchMemberClickListener(
    private val pageIndex: Ref.IntRef,
    private val et_search: VelveVoEditText,
    private val posCashPresenter: PosCashPresenter,
    internal val list: Ref.ObjectRef<ArrayList<PosMemberInfoBean>>,
    internal val recycler: VelveVoRecyclerView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The counter is reset even though this request passes no page number.
        pageIndex.element = 1
        val search = et_search.editText.text.toString()
        // list and recycler are internal so the success callback, given this listener as owner,
        // can reach them.
        posCashPresenter.getPosMemberList(search, "", false, SearchMemberClickSuccess(this))
    }
}
