/*
 * Singleton function object whose invoke is empty, serving as a no-op ()->Unit.
 */
package com.velvevo.business.erp

object GetSoSaleHotListAction :()->Unit{ override fun invoke() {} }
