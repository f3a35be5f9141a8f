/*
 * Builds and sends the requests behind the sales-analysis screens: monthly and daily sales,
 * rankings, ratio reports, filter lookups, authorised business departments, data-target tasks and
 * commission lists. Each method turns its arguments into one request. It either fills a fresh
 * HashMap or passes null, joins an endpoint path onto the fixed API base, and hands both to
 * PUBLIC_NETWORK_MANAGER through post, postJson or get. It also passes this presenter and an
 * anonymous subclass of an endpoint-specific callback class, which receives the caller's success
 * lambda, sometimes a failure lambda, the dialog flag and the activity. Optional filters are
 * mostly added only when non-empty, so an empty string means the key is left out of the request.
 * DataPresenter itself declares no fields, so the methods do not depend on one another and can be
 * called in any order.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.erp.aiqin.aiqin.activity.bean.PageBean

/**
 * The activity handed to every callback is not declared in this class and comes from the
 * BasePresenter2 side; the methods here only assemble parameters and choose endpoints.
 */
class DataPresenter : BasePresenter2() {

    /**
     * 获取本月销售额 上月销售额 同比上月销售额 销售额完成率 同比完成率
     * isShowDialog 加载
     * soIds 品牌id数组
     * successCallback 成功回调
     */
    fun getCurrentMonthData(
            isShowDialog: Boolean = true,
            soIds: ArrayList<String>,
            successCallback: (SaleCurrentMonthBean) -> Unit
    ) {
        // soIds goes into the map as the ArrayList itself rather than as a comma-joined string
        // like the id filters further down, and it is put even when the list is empty.
        val map = HashMap<String, Any>()
        map["soIds"] = soIds
        // The same isShowDialog value fills both boolean slots of the callback, so through this
        // method the caller cannot set them differently; the same pairing is used by every method
        // that takes isShowDialog.
        PUBLIC_NETWORK_MANAGER.postJson(
                this, "https://api.erp.example/api/sale/analyze/home/detail/", map,
                object : GetCurrentMonthDataCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取头部新的一级界面数据
     */
    fun getMinAppCurrentMonthData(
            begDate: String,
            endDate: String,
            isShowDialog: Boolean = true,
            successCallback: (MinAppDataBean) -> Unit
    ) {
        // Both dates are always put in the map, so an empty begDate or endDate is sent as an empty
        // value rather than being left out.
        val map = HashMap<String, Any>()
        map["begDate"] = begDate
        map["endDate"] = endDate
        // This request goes through post, while getCurrentMonthData, getAnalyseData and getDataAll
        // use postJson with their maps, so switching the call changes which sending path the
        // fields take.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/o2o/analysis/home/head/info", map,
                object : GetMinAppCurrentMonthDataCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取金额相关分析界面数据
     * successCallback 成功回调
     */
    fun getAnalyseData(
            isShowDialog: Boolean = true,
            successCallback: (MinAppDataBean) -> Unit
    ) {
        // No map is built and null is passed as the parameters, so this request carries no fields
        // at all.
        PUBLIC_NETWORK_MANAGER.postJson(
                this, "https://api.erp.example/api/o2o/analysis/home/count/info", null,
                object : GetAnalyseDataCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }



    /**
     * 获取 销售至今/本月目标
     * isShowDialog        加载
     * successCallback     成功回调
     */
    fun getDataAll(
            isShowDialog: Boolean = true,
            isBeData: Boolean = true,
            successCallback: (SaleCurrentMonthBean) -> Unit = {}
    ) {
        // The map stays empty, but unlike getAnalyseData a non-null empty map is given to
        // postJson. successCallback defaults to a no-op, so a caller that omits it fires the
        // request and ignores the result.
        val map = HashMap<String, Any>()
        // Worked example: with isBeData = true (the default) the path is
        // /analysis/dc/so/month/sale/be. With false it is /analysis/dc/so/month/sale/ with a
        // trailing slash. Either path is appended directly after the /api base below.
        val path= if(isBeData) "/analysis/dc/so/month/sale/be" else "/analysis/dc/so/month/sale/"
        PUBLIC_NETWORK_MANAGER.postJson(
                this, "https://api.erp.example/api${path}", map,
                object : GetDataAllCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取品牌销售额 占比
     * isShowDialog         加载
     * successCallback      成功回调
     */
    fun getSaleBrand(
            isShowDialog: Boolean = true,
            successCallback: (List<SaleBrandBean>) -> Unit
    ) {
        // An empty but non-null map is posted, so the brand share request has no parameters.
        // getSaleDept below does the same for departments.
        val map = HashMap<String, Any>()
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/dc/so/month/sale/brand/", map,
                object : GetSaleBrandCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取部门销售额 占比
     * isShowDialog         加载
     * successCallback      成功回调
     */
    fun getSaleDept(
            isShowDialog: Boolean = true,
            successCallback: (List<SaleDeptBean>) -> Unit
    ) {
        val map = HashMap<String, Any>()
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/dc/so/month/sale/dept/", map,
                object : GetSaleDeptCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取每天/每月 的销售额
     * isShowDialog         加载
     * url                  本月 上月 上上月
     * begDate              开始时间
     * endDate              结束时间
     * deptIds              逗号分隔, 商业 部门信息
     * parentId             品牌id
     * fsoPropertyId        行业id, 用逗号分割
     * districtId           地区id
     * soCategoryId         1; 代表配送 ，2 代表直供; 用逗号分割
     * salePerformanceId    销售模式
     * successCallback      成功回调
     */
    fun getSaleDateAndMonth(
            isShowDialog: Boolean = true,
            url: String = "",
            begDate: String = "",
            endDate: String = "",
            deptIds: String = "",
            parentId: String = "",
            fsoPropertyId: String = "",
            districtId: String = "",
            soCategoryId: String = "",
            salePerformanceId: String = "",
            successCallback: (List<SaleDateMonthBean>) -> Unit
    ) {
        // begDate and endDate are always sent, even as empty strings. Every other filter is added
        // only when non-empty, so the default arguments add nothing. Example: deptIds = "3,5" with
        // all other filters left at "" gives a map of begDate, endDate and deptIds only.
        val map = HashMap<String, Any>()
        map["begDate"] = begDate
        map["endDate"] = endDate
        if (deptIds.isNotEmpty()) {
            map["deptIds"] = deptIds
        }
        if (parentId.isNotEmpty()) {
            map["parentId"] = parentId
        }
        if (fsoPropertyId.isNotEmpty()) {
            map["fsoPropertyId"] = fsoPropertyId
        }
        if (districtId.isNotEmpty()) {
            map["districtId"] = districtId
        }
        if (soCategoryId.isNotEmpty()) {
            map["soCategoryId"] = soCategoryId
        }
        // !isEmpty() is the same test as the isNotEmpty() used on the other fields.
        if (!salePerformanceId.isEmpty()) {
            map["salePerformanceId"] = salePerformanceId
        }
        // url is concatenated straight after the /api base, so it needs its own leading slash. For
        // example url "/x" posts to the base followed by /x, and the default empty url posts to
        // the base itself.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api${url}", map,
                object : GetSaleDateAndMonthCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取so 销售额排行榜
     * isShowDialog         加载
     * begDate              开始时间
     * endDate              结束时间
     * deptIds              逗号分隔,商业部门id
     * parentId             品牌id
     * fsoPropertyId        行业id, 用逗号分割
     * districtId           地区id
     * soCategoryId         1; 代表配送 ，2 代表直供; 用逗号分割
     * salePerformanceId    销售模式
     * sortCondition        排序类型, 可以传如下字段:
     * 1:按本月同比,2按上月同比,3按上上月,4按本月,5按上月,6按上上月,7按本月毛利,8按上月毛利,9按上上月毛利,10按本月毛利率
     * 11按上月毛利率,12按上上月毛利率 默认 排序条件
     * sortValue            排序方式, 1:升序,2:降序
     * pageIndex            当前页码
     * pageSize             每页多少条数据
     * successCallback      成功回调
     */
    fun getSoSaleList(
            isShowDialog: Boolean = true,
            begDate: String = "",
            endDate: String = "",
            deptIds: String = "",
            parentId: String = "",
            fsoPropertyId: String = "",
            districtId: String = "",
            soCategoryId: String = "",
            salePerformanceId: String = "",
            sortCondition: String = "",
            sortValue: String = "",
            pageIndex: Int = 1,
            pageSize: Int = 20,
            isBussiness: Boolean = false,
            successCallback: (PageBean<BizdeptBean>) -> Unit,
            failure: () -> Unit = {}
    ) {
        val map = HashMap<String, Any>()
        // The first page is always requested with a size of Int.MAX_VALUE, asking the server for
        // the whole list in one response.
        map["pageIndex"] = 1
        map["pageSize"] = Int.MAX_VALUE
        map["begDate"] = begDate
        map["endDate"] = endDate
        if (deptIds.isNotEmpty()) {
            map["deptIds"] = deptIds
        }
        if (parentId.isNotEmpty()) {
            map["parentId"] = parentId
        }
        if (fsoPropertyId.isNotEmpty()) {
            map["fsoPropertyId"] = fsoPropertyId
        }
        if (districtId.isNotEmpty()) {
            map["districtId"] = districtId
        }
        if (soCategoryId.isNotEmpty()) {
            map["soCategoryId"] = soCategoryId
        }
        if (salePerformanceId.isNotEmpty()) {
            map["salePerformanceId"] = salePerformanceId
        }
        // sortCondition takes the codes 1 to 12 and sortValue 1 or 2, as described above. Both are
        // passed as strings and left out when empty, which leaves ordering to the server's
        // default.
        if (sortCondition.isNotEmpty()) {
            map["sortCondition"] = sortCondition
        }
        if (sortValue.isNotEmpty()) {
            map["sortValue"] = sortValue
        }
        // isBussiness selects the /be variant of the list path. For example, true posts to
        // /analysis/dc/so/sale/list/be and false (the default) posts to
        // /analysis/dc/so/sale/list/.
        val path = if (isBussiness) "/analysis/dc/so/sale/list/be" else "/analysis/dc/so/sale/list/"
        // The failure lambda is handed to the callback alongside the success lambda. Its default
        // does nothing.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api${path}", map,
                object : SoSaleListCallback(this, successCallback, failure, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取 销售概况里面的数据
     * isShowDialog         加载
     * begDate              开始时间
     * endDate              结束时间
     * deptIds              逗号分隔,商业部门id
     * parentId             品牌id
     * fsoPropertyId        行业id, 用逗号分割
     * districtId           地区id
     * soCategoryId         1; 代表配送 ，2 代表直供; 用逗号分割
     * salePerformanceId    销售模式
     * groupType            枚举类型: 传: [MONTH,DAY ] 字符串, 按日 0, 按月 1分组
     * pageIndex            当前页码
     * pageSize             每页多少条数据
     * successCallback      成功回调
     */
    fun getSoSaleDetailList(
            isShowDialog: Boolean = true,
            begDate: String = "",
            endDate: String = "",
            deptIds: String = "",
            parentId: String = "",
            fsoPropertyId: String = "",
            districtId: String = "",
            soCategoryId: String = "",
            salePerformanceId: String = "",
            groupType: String = "",
            pageIndex: Int = 1,
            pageSize: Int = 20,
            isBussiness: Boolean = false,
            successCallback: (List<SoSaleDetailBean>) -> Unit,
            failure: () -> Unit = {}
    ) {
        val map = HashMap<String, Any>()
        // Unlike getSoSaleList, this passes the caller's own pageIndex and pageSize through,
        // defaulting to page 1 with 20 rows.
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        map["begDate"] = begDate
        map["endDate"] = endDate
        if (deptIds.isNotEmpty()) {
            map["deptIds"] = deptIds
        }
        if (parentId.isNotEmpty()) {
            map["parentId"] = parentId
        }
        if (fsoPropertyId.isNotEmpty()) {
            map["fsoPropertyId"] = fsoPropertyId
        }
        if (districtId.isNotEmpty()) {
            map["districtId"] = districtId
        }
        if (soCategoryId.isNotEmpty()) {
            map["soCategoryId"] = soCategoryId
        }
        if (salePerformanceId.isNotEmpty()) {
            map["salePerformanceId"] = salePerformanceId
        }
        // groupType is sent exactly as given, as one of the strings named in the notes above, and
        // is left out when empty.
        if (groupType.isNotEmpty()) {
            map["groupType"] = groupType
        }
        // The path choice mirrors getSoSaleList: true gives /analysis/dc/so/sale/detail/be, false
        // gives /analysis/dc/so/sale/detail/.
        val path = if (isBussiness) "/analysis/dc/so/sale/detail/be" else "/analysis/dc/so/sale/detail/"
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api${path}", map,
                object : GetSoSaleDetailListCallback(this, successCallback, failure, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取 销售排行榜
     * isShowDialog         加载
     * begDate              开始时间 查询日期开始时间,格式YYYY-mm-dd
     * endDate              结束时间 查询日期结束时间,格式YYYY-mm-dd
     * pageIndex            当前页码
     * pageSize             每页多少条数据
     * successCallback      成功回调
     */
    fun getSoSaleHotList(
            isShowDialog: Boolean = true,
            begDate: String = "",
            endDate: String = "",
            pageIndex: Int = 1,
            pageSize: Int = 20,
            successCallback: (List<SaleHotBean>) -> Unit,
            failure: () -> Unit = {}
    ) {
        // Only paging and the two dates are sent, all unconditionally, so an empty date string
        // still goes into the map. There are no optional filters on this request.
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        map["begDate"] = begDate
        map["endDate"] = endDate
        // getDataStateList posts the same four fields to this same /analysis/dc/so/sale/hot/ path.
        // Only the callback class and the element type of the result list differ.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/dc/so/sale/hot/", map,
                object : SoSaleHotListCallback(this, successCallback, failure, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取 如下 各个 状态的 时期 及环比值
     * isShowDialog         加载
     * soId                 商业Id
     * soGroupId            商业组id
     * dateType             同比上月(1)/同比上年(0)
     * ratioTypes           环比 环比的状态: 0:日环比、1:周环比 2:月环比
     * parentId             品牌id
     * fsoPropertyId        行业id, 用逗号分割
     * districtId           地区id
     * categoryId           1; 代表配送 ，2 代表直供; 用逗号分割
     * salePerformanceId    销售模式
     * successCallback      成功回调
     */
    fun getSaleSnalyzeList(
            isShowDialog: Boolean = true,
            soId: String = "",
            soGroupId: String = "",
            dateType: String = "",
            ratioTypes: String = "0,1,2",
            parentId: String = "",
            fsoPropertyId: String = "",
            districtId: String = "",
            categoryId: String = "",
            salePerformanceId: String = "",
            successCallback: (List<SaleReportBean>) -> Unit
    ) {
        // The ids and filters are added only when non-empty. dateType and ratioTypes are added
        // afterwards unconditionally, so an empty dateType is still sent.
        val map = HashMap<String, Any>()
        if (soId.isNotEmpty()) {
            map["soId"] = soId
        }
        if (soGroupId.isNotEmpty()) {
            map["soGroupId"] = soGroupId
        }
        if (parentId.isNotEmpty()) {
            map["parentId"] = parentId
        }
        if (fsoPropertyId.isNotEmpty()) {
            map["fsoPropertyId"] = fsoPropertyId
        }
        if (districtId.isNotEmpty()) {
            map["districtId"] = districtId
        }
        if (categoryId.isNotEmpty()) {
            map["categoryId"] = categoryId
        }
        if (salePerformanceId.isNotEmpty()) {
            map["salePerformanceId"] = salePerformanceId
        }
        map["dateType"] = dateType
        // ratioTypes defaults to "0,1,2", which asks for all three ratio kinds listed above in one
        // call. An explicit "" is sent as an empty value, not dropped.
        map["ratioTypes"] = ratioTypes
        // getSnalyzeSaleList takes the same arguments but posts to another path and renames two
        // keys, so the two methods are not interchangeable.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/sale/analyze/list/", map,
                object : GetSaleSnalyzeListCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取日环比数据
     * isShowDialog         加载
     * soId                 商业部门信息，商业id
     * soGroupId            商业组id
     * dateType             环比 环比的状态: 0:日环比、1:周环比 2:月环比
     * ratioTypes           逗号分隔, 字符串, 环比现在只查询日环比 0
     * parentId             品牌id
     * fsoPropertyId        行业id, 用逗号分割
     * districtId           地区id
     * categoryId           1; 代表配送 ，2 代表直供; 用逗号分割
     * salePerformanceId    销售模式
     * successCallback      成功回调
     */
    fun getSnalyzeSaleList(
            isShowDialog: Boolean = true,
            soId: String = "",
            soGroupId: String = "",
            dateType: String = "",
            ratioTypes: String = "0,1,2",
            parentId: String = "",
            fsoPropertyId: String = "",
            districtId: String = "",
            categoryId: String = "",
            salePerformanceId: String = "",
            successCallback: (List<SaleReportBean>) -> Unit
    ) {
        // Same parameters as getSaleSnalyzeList, but the keys differ in the request. soId is sent
        // under deptIds and categoryId under soCategoryId, the key names getSaleDateAndMonth and
        // getSoSaleList use.
        val map = HashMap<String, Any>()
        if (soId.isNotEmpty()) {
            map["deptIds"] = soId
        }
        if (soGroupId.isNotEmpty()) {
            map["soGroupId"] = soGroupId
        }
        if (parentId.isNotEmpty()) {
            map["parentId"] = parentId
        }
        if (fsoPropertyId.isNotEmpty()) {
            map["fsoPropertyId"] = fsoPropertyId
        }
        if (districtId.isNotEmpty()) {
            map["districtId"] = districtId
        }
        if (categoryId.isNotEmpty()) {
            map["soCategoryId"] = categoryId
        }
        if (salePerformanceId.isNotEmpty()) {
            map["salePerformanceId"] = salePerformanceId
        }
        // dateType and ratioTypes are always sent here too, with ratioTypes defaulting to "0,1,2".
        map["dateType"] = dateType
        map["ratioTypes"] = ratioTypes

        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/so/sale/list/", map,
                object : GetSnalyzeSaleListCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取日环比数据
     * isShowDialog         加载
     * soId                 商业部门信息，商业id
     * soGroupId            商业组id
     * dateType             环比 环比的状态: 0:日环比、1:周环比 2:月环比
     * valueType            0:本期1:同期， 2:同比，3: 环比，4:达成率  默认1
     * sort                 0:滞销商品， 1:在售商品，2:售罄商品
     * no                   1:零售额 2:零售量
     * parentId             品牌id
     * fsoPropertyId        行业id, 用逗号分割
     * districtId           地区id
     * categoryId           1; 代表配送 ，2 代表直供; 用逗号分割
     * salePerformanceId    销售模式
     * successCallback      成功回调
     */
    fun getSaleSnalyzeDetail(
            isShowDialog: Boolean = true,
            soId: String = "",
            soGroupId: String = "",
            dateType: String = "",
            valueType: String = "1",
            sort: String = "",
            no: String = "",
            parentId: String = "",
            fsoPropertyId: String = "",
            districtId: String = "",
            categoryId: String = "",
            salePerformanceId: String = "",
            successCallback: (SaleInfoBean) -> Unit
    ) {
        // As in getSnalyzeSaleList, soId is sent as deptIds and categoryId as soCategoryId. sort
        // and no are added only when non-empty.
        val map = HashMap<String, Any>()
        if (soId.isNotEmpty()) {
            map["deptIds"] = soId
        }
        if (soGroupId.isNotEmpty()) {
            map["soGroupId"] = soGroupId
        }
        if (sort.isNotEmpty()) {
            map["sort"] = sort
        }
        if (no.isNotEmpty()) {
            map["no"] = no
        }
        if (parentId.isNotEmpty()) {
            map["parentId"] = parentId
        }
        if (fsoPropertyId.isNotEmpty()) {
            map["fsoPropertyId"] = fsoPropertyId
        }
        if (districtId.isNotEmpty()) {
            map["districtId"] = districtId
        }
        if (categoryId.isNotEmpty()) {
            map["soCategoryId"] = categoryId
        }
        if (salePerformanceId.isNotEmpty()) {
            map["salePerformanceId"] = salePerformanceId
        }
        map["dateType"] = dateType
        // valueType is sent under the key paramsType and is always present. With no value type
        // named by the caller, paramsType still goes out as "1".
        map["paramsType"] = valueType

        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/so/sale/detail/", map,
                object : GetSaleSnalyzeDetailCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 同比门店 / 品牌 / 品类等相关数据
     * isShowDialog         加载
     * soId                 商业Id
     * soGroupId            商业组id
     * dateType             环比 同比状态: 0; 表示同比，1: 代表环比
     * curveType            曲线状态: 0: 表示近三个月，1：表示近六个月，2: 代表近一年
     * productCategoryType  同比/环比 时熟知条件 1表示品牌、 2表示品类、3表示营销类型、4表示价格等级 默认1
     * url                  url 配置
     * successCallback      成功回调
     */
    fun getStoreReport(
            isShowDialog: Boolean = true,
            soId: String = "",
            soGroupId: String = "",
            dateType: String = "",
            curveType: String = "1",
            productCategoryType: String = "1",
            url: String = "",
            successCallback: (StoreReportBean) -> Unit
    ) {
        // Only soId and soGroupId are optional. dateType, curveType and productCategoryType are
        // always sent, and the latter two default to "1".
        val map = HashMap<String, Any>()
        if (soId.isNotEmpty()) {
            map["soId"] = soId
        }
        if (soGroupId.isNotEmpty()) {
            map["soGroupId"] = soGroupId
        }
        map["dateType"] = dateType
        map["curveType"] = curveType
        map["productCategoryType"] = productCategoryType

        // The endpoint comes entirely from url appended to the base, so this one method can post
        // to any report path the caller names. An empty url posts to the base path.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api${url}", map,
                object : StoreReportCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 查询行业
     * pageIndex     当前页码
     * isShowDialog         加载
     * successCallback      成功回调
     */
    fun getProperty(
            pageIndex: Int = 1,
            isShowDialog: Boolean = true,
            successCallback: (PageBean<PropertyBean>) -> Unit = {}
    ) {
        val map = HashMap<String, Any>()
        // pageIndex is converted to a String while pageSize stays the Int 20, so the map holds
        // mixed value types. The page size is fixed rather than a parameter.
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = 20
        // This is the same path getPropertyData posts to. That method asks for a single page of
        // Int.MAX_VALUE rows instead of paging by 20.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/so/property/", map,
                object : GetPropertyCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 查询行业   为全部数据
     * successCallback      成功回调
     */
    fun getPropertyData(successCallback: (List<PropertyBean>) -> Unit) {
        val map = HashMap<String, Any>()
        // Page 1 with a size of Int.MAX_VALUE requests every row at once, which matches the plain
        // List the success lambda receives.
        map["pageIndex"] = 1
        map["pageSize"] = Int.MAX_VALUE
        // This callback form takes a single boolean, passed as true, and no failure lambda. The
        // district, category and performance lookups below use the same form.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/so/property/", map,
                object : GetPropertyDataCallback(this, successCallback, true, activity) {}
        )
    }

    /**
     * 查询地区
     * successCallback      成功回调
     */
    fun getDistrictData(successCallback: (List<districtBean>) -> Unit) {
        // The district lookup posts null parameters. getCategoryData and getPerformanceData differ
        // from it only in path and callback class.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/so/district/", null,
                object : GetDistrictDataCallback(this, successCallback, true, activity) {}
        )
    }

    /**
     * 查询配送 / 直供
     * successCallback      成功回调
     */
    fun getCategoryData(successCallback: (List<CategoryBean>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/so/category/list/", null,
                object : GetCategoryDataCallback(this, successCallback, true, activity) {}
        )
    }

    /**
     * 查询 销售模式
     * successCallback      成功回调
     */
    fun getPerformanceData(successCallback: (List<PerformanceBean>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/so/sale/performance/", null,
                object : GetPerformanceDataCallback(this, successCallback, true, activity) {}
        )
    }

    /**
     * 品类年度毛利汇总
     * parentId             父级品类id
     * successCallback      成功回调
     */
    fun proCategory(
            parentId: String = "",
            successCallback: (List<ProCategoryBean>,String) -> Unit,
            failure: () -> Unit = {}
    ) {
        val map = HashMap<String, Any>()
        // parentId is always put, even when empty, and is also given to the callback, whose
        // success lambda receives a String beside the list.
        map["parentId"] = parentId
        // The single boolean slot is false here, where the lookup methods above pass true.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/parent/mo/", map,
                object : ProCategoryListCallback(this, successCallback,parentId, failure, false, activity) {}
        )
    }


    /**
     *
     * 获取授权过的商业公司列表
     * isShowDialog   加载，
     * pageIndex	当前页
     * pageSize	每页条数
     * condition	编号或者部门名称
     * successCallback      成功回调
     */
    fun allBizdept1(
            isShowDialog: Boolean = true,
            pageIndex: Int = 1,
            searchCondition: String = "",
            condition: String = "",
            pageSize: Int = 20,
            successCallback: (PageBean<BizdeptBean>) -> Unit,
            failure: () -> Unit = {}
    ) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        // condition is sent only when both searchCondition and condition are non-empty, so
        // searchCondition acts as a switch and its own text is never sent. Example:
        // searchCondition = "x" with condition = "" sends no condition key.
        if (searchCondition.isNotEmpty() && condition.isNotEmpty()) {
            map["condition"] = condition
        }
        // This uses get rather than post. allBizdept uses the same path with useStatus added and a
        // default pageIndex of 0 instead of 1.
        PUBLIC_NETWORK_MANAGER.get(
                this, "https://api.erp.example/api/auth/bizdepts/", map,
                object : AllBizdept1Callback(this, successCallback, failure, isShowDialog, isShowDialog, activity) {}
        )
    }

    /**
     *
     * 获取授权过的商业公司列表
     * isShowDialog   加载，
     * pageIndex	当前页
     * pageSize	每页条数
     * condition	编号或者部门名称
     * successCallback      成功回调
     */
    fun allBizdept(
            isShowDialog: Boolean = true,
            pageIndex: Int = 0,
            searchCondition: String = "",
            condition: String = "",
            pageSize: Int = 20,
            useStatus: String? = "-1",
            successCallback: (PageBean<BizdeptBean>) -> Unit,
            failure: () -> Unit = {}
    ) {
        // Callers pass null for the default "-1".
        val useStatus = useStatus ?: "-1"
        val map = HashMap<String, Any>()
        // pageIndex defaults to 0 here, unlike allBizdept1, so a caller switching between the two
        // methods must check which first page the server expects.
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        // The same two-string gate as in allBizdept1: condition goes out only when searchCondition
        // is also non-empty.
        if (searchCondition.isNotEmpty() && condition.isNotEmpty()) {
            map["condition"] = condition
        }
        // After the null fallback above, useStatus is never null. It is left out only when the
        // caller passes "" explicitly, while null and the default both send "-1".
        if (useStatus.isNotEmpty()) {
            map["useStatus"] = useStatus
        }
        PUBLIC_NETWORK_MANAGER.get(
                this, "https://api.erp.example/api/auth/bizdepts/", map,
                object : AllBizdeptCallback(this, successCallback, failure, isShowDialog, isShowDialog, activity) {}
        )
    }


    /**
     * 获取 数据指标任务 数据详情
     * isShowDialog         加载
     * soId                 商业公司id
     * taskId               任务id
     * periodId             时期id
     * successCallback      成功回调
     */
    fun getTargetDataList(
            isShowDialog: Boolean,
            soId: String = "",
            taskId: String = "",
            url: String = "",
            periodId: String = "",
            successCallback: (List<DataTargetBean>) -> Unit
    ) {
        val map = HashMap<String, Any>()
        // Each of the three ids is optional and dropped when empty; with all of them empty, an
        // empty map is posted. isShowDialog has no default in this method, so every caller must
        // supply it.
        if (soId.isNotEmpty()) {
            map["soId"] = soId
        }
        if (taskId.isNotEmpty()) {
            map["taskId"] = taskId
        }
        if (periodId.isNotEmpty()) {
            map["periodId"] = periodId
        }
        // The path comes entirely from url, as in getStoreReport, so an empty url posts to the
        // /api base.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api${url}", map,
                object : TargetDataListCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取 数据指标任务 头部数据
     * successCallback      成功回调
     */
    fun loadFilterData(successCallback: (List<DataTargetFilgerBean>) -> Unit) {
        // This request has no parameters. Its boolean slot is false, where the district, category
        // and performance lookups pass true.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/datatarget/datatargettask/list", null,
                object : FilterDataCallback(this, successCallback, false, activity) {}
        )
    }


    /**
     * 获取 销售概况里面的数据
     * isShowDialog         加载
     * begDate              开始时间
     * endDate              结束时间
     * pageIndex            当前页码
     * pageSize             每页多少条数据
     * successCallback      成功回调
     */
    fun getDataStateList(
            isShowDialog: Boolean = true,
            begDate: String = "",
            endDate: String = "",
            pageIndex: Int = 1,
            pageSize: Int = 20,
            failure: () -> Unit = {},
            successCallback: (List<DataStateBean>) -> Unit
    ) {
        val map = HashMap<String, Any>()
        // The fields match getSoSaleHotList. Here failure is declared before successCallback, so a
        // trailing lambda at the call site binds to successCallback.
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        map["begDate"] = begDate
        map["endDate"] = endDate
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/analysis/dc/so/sale/hot/", map,
                object : GetDataStateListCallback(this, successCallback, failure, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取 销售抽成列表
     * isShowDialog         加载
     * begDate              开始时间 查询日期开始时间,格式YYYY-mm-dd
     * endDate              结束时间 查询日期结束时间,格式YYYY-mm-dd
     * successCallback      成功回调
     */
    fun getSalerCommissionList(
            isShowDialog: Boolean = true,
            begDate: String = "",
            endDate: String = "",
            successCallback: (List<SalerCommissionBean>) -> Unit,
            failure: () -> Unit = {}
    ) {
        val map = HashMap<String, Any>()
        // Only the date range is sent, and both dates are always present even when empty.
        map["begDate"] = begDate
        map["endDate"] = endDate
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/commission/analyze/saleemp/commission/list", map,
                object : GetSalerCommissionListCallback(this, successCallback, failure, isShowDialog, isShowDialog, activity) {
                }
        )
    }

    /**
     * 获取 销售抽成详情列表
     * isShowDialog      加载
     * soId              商业Id
     * bizFormId         分销商uid
     * successCallback   成功回调
     */
    fun getSalerCommissionDetail(
            isShowDialog: Boolean = true,
            soId: String = "",
            bizFormId: String = "",
            successCallback: (List<SalerCommissionBean>) -> Unit
    ) {
        val map = HashMap<String, Any>()
        // soId and bizFormId are always sent, empty or not, unlike the filter methods that drop
        // empty ids.
        map["soId"] = soId
        map["bizFormId"] = bizFormId
        // No failure lambda is passed to this callback, unlike getSalerCommissionList.
        PUBLIC_NETWORK_MANAGER.post(
                this, "https://api.erp.example/api/commission/analyze/saleemp/commission/detail", map,
                object : GetSalerCommissionDetailCallback(this, successCallback, isShowDialog, isShowDialog, activity) {
                }
        )
    }


}
