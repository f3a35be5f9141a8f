/*
 * Immutable holder pairing a search keyword with its list of tags.
 */
package com.velvevo.business.erp

data class SearchProductBean(
        val keyWordTag: List<String>,
        val keyWord: String)
