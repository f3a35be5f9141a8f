/*
 * Names a Gson TypeToken for PageBean<SubCustomerBean>; being private, it is visible only within
 * this file.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

private class SubCustomerProductTypeToken : TypeToken<PageBean<SubCustomerBean>>() {

}
