/*
 * Gson TypeToken subclass that keeps PageBean<BizdeptBean>, including its type argument, available
 * at runtime.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

internal class AllBizdeptSuccessAnyType : TypeToken<PageBean<BizdeptBean>>()
