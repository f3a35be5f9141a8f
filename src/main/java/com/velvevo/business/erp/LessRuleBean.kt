/*
 * Read-only rule record holding code, name, description and id strings.
 */
package com.velvevo.business.erp

data class LessRuleBean(val code: String, val name: String, val description: String, val id: String)
