/*
 * Gson TypeToken subclass that keeps PageBean<PropertyBean>, including its type argument, at
 * runtime.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

internal class GetPropertySuccessAnyType : TypeToken<PageBean<PropertyBean>>()
