/*
 * Gson type token that keeps PageBean<NewGiftBean> as a full runtime Type for parsing.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class ChildReprotListType : TypeToken<PageBean<NewGiftBean>>()
