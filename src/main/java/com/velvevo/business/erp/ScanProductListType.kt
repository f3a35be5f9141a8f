/*
 * Captures List<PosScanProduct> as a runtime Type for Gson parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

internal class ScanProductListType : TypeToken<List<PosScanProduct>>()
