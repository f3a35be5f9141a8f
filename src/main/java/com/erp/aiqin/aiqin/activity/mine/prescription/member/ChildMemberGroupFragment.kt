/*
 * Shows member groups as one flattened RecyclerView list in which a group head row can be expanded
 * to show its member rows beneath it. Groups are fetched through GroupMemberPresenter and kept in
 * groupList and mGroupMap. Each group's fetched members are cached in mMemberMap, and the
 * displayed rows are kept in mList, which the adapter shares by reference. Expand, collapse and
 * move operations edit mList in place and then call notifyDataSetChanged. Events delivered through
 * receive move a member, rewrite its labels, or trigger a full reload.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupMemberBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.closeDefaultAnimate
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member.GroupMemberPresenter
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadFragment

import kotlinx.android.synthetic.main.fragment_child_member_group.*

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

private const val GROUP_HEAD=0

private const val GROUP_MEMBER=1

class ChildMemberGroupFragment : PreloadFragment() {

    private val mGroupMemberPresenter=GroupMemberPresenter()

    internal val groupList=ArrayList<GroupBean>()
    /**
     * Maps group id to its group bean; used to adjust member counts and the expanded flag.
     */
    private val mGroupMap=HashMap<String,GroupBean>()
    /**
     * Maps group id to that group's member list. It is filled on the first expand and reused after
     * that, and its size tells hideMemberList how many rows to drop.
     */
    private val mMemberMap=HashMap<String,List<GroupMemberBean>>()
    /**
     * Rows in display order; loadData fills it with head rows only.
     */
    private val mList=LinkedList<GroupItem>()

    override fun getLayoutId(): Int=R.layout.fragment_child_member_group

    override fun initView(savedInstanceState: Bundle?) {
        showLoadingView()
        mGroupMemberPresenter.attachView(this)

        group_recycler.closeDefaultAnimate()
        group_recycler.layoutManager= LinearLayoutManager(activity)
        group_recycler.adapter=GroupRecyclerAdapter(this,mList)

    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        mGroupMemberPresenter.getGroup(isShowDialog){
            // All four collections are cleared together so the member cache never refers to groups
            // from an earlier load.
            groupList.clear()
            mGroupMap.clear()
            mMemberMap.clear()
            mList.clear()

            groupList.addAll(it)
            it.forEach{bean->
                mGroupMap[bean.groupId]=bean
                val item= GroupItem(GROUP_HEAD,bean)
                mList.add(item)
            }

            group_recycler.adapter?.notifyDataSetChanged()
        }

    }

    fun showMemberList(groupId:String,pos:Int){
        val successData:(List<GroupMemberBean>)->Unit={list->
            val items= LinkedList<GroupItem>()
            list.forEach{bean-> items.add(GroupItem(GROUP_MEMBER,bean)) }
            mList.addAll(pos+1,items)

            group_recycler.adapter?.notifyDataSetChanged()
        }

        // A cached group expands without a request. An empty fetched result is not cached, so that
        // group adds no rows and is fetched again on the next expand.
        if(mMemberMap.containsKey(groupId)){
            val list=mMemberMap[groupId]!!
            successData(list)
        }else{
            mGroupMemberPresenter.getGroupMember(groupId = groupId){list->
                if (list.isEmpty()) return@getGroupMember

                // localGroupId records the group whose rows show this bean, which may differ from
                // groupId, the member's own group.
                list.forEach{bean-> bean.localGroupId=groupId }
                mMemberMap[groupId]=list
                successData(list)
            }
        }
    }

    fun hideMemberList(groupId: String, pos: Int) {
        val size=mMemberMap[groupId]!!.size

        val tSize=mList.size
        // Removes the row just after the head until the list has shrunk by the cached count; for
        // example, 3 cached members means three removals at pos+1.
        while (tSize-mList.size!=size) mList.removeAt(pos+1)

        group_recycler.adapter?.notifyDataSetChanged()
    }

    fun moveGroup(groupId:String,memberId:String,pos:Int){
        mGroupMemberPresenter.moveGroup(groupId = groupId, memberIdList = arrayListOf(memberId)){
            moveGroupSuccess(groupId,pos)
        }
    }

    private fun moveGroupSuccess(groupId:String,pos:Int){
        var bean=mList[pos].data as GroupMemberBean
        // A row shown under group "1" stays there; only a later row for the same member, under its
        // own group, is removed.
        if (bean.localGroupId!="1") {
            mList.removeAt(pos)
        }else{
            for (i in (pos+1)..mList.lastIndex){
                val data=mList[i].data
                if (data is GroupMemberBean && data.memberId==bean.memberId){
                    mList.removeAt(i).data
                    break
                }
            }
        }

        // Unless the member's own group is "1", it leaves that group: the count drops, the group
        // is marked collapsed at zero, and the cached bean replaces the row bean.
        if (bean.groupId!="1"){
            mGroupMap[bean.groupId]?.let {
                it.groupSum--
                if (it.groupSum==0) it.localIsUnfold=false
            }

            mMemberMap[bean.groupId]?.let infinite@{
                it.forEach { bean2->
                    if (bean2.memberId==bean.memberId){
                        (it as ArrayList<GroupMemberBean>).remove(bean2)
                        bean=bean2
                        return@infinite
                    }
                }
            }
        }

        // A bean shown under group "1" is copied so that row keeps its own bean while the copy
        // moves.
        if(bean.localGroupId=="1") bean=bean.copy()
        bean.groupId=groupId
        bean.localGroupId=groupId

        mGroupMap[groupId]?.let {
            it.groupSum++
            if (it.localIsUnfold){
                // index in mList of the last row belonging to the target group
                var listPos=-1
                // Each group contributes its head row plus, if expanded, its cached members. For
                // example, A expanded with 2, B collapsed and target C expanded with 1 give
                // listPos 2, 3, then 5, so the new row goes in at 6.
                for (bean2 in groupList) {
                    val f=if (bean2.localIsUnfold){
                        mMemberMap[bean2.groupId]!!.size+1
                    }else 1

                    listPos+=f
                    if (bean2.groupId==groupId) break
                }

                mList.add(listPos+1, GroupItem(GROUP_MEMBER, bean))
            }
        }

        // The bean is appended only if the target's members were already fetched; the count
        // increment above happens either way.
        mMemberMap[groupId]?.let { (it as ArrayList<GroupMemberBean>).add(bean) }

        // Copies shown under group "1" keep their groupId in step with the move.
        mMemberMap["1"]?.forEach{bean2->
            if (bean2.memberId==bean.memberId){
                bean2.groupId=groupId
            }
        }

        group_recycler.adapter?.notifyDataSetChanged()
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when(type){
            "member_group_update"->{
                if (any==null) return
                if (mGroupMap.isEmpty()) return

                if (any is Pair<*, *>){
                    val memberId=any.first as String
                    val groupId=any.second as String


                    // i tracks the index of the first row for the member, which is passed to
                    // moveGroupSuccess; if no such row is shown, the whole list is reloaded.
                    val pi=mList.iterator()

                    var b=false
                    var i=0
                    while (pi.hasNext()){
                        val next=pi.next()
                        val data=next.data
                        if (data is GroupMemberBean && data.memberId==memberId){
                            moveGroupSuccess(groupId,i)
                            b=true
                            break
                        }
                        i++
                    }

                    if (!b){
                        loadData()
                    }
                }
            }
            "member_tag_update"->{
                if (any==null) return
                if (mGroupMap.isEmpty() || mMemberMap.isEmpty()) return
                if (any is Pair<*, *>) {
                    val memberId=any.first as String
                    val tags=any.second as ArrayList<String>

                    // In each cached group, the first matching bean gets its labels replaced; an
                    // empty tag list is shown as a single placeholder label.
                    for((_, list) in mMemberMap) {
                        for(bean in list){
                            if (bean.memberId == memberId) {
                                val labels=bean.labelList as ArrayList<String>
                                labels.clear()
                                labels.addAll(if (tags.isEmpty()) arrayListOf("暂无标签") else tags)
                                break
                            }
                        }
                    }
                }

                group_recycler.adapter?.notifyDataSetChanged()
            }
            "member_add"-> loadData()
        }
    }

}
