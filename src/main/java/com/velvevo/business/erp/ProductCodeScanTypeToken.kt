/*
 * Keeps List<ProductCodeScanBean> as a runtime type so code scan results can be parsed.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ProductCodeScanTypeToken : TypeToken<List<ProductCodeScanBean>>()
