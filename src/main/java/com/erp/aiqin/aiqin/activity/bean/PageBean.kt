/*
 * Holds one page of a paged result, with two item lists plus flags and counters giving its
 * position.
 */
package com.erp.aiqin.aiqin.activity.bean

/**
 * Both lists share the element type T.
 */
data class PageBean<T>(val datas: List<T>,
                       val depositAccountChangeInfoList: List<T>,
                       val hasNext: Boolean,
                       val hasPrev: Boolean,
                       val pageIndex: Int,
                       val pageSize: Int,
                       val totalCount: Int,
                       val totalPage: Int)
