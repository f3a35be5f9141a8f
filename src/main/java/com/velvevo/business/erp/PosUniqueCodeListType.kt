/*
 * Supplies the List<PosUniqueCodeBean> type used by PosUniqueCodeListCallback.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosUniqueCodeListType: TypeToken<List<PosUniqueCodeBean>>()
