/*
 * Wraps three member-group requests to the shop backend: fetching the group list, fetching the
 * members of one group, and moving members into a group. Each request hands PUBLIC_NETWORK_MANAGER
 * this presenter and an anonymous DaogoNetworkCallbackImpl. The caller's lambda runs only inside
 * the overridden successArray, after super has run. The two reads turn the returned JSON array
 * into bean lists. The move sends its parameters as a JSON body and signals success without
 * passing any data back.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member

import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupMemberBean
import com.erp.aiqin.aiqin.activity.mine.prescription.http.DaogoNetworkCallbackImpl
import com.erp.aiqin.aiqin.base.hjk_pda.DaogoPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

/**
 * 会员分组
 */
class GroupMemberPresenter : DaogoPresenter2() {
    /**
     * 获取分组列表
     */
    fun getGroup(isShowDialog: Boolean = false, successCallback: ((List<GroupBean>) -> Unit)) {
        // The group list fetch hides the dialog by default and also passes loadingView to its
        // callback; moveGroup's callback gets only the dialog flag and activity.
        PUBLIC_NETWORK_MANAGER.get(this, "https://android.shop.example/api/member/group", null, object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView){
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                // An anonymous TypeToken subclass keeps the generic List<GroupBean> type at
                // runtime, so the array's string form can be turned into typed beans.
                val type = object : TypeToken<List<GroupBean>>() {}.type
                val groupList : List<GroupBean> = result.toString().generateList(type)
                successCallback(groupList)
            }
        })
    }

    /**
     * 获取分组中的会员信息
     */
    fun getGroupMember(isShowDialog: Boolean = true, groupId: String,
            successCallback: ((List<GroupMemberBean>) -> Unit)) {
        val params = HashMap<String, Any>()
        params["groupId"] = groupId

        PUBLIC_NETWORK_MANAGER.get(this, "https://android.shop.example/api/member/group/list", params, object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView){
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val type = object : TypeToken<List<GroupMemberBean>>() {}.type
                val groupList : List<GroupMemberBean> = result.toString().generateList(type)
                successCallback(groupList)
            }
        })
    }

    /**
     * 移动至分组
     */
    fun moveGroup(isShowDialog: Boolean = true, groupId: String, memberIdList: List<String>,
            successCallback: (() -> Unit)) {
        val params = HashMap<String, Any>()
        params["groupId"] = groupId
        params["memberIds"] = memberIdList

        PUBLIC_NETWORK_MANAGER.postJson(this, "https://android.shop.example/api/member/group/update", params, object : DaogoNetworkCallbackImpl(isShowDialog, activity){

            override fun successArray(result: JSONArray) {
                super.successArray(result)
                successCallback()
            }
        })
    }
}
