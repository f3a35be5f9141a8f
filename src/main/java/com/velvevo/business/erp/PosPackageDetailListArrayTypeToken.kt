/*
 * Named Gson TypeToken capturing List<PosProduct> for parsing product arrays.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosPackageDetailListArrayTypeToken : TypeToken<List<PosProduct>>() {
}
