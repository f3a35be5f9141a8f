package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.SeriseFragment
import com.erp.aiqin.aiqin.fragment.SeriseSubPeriodFragment
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

fun createPeriodDialog(
    activity: Activity, curNum: String, product: ProductBean, isChecked: Boolean,
    cartPresenter: CartPresenter, productId: String?, distDcId: String?, isPeriod: Boolean
) {
    createInputNewDialog(activity, curNum, product, null, object : InputClickListener {
        override fun onClick(num: String, dialog: Dialog, editText: EditText) {
            if (isChecked && (num.isEmpty() || num.toDouble() <= 0)) {
                selectAllAndshowKeyboard(editText, dialog)
                createMsgDialog(activity, "温馨提示", "订货数量必须大于0！如果不想订购，可删除此商品！", false, null, null)
                return
            }
            // Nothing here dismisses the dialog. On the save path, the dialog and edit text are
            // handed to addPeriodCart1 along with the product's periodId.
            if (checkCartNumIsReturn(num, curNum, dialog, editText)) {
                return
            }
            cartPresenter.addPeriodCart1("https://app.example/api/cart/save/", num, productId, distDcId, dialog, editText, product.periodId, product)
        }
    })
}

/**
 * Makes the field focusable and selects its whole text, so the next typed value replaces the
 * rejected quantity.
 */
fun selectAllAndshowKeyboard(dialog_input: EditText, dialog: Dialog) {
    dialog_input.isFocusable = true
    dialog_input.isFocusableInTouchMode = true
    dialog_input.requestFocus()
    dialog_input.selectAll()
}

/**
 * A non-empty supplierId switches to the supplier endpoint and is sent as a parameter.
 */
