/*
 * Gson TypeToken for PosCardBean, used to parse the whole card response.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosCardType : TypeToken<PosCardBean>()
