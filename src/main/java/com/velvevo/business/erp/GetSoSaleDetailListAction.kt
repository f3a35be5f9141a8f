/*
 * Singleton no-argument function with an empty invoke, fits any ()->Unit parameter.
 */
package com.velvevo.business.erp

object GetSoSaleDetailListAction :()->Unit{ override fun invoke() {} }
