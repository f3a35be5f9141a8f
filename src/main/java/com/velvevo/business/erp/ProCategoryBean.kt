/*
 * Holds one category node; children, childCategoryList and categoryDisplayList nest further
 * ProCategoryBean instances into a tree, defaulting to empty lists.
 */
package com.velvevo.business.erp

/**
 * equals and hashCode use every constructor field, including mutable flags, so changing one breaks
 * lookup in hash collections.
 */
data class ProCategoryBean(
    var isClick: Boolean,
    var isShowBottomRight: Boolean,
    var isShowTopRight: Boolean,
    val id: String,
    val code: String,
    val name: String,
    val icon: String,
    val categoryDisplayType: String,
    val defaultNumber: String,
    val isParent: Boolean,
    var ischildren: Int,
    var isSelect: Boolean,
    var isSelectAll: String,
    var isExpanded: Boolean,
    var isFinal: Boolean = false,
    var children: List<ProCategoryBean> = arrayListOf(),
    var categoryList: List<CategoryBean> = arrayListOf(),
    var childCategoryList: List<ProCategoryBean> = arrayListOf(),
    var categoryDisplayList: List<ProCategoryBean> = arrayListOf()
)
