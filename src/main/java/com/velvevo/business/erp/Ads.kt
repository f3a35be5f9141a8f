/*
 * Data class with an image URL, name and id; equality compares all three.
 */
package com.velvevo.business.erp

data class Ads constructor(val imgUrl: String,val name:String,val id:String)
