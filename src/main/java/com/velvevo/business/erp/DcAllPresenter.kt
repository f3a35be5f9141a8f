/*
 * Wraps a set of dispatch, picking and payment HTTP calls behind callback-style methods. Every
 * method builds a fresh HashMap of request parameters from its arguments and sends it through
 * PUBLIC_NETWORK_MANAGER (get, post or postJson), passing this presenter and an anonymous
 * NetworkCallbackImpl built with activity. Successful responses are turned into beans with Gson
 * TypeToken types through generateEntity or generateList, or read field by field, and then handed
 * to the lambda the caller supplied. The caller passes the URL to every method except
 * getDcBanlance, whose endpoint is fixed.
 */
package com.velvevo.business.erp

import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal

/**
 * Declares no fields, so each request stands alone; calls can be made in any order, and results
 * come back only through the lambdas passed in.
 */
class DcAllPresenter : BasePresenter2() {

    //获取用户权限菜单
    fun loadUserMenu(url: String, success: (MutableList<UserMenuBean>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.get(
            this,
            url,
            null,
            object : NetworkCallbackImpl(false, activity) {
                // The menu endpoint is handled as a top-level JSON array. Only the array hook is
                // overridden, so success is called only when the reply comes through successArray.
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    // The anonymous TypeToken subclass keeps the generic List<UserMenuBean> type
                    // at runtime, which a plain class literal would lose to erasure. That lets
                    // Gson build UserMenuBean elements rather than untyped maps.
                    val type = object : TypeToken<List<UserMenuBean>>() {}.type
                    success.invoke(generateEntity(result.toString(), type))
                }
            })
    }

