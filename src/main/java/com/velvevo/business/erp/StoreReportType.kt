/*
 * Gson type token for a single StoreReportBean, used by StoreReportCallback when parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class StoreReportType : TypeToken<StoreReportBean>()
