/*
 * Wraps the member endpoints in presenter methods. Each builds its query parameters or a JSON body
 * and sends the request through PUBLIC_NETWORK_MANAGER, with this presenter as the owner. It then
 * parses the response into beans inside a DaogoNetworkCallbackImpl override. Every override calls
 * its super method before parsing and hands the result to the caller's lambda. The lambdas run
 * only from these success overrides. The dialog flag, activity and loadingView from
 * DaogoPresenter2 go to each callback.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.presenter.member

import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.MemberBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.MemberInfoBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.MemberInfoDetailBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.MemberTagInfoBean
import com.erp.aiqin.aiqin.activity.mine.prescription.http.DaogoNetworkCallbackImpl
import com.erp.aiqin.aiqin.base.hjk_pda.DaogoPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class MemberPresenter : DaogoPresenter2() {
    /**
     * Expects a JSON object keyed by group label. The result is built as a LinkedHashMap, so the
     * callback's HashMap has ordered keys. For example, a body with "B" and "#" arrays yields the
     * keys B then #.
     */
    fun getMemberList(isShowDialog: Boolean = false, successCallback: (maps: HashMap<String, List<MemberBean>>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.get(this, "https://service.example/api/member/list", null,
            object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // Insertion order is kept here, so the map's keys follow the addLabel call
                    // order below rather than hash order.
                    val maps = LinkedHashMap<String, List<MemberBean>>()

                    // Members are grouped by initial letter, "#" holds the rest
                    fun addLabel(label: String) {
                        // isNull is true both for an absent key and for a JSON null, so such
                        // labels get no entry at all instead of an empty list.
                        if (!result.isNull(label)) {
                            val array = result.getJSONArray(label)
                            maps[label] = array.toString().generateList(object : TypeToken<List<MemberBean>>() {}.type)
                        }
                    }
                    // The order of these calls fixes the key order in the map, A through Z and
                    // then "#". Adding a label elsewhere in the sequence changes where it appears.
                    addLabel("A")
                    addLabel("B")
                    addLabel("C")
                    addLabel("D")
                    addLabel("E")
                    addLabel("F")
                    addLabel("G")
                    addLabel("H")
                    addLabel("I")
                    addLabel("J")
                    addLabel("K")
                    addLabel("L")
                    addLabel("M")
                    addLabel("N")
                    addLabel("O")
                    addLabel("P")
                    addLabel("Q")
                    addLabel("R")
                    addLabel("S")
                    addLabel("T")
                    addLabel("U")
                    addLabel("V")
                    addLabel("W")
                    addLabel("X")
                    addLabel("Y")
                    addLabel("Z")
                    // Any key in the response outside these 27 labels is ignored.
                    addLabel("#")

                    successCallback(maps)
                }
            }
        )
    }

    /**
     * Unlike the other lookups, this one shows the dialog by default. It also passes no
     * loadingView, and it reads a top-level JSON array rather than an object.
     */
    fun searchMember(isShowDialog: Boolean = true, search: String, successCallback: (list: List<MemberBean>) -> Unit) {
        val map = HashMap<String, String>()
        map["search"] = search
        PUBLIC_NETWORK_MANAGER.get(this, "https://service.example/api/member/search", map,
            object : DaogoNetworkCallbackImpl(isShowDialog, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    // The whole array is reserialized to a string and parsed as a list of
                    // MemberBean in one pass.
                    val list = result.toString().generateList<MemberBean>(object : TypeToken<List<MemberBean>>() {}.type)

                    successCallback(list)
                }
            }
        )
    }

    fun getMemberInfo(isShowDialog: Boolean = false, memberId: String, successCallback: (bean: MemberInfoBean) -> Unit) {
        val map = HashMap<String, String>()
        map["memberId"] = memberId
        // The whole response object is reserialized and parsed into a single MemberInfoBean.
        PUBLIC_NETWORK_MANAGER.get(this, "https://service.example/api/member/info", map, object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback(result.toString().generateEntity(object : TypeToken<MemberInfoBean>() {}.type))
            }
        })
    }

    fun getMemberInfoDetail(isShowDialog: Boolean = false, memberId: String, successCallback: (bean: MemberInfoDetailBean) -> Unit) {
        val map = HashMap<String, String>()
        map["memberId"] = memberId
        // This call uses the same memberId parameter as getMemberInfo, but it targets the detail
        // endpoint and parses a different bean.
        PUBLIC_NETWORK_MANAGER.get(this, "https://service.example/api/member/info/detail", map, object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback(result.toString().generateEntity(object : TypeToken<MemberInfoDetailBean>() {}.type))
            }
        })
    }

    fun getMemberTagInfo(isShowDialog: Boolean = false, memberId: String, successCallback: (bean: MemberTagInfoBean) -> Unit){
        val map = HashMap<String, String>()
        map["memberId"] = memberId
        // This call reads the member's labels, which updateMemberTagInfo writes back.
        PUBLIC_NETWORK_MANAGER.get(this, "https://service.example/api/member/label/detail", map, object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback(result.toString().generateEntity(object : TypeToken<MemberTagInfoBean>() {}.type))
            }
        })
    }

    /**
     * The map is typed Any, so the list can be sent as a JSON array in the posted body.
     */
    fun updateMemberTagInfo(isShowDialog: Boolean = true, memberId: String, labelIds: List<String>, successCallback: () -> Unit) {
        val map = HashMap<String, Any>()
        map["memberId"] = memberId
        // With an empty list, the labelIds key is left out, so the body carries only memberId.
        if (labelIds.isNotEmpty()) {
            map["labelIds"] = labelIds
        }

        PUBLIC_NETWORK_MANAGER.postJson(this, "https://service.example/api/member/label/update", map, object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
            // This override uses the payload-free success hook, so the caller receives no data,
            // only the signal that the update went through.
            override fun success() {
                super.success()
                successCallback()
            }
        })
    }
}
