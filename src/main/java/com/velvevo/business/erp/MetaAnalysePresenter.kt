/*
 * Posts four kinds of analysis request through PUBLIC_NETWORK_MANAGER and hands the parsed results
 * to the attached MetaAnalyseView. The summary calls, metaAnalyse and metaPreAnalyse, parse a JSON
 * array into MetaAnalyseBean rows and report through metaAnalyseSuccess or metaAnalyseFail. The
 * detail calls parse the whole response as PageBean<ProductBean> and report through
 * metaAnalyseDetailSuccess or metaAnalyseDetailFail. Every callback calls its super method before
 * notifying the view, and the caller supplies the URL, so one method can serve several endpoints.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class MetaAnalysePresenter : BasePresenter<MetaAnalyseView>() {


    /**
     * Sends orderType, sumType and ids on every call, even when they are empty, unlike the other
     * methods, which drop empty arguments.
     */
    fun metaAnalyse(
        url:String,orderType: String, sumType: String, ids: String
    ) {
        val params: MutableMap<String, String> = HashMap()
        params["orderType"] = orderType
        params["sumType"] = sumType
        params["ids"] = ids
        PUBLIC_NETWORK_MANAGER
            .post(this, url, params, object : NetworkCallbackImpl(true,activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<List<MetaAnalyseBean>>() {}.type
                    // Only the "datas" array is read here, while metaPreAnalyse also accepts
                    // "list".
                    mvpView.metaAnalyseSuccess(generateList<MetaAnalyseBean>(result.optJSONArray("datas").toString(),type))
                }

                override fun fail(t: Throwable?) {
                    super.fail(t)
                    mvpView.metaAnalyseFail()
                }

            })
    }

    /**
     * With the defaults, a call sends pageIndex "1" and pageSize "2147483647" (Int.MAX_VALUE as
     * text), and every other key is left out.
     */
    fun metaAnalyseDetail(
        url:String,page:Int=1,pageSize:Int=Int.MAX_VALUE, propertyId: String="", brandId: String="", ids: String="", orderId: String="",isShowDialog:Boolean=true
    ) {
        val params: MutableMap<String, String> = HashMap()
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        // An empty string means "not given", so the key is omitted rather than sent blank.
        if (propertyId.isNotEmpty()){
            params["propertyId"] = propertyId
        }
        if (brandId.isNotEmpty()){
            params["brandId"] = brandId
        }
        if (ids.isNotEmpty()){
            params["ids"] = ids
        }
        if (orderId.isNotEmpty()){
            params["orderId"] = orderId
        }
        PUBLIC_NETWORK_MANAGER
            .post(this, url, params, object : NetworkCallbackImpl(isShowDialog,activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<ProductBean>>() {}.type
                    // The whole response object is parsed, not one of its arrays, so PageBean must
                    // match the top-level fields.
                    mvpView.metaAnalyseDetailSuccess(generateEntity(result.toString(),type))
                }

                override fun fail(t: Throwable?) {
                    super.fail(t)
                    mvpView.metaAnalyseDetailFail()
                }

            })
    }
    /**
     * reserveId has no default, but an empty value still drops it from the request, while sumType
     * is always sent.
     */
    fun metaPreAnalyse(
        url:String,reserveId: String, sumType: String,categoryLevel: String="",orderId: String="",propertyType: String="",isShowDialog:Boolean=true
    ) {
        val params: MutableMap<String, String> = HashMap()
        params["sumType"] = sumType
        if (reserveId.isNotEmpty()){
            params["reserveId"] = reserveId
        }
        if (categoryLevel.isNotEmpty()){
            params["categoryLevel"] = categoryLevel
        }
        if (orderId.isNotEmpty()){
            params["orderId"] = orderId
        }
        if (propertyType.isNotEmpty()){
            params["propertyType"] = propertyType
        }
        PUBLIC_NETWORK_MANAGER
            .post(this, url, params, object : NetworkCallbackImpl(isShowDialog,activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<List<MetaAnalyseBean>>() {}.type
                    // rows come either under "list" or under "datas"
                    if (!result.isNull("list")){
                       mvpView.metaAnalyseSuccess(generateList<MetaAnalyseBean>(result.optJSONArray("list").toString(),type))
                    }else if (!result.isNull("datas")){
                        mvpView.metaAnalyseSuccess(generateList<MetaAnalyseBean>(result.optJSONArray("datas").toString(),type))
                    }
                }

                override fun fail(t: Throwable?) {
                    super.fail(t)
                    mvpView.metaAnalyseFail()
                }

            })
    }
    /**
     * brandId and bandId are separate arguments and are sent under separate keys, so passing a
     * value to one does not fill the other.
     */
    fun metaPreAnalyseDetail(
        url:String,page:Int=1,pageSize:Int=Int.MAX_VALUE,propertyId: String="", reserveId: String="", brandId: String="", categoryId: String="", id: String="", orderId: String="", name: String="", bandId: String="", isShowDialog:Boolean=true
    ) {
        val params: MutableMap<String, String> = HashMap()
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        if (propertyId.isNotEmpty()){
            params["propertyId"] = propertyId
        }
        if (brandId.isNotEmpty()){
            params["brandId"] = brandId
        }
        if (categoryId.isNotEmpty()){
            params["categoryId"] = categoryId
        }
        if (id.isNotEmpty()){
            params["id"] = id
        }
        if (reserveId.isNotEmpty()){
            params["reserveId"] = reserveId
        }
        if (orderId.isNotEmpty()){
            params["orderId"] = orderId
        }
        if (name.isNotEmpty()){
            params["name"] = name
        }
        if (bandId.isNotEmpty()){
            params["bandId"] = bandId
        }

        PUBLIC_NETWORK_MANAGER
            .post(this, url, params, object : NetworkCallbackImpl(isShowDialog,activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<ProductBean>>() {}.type
                    // Results arrive through the same view method as metaAnalyseDetail, so the
                    // view cannot tell which request produced a page.
                    mvpView.metaAnalyseDetailSuccess(generateEntity(result.toString(),type))
                }

                override fun fail(t: Throwable?) {
                    super.fail(t)
                    mvpView.metaAnalyseDetailFail()
                }

            })
    }
}
