/*
 * Gson TypeToken capturing List<SupplierListBean?>? for generic deserialization.
 */
package com.erp.aiqin.aiqin.util

import com.google.gson.reflect.TypeToken

class MaterialProductType : TypeToken<List<SupplierListBean?>?>()
