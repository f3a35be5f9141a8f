package com.velvevo.business.erp

import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.erp.aiqin.aiqin.activity.bean.PageBean

import java.util.HashMap

class PosCollectionPresenter:BasePresenter2() {

    /**
     * Only the id is posted, to a URL the caller supplies. The detail callback always gets false
     * as its dialog flag.
     */
    fun getExternalDetail(url:String,id:String,success:(ExternalBean)->Unit){
        val map = HashMap<String, String>()
        map.put("id",id)
        PUBLIC_NETWORK_MANAGER.post(this@PosCollectionPresenter,url, map = map,
            callback = GetExternalDetailCallback(this@PosCollectionPresenter,success,false,activity))
    }
    /**
     * Paging defaults to page 1 with 20 items. Every value goes into the form map as a string.
     */
    fun couponDetail(url:String,page:Int=1,pageSize:Int=20,status:String,isShowDialog:Boolean=true
                     ,success:(PageBean<CouponPosBean>) ->Unit={}){
        val map = HashMap<String, String>()
        map.put("pageIndex",page.toString())
        map.put("pageSize",pageSize.toString())
        map.put("status",status)
        PUBLIC_NETWORK_MANAGER.post(this@PosCollectionPresenter,url,map,
            callback =CouponDetailCallback(this@PosCollectionPresenter,success,isShowDialog,isShowDialog,activity))
    }
}
