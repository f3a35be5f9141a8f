/*
 * Captures DirectSendBean as a Gson TypeToken for reflective parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ArrivalNoticeTypeToken : TypeToken<DirectSendBean>()
