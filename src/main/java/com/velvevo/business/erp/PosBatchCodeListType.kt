/*
 * Gson TypeToken for List<PosHangBean>, used to parse the posHangSimpleInfo array.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosBatchCodeListType : TypeToken<List<PosHangBean>>()
