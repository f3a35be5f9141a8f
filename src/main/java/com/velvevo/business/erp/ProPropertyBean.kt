/*
 * Immutable record pairing a code, name and id, all strings.
 */
package com.velvevo.business.erp

data class ProPropertyBean(val code: String, val name: String, val id: String)
