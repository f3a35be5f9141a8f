/*
 * Mutable data holder that pairs a main name with a main picture string.
 */
package com.velvevo.business.erp

data class ProductUploadUrlBean(var mainName: String, var mainPic: String)
