/*
 * Gson type token that keeps List<DataTargetBean> so generateList can build typed items.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class TargetDataListType : TypeToken<List<DataTargetBean>>()
