/*
 * Gson type token that keeps List<DataTargetFilgerBean> available at runtime despite generic
 * erasure.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class FilterDataType : TypeToken<List<DataTargetFilgerBean>>()
