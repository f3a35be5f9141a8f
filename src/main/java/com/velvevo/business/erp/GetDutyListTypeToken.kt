/*
 * Keeps PageBean<ProBrandBean> as a runtime type so the duty list page can be parsed.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class GetDutyListTypeToken : TypeToken<PageBean<ProBrandBean>>()
