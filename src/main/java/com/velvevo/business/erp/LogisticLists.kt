/*
 * Read-only entry of context text, creation-time string and name.
 */
package com.velvevo.business.erp

data class LogisticLists(val context: String, val createTime: String, val name: String)