fun createSeriesDialog(activity: Activity, product: ProductBean, supplierId: String = "", mSupplyOrderType: String = "") {
    val map = HashMap<String, String?>()
    map["productSetId"] = product.productSetId
    if (supplierId.isNotEmpty()) {
        map["supplierId"] = supplierId
    }
    // Only the value "1" is sent; any other supplyOrderType is left out of the request.
    if (mSupplyOrderType.isNotEmpty() && mSupplyOrderType == "1") {
        map["supplyOrderType"] = mSupplyOrderType
    }
    val url = if (supplierId.isNotEmpty()) {
        "https://app.example/api/product/supplier/productSet"
    } else {
        "https://app.example/api/product/productSet"
    }

    PUBLIC_NETWORK_MANAGER.post(activity, url, map, object : NetworkCallbackImpl(true, activity) {
        override fun successAny(result: JSONObject) {
            super.successAny(result)
            try {
                // Without attrCount or list no dialog opens, and any parsing exception is
                // swallowed silently.
                if (!result.isNull("attrCount")) {
                    val setOrderPrompt = result.getString("setOrderPrompt")
                    val attrCount = result.getInt("attrCount")
                    if (!result.isNull("list")) {
                        val list = result.getJSONObject("list")
                        val iterator = list.keys()

                        val titleList = ArrayList<String>()
                        val proList = ArrayList<ArrayList<ProductBean>>()

                        val maplist = ArrayList<ProductBean>()
                        val type = object : TypeToken<ProductBean>() {}.type
                        var showItem = 0
                        var i = 0
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            val innerList = ArrayList<ProductBean>()
                            val jsonArray = list.getJSONArray(next)
                            // length is the last index, so an empty array gives -1 and the loop is
                            // skipped.
                            val length = jsonArray.length() - 1
                            if (length >= 0) {
                                for (j in 0..length) {
                                    val jsonObject1 = jsonArray.get(j) as JSONObject
                                    val entity = generateEntity<ProductBean>(jsonObject1.toString(), type)
                                    innerList.add(entity)
                                    // maplist gets its own entity parsed from the same JSON rather
                                    // than the object added to innerList.
                                    val entity1 = generateEntity<ProductBean>(jsonObject1.toString(), type)
                                    maplist.add(entity1)
                                    // showItem takes the current value of i, the number of
                                    // non-empty groups seen before this one, which is the tab
                                    // position. For example, with groups A (empty), B, C and the
                                    // product in C, showItem is 1.
                                    if (product.productId == jsonObject1.getString("productId")) {
                                        showItem = i
                                    }
                                }
                            }
                            // Empty groups get no tab and no title, keeping titleList and proList
                            // the same length. Titles of 1 to 6 characters get six spaces on each
                            // side, so "红色" becomes "      红色      ".
                            if (innerList.size > 0) {
                                i++
                                proList.add(innerList)
                                // short titles are padded with spaces on both sides
                                titleList.add(if (next?.isNotEmpty() == true && next.length < 7) {
                                    "      $next      "
                                } else {
                                    "" + next
                                })
                            }
                        }
                        // attrCount of exactly 2 selects the two-attribute layout; any other count
                        // is treated as one.
                        initSeriseDialog(proList, titleList, maplist, setOrderPrompt, attrCount == 2, showItem, supplierId, mSupplyOrderType)
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        private fun initSeriseDialog(proList: ArrayList<ArrayList<ProductBean>>,
                titleList: ArrayList<String>, maplist: ArrayList<ProductBean>,
                orderPrompt: String,
                isTwoSerise: Boolean, showItem: Int, supplierId: String = "", mSupplyOrderType: String = "") {
            initFragment(proList)
            setDialog(SeriseDialog(
                    getList(), titleList, PUBLIC_IMAGE_LOADER, product, maplist, orderPrompt, isTwoSerise, showItem,supplierId,mSupplyOrderType))
            // activity must be a BaseActivity here; any other Activity throws ClassCastException.
            getDialog()!!.show((activity as BaseActivity).supportFragmentManager, "tag")
        }
    })
}

fun createPeriodSeriesWarnDialog(activity: Activity, productId: String, periodId: String, saleAttributeId: String, message: String) {
    createPeriodSeriesHttpDialog(activity, null, productId, periodId, saleAttributeId, message)
}

fun createPeriodSeriesDialog(activity: Activity, product: ProductBean) {
    createPeriodSeriesHttpDialog(activity, product, "", "", "", "")
}

/**
 * A non-empty warnDescription means warning mode: product may be null, and productId is queried
 * and must appear in the response. Otherwise product must be non-null and its productId is sent.
 */
fun createPeriodSeriesHttpDialog(activity: Activity, product: ProductBean?, productId: String, periodId: String, saleAttributeId: String, warnDescription: String) {
    val map = HashMap<String, String?>()
    var checkedProduct: ProductBean? = null
    map["productId"] = if (warnDescription.isNotEmpty()) productId else product!!.productId
    PUBLIC_NETWORK_MANAGER.post(activity, "https://app.example/api/product/period/price/list", map, object : NetworkCallbackImpl(true, activity) {
        override fun successArray(result: JSONArray) {
            super.successArray(result)
            try {
                val type = object : TypeToken<ArrayList<ProductBean>>() {}.type
                val proList = generateEntity<ArrayList<ProductBean>>(result.toString(), type) ?: return
                if (warnDescription.isNotEmpty()) {
                    var checkP = false
                    for (t in proList) {
                        if (t.productId == productId) {
                            checkP = true
                            checkedProduct = t
                            break
                        }
                    }
                    // Warning mode stops here when no returned row matches productId.
                    if (!checkP || checkedProduct == null) {
                        createMsgDialog(activity, "温馨提示", "您未订购该产品！", false, null, null)
                        return
                    }
                }
                initPeriodSeriseDialog(proList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun initPeriodSeriseDialog(proList: ArrayList<ProductBean>) {
            val titleList = ArrayList<String>()
            val periodList = ArrayList<SeriseSubPeriodFragment>()
            val fragment = SeriseSubPeriodFragment()
            fragment.list = proList
            // in warning mode the given production period has to be among the returned ones
            if (warnDescription.isNotEmpty() && proList.none { it.productId == productId && it.periodId == periodId }) {
                createMsgDialog(activity, "温馨提示", "您未订购该生产期间或指定供应商的产品！", false, null, null)
                return
            }
            // In warning mode product is null, so the matching row found in successArray supplies
            // the shared fields. One of the two must be non-null for the dialog below.
            val originProduct = product ?: checkedProduct
            for (bean in proList) {
                // Each period row starts at full price: oriPrice and price both take taxPrice with
                // rate "100". The row's ids are overwritten with the origin product's, and null or
                // empty values become "".
                bean.oriPrice = bean.taxPrice
                bean.price = bean.taxPrice
                bean.priceRate = "100"
                bean.productId = if (originProduct?.productId.isNullOrEmpty()) "" else originProduct!!.productId
                bean.distDCId = if (originProduct?.distDCId.isNullOrEmpty()) "" else originProduct!!.distDCId
                bean.fragQty = if (originProduct?.fragQty.isNullOrEmpty()) "" else originProduct!!.fragQty
                bean.invoiceTypeId = if (originProduct?.invoiceTypeId.isNullOrEmpty()) "" else originProduct!!.invoiceTypeId
                bean.taxRateId = if (originProduct?.taxRateId.isNullOrEmpty()) "" else originProduct!!.taxRateId
                bean.giftPlanId = if (originProduct?.giftPlanId.isNullOrEmpty()) "" else originProduct!!.giftPlanId
                refreshProductList(bean, true)
            }
            periodList.add(fragment)
            titleList.add("生产期间")
            setPeriodSubDialog(SeriseSubPeriodDialog(periodList, titleList, proList, PUBLIC_IMAGE_LOADER, originProduct!!, true))
            getPeriodSubDialog()!!.show((activity as BaseActivity).supportFragmentManager, "tag")
        }
    })
}

/**
 * This request goes out as a JSON body via postJson, and includes subCustomerId.
 */
fun createPeriodSubSeriesDialog(activity: Activity, product: ProductBean, subCustomerId: String, isGift: Boolean) {
    val map = hashMapOf<String, String?>()
    map["productId"] = product.productId
    map["subCustomerId"] = subCustomerId
    PUBLIC_NETWORK_MANAGER.postJson(activity, "https://app.example/api/besapp/product/subcustomer/period/price/list", map, object : NetworkCallbackImpl(true, activity) {
        override fun successArray(result: JSONArray) {
            super.successArray(result)
            try {
                val type = object : TypeToken<ArrayList<ProductBean>>() {}.type
                val proList = generateEntity<ArrayList<ProductBean>>(result.toString(), type)
                initPeriodSeriseDialog(proList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun initPeriodSeriseDialog(proList: ArrayList<ProductBean>) {
            val titleList = ArrayList<String>()
            val periodList = ArrayList<SeriseSubPeriodFragment>()
            val fragment = SeriseSubPeriodFragment()
            fragment.list = proList

            if (proList.isNotEmpty()) {
                val valProduct = proList[0]
                // The validity of the first row is copied onto product only when that row's
                // validityUnit is non-null.
                if (valProduct.validityUnit != null) {
                    product.validityUnit = valProduct.validityUnit
                    product.validity = valProduct.validity
                }
            }
            for (t in proList) {
                t.oriPrice = t.taxPrice
                t.price = t.taxPrice
                t.priceRate = "100"
                // Same full-price reset as the period dialog, taking ids from product. isGift is
                // passed through instead of true.
                t.productId = if (product.productId.isNullOrEmpty()) "" else product.productId
                t.distDCId = if (product.distDCId.isNullOrEmpty()) "" else product.distDCId
                t.fragQty = if (product.fragQty.isNullOrEmpty()) "" else product.fragQty
                t.invoiceTypeId = if (product.invoiceTypeId.isNullOrEmpty()) "" else product.invoiceTypeId
                t.taxRateId = if (product.taxRateId.isNullOrEmpty()) "" else product.taxRateId
                t.giftPlanId = if (product.giftPlanId.isNullOrEmpty()) "" else product.giftPlanId
                refreshProductList(t, isGift)
            }
            periodList.add(fragment)
            titleList.add("生产期间")
            setPeriodSubDialog(SeriseSubPeriodDialog(periodList, titleList, proList, PUBLIC_IMAGE_LOADER, product, isGift))
            getPeriodSubDialog()!!.show((activity as BaseActivity).supportFragmentManager, "tag")
        }
    })
}

/**
 * File-level references shared by every call in this file, one series dialog and one period dialog
 * at a time.
 */
private var periodSubDialog: SeriseSubPeriodDialog? = null

private var dialog: SeriseDialog? = null

private var list: ArrayList<SeriseFragment> = ArrayList()