    //获取任务单列表
    fun getRouteTaskList(url: String,
                         adjustRouteFlag: Boolean = false,
                         success: (pageBean: PageBean<DispatchRouteBean>) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // useStatus is always 0 here and cannot be changed by the caller; only adjustRouteFlag
        // varies between calls.
        parmas["useStatus"] = 0
        // Int.MAX_VALUE as pageSize asks for every task in one page, so no pageIndex is sent and
        // the caller gets the whole list in a single PageBean.
        parmas["pageSize"] = Int.MAX_VALUE
        parmas["adjustRouteFlag"] = adjustRouteFlag
        PUBLIC_NETWORK_MANAGER.postJson(
            this,
            url,
            parmas,
            object : NetworkCallbackImpl(false, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<DispatchRouteBean>>() {}.type
                    success.invoke(generateEntity(result.toString(), type))
                }
            })
    }

    //获取车辆
    fun getTaskCarsList(url: String,
                        searchCondition: String = "",
                        searchValue: String = "",
                        success: (data: PageBean<TaskCarsBean>) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        parmas["pageSize"] = Int.MAX_VALUE
        // Both filter parts must be non-empty to be sent. For example, searchCondition "plate"
        // with searchValue "" adds neither key, so the request returns the unfiltered list.
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            parmas["searchCondition"] = searchCondition
            parmas["searchValue"] = searchValue

        }
        // The first NetworkCallbackImpl argument is true here, while the route task list above
        // passes false; that argument is the one the other methods fill from isShowDialog.
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(true, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<TaskCarsBean>>() {}.type
                    success.invoke(generateEntity(result.toString(), type))
                }
            })
    }

    //车辆司机
    fun getTaskDriverList(url: String,
                          searchCondition: String = "",
                          searchValue: String = "",
                          success: (data: PageBean<TaskDriverBean>) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        parmas["pageSize"] = Int.MAX_VALUE
        // Same pairing rule as in getTaskCarsList: a condition without a value, or a value without
        // a condition, sends no filter at all.
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            parmas["searchCondition"] = searchCondition
            parmas["searchValue"] = searchValue
        }
        // Unlike the car list, which uses postJson with the same kind of map, the driver list goes
        // through get with these parameters.
        PUBLIC_NETWORK_MANAGER.get(this,
            url,
            parmas,
            object : NetworkCallbackImpl(true, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<TaskDriverBean>>() {}.type
                    success.invoke(generateEntity(result.toString(), type))
                }
            })
    }

    //获取任务单明细列表
    fun getRouteTaskDetailList(url: String,
                               routeId: String = "",
                               taskId: String = "",
                               pageIndex: Int,
                               isShowDialog: Boolean = false,
                               success: (pageBean: PageBean<DipatchRouteDetailBean>) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // pageIndex has no default and is always sent, so the caller drives paging. routeId and
        // taskId are left out when empty; with both empty the request carries only the page
        // number.
        parmas["pageIndex"] = pageIndex
        if (routeId.isNotEmpty()) {
            parmas["routeId"] = routeId
        }
        if (taskId.isNotEmpty()) {
            parmas["taskId"] = taskId
        }
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<DipatchRouteDetailBean>>() {}.type
                    success.invoke(generateEntity(result.toString(), type))
                }
            })
    }

    //待派单列表
    fun checkDeliveryTaskList(url: String,
                              status: String = "",
                              begCreateDate: String = "",
                              endCreateDate: String = "",
                              code: String = "",
                              name: String = "",
                              pageIndex: Int = 1,
                              pageSize: Int = 20,
                              isShowDialog: Boolean = true,
                              success: (pageBean: PageBean<DispatchTaskBean>) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // status is always put in the map, even when it is the empty default, while the date
        // range, code and name are added only when non-empty. For example, code "A1" with all
        // other defaults sends status "", code "A1", pageIndex 1 and pageSize 20.
        parmas["status"] = status
        if (begCreateDate.isNotEmpty()) {
            parmas["begCreateDate"] = begCreateDate
        }
        if (endCreateDate.isNotEmpty()) {
            parmas["endCreateDate"] = endCreateDate
        }
        if (code.isNotEmpty()) {
            parmas["code"] = code
        }
        if (name.isNotEmpty()) {
            parmas["name"] = name
        }
        // Paging is sent last and always, with defaults of page 1 and 20 rows.
        parmas["pageIndex"] = pageIndex
        parmas["pageSize"] = pageSize
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<DispatchTaskBean>>() {}.type
                    success.invoke(generateEntity(result.toString(), type))
                }
            })
    }

    //调整末端路线
    fun changeRoute(url: String,
                    routeId: String = "",
                    subOrderIdList: ArrayList<String>,
                    adjustRouteFlag: Boolean = false,
                    success: () -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // routeId and subOrderIdList are each omitted when empty, so a call with both empty posts
        // an empty JSON object.
        if (routeId.isNotEmpty())
            parmas["routeId"] = routeId
        if (subOrderIdList.isNotEmpty())
            parmas["subOrderIdList"] = subOrderIdList
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(false, activity) {
                // Both successAny and success call the same lambda, so the caller is notified
                // whichever of the two hooks the reply arrives through. The response body itself
                // is not read.
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    success.invoke()
                }

                override fun success() {
                    super.success()
                    success.invoke()
                }
            })
    }

    //生成任务单
    fun generateTask(url: String,
                     code: String,
                     name: String,
                     carId: String,
                     deliveryEmpId: String,
                     description: String,
                     routeId: String = "",
                     subOrderIdList: ArrayList<String>,
                     success: () -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // routeId is always sent here, as an empty string by default, whereas changeRoute leaves
        // it out when empty. code, name, carId, deliveryEmpId and description are likewise always
        // present.
        parmas["routeId"] = routeId
        parmas["code"] = code
        parmas["name"] = name
        parmas["carId"] = carId
        parmas["deliveryEmpId"] = deliveryEmpId
        parmas["description"] = description
        // The sub-order id list is added only when it has at least one id.
        if (subOrderIdList.isNotEmpty())
            parmas["subOrderIdList"] = subOrderIdList
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(true, activity) {
                // As in changeRoute, both success hooks run the same callback and ignore the body.
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    success.invoke()
                }

                override fun success() {
                    super.success()
                    success.invoke()
                }
            })
    }

    //调整任务单排序
    fun changeSuborderSort(url: String,
                           taskId: String,
                           detailList: ArrayList<DipatchRouteDetailBean>,
                           successCallback: () -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // taskId is always sent. The ordered detail beans are put into the map as they are, and
        // the key is omitted when the list is empty.
        parmas["taskId"] = taskId
        if (detailList.isNotEmpty())
            parmas["detailList"] = detailList
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(true, activity) {
                // Only successAny is overridden here, so successCallback runs only when the reply
                // comes through that hook.
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    successCallback.invoke()
                }
            })
    }

    //确认派单
    fun confirmTask(url: String,
                    taskId: String = "",
                    success: () -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // With the default empty taskId, the posted map has no keys at all.
        if (taskId.isNotEmpty())
            parmas["taskId"] = taskId
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(false, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    success.invoke()
                }

                override fun success() {
                    super.success()
                    success.invoke()
                }
            })
    }

    //确认送达
    fun confirmSend(url: String,
                    subOrderId: String = "",
                    taskId: String = "",
                    success: () -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // Either id may be omitted. Passing only taskId, for example, sends just taskId, and
        // passing both sends both.
        if (subOrderId.isNotEmpty())
            parmas["subOrderId"] = subOrderId
        if (taskId.isNotEmpty())
            parmas["taskId"] = taskId
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(true, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    success.invoke()
                }

                override fun success() {
                    super.success()
                    success.invoke()
                }
            })
    }

    //获取方式
    fun getRechargeTypeList(url: String,
                            successCallback: (pageBean: PageBean<RechargeTypeBean>) -> Unit) {
        // No filters are sent; an empty map is posted.
        val parmas = hashMapOf<String, Any?>()
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(true, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<RechargeTypeBean>>() {}.type
                    successCallback.invoke(generateEntity(result.toString(), type))
                }
            })
    }

    //确认收款
    fun confirmReceiveAmount(url: String,
                             receiveType: String,
                             receiveAmount: String,
                             receiveTime: String,
                             description: String,
                             bankAccount: String,
                             wxName: String,
                             imgUrlList: ArrayList<String>,
                             subOrderId: String,
                             successCallback: (subOrderId: String, qrCodeUrl: String) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // Every field is sent as given, empty strings included, and the amount travels as the
        // caller's string without numeric parsing.
        parmas["receiveType"] = receiveType
        parmas["receiveAmount"] = receiveAmount
        parmas["receiveTime"] = receiveTime
        parmas["description"] = description
        parmas["bankAccount"] = bankAccount
        parmas["wxName"] = wxName
        parmas["imgUrlList"] = imgUrlList
        parmas["subOrderId"] = subOrderId
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(true, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    var url = ""
                    // isNull is true both when the key is missing and when it holds JSON null, so
                    // url stays "" in either case instead of taking whatever optString would give
                    // for a null value.
                    if (!result.isNull("qrCodeUrl")) {
                        url = result.optString("qrCodeUrl")
                    }
                    var subOrderId = ""
                    // The id returned to the caller as subOrderId is read from the response field
                    // "id", not "subOrderId".
                    if (!result.isNull("id")) {
                        subOrderId = result.optString("id")
                    }
                    successCallback.invoke(subOrderId, url)
                }

                override fun success() {
                    super.success()
                    // When the reply comes through success, both callback values are empty
                    // strings, so the caller must treat "" as no id and no QR code.
                    successCallback.invoke("", "")
                }
            })
    }

    //确认收款弹框 收款列表信息
    fun checkPaymentList(url: String,
                         subOrderId: String = "",
                         isShowDialog: Boolean = true,
                         success: (data: MutableList<DcReceivePayBean>,
                                   totalPackedAmount: String,
                                   receivedAmount: String,
                                   notReceivedAmount: String) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // subOrderId is always sent, as "" when the default is used.
        parmas["subOrderId"] = subOrderId
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type =
                        object : TypeToken<List<DcReceivePayBean>>() {}.type
                    // optString returns "" for a missing key, so any of the three amount strings
                    // may be empty.
                    val totalPackedAmount = result.optString("totalPackedAmount")
                    val receivedAmount = result.optString("receivedAmount")
                    val notReceivedAmount = result.optString("notReceivedAmount")
                    val detailList = result.optJSONArray("detailList")
                    // If the response has no detailList array, success is never invoked and the
                    // amounts read above are dropped.
                    detailList?.let {
                        success.invoke(generateList(detailList.toString(),
                            type),
                            totalPackedAmount,
                            receivedAmount,
                            notReceivedAmount)
                    }

                }
            })
    }

    //获取拣货详情的配送方式
    fun getSubOrderDetail(url: String,
                          subOrderId: String = "",
                          isShowDialog: Boolean = true,
                          successCallback: (bean: DcSubOrderDetail) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // The sub-order id is sent under the key "id" through get.
        parmas["id"] = subOrderId
        PUBLIC_NETWORK_MANAGER.get(this,
            url,
            parmas,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<DcSubOrderDetail>() {}.type
                    successCallback.invoke(generateEntity(result.toString(), type))
                }
            })
    }

    //运营端查询货位库存
    fun getPickCellList(url: String,
                        subOrderDetailId: String = "",
                        isShowDialog: Boolean = true,
                        successCallback: (bean: MutableList<DcPickCellBean>) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // The detail id is always sent, as "" by default. The reply is handled as a JSON array of
        // cell beans.
        parmas["subOrderDetailId"] = subOrderDetailId
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type =
                        object : TypeToken<List<DcPickCellBean>>() {}.type
                    successCallback.invoke(generateList(result.toString(), type))
                }
            })
    }

    //运营端拣货货位查询(所有库存货位)
    fun getPickCellAllList(url: String,
                           routeId: String = "",
                           productId: String = "",
                           isShowDialog: Boolean = true,
                           successCallback: (bean: MutableList<DcPickCellBean>) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        // routeId and productId are always sent, even when empty; unlike getPickCellList this is
        // keyed by route and product rather than by a single detail line.
        parmas["routeId"] = routeId
        parmas["productId"] = productId
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type =
                        object : TypeToken<List<DcPickCellBean>>() {}.type
                    successCallback.invoke(generateList(result.toString(), type))
                }
            })
    }

    //运营端拼货保存
    fun saveCellList(url: String,
                     subOrderDetailId: String = "",
                     detailVOList: List<DcPickCellBean>,
                     isShowDialog: Boolean = true,
                     successCallback: () -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        parmas["subOrderDetailId"] = subOrderDetailId
        // The whole bean list is sent under detailVOList, even when it is empty.
        parmas["detailVOList"] = detailVOList
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                // Both the array hook and success notify the caller, so a reply through either one
                // completes the save.
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    successCallback.invoke()
                }

                override fun success() {
                    super.success()
                    successCallback.invoke()
                }
            })
    }

    //拣货配货完成后，运营端子订单状态置为待送货
    fun confirmSuboder(url: String,
                       subOrderId: String = "",
                       list: MutableList<DcOrderDetails>,
                       isShowDialog: Boolean = true,
                       successCallback: () -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        parmas["subOrderId"] = subOrderId
        // Builds only the lines that have a positive packed quantity, so lines with nothing packed
        // are not reported.
        val list2 = arrayListOf<DcSubOrderDetailParamBean?>()
        for (item in list) {
            var count = item.totalPackedQtyForCache
            // A null or empty cached quantity skips the line before any BigDecimal parsing.
            if (count.isNullOrEmpty()) continue
            val countBigDecimal = count.toBigDecimal()
            // Comparing as BigDecimal handles decimal text. For example, "0" and "0.00" are
            // dropped, while "1.5" is kept with its original string and the item id.
            if (countBigDecimal > BigDecimal.ZERO)
                list2.add(DcSubOrderDetailParamBean(item.totalPackedQtyForCache, item.id))
        }
        // detailList is always sent, as an empty list when no line qualified.
        parmas["detailList"] = list2
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    successCallback.invoke()
                }

                override fun success() {
                    super.success()
                    successCallback.invoke()
                }
            })
    }

    //获取拣货货位商品列表
    fun getPickCellProductsList(url: String,
                                routeId: String = "",
                                productId: String = "",
                                stockCellDetailId: String = "",
                                index: Int = 0,
                                isShowDialog: Boolean = false,
                                successCallback: (bean: MutableList<DcPickCellProductBean>, index: Int) -> Unit) {
        // index is not sent to the server; it is returned unchanged with the result, so the caller
        // can match the product list to the position that requested it.
        val parmas = hashMapOf<String, Any?>()
        parmas["routeId"] = routeId
        parmas["productId"] = productId
        parmas["stockCellDetailId"] = stockCellDetailId
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type =
                        object : TypeToken<List<DcPickCellProductBean>>() {}.type
                    successCallback.invoke(generateList(result.toString(), type), index)
                }
            })
    }

    //获取任务详情
    fun getSubOrderAllDetail(url: String,
                             routeId: String = "",
                             isShowDialog: Boolean = true,
                             successCallback: (bean: PageBean<DcOrderDetails>) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        parmas["routeId"] = routeId
        // Int.MAX_VALUE requests every order detail of the route in one page.
        parmas["pageSize"] = Int.MAX_VALUE
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // Logs the full response body at debug level under the tag "result".
                    Log.d("result", "=========result:$result")
                    val type = object : TypeToken<PageBean<DcOrderDetails>>() {}.type
                    successCallback.invoke(generateEntity(result.toString(), type))
                }
            })
    }

    //批量保存货位拣货
    fun saveAllCellList(url: String,
                        dcPickCellBean: DcPickCellBean,
                        successCallback: () -> Unit) {
        val parmas = hashMapOf<String, Any?>()

        // Flattens one cell into a per-sub-order list. Each product becomes a
        // DcPickCellSubOrderBean holding its subOrderDetailId and a one-element list that pairs
        // its cached packed quantity with the cell's stockCellDetailId. For example, a cell with
        // three products yields three entries, each naming the same cell.
        val list1 = arrayListOf<DcPickCellSubOrderBean?>()
        for (item in dcPickCellBean.cellProducts) {
            val list2 = arrayListOf<DcPickCellBean>(DcPickCellBean(item.totalPackedQtyForCache,
                dcPickCellBean.stockCellDetailId))
            list1.add(DcPickCellSubOrderBean(item.subOrderDetailId, list2))
        }

        // Only this list is posted; the map has no other keys.
        parmas["savePeriodCacheVOList"] = list1
        PUBLIC_NETWORK_MANAGER.postJson(this,
            url,
            parmas,
            object : NetworkCallbackImpl(true, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    successCallback.invoke()
                }

                override fun success() {
                    super.success()
                    successCallback.invoke()
                }
            })
    }

    //验证收款状态
    fun checkPaymentStatus(url: String,
                           id: String,
                           successCallback: (status: String) -> Unit,
                           failure: () -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        parmas["id"] = id
        // This method uses post with a plain map rather than postJson, as do the two methods after
        // it.
        PUBLIC_NETWORK_MANAGER.post(this,
            url,
            parmas,
            object : NetworkCallbackImpl(false, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    var status = ""
                    // status stays "" when the field is missing or JSON null, the same "" the
                    // success() path below passes.
                    if (!result.isNull("status")) {
                        status = result.optString("status")
                    }
                    successCallback.invoke(status)
                }

                override fun success() {
                    super.success()
                    successCallback.invoke("")
                }

                // Overrides the error hook without calling the base version. It calls dismiss()
                // itself and then failure, which receives neither the message nor the status.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    dismiss()
                    failure.invoke()
                }

            })
    }

    //获取支付二维码url
    fun getPaymentQrCodeUrl(url: String,
                            id: String,
                            successCallback: (qrCodeUrl: String) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        parmas["id"] = id
        // The first callback argument is true here, while checkPaymentStatus passes false.
        PUBLIC_NETWORK_MANAGER.post(this,
            url,
            parmas,
            object : NetworkCallbackImpl(true, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    var qrCodeUrl = ""
                    // Missing or JSON-null qrCodeUrl yields "". Only successAny is overridden, so
                    // no other reply hook reaches the callback.
                    if (!result.isNull("qrCodeUrl")) {
                        qrCodeUrl = result.optString("qrCodeUrl")
                    }
                    successCallback.invoke(qrCodeUrl)
                }
            })
    }

    //轮询收款二维码的支付结果: code is "0" once the payment status is "1" (paid), else the status
    //or the error status, with the error message
    fun getDcBanlance(id: String, callback: (code: String, errMsg: String, obj: Any?) -> Unit) {
        val parmas = hashMapOf<String, Any?>()
        parmas["id"] = id
        PUBLIC_NETWORK_MANAGER.post(this,
            "https://android.erp.example/api/deliverytask/manage/app/suborder/payment/status",
            parmas,
            object : NetworkCallbackImpl(false, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // optString gives "" when status is missing, and that "" is passed on as the
                    // code.
                    val status = result.optString("status")
                    // Maps the paid status to code "0" and passes any other status through. For
                    // example, "1" gives "0", "2" gives "2", and a missing status gives "". The
                    // error message is "" and the raw JSON is passed as obj.
                    callback(if (status == "1") "0" else status, "", result)
                }

                // Server errors reach the same callback as successful polls. The numeric status is
                // turned into text, so 500 arrives as "500" along with errorMsg and a result that
                // may be null; a caller should check for "0" rather than for an empty message.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    dismiss()
                    callback(status.toString(), errorMsg, result)
                }
            })
    }
}
