/*
 * Wraps the recharge, payment and balance HTTP calls behind one presenter. Each method builds a
 * string map of form fields, sends it through PUBLIC_NETWORK_MANAGER as a GET or POST, and turns
 * the JSON reply into beans with Gson TypeTokens and generateEntity. Results go back either
 * through caller lambdas or through the RechargeView held as mvpView, and the boolean given to
 * NetworkCallbackImpl decides whether a loading dialog is shown. A payment started with rechagePay
 * yields a logId, handed to the caller as paymentId, which can then be passed to
 * rechageCheckStatus or rechageCheckPayStatus, where it is sent again as logId. Risk control
 * writes the WeChat and Alipay app ids into shared top-level properties, and the pay-status check
 * adjusts a cart count kept in shared preferences and broadcasts list refreshes.
 */
package com.velvevo.business.erp

import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.QwDataBean
import com.erp.aiqin.aiqin.util.alipayAppId
import com.erp.aiqin.aiqin.util.wechatpayAppId
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Presenter bound to RechargeView; every request passes this presenter and its activity to the
 * network layer, and view updates go through mvpView from BasePresenter.
 */
class RechargePresenter : BasePresenter<RechargeView>() {
    /**
     * 充值明细
     */
    fun rechageDetail(url: String, success: (RechargeDetailBean) -> Unit) {
        // GET with no query map; the whole response object is mapped to RechargeDetailBean, so the
        // bean's fields must match the top-level keys of the reply.
        PUBLIC_NETWORK_MANAGER.get(this, url, null, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The anonymous TypeToken subclass keeps the generic type at runtime for
                // generateEntity; the same pattern is used in the methods below.
                var itemType1 = object : TypeToken<RechargeDetailBean>() {}.type
                val rechargeDetailBean: RechargeDetailBean = generateEntity(result.toString(), itemType1)

                success.invoke(rechargeDetailBean)
            }
        })
    }

    /**
     * 0 微信， 1 支付宝,
     */
    fun rechagePay(url: String, payType: String, id: String, success: (RechargeBean, paymentId: String, orderCode: String) -> Unit) {
        // Both fields are sent as strings; payType follows the method comment, "0" for WeChat and
        // "1" for Alipay.
        val hashMap = HashMap<String, String>()
        hashMap["feeDetailId"] = id
        hashMap["payType"] = payType

        PUBLIC_NETWORK_MANAGER.post(this, url, hashMap, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                var itemType1 = object : TypeToken<RechargeBean>() {}.type
                var rechargeBean: RechargeBean
                // isNull is true both when "params" is missing and when it is JSON null; either
                // way the caller gets an empty RechargeBean instead of a parsed one.
                rechargeBean = if (!result.isNull("params")) {
                    generateEntity(result.getJSONObject("params").toString(), itemType1)
                } else {
                    RechargeBean()
                }

                // A missing or null orderCode becomes "", so the callback never receives null
                // here.
                val orderCode: String = if (!result.isNull("orderCode")) {
                    result.optString("orderCode")
                } else {
                    ""
                }

                // The server's logId is passed on as paymentId; this is the value later sent back
                // as logId by rechageCheckStatus and rechageCheckPayStatus.
                val paymentId: String = if (!result.isNull("logId")) {
                    result.optString("logId")
                } else {
                    ""
                }

                // Argument order is bean, paymentId, orderCode, matching the lambda signature
                // rather than the order in which the fields were read.
                success.invoke(rechargeBean, paymentId, orderCode)
            }
        })
    }

    /**
     * 充值说明
     */
    fun rechageShareDescription(url: String, success: (QwDataBean) -> Unit) {
        // false turns the loading dialog off, so this description fetch runs without one.
        PUBLIC_NETWORK_MANAGER.get(this, url, null, object : NetworkCallbackImpl(false, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                var itemType1 = object : TypeToken<QwDataBean>() {}.type
                val qwDataBean: QwDataBean = generateEntity(result.toString(), itemType1)

                success.invoke(qwDataBean)
            }
        })
    }

    /**
     * 充值记录（预览）
     */
    fun rechageHistoryList(url: String, isShowDialog: Boolean = true, success: (ArrayList<RechargeHistoryBean>) -> Unit) {
        val hashMap = HashMap<String, Any>()

        // Only the array branch is overridden, so this list is expected as a top-level JSON array;
        // isShowDialog lets callers refresh without a dialog.
        PUBLIC_NETWORK_MANAGER.get(this, url, null, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                var itemType1 = object : TypeToken<ArrayList<RechargeHistoryBean>>() {}.type
                val bean: ArrayList<RechargeHistoryBean> = generateEntity(result.toString(), itemType1)

                success.invoke(bean)
            }
        })
    }

    /**
     * 充值记录（显示全部）
     */
    fun rechageAllHistoryList(url: String, begDate: String, endDate: String, createEmpName: String, pageIndex: Int = 1
                              , pageSize: Int = 20, isShowDialog: Boolean = true, success: (PageBean<RechargeHistoryBean>) -> Unit) {
        // Page values go as strings: with the defaults the body holds pageIndex "1" and pageSize
        // "20".
        val hashMap = HashMap<String, String>()
        hashMap["pageIndex"] = pageIndex.toString()
        hashMap["pageSize"] = pageSize.toString()
        // Empty filters are left out of the map rather than sent blank; for example createEmpName
        // "" with only begDate set sends pageIndex, pageSize and begDate.
        if (createEmpName.length > 0) {
            hashMap["createEmpName"] = createEmpName
        }
        if (begDate.length > 0) {
            hashMap["begDate"] = begDate
        }
        if (endDate.length > 0) {
            hashMap["endDate"] = endDate
        }

        PUBLIC_NETWORK_MANAGER.post(this, url, hashMap, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The reply is the paging wrapper itself, parsed as a PageBean of history rows.
                var itemType1 = object : TypeToken<PageBean<RechargeHistoryBean>>() {}.type
                var rechargeHistoryBean: PageBean<RechargeHistoryBean> = generateEntity(result.toString(), itemType1)

                success.invoke(rechargeHistoryBean)
            }
        })
    }

    //参数（paymentId: logId）
    fun rechageCheckStatus(url: String, paymentId: String, success: (status: Boolean) -> Unit, failure: () -> Unit) {
        // paymentId is sent under the key logId, linking this poll to the id returned by
        // rechagePay.
        val hashMap = HashMap<String, String>();
        hashMap["logId"] = paymentId

        // Dialog is off, so repeated status polls do not show a loader each time.
        PUBLIC_NETWORK_MANAGER.get(this, url, hashMap, object : NetworkCallbackImpl(false, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // A missing or null status counts as false.
                var status: Boolean = if (!result.isNull("status")) {
                    result.getBoolean("status")
                } else {
                    false
                }

                success.invoke(status)
            }

            // Error replies and transport failures both skip the superclass handler, close the
            // dialog with dismiss() and call failure, so the caller sees a single failure path.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                dismiss()
                failure.invoke()
            }

            override fun fail(throwable: Throwable?) {
                dismiss()
                failure.invoke()
            }
        })
    }

    /**
     * 在线充值
     * payType 0 微信， 1 支付宝,5 兴业充值(兴行转账)
     * transferAmount  交易金额
     * chargeType  多个渠道方式 目前2:微信第三方. 3:支付宝第三方
     * payOrderType  资金日志中的类型：11在线充值0元订单 12在线充值1元订单 13在线充值9.9元订单  14在线充值月费订单
     */
    fun rechageOnLine(url: String, payType: String, transferAmount: String, chargeType: String = "2", payOrderType: String = "", orderId: String = "") {
        // transferAmount is passed through as given; chargeType defaults to "2".
        val hashMap = HashMap<String, String>()
        hashMap["payType"] = payType
        hashMap["transferAmount"] = transferAmount
        hashMap["chargeType"] = chargeType
        // Optional fields are added only when non-empty, so a call with the defaults sends just
        // payType, transferAmount and chargeType.
        if (payOrderType.isNotEmpty()) {
            hashMap["payOrderType"] = payOrderType
        }
        if (orderId.isNotEmpty()) hashMap["orderId"] = orderId

        PUBLIC_NETWORK_MANAGER.post(this, url, hashMap, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)

                var itemType1 = object : TypeToken<RechargeBean>() {}.type
                // For chargeType "2" the pay data sits in a nested payParams object, which must
                // exist because getJSONObject is used; any other chargeType maps the whole reply.
                if ("2" == chargeType) {
                    val rechargeBean: RechargeBean = generateEntity(result.getJSONObject("payParams").toString(), itemType1)

                    // paymentId sits beside payParams rather than inside it, so it is copied onto
                    // the bean only when present.
                    if (!result.isNull("paymentId")) {
                        val paymentId: String = result.getString("paymentId")
                        rechargeBean.paymentId = paymentId
                    }
                    mvpView.rechargeOnlineSuccess(rechargeBean)
                } else {
                    val rechargeBean: RechargeBean = generateEntity(result.toString(), itemType1)
                    mvpView.rechargeOnlineSuccess(rechargeBean)
                }
            }
        })
    }

    /**
     * 风控
     */
    fun rechageriskControl(url: String, isShowDialog: Boolean = true, failure: () -> Unit = {}) {//参数2.风控不需要展示弹框
        // Sends no fields; named arguments pass the caller's dialog choice, with false used for
        // the silent check mentioned in the trailing comment.
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(isShowDialog = isShowDialog, activity = activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                Log.d("rechageriskControl", "=====result:" + result)
                val itemType1 = object : TypeToken<RechargeBean>() {}.type
                val rechargeBean: RechargeBean = generateEntity(result.toString(), itemType1)
                //保存appId
                wechatpayAppId = rechargeBean.hsWxAppId
                alipayAppId = rechargeBean.zfbAppId

                mvpView.rechargeRiskControlSuccess(rechargeBean)
            }

            // The superclass handles the error first, then failure runs; the default failure
            // lambda does nothing.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                failure()
            }

        })
    }

    /**
     * 品牌商在线充值     fromType  来自哪个的交易  13问道  2精选商城  3陈列登记  4分销  5其他
     * transferAmount  交易金额
     * brandId  品牌ID
     */
    fun rechageBrandOnLine(url: String, transferAmount: String, brandId: String, success: (RechargeBean) -> Unit) {
        // Only brandId and transferAmount come from the caller; channelType, fromType "3" and
        // chargeType "5" are the same on every call.
        val hashMap = HashMap<String, String>()
        hashMap["brandId"] = brandId
        hashMap["transferAmount"] = transferAmount
        hashMap["channelType"] = "FCBBZJAPP微信支付"//FCBBZJAPP微信支付固定写死
        hashMap["fromType"] = "3"
        hashMap["chargeType"] = "5"

        PUBLIC_NETWORK_MANAGER.post(this, url, hashMap, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)

                val itemType1 = object : TypeToken<RechargeBean>() {}.type
                val rechargeBean: RechargeBean = generateEntity(result.toString(), itemType1)

                // The whole reply is parsed as RechargeBean and handed to the lambda, not to the
                // view.
                success.invoke(rechargeBean)
            }
        })
    }

    /**
     * 充值支付成功后修改支付状态
     */
    fun rechageCheckPayStatus(url: String, paymentId: String, proIdList: List<String> = ArrayList(), suppilerId: String = "") {
        // paymentId again goes out under the key logId.
        val hashMap = HashMap<String, String>();
        hashMap["logId"] = paymentId

        PUBLIC_NETWORK_MANAGER.post(this, url, hashMap, object : NetworkCallbackImpl(false, activity) {
            override fun successAny(result: JSONObject) {
                // orderId, payAmount and payStatus are each read as strings, and any that are
                // missing or null become "".
                super.successAny(result)

                //订单id
                val orderId: String = if (!result.isNull("orderId")) {
                    result.getString("orderId")
                } else {
                    ""
                }
                //实际支付金额
                val payAmount: String = if (!result.isNull("payAmount")) {
                    result.getString("payAmount")
                } else {
                    ""
                }
                //支付状态
                val payStatus: String = if (!result.isNull("payStatus")) {
                    result.getString("payStatus")
                } else {
                    ""
                }
                // The view is told the status before the unpaid check below, so it also receives
                // payStatus "0"; the cart steps run only for other statuses.
                mvpView.rechargeCheckPayStatusSuccess(payStatus, orderId, payAmount)

                // 未支付
                if ("0" == payStatus) return

                //刷新列表
                if (proIdList.isNotEmpty() && proIdList.size > 0) {
                    // Reached only for a non-"0" status with a non-empty proIdList; an empty
                    // suppilerId selects the delivery cart, otherwise the direct-send cart.
                    if (suppilerId.isEmpty()) {
                        // For the delivery cart the ids are broadcast for removal, and
                        // add_cart_num is sent only when a stored count exists; sp_cart_num itself
                        // is not changed here.
                        notifyReceivers("delete_pro_delivery", list = proIdList)
                        val cartNum = getSharedPreString("sp_cart_num", "")
                        if (cartNum.isNotEmpty() && cartNum.length > 0) {
                            notifyReceivers("add_cart_num")
                        }
                    } else {
                        // The direct-send count is read before the removal broadcast.
                        val cartNum = getSharedPreString("sp_cart_ds_num", "")
                        notifyReceivers("delete_pro_direct_send", list = proIdList, any = suppilerId)
                        if (cartNum.isNotEmpty() && cartNum.length > 0) {
                            // The stored count drops by the number of paid products, for example
                            // "5" with two ids becomes "3", and is saved before add_cart_num is
                            // sent.
                            cartNum.toInt().minus(proIdList.size).toString().let {
                                putSharedPreString("sp_cart_ds_num", it)
                            }
                            notifyReceivers("add_cart_num")
                        }
                    }
                }
            }

            // Error replies get superclass handling, then the server message goes to the view's
            // error method.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                mvpView.rechargeCheckPayStatusError(errorMsg)
            }
        })
    }

    /**
     * XY 余额充值下单
     */
    fun rechargeOrder(url: String, orderId: String, success: () -> Unit) {
        val hashMap = HashMap<String, String>();
        hashMap["orderId"] = orderId

        // The reply body is ignored; only a successful call triggers the callback.
        PUBLIC_NETWORK_MANAGER.post(this, url, hashMap, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success.invoke()
            }
        })
    }

    /**
     * 余额充值确认
     */
    fun rechageForBalance(url: String, accountType: String, amount: String, success: () -> Unit) {
        val hashMap = HashMap<String, String>()
        hashMap["accountType"] = accountType
        hashMap["amount"] = amount

        PUBLIC_NETWORK_MANAGER.post(this, url, hashMap, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success.invoke()
            }

            // Both the object-body path and the plain success() path end in the same callback, so
            // the caller is notified whichever way the network layer reports success.
            override fun success() {
                super.success()
                success.invoke()
            }
        })
    }

    /**
     * 查询股权转让账户是否可以充值
     */
    fun checkOnlineRecharge(url: String, success: (RechargeOnlineBean) -> Unit, failure: () -> Unit) {
        // Runs without a dialog and maps the whole reply to RechargeOnlineBean.
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(isShowDialog = false, activity = activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                Log.d("checkOnlineRecharge", "=====result:" + result)
                val itemType1 = object : TypeToken<RechargeOnlineBean>() {}.type
                val rechargeBean: RechargeOnlineBean = generateEntity(result.toString(), itemType1)

                success.invoke(rechargeBean)
            }

            // Both error kinds run superclass handling first and then failure.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }

            override fun fail(throwable: Throwable?) {
                super.fail(throwable)
                failure()
            }

        })
    }
}
