/*
 * Singleton function of no arguments whose invoke does nothing, usable as a no-op lambda.
 */
package com.velvevo.business.erp

object GetSalerCommissionListAction :()->Unit{ override fun invoke() {} }
