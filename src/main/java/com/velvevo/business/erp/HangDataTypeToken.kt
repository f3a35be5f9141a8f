/*
 * Captures the PosHangDataBean type for parsing the dataList object of hang replies.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

open class HangDataTypeToken : TypeToken<PosHangDataBean>()
