/*
 * Searches members by typed text. Pressing Enter runs search. Blank or whitespace-only input is
 * rejected with a toast; otherwise the keyboard is hidden and the presenter's result replaces the
 * contents of mList, which the adapter reads directly. Each row is drawn by showMemberInfo, which
 * receives the current trimmed query. Pull-to-refresh and load-more are turned off for this list.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.os.Bundle
import android.view.KeyEvent
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.MemberBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.initRecyclerView
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.showMemberInfo
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member.MemberPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import kotlinx.android.synthetic.main.activity_search_member.*

class SearchMemberActivity : PreloadActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_search_member
    }

    private val mMemberPresenter = MemberPresenter()

    // This is the same list instance handed to the adapter, so search changes it in place with
    // clear and addAll instead of reassigning it.
    private val mList = ArrayList<MemberBean>()
    override fun initView(savedInstanceState: Bundle?) {
        toolbar(0)
        mMemberPresenter.attachView(this)
        tv_cancel.setOnClickListener { clickBack() }
        et_input.editText.requestFocus()
        recycler.initRecyclerView(itemDecoration = LineLinearLayoutDecoration(12F, 12F, false, R.color.divider),
            refresh = false, load = false,
            adapter = object : CommonAdapter<MemberBean>(this@SearchMemberActivity, R.layout.recycler_item_search_member, null, mList) {
                override fun convert(holder: ViewHolder?, item: MemberBean?, position: Int) {
                    // The query is read at bind time, not search time, so rows bound after the
                    // user edits the field get the edited text.
                    holder!!.showMemberInfo(item!!, false, et_input.editText.text.toString().trim())
                }
            })
        et_input.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Only ACTION_DOWN starts a search and consumes the event, so one Enter press runs
                // one search; the matching ACTION_UP falls through and returns false.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    search()
                    return@setOnKeyListener true
                }
            }
            // Other keys are not consumed, so the EditText still handles normal typing.
            return@setOnKeyListener false
        }
    }

    private fun search() {
        val input = et_input.editText.text.toString().trim()
        if (input.isEmpty()) {
            showToast("搜索内容不能为空")
        } else {
            hideKeyboard(et_input.editText)
            mMemberPresenter.searchMember(search = input) {
                mList.clear()
                mList.addAll(it)
                recycler.notifyDataSetChanged()
            }
        }
    }
}
