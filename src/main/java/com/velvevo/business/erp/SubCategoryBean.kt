/*
 * Mutable subcategory record: name, id, gift-adding and final flags, defaulted.
 */
package com.velvevo.business.erp

data class SubCategoryBean (var allowAddGift:Boolean=false,var isFinal:Boolean=false, var name:String="",var id:String="")
