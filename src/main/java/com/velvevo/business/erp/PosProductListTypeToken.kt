/*
 * Keeps the generic List of PosProduct type for Gson, which erasure would otherwise lose.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosProductListTypeToken : TypeToken<List<PosProduct>>()
