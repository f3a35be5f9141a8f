/*
 * Captures the generic List<PromotionVoListBean> type so its element type survives erasure.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PromotionVoListType : TypeToken<List<PromotionVoListBean>>()
