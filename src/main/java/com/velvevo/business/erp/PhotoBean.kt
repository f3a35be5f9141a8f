/*
 * Immutable name and url pair; equality compares both values.
 */
package com.velvevo.business.erp

data class PhotoBean(val name:String,val url:String)
