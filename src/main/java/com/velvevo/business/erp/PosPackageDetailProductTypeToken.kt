/*
 * Named Gson TypeToken capturing PosProduct for parsing a single product object.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosPackageDetailProductTypeToken : TypeToken<PosProduct>() {
}
