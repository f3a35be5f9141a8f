/*
 * Keeps List<ProductBean> as a runtime type so barcode search results can be parsed.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ProBarcodeSearchTypeToken : TypeToken<List<ProductBean>>()
