package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.os.Build
import com.velvevo.business.erp.ProductBean
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.giftAddList
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.productAddList
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.returnAddList
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.SeriseFragment
import com.erp.aiqin.aiqin.fragment.SerisePreFragment
import com.erp.aiqin.aiqin.fragment.SeriseSubReturnPeriodFragment
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

var dialog: SeriseDialog? = null
var periodDialog: SerisePeriodDialog? = null
var periodSubDialog: SeriseSubPeriodDialog? = null
var preDialog: SerisePreDialog? = null
var returnPeriodSubDialog:SeriseSubReturnPeriodDialog? = null
var list: ArrayList<SeriseFragment> = ArrayList();
var preList: ArrayList<SerisePreFragment> = ArrayList();

/**
 * 将变化后的数据差异数据传回主页面
 * isGift true 赠品集合  false 普通商品集合
 */
private fun refreshProductList(t: ProductBean, isGift: Boolean) {
    if (isGift) {
        giftAddList.forEach {
            // A productType of "2" matches on both productId and periodId. Any other non-null type
            // matches on productId alone, and a null type never matches. When several entries
            // match, the last one wins.
            if ((it!!.productType != null && it.productType == "2" && it.productId.equals(t.productId) && it.periodId.equals(t.periodId)) ||
                    (it!!.productType != null && it.productType != "2" && it.productId.equals(t.productId))) {
                t.fragQty = it.fragQty
                t.price = it.price
                t.orderQty = if (it.orderQty.isNullOrEmpty()) "0" else it.orderQty
            }
        }
    } else {
        // Same matching as the gift branch. Only normal products carry priceRate, which defaults
        // to "100" when empty.
        productAddList.forEach {
            if ((it!!.productType != null && it.productType == "2" && it.productId.equals(t.productId) && it.periodId.equals(t.periodId)) ||
                    (it!!.productType != null && it.productType != "2" && it.productId.equals(t.productId))) {
                t.fragQty = it.fragQty
                t.price = it.price
                t.orderQty = if (it.orderQty.isNullOrEmpty()) "0" else it.orderQty
                t.priceRate= if (it.priceRate.isNullOrEmpty()) "100" else it.priceRate//销售价折扣倍率
            }
        }
    }
}

/**
 * 添加变货后数据差异数据返回
 */
