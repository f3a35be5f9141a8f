/*
 * Holds one attachment's file name, id, URL and type as mutable strings.
 */
package com.velvevo.business.erp

data class attachmentBean(
    var fileName: String, var id: String, var url: String, var fileType: String
)
