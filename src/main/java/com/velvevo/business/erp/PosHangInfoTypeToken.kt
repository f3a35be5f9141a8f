/*
 * Gson type token for parsing one PosHangInfoBean from JSON text.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosHangInfoTypeToken : TypeToken<PosHangInfoBean>()
