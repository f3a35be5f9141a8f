/*
 * Holds a store service entry with a mutable selection flag.
 */
package com.velvevo.business.erp

data class StoreServiceBean (val IconUrl:String, val name:String="",val code:String="",val id:String="",var isSelect:Boolean=false)
