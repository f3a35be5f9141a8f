/*
 * Turns point-of-sale operations into POST requests. Most public methods fill a parameter HashMap;
 * a few send null instead. Each picks an endpoint, fixed or given by the caller, and passes it to
 * PUBLIC_NETWORK_MANAGER.post with a callback object, usually built around the caller's lambdas.
 * Much of the input is shared state from other packages, read at call time: posCartList,
 * posParamsOrderDetail, posHangInfoBean, giftType, refundList, POS_SESSION and SharedPreferences
 * values. Every method that sends the current sale's lines goes through getPosProArraySelect. It
 * uses posParamsOrderDetail when that list is non-empty and posCartList otherwise, and flattens
 * each line into an org.json object.
 */
package com.velvevo.business.erp

import android.util.Log

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.OkGoUtils
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateList
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.showToast
import com.alibaba.fastjson.JSON
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.pos.giftType
import com.erp.aiqin.aiqin.activity.mine.pos.posHangInfoBean
import com.erp.aiqin.aiqin.activity.mine.pos.refundList
import com.erp.aiqin.aiqin.base.POS_SESSION
import com.erp.aiqin.aiqin.base.posParamsOrderDetail
import com.erp.aiqin.aiqin.base.posCartList
import com.google.gson.reflect.TypeToken

import java.math.BigDecimal
import java.math.RoundingMode

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields of its own, so each request is rebuilt from its arguments and the shared state
 * on every call, and two calls never share a parameter map.
 */
class PosCashPresenter : BasePresenter2() {

