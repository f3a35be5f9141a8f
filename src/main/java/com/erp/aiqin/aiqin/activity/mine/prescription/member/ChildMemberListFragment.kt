/*
 * Shows members in one list grouped by first letter, beside a LetterSideBar. loadData gets
 * letter-keyed member lists from MemberPresenter and flattens them into mList as member rows plus
 * one trailing total row. It also records in mPositionMap where each letter starts. The bar and
 * the list steer each other: choosing a letter scrolls to its start, and scrolling highlights the
 * first visible member's letter. receive either patches member tags in place or reloads the list.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.os.Bundle
import android.view.View

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.MemberBean
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member.MemberPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadFragment
import com.erp.aiqin.aiqin.view.LetterSideBar
import kotlinx.android.synthetic.main.fragment_child_member_list.*

private const val LIST_MEMBER = 0
/**
 * Values for ListItem.type; LIST_TOTAL marks the single summary row after all members.
 */
private const val LIST_TOTAL = 1

class ChildMemberListFragment : PreloadFragment(),
        View.OnClickListener,
        LetterSideBar.OnChangeLetterListener {

    private val mMemberPresenter: MemberPresenter = MemberPresenter()
    /**
     * Never reassigned, only cleared and refilled; every change is followed by
     * notifyDataSetChanged on the adapter it was given to.
     */
    private val mList = ArrayList<ListItem>()
    // first letter -> index of its first member in mList
    private var mPositionMap = ArrayMap<String, Int>()
    /**
     * Measured on the first scroll event and reused afterwards; once the scrolled distance reaches
     * it, the return-to-top button is shown.
     */
    private val mRecyclerHeight by lazy {
        list_recycler.height
    }

    private var mScrollY = 0

    override fun initView(savedInstanceState: Bundle?) {
        showLoadingView()
        mMemberPresenter.attachView(this)
        list_recycler.layoutManager = LinearLayoutManager(activity)
        list_recycler.addItemDecoration(LineLinearLayoutDecoration(10f, 10f, true, R.color.divider))
        list_recycler.adapter = ListRecyclerAdapter(this, mList, mPositionMap)
        list_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mScrollY += dy
                LogUtil_d("ChildMemberListFragment", "dy=$dy mScrollY=$mScrollY mRecyclerHeight=$mRecyclerHeight")
                // With a 1200 px list, the button appears once the summed dy reaches 1200 and
                // hides again below that.
                iv_return_top.visibility = if (mScrollY >= mRecyclerHeight) View.VISIBLE else View.GONE
                // Keeps the side bar on the first visible row's letter. The total row holds no
                // MemberBean, and a position of -1 on an empty list returns early, so in both
                // cases the highlight stays as it was.
                val position = (recyclerView.layoutManager!! as LinearLayoutManager).findFirstVisibleItemPosition()
                val item = mList.getOrNull(position) ?: return
                val data = item.data
                if (data is MemberBean) {
                    lsb_letter.selectedLetter(data.firstSpellType)
                }
            }
        })
        iv_return_top.setOnClickListener(this)
        lsb_letter.onChangeLetterListener = this
    }

    override fun getLayoutId() = R.layout.fragment_child_member_list

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        mMemberPresenter.getMemberList(isShowDialog) { result ->
            reset()
            if (result.isNotEmpty()) {
                result.values.forEach {
                    if (it.isNotEmpty()) {
                        if (mList.isEmpty()) {
                            // Each non-empty group stores the index its first member will take,
                            // keyed by that member's firstSpellType; groups of 3 and 2 members
                            // give 0 and 3, and the total row sits at 5.
                            mPositionMap[it[0].firstSpellType] = 0
                        } else {
                            mPositionMap[it[0].firstSpellType] = mList.size
                        }
                        it.forEach { member ->
                            mList.add(ListItem(LIST_MEMBER, member))
                        }
                    }
                }

                // The total row's data is mList itself, added after all member rows.
                mList.add(ListItem(LIST_TOTAL, mList))
            }
            list_recycler.adapter?.notifyDataSetChanged()
            lsb_letter.data = result.keys.toTypedArray()
            // An empty result adds no rows, not even the total row, so the empty view shows.
            cl_empty.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_return_top -> {
                list_recycler.scrollToPosition(0)
            }
        }
    }

    override fun onChange(letter: String) {
        // Jumps to the chosen letter's first row, as recorded in loadData.
        list_recycler.scrollToPosition(mPositionMap[letter]!!)
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "member_tag_update" -> {
                any?.let {
                    if (mList.isEmpty()) return
                    // Expects a Pair of member id and new tag list, and edits only the first
                    // member row with that id; updates that arrive before any rows are loaded are
                    // ignored.
                    if (it is Pair<*, *>) {
                        val memberId = it.first as String
                        @Suppress("UNCHECKED_CAST")
                        val tags = it.second as ArrayList<String>
                        val item = mList.firstOrNull { item ->
                            item.data is MemberBean && item.data.memberId == memberId
                        }
                        item?.let {
                            val member = it.data as MemberBean
                            // The tags replace the contents of the member's existing labelList,
                            // and an empty tag list becomes one placeholder label; all rows
                            // refresh even if no id matched.
                            val labels = member.labelList as ArrayList<String>
                            labels.clear()
                            labels.addAll(if (tags.isEmpty()) arrayListOf("暂无标签") else tags)
                        }
                    }
                    list_recycler.adapter?.notifyDataSetChanged()
                }
            }
            "member_add" -> {
                // A new member can shift letter groups and offsets, so everything is fetched
                // again.
                loadData()
            }
        }
    }


    /**
     * Called first in each loadData callback, so a reload replaces rows rather than appending
     * them; it also hides return-to-top because scrolling restarts from zero.
     */
    private fun reset() {
        mList.clear()
        mPositionMap.clear()
        mScrollY = 0
        iv_return_top.visibility = View.GONE
    }
}
