/*
 * Keeps PageBean<ProductBean> as a runtime type so a product page can be parsed.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class AddProductListTypeToken : TypeToken<PageBean<ProductBean>>()
