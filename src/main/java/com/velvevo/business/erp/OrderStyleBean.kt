/*
 * Pairs a name and reassignable id with a mutable entry list.
 */
package com.velvevo.business.erp

import java.util.ArrayList

/**
 * Changing id or the list changes equality and hashCode.
 */
data class OrderStyleBean(val name:String,
                          var id:String,
                          val list:ArrayList<OrderStyleContentBean>)
