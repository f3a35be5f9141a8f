package com.velvevo.business.erp

/**
 * All four fields are mutable non-null strings, so each must be supplied when constructed.
 */
data class CerectLevelBean(
    //验印文件名称
    var name: String,
    //验印文件id
    var id: String,
    //验印文件Url
    var url: String,
    //文件类型
    var fileType: String
)
