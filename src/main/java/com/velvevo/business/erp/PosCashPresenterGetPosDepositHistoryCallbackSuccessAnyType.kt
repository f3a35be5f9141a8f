/*
 * Gson TypeToken capturing PageBean<PosDepositHistoryBean>, keeping the generic type past erasure.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class PosCashPresenterGetPosDepositHistoryCallbackSuccessAnyType : TypeToken<PageBean<PosDepositHistoryBean>>()
