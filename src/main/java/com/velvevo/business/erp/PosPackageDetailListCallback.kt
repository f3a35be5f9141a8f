/*
 * Turns a JSON array of package details into PosPackageDetailBean objects, one per element in
 * input order, and passes the list to successCallback. Elements without a name or without a
 * productList still take a slot, with fewer fields set. Each productList entry yields one
 * PosPackagePro in packProList. It also yields up to two PosProduct objects, one from dataList and
 * one from soProductInfo, which go into a single posProList shared by the whole package.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import org.json.JSONArray
import org.json.JSONObject

class PosPackageDetailListCallback(
    val presenter: PosCashPresenter,
    private val successCallback: (list:ArrayList<PosPackageDetailBean>) -> Unit,
    showDialog: Boolean,
    activity: Activity?
) : NetworkCallbackImpl(showDialog, activity) {


    override fun successArray(result: JSONArray) {
        super.successArray(result)

        result.let {
            // An empty array ends here without calling successCallback, so the caller gets no
            // callback rather than an empty list.
            if (it.length() > 0) {

                val beanList = arrayListOf<PosPackageDetailBean>()

                for (i in 0 until it.length()) {
                    val any = it.getJSONObject(i)
                    val bean = PosPackageDetailBean()

                    // A null or missing name adds a bean holding only its defaults, so the element
                    // still keeps its slot in the list.
                    if (any.isNull("name")) {
                        beanList.add(bean)
                        continue
                    }

                    bean.name = any.optString("name")
                    bean.type = any.optInt("type")
                    bean.totalNumber = any.optInt("totalNumber")
                    bean.totalQty = any.optInt("totalQty")


                    // Without productList the bean keeps name, type and the two totals, but
                    // packProList and posProList are never assigned.
                    if (any.isNull("productList")) {
                        beanList.add(bean)
                        continue
                    }

                    val proList = arrayListOf<PosPackagePro>()
                    val posList = arrayListOf<PosProduct>()

                    val jsonArray = any.optJSONArray("productList")
                    for (j in 0 until jsonArray.length()){
                        val posPackagePro = PosPackagePro()
                        // posStart marks where this product's entries begin in posList, which
                        // collects entries for every product of the package.
                        val posStart = posList.size

                        val proJsonObject = jsonArray.getJSONObject(j)
                        posPackagePro.id = proJsonObject.optString("id")
                        posPackagePro.productCode = proJsonObject.optString("productCode")
                        posPackagePro.productName = proJsonObject.optString("productName")
                        posPackagePro.productId = proJsonObject.optString("productId")
                        posPackagePro.promotionFlag = proJsonObject.optBoolean("promotionFlag")
                        posPackagePro.totalDepositedQty = proJsonObject.optString("totalDepositedQty")
                        if (!proJsonObject.isNull("promotionPrice"))
                            posPackagePro.promotionPrice = proJsonObject.optString("promotionPrice")
                        if (!proJsonObject.isNull("promotionQty"))
                            posPackagePro.promotionQty = proJsonObject.optString("promotionQty")

                        proList.add(posPackagePro)

                        if (!proJsonObject.isNull("dataList")) {
                            val dataList = proJsonObject.getJSONArray("dataList")
                                // Each dataList object gets an isCurrent copy of its current flag,
                                // false when absent, before being serialised again for
                                // generateList.
                                val convertJsonArray = JSONArray()
                                if (dataList.length() - 1 >= 0) {
                                    (0..dataList.length() - 1).forEach { k ->
                                        val obj = dataList.get(k) as JSONObject
                                        obj.put("isCurrent", obj.optBoolean("current"))
                                        convertJsonArray.put(obj)
                                    }
                                }

                                val dataListType =  PosPackageDetailListArrayTypeToken().type
                                val dataList1 = generateList<PosProduct>(convertJsonArray.toString(), dataListType)
                                // Only the first parsed dataList entry is kept, so a dataList of
                                // three objects adds one PosProduct to posList.
                                if (dataList1 != null && dataList1.size > 0) {
                                posList.add(dataList1[0])
                            }
                        }

                        // soProductInfo, when present, is appended after the dataList entry, so
                        // one product can add zero, one or two entries to posList.
                        if (!proJsonObject.isNull("soProductInfo")) {
                            val dataType = PosPackageDetailProductTypeToken().type
                            val dataStr =  proJsonObject.optJSONObject("soProductInfo").toString()
                            val orderProductInfo = generateEntity<PosProduct>(dataStr, dataType)
                            posList.add(orderProductInfo)
                        }

                        // Example: if the first product adds dataList[0] and soProductInfo,
                        // posStart is 0 and the second product starts at 2. A product that adds
                        // nothing leaves barCode and manageType unset.
                        if (posList.size > posStart){
                            // barCode and manageType come from posList[posStart], the earliest entry
                            // collected for this product.
                            posPackagePro.barCode = posList[posStart].barCode
                            posPackagePro.manageType = posList[posStart].manageType
                        }
                    }
                    bean.packProList = proList
                    bean.posProList = posList

                    beanList.add(bean)
                }
                successCallback(beanList)
            }
        }
    }
}
