/*
 * Groups a list of special products under one dc id and name, with their total amount as a string.
 */
package com.velvevo.business.erp

import java.util.ArrayList

data class SCListBean(
        val dcId : String ,
        val dcName : String ,
        val fsoSpecialProductDtos : ArrayList<ProductBean>,
        val totalAmount : String
)