    //pos登录
    fun posLogin(
        success: () -> Unit = {}
    ) {
        // Credentials are read from SharedPreferences on every call, under the user id and
        // password keys. When a key is absent, its "" default is what gets posted. success is
        // handed to PosLoginCallback rather than called here.
        val params = HashMap<String, Any>()
        params["username"] = getSharedPreString("sp_user_id", "")
        params["password"] = getSharedPreString("sp_user_pwd", "")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/auth/login",
            params,
            PosLoginCallback(this, success, false, activity)
        )
    }

    //携带posCookie提交业务部门
    fun posBizDept(
        success: () -> Unit = {}
    ) {
        // Sends the store id from SharedPreferences as bizDeptId and POS_SESSION as the posCookie
        // header. POS_SESSION is read when this method runs, so the call has to come after the
        // session value it should carry has been stored there.
        val params = HashMap<String, Any>()
        val header = HashMap<String, Any>()
        header["posCookie"] = POS_SESSION
        params["bizDeptId"] = getSharedPreString("sp_store_id", "")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/auth/bizdept",
            params,
            object : NetworkCallbackImpl(false, activity) {
                // Logs the raw reply, then calls success after the base handler without inspecting
                // the reply. Reaching this override is therefore all that success signals.
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    Log.d("PosCashPresenter", "=====result:$result")
                    success()
                }
            },
            header
        )
    }

    //搜索产品列表
    fun posSearchProduct(
        chars: String = "",
        success: (MutableList<PosSearchProduct>) -> Unit = {}
    ) {
        val params = HashMap<String, Any>()
        // The search characters are posted unchanged, the empty default included.
        params["chars"] = chars
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/stock/soproduct",
            params,
            PosSearchProductCallback(this, success, false, activity)
        )
    }

    //检查录入的产品
    fun addProduct(
        barCode: String,
        inputType: String,
        success: (MutableList<PosProduct>, Boolean) -> Unit,
        failure: () -> Unit
    ) {
        // addProduct and addProductScan post the same four fields to the same endpoint and differ
        // only in how the reply is handled: here by AddProductCallback with a failure lambda,
        // there inline. giftType and posHangInfoBean.memberId are shared state read at call time,
        // so the current gift mode and member go with every lookup.
        val params = HashMap<String, Any?>()
        params["barCode"] = barCode
        params["inputType"] = inputType
        params["giftType"] = giftType
        params["memberId"] = posHangInfoBean.memberId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/stock/addproduct",
            params,
            AddProductCallback(this, success, failure, true, activity)
        )
    }

    //扫码检查产品
    fun addProductScan(
        barCode: String,
        inputType: String,
        success: (MutableList<PosProduct>) -> Unit = {}
    ) {
        val params = HashMap<String, Any?>()
        params["barCode"] = barCode
        params["inputType"] = inputType
        params["giftType"] = giftType
        params["memberId"] = posHangInfoBean.memberId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/stock/addproduct",
            params,
            object : NetworkCallbackImpl(true, activity) {
                // Acts only when the reply's result field is the string "success". Any other
                // reply, or one without result, leaves success uncalled and shows nothing from
                // this override.
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    Log.d("PosCashPresenter", "=====result:$result")
                    if (!result.isNull("result") && result.optString("result").equals("success")) {
                        // A status of 3 ends the flow with a message dialog, and success is not
                        // called. activity!! throws if the presenter has no activity at that
                        // moment.
                        if (!result.isNull("status") && result.optInt("status") == 3) {
                            createMsgDialog(
                                activity!!,
                                "温馨提示",
                                "该商品为管理唯一码商品，暂不支持录入。",
                                false
                            )
                        } else {
                            // Without dataList the reply is accepted but success is never called,
                            // so the caller gets no empty-list signal.
                            if (!result.isNull("dataList")) {
                                val dataList = result.getJSONArray("dataList")
                                var dataArr = JSONArray()
                                for (i in 0 until dataList.length()) {
                                    val dataArrBean = dataList[i] as JSONObject
                                    // Each row gets isCurrent copied from current before the array
                                    // is handed to generateList; optBoolean yields false when
                                    // current is absent. Rows are otherwise the same objects, kept
                                    // in their original order.
                                    dataArrBean.put("isCurrent", dataArrBean.optBoolean("current"))
                                    dataArr.put(dataArrBean)
                                    if (i == (dataList.length() - 1)) {
                                        break
                                    }
                                }
                                // The anonymous Gson TypeToken subclass captures List<PosProduct>
                                // as a runtime Type. A plain class literal cannot do this because
                                // of generic erasure, and generateList needs the element type.
                                val type = object : TypeToken<List<PosProduct>>() {}.type
                                val productList: List<PosProduct> = generateList(dataArr.toString(), type)
                                success(productList.toMutableList())
                            }
                        }
                    }
                }
            }
        )
    }

    //查询挂单列表
    fun getPosHangList(
        isShowDialog: Boolean = true,
        success: (MutableList<PosHangBean>, PosHangDataBean) -> Unit
    ) {
        // Sends no parameters. getPosBatchCodeList posts to the same endpoint and differs only by
        // its callback class. isShowDialog is passed twice, filling both boolean slots of the
        // callback constructor.
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/user/pos/info",
            null,
            HangListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //挂单解锁
    fun setUnLock(
        posHangId: String,
        handleType: String,
        success: (MutableList<PosProduct>, PosHangInfoBean) -> Unit
    ) {
        // Although named header, this map goes in the params position of post, so posHangId and
        // handleType travel as ordinary parameters. handleType is also handed to
        // SetUnLockCallback.
        val header = HashMap<String, Any?>()
        header["posHangId"] = posHangId
        header["handleType"] = handleType
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/poshang/unlock",
            header,
            SetUnLockCallback(this, handleType, success, true, activity)
        )
    }

    //查询挂单产品列表
    fun getPosHangProduct(
        posHangId: String,
        success: (MutableList<PosHangProductBean>) -> Unit
    ) {
        // getPosHangProduct and getPosHangProduct1 hit the same endpoint with the same single
        // parameter. Only the callback class and the element type delivered to success differ.
        val params = HashMap<String, Any?>()
        params["posHangId"] = posHangId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/poshang/product",
            params,
            HangProductCallback(this, success, true, activity)
        )
    }

    //查询挂单产品列表
    fun getPosHangProduct1(posHangId: String, success: (MutableList<PosProduct>) -> Unit) {
        val params = HashMap<String, Any?>()
        params["posHangId"] = posHangId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/poshang/product",
            params,
            HangProductBooleanCallback(this, success, true, activity)
        )
    }

    //查询会员列表
    fun getPosMemberList(
        code: String,
        memberId: String? = "",
        isCheckSelfMember: Boolean = true,
        success: (MutableList<PosMemberInfoBean>, Boolean) -> Unit
    ) {
        // Delegates with isShowDialog fixed to true, so callers of this overload always get the
        // dialog flag on.
        getPosMemberList(code, memberId, isCheckSelfMember, true, success)
    }

    //查询会员列表, with or without the loading dialog
    fun getPosMemberList(
        code: String,
        memberId: String? = "",
        isCheckSelfMember: Boolean = true,
        isShowDialog: Boolean,
        success: (MutableList<PosMemberInfoBean>, Boolean) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["code"] = code
        // A null memberId is stored in the map as null, since HashMap accepts null values; when
        // the argument is omitted, the "" default is stored instead.
        params["memberId"] = memberId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/query/setmember",
            params,
            MemberListCallback(this, success, isCheckSelfMember, isShowDialog, activity)
        )
    }

    //根据动态码查询会员
    fun getPosMemberDynamiccode(code: String, success: (String) -> Unit) {
        val params = HashMap<String, Any?>()
        // The caller's code is posted under the dynamicCode key, not code as in getPosMemberList.
        params["dynamicCode"] = code
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/query/getmember/bydynamiccode",
            params,
            MemberDynamicCodeCallback(this, success, true, activity)
        )
    }

    //查询导购列表
    fun getPosSalerList(
        saleEmp: String,
        pageIndex: Int,
        isShowDialog: Boolean = true,
        success: (PosSalerInfo) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["pageIndex"] = pageIndex
        params["pageSize"] = "100"
        params["saleEmp"] = saleEmp
        // An empty saleEmp selects queryType INIT and any other text selects PAGE. For example, ""
        // gives INIT and "abc" gives PAGE, with pageIndex sent either way.
        if (saleEmp.isEmpty()) {
            params["queryType"] = "INIT"
        } else {
            params["queryType"] = "PAGE"
        }
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/query/saleemp",
            params,
            PosSalerListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //查询员工列表
    fun getEmpInfoList(
        searchValue: String,
        pageIndex: Int,
        isShowDialog: Boolean = true,
        success: (PageBean<PosEmpInfoBean>) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["pageIndex"] = pageIndex
        // The fixed filters are useStatus 0 and searchCondition name, and the page size is 100
        // rows.
        params["pageSize"] = 100
        params["useStatus"] = 0
        params["searchCondition"] = "name"
        params["searchValue"] = searchValue
        // allFlag mirrors whether there is search text: "" sends false, and any non-empty value
        // such as "a" sends true.
        if (searchValue.isEmpty()) {
            params["allFlag"] = false
        } else {
            params["allFlag"] = true
        }
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/selectlist/empinfo",
            params,
            EmpInfoListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //新增注册会员
    fun addMember(
        mobilePhone: String,
        name: String,
        sexName: String,
        sex: String,
        saleEmpName: String,
        saleEmpCode: String,
        saleEmpId: String,
        description: String,
        success: () -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["mobilePhone"] = mobilePhone
        // The mobile number doubles as the member code, so code and mobilePhone carry the same
        // string.
        params["code"] = mobilePhone
        params["name"] = name
        params["sexName"] = sexName
        params["sex"] = sex
        params["saleEmpName"] = saleEmpName
        params["saleEmpCode"] = saleEmpCode
        params["description"] = description
        // Profile fields the form does not collect are posted as "" or an empty JSONArray rather
        // than left out. The fixed activityName, memberInfoType 1 and useStatus 0 accompany every
        // new member.
        params["activityName"] = "近期会员"
        params["address"] = ""
        params["areaId"] = ""
        params["areaName"] = ""
        params["birthDay"] = ""
        params["communityId"] = ""
        params["communityName"] = ""
        params["email"] = ""
        params["idNo"] = ""
        params["idTypeId"] = ""
        params["idTypeName"] = ""
        params["memberInfoType"] = 1
        params["memberSubBabyList"] = JSONArray()
        params["memberSubList"] = JSONArray()
        params["mobilePhone2"] = ""
        params["nationalityId"] = ""
        params["nationalityName"] = ""
        params["postCode"] = ""
        params["qq"] = ""
        params["recommendId"] = ""
        params["recommendName"] = ""
        params["saleEmpId"] = saleEmpId
        params["telePhone"] = ""
        params["useStatus"] = 0
        params["workUnit"] = ""
        params["wxNo"] = ""
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/member/add",
            params,
            AddMemberCallback(this, success, true, activity)
        )
    }

    //挂单
    fun posHangUp(
        posHang: PosHangInfoBean,
        posHangDetail: ArrayList<PosProduct>,
        isShowDialog: Boolean = true,
        success: () -> Unit
    ) {
        val params = HashMap<String, Any?>()
        val posHangInfo = JSONObject()
        // posHang supplies most header fields, with two exceptions. createEmpId comes from
        // SharedPreferences under imid. createTime is the device clock when the call runs,
        // formatted as yyyy-MM-dd HH:mm:ss.
        posHangInfo.put("id", posHang.id)
        posHangInfo.put("fsoId", posHang.fsoId)
        posHangInfo.put("saleEmpId", posHang.saleEmpId)
        posHangInfo.put("memberId", posHang.memberId)
        posHangInfo.put("createEmpId", getSharedPreString("imid", ""))
        posHangInfo.put("description", posHang.description)
        posHangInfo.put("createTime", getCurrentDate("yyyy-MM-dd HH:mm:ss"))
        val posArray = JSONArray()
        // getPosProArraySelect builds the lines from the shared lists, tagging each with
        // posHang.id as posHangId when that id is non-empty. Both JSON structures are then put
        // into the map as strings, not nested objects.
        getPosProArraySelect(posArray, posHang.id)
        params["posHang"] = posHangInfo.toString()
        params["posHangDetail"] = posArray.toString()
        LogUtil_d("posHangUp", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/poshang/lock",
            params,
            PosHangUpCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //获取并发促销信息
    fun getPromotion(
        posHang: PosHangInfoBean,
        posHangDetail: ArrayList<PosProduct>,
        totalAmount: String,
        totalCashAmount: String,
        isShowDialog: Boolean = true,
        success: (promotionList: MutableList<PosProduct>, posOrderBean: PosOrderBean?) -> Unit
    ) {
        // The order header mixes sources. Most fields come from posHang and the two amount totals
        // come from the arguments. totalPointAmount and totalPoints, however, are read from the
        // shared posHangInfoBean, so they reflect that object even when posHang is a different
        // instance.
        val params = HashMap<String, Any?>()
        val posOrderVo = JSONObject()
        posOrderVo.put("code", posHang.posorderCode)
        posOrderVo.put("createTime", getCurrentDate("yyyy-MM-dd HH:mm:ss"))
        posOrderVo.put("description", posHang.description)
        posOrderVo.put("fsoId", posHang.fsoId)
        posOrderVo.put("id", posHang.id)
        posOrderVo.put("memberId", posHang.memberId)
        posOrderVo.put("saleEmpId", posHang.saleEmpId)
        posOrderVo.put("saleEmpCode", posHang.saleEmpCode)
        posOrderVo.put("createEmpId", posHang.createEmpId)
        posOrderVo.put("totalAmount", totalAmount)
        posOrderVo.put("totalCashAmount", totalCashAmount)
        posOrderVo.put("totalPointAmount", posHangInfoBean.totalPointAmount)
        posOrderVo.put("totalPoints", posHangInfoBean.totalPoints)
        val posArray = JSONArray()
        // Only posHangUp, getPromotion and getMiddleSetMember pass a hang id, so only their lines
        // carry posHangId. The settlement, card and save calls build lines without it.
        getPosProArraySelect(posArray, posHang.id)
        params["posOrderVo"] = posOrderVo.toString()
        params["posOrderDetailVoList"] = posArray.toString()
        LogUtil_d("posHangUp", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/promotion/concurrent/get/list",
            params,
            GetPromotionCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //组装订单商品明细：优先使用订单明细参数，否则使用购物车商品
    private fun getPosProArraySelect(
        jsonArray: JSONArray,
        hangId: String = "",
        isOrderSave: Boolean = false
    ): JSONArray {
        // Appends to the caller's array and returns that same array. posParamsOrderDetail wins
        // whenever it has at least one entry, and posCartList is then skipped entirely. With both
        // lists empty, the array stays empty and callers post "[]".
        if (posParamsOrderDetail.size > 0) {
            for (posParamsProduct in posParamsOrderDetail) {
                getPosParamsProductArray(jsonArray, posParamsProduct, hangId)
            }
        } else {
            for (posProduct in posCartList) {
                getPosProductArray(jsonArray, posProduct, hangId)
            }
        }
        return jsonArray
    }

    //组装订单明细参数中的商品
    private fun getPosParamsProductArray(
        jsonArray: JSONArray,
        posProduct: PosProduct,
        hangId: String = ""
    ): JSONArray {
        // Flattens one product from posParamsOrderDetail into a single JSON line and never expands
        // a nested posOrderDetailVOList. It is the only builder that turns an empty disCountAmount
        // into "0.00". Like the detail branch of getPosProductArray, it normalizes promotion
        // flags.
        val jsonObject1 = JSONObject()
        jsonObject1.put("id", posProduct.id)
        jsonObject1.put("amount", posProduct.amount)
        jsonObject1.put("checked", posProduct.checked)
        jsonObject1.put("isCurrent", posProduct.isCurrent)
        jsonObject1.put("depositQty", posProduct.depositQty)
        jsonObject1.put("discountRate", posProduct.discountRate)
        jsonObject1.put("giftType", posProduct.giftType)
        jsonObject1.put("isDeposit", posProduct.isDeposit)
        jsonObject1.put("isInputCode", posProduct.isInputCode)
        jsonObject1.put("pickUpQty", posProduct.pickUpQty)
        jsonObject1.put("pointPrice", posProduct.pointPrice)
        jsonObject1.put("pointsCoe", posProduct.pointsCoe)
        jsonObject1.put("salePrice", posProduct.salePrice)
        jsonObject1.put("price", posProduct.price)
        // formattedPrice is filled from the same price value, so both keys carry identical data.
        jsonObject1.put("formattedPrice", posProduct.price)
        jsonObject1.put("tagPrice", posProduct.tagPrice)
        // qty goes out as stored here, while the nested-detail branch of getPosProductArray passes
        // it through toInt().
        jsonObject1.put("qty", posProduct.qty)
        try {
            // If toInt() on stockQty throws, the line is still sent with stockQty 0 instead of
            // failing the whole request.
            jsonObject1.put("stockQty", posProduct.stockQty.toInt())
        } catch (e: Exception) {
            jsonObject1.put("stockQty", 0)
        }
        jsonObject1.put("uniqueCode", posProduct.uniqueCode)
        jsonObject1.put("costAmount", posProduct.costAmount)
        jsonObject1.put("costPrice", posProduct.costPrice)
        jsonObject1.put("couponId", "0")
        // org.json's put removes the key when the value is null. A null or empty barCode is
        // therefore replaced by "" so the key stays in the payload.
        jsonObject1.put(
            "barCode",
            if (posProduct.barCode.isNullOrEmpty()) "" else posProduct.barCode
        )
        jsonObject1.put("batchCode", posProduct.batchCode)
        jsonObject1.put("current", posProduct.isCurrent)
        jsonObject1.put("giftDiscountIds", posProduct.giftDiscountIds)
        // The gift list is always sent, as [] when there are no gifts. productData and productLock
        // are added to a gift entry only when productData is non-empty, so both keys appear or
        // neither does.
        val giftArray = JSONArray()
        if (!posProduct.giftDiscountList.isNullOrEmpty()) {
            for (productDetail in posProduct.giftDiscountList) {
                val giftInfo = JSONObject()
                giftInfo.put("id", productDetail.id)
                giftInfo.put("productCode", productDetail.productCode)
                giftInfo.put("barCode", productDetail.barCode)
                if (!productDetail.productData.isNullOrEmpty()) {
                    giftInfo.put("productData", productDetail.productData)
                    giftInfo.put("productLock", productDetail.productLock)
                }
                giftArray.put(giftInfo)
            }
        }
        jsonObject1.put("giftDiscountList", giftArray)
        jsonObject1.put("giftDiscountType", posProduct.giftDiscountType)
        jsonObject1.put("isMemberProduct", posProduct.isMemberProduct)
        jsonObject1.put("manageType", posProduct.manageType)
        jsonObject1.put("price1", posProduct.price1)
        jsonObject1.put("price2", posProduct.price2)
        jsonObject1.put("price3", posProduct.price3)
        jsonObject1.put("price4", posProduct.price4)
        jsonObject1.put("productCode", posProduct.productCode)
        jsonObject1.put("productId", posProduct.productId)
        jsonObject1.put("productName", posProduct.productName)
        jsonObject1.put("promotionDisCountType", posProduct.promotionDisCountType)
        jsonObject1.put("promotionFlag", posProduct.promotionFlag)
        jsonObject1.put("qtyDecimalPlace", posProduct.qtyDecimalPlace)
        jsonObject1.put("spec", posProduct.spec)
        jsonObject1.put("taxNetPrice", posProduct.taxNetPrice)
        jsonObject1.put("taxRate", posProduct.taxRate)
        jsonObject1.put("uniqueCodeManageType", posProduct.uniqueCodeManageType)
        jsonObject1.put("unit", posProduct.unit)
        jsonObject1.put("_X_ROW_KEY", "")
        jsonObject1.put(
            "saleEmpName",
            if (posProduct.saleEmpName.isNullOrEmpty()) "" else posProduct.saleEmpName
        )
        jsonObject1.put(
            "saleEmpCode",
            if (posProduct.saleEmpCode.isNullOrEmpty()) "" else posProduct.saleEmpCode
        )
        jsonObject1.put("saleEmpId", posProduct.saleEmpId)
        // lineNo is orderNo shifted to start at 1: orderNo 0 becomes lineNo 1, and orderNo 4
        // becomes lineNo 5.
        jsonObject1.put("lineNo", posProduct.orderNo + 1)
        // posHangId is added only when a hang id was passed in, so lines built for settlement and
        // payment calls have no such key.
        if (!hangId.isEmpty()) {
            jsonObject1.put("posHangId", hangId)
        }
        // An absent or empty discount is sent as "0.00", so the key is always present with a
        // numeric string.
        jsonObject1.put(
            "disCountAmount",
            if (posProduct.disCountAmount.isNullOrEmpty()) "0.00" else posProduct.disCountAmount
        )
        jsonObject1.put("promotionAmount", posProduct.promotionAmount)
        jsonObject1.put("promotionDisCountType", posProduct.promotionDisCountType)
        jsonObject1.put("promotionFlag", posProduct.promotionFlag)
        jsonObject1.put("promotionId", posProduct.promotionId)
        jsonObject1.put("promotionPointsCoe", posProduct.promotionPointsCoe)
        jsonObject1.put("promotionPrice", posProduct.promotionPrice)
        jsonObject1.put("promotionRate", posProduct.promotionRate)
        jsonObject1.put("orderNo", posProduct.orderNo)
        jsonObject1.put("batchCodeManageType", posProduct.batchCodeManageType)
        // With a stock lock id, the three lock fields carry the product's values. Without one, all
        // three are sent as "", so the keys are present either way.
        if (!posProduct.stockLockId.isNullOrEmpty()) {
            jsonObject1.put("stockLockId", posProduct.stockLockId)
            jsonObject1.put("emptyTime", posProduct.emptyTime)
            jsonObject1.put("suppyName", posProduct.suppyName)
        } else {
            jsonObject1.put("stockLockId", "")
            jsonObject1.put("emptyTime", "")
            jsonObject1.put("suppyName", "")
        }
        // promotionList is serialized with fastjson and re-parsed by org.json so its entries can
        // be edited as JSONObjects. A null or empty list becomes the literal "[]", giving an empty
        // array. Every entry must be a JSON object, or the cast below throws.
        var promotionList = "[]"
        if (!posProduct.promotionList.isNullOrEmpty()) {
            promotionList = JSON.toJSON(posProduct.promotionList).toString()
        }
        val promotionArr = JSONArray(promotionList)
        val promotionArr1 = JSONArray()
        for (i in 0 until promotionArr.length()) {
            val objectPromotion = promotionArr[i] as JSONObject
            // Each flag is read from its plain key first, then from its is-prefixed key, and is
            // false otherwise. {"selected":true} yields true, {"isSelected":true} yields true, and
            // when both keys are present the plain key wins. isNull treats a missing key and JSON
            // null alike.
            val isAllowSelect = if (!objectPromotion.isNull("allowSelect")) {
                objectPromotion.optBoolean("allowSelect")
            } else if (!objectPromotion.isNull("isAllowSelect")) {
                objectPromotion.optBoolean("isAllowSelect")
            } else {
                false
            }
            val isJoinPromotion = if (!objectPromotion.isNull("joinPromotion")) {
                objectPromotion.optBoolean("joinPromotion")
            } else if (!objectPromotion.isNull("isJoinPromotion")) {
                objectPromotion.optBoolean("isJoinPromotion")
            } else {
                false
            }
            val isPromotionDiscount = if (!objectPromotion.isNull("promotionDiscount")) {
                objectPromotion.optBoolean("promotionDiscount")
            } else if (!objectPromotion.isNull("isPromotionDiscount")) {
                objectPromotion.optBoolean("isPromotionDiscount")
            } else {
                false
            }
            val isPromotionNormal = if (!objectPromotion.isNull("promotionNormal")) {
                objectPromotion.optBoolean("promotionNormal")
            } else if (!objectPromotion.isNull("isPromotionNormal")) {
                objectPromotion.optBoolean("isPromotionNormal")
            } else {
                false
            }
            val isSelected = if (!objectPromotion.isNull("selected")) {
                objectPromotion.optBoolean("selected")
            } else if (!objectPromotion.isNull("isSelected")) {
                objectPromotion.optBoolean("isSelected")
            } else {
                false
            }
            // The five values are written back under the is-prefixed keys only. An entry that had
            // plain keys therefore ends up with both spellings. Entries keep their order.
            objectPromotion.put("isAllowSelect", isAllowSelect)
            objectPromotion.put("isJoinPromotion", isJoinPromotion)
            objectPromotion.put("isPromotionDiscount", isPromotionDiscount)
            objectPromotion.put("isPromotionNormal", isPromotionNormal)
            objectPromotion.put("isSelected", isSelected)
            promotionArr1.put(objectPromotion)
        }
        jsonObject1.put("promotionList", promotionArr1)
        jsonArray.put(jsonObject1)
        LogUtil_d("getPosProductArray", "=============amount:" + posProduct.amount)
        LogUtil_d("getPosProductArray", "=============disCountAmount:" + posProduct.disCountAmount)
        return jsonArray
    }

    //组装购物车商品，有明细时逐条组装明细
    private fun getPosProductArray(
        jsonArray: JSONArray,
        posProduct: PosProduct,
        hangId: String = ""
    ): JSONArray {
        // A cart product with a non-empty posOrderDetailVOList is expanded into one JSON line per
        // detail entry, and the parent's own fields are not sent. Otherwise the product itself
        // becomes one line. A product with three details therefore adds three lines.
        if (posProduct.posOrderDetailVOList != null && posProduct.posOrderDetailVOList.size > 0) {
            for (posPro in posProduct.posOrderDetailVOList) {
                val jsonObject1 = JSONObject()
                jsonObject1.put("id", posPro.id)
                jsonObject1.put("amount", posPro.amount)
                jsonObject1.put("checked", posPro.checked)
                jsonObject1.put("isCurrent", posPro.isCurrent)
                jsonObject1.put("depositQty", posPro.depositQty)
                jsonObject1.put("discountRate", posPro.discountRate)
                jsonObject1.put("giftType", posPro.giftType)
                jsonObject1.put("isDeposit", posPro.isDeposit)
                jsonObject1.put("isInputCode", posPro.isInputCode)
                jsonObject1.put("pickUpQty", posPro.pickUpQty)
                jsonObject1.put("pointPrice", posPro.pointPrice)
                jsonObject1.put("pointsCoe", posPro.pointsCoe)
                jsonObject1.put("salePrice", posPro.salePrice)
                jsonObject1.put("price", posPro.price)
                jsonObject1.put("formattedPrice", posPro.price)
                jsonObject1.put("tagPrice", posPro.tagPrice)
                // Detail lines send qty through toInt(), unlike the other two builders, which send
                // it as stored.
                jsonObject1.put("qty", posPro.qty.toInt())
                try {
                    jsonObject1.put("stockQty", posPro.stockQty.toInt())
                } catch (e: Exception) {
                    jsonObject1.put("stockQty", 0)
                }
                jsonObject1.put("uniqueCode", posPro.uniqueCode)
                jsonObject1.put("costAmount", posPro.costAmount)
                jsonObject1.put("costPrice", posPro.costPrice)
                jsonObject1.put("couponId", "0")
                jsonObject1.put(
                    "barCode",
                    if (posPro.barCode.isNullOrEmpty()) "" else posPro.barCode
                )
                jsonObject1.put("batchCode", posPro.batchCode)
                jsonObject1.put("current", posPro.isCurrent)
                jsonObject1.put("giftDiscountIds", posPro.giftDiscountIds)
                val giftArray = JSONArray()
                if (!posPro.giftDiscountList.isNullOrEmpty()) {
                    for (productDetail in posPro.giftDiscountList) {
                        val giftInfo = JSONObject()
                        giftInfo.put("id", productDetail.id)
                        giftInfo.put("productCode", productDetail.productCode)
                        giftInfo.put("barCode", productDetail.barCode)
                        if (!productDetail.productData.isNullOrEmpty()) {
                            giftInfo.put("productData", productDetail.productData)
                            giftInfo.put("productLock", productDetail.productLock)
                        }
                        giftArray.put(giftInfo)
                    }
                }
                jsonObject1.put("giftDiscountList", giftArray)
                jsonObject1.put("giftDiscountType", posPro.giftDiscountType)
                jsonObject1.put("isMemberProduct", posPro.isMemberProduct)
                jsonObject1.put("manageType", posPro.manageType)
                jsonObject1.put("price1", posPro.price1)
                jsonObject1.put("price2", posPro.price2)
                jsonObject1.put("price3", posPro.price3)
                jsonObject1.put("price4", posPro.price4)
                jsonObject1.put("productCode", posPro.productCode)
                jsonObject1.put("productId", posPro.productId)
                jsonObject1.put("productName", posPro.productName)
                jsonObject1.put("qtyDecimalPlace", posPro.qtyDecimalPlace)
                jsonObject1.put("spec", posPro.spec)
                jsonObject1.put("taxNetPrice", posPro.taxNetPrice)
                jsonObject1.put("taxRate", posPro.taxRate)
                jsonObject1.put("uniqueCodeManageType", posPro.uniqueCodeManageType)
                jsonObject1.put("unit", posPro.unit)
                jsonObject1.put("_X_ROW_KEY", "")
                jsonObject1.put(
                    "saleEmpName",
                    if (posPro.saleEmpName.isNullOrEmpty()) "" else posPro.saleEmpName
                )
                jsonObject1.put(
                    "saleEmpCode",
                    if (posPro.saleEmpCode.isNullOrEmpty()) "" else posPro.saleEmpCode
                )
                jsonObject1.put("saleEmpId", posPro.saleEmpId)
                jsonObject1.put("lineNo", posPro.orderNo + 1)
                if (!hangId.isEmpty()) {
                    jsonObject1.put("posHangId", hangId)
                }
                jsonObject1.put("orderNo", posPro.orderNo)
                // disCountAmount is copied as stored here, with no "0.00" default. A null value
                // therefore drops the key under org.json's put.
                jsonObject1.put("disCountAmount", posPro.disCountAmount)
                jsonObject1.put("promotionAmount", posPro.promotionAmount)
                jsonObject1.put("promotionDisCountType", posPro.promotionDisCountType)
                jsonObject1.put("promotionFlag", posPro.promotionFlag)
                jsonObject1.put("promotionId", posPro.promotionId)
                jsonObject1.put("promotionPointsCoe", posPro.promotionPointsCoe)
                jsonObject1.put("promotionPrice", posPro.promotionPrice)
                jsonObject1.put("promotionRate", posPro.promotionRate)
                jsonObject1.put("batchCodeManageType", posPro.batchCodeManageType)
                if (!posPro.stockLockId.isNullOrEmpty()) {
                    jsonObject1.put("stockLockId", posPro.stockLockId)
                    jsonObject1.put("emptyTime", posPro.emptyTime)
                    jsonObject1.put("suppyName", posPro.suppyName)
                } else {
                    jsonObject1.put("stockLockId", "")
                    jsonObject1.put("emptyTime", "")
                    jsonObject1.put("suppyName", "")
                }
                // The point-discount pair is sent only when promotionPointDisCountAmount is
                // non-empty, and the other two builders never send these keys.
                if (!posPro.promotionPointDisCountAmount.isNullOrEmpty()) {
                    jsonObject1.put("promotionPointDisCountAmount", posPro.promotionPointDisCountAmount)
                    jsonObject1.put("promotionUsePoint", posPro.promotionUsePoint)
                }
                var promotionList = "[]"
                if (!posPro.promotionList.isNullOrEmpty()) {
                    promotionList = JSON.toJSON(posPro.promotionList).toString()
                }
                val promotionArr = JSONArray(promotionList)
                val promotionArr1 = JSONArray()
                for (i in 0 until promotionArr.length()) {
                    val objectPromotion = promotionArr[i] as JSONObject
                    val isAllowSelect = if (!objectPromotion.isNull("allowSelect")) {
                        objectPromotion.optBoolean("allowSelect")
                    } else if (!objectPromotion.isNull("isAllowSelect")) {
                        objectPromotion.optBoolean("isAllowSelect")
                    } else {
                        false
                    }
                    val isJoinPromotion = if (!objectPromotion.isNull("joinPromotion")) {
                        objectPromotion.optBoolean("joinPromotion")
                    } else if (!objectPromotion.isNull("isJoinPromotion")) {
                        objectPromotion.optBoolean("isJoinPromotion")
                    } else {
                        false
                    }
                    val isPromotionDiscount = if (!objectPromotion.isNull("promotionDiscount")) {
                        objectPromotion.optBoolean("promotionDiscount")
                    } else if (!objectPromotion.isNull("isPromotionDiscount")) {
                        objectPromotion.optBoolean("isPromotionDiscount")
                    } else {
                        false
                    }
                    val isPromotionNormal = if (!objectPromotion.isNull("promotionNormal")) {
                        objectPromotion.optBoolean("promotionNormal")
                    } else if (!objectPromotion.isNull("isPromotionNormal")) {
                        objectPromotion.optBoolean("isPromotionNormal")
                    } else {
                        false
                    }
                    val isSelected = if (!objectPromotion.isNull("selected")) {
                        objectPromotion.optBoolean("selected")
                    } else if (!objectPromotion.isNull("isSelected")) {
                        objectPromotion.optBoolean("isSelected")
                    } else {
                        false
                    }
                    objectPromotion.put("isAllowSelect", isAllowSelect)
                    objectPromotion.put("isJoinPromotion", isJoinPromotion)
                    objectPromotion.put("isPromotionDiscount", isPromotionDiscount)
                    objectPromotion.put("isPromotionNormal", isPromotionNormal)
                    objectPromotion.put("isSelected", isSelected)
                    promotionArr1.put(objectPromotion)
                }
                jsonObject1.put("promotionList", promotionArr1)
                jsonArray.put(jsonObject1)
            }
        } else {
            // A line built from a plain cart product carries fewer promotion fields: no
            // disCountAmount, promotionAmount, promotionId, promotionPrice or promotionRate.
            val jsonObject1 = JSONObject()
            jsonObject1.put("id", posProduct.id)
            jsonObject1.put("amount", posProduct.amount)
            jsonObject1.put("checked", posProduct.checked)
            jsonObject1.put("isCurrent", posProduct.isCurrent)
            jsonObject1.put("depositQty", posProduct.depositQty)
            jsonObject1.put("discountRate", posProduct.discountRate)
            jsonObject1.put("giftType", posProduct.giftType)
            jsonObject1.put("isDeposit", posProduct.isDeposit)
            jsonObject1.put("isInputCode", posProduct.isInputCode)
            jsonObject1.put("pickUpQty", posProduct.pickUpQty)
            jsonObject1.put("pointPrice", posProduct.pointPrice)
            jsonObject1.put("pointsCoe", posProduct.pointsCoe)
            jsonObject1.put("salePrice", posProduct.salePrice)
            jsonObject1.put("price", posProduct.price)
            jsonObject1.put("formattedPrice", posProduct.price)
            jsonObject1.put("tagPrice", posProduct.tagPrice)
            jsonObject1.put("qty", posProduct.qty)
            try {
                jsonObject1.put("stockQty", posProduct.stockQty.toInt())
            } catch (e: Exception) {
                jsonObject1.put("stockQty", 0)
            }
            jsonObject1.put("uniqueCode", posProduct.uniqueCode)
            jsonObject1.put("costAmount", posProduct.costAmount)
            jsonObject1.put("costPrice", posProduct.costPrice)
            jsonObject1.put("couponId", "0")
            jsonObject1.put(
                "barCode",
                if (posProduct.barCode.isNullOrEmpty()) "" else posProduct.barCode
            )
            jsonObject1.put("batchCode", posProduct.batchCode)
            jsonObject1.put("current", posProduct.isCurrent)
            jsonObject1.put("giftDiscountIds", posProduct.giftDiscountIds)
            val giftArray = JSONArray()
            if (!posProduct.giftDiscountList.isNullOrEmpty()) {
                for (productDetail in posProduct.giftDiscountList) {
                    val giftInfo = JSONObject()
                    giftInfo.put("id", productDetail.id)
                    giftInfo.put("productCode", productDetail.productCode)
                    giftInfo.put("barCode", productDetail.barCode)
                    if (!productDetail.productData.isNullOrEmpty()) {
                        giftInfo.put("productData", productDetail.productData)
                        giftInfo.put("productLock", productDetail.productLock)
                    }
                    giftArray.put(giftInfo)
                }
            }
            jsonObject1.put("giftDiscountList", giftArray)
            jsonObject1.put("giftDiscountType", posProduct.giftDiscountType)
            jsonObject1.put("isMemberProduct", posProduct.isMemberProduct)
            jsonObject1.put("manageType", posProduct.manageType)
            jsonObject1.put("price1", posProduct.price1)
            jsonObject1.put("price2", posProduct.price2)
            jsonObject1.put("price3", posProduct.price3)
            jsonObject1.put("price4", posProduct.price4)
            jsonObject1.put("productCode", posProduct.productCode)
            jsonObject1.put("productId", posProduct.productId)
            jsonObject1.put("productName", posProduct.productName)
            jsonObject1.put("promotionDisCountType", posProduct.promotionDisCountType)
            jsonObject1.put("promotionFlag", posProduct.promotionFlag)
            jsonObject1.put("qtyDecimalPlace", posProduct.qtyDecimalPlace)
            jsonObject1.put("spec", posProduct.spec)
            jsonObject1.put("taxNetPrice", posProduct.taxNetPrice)
            jsonObject1.put("taxRate", posProduct.taxRate)
            jsonObject1.put("uniqueCodeManageType", posProduct.uniqueCodeManageType)
            jsonObject1.put("unit", posProduct.unit)
            jsonObject1.put("_X_ROW_KEY", "")
            jsonObject1.put(
                "saleEmpName",
                if (posProduct.saleEmpName.isNullOrEmpty()) "" else posProduct.saleEmpName
            )
            jsonObject1.put(
                "saleEmpCode",
                if (posProduct.saleEmpCode.isNullOrEmpty()) "" else posProduct.saleEmpCode
            )
            jsonObject1.put("saleEmpId", posProduct.saleEmpId)
            jsonObject1.put("lineNo", posProduct.orderNo + 1)
            if (!hangId.isEmpty()) {
                jsonObject1.put("posHangId", hangId)
            }
            jsonObject1.put("orderNo", posProduct.orderNo)
            jsonObject1.put("promotionFlag", posProduct.promotionFlag)
            jsonObject1.put("batchCodeManageType", posProduct.batchCodeManageType)
            if (!posProduct.stockLockId.isNullOrEmpty()) {
                jsonObject1.put("stockLockId", posProduct.stockLockId)
                jsonObject1.put("emptyTime", posProduct.emptyTime)
                jsonObject1.put("suppyName", posProduct.suppyName)
            } else {
                jsonObject1.put("stockLockId", "")
                jsonObject1.put("emptyTime", "")
                jsonObject1.put("suppyName", "")
            }
            var promotionList = "[]"
            if (!posProduct.promotionList.isNullOrEmpty()) {
                promotionList = JSON.toJSON(posProduct.promotionList).toString()
            }
            val promotionArr = JSONArray(promotionList)
            // promotionList is passed through as parsed, without the flag normalization the other
            // two paths apply. Entries keep whichever key spelling serialization produced.
            jsonObject1.put("promotionList", promotionArr)
            jsonArray.put(jsonObject1)
        }
        return jsonArray
    }

    //中途设置会员
    fun getMiddleSetMember(
        posHang: PosHangInfoBean,
        posHangDetail: ArrayList<PosProduct>,
        isShowDialog: Boolean = true,
        success: (middleAddList: MutableList<PosProduct>) -> Unit
    ) {
        // Sends only the member id and the current lines. The member comes from the posHang
        // argument, not from the shared posHangInfoBean.
        val params = HashMap<String, Any?>()
        params["memberId"] = posHang.memberId
        val posArray = JSONArray()
        getPosProArraySelect(posArray, posHang.id)
        params["posOrderDetail"] = posArray.toString()
        LogUtil_d("posHangUp", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/stock/middlesetmember",
            params,
            MiddleSetMemberCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //检查加入购物车库存
    fun checkPosProductRtmarketQty(productId: String, success: (qty: Int, freezeFlag: String) -> Unit) {
        val params = HashMap<String, Any?>()
        params["productId"] = productId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/stock/rtmarketqty",
            params,
            RtMarketQtyCallback(this, success, false, activity)
        )
    }

    //检查加入购物车商品是否是促销商品
    fun checkPosProductPomotion(productId: String, success: (isRange: Boolean, list: MutableList<PosPromotionBean>) -> Unit) {
        val params = HashMap<String, Any?>()
        params["productId"] = productId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/getpromotionflag/detail",
            params,
            ProductPromotionCallback(this, success, false, activity)
        )
    }

    //检查负库存商品
    fun checkNegeative(
        posHangDetail: ArrayList<PosProduct>,
        isShowDialog: Boolean = true,
        success: () -> Unit
    ) {
        // The lines come from the shared lists through getPosProArraySelect and carry no
        // posHangId, because no hang id is passed.
        val params = HashMap<String, Any?>()
        val posArray = JSONArray()
        getPosProArraySelect(posArray)
        params["posOrderDetail"] = posArray.toString()
        LogUtil_d("posHangUp", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/stock/checknegative",
            params,
            NegativeCheckCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //赠品保存
    fun posGiftSave(
        totalPayAmount: String,
        needPayAmount: String,
        totalPointAmount: String,
        totalPoints: String,
        posHang: PosHangInfoBean,
        posHangDetail: ArrayList<PosProduct>,
        isShowDialog: Boolean = true,
        success: (posOrderDetailVOList: MutableList<PosProduct>) -> Unit
    ) {
        // Header totals come straight from the arguments, with totalPayAmount sent as totalAmount
        // and needPayAmount as totalCashAmount. The keys posOrderVo and posOrderDetailVoList match
        // getPromotion, whereas posStockSettleCheck and posOrderSave use posOrder and
        // posOrderDetail.
        val params = HashMap<String, Any?>()
        val posOrderVo = JSONObject()
        posOrderVo.put("code", posHang.posorderCode)
        posOrderVo.put("createTime", getCurrentDate("yyyy-MM-dd HH:mm:ss"))
        posOrderVo.put("description", posHang.description)
        posOrderVo.put("fsoId", posHang.fsoId)
        posOrderVo.put("id", posHang.id)
        posOrderVo.put("memberId", posHang.memberId)
        posOrderVo.put("saleEmpId", posHang.saleEmpId)
        posOrderVo.put("saleEmpCode", posHang.saleEmpCode)
        posOrderVo.put("createEmpId", posHang.createEmpId)
        posOrderVo.put("totalAmount", totalPayAmount)
        posOrderVo.put("totalCashAmount", needPayAmount)
        posOrderVo.put("totalPointAmount", totalPointAmount)
        posOrderVo.put("totalPoints", totalPoints)
        val posArray = JSONArray()
        getPosProArraySelect(posArray)
        params["posOrderVo"] = posOrderVo.toString()
        params["posOrderDetailVoList"] = posArray.toString()
        LogUtil_d("posHangUp", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posgift/save",
            params,
            PosGiftSaveCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //结算前库存校验
    fun posStockSettleCheck(
        totalPayAmount: String,
        needPayAmount: String,
        totalPointAmount: String,
        totalPoints: String,
        posHang: PosHangInfoBean,
        posHangDetail: ArrayList<PosProduct>,
        isShowDialog: Boolean = true,
        success: (days: String) -> Unit
    ) {
        // Builds the same header as posGiftSave, but posts it under posOrder and posOrderDetail,
        // the naming that posOrderSave also uses.
        val params = HashMap<String, Any?>()
        val posOrder = JSONObject()
        posOrder.put("code", posHang.posorderCode)
        posOrder.put("createTime", getCurrentDate("yyyy-MM-dd HH:mm:ss"))
        posOrder.put("description", posHang.description)
        posOrder.put("fsoId", posHang.fsoId)
        posOrder.put("id", posHang.id)
        posOrder.put("memberId", posHang.memberId)
        posOrder.put("saleEmpId", posHang.saleEmpId)
        posOrder.put("saleEmpCode", posHang.saleEmpCode)
        posOrder.put("createEmpId", posHang.createEmpId)
        posOrder.put("totalAmount", totalPayAmount)
        posOrder.put("totalCashAmount", needPayAmount)
        posOrder.put("totalPointAmount", totalPointAmount)
        posOrder.put("totalPoints", totalPoints)
        val posArray = JSONArray()
        getPosProArraySelect(posArray)
        params["posOrder"] = posOrder.toString()
        params["posOrderDetail"] = posArray.toString()
        LogUtil_d("posHangUp", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/stock/settlecheck",
            params,
            PosStockSettleCheckCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //获取结算列表
    fun getPosSettleList(
        posHangInfoBean: PosHangInfoBean,
        posCartList: ArrayList<PosProduct>,
        success: (
            settleList: MutableList<PosSettleInfoBean>,
            memberUseablePoints: Int,
            memberPointsFlag: Int,
            rate: Double,
            settleStatus: Boolean,
            isGiftOrder: Boolean,
            maxDiscountRate: Int
        ) -> Unit
    ) {
        // The member id comes from the posHangInfoBean argument, which shadows the shared object
        // of the same name inside this method. The lines still come from getPosProArraySelect and
        // so from the shared lists. The posCartList parameter likewise shadows the shared list
        // only within this body. Both points-rule fields are sent as "".
        val params = HashMap<String, Any?>()
        val posArray = JSONArray()
        getPosProArraySelect(posArray)
        params["memberId"] = posHangInfoBean.memberId
        params["memberPointsConRuleAmount"] = ""
        params["memberPointsConRulePoint"] = ""
        params["posOrderDetail"] = posArray.toString()
        LogUtil_d("settle", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/stock/settle",
            params,
            PosSettleListCallback(this, success, true, activity)
        )
    }

    //获取结算时优惠券列表
    fun getPosCouponList(
        posHangInfoBean: PosHangInfoBean,
        posCartList: ArrayList<PosProduct>,
        success: (couponList: MutableList<CouponPosBean>) -> Unit
    ) {
        // As in getPosSettleList, the member id comes from the argument and the lines from the
        // shared lists.
        val params = HashMap<String, Any?>()
        val posArray = JSONArray()
        getPosProArraySelect(posArray)
        params["memberId"] = posHangInfoBean.memberId
        params["posOrderDetail"] = posArray.toString()
        LogUtil_d("settle", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/query/membercoupon",
            params,
            PosCouponListCallback(this, success, true, activity)
        )
    }

    //支付接口
    fun posPayYunsf(
        url: String,
        posHangInfoBean: PosHangInfoBean,
        payCode: String,
        payAmount: String,
        success: (resultStatus: Int, memo: String, uuid: String) -> Unit
    ) {
        // The caller supplies the endpoint. Order id and code come from the argument bean, and
        // payCode and payAmount are posted unchanged.
        val params = HashMap<String, Any?>()
        params["orderId"] = posHangInfoBean.id
        params["orderCode"] = posHangInfoBean.posorderCode
        params["payCode"] = payCode
        params["payAmount"] = payAmount
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            params,
            PosPayYunsfCallback(this, success, true, activity)
        )
    }

    //获取快捷入口列表
    fun loadShortCutList(url: String, success: (List<ShortCutBean>) -> Unit) {
        // Only the store id from SharedPreferences is sent, as fsoId, to the caller-supplied URL.
        val params = HashMap<String, Any?>()
        params["fsoId"] = getSharedPreString("sp_store_id", "")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            params,
            ShortCutListCallback(this, success, false, activity)
        )
    }

    //查询支付状态
    fun posPayStatusQuery(
        url: String,
        posHangInfoBean: PosHangInfoBean,
        uuid: String,
        orderCode: String,
        success: () -> Unit,
        failure: (reason: String) -> Unit
    ) {
        // The order id comes from the bean but the order code from the orderCode argument, so the
        // two are not forced to match.
        val params = HashMap<String, Any?>()
        params["uuid"] = uuid
        params["orderId"] = posHangInfoBean.id
        params["orderCode"] = orderCode
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            params,
            PosPayStatusQueryCallback(this, success, failure, false, activity)
        )
    }

    //获取卡券信息
    fun dyKsCertaificatePrepare(
        url: String,
        payCode: String,
        success: (certificateBean: CertificateBean?) -> Unit
    ) {
        // The scanned payCode is posted unchanged under encryptedData.
        val params = HashMap<String, Any?>()
        params["encryptedData"] = payCode
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            params,
            DyKsCertificatePrepareCallback(this, success, true, activity)
        )
    }

    //检查是否允许通过手机号查询储值卡
    fun checkAllowQueryByPhone(success: (status: Boolean) -> Unit) {
        // Posts with no parameters.
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/member/store/card/allow/query/by/phone",
            null,
            AllowQueryByPhoneCallback(this, success, true, activity)
        )
    }

    //查询储值卡列表
    fun checkQueryCardByPhone(
        memberId: String,
        type: Int = 1,
        successCallback: (list: MutableList<PosCardBean>) -> Unit
    ) {
        // type defaults to 1. The current sale's lines are posted along with the member id.
        val params = HashMap<String, Any?>()
        params["memberId"] = memberId
        params["type"] = type
        val posArray = JSONArray()
        getPosProArraySelect(posArray)
        params["posOrderDetail"] = posArray.toString()
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/member/store/card/query/by/phone",
            params,
            QueryCardByPhoneCallback(this, successCallback, true, activity)
        )
    }

    //查询储值卡类型
    fun checkPosCardType(
        cardCode: String,
        successCallback: (isCloudCard: Boolean, isModifyPwd: String, isPwd: Int) -> Unit
    ) {
        // Only the card code is posted, under code.
        val params = HashMap<String, Any?>()
        params["code"] = cardCode
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/query/storecardtype",
            params,
            PosCardTypeCallback(this, successCallback, true, activity)
        )
    }

    //获取储值卡信息
    fun getPosCard(password: String, code: String, type: Int, successCallback: (recard: PosCardBean?) -> Unit) {
        // The password is posted as given, together with code and type.
        val params = HashMap<String, Any?>()
        params["code"] = code
        params["type"] = type
        params["password"] = password
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/query/storecard",
            params,
            PosCardCallback(this, successCallback, true, activity)
        )
    }

    //校验储值卡密码
    fun getPosCardPwdConfirm(password: String, list: ArrayList<PosCardBean>, successCallback: () -> Unit) {
        // Only cards with a positive useAmount are sent. Null or "" is skipped first, then
        // BigDecimal compareTo ZERO must return 1, so "0" and "-5" are skipped and "0.01" is kept.
        // A non-numeric useAmount makes BigDecimal throw, and the request is never sent.
        val params = HashMap<String, Any?>()
        params["password"] = password
        val paramsArr = JSONArray()
        for (item in list) {
            if (!item.useAmount.isNullOrEmpty()) {
                if (BigDecimal(item.useAmount).compareTo(BigDecimal.ZERO) == 1) {
                    val jsonObject = JSONObject()
                    jsonObject.put("id", item.id)
                    jsonObject.put("code", item.code)
                    jsonObject.put("type", item.type)
                    jsonObject.put("endDate", item.endDate)
                    jsonObject.put("balance", item.balance)
                    // The amount goes out under userAmount, not useAmount, and the whole list is
                    // sent as a JSON string.
                    jsonObject.put("userAmount", item.useAmount)
                    paramsArr.put(jsonObject)
                }
            }
        }
        params["list"] = paramsArr.toString()
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/member/store/card/pay/password/confirm",
            params,
            PosCardPwdConfirmCallback(this, successCallback, true, activity)
        )
    }

    //校验储值卡扣款信息
    fun chekcPosCardValid(list: ArrayList<PosCardBean>, successCallback: (status: Boolean) -> Unit) {
        // Applies the same positive-amount filter as getPosCardPwdConfirm and adds ref to each
        // card. When no card qualifies, list is still posted as "[]".
        val params = HashMap<String, Any?>()
        val paramsArr = JSONArray()
        for (item in list) {
            if (!item.useAmount.isNullOrEmpty()) {
                if (BigDecimal(item.useAmount).compareTo(BigDecimal.ZERO) == 1) {
                    val jsonObject = JSONObject()
                    jsonObject.put("id", item.id)
                    jsonObject.put("ref", item.ref)
                    jsonObject.put("code", item.code)
                    jsonObject.put("type", item.type)
                    jsonObject.put("endDate", item.endDate)
                    jsonObject.put("balance", item.balance)
                    jsonObject.put("userAmount", item.useAmount)
                    paramsArr.put(jsonObject)
                }
            }
        }
        params["list"] = paramsArr.toString()
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/member/store/card/use/confirm",
            params,
            CheckPosCardValidCallback(this, successCallback, true, activity)
        )
    }

    //核销卡券信息
    fun certificateVerify(
        url: String,
        posOrderId: String,
        orderId: String,
        verify_token: String,
        list: ArrayList<CertificateDetailBean>
    ) {
        // Each certificate is reduced to four fields and the set is posted as a string. The method
        // takes no success lambda, and its inline callback only runs the base handler.
        val params = HashMap<String, Any?>()
        val paramsArr = JSONArray()
        for (item in list) {
            val jsonObject = JSONObject()
            jsonObject.put("encrypted_code", item.encrypted_code)
            jsonObject.put("title", item.title)
            jsonObject.put("skuId", item.skuId)
            jsonObject.put("marketPrice", item.marketPrice)
            paramsArr.put(jsonObject)
        }
        params["certificatePrepareDetailDTOLists"] = paramsArr.toString()
        params["posOrderId"] = posOrderId
        params["orderId"] = orderId
        params["verify_token"] = verify_token
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            params,
            object : NetworkCallbackImpl(false, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                }
            }
        )
    }

    //支付保存
    fun posOrderSave(
        totalPayAmount: String,
        needPayAmount: String,
        totalPointAmount: String,
        totalPoints: String,
        realTotalPayAmount: String,
        realPayAmount: String,
        orderType: String,
        changeAmountInput: String,
        zeroAmountInput: String,
        posHang: PosHangInfoBean,
        posHangDetail: ArrayList<PosProduct>,
        settleList: ArrayList<PosSettleInfoBean>,
        isShowDialog: Boolean = true,
        success: (requestStatus: Boolean, code: String) -> Unit
    ) {
        // Assembles the final sale: the header, the settlement rows and the lines are each
        // serialized to strings before posting.
        val params = HashMap<String, Any?>()
        val posOrder = JSONObject()
        posOrder.put("code", posHang.posorderCode)
        posOrder.put("createTime", getCurrentDate("yyyy-MM-dd HH:mm:ss"))
        posOrder.put("description", posHang.description)
        posOrder.put("fsoId", posHang.fsoId)
        posOrder.put("id", posHang.id)
        posOrder.put("memberId", posHang.memberId)
        posOrder.put("saleEmpId", posHang.saleEmpId)
        posOrder.put("saleEmpCode", posHang.saleEmpCode)
        posOrder.put("createEmpId", posHang.createEmpId)
        // The header's totals use realTotalPayAmount and realPayAmount, while totalPayAmount is
        // posted separately as roundAmountInput. disCountEmpId is always "".
        posOrder.put("totalAmount", realTotalPayAmount)
        posOrder.put("totalCashAmount", realPayAmount)
        posOrder.put("totalPointAmount", totalPointAmount)
        posOrder.put("totalPoints", totalPoints)
        posOrder.put("disCountEmpId", "")
        val settleListAll = JSONArray()
        for (item in settleList) {
            val jsonObject1 = JSONObject()
            jsonObject1.put("id", item.id)
            // Each settlement row maps inputAmount to settleAmount and inputCode to cardNo,
            // turning null or empty into "" so the keys survive org.json's null removal. Rows keep
            // the list's order.
            jsonObject1.put("settleAmount", if (item.inputAmount.isNullOrEmpty()) "" else item.inputAmount)
            jsonObject1.put("settlePoint", if (item.settlePoint.isNullOrEmpty()) "" else item.settlePoint)
            jsonObject1.put("cardNo", if (item.inputCode.isNullOrEmpty()) "" else item.inputCode)
            settleListAll.put(jsonObject1)
        }
        val posArray = JSONArray()
        // isOrderSave is passed by name and no hang id is given, so the lines carry no posHangId.
        getPosProArraySelect(posArray, isOrderSave = true)
        params["posOrder"] = posOrder.toString()
        params["posOrderDetail"] = posArray.toString()
        params["settleTypeList"] = settleListAll.toString()
        params["orderType"] = orderType
        params["roundAmountInput"] = totalPayAmount
        params["changeAmountInput"] = changeAmountInput
        params["zeroAmountInput"] = zeroAmountInput
        LogUtil_d("posHangUp", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posorder/save",
            params,
            PosOrderSaveCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //按订单号或会员查询订单列表
    fun checkPosOrderByFilter(
        queryType: String,
        inputContent: String = "1",
        begDate: String = "",
        endDate: String = "",
        isShowDialog: Boolean = true,
        successCallback: (posDepositList: MutableList<PosDepositOrderBean>) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["queryType"] = queryType
        // For queryType "order" the input is the order code and memberId is "1". Any other
        // queryType treats the input as the member id and sends orderCode "1". With the default
        // input, both fields end up "1".
        if (queryType.equals("order")) {
            params["orderCode"] = inputContent
            params["memberId"] = "1"
        } else {
            params["memberId"] = inputContent
            params["orderCode"] = "1"
        }
        params["begDate"] = begDate
        params["endDate"] = endDate
        LogUtil_d("posHangUp", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posdeposit/query/list",
            params,
            OrderByFilterCallback(this, successCallback, isShowDialog, isShowDialog, activity)
        )
    }

    //获取订单商品信息
    fun getPosOrderDetailList(
        orderId: String,
        successCallback: (posOrderDetailVOList: ArrayList<PosDepositOrderDetail>) -> Unit
    ) {
        // getPosOrderDetail posts the same orderId to the same endpoint and differs only by
        // callback and result shape.
        val params = HashMap<String, Any?>()
        params["orderId"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posorder/empsaleorderdetail/list",
            params,
            PosOrderDetailListCallback(this, successCallback, true, activity)
        )
    }

    //校验销售密码
    fun getPosDepositPwdConfirm(password: String, successCallback: () -> Unit) {
        // Posts only the password.
        val params = HashMap<String, Any?>()
        params["password"] = password
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/query/sale/validate",
            params,
            PosCashPresenterGetPosDepositPwdConfirmCallback(this, successCallback, true, activity)
        )
    }

    //按订单保存储值单
    fun saveDepositPwdConfirm(memberId: String, orderId: String, description: String?, orderDetailList: MutableList<PosDepositOrderDetail>, successCallback: () -> Unit) {
        // A null or empty description becomes "". fastjson's JSON.toJSON converts the detail list,
        // which is put into the map as an object rather than a string.
        val params = HashMap<String, Any?>()
        params["memberId"] = memberId
        params["orderId"] = orderId
        params["description"] = if (description.isNullOrEmpty()) "" else description
        params["soOrderDetailList"] = JSON.toJSON(orderDetailList)
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posdeposit/save/byorder",
            params,
            SaveDepositPwdConfirmCallback(this, successCallback, true, activity)
        )
    }

    //获取储值单列表
    fun getPosDepositList(
        queryType: String,
        inputContent: String = "1",
        showAllDeposit: String = "0",
        isShowDialog: Boolean = true,
        successCallback: (depositList: MutableList<PosDepositListBean>, memberRightsBean: PosDepositOrderSendBean) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["queryType"] = queryType
        // Mirrors checkPosOrderByFilter with the test reversed. queryType "member" puts the input
        // in memberId and "1" in depositCode, and any other value does the opposite.
        // showAllDeposit defaults to "0" here.
        if (queryType.equals("member")) {
            params["memberId"] = inputContent
            params["depositCode"] = "1"
        } else {
            params["depositCode"] = inputContent
            params["memberId"] = "1"
        }
        params["showAllDeposit"] = showAllDeposit
        LogUtil_d("posHangUp", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/pospickup/byorder/depositlist",
            params,
            PosCashPresenterGetPosDepositListCallback(this, successCallback, isShowDialog, isShowDialog, activity)
        )
    }

    //获取储值单变更记录
    fun getPosDepositHistory(
        memberId: String = "",
        pageIndex: Int = 1,
        bizType: String = "-1",
        depositCode: String = "",
        begDate: String = "",
        endDate: String = "",
        productSearchValue: String = "",
        isShowDialog: Boolean = true,
        success: (PageBean<PosDepositHistoryBean>) -> Unit = {}
    ) {
        val params = HashMap<String, Any?>()
        params["memberId"] = memberId
        params["pageIndex"] = pageIndex
        params["pageSize"] = 100
        params["bizType"] = bizType
        params["depositCode"] = depositCode
        params["begDate"] = begDate
        params["endDate"] = endDate
        // productSearchCondition and productSearchValue are added only for a non-empty search,
        // which always searches by code. bizType defaults to "-1" and pageSize is fixed at 100.
        if (!productSearchValue.isEmpty()) {
            params["productSearchCondition"] = "code"
            params["productSearchValue"] = productSearchValue
        }
        LogUtil_d("posHangUp", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/pospickup/byorder/deposit/change/list",
            params,
            PosCashPresenterGetPosDepositHistoryCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //获取储值单商品信息
    fun getPosDepositDetailList(
        orderId: String,
        successCallback: (posOrderDetailVOList: ArrayList<PosDepositListDetail>) -> Unit
    ) {
        // getPosDepositDetailList and getPosDepositDetailList1 post the same id to the same
        // endpoint; only the second's callback hands back member and order header fields as well.
        val params = HashMap<String, Any?>()
        params["id"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/depositorder/deposit/detail",
            params,
            PosDepositDetailListCallback(this, successCallback, true, activity)
        )
    }

    //获取储值单商品信息
    fun getPosDepositDetailList1(
        orderId: String,
        successCallback: (posOrderDetailVOList: ArrayList<PosDepositListDetail>, memberCode: String,
                          memberDepositOrderId: String, memberDepositOrderCode: String,
                          memberName: String, mobilePhone: String, originAmount: String) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["id"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/depositorder/deposit/detail",
            params,
            PosCashPresenterGetPosDepositDetailList1Callback(this, successCallback, true, activity)
        )
    }

    //获取储值单退款商品信息
    fun getPosDepositRefundDetailList(
        orderId: String,
        successCallback: (posOrderDetailVOList: ArrayList<PosDepositListDetail>, pickUpReturnOrderCode: String,
                          pickUpReturnDate: String, pickUpReturnOrderId: String, posOrderCode: String,
                          posOrderId: String, posOrderDate: String, posStoreId: String, posStoreName: String) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["id"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/depositreturn/refund/detail",
            params,
            DepositRefundDetailListCallback(this, successCallback, true, activity)
        )
    }

    //获取提单退货商品信息
    fun getPosDepositReturnDetailList(
        orderId: String,
        successCallback: (posOrderDetailVOList: ArrayList<PosDepositListDetail>, code: String, createTime: String,
                          depositCode: String, depositId: String, memberCode: String, memberId: String,
                          memberName: String, posOrderId: String, totalAmount: String) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["id"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/depositreturn/pickup/return/detail",
            params,
            DepositReturnDetailListCallback(this, successCallback, true, activity)
        )
    }

    //存储提货信息
    fun sendDepositConfirm(memberId: String, depositId: String, description: String, pickUpPerson: String, pickUpPersonMobilePhone: String,
                           orderDetailList: MutableList<PosDepositListDetail>, successCallback: () -> Unit) {
        val params = HashMap<String, Any?>()
        params["memberId"] = memberId
        params["depositId"] = depositId
        params["pickUpPerson"] = pickUpPerson
        params["pickUpPersonMobilePhone"] = pickUpPersonMobilePhone
        params["description"] = if (description.isEmpty()) "" else description
        // Validation runs before anything is sent. The first line with uniqueCodeManageType 1 and
        // a null or empty uniqueCode shows a toast naming its position counted from 1, then
        // returns. No request is made and successCallback never runs. For example, a missing code
        // on the third line gives 第3个商品唯一码不能为空！.
        for ((index, item) in orderDetailList.withIndex()) {
            if (item.uniqueCodeManageType == 1) {
                if (item.uniqueCode.isNullOrEmpty()) {
                    showToast("第${index + 1}个商品唯一码不能为空！")
                    return
                }
            }
        }
        // fastjson converts the lines to objects, and this happens only after every unique-code
        // line has passed the check.
        params["depositDetailList"] = JSON.toJSON(orderDetailList)
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/pospickup/save/byorder",
            params,
            SendDepositConfirmCallback(this, successCallback, true, activity)
        )
    }

    //获取可退款储值单列表
    fun getPosDepositPayBackList(
        queryType: String,
        inputContent: String = "1",
        showAllDeposit: String = "1",
        isShowDialog: Boolean = true,
        successCallback: (depositList: MutableList<PosDepositListBean>) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["queryType"] = queryType
        // Uses the same member/deposit switch as getPosDepositList. The flag goes out as
        // showMaxMayRefundQtyIsZeroDeposit with default "1", and the date range is always empty.
        if (queryType.equals("member")) {
            params["memberId"] = inputContent
            params["depositCode"] = "1"
        } else {
            params["depositCode"] = inputContent
            params["memberId"] = "1"
        }
        params["showMaxMayRefundQtyIsZeroDeposit"] = showAllDeposit
        params["begDate"] = ""
        params["endDate"] = ""
        LogUtil_d("posHangUp", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posdeposit/refund/depositlist",
            params,
            PosCashPresenterGetPosDepositPayBackListCallback(this, successCallback, isShowDialog, isShowDialog, activity)
        )
    }

    //获取储值单退款结算信息
    fun refundDepositConfirm(depositId: String, description: String, orderDetailList: MutableList<PosDepositListDetail>, successCallback: (totalReturnAmount: String,
                                                                                                                                           totalReturnUnTaxAmount: String, totalReturnTaxAmount: String, totalCashAmount: String, totalPointAmount: String) -> Unit) {
        // The description passes through as given, and fastjson converts the detail list before
        // posting.
        val params = HashMap<String, Any?>()
        params["depositId"] = depositId
        params["description"] = if (description.isEmpty()) "" else description
        params["depositDetailList"] = JSON.toJSON(orderDetailList)
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posdeposit/refund/settlecheck",
            params,
            RefundDepositConfirmCallback(this, successCallback, true, activity)
        )
    }

    //获取储值单结算列表
    fun getRefundSettleList(depositId: String, successCallback: (list: MutableList<PosSettleInfoBean>, appendList: MutableList<PosSettleInfoBean>) -> Unit) {
        val params = HashMap<String, Any?>()
        params["depositId"] = depositId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posdeposit/refund/getsettlelist",
            params,
            RefundSettleListCallback(this, successCallback, true, activity)
        )
    }

    //储值单结算保存
    fun refundDepositSave(depositId: String, description: String, totalAmount: String,
                          totalCashAmout: String, totalPointAmount: String, receivableAmount: String,
                          dataList: ArrayList<PosSettleInfoBean>, successCallback: () -> Unit) {
        // The settlement rows here omit cardNo. settleTypeList is stored as a JSONArray object
        // rather than the string that posOrderSave sends.
        val params = HashMap<String, Any?>()
        params["depositId"] = depositId
        params["description"] = description
        params["totalAmount"] = totalAmount
        params["totalCashAmout"] = totalCashAmout
        params["totalPointAmount"] = totalPointAmount
        params["receivableAmount"] = receivableAmount
        val settleListAll = JSONArray()
        for (item in dataList) {
            val jsonObject1 = JSONObject()
            jsonObject1.put("id", item.id)
            jsonObject1.put("settleAmount", if (item.inputAmount.isNullOrEmpty()) "" else item.inputAmount)
            jsonObject1.put("settlePoint", if (item.settlePoint.isNullOrEmpty()) "" else item.settlePoint)
            settleListAll.put(jsonObject1)
        }
        params["settleTypeList"] = settleListAll
        // The refund lines come from the shared refundList, not from any argument. refundList must
        // therefore already hold the lines chosen for this deposit when the call is made.
        params["depositDetailList"] = JSON.toJSON(refundList)
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posdepositrefund/save",
            params,
            RefundDepositSaveCallback(this, successCallback, true, activity)
        )
    }

    //查询可退货订单列表
    fun getPosOrderList(
        code: String,
        memberCode: String,
        begCreateTime: String,
        endCreateTime: String,
        successCallback: (retrunOrderList: MutableList<PosReturnOrderBean>) -> Unit
    ) {
        // Posts the four filters unchanged; empty strings are sent rather than omitted.
        val params = HashMap<String, Any?>()
        params["code"] = code
        params["memberCode"] = memberCode
        params["begCreateTime"] = begCreateTime
        params["endCreateTime"] = endCreateTime
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posreturn/list/bycode",
            params,
            PosOrderListCallback(this, successCallback, true, activity)
        )
    }

    //获取订单商品信息
    fun getPosOrderDetail(
        orderId: String,
        successCallback: (
            posOrderDetailVOList: MutableList<PosOrdrProductDetailBean>,
            posOrderInfo: PosOrderInfoBean
        ) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["orderId"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posorder/empsaleorderdetail/list",
            params,
            PosOrderDetailCallback(this, successCallback, true, activity)
        )
    }

    //获取提货订单商品信息
    fun getPosOrderPickupDetail(
        orderId: String,
        successCallback: (
            detailInfo: PosReturnPickupDetailBean
        ) -> Unit
    ) {
        // Posts the pickup order id under id, as the other deposit-order detail calls do.
        val params = HashMap<String, Any?>()
        params["id"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/depositorder/pickup/detail",
            params,
            PosOrderPickupDetailCallback(this, successCallback, true, activity)
        )
    }

    //校验订单是否允许退货
    fun checkReturnValid(
        orderId: String,
        successCallback: () -> Unit
    ) {
        // The order id is posted under posOrderId.
        val params = HashMap<String, Any?>()
        params["posOrderId"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/dy/valid/return",
            params,
            CheckReturnValidCallback(this, successCallback, true, activity)
        )
    }

    //获取退货商品信息
    fun getPosOrderConfirmDetail(
        orderId: String,
        isShowDialog: Boolean = true,
        successCallback: (
            returnOrderCode: String,
            posOrderDetailVOList: MutableList<PosOrderReturnConfirmBean>,
            soOrderInfo: PosReturnSoOrderInfoBean
        ) -> Unit
    ) {
        // Both return-detail calls post orderId the same way to different endpoints, and
        // isShowDialog fills both boolean slots of the callback.
        val params = HashMap<String, Any?>()
        params["orderId"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posreturn/detaillist/byid",
            params,
            PosOrderConfirmDetailCallback(this, successCallback, isShowDialog, isShowDialog, activity)
        )
    }

    //获取提货订单商品信息
    fun getPosOrderPickupConfirmDetail(
        orderId: String,
        isShowDialog: Boolean = true,
        successCallback: (
            accountInfoId: String,
            posOrderDetailVOList: MutableList<PosOrderReturnConfirmBean>,
            soOrderInfo: PosReturnSoOrderInfoBean
        ) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["orderId"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/pospickup/detaillist/byid",
            params,
            PosOrderPickupConfirmDetailCallback(this, successCallback, isShowDialog, isShowDialog, activity)
        )
    }

    //获取退货订单原结算方式列表
    fun getPosOrderSettleTypeList(
        orderId: String,
        type: Int = 0,
        successCallback: (
            settleTypeList: MutableList<PosReturnSettleTypeBean>
        ) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        // type 0 uses the orderId key and the sale settle-detail endpoint. Any other type uses the
        // id key and the pickup settle-detail endpoint, so type 2 behaves like 1.
        if (type == 0) {
            params["orderId"] = orderId
        } else {
            params["id"] = orderId
        }
        LogUtil_d("PosCashPresenter", "=========params:$params")
        val url = if (type == 0) {
            "https://pos-api.example/api/pos/posorder/empsaleordersettledetail/list"
        } else {
            "https://pos-api.example/api/pos/depositorder/pickup/settle/detail"
        }
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            params,
            PosOrderSettleTypeListCallback(this, successCallback, true, activity)
        )
    }

    //退货保存
    fun posOrderReturnSave(
        uuid: String,
        orderId: String,
        list: ArrayList<PosOrderReturnConfirmBean>,
        allowModifyReturnPrice: Boolean,
        successCallback: (
            returnInfo: PosReturnSettleInfo
        ) -> Unit
    ) {
        // Each line's returnPrice and returnAmount are worked out here before sending.
        val params = HashMap<String, Any?>()
        params["orderId"] = orderId
        params["uuid"] = uuid
        val array = JSONArray()
        for ((i, item) in list.withIndex()) {
            val itemInfo = JSONObject()
            itemInfo.put("id", item.id)
            itemInfo.put("returnQty", item.returnQty)
            // The price starts as returnPrice, or "0.00" when that is empty. If editing is not
            // allowed, or the price numerically equals returnRealPrice ("5.0" equals "5.00"),
            // orderDetailNetPrice replaces it when present. returnRealPrice is parsed only when
            // editing is allowed, because || short-circuits. With editing allowed, 4.50 entered
            // against 5.00 keeps 4.50.
            var price = if (item.returnPrice.isNullOrEmpty()) "0.00" else item.returnPrice
            if (!allowModifyReturnPrice || BigDecimal(price).compareTo(BigDecimal(item.returnRealPrice)) == 0) {
                if (!item.orderDetailNetPrice.isNullOrEmpty()) {
                    price = item.orderDetailNetPrice
                }
            }
            itemInfo.put("returnPrice", price)
            // The amount is returnQty times the chosen price, rounded half-up to two places: 3 ×
            // 3.335 = 10.005 is sent as "10.01". Both values must parse as BigDecimal, or the call
            // throws before posting.
            val amount = BigDecimal(item.returnQty).multiply(BigDecimal(price))
                .setScale(2, RoundingMode.HALF_UP).toString()
            itemInfo.put("returnAmount", amount)
            itemInfo.put("returnCause", item.returnCause)
            // uniqueCodeInput is sent when non-empty; otherwise the line's uniqueCode is sent.
            itemInfo.put(
                "uniqueCode",
                if (item.uniqueCodeInput.isNullOrEmpty()) item.uniqueCode else item.uniqueCodeInput
            )
            array.put(itemInfo)
        }
        // returnDetail goes into the map as a JSONArray object, not a string.
        params["returnDetail"] = array
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posreturn/save",
            params,
            PosOrderReturnSaveCallback(this, successCallback, true, activity)
        )
    }

    //退货结算
    fun posOrderReturnSettle(
        posReturnSettleInfo: PosReturnSettleInfo,
        isPickupReturn: Boolean = false,
        successCallback: (
            returnInfo: PosAllSettleBean
        ) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        // fastjson converts the whole settle info, and its orderId is also sent at top level.
        params["returnInfo"] = JSON.toJSON(posReturnSettleInfo)
        params["orderId"] = posReturnSettleInfo.orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        LogUtil_d("PosCashPresenter", "=========PUBLIC_NETWORK_MANAGER:$PUBLIC_NETWORK_MANAGER")
        LogUtil_d("PosCashPresenter", "=========activity:$activity")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posreturn/settle",
            params,
            PosOrderReturnSettleCallback(this, successCallback, true, activity)
        )
    }

    //提货单退货保存
    fun posOrderPickUpReturnSave(
        uuid: String,
        orderId: String,
        list: ArrayList<PosOrderReturnConfirmBean>,
        successCallback: (
            returnInfo: PosReturnPickUpSettleInfo
        ) -> Unit
    ) {
        // Unlike posOrderReturnSave, every value is copied as stored. There is no price
        // substitution, no amount calculation and no preference for uniqueCodeInput.
        val params = HashMap<String, Any?>()
        params["orderId"] = orderId
        params["uuid"] = uuid
        val array = JSONArray()
        for (item in list) {
            val itemInfo = JSONObject()
            itemInfo.put("id", item.id)
            itemInfo.put("returnQty", item.returnQty)
            itemInfo.put("returnPrice", item.returnPrice)
            itemInfo.put("returnAmount", item.returnAmount)
            itemInfo.put("returnCause", item.returnCause)
            itemInfo.put("uniqueCode", item.uniqueCode)
            array.put(itemInfo)
        }
        params["returnDetail"] = array
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/pospickup/return/save",
            params,
            PickUpReturnSaveCallback(this, successCallback, true, activity)
        )
    }

    //提货单退货结算
    fun posOrderPickUpReturnSettle(
        posReturnSettleInfo: PosReturnPickUpSettleInfo,
        isPickupReturn: Boolean = false,
        successCallback: (
            returnInfo: PosAllPickUpSettleBean
        ) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["returnInfo"] = JSON.toJSON(posReturnSettleInfo)
        // For pickup returns, the top-level orderId is the pickUpId of the settle info.
        params["orderId"] = posReturnSettleInfo.pickUpId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/pospickup/return/settle",
            params,
            PosOrderPickUpReturnSettleCallback(this, successCallback, true, activity)
        )
    }

    //退货支付保存
    fun returnSettleSave(
        posReturn: PosReturn,
        dataList: ArrayList<PosSettleInfoBean>,
        isPickupReturn: Boolean = false,
        successCallback: () -> Unit
    ) {
        // Header fields are copied from posReturn, and fastjson converts the settlement and return
        // lines. isPickupReturn alone picks the pickup-return save endpoint or the ordinary return
        // save endpoint.
        val params = HashMap<String, Any?>()
        params["code"] = posReturn.code
        params["fsoId"] = posReturn.fsoId
        params["id"] = posReturn.id
        params["orderId"] = posReturn.orderId
        posReturn.saleEmpId
        params["saleEmpId"] = posReturn.saleEmpId
        params["totalCashAmount"] = posReturn.totalCashAmount
        params["totalPointAmount"] = posReturn.totalPointAmount
        params["totalReturnTaxAmount"] = posReturn.totalReturnTaxAmount
        params["totalReturnUnTaxAmount"] = posReturn.totalReturnUnTaxAmount
        params["settleDetailList"] = JSON.toJSON(dataList)
        params["returnDetailList"] = JSON.toJSON(posReturn.returnDetailList)
        val url = if (isPickupReturn) {
            "https://pos-api.example/api/pos/pos/pickupreturn/save"
        } else {
            "https://pos-api.example/api/pos/pos/return/save"
        }
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            params,
            ReturnSettleSaveCallback(this, successCallback, true, activity)
        )
    }

    //获取销售订单或退货订单分页接口
    fun getPosSaleOrderList(
        urlType: String = "1",
        pageIndex: Int = 1,
        memberCode: String = "",
        saleEmpCode: String = "",
        orderCode: String = "",
        bizOrderCategoryIds: String = "",
        bizOrderCategoryName: String = "",
        bizOrderSourceIds: String = "",
        bizOrderSourceName: String = "",
        begDate: String = "",
        endDate: String = "",
        isShowDialog: Boolean = true,
        success: (PageBean<PosSaleOrderListBean>, PosOrderTotalSumBean) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["searchValue"] = ""
        // searchValue is fixed to "", orderType and saleType to "-1", and pageSize to 100.
        params["orderType"] = "-1"
        params["saleType"] = "-1"
        params["pageIndex"] = pageIndex
        params["pageSize"] = 100
        params["memberCode"] = memberCode
        params["saleEmpCode"] = saleEmpCode
        // urlType "1" sends the code as orderCode and queries sale orders. Any other urlType, such
        // as "2", sends it as returnCode and queries return orders.
        if (urlType.equals("1")) {
            params["orderCode"] = orderCode
        } else {
            params["returnCode"] = orderCode
        }
        params["bizOrderCategoryIds"] = bizOrderCategoryIds
        params["bizOrderCategoryName"] = bizOrderCategoryName
        params["bizOrderSourceIds"] = bizOrderSourceIds
        params["bizOrderSourceName"] = bizOrderSourceName
        params["begDate"] = begDate
        params["endDate"] = endDate
        LogUtil_d("posParams", "=========params:$params")
        val orderUrl = if (urlType.equals("1")) {
            "https://pos-api.example/api/pos/posorder/list"
        } else {
            "https://pos-api.example/api/pos/posreturn/return/list"
        }
        PUBLIC_NETWORK_MANAGER.post(
            this,
            orderUrl,
            params,
            PosSaleOrderListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //获取退货订单商品信息
    fun getPosOrderAllReturnDetail(
        orderId: String,
        successCallback: (
            posOrderDetailVOList: MutableList<PosOrdrProductDetailBean>,
            posReturnOrderInfo: PosOrderInfoBean
        ) -> Unit
    ) {
        // The id is posted under returnId.
        val params = HashMap<String, Any?>()
        params["returnId"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/posreturn/return/detail",
            params,
            PosOrderAllReturnDetailCallback(this, successCallback, true, activity)
        )
    }

    //搜索唯一码数据
    fun getPosUniqueCodeList(
        productId: String,
        chars: String,
        successCallback: (
            uniqueCodeList: MutableList<PosUniqueCodeBean>
        ) -> Unit
    ) {
        // Sends the product id and the typed characters for the lookup.
        val params = HashMap<String, Any?>()
        params["productId"] = productId
        params["chars"] = chars
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/query/souniquecode",
            params,
            PosUniqueCodeListCallback(this, successCallback, false, activity)
        )
    }

    //检测唯一码是否有效
    fun checkPosUniqueCode(
        productId: String,
        uniqueCode: String,
        successCallback: () -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["productId"] = productId
        params["uniqueCode"] = uniqueCode
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/query/checkuniquecode",
            params,
            UniqueCodeCallback(this, successCallback, true, activity)
        )
    }

    //获取储值单、退款单、提货单、提单退货单
    fun getPosDepositOrderList(
        urlType: String = "1",
        pageIndex: Int = 1,
        memberCode: String = "",
        saleEmpCode: String = "",
        orderCode: String = "",
        bizType: String = "",
        begDate: String = "",
        endDate: String = "",
        isShowDialog: Boolean = true,
        success: (PageBean<PosSaleOrderListBean>, PosOrderTotalSumBean) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["searchValue"] = ""
        // bizType starts as "-1" and is replaced by the caller's bizType only for urlType "3"; the
        // other list types always send "-1". The member and employee filters go under the OrName
        // keys.
        params["bizType"] = "-1"
        params["pageIndex"] = pageIndex
        params["pageSize"] = 100
        params["memberCodeOrName"] = memberCode
        params["saleEmpCodeOrName"] = saleEmpCode
        // The code's key follows urlType: "3" uses depositCode, "4" pickUpCode, "5" refundCode,
        // and anything else pickupReturnCode. The endpoint below is chosen by the same cases, so
        // the two blocks must change together. The default "1" lands in the else case.
        when (urlType) {
            "3" -> {
                params["depositCode"] = orderCode
                params["bizType"] = bizType
            }
            "4" -> {
                params["pickUpCode"] = orderCode
            }
            "5" -> {
                params["refundCode"] = orderCode
            }
            else -> {
                params["pickupReturnCode"] = orderCode
            }
        }
        params["begDate"] = begDate
        params["endDate"] = endDate
        LogUtil_d("posParams", "=========params:$params")
        //3:储值单，4:提货单，5:退款单，其他:提单退货
        val orderUrl = when (urlType) {
            "3" -> {
                "https://pos-api.example/api/pos/depositorder/deposit/list"
            }
            "4" -> {
                "https://pos-api.example/api/pos/depositorder/pickup/list"
            }
            "5" -> {
                "https://pos-api.example/api/pos/depositreturn/refund/list"
            }
            else -> {
                "https://pos-api.example/api/pos/depositreturn/pickup/return/list"
            }
        }
        PUBLIC_NETWORK_MANAGER.post(
            this,
            orderUrl,
            params,
            PosCashPresenterGetPosDepositOrderListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //获取储值单、退款单、提单退货的结算方式列表
    fun getPosDepositSettleTypeList(
        orderId: String,
        type: Int = 0,
        successCallback: (
            settleTypeList: MutableList<PosReturnSettleTypeBean>
        ) -> Unit
    ) {
        //流转类型 0:储值单，1:退款单，其他:提单退货
        val params = HashMap<String, Any?>()
        params["id"] = orderId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        // type 0 picks the deposit settle detail and 1 the refund settle detail. Any other value,
        // such as 2, picks the pickup-return settle detail. The id key is the same for all three.
        val url = when (type) {
            0 -> {
                "https://pos-api.example/api/pos/depositorder/deposit/settle/detail"
            }
            1 -> {
                "https://pos-api.example/api/pos/depositreturn/deposit/settle/detail"
            }
            else -> {
                "https://pos-api.example/api/pos/depositreturn/pickup/return/settle/detail"
            }
        }
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            params,
            DepositSettleTypeListCallback(this, successCallback, true, activity)
        )
    }

    //获取业务订单品类（type为"1"时获取业务订单来源）
    fun proCategoryAll(
        type: String = "0",
        secondId: String = "0",
        orderUseInList: String = "",
        successCallback: (categoryList: MutableList<PosCategoryBean>) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        if (type.equals("0")) {
            // Integer.parseInt throws NumberFormatException for a non-numeric secondId, before any
            // request is made.
            params["secondId"] = Integer.parseInt(secondId)
            params["orderUseInLists"] = orderUseInList
        } else {
            // For any type other than "0", the fixed id 17 is sent whichever inner branch runs.
            if (type.equals("0")) {
                params["id"] = 17
            } else {
                params["id"] = 17
            }
        }
        LogUtil_d("PosCashPresenter", "=========params:$params")
        // Only type "1" uses the source endpoint. "0" and any other value use the category
        // endpoint, so type "2" sends id 17 to the category endpoint.
        val url = if (type.equals("0")) {
            "https://pos-api.example/api/pos/selectlist/bizorder/category"
        } else {
            if (type.equals("1")) {
                "https://pos-api.example/api/pos/selectlist/bizorder/source"
            } else {
                "https://pos-api.example/api/pos/selectlist/bizorder/category"
            }
        }
        PUBLIC_NETWORK_MANAGER.post(
            this,
            url,
            params,
            ProCategoryAllCallback(this, successCallback, true, activity)
        )
    }

    //查询挂单信息
    fun getPosBatchCodeList(
        isShowDialog: Boolean = true,
        success: (MutableList<PosHangBean>, PosHangDataBean) -> Unit
    ) {
        // Uses the same endpoint and null body as getPosHangList; only PosBatchCodeListCallback
        // differs.
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/user/pos/info",
            null,
            PosBatchCodeListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //查询组合商品列表
    fun getPosPackageList(
        code: String = "",
        name: String = "",
        createBegin: String = "",
        createEnd: String = "",
        endBegin: String = "",
        endEnd: String = "",
        memberId: String = "",
        isShowDialog: Boolean = true,
        success: (MutableList<PosPackageBean>) -> Unit
    ) {
        // All seven filters are always posted, with empty ones sent as "".
        val params = HashMap<String, Any?>()
        params["code"] = code
        params["name"] = name
        params["createBegin"] = createBegin
        params["createEnd"] = createEnd
        params["endBegin"] = endBegin
        params["endEnd"] = endEnd
        params["memberId"] = memberId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/getpromotionflag/getcombo",
            params,
            PosPackageListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    //获取组合商品明细
    fun getPosPackageDetailList(
        ruleId: String,
        memberId: String= "",
        successCallback: (posOrderDetailVOList: ArrayList<PosPackageDetailBean>) -> Unit
    ) {
        val params = HashMap<String, Any?>()
        params["ruleId"] = ruleId
        params["memberId"] = memberId
        LogUtil_d("PosCashPresenter", "=========params:$params")
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://pos-api.example/api/pos/getpromotionflag/getcombo/detail",
            params,
            PosPackageDetailListCallback(this, successCallback, true, activity)
        )
    }

    //寄存单列表 (按单寄存 / 寄存发货)
    fun getStoreUps(url: String, success: (MutableList<StoreUpDto>) -> Unit) {
        // Posts an empty map to the caller's URL and accepts the rows either as a bare array or
        // wrapped in an object. successArray is the one place that parses rows.
        PUBLIC_NETWORK_MANAGER.post(this, url, HashMap<String, Any?>(), object : NetworkCallbackImpl(true, activity) {
            // Parses the array into StoreUpDto rows and delivers an empty list when the array is
            // [].
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                success(generateList<StoreUpDto>(result.toString(), object : TypeToken<List<StoreUpDto>>() {}.type).toMutableList())
            }

            // When successAny gets the wrapped form, it calls successArray itself.
            // super.successArray then runs for that array in addition to super.successAny for the
            // object.
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The pos list replies wrap the rows as {"result":"success","soOrderList":[…]}
                if (!result.isNull("soOrderList")) {
                    successArray(result.getJSONArray("soOrderList"))
                } else if (result.optString("result") != "success") {
                    createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
                }
            }
        })
    }

    //按寄存单号查寄存单 (null when no store-up has that number)
    fun getStoreUpByStoreUpNo(storeUpNo: String, success: (StoreUpDto?) -> Unit) {
        // Looks the number up through OkGoUtils.STORE_UP_ALL_LIST_URL with queryType deposit and
        // the number as inputContent.
        val params = HashMap<String, Any?>()
        params["queryType"] = "deposit"
        params["inputContent"] = storeUpNo
        PUBLIC_NETWORK_MANAGER.post(this, OkGoUtils.STORE_UP_ALL_LIST_URL, params, object : NetworkCallbackImpl(true, activity) {
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                // Only the first row is delivered. An empty array yields null, and any extra rows
                // are dropped.
                success(generateList<StoreUpDto>(result.toString(), object : TypeToken<List<StoreUpDto>>() {}.type).firstOrNull())
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // Any object reply without soOrderList yields null, whether or not it reports
                // success. Callers therefore see null both for no match and for an error reply.
                if (!result.isNull("soOrderList")) {
                    successArray(result.getJSONArray("soOrderList"))
                } else {
                    success(null)
                }
            }
        })
    }
}
