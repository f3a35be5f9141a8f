/*
 * Wraps the message-centre endpoints in one-call methods that build a form map, post it through
 * PUBLIC_NETWORK_MANAGER and hand the parsed reply to a caller-supplied lambda rather than to a
 * view. Four private helpers share the work: loadPage for paged lists, loadDetail for single
 * MsgBean replies, postAction for calls whose reply body is ignored, and loadSelectList for option
 * lists. Most public methods only pick the endpoint, the parameters and the Gson type. A lambda
 * fires only for the reply shape its anonymous callback overrides; other shapes and failures get
 * only NetworkCallbackImpl's inherited handling, except in getNewMsgList.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * 消息中心: message, arrival-notice, O2O order and OA (待办/公文/新闻) lists, details, read marks and
 * replies. Every request is posted with this presenter as its tag; list pages are 1-based and 20 rows long.
 */
class MessagePresenter : BasePresenter2() {

    /**
     * T is not checked against type: the caller must pass a type token of exactly PageBean<T>, or
     * the lambda receives an object of another class and fails only where a field is used.
     */
    private fun <T> loadPage(url: String, map: HashMap<String, String>, isShowDialog: Boolean, pageIndex: Int,
                             type: java.lang.reflect.Type, success: (PageBean<T>) -> Unit) {
        // The paging keys are written into the caller's map, so they overwrite any same-named
        // entries. For example, pageIndex 3 is sent as "3" with pageSize "20".
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = "20"
        // Only an object reply is parsed into the page; an array or empty success reaches the base
        // class alone, and the lambda is not called.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success(generateEntity(result.toString(), type))
            }
        })
    }

    /**
     * Unlike loadPage, this adds no paging keys, so loadMsgWaitDetail puts pageIndex and pageSize
     * into its own map for the opinion page.
     */
    private fun loadDetail(url: String, map: HashMap<String, String>, isShowDialog: Boolean, success: (MsgBean) -> Unit) {
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success(generateEntity(result.toString(), object : TypeToken<MsgBean>() {}.type))
            }
        })
    }

    /**
     * Both success() and successAny are overridden, so the lambda fires once whether the server
     * replies with an empty success or with an object. The object's content is dropped.
     */
    private fun postAction(url: String, map: HashMap<String, String>, isShowDialog: Boolean, success: () -> Unit) {
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun success() {
                super.success()
                success()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }
        })
    }

    /**
     * Always shows the dialog and sends no parameters. Only an array reply reaches the lambda. All
     * three option-list methods below differ only in the endpoint their caller passes.
     */
    private fun loadSelectList(url: String, success: (List<CerectLevelBean>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(true, activity) {
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                success(generateList(result.toString(), object : TypeToken<List<CerectLevelBean>>() {}.type))
            }
        })
    }

    /**
     * 消息/到货通知列表
     */
    fun loadMsgList(api: String, isShowDialog: Boolean = true, pageIndex: Int = 1, success: (PageBean<MsgBean>) -> Unit) {
        loadPage(api, HashMap(), isShowDialog, pageIndex, object : TypeToken<PageBean<MsgBean>>() {}.type, success)
    }

    /**
     * O2O商城订单消息列表
     */
    fun loadMsgO2oOrderList(url: String, isShowDialog: Boolean = true, pageIndex: Int = 1, success: (PageBean<MsgO2oOrderBean>) -> Unit) {
        loadPage(url, HashMap(), isShowDialog, pageIndex, object : TypeToken<PageBean<MsgO2oOrderBean>>() {}.type, success)
    }

    /**
     * 协同待办/已办列表; empty filters are left out.
     */
    fun loadMsgWaitWorkList(url: String, title: String = "", createEmpName: String = "", departmentId: String = "", dutyId: String = "",
                            start: String = "", end: String = "", content: String = "", secretLevel: String = "", urgentLevel: String = "",
                            isShowDialog: Boolean = true, pageIndex: Int = 1, success: (PageBean<MsgBean>) -> Unit) {
        val map = HashMap<String, String>()
        // The filters are gathered in a temporary map and copied only when non-empty, so the
        // server never receives a blank key. For example, title "周报" with every other filter left
        // at "" sends just subject, then pageIndex and pageSize.
        hashMapOf("subject" to title, "createEmpName" to createEmpName, "departmentId" to departmentId, "dutyId" to dutyId,
                "beginTime" to start, "endTime" to end, "content" to content, "secretLevel" to secretLevel, "urgentLevel" to urgentLevel)
                .forEach { (key, value) -> if (value.isNotEmpty()) map[key] = value }
        loadPage(url, map, isShowDialog, pageIndex, object : TypeToken<PageBean<MsgBean>>() {}.type, success)
    }

    /**
     * 公文通知/新闻资讯列表; empty filters are left out.
     */
    fun loadMsgNoticeNewsList(url: String, title: String = "", createEmpName: String = "", start: String = "", end: String = "",
                              content: String = "", noticeCategoryId: String = "", newsCategoryId: String = "",
                              isShowDialog: Boolean = true, pageIndex: Int = 1, success: (PageBean<MsgBean>) -> Unit) {
        val map = HashMap<String, String>()
        hashMapOf("subject" to title, "createEmpName" to createEmpName, "beginTime" to start, "endTime" to end, "content" to content,
                "noticeCategoryId" to noticeCategoryId, "newsCategoryId" to newsCategoryId)
                .forEach { (key, value) -> if (value.isNotEmpty()) map[key] = value }
        loadPage(url, map, isShowDialog, pageIndex, object : TypeToken<PageBean<MsgBean>>() {}.type, success)
    }

    /**
     * 公文通知/新闻资讯详情
     */
    fun loadMsgNoticeNewsDetail(url: String, id: String, isShowDialog: Boolean = true, success: (MsgBean) -> Unit) {
        loadDetail(url, hashMapOf("id" to id), isShowDialog, success)
    }

    /**
     * 协同待办详情, with its page of opinions (opinionPage)
     */
    fun loadMsgWaitDetail(url: String, id: String, timestamp: String, pageIndex: Int = 1, isShowDialog: Boolean = true, success: (MsgBean) -> Unit) {
        // The timestamp and the opinion page go in the same map as the id. Its pageSize of "20"
        // matches the list page size that loadPage uses.
        loadDetail(url, hashMapOf("id" to id, "timestamp" to timestamp, "pageIndex" to pageIndex.toString(), "pageSize" to "20"), isShowDialog, success)
    }

    /**
     * 审批意见回复
     */
    fun msgResultReply(url: String, content: String, opinionId: String, writeLeaveMsgFlag: Boolean, success: () -> Unit) {
        // The flag is sent as text: true becomes "1", false "0".
        postAction(url, hashMapOf("content" to content, "opinionId" to opinionId, "writeLeaveMsgFlag" to if (writeLeaveMsgFlag) "1" else "0"), true, success)
    }

    /**
     * 协同处理: opinion text, whether it is shown ("1") or hidden ("0"), the record id and the opinion type
     */
    fun handleMsgReply(url: String, opinion: String, showFlag: String, id: String, opinionType: String, success: () -> Unit) {
        postAction(url, hashMapOf("opinion" to opinion, "showFlag" to showFlag, "id" to id, "opinionType" to opinionType), true, success)
    }

    /**
     * 公文/新闻分类
     */
    fun getKindList(url: String, success: (List<CerectLevelBean>) -> Unit) = loadSelectList(url, success)

    /**
     * 紧急程度
     */
    fun getUrgentLevelList(url: String, success: (List<CerectLevelBean>) -> Unit) = loadSelectList(url, success)

    /**
     * 密级
     */
    fun getCerectLevelList(url: String, success: (List<CerectLevelBean>) -> Unit) = loadSelectList(url, success)

    /**
     * 推送消息详情
     */
    fun msgDetail(isShowDialog: Boolean, pushMessageId: String, messageType: String, success: (MsgBean) -> Unit) {
        loadDetail("https://android.erp.example/api/message/detail", hashMapOf("pushMessageId" to pushMessageId, "messageType" to messageType), isShowDialog, success)
    }

    /**
     * 消息已读 (one message, or all of the type with isReadAll); the unread badges are refreshed afterwards
     */
    fun changeMsgReadStatus(isShowDialog: Boolean = false, pushMessageId: String = "", messageType: String = "", isReadAll: Boolean = false, success: () -> Unit = {}) {
        val map = hashMapOf("pushMessageId" to pushMessageId, "messageType" to messageType, "isReadAll" to if (isReadAll) "1" else "0")
        // The read call goes through postAction, so the lambda below runs only after a success
        // reply.
        postAction("https://android.erp.example/api/message/read", map, isShowDialog) {
            // Broadcasts the refresh key before the caller's success, so badge receivers refetch
            // the unread counts even when success is the default empty lambda.
            com.velvevo.pub.util.notifyReceivers("push_refresh_unread_size")
            success()
        }
    }

    /**
     * Forwards with the dialog hidden and the caller's isReadAll.
     */
    fun changeMsgReadStatus(id: String, messageType: String, isReadAll: Boolean) = changeMsgReadStatus(false, id, messageType, isReadAll)

    /**
     * Forwards with the dialog hidden and isReadAll left false, so only the one message is marked
     * read.
     */
    fun changeMsgReadStatus(msgId: String, msgType: String) = changeMsgReadStatus(false, msgId, msgType)

    /**
     * 到货通知已读
     */
    fun changeNoticeReadStatus(isShowDialog: Boolean, id: String, success: () -> Unit) {
        postAction("https://android.erp.example/api/arrivalNotice/read", hashMapOf("id" to id), isShowDialog, success)
    }

    /**
     * O2O订单消息已读
     */
    fun changeO2oReadStatus(isShowDialog: Boolean, messageId: String, success: () -> Unit) {
        postAction("https://app.example/api/user/online/message/read", hashMapOf("messageId" to messageId), isShowDialog, success)
    }

    /**
     * 首页滚动新消息; failure lets the caller count failed polls.
     */
    fun getNewMsgList(success: (List<NewMsgBean>) -> Unit, failure: () -> Unit) {
        // Posts without a dialog and without parameters; only an array reply is parsed into the
        // new-message list.
        PUBLIC_NETWORK_MANAGER.post(this, "https://android.erp.example/api/message/new/list", null, object : NetworkCallbackImpl(false, activity) {
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                success(generateList(result.toString(), object : TypeToken<List<NewMsgBean>>() {}.type))
            }

            // Neither error override calls super; both only dismiss and call failure, so the
            // inherited error handling is skipped and the caller decides what a failed poll means.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                dismiss()
                failure()
            }

            override fun fail(t: Throwable?) {
                dismiss()
                failure()
            }
        })
    }

    /**
     * 未读消息数: success gets the total unread count, the reply as a one-item list, the O2O unread count,
     * the message unread count, the reply bean, the arrival-notice unread count and whether anything is unread.
     */
    fun getUnreadMsgTotalCount(success: (Int, List<UnReadMsgBean>, String, Int, UnReadMsgBean, Int, Boolean) -> Unit) {
        // Posts without a dialog; the object reply is parsed once into UnReadMsgBean, and each
        // count is derived from that bean.
        PUBLIC_NETWORK_MANAGER.post(this, "https://android.erp.example/api/message/unread/total", null, object : NetworkCallbackImpl(false, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val bean: UnReadMsgBean = generateEntity(result.toString(), object : TypeToken<UnReadMsgBean>() {}.type)
                // A null or non-numeric count becomes 0 instead of throwing. For example,
                // unReadTotal "12" gives 12 and true for the last argument, while "abc" gives 0
                // and false. The O2O count below is passed as the raw string, with "" for null.
                val total = bean.unReadTotal?.toIntOrNull() ?: 0
                success(total, listOf(bean), bean.o2oMessageUnReadTotal ?: "", bean.messageUnReadTotal?.toIntOrNull() ?: 0,
                        bean, bean.arrivalNoticeUnReadTotal?.toIntOrNull() ?: 0, total > 0)
            }
        })
    }
}
