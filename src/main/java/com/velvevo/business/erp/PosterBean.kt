/*
 * Holds one poster's fields in a data class; equals, hashCode and copy use all nine values, six of
 * which can be reassigned.
 */
package com.velvevo.business.erp

data class PosterBean(
        var jumpType: Int,
        val pcUrl: String,
        var jumpUrl: String,
        var supplierId: String,
        var isService: String,
        var status: String,
        var imageUrl: String,
        val cancelList: String,
        val posterId: String)
