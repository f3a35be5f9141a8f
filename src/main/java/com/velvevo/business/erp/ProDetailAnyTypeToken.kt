/*
 * Named token holding the ProductBean type for parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

internal class ProDetailAnyTypeToken : TypeToken<ProductBean>()
