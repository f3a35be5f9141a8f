/*
 * Fetches pages of departments over the network and hands each parsed page to the attached view.
 * deptList sends a GET with the page index plus only the filters that are non-empty, then reports
 * to the view and to an optional callback. loadMore sends a POST that always carries condition and
 * pageIndex, and reports through the separate load callbacks. Both success paths turn the JSON
 * body into a PageBean through parseData, and both failure paths call super.fail before notifying
 * the view.
 */
package com.velvevo.business.common

import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 描述: 部门列表。<br></br>
 */
class DeptListPresenter : BasePresenter<DeptListView>() {

    /**
     * An empty string means that filter is left out of the query, so deptList(url) sends only
     * pageIndex=1.
     */
    fun deptList(url:String,condition:String="",pageIndex:Int=1,useStatus: String ="",queryType: String = ""
                 , isShowDialog: Boolean = true, successCallback: (PageBean<DeptBean>) -> Unit = {}){
        val map = HashMap<String,String>()
        if (condition.isNotEmpty()){
            map["condition"] = condition
        }

        map["pageIndex"] = pageIndex.toString()

        if(useStatus.isNotEmpty()){
            map["useStatus"] = useStatus
        }
        if (queryType.isNotEmpty()){
            map["queryType"] = queryType
        }

        // The view is told first, then successCallback runs; both receive the same parsed page
        // object.
        PUBLIC_NETWORK_MANAGER.get(this, url, map,object :NetworkCallbackImpl(isShowDialog,activity){
            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.deptListFailure()
            }
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                Log.d("result", "====result:$result")
                with(parseData(result.toString())){
                    mvpView.deptListSuccess(this)
                    successCallback(this)
                }
            }
        })
    }

    /**
     * Unlike deptList, this always sends condition, even when it is empty.
     */
    fun loadMore(url:String, condition:String, pageIndex:Int){
        val map = HashMap<String,String>()
        map["condition"] = condition
        map["pageIndex"] = pageIndex.toString()
        // Passes false where deptList passes isShowDialog, and passes no activity.
        PUBLIC_NETWORK_MANAGER.post(this, url, map,object :NetworkCallbackImpl(false){
            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.loadFail()
            }
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                with(parseData(result.toString())){
                    mvpView.loadSuccess(this)
                }
            }
        })
    }

    /**
     * The TypeToken keeps the full generic type PageBean<DeptBean> at runtime, which a plain class
     * reference would lose to erasure, so the parser can build DeptBean items.
     */
    internal fun parseData(str:String):PageBean<DeptBean>{
        val type1 = object : TypeToken<PageBean<DeptBean>>() {}.type
        return str.generateEntity(type1) as PageBean<DeptBean>
    }

}
