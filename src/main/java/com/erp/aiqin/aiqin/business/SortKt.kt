/*
 * Integer codes that select a preset in Sort's init block. The twelve values run from 0 to 11 and
 * are all distinct.
 */
package com.erp.aiqin.aiqin.business

const val SORT_TYPE_ONE = 0
const val SORT_TYPE_TWO = 1
const val SORT_TYPE_TWO1 = 2
const val SORT_TYPE_THREE = 3
const val SORT_TYPE_FOUR = 4
const val SORT_TYPE_FIVE = 5

const val SORT_TYPE_SIX0 = 6
const val SORT_TYPE_SIX1  = 7
const val SORT_TYPE_SIX2  = 8

const val SORT_TYPE_SEVEN = 9
const val SORT_TYPE_EIGHT = 10
const val SORT_TYPE_EIGHT1 = 11