fun createPeriodSubReturnSeriesDialog(activity: Activity, product: ProductBean, subCustomerId: String) {
    val map: HashMap<String, Any?> = HashMap()
    map["productId"] = product.productId
    map["subCustomerId"] = subCustomerId
    PUBLIC_NETWORK_MANAGER.postJson(activity, "https://android.shop.example/api/besapp/product/subcustomer/period/price/list", map, object : NetworkCallbackImpl(true, activity) {
        override fun successArray(result: JSONArray) {
            super.successArray(result)
            try {
                val type = object : TypeToken<ArrayList<ProductBean>>() {}.type
                val proList: ArrayList<ProductBean> = generateEntity(result.toString(), type)
                initPeriodSeriseDialog(proList);
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun initPeriodSeriseDialog(proList: ArrayList<ProductBean>) {
            val titleList = ArrayList<String>()
            val list2 = ArrayList<SeriseSubReturnPeriodFragment>()
            val fragment = SeriseSubReturnPeriodFragment()
            fragment.list = proList
            // Each period row is prefilled from returnAddList before the dialog shows, so earlier
            // return entries reappear.
            for(it in proList){
                refreshReturnProductList(it)
            }
            list2.add(fragment)
            titleList.add("生产期间")
            returnPeriodSubDialog = SeriseSubReturnPeriodDialog(list2, titleList, proList, PUBLIC_IMAGE_LOADER, product)
            // activity must be a BaseActivity. Otherwise the cast throws inside the try above and
            // no dialog is shown.
            returnPeriodSubDialog!!.show((activity as BaseActivity).supportFragmentManager, "tag")
        }
    })
}
/**
 * 将变化后的数据差异数据传回主页面
 */
private fun refreshReturnProductList(t: ProductBean) {
    returnAddList.forEach {
        // Same matching rule as refreshProductList. Empty return fields fall back to "0.00", "0"
        // or "".
        if ((it!!.productType != null && it.productType == "2" && it.productId.equals(t.productId) && it.periodId.equals(t.periodId)) ||
                (it!!.productType != null && it.productType != "2" && it.productId.equals(t.productId))) {
            t.returnPrice= if (it.returnPrice.isNullOrEmpty()) "0.00" else it.returnPrice
            t.returnQty= if (it.returnQty.isNullOrEmpty()) "0" else it.returnQty
            t.returnType= if (it.returnType.isNullOrEmpty()) "" else it.returnType
            t.description= if (it.description.isNullOrEmpty()) "" else it.description
        }
    }
}

fun createPreSeriesDialog(activity: Activity, product: ProductBean, reserveId: String) {
    val map = HashMap<String, Any?>()
    map["productSetId"] = product.productSetId
    map["reserveId"] = reserveId
    PUBLIC_NETWORK_MANAGER.post(activity, "https://android.shop.example/api/reserve/productSet", map, object : NetworkCallbackImpl(true, activity) {
        override fun successAny(result: JSONObject) {
            super.successAny(result)
            try {
                // The dialog opens only when both "attrCount" and "list" are present. Any parse
                // failure is swallowed, so no dialog is shown.
                if (!result.isNull("attrCount")) {
                    val setOrderPrompt = if (!result.isNull("setOrderPrompt")) result.getString("setOrderPrompt") else ""
                    val attrCount = result.getInt("attrCount")
                    if (!result.isNull("list")) {
                        val list = result.getJSONObject("list")
                        @Suppress("UNCHECKED_CAST")
                        val keys = list.keys() as MutableIterator<String>
                        val titleList = ArrayList<String>()
                        val proList: ArrayList<ArrayList<ProductBean>> = ArrayList()
                        val maplist = ArrayList<ProductBean>()
                        val type = object : TypeToken<ProductBean>() {}.type
                        var itIn = 0
                        var count = 0
                        while (keys.hasNext()) {
                            var it = keys.next()
                            val allseriseList = ArrayList<ProductBean>()
                            val jsonArray = list.getJSONArray(it)
                            for (i in 0..jsonArray.length() - 1) {
                                val any = jsonArray.get(i) as JSONObject
                                allseriseList.add(generateEntity(any.toString(), type))
                                // maplist is one flat list of every item in every group, parsed
                                // separately from the copy added to its group.
                                maplist.add(generateEntity(any.toString(), type))
                                //如果是规格商品下架，默认显示第一项
                                if (product.reserveProductId.equals(any.getString("reserveProductId"))) {
                                    itIn = count
                                }
                            }
                            if (allseriseList.size > 0) {
                                ++count
                                proList.add(allseriseList)
                                // Titles shorter than 7 characters get six spaces on each side, so
                                // "M" becomes "      M      ".
                                if (it.isNotEmpty() && it.length < 7)
                                    it = "      " + it + "      "
                                titleList.add(it)
                            }
                        }
                        // An attrCount of exactly 2 marks a two-attribute set.
                        initPreSeriseDialog(proList, titleList, maplist, setOrderPrompt, 2 == attrCount, itIn, reserveId)
                    }
                }
            } catch (e: Exception) {
                // 解析失败时不弹框
            }
        }

        private fun initPreSeriseDialog(proList: ArrayList<ArrayList<ProductBean>>, titleList: ArrayList<String>, maplist: ArrayList<ProductBean>, setOrderPrompt: String, isTwoSerise: Boolean, itIn: Int, reserveId: String) {
            initPreFragment(proList)
            preDialog = SerisePreDialog(preList, titleList, PUBLIC_IMAGE_LOADER, product, maplist, setOrderPrompt, isTwoSerise, itIn, reserveId)
            preDialog!!.show((activity as BaseActivity).supportFragmentManager, "tag")
        }
    })
}

fun initPreFragment(proList: ArrayList<ArrayList<ProductBean>>) {
    // preList is shared with the dialog built next, so it is cleared first to drop the previous
    // set's fragments.
    preList.clear();
    proList.forEach { item ->
        val fragment = SerisePreFragment()
        fragment.list = item
        preList.add(fragment)
    }
}

fun initFragment(proList: ArrayList<ArrayList<ProductBean>>) {
    // Cleared first so fragments from an earlier set are not kept alongside the new ones.
    list.clear();
    proList.forEach { item ->
        val fragment = SeriseFragment()
        fragment.list = item
        list.add(fragment)
    }
}

//写入txt文件
fun writeTxtFile(content: String, filePath: String, fileName: String, append: Boolean): Boolean {
    // On Android 10 and later, filePath is ignored and the file goes to the app's external files
    // directory. Below that, filePath is joined directly, so it must end with a separator.
    val fileUri: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //android 10
        File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    } else {
        File("$filePath$fileName")
    }
    try {
        if (!fileUri.parentFile.exists()) fileUri.parentFile.mkdirs()
        val writer = FileWriter(fileUri, append)
        writer.write(content)
        writer.close()
    } catch (e: IOException) {
        e.printStackTrace()
        // On failure, materials.txt under PUBLIC_DOWNLOAD_PATH is deleted, whatever fileName was.
        deleteFile(PUBLIC_DOWNLOAD_PATH, "materials.txt")
    }
    // true is returned even when writing failed.
    return true
}

//读取txt文件
fun readTxtFile(filePath: String, fileName: String): String {
    var result: String = "";
    val fileUri: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //android 10
        File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    } else {
        File("$filePath$fileName")
    }
    var reader: FileReader? = null
    var fr: BufferedReader? = null
    try {
        reader = FileReader(fileUri)
        fr = BufferedReader(reader)
        try {
            var line: String? = fr.readLine()
            while (line != null) {
                // Every line, including the last, gets "\r\n", so "a\nb" reads back as
                // "a\r\nb\r\n".
                result += (line + "\r\n")
                line = fr.readLine()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            deleteFile(PUBLIC_DOWNLOAD_PATH, "materials.txt")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        deleteFile(PUBLIC_DOWNLOAD_PATH, "materials.txt")
    } finally {
        fr?.close()
        reader?.close()
    }
    // A missing or unreadable file gives back an empty string, or whatever was read before the
    // error.
    return result
}
