/*
 * Builds string-keyed request maps for the Poly order screens and posts each one as JSON through
 * PUBLIC_NETWORK_MANAGER, passing this presenter and its activity into a NetworkCallbackImpl. Each
 * public method stands alone: it fills a HashMap from its arguments, often adding the store and
 * employee ids read from shared preferences. It then either parses the reply into a bean or list
 * through a Gson TypeToken, or just runs the caller's lambda. No state is kept between calls,
 * results reach callers only through the success lambdas, and isShowDialog flags go straight into
 * the callback constructor.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.velvevo.pub.util.getSharedPreString
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.HashMap

class PolymerizationPresenter : BasePresenter2() {

    /**
     * Sends a paged order query and parses the whole reply object into a PageBean of
     * PolyOrderListBean. Almost every optional filter is sent even when blank, as an empty string.
     * The exceptions are orderSort, which is dropped when blank, and returnOrderFlag, which
     * depends on status and isSearchOrder.
     */
    fun orderList(url:String, page: Int = 1, pageSize: Int = 20, begDate: String = "", endDate: String = "", status: String = "", searchContent: String = "", orderSort: String = "2", thirdType:String="", afterOrderType:String="",afterReviewStatus:String="",isSearchOrder:Boolean = false,isShowDialog:Boolean=true,success: (PageBean<PolyOrderListBean>) -> Unit) {
        val map = HashMap<String, String>()
        map.put("pageIndex", "$page")
        map.put("pageSize", "$pageSize")
        // A day string is widened to the full day: begDate D is sent as "D 00:00:00" and endDate D
        // as "D 23:59:59". Both set to D therefore cover all of that day, and a blank date is sent
        // as an empty string.
        if (begDate.length > 0) {
            map.put("startTime", "$begDate 00:00:00")
        } else {
            map.put("startTime", "")
        }
        if (endDate.length > 0) {
            map.put("endTime", "$endDate 23:59:59")
        } else {
            map.put("endTime", "")
        }

        // returnOrderFlag cases: status "8" sends "1", and any other non-empty status sends no
        // flag. A blank status sends "0" when isSearchOrder is false and no flag when it is true.
        if (status.length > 0) {
            map.put("o2oApOrderStatus", status)
            if (status.equals("8")) {
                map.put("returnOrderFlag", "1")
            }
        } else {
            map.put("o2oApOrderStatus", "")
            if (!isSearchOrder){
                map.put("returnOrderFlag", "0")
            }
        }

        if (searchContent.length > 0) {
            map.put("searchContent", searchContent)
        } else {
            map.put("searchContent", "")
        }

        // Unlike the filters around it, a blank orderSort leaves the key out entirely. Because the
        // default is "2", the key is sent unless a caller passes "".
        if (orderSort.length > 0) {
            map.put("orderSort", orderSort)
        }
        if (thirdType.length > 0) {
            map.put("thirdType", thirdType)
        } else {
            map.put("thirdType", "")
        }
        if (afterOrderType.length > 0) {
            map.put("afterOrderType", afterOrderType)
        } else {
            map.put("afterOrderType", "")
        }
        if (afterReviewStatus.length > 0) {
            map.put("afterReviewStatus", afterReviewStatus)
        } else {
            map.put("afterReviewStatus", "")
        }
        // Both ids come from shared preferences under "sp_store_id" and "imid" and fall back to
        // empty strings when nothing is stored.
        map.put("soId", getSharedPreString("sp_store_id", ""))
        map.put("empId", getSharedPreString("imid", ""))
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The anonymous TypeToken subclass keeps the generic PageBean<PolyOrderListBean>
                // type at runtime, so the full nested type can be handed to generateEntity.
                val listType = object : TypeToken<PageBean<PolyOrderListBean>>() {

                }.type
                success(generateEntity(result.toString(), listType))
            }
        })
    }

    //聚合单-获取聚合订单各状态订单数量
    fun loadPolyOrderNum(url:String, begDate: String = "", endDate: String = "",  thirdType:String="", searchContent: String = "", success: (List<PolyOrderStatusBean>) -> Unit) {
        // Per-status counts use the same date, thirdType and search rules as orderList but have no
        // paging or status filter. The dialog flag is fixed to false.
        val map = HashMap<String, String>()
        map.put("soId", getSharedPreString("sp_store_id", ""))
        map.put("empId", getSharedPreString("imid", ""))
        if (begDate.length > 0) {
            map.put("startTime", "$begDate 00:00:00")
        } else {
            map.put("startTime", "")
        }

        if (endDate.length > 0) {
            map.put("endTime", "$endDate 23:59:59")
        } else {
            map.put("endTime", "")
        }


        if (thirdType.length > 0) {
            map.put("thirdType", thirdType)
        } else {
            map.put("thirdType", "")
        }

        if (searchContent.length > 0) {
            map.put("searchContent", searchContent)
        } else {
            map.put("searchContent", "")
        }
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(false, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val listType = object : TypeToken<PolyOrderListBean>() {

                }.type
                // resolves to the callback's own success(), not the list callback
                success()
            }

            // The counts are read only from an array reply, so the caller's list lambda runs only
            // on this path.
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val listType = object : TypeToken<List<PolyOrderStatusBean>>() {

                }.type
                success(generateList(result.toString(), listType))
            }

            // Errors and failures call only dismiss(), without the super implementations, so the
            // caller gets no callback in either case.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                dismiss()
            }

            override fun fail(t: Throwable?) {
                dismiss()
            }
        })
    }

    //聚合单-接单
    fun receiveOrder(url:String, orderId: String,isShowDialog:Boolean=true, success: () -> Unit) {
        // The caller's lambda is wired to both successAny and success(), so it runs from whichever
        // of the two the callback invokes. The same pairing recurs in most action methods below.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("empId", getSharedPreString("imid", ""))
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }

            override fun success() {
                super.success()
                success()
            }
        })
    }

    //聚合拣货单-完成拣货
    fun pickupOrderOk(url:String, orderId: String, isShowDialog:Boolean=true, success: () -> Unit) {
        // Sends the same orderId and empId pair as receiveOrder. Only the url decides which action
        // the server performs.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("empId", getSharedPreString("imid", ""))
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }

            override fun success() {
                super.success()
                success()
            }
        })
    }

    //聚合单-获取聚合订单详情
    fun orderDetail(url:String, orderId: String, isShowDialog:Boolean=true, success: (PolyOrderDetailBean) -> Unit) {
        // Only orderId is sent here, with no store or employee id, and the reply object is parsed
        // into a PolyOrderDetailBean.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val listType = object : TypeToken<PolyOrderDetailBean>() {

                }.type
                success(generateEntity(result.toString(), listType))
            }
        })
    }

    //聚合单-获取聚合单售后订单详情
    fun orderSaleDetail(url:String, orderId: String, isShowDialog:Boolean=true, success: (PolyOrderDetailBean) -> Unit) {
        // Builds the same request and parsing as orderDetail, so the two differ only by the url
        // the caller passes.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val listType = object : TypeToken<PolyOrderDetailBean>() {

                }.type
                success(generateEntity(result.toString(), listType))
            }
        })
    }

    //聚合单-总部售后单驳回
    fun orderSaleReturn(url:String, orderId: String, refuseReason: String,isShowDialog:Boolean=true, success: () -> Unit) {
        // refuseReason is sent as given, with no blank check, alongside the order and employee
        // ids.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("refuseReason", refuseReason)
        map.put("empId", getSharedPreString("imid", ""))
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }

            override fun success() {
                super.success()
                success()
            }
        })
    }

    //聚合单-总部售后单同意
    fun orderSaleAgree(url:String, orderId: String,isShowDialog:Boolean=true, success: () -> Unit) {
        // Same shape as orderSaleReturn, but without a reason field.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("empId", getSharedPreString("imid", ""))
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }

            override fun success() {
                super.success()
                success()
            }
        })
    }

    //拒绝理由列表
    fun getRefuseReason(url:String, type: String, isShowDialog:Boolean=true, success: (List<PolyReasonBean>) -> Unit) {
        // type is sent as given. Only successArray is overridden, so the lambda receives a list
        // only when the reply is a JSON array.
        val map = HashMap<String, String>()
        map.put("type", type)
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val listType = object : TypeToken<List<PolyReasonBean>>() {

                }.type
                success(generateList(result.toString(), listType))
            }
        })
    }

    //标记已打印
    fun polyOrderPrint(url:String, orderId: String, success: () -> Unit) {
        // There is no isShowDialog option: the callback is always built with true, and no employee
        // id is sent.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(true, activity) {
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


    //门店 退货单验收
    fun orderReturnReceive(url:String, orderId: String, refuseReason: String,isShowDialog: Boolean = true, success: () -> Unit) {
        // Sends refuseReason with the order and employee ids, and the lambda is wired to both
        // success paths.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("refuseReason", refuseReason)
        map.put("empId", getSharedPreString("imid", ""))
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }

            override fun success() {
                super.success()
                success()
            }
        })
    }

    //拣货
    //开始拣货
    fun startPickUp(url:String, orderId: String,  success: () -> Unit = {}) {
        // success defaults to an empty lambda, so a caller can start picking without a follow-up.
        // The dialog is always shown.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("empId", getSharedPreString("imid", ""))

        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }

            override fun success() {
                super.success()
                success()
            }
        })
    }
    //拣货中聚合订单商品列表
    fun startPickUpList(url:String, orderId: String,isShowDialog:Boolean=true, success: (List<PolyPickProductAll>) -> Unit) {
        // categoryName is always sent empty. The product list is read only from an array reply,
        // parsed as PolyPickProductAll items.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("categoryName", "")
        map.put("empId", getSharedPreString("imid", ""))
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val listType = object : TypeToken<List<PolyPickProductAll>>() {

                }.type
                success(generateList(result.toString(), listType))
            }


        })
    }

    //缺货标记
    fun setPickUpStatus(url:String, pickDetailId: String, pickStatus: String,isShowDialog: Boolean = true, success: () -> Unit) {
        // pickDetailId identifies a single pick line rather than an order, and pickStatus is
        // passed through unchanged.
        val map = HashMap<String, String>()
        map.put("pickDetailId", pickDetailId)
        map.put("pickStatus", pickStatus)
        map.put("empId", getSharedPreString("imid", ""))
        // Unlike the action methods around it, only success() is overridden here, not successAny.
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun success() {
                super.success()
                success()
            }
        })
    }

    //拣货单提货变更
    fun changeOrderProduct(url:String, orderId: String, reason: String, list: List<ProductInfoList>, success: () -> Unit) {
        val formater = DecimalFormat("0")
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("reason", "4")
        map.put("empId", getSharedPreString("imid", ""))

        // Each product becomes {skuId, count}, where count = orderQty - qty as a BigDecimal; for
        // example, orderQty "5" and qty "2" give 3. Entries with a null or empty quantity are
        // skipped.
        val array = JSONArray()
        try {
            for (p in list) {
                if (p.orderQty.isNullOrEmpty() || p.qty.isNullOrEmpty())
                    continue
                // A quantity string that BigDecimal cannot parse throws, and the catch below
                // absorbs it. The loop stops at that entry, and only the entries added before it
                // are sent.
                val newQty = BigDecimal(p.orderQty.toString()).subtract(BigDecimal(p.qty.toString()))
                val obj = JSONObject()
                obj.put("skuId", p.productCode)
                obj.put("count", newQty)
                array.put(obj)
            }
        } catch (e: Exception) {
        }
        // The array goes in as its JSON string under detailParamsList, because the map holds only
        // strings.
        map.put("detailParamsList", array.toString())

        // The dialog flag is fixed to true for this change request.
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }

            override fun success() {
                super.success()
                success()
            }
        })
    }

    //拣货单校验自提码和拣货人员身份
    fun checkSelfCode(url:String, orderId: String, pickCode: String = "",isShowDialog: Boolean = true, success: () -> Unit) {
        // pickCode defaults to empty and is sent even then, together with the employee id, so the
        // server checks both in one call.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("pickCode", pickCode)
        map.put("empId", getSharedPreString("imid", ""))
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }

            override fun success() {
                super.success()
                success()
            }
        })
    }

    //门店 出库送货操作
    fun storeOrderSend(url:String, orderId: String, isShowDialog: Boolean = true, success: () -> Unit) {
        // Sends only the order and employee ids. Shipping-out and arrival below share this exact
        // request shape.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("empId", getSharedPreString("imid", ""))
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }

            override fun success() {
                super.success()
                success()
            }
        })
    }

    //门店 送货到达操作
    fun storeOrderSendArrived(url:String, orderId: String, isShowDialog: Boolean = true, success: () -> Unit) {
        // Identical request to storeOrderSend; only the url distinguishes the arrival step.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("empId", getSharedPreString("imid", ""))
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }

            override fun success() {
                super.success()
                success()
            }
        })
    }

    //修改物流信息
    fun storeModifyLogistics(url:String, orderId: String, courierName: String, courierPhone: String, isShowDialog: Boolean = true, success: () -> Unit) {
        // courierName and courierPhone are sent as given, with no blank or format check, along
        // with the order and employee ids.
        val map = HashMap<String, String>()
        map.put("orderId", orderId)
        map.put("courierName", courierName)
        map.put("courierPhone", courierPhone)
        map.put("empId", getSharedPreString("imid", ""))
        PUBLIC_NETWORK_MANAGER.postJson(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success()
            }

            override fun success() {
                super.success()
                success()
            }
        })
    }


}
