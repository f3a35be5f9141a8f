/*
 * Holds PageBean<ProductBean> as a full generic type for Gson parsing.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class ProductListTypeToken : TypeToken<PageBean<ProductBean>>()
