/*
 * Fetches ad data by POST through PUBLIC_NETWORK_MANAGER and hands the parsed result to the view
 * or to a caller's lambda. Each method builds a string map of request parameters, posts it with a
 * NetworkCallbackImpl, and does its parsing in successAny after the base handling. getAdList and
 * getAdDetail report through mvpView, while getAdDetail2 reports through its success callback,
 * passing style values read from the response's content object.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class AdPresenter : BasePresenter<AdView>() {
    /**
     * Sends an empty parameter map; the view is notified only when the array is present and
     * non-empty, so an absent or empty list gives no callback.
     */
    fun getAdList(url: String, isShowDialog: Boolean = true) {
        val requestMap = HashMap<String, String>()
        PUBLIC_NETWORK_MANAGER.post(this,url,requestMap,object : NetworkCallbackImpl(isShowDialog,activity) {
            override fun successAny(result: JSONObject) {
                // Runs the base success handling before the payload is parsed.
                super.successAny(result)
                val jsonArray = result.optJSONArray("aterials")
                jsonArray?.let {
                    if (it.length() > 0) {
                        // The anonymous TypeToken keeps the generic List<AdBean> type at runtime,
                        // so the array, turned back into a string, can be parsed into typed
                        // elements.
                        val type = object : TypeToken<List<AdBean>>() {}.type
                        val beans = it.toString().generateList<AdBean>(type)
                        mvpView.getAdListSuccess(beans)
                    }
                }
            }
        })
    }

    /**
     * materialId is the only request parameter, and the whole response object is parsed into
     * AdDetailBean rather than a sub-field.
     */
    fun getAdDetail(url: String, isShowDialog: Boolean = true, materialId: String) {
        val requestMap = HashMap<String, String>()
        requestMap["materialId"] = materialId
        PUBLIC_NETWORK_MANAGER.post(this,url,requestMap,object : NetworkCallbackImpl(isShowDialog,activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)

                val type = object : TypeToken<AdDetailBean>() {}.type
                val bean = result.toString().generateEntity<AdDetailBean>(type)
                // Unlike getAdList, this notifies the view on every success, with whatever
                // generateEntity returns.
                mvpView.getAdDetailSuccess(bean)
            }
        })
    }

    /**
     *  获取二级页面数据的方法
     */
    fun getAdDetail2(isShowDialog: Boolean = true, materialId: String,
                     success:(prds :MutableList<MaterialBean>, tabTextColor:String, tabClickTextColor:String, floorTextColor:String,
                              bgImage:String, titleColor:String, name:String) -> Unit){
        val requestMap = HashMap<String, String>()
        requestMap["materialId"] = materialId
        PUBLIC_NETWORK_MANAGER.post(this,"https://android.store-api.example/api/material/second/product/",requestMap,object : NetworkCallbackImpl(isShowDialog,activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)

                //设置背景
                val secondPageInfo: JSONObject? = result.optJSONObject("content")
                val bgColor: String = secondPageInfo?.optString("backgroundColor") ?: ""
                // Without a content object the image flag is false, and bgImgUrl then stays empty
                // even when backgroundImg is set.
                val bgImgFlag = if (null != secondPageInfo){
                    secondPageInfo.optBoolean("backgroundImgFlag")
                }else{
                    false
                }
                val bgImgUrl :String = if (bgImgFlag && secondPageInfo != null){
                    secondPageInfo.optString("backgroundImg")
                }else{
                    ""
                }
                //设置背景
                val bg: String = if (bgImgUrl.isEmpty()){
                    //使用颜色
                    bgColor
                }else{
                    //使用图片
                    bgImgUrl
                }

                //设置三种文字颜色
                //设置默认tab颜色
                val tabTextColor: String = secondPageInfo?.optString("titleFontColor") ?: ""
                //设置选中tab颜色
                val tabClickTextColor: String = secondPageInfo?.optString("titleClickFontColor") ?: ""
                //楼层字体颜色
                val mLFTextColor: String = secondPageInfo?.optString("textFontColor") ?: ""

                //标题文字颜色
                val titleColor: String = secondPageInfo?.optString("titleColor") ?: ""
                //标题
                val name : String = result.optString("name")

                //处理数据
                val prds = ArrayList<MaterialBean>()
                // A missing materials array leaves prds empty, but the callback below still runs.
                val mJsonArray = result.optJSONArray("materials")
                mJsonArray?.let {
                    val aterialType = object : TypeToken<List<MaterialBean>>() {}.type
                    val beans = it.toString().generateList<MaterialBean>(aterialType)
                    prds.addAll(beans)
                }
                // Arguments go in the lambda's order, so the floor color is fourth and the chosen
                // background fills the bgImage slot.
                success(prds,tabTextColor,tabClickTextColor,mLFTextColor,bg,titleColor,name)
            }
        })
    }
}
