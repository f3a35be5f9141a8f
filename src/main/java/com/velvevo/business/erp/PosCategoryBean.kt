package com.velvevo.business.erp

/**
 * A category tree node whose children are nested categories of the same type.
 */
data class PosCategoryBean (
    var code:String,//			string	Y	分类编码
    var  name:String,//			string	Y	分类名称
    var  id:String,//		string	Y	分类id
    var  isFinal:Boolean,//		boolean	Y	是否有子分类
    var isSelect:Boolean,
    var isExpanded:Boolean,
    var children:List<PosCategoryBean>//		List	Y	子分类
)
