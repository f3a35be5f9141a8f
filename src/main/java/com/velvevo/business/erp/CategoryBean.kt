/*
 * Mutable category node with a nullable, untyped children list, and a categoryDisplayList that
 * starts as a new empty list for each instance.
 */
package com.velvevo.business.erp

import java.util.ArrayList

data class CategoryBean(
        var checked: Boolean,
        var children: List<Any>?,
        var code: String,
        var icon: String,
        var id: String,
        var isParent: Boolean,
        var name: String,
        var categoryDisplayList: ArrayList<CategoryBean> = ArrayList()
)
