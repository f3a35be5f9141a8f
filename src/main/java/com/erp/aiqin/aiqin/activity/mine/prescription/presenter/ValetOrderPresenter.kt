/*
 * Wraps the point-of-sale held-order ("hang") workflow in network calls. It covers looking up a
 * member, counting and listing held orders, reading their lines, deleting, locking and unlocking
 * them, resolving a scanned product with its batches, checking the prescription flag, and fetching
 * batch lists. Each method builds a parameter map and sends it through PUBLIC_NETWORK_MANAGER with
 * this presenter as the first argument. The parsed response is handed to a caller-supplied lambda
 * from an anonymous DaogoNetworkCallbackImpl built with getActivity() and loadingView. Every
 * override calls super first, so the base callback's handling runs before the caller's lambda.
 * Only addProduct passes a failure callback back to the caller.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.presenter

import android.util.Log
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.BatchBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.HangBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.HangDetailBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.HangStatusBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.LockIdBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PatientRegistrationBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.ProductEntryResultBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.ValetOrderProductBean
import com.erp.aiqin.aiqin.activity.mine.prescription.http.DaogoNetworkCallbackImpl
import com.erp.aiqin.aiqin.base.hjk_pda.DaogoPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps no fields of its own, so each method is a self-contained request whose only output is the
 * lambda it is given.
 */
