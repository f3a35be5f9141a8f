/*
 * Keyboard search action for members. It hides the keyboard, then requests members matching the
 * typed text and lets SearchMemberSearchSuccess refill the list and recycler. Unlike
 * SearchMemberClickListener, it leaves any page counter untouched.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosMemberInfoBean
import com.velvevo.pub.util.hideKeyboard
import kotlin.jvm.internal.Ref

internal class SearchMemberSearchAction(
    private val et_search: VelveVoEditText,
    private val posCashPresenter: PosCashPresenter,
    internal val list: Ref.ObjectRef<ArrayList<PosMemberInfoBean>>,
    internal val recycler: VelveVoRecyclerView
) : () -> Unit {
    override fun invoke() {
        hideKeyboard(et_search)
        val posMemberKeyword = et_search.editText.text.toString()
        // The presenter gets the keyword, an empty second string and false; the callback holds
        // this action to reach list and recycler.
        posCashPresenter.getPosMemberList(posMemberKeyword, "", false, SearchMemberSearchSuccess(this))
    }
}
