/*
 * Gson TypeToken capturing PageBean<PosSaleOrderListBean>, keeping its generic type past erasure.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class PosCashPresenterGetPosDepositOrderListCallbackSuccessAnyType : TypeToken<PageBean<PosSaleOrderListBean>>()
