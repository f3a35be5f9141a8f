/*
 * Gson TypeToken for PageBean<PosEmpInfoBean> that keeps the nested generic argument at runtime.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken

class EmpInfoListType : TypeToken<PageBean<PosEmpInfoBean>>()
