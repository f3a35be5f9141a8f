/*
 * Gson TypeToken for PosHangDataBean, used to parse the dataList object.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosBatchCodeListDataType : TypeToken<PosHangDataBean>()
