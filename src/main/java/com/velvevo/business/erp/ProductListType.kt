/*
 * Gson type token for a paged result of product beans.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class ProductListType : TypeToken<PageBean<ProductBean>>(){}
