/*
 * Immutable page of results: position, page-navigation flags, start and end bounds, items and
 * total count.
 */
package com.velvevo.pub.bean

data class PageDataBean<out T>(
    val pageIndex: Int,
    val prePage:Boolean,
    val totalPage: Int,
    val nextPage:Boolean,
    val start: Int,
    val pageSize: Int,
    val end: Int,
    val list: List<T>,
    val dataCount: Int
)
