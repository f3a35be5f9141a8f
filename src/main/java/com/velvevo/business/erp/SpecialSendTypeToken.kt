/*
 * Captures SpecialSendBean as a Gson TypeToken for parsing special-price responses.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class SpecialSendTypeToken : TypeToken<SpecialSendBean>()