class ValetOrderPresenter: DaogoPresenter2() {
    /**
     * Sends the typed member code under the key "param" as a GET query. On success it reads code,
     * name, Id (capital I) and points. Because optString and optInt fall back to "" and 0, a
     * missing field reaches the callback as an empty string or zero rather than an error.
     */
    fun writeMemberCode(
        isShowDialog: Boolean = true,
        memberCode: String,
        successCallback: (code: String, name: String, id: String, memberPoint: Int) -> Unit
    ) {
        var params = hashMapOf<String, Any>()
        params["param"] = memberCode
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://android.shop.example/api/member/info/pos",
            params,
            object : DaogoNetworkCallbackImpl(isShowDialog, getActivity(), loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    successCallback(
                        result.optString("code"),
                        result.optString("name"),
                        result.optString("Id"),
                        result.optInt("points")
                    )
                }
            }
        )
    }

    /**
     * Reports the held-order count from lockPosHangSum; a response without that key yields 0.
     */
    fun getHangSum(isShowDialog: Boolean = true, successCallback: (total: Int) -> Unit) {
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://android.shop.example/api/pos/hang/sum",
            null,
            object : DaogoNetworkCallbackImpl(isShowDialog, getActivity(), loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    successCallback(result.optInt("lockPosHangSum"))
                }
            }
        )
    }

    /**
     * Unlike most methods here, isShowDialog defaults to false. The whole JSON array is converted
     * back to text and deserialized into HangBean items by generateList.
     */
    fun getHangList(isShowDialog: Boolean = false, successCallback: (list: MutableList<HangBean>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://android.shop.example/api/pos/hang/list",
            null,
            object : DaogoNetworkCallbackImpl(isShowDialog, getActivity(), loadingView) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    successCallback(generateList(result.toString(), object : TypeToken<MutableList<HangBean>>() {}.type))
                }
            }
        )
    }

    /**
     * Fetches the lines of one held order identified by hangId and deserializes the array into
     * HangDetailBean items.
     */
    fun getHangListDetail(
        isShowDialog: Boolean = true,
        hangId: String,
        successCallback: (list: MutableList<HangDetailBean>) -> Unit
    ) {
        val params = hashMapOf<String, Any>()
        params["hangId"] = hangId
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://android.shop.example/api/pos/hang/detail",
            params,
            object : DaogoNetworkCallbackImpl(isShowDialog, getActivity(), loadingView) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    successCallback(
                        generateList(
                            result.toString(),
                            object : TypeToken<MutableList<HangDetailBean>>() {}.type
                        )
                    )
                }
            }
        )
    }

    /**
     * Posts hangId as a form parameter. The success() override ignores any response body, so the
     * caller only learns that the delete was accepted.
     */
    fun delHang(isShowDialog: Boolean = true, hangId: String, successCallback: () -> Unit) {
        val params = hashMapOf<String, Any>()
        params["hangId"] = hangId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://android.shop.example/api/pos/hang/delete",
            params,
            object : DaogoNetworkCallbackImpl(isShowDialog, getActivity(), loadingView) {
                override fun success() {
                    super.success()
                    successCallback()
                }
            }
        )
    }

    /**
     * The response shape decides which callback argument is filled. The caller must check which
     * one is non-null.
     */
    fun unlock(
        isShowDialog: Boolean = false,
        hangId: String,
        successCallback: (daogoSave: ProductEntryResultBean?, prescription: HangStatusBean?) -> Unit
    ) {
        val params = hashMapOf<String, Any>()
        params["hangId"] = hangId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://android.shop.example/api/pos/hang/unlock",
            params,
            object : DaogoNetworkCallbackImpl(isShowDialog, getActivity(), loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    Log.d("unlock", "========result:$result")
                    // JSONObject.isNull is true both when the key is missing and when it holds
                    // JSON null. For example, {"posHangDetailList":null} takes the HangStatusBean
                    // branch, and the first argument is null.
                    if (result.isNull("posHangDetailList")) {
                        successCallback(
                            null, generateEntity(
                                result.toString(),
                                object : TypeToken<HangStatusBean>() {}.type
                            )
                        )
                    } else {
                        // A present posHangDetailList means the whole object is parsed as
                        // ProductEntryResultBean, and the second argument is null.
                        successCallback(
                            generateEntity(
                                result.toString(),
                                object : TypeToken<ProductEntryResultBean>() {}.type
                            ),
                            null
                        )
                    }
                }
            }
        )
    }

    /**
     * Sentinel defaults decide which keys are sent. An empty hangId and a hangType of -1 are left
     * out of the map. Any other hangType, including 0, is sent. A null traceableCodes is replaced
     * by "", so that key is always present. The body goes out as JSON, so the product list and
     * patient are sent as nested objects.
     */
    fun lock(
        isShowDialog: Boolean = true,
        memberId: String,
        hangId: String = "",
        hangType: Int = -1,
        saleEmpId: String,
        posHangDetailList: MutableList<ValetOrderProductBean>,
        patient: PatientRegistrationBean? = null,
        traceableCodes: String? = "",
        successCallback: () -> Unit
    ) {
        val params = hashMapOf<String, Any>()
        params["memberId"] = memberId
        if (hangId.isNotEmpty()) {
            params["hangId"] = hangId
        }
        if (hangType != -1) {
            params["hangType"] = hangType
        }
        params["saleEmpId"] = saleEmpId
        params["traceableCodes"] = traceableCodes ?: ""
        params["posHangDetailList"] = posHangDetailList
        if (patient != null) {
            params["patient"] = patient
        }
        // Orders with patient data go to the registration lock endpoint
        val url: String
        // The chosen path is relative and is appended to the base address when the request is
        // made.
        if (patient != null) {
            url = "/pos/hang/register/lock"
        } else {
            url = "/pos/hang/lock"
        }
        Log.d("lock", "==========params:${params.toString()}")
        PUBLIC_NETWORK_MANAGER.postJson(
            this,
            "https://android.shop.example/api$url",
            params,
            object : DaogoNetworkCallbackImpl(isShowDialog, getActivity(), loadingView) {
                override fun success() {
                    super.success()
                    successCallback()
                }
            }
        )
    }

    /**
     * Resolves a scanned or typed code, interpreted according to inputType, for the given member.
     * When list is given, the lines already on the order are sent as posHangDetailList. Success
     * yields both the batch list and the product parsed from the same response object.
     * failCallback runs on both server-reported errors and transport failures, so a caller can
     * reset its input state either way.
     */
    fun addProduct(
        isShowDialog: Boolean = true,
        code: String,
        inputType: String,
        memberId: String,
        list: MutableList<LockIdBean>? = null,
        successCallback: (
            batchList: MutableList<BatchBean>,
            product: ValetOrderProductBean
        ) -> Unit, failCallback: () -> Unit = {}
    ) {
        val params = hashMapOf<String, Any>()
        params["code"] = code
        params["inputType"] = inputType
        params["memberId"] = memberId
        if (list != null) {
            params["posHangDetailList"] = list
        }
        PUBLIC_NETWORK_MANAGER.postJson(
            this,
            "https://android.shop.example/api/product/pos",
            params,
            object : DaogoNetworkCallbackImpl(isShowDialog, getActivity(), loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)

                    // Batches come from the nested batchCodeList array, while the product is
                    // parsed from the top-level object.
                    val batchList: MutableList<BatchBean> =
                        generateList(
                            result.optJSONArray("batchCodeList").toString(),
                            object : TypeToken<MutableList<BatchBean>>() {}.type
                        )
                    val product: ValetOrderProductBean = generateEntity(
                        result.toString(),
                        object : TypeToken<ValetOrderProductBean>() {}.type
                    )
                    // For manage type 5, preselect the first batch that has quantity
                    if (product.manageType == 5) {
                        // The scan stops at the first batch in list order with a positive qty. For
                        // example, with batch quantities [0, 3, 5], the second batch is copied and
                        // orderQty becomes 3. If no batch has quantity, the product keeps the
                        // values parsed from the response.
                        for (item in batchList) {
                            if (item.qty > 0) {
                                product.lockId = item.lockId
                                product.lotId = item.lotId
                                product.lotCode = item.lotCode
                                product.orderQty = item.qty
                                product.stockQty = item.stockQty
                                product.validDate = item.validDate
                                product.batchCode = item.batchCode
                                break
                            }
                        }
                    }
                    successCallback(batchList, product)
                }

                // Called when the request completes but the server reports an error status.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failCallback()
                }

                // Called when the request itself fails, with the throwable if one is available.
                override fun fail(t: Throwable?) {
                    super.fail(t)
                    failCallback()
                }
            }
        )
    }

    /**
     * Uses the same hangId and hangType omission rules as lock. The flag passed as isSettle
     * depends only on whether the key is present and not null, not on its value: "isSettle": false
     * still yields true, while a missing key yields false.
     */
    fun checkRecipe(
        isShowDialog: Boolean = true,
        memberId: String,
        hangId: String,
        hangType: Int = -1,
        posHangDetailList: MutableList<ValetOrderProductBean>,
        successCallback: (recipeId: String, isSettle: Boolean) -> Unit
    ) {
        val params = hashMapOf<String, Any>()
        params["memberId"] = memberId
        if (hangId.isNotEmpty()) {
            params["hangId"] = hangId
        }
        if (hangType != -1) {
            params["hangType"] = hangType
        }
        params["posHangDetailList"] = posHangDetailList
        PUBLIC_NETWORK_MANAGER.postJson(
            this,
            "https://android.shop.example/api/recipe/otcflag",
            params,
            object : DaogoNetworkCallbackImpl(isShowDialog, getActivity(), loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    successCallback(result.optString("recipeId"), !result.isNull("isSettle"))
                }
            }
        )
    }

    /**
     * Sends the product id with the order's already-locked lines and returns the batches the
     * server offers for that product, parsed from a JSON array.
     */
    fun getGzList(
        isShowDialog: Boolean = true,
        productId: String,
        lockIdList: MutableList<LockIdBean>,
        successCallback: (list: MutableList<BatchBean>) -> Unit
    ) {
        val params = hashMapOf<String, Any>()
        params["productId"] = productId
        params["posHangDetailList"] = lockIdList
        PUBLIC_NETWORK_MANAGER.postJson(
            this,
            "https://android.shop.example/api/product/lock/gz",
            params,
            object : DaogoNetworkCallbackImpl(isShowDialog, getActivity(), loadingView) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val list: MutableList<BatchBean> =
                        generateList(result.toString(), object : TypeToken<MutableList<BatchBean>>() {}.type)
                    successCallback(list)
                }
            }
        )
    }

    /**
     * Returns one page of batches wrapped in PageBean. pageIndex is forwarded unchanged, so the
     * caller decides where numbering starts.
     */
    fun getLezList(
        isShowDialog: Boolean = true,
        productId: String,
        pageIndex: Int,
        successCallback: (list: PageBean<BatchBean>) -> Unit
    ) {
        val params = hashMapOf<String, Any>()
        params["productId"] = productId
        params["pageIndex"] = pageIndex
        // The page size is fixed at 30 and cannot be chosen by the caller.
        params["pageSize"] = 30
        PUBLIC_NETWORK_MANAGER.postJson(
            this,
            "https://android.shop.example/api/product/lock/lez",
            params,
            object : DaogoNetworkCallbackImpl(isShowDialog, getActivity(), loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    successCallback(
                        generateEntity(
                            result.toString(),
                            object : TypeToken<PageBean<BatchBean>>() {}.type
                        )
                    )
                }
            }
        )
    }
}
