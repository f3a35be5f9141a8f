/*
 * Gson token whose type is a single SaleInfoBean rather than a list.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GetSaleSnalyzeDetailTypeToken :TypeToken<SaleInfoBean>()
