/*
 * Builds request parameters for the list, detail, create, copy and share screens, and sends each
 * request as a POST through PUBLIC_NETWORK_MANAGER with its own callback object. Every method
 * takes the same path: it copies its arguments into a fresh HashMap<String, String>, leaves out
 * optional filters that are blank, and hands the URL, the map and a callback built from the
 * success lambda to the manager. Product lists, coupon maps and id lists are flattened into JSON
 * array strings before they go into the map. No state is kept between calls. Each callback
 * receives only this presenter and the activity value.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.erp.aiqin.aiqin.activity.bean.PageBean

import org.json.JSONArray
import org.json.JSONObject

/**
 * Presenter that turns screen inputs into string-only parameter maps and posts them through
 * PUBLIC_NETWORK_MANAGER; each callback gets the success lambda, the dialog flag and
 * activity. Numbers are sent with toString.
 */
class ChildPresenter:BasePresenter2() {

    /**
       请求京东物流
     */
    fun getNewGiftList1(url:String,id:String,isShowDialog:Boolean = false,success: (List<JdTraceBean>) -> Unit ={}){
        // The id is sent even when it is empty. The success lambda receives a plain
        // List<JdTraceBean> rather than a PageBean.
        val map = HashMap<String, String>()
        map["id"] = id

        // isShowDialog defaults to false here, unlike most methods below where it defaults to
        // true. The same flag fills two callback arguments, as it does in every method that takes
        // isShowDialog.
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,NewGiftList1Callback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))

    }

    /**
     * 新人礼包界面列表
     */
    fun getNewGiftList(url :String, pageIndex:Int, pageSize:Int = 20, status:String = "", code : String = "", modifyName : String = "", start : String = "", end : String = "", isShowDialog: Boolean = true, success: (PageBean<NewGiftBean>) -> Unit ={}){


        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        // status is always included, even as an empty string. code and modifyName are added only
        // when they are non-empty, so an empty filter produces no key at all.
        map["status"] = status.toString()
        if (code.isNotEmpty()) {
            map["code"] = code.toString()
        }
        if (modifyName.isNotEmpty()) {
            map["modifyName"] = modifyName.toString()
        }
        // Both dates must be non-empty. If only one is set, neither begDate nor endDate is sent.
        // Time suffixes widen the range to whole days: a start s and an end e become "s 00:00:00"
        // and "e 23:59:59".
        if (start.isNotEmpty() && end.isNotEmpty()) {
            map["begDate"] = "${start} 00:00:00"
            map["endDate"] = "${end} 23:59:59"
        }
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,NewGiftListCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))

    }

    /**
     * 优惠券列表
     */
    fun getCouponList(url :String, page: Int = 1, pageSize: Int = 10, status: String,useStatus: String = "", isShowDialog: Boolean = true, success: (PageBean<CouponManagerBean>) -> Unit){
        val map = HashMap<String, String>()
        // The argument page is sent as pageIndex. The defaults are page 1 and 10 rows, while the
        // other methods that default pageSize use 20.
        map["pageIndex"] = page.toString()
        map["pageSize"] = pageSize.toString()
        // status has no default here, so every caller must supply it. It is sent even when empty.
        map["status"] = status.toString()
        if (useStatus.isNotEmpty()) {
            map["useStatus"] = useStatus
        }
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,GetCouponListCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))
    }

    /**
     * 新人礼包编辑详情
     */
    fun getNewGiftEditDetail(url :String, isShowDialog: Boolean = true, success: (String) -> Unit ={}){
        // Passes null instead of a parameter map, so everything the request needs must be carried
        // by url. The result reaches success as a raw String.
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,null,NewGiftEditDetailCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))
    }

    /**
     * 可选商品列表 (公司商品)
     */
    fun getSelectProductList(url :String, pageIndex: Int,pageSize: Int = 20, type: String = "",condition: String = "", conditionType: String = "", productStr: String = "", brandIds: String = "", categoryIds: String = "", sendType: String = "", priceStart: String = "", priceEnd: String = "", priceType: String = "", ifActivity: String = "1", marketSort: String = "0", isShowDialog: Boolean = true, success: (PageBean<NewGiftSelectProductBean>) -> Unit ={}){
        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        // ifActivity and marketSort are always sent, with defaults "1" and "0". The filters below
        // are added only when their length is above zero, so passing "" drops the key.
        map["ifActivity"] = ifActivity
        map["marketSort"] = marketSort
        if (type.length > 0) {
            map["type"] = type.toString()
        }
        if (condition.length > 0) {
            map["condition"] = condition.toString()
        }
        if (conditionType.length > 0) {
            map["conditionType"] = conditionType.toString()
        }
        if (productStr.length > 0) {
            map["productStr"] = productStr.toString()
        }
        if (brandIds.length > 0) {
            map["brandIds"] = brandIds.toString()
        }
        if (categoryIds.length > 0) {
            map["categoryIds"] = categoryIds.toString()
        }
        if (sendType.length > 0) {
            map["sendType"] = sendType.toString()
        }
        if (priceType.length > 0) {
            map["priceType"] = priceType.toString()
        }
        if (priceStart.length > 0) {
            map["priceStart"] = priceStart.toString()
        }
        if (priceEnd.length > 0) {
            map["priceEnd"] = priceEnd.toString()
        }
        // Logs the final map under the tag getSelectProductList before posting.
        LogUtil_d("getSelectProductList","====params:"+map.toString())
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,SelectProductListCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))

    }

     /**
       礼品券列表 （新）
     */

    fun getGiftList(url:String,pageIndex: Int,pageSize:Int=20,status:String="",condition:String="",modifyEmpName:String="",modifyBeginTime:String="",modifyEndTime:String="",   isShowDialog:Boolean = true,success: (PageBean<NewGiftBean>) -> Unit={}){

        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        // The status argument is sent under the key useStatus, not status. For example, status "2"
        // produces useStatus=2.
        map["useStatus"] = status.toString()
        if (condition.isNotEmpty()){
            map["condition"] = condition
        }
        if (modifyEmpName.isNotEmpty()){
            map["modifyEmpName"] = modifyEmpName.toString()
        }
        // Same whole-day widening as in getNewGiftList, under the keys modifyBeginTime and
        // modifyEndTime. Both values must be present for either to be sent.
        if (modifyBeginTime.isNotEmpty() && modifyEndTime.isNotEmpty()){
            map["modifyBeginTime"] = "${modifyBeginTime} 00:00:00"
            map["modifyEndTime"] = "${modifyEndTime} 23:59:59"
        }

        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,GetGiftListCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))

    }

    /**
       礼品券详情
     */
    fun getGiftDetail(url:String,id:String = "",isShowDialog:Boolean = true,success: (NewGiftBean) -> Unit ={}){
        val map = HashMap<String, String>()
        // id defaults to "", so the key is always present even when no id is given.
        map["id"] = id
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,GetGiftDetailCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))
    }


    /**
     * 默认礼品券营销图片
     */
    fun getGiftDefaultImage(url :String, success: (List<GiftImageBean>,String) -> Unit){
        // No map is sent. The callback gets a fixed false flag because this method takes no
        // isShowDialog. success receives both a list and a String.
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,null,GetGiftDefaultImageCallback(this@ChildPresenter,success,false,activity))
    }

    /**
     * 礼品券营销图片列表
     */
    fun getGiftImageList(url :String, type: String, success: (PageBean<GiftImageBean>) -> Unit ={}){
        val map = HashMap<String, String>()
        map["type"] = type
        map["pageIndex"] = "1"
        // pageIndex 1 with pageSize Int.MAX_VALUE ("2147483647") asks for every row in a single
        // page. The callback flag is fixed at true.
        map["pageSize"] = Int.MAX_VALUE.toString()
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,GetGiftImageListCallback(this@ChildPresenter,success,true,activity))
    }


    /**
     * 保存礼品券分享图
     */
    fun saveShareImage(url :String, id: String, posterImg: String, posterBgColor: String, success: () -> Unit ={}){
        val map = HashMap<String, String>()
        // All three values are sent unconditionally. The callback flag is fixed at false.
        map["id"] = id
        map["posterImg"] = posterImg
        map["posterBgColor"] = posterBgColor
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,SaveShareImageCallback(this@ChildPresenter,success,false,activity))
    }




    /**
      创建礼品券
     */

    fun createGift(url:String,name:String="",description:String="",products:ArrayList<NewGiftSelectProductBean> = ArrayList(),selectedMap:LinkedHashMap<String,CouponManagerBean> = LinkedHashMap(),giftId:String ="",useStatus:String ="",
                   isShowDialog:Boolean =true,success: () -> Unit ={}){

        val map = HashMap<String, String>()
        map["name"] = name
        map["description"] = description

        // Each product becomes an object {"productId": id, "qty": qty} in a JSON array. Two
        // products give a string like [{...},{...}], and an empty list still sends "[]".
        var array = JSONArray()
        products.forEach {
            var obj = JSONObject()
            obj.put("productId",it.id)
            obj.put("qty",it.qty)
            array.put(obj)
        }
        var array1 = JSONArray()
        // Only the map's values are serialized, in insertion order because it is a LinkedHashMap.
        // The keys are not sent. An empty map still yields "[]" under coupons.
        selectedMap.values.forEach {
            var obj = JSONObject()
            obj.put("couponId",it.id)
            obj.put("qty",it.qty)
            array1.put(obj)
        }
        map["products"] = array.toString()
        map["coupons"] = array1.toString()

        // useStatus and giftId are added only when they are non-empty. Leaving giftId blank omits
        // the key.
        if (useStatus.isNotEmpty()){
            map["useStatus"] = useStatus
        }
        if (giftId.isNotEmpty()){
            map["giftId"] = giftId
        }
        LogUtil_d("createGift","==params:"+map)
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,CreateGiftCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))
    }

    /**
     礼品券活动列表
     */
    fun getGiftProjectList(url :String, pageIndex: Int,pageSize: Int = 20, status: String = "",condition: String = "", modifyEmpName: String = "", modifyBeginTime: String = "", modifyEndTime: String = "",useStatus:String = "", isShowDialog: Boolean = true, success: (PageBean<NewGiftBean>) -> Unit ={}){
        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        // status is always sent here, even as "". condition, modifyEmpName and useStatus are
        // included only when non-empty.
        map["status"] = status
        if (condition.isNotEmpty()) {
            map["condition"] = condition
        }
        if (modifyEmpName.isNotEmpty()) {
            map["modifyEmpName"] = modifyEmpName
        }
        if (useStatus.isNotEmpty()) {
            map["useStatus"] = useStatus
        }
        if (modifyBeginTime.isNotEmpty() && modifyEndTime.isNotEmpty()) {
            map["modifyBeginTime"] = "${modifyBeginTime} 00:00:00"
            map["modifyEndTime"] = "${modifyEndTime} 23:59:59"
        }

        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,GiftProjectListCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))
    }

    /**
      特殊货品-列表
     */
    fun getChildReprotList(url :String, pageIndex: Int,pageSize: Int = 20, status: String = "",id: String="",condition: String = "", modifyEmpName: String = "", modifyBeginTime: String = "", modifyEndTime: String = "",useStatus:String = "", isShowDialog: Boolean = true, success: (PageBean<NewGiftBean>) -> Unit ={}){
        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        // Both status and id are always sent, even when they are empty strings. The remaining
        // filters follow the same non-empty rule as getGiftProjectList.
        map["status"] = status
        map["id"] = id
        if (condition.isNotEmpty()) {
            map["condition"] = condition
        }
        if (modifyEmpName.isNotEmpty()) {
            map["modifyEmpName"] = modifyEmpName
        }
        if (useStatus.isNotEmpty()) {
            map["useStatus"] = useStatus
        }
        if (modifyBeginTime.isNotEmpty() && modifyEndTime.isNotEmpty()) {
            map["modifyBeginTime"] = "${modifyBeginTime} 00:00:00"
            map["modifyEndTime"] = "${modifyEndTime} 23:59:59"
        }

        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,GetChildReprotListCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))
    }

    /**
       创建礼品券活动
     */
    fun createGiftProject(url:String,name:String="",applyType:String="",price:String="",
                          modifyBeginTime:String="",modifyEndTime:String="",limitCount:String="",
                          applyTime:String="",address:String="",description:String="",
                          giftProductType:String="",list:ArrayList<NewGiftSelectProductBean> = ArrayList(),
                          giftCouponType:String="",selectedMap:LinkedHashMap<String,CouponManagerBean> = LinkedHashMap(),
                          id:String="",useStatus:String="",topImg:String="",bgColor:String = "",
                          isShowDialog: Boolean = true,success: () -> Unit ={}){

        val map = HashMap<String, String>()
        map["name"] = name
        map["applyType"] = applyType
        // price is sent only when applyType is exactly "1" and price is non-empty. With applyType
        // "2", for example, any price value is left out.
        if (price.isNotEmpty() && applyType=="1"){
            map["price"] = price
        }
        // The begin and end values are sent unchanged under beginDateTime and endDateTime. No
        // day-boundary times are appended, unlike the list methods above.
        map["beginDateTime"] = modifyBeginTime.toString()
        map["endDateTime"] = modifyEndTime.toString()
        // limitCount, applyTime, address and both type flags are always sent, even when they are
        // empty strings.
        map["limitCount"] = limitCount
        map["applyTime"] = applyTime
        map["address"] = address
        map["giftProductType"] = giftProductType
        map["giftCouponType"] = giftCouponType
        if (description.isNotEmpty()){
        map["description"] = description
        }

        // products is serialized only when giftProductType equals "1", and coupons only when
        // giftCouponType equals "1". Otherwise the key is absent, whatever list or selectedMap
        // holds.
        if (giftProductType=="1") {
            var array = JSONArray()
            list.forEach {
                var obj = JSONObject()
                obj.put("productId", it.id)
                obj.put("qty", it.qty)
                array.put(obj)
            }
            map["products"] = array.toString()
        }

        if (giftCouponType=="1") {
            var array = JSONArray()
            selectedMap.values.forEach {
                var obj = JSONObject()
                obj.put("couponId", it.id)
                obj.put("qty", it.qty)
                array.put(obj)
            }
            map["coupons"] = array.toString()
        }

        if (giftProductType=="1") {
            var array = JSONArray()
            list.forEach {
                var obj = JSONObject()
                obj.put("productId", it.id)
                obj.put("qty", it.qty)
                array.put(obj)
            }
            map["products"] = array.toString()
        }

        // topImg, bgColor, useStatus and id are added only when non-empty. An empty id leaves the
        // key out entirely.
        if (topImg.isNotEmpty()){
            map["topImg"] = topImg
        }

        if (bgColor.isNotEmpty()){
            map["bgColor"] = bgColor
        }
        if (useStatus.isNotEmpty()){
            map["useStatus"] = useStatus
        }
        if (id.isNotEmpty()){
         map["id"] = id
        }

        // Logs under the same "createGift" tag that createGift uses, so both methods' parameter
        // maps appear under one tag.
        LogUtil_d("createGift","==params:"+map)
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,CreateGiftProjectCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))

    }


    /**
       礼品券活动详情
     */
    fun getGiftProjectDetail(url:String,id:String="",isShowDialog: Boolean = true,success: (NewGiftBean) -> Unit ={}){

        val map = HashMap<String, String>()
        map["id"] = id
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,GiftProjectDetailCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))
    }

    /**
       礼品券活动详情 （列表）
     */
    fun getGiftProjectDetailList(url:String,giftIdList:ArrayList<NewGiftBean>,isShowDialog: Boolean = true,success: (List<NewGiftBean>) -> Unit ={}){

        val map = HashMap<String, String>()
        // Only each bean's id value is sent, collected into a JSON array string under giftIds. An
        // empty giftIdList sends "[]".
        var array = JSONArray()
        giftIdList.forEach {
            array.put(it.id)
        }
        map["giftIds"] = array.toString()
        LogUtil_d("getGiftProjectDetailList","=========params:"+map.toString())
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,GiftProjectDetailListCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))
    }


    /**
      复制礼品券活动
     */
    fun copyGiftProject(url:String,activityId:String="",fsoIds:String="",isShowDialog:Boolean=true,success: () -> Unit ={}){

        val map = HashMap<String, String>()
        map["activityId"] = activityId
        var array = JSONArray()
        LogUtil_d("createGift","==fsoIds:"+fsoIds)
        // fsoIds is split on commas, so "x,y" becomes ["x","y"] under the key soIds. Spaces are
        // kept: "x, y" gives " y" as the second element. An empty fsoIds still yields one element,
        // the empty string, because split returns [""].
        fsoIds.split(",").forEach {
            array.put(it)
            LogUtil_d("createGift","==params:"+it)
        }
        // The array goes under soIds, not fsoIds. activityId is always sent, even when empty.
        map["soIds"] = array.toString()
        LogUtil_d("createGift","==params:"+map)
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,CopyGiftProjectCallback(this@ChildPresenter,success,isShowDialog,isShowDialog,activity))
    }

    /**
        礼品券营销项目 分享
     */
    fun getGIftShare(url :String,id:String,success: (String) -> Unit ={}){
        val map = HashMap<String, String>()
        // The id argument is sent under the key marketId. The callback flag is fixed at false.
        map["marketId"] = id
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,GetGiftShareCallback(this@ChildPresenter,success,false,activity))
    }

    /**
      专享券分享
     */
    fun getGIftShare1(url :String,couponId:String,success: (String) -> Unit,failure:()->Unit){
        val map = HashMap<String, String>()
        map["couponId"] = couponId
        // This is the only method here that also passes a failure lambda to its callback. The flag
        // is fixed at true, and couponId is always sent.
        PUBLIC_NETWORK_MANAGER.post(this@ChildPresenter,url,map,GetGiftShare1Callback(this@ChildPresenter,success,failure,true,activity))
    }



}
