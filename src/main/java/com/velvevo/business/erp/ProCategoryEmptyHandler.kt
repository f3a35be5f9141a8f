/*
 * A ProCategoryBean list handler that ignores whatever list it is given.
 */
package com.velvevo.business.erp

val proCategoryEmptyHandler: (List<ProCategoryBean>) -> Unit = {}
