/*
 * Groups a reserveList with two RegionInfoBean lists, regionNameList and soNameList.
 */
package com.velvevo.business.erp

data class PreSiteOrderAreaBean(val reserveList: List<ReserveBean>, val regionNameList: List<RegionInfoBean>, val soNameList: List<RegionInfoBean>)
