/*
 * Holds one page of salesperson records with paging counts, defaulting to empty or zero.
 */
package com.velvevo.business.erp

import java.util.ArrayList

data class PosSalerInfo (val dataList: ArrayList<PosSalerInfoBean> = ArrayList(),
                         val totalPageCount: Int = 0,
                         val pageSize: Int = 0,
                         val totalCount :Int = 0)
