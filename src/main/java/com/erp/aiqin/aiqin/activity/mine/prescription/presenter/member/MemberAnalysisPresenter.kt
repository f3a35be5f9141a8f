/*
 * Presenter that sends three member-related requests through PUBLIC_NETWORK_MANAGER and turns each
 * JSON response into beans handed to a caller-supplied callback. All three requests use a
 * DaogoNetworkCallbackImpl built from the presenter's activity and loadingView, and each override
 * calls super.successAny before parsing. getGroupAndTag supplies the tag and group lists,
 * queryMember posts the chosen group and label ids to get an analysis result, and getMemberList
 * turns member ids into a list of MemberBean.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member

import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.MemberAnalysisBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.MemberBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.TagBean
import com.erp.aiqin.aiqin.activity.mine.prescription.http.DaogoNetworkCallbackImpl
import com.erp.aiqin.aiqin.activity.mine.prescription.util.isNull
import com.erp.aiqin.aiqin.base.hjk_pda.DaogoPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class MemberAnalysisPresenter:DaogoPresenter2(){

    /**
     * 获取分组和标签信息
     */
    fun getGroupAndTag(isShowDialog:Boolean = false,successCallback: (List<TagBean>, List<GroupBean>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.get(this, "https://api.example/api/member/group/label",
            null, object : DaogoNetworkCallbackImpl(isShowDialog,activity,loadingView){

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    //解析会员标签
                    val tagList = ArrayList<TagBean>()
                    // optJSONArray yields null when "label" is absent or not an array; if parsing
                    // is skipped here, the callback still fires with an empty tag list.
                    val tagListJson = result.optJSONArray("label")
                    if (!isNull(tagListJson)) {
                        // The anonymous TypeToken subclass keeps the generic type List<TagBean>,
                        // which erasure would otherwise lose before it reaches the Gson-based
                        // generateList.
                        val listType = object : TypeToken<List<TagBean>>() {}.type
                        tagList.addAll(generateList(tagListJson.toString(), listType))
                    }
                    //解析分组数据
                    val groupList = ArrayList<GroupBean>()
                    val groupListJson = result.optJSONArray("group")
                    if (!isNull(groupListJson)) {
                        val listType = object : TypeToken<List<GroupBean>>() {}.type
                        groupList.addAll(generateList(groupListJson.toString(), listType))
                    }
                    // Called once per successful response, with tags first and groups second,
                    // whatever their sizes.
                    successCallback(tagList,groupList)
                }

            })
    }

    /**
     * 查询会员信息
     */
    fun queryMember(isShowDialog:Boolean = true,groupIds:List<String>,labelIds:List<String>,successCallback: (memberAnalysisBean: MemberAnalysisBean)->Unit){
        val params = HashMap<String,Any>()
        // Only non-empty id lists are sent, so groupIds ["g1"] with labelIds [] posts just
        // {"groupIds": ["g1"]}.
        if(!groupIds.isEmpty()){
            params["groupIds"] = groupIds
        }
        if(!labelIds.isEmpty()){
            params["labelIds"] = labelIds
        }
        // With both lists empty, a message dialog is shown and no request is made, so
        // successCallback is never invoked.
        if(params.isEmpty()){
            createMsgDialog(activity,"提示","请至少选择一个会员分组或会员标签！")
            return
        }

        PUBLIC_NETWORK_MANAGER.postJson(this,"https://api.example/api/member/feature/analysis",params,object : DaogoNetworkCallbackImpl(isShowDialog,activity,loadingView){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val listType = object : TypeToken<MemberAnalysisBean>() {}.type
                // The whole response object, not a nested field, is mapped to MemberAnalysisBean.
                successCallback(generateEntity(result.toString(), listType))
            }
        })

    }

    /**
     * 根据会员id列表获取会员信息
     */
    fun getMemberList(isShowDialog: Boolean = false,memberIds:List<String>,successCallback: (member:List<MemberBean>)->Unit){
        val params = HashMap<String,Any>()
        // Unlike queryMember, there is no empty-list check, so an empty memberIds list is still
        // posted.
        params["memberIds"] = memberIds
        PUBLIC_NETWORK_MANAGER.postJson(this,"https://api.example/api/member/feature/analysis/list",params,object : DaogoNetworkCallbackImpl(isShowDialog,activity,loadingView){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val memberListJson = result.optJSONArray("memberList")
                // A missing "memberList" array gives an empty list, so a successful response
                // always reaches the callback.
                if(memberListJson != null){
                    val listType = object : TypeToken<List<MemberBean>>() {}.type
                    successCallback(generateList(memberListJson.toString(), listType))
                }else {
                    successCallback(ArrayList<MemberBean>())
                }
            }
        })
    }
}
