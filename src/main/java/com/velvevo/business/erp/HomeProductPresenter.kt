/*
 * Fetches home-screen product, material and poster data over POST requests and hands the parsed
 * results to the attached view or to caller lambdas. Each request goes through
 * PUBLIC_NETWORK_MANAGER with an anonymous NetworkCallbackImpl: successAny reads fields from the
 * JSON reply, while fail and successError, where overridden, report failure. checkUpdateTime
 * compares a server timestamp with one stored in shared preferences, so a caller can decide
 * whether to reload. homeProduct1 and homeProduct write reply data to materials.txt. The String
 * overload of parseMaterials parses cached text, and a throw in either parseMaterials overload
 * deletes that file.
 */
package com.velvevo.business.erp

import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.util.deleteFile
import com.erp.aiqin.aiqin.util.writeTxtFile
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * The activity and mvpView used inside the callbacks come from BasePresenter and are read when a
 * reply arrives, not when the request is made.
 */
class HomeProductPresenter : BasePresenter<HomeProductView>() {
    /**
     * 检验更新时间
     */
    fun checkUpdateTime(isShowDialog: Boolean = true, callback: (Boolean) -> Unit, failure: () -> Unit) {
        // No parameters are sent, and the result goes to callback or failure rather than to the
        // view.
        var url = "https://api.shop.example/api/home/getMaterialModifyTime"
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // A missing or JSON-null materialModifyTime becomes "-1". With nothing saved yet,
                // the stored value defaults to "0", so a null reply gives "-1" != "0" and true. A
                // second null reply compares "-1" with "-1" and gives false.
                var time = if (result.isNull("materialModifyTime")) { "-1"}else{ result.optString("materialModifyTime", "-1")}
                var isAutoRefresh = time != getSharedPreString("materialModifyTime", "0")
                // The time is saved only when it changed, so the next check compares against the
                // newest server time.
                if(isAutoRefresh) putSharedPreString("materialModifyTime", time)
                callback(isAutoRefresh)
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                // Transport failures and error statuses both reach the same failure lambda.
                failure()
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                failure()
            }
        })
    }

    /**
     * Delivers four separately parsed lists to homeProductSuccess.
     */
    fun homeProduct1(url : String,isShowDialog: Boolean = true) {
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)

                var type1 = object : TypeToken<List<ProductBean>>() {}.type
                var type2 = object : TypeToken<List<MaterialBean>>() {}.type


                // Each list stays null when its array key is absent, so the view must accept null
                // for any of the four.
                var hotProduct: MutableList<ProductBean>? = null
                var mHotProduct = result.optJSONArray("hotPorudct")
                if (mHotProduct != null) {
                    hotProduct = generateList(mHotProduct.toString(), type1)
                }

                var promotionProduct: MutableList<ProductBean>? = null
                var mPromotionProduct = result.optJSONArray("promotionProduct")
                if (mPromotionProduct != null) {
                    promotionProduct = generateList(mPromotionProduct.toString(), type1)
                }

                var subCustomerSupplierProduct: MutableList<ProductBean>? = null
                var mSubCustomerSupplierProduct = result.optJSONArray("subCustomerSupplierProduct")
                if (mSubCustomerSupplierProduct != null) {
                    subCustomerSupplierProduct = generateList(mSubCustomerSupplierProduct.toString(), type1)
                }

                var materials: MutableList<MaterialBean>? = null
                // The key "aterials" is read exactly as spelled. Only this array, not the whole
                // reply, is written to materials.txt under PUBLIC_DOWNLOAD_PATH.
                var mMaterials = result.optJSONArray("aterials")
                if (mMaterials != null) {
                    materials = generateList(mMaterials.toString(), type2)
                    writeTxtFile(mMaterials.toString(), PUBLIC_DOWNLOAD_PATH, "materials.txt", false)
                }

                mvpView.homeProductSuccess(hotProduct, promotionProduct, subCustomerSupplierProduct, materials)
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.homeProductFail()
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                mvpView.homeProductFail()
            }
        })
    }

    /**
     * Stores the whole reply and then parses it through parseMaterials(JSONObject), which reports
     * to home1ProductSuccess.
     */
    fun homeProduct(url: String,isShowDialog: Boolean = true) {
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                Log.d("homeProduct", "=====result:$result")
                // The full reply text is written before parsing, using the overload without a
                // directory. If parseMaterials then throws, its catch deletes this file again.
                writeTxtFile(result.toString(), "materials.txt", false)
                parseMaterials(result)
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.homeProductFail()
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                super.successError(result, errorMsg, status)
                mvpView.homeProductFail()
            }
        })
    }

    /**
     * Only successAny is overridden, so a failed request makes no view call here.
     */
    fun getCurrentTime(url: String) {
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl() {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // getString throws when currentTime is missing; nothing in this callback catches
                // it.
                mvpView.loadCureentTimeSuccess(result.getString("currentTime"))
            }
        })
    }

    // 解析素材缓存数据
    fun parseMaterials(materials: String) {
        // Any exception, from parsing or from the view callback, deletes the cached file so the
        // same text is not parsed again.
        try {
            val type2 = object : TypeToken<List<MaterialBean>>() {}.type
            // The cached text must be a JSON array of MaterialBean for this to succeed.
            var list = generateList<MaterialBean>(materials, type2)
            mvpView.homeProductCacheSuccess(list)
        } catch (e: Exception) {
            e.printStackTrace()
            deleteFile("materials.txt")
        }
    }

    // 解析数据
    fun parseMaterials(result: JSONObject) {
        // An exception anywhere below skips home1ProductSuccess entirely and removes
        // materials.txt.
        try {
            var content = result.optJSONObject("content")
            // A missing content object or a JSON-null backgroundColor both fall back to "".
            var onlyColor: String = if (content != null
                    && !content.isNull("backgroundColor")) {
                content.optString("backgroundColor")
            } else {
                ""
            }
            // The image is used only when backgroundImgFlag is true and backgroundImg is not JSON
            // null. optBoolean gives false when the flag is absent.
            val backgroundImg=if (content!= null&& content.optBoolean("backgroundImgFlag")&& !content.isNull("backgroundImg")
            ){
                content.optString("backgroundImg")
            }else{
                ""
            }

            // Image wins over colour. For example, backgroundColor "#FFF" with flag true and image
            // "a.png" gives "a.png"; with the flag false it gives "#FFF".
            var ImgAndColor: String = onlyColor
            if(backgroundImg.length>0){
                ImgAndColor=backgroundImg
            }
            LogUtil_d("parseMaterials","===========content:content")
            // This and the next five colours follow the same rule: no content object or a
            // JSON-null value gives "".
            var titleFontColor: String = if (content != null
                    && !content.isNull("titleFontColor")) {
                content.optString("titleFontColor")
            } else {
                ""
            }
            var titleFontNoColor: String = if (content != null
                    && !content.isNull("titleFontNoColor")) {
                content.optString("titleFontNoColor")
            } else {
                ""
            }
            var subTitleFontColor: String = if (content != null
                    && !content.isNull("subTitleFontColor")) {
                content.optString("subTitleFontColor")
            } else {
                ""
            }
            var subTitleFontNoColor: String = if (content != null
                    && !content.isNull("subTitleFontNoColor")) {
                content.optString("subTitleFontNoColor")
            } else {
                ""
            }
            var subTitleLeftBgColor: String = if (content != null
                    && !content.isNull("subTitleLeftBgColor")) {
                content.optString("subTitleLeftBgColor")
            } else {
                ""
            }
            var subTitleRightBgColor: String = if (content != null
                    && !content.isNull("subTitleRightBgColor")) {
                content.optString("subTitleRightBgColor")
            } else {
                ""
            }
            var gapColor: String = if (content != null
                    && !content.isNull("gapColor")) {
                content.optString("gapColor")
            } else {
                ""
            }

            // materials stays null when "aterials" is absent. The two product lists below become
            // empty lists instead.
            val type2 = object : TypeToken<List<MaterialBean>>() {}.type
            var mMaterials = result.optJSONArray("aterials")
            var materials: MutableList<MaterialBean>? = null
            if (mMaterials != null) {
                materials = generateList(mMaterials.toString(), type2)
            }

            val type3 = object : TypeToken<List<ProductBean>>() {}.type
            var hotProduct: List<ProductBean>? = null
            var hotProduct_array = result.optJSONArray("hotPorudct")
            // Results are copied into ArrayLists so the view always gets a non-null list, even
            // when the key is missing.
            var hotProductList = ArrayList<ProductBean>()
            if (hotProduct_array != null) {
                hotProduct = generateList(hotProduct_array.toString(), type3)
                hotProductList.addAll(hotProduct)
            }

            var promotionProduct: List<ProductBean>? = null
            var promotionProduct_array = result.optJSONArray("promotionProduct")
            var promotionProductList = ArrayList<ProductBean>()
            if (promotionProduct_array != null) {
                promotionProduct = generateList(promotionProduct_array.toString(), type3)
                promotionProductList.addAll(promotionProduct)
            }

            // Arguments are positional, so this order must match the parameter order of
            // home1ProductSuccess.
            mvpView.home1ProductSuccess(
                materials,
                hotProductList,
                promotionProductList,
                ImgAndColor,
                titleFontColor,
                titleFontNoColor,
                subTitleFontColor,
                subTitleFontNoColor,
                subTitleLeftBgColor,
                subTitleRightBgColor,
                gapColor
            )
        } catch (e: Exception) {
            // Same cleanup as the String overload, so a reply that cannot be parsed is not kept as
            // cache.
            e.printStackTrace()
            deleteFile("materials.txt")
        }
    }


    /**
     * 更新热门产品数据
     */
    fun getHotProduct(success: (List<ProductBean>) -> Unit) {
        var url = "https://api.shop.example/api/home/product/hot"
        // The false argument suppresses the loading dialog for this background refresh.
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(false, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // When hotPorudct is absent or null, success is never called, unlike
                // getPromotionProduct, which always answers.
                if (!result.isNull("hotPorudct")) {
                    var hotPorudct_array = result.optJSONArray("hotPorudct")
                    var type3 = object : TypeToken<List<ProductBean>>() {}.type
                    // generateList's result is typed as non-null here; the array itself is
                    // non-null because isNull was checked first.
                    var hotProduct: List<ProductBean> = generateList(hotPorudct_array.toString(), type3)
                    success(hotProduct)
                }

            }
        })
    }

    /**
     * 更新推广产品数据
     */
    fun getPromotionProduct(success: (List<ProductBean>) -> Unit) {
        // Uses the same endpoint pattern and silent callback as getHotProduct.
        var url = "https://api.shop.example/api/home/product/promotion"
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(false, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // isNull is true for both a missing key and JSON null.
                if (!result.isNull("promotionProduct")) {
                    var promotionProduct_array = result.optJSONArray("promotionProduct")
                    var type3 = object : TypeToken<List<ProductBean>>() {}.type
                    var promotionProduct: List<ProductBean> = generateList(promotionProduct_array.toString(), type3)
                    success(promotionProduct)
                } else {
                    // An empty list lets the caller clear old promotion items rather than wait for
                    // a reply that never comes.
                    success(ArrayList())
                }

            }
        })
    }

    /**
     * 获取活动海报
     */
    fun getMainEvent(url: String, version: String) {
        // The version goes in a parameter named "Version", with that capital V.
        var params = HashMap<String, String>()
        params["Version"] = version
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(false) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                var type2 = object : TypeToken<PosterBean>() {}.type
                // The whole reply is parsed as a single PosterBean, not just a nested field.
                mvpView.loadMainEventSuccess(generateEntity(result.toString(), type2))
            }
        })
    }

    /**
     * Sends posterId only. The success override adds nothing to super, and nothing is reported to
     * the view on success or failure.
     */
    fun closePoster(url: String, posterId: String) {
        var params = HashMap<String, String>()
        params["posterId"] = posterId
        PUBLIC_NETWORK_MANAGER.post(this,url,params,object : NetworkCallbackImpl(false){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
            }
        })
    }
}
