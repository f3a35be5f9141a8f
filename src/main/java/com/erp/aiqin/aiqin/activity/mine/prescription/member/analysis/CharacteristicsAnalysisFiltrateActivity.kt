/*
 * Lets the user pick member groups and tags as filter conditions, then runs a member query and
 * opens the result page. Loading fetches all groups and tags through the presenter. Each non-empty
 * list fills a three-column grid of check boxes, and each box keeps its bean in its tag. The reset
 * and confirm handlers are wired only after that fetch returns. Confirm turns the checked boxes
 * into id lists, runs the query with them, and then maps the ids back to names for the result
 * screen.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member.analysis

import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.TagBean
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member.MemberAnalysisPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity

/**
 * @desc : 特征分析筛选条件
 */
class CharacteristicsAnalysisFiltrateActivity : PreloadActivity() {

    /**
     * One presenter serves both the group and tag fetch and the member query.
     */
    private val mMemberAnalysisPresenter = MemberAnalysisPresenter()

    /**
     * Group check boxes collected while the grid binds them, each holding its GroupBean in the
     * tag. Reset and confirm both read them, as they read mTagList.
     */
    private val mGroupList = ArrayList<CheckBox>()
    private val mTagList = ArrayList<CheckBox>()


    override fun getLayoutId(): Int = R.layout.activity_characteristics_analysis_filtrate

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "筛选条件")

        mMemberAnalysisPresenter.attachView(this)

    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)

        //查询所有标签和分组
        mMemberAnalysisPresenter.getGroupAndTag(isShowDialog) { labelList, groupList ->

            //分组列表
            if (groupList.isNotEmpty()) {
                // An empty list is skipped, which leaves this grid without an adapter and
                // mGroupList empty.
                initRecycler(findViewById(R.id.recycler_group), groupList) { holder, item ->
                    holder.getView<CheckBox>(R.id.cb_analysis).let { checkBox ->
                        checkBox.tag = item
                        checkBox.text = item.groupName
                        // Boxes are gathered at bind time, so only boxes the grid has bound reach
                        // reset and confirm.
                        mGroupList.add(checkBox)
                    }
                }
            }

            //标签列表
            if (labelList.isNotEmpty()) {
                initRecycler(findViewById(R.id.recycler_tag), labelList) { holder, item ->
                    holder.getView<CheckBox>(R.id.cb_analysis).let { checkBox ->
                        checkBox.tag = item
                        checkBox.text = item.labelName
                        mTagList.add(checkBox)
                    }
                }
            }

            //重置
            findViewById<TextView>(R.id.tv_reset).setOnClickListener {
                // Unchecks every collected box in both grids and sends no query.
                for (checkBox in mGroupList) {
                    checkBox.isChecked = false
                }
                for (checkBox in mTagList) {
                    checkBox.isChecked = false
                }
            }

            //确定
            findViewById<TextView>(R.id.tv_ok).setOnClickListener {

                // Example: groups A (id g1) and B (id g2) with only B checked give groupIdList
                // [g2]. If no tag is checked, tagIdList stays empty and is still sent.
                val groupIdList = ArrayList<String>()
                val tagIdList = ArrayList<String>()

                for (checkBox in mGroupList) {
                    if (checkBox.isChecked) {
                        // The cast relies on the GroupBean stored in the tag during binding.
                        groupIdList.add((checkBox.tag as GroupBean).groupId)
                    }
                }

                for (checkBox in mTagList) {
                    if (checkBox.isChecked) {
                        tagIdList.add((checkBox.tag as TagBean).labelId)
                    }
                }

                // The value the query returns, it, is passed to the result page together with the
                // name lists built below.
                mMemberAnalysisPresenter.queryMember(false, groupIdList, tagIdList) {

                    // Names are read from the boxes when the query returns, matched against the
                    // ids that were queried.
                    val groupNameList = ArrayList<String>()
                    val tagNameList = ArrayList<String>()

                    for (checkBox in mGroupList) {
                        // Continuing the example: only B's id is in groupIdList, so groupNameList
                        // becomes [B], in grid order.
                        if (groupIdList.contains((checkBox.tag as GroupBean).groupId)) {
                            groupNameList.add((checkBox.tag as GroupBean).groupName)
                        }
                    }

                    for (checkBox in mTagList) {
                        if (tagIdList.contains((checkBox.tag as TagBean).labelId)) {
                            tagNameList.add((checkBox.tag as TagBean).labelName)
                        }
                    }

                    gotoCharacteristicsAnalysisResultActivity(this, it, tagNameList, groupNameList)
                }
            }

        }
    }


    private fun <T> initRecycler(recycler: RecyclerView, list: List<T>, callback: (holder: ViewHolder, item: T) -> Unit) {
        // Three columns, with scrolling turned off in both directions.
        recycler.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollHorizontally(): Boolean = false

            override fun canScrollVertically(): Boolean = false
        }
        recycler.addItemDecoration(SpaceGridLayoutDecoration())
        recycler.adapter = object : CommonAdapter<T>(this, R.layout.recycler_item_member_analysis_check_box, null, list) {
            override fun convert(holder: ViewHolder?, item: T?, position: Int) {
                // The !! asserts that the adapter never passes a null holder or item.
                callback(holder!!, item!!)
            }
        }
    }

}
