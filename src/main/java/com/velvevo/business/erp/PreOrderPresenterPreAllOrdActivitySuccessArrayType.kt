/*
 * Captures ArrayList<PreOrdActivityBean> as a runtime Type so the element type survives erasure.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PreOrderPresenterPreAllOrdActivitySuccessArrayType internal constructor() : TypeToken<ArrayList<PreOrdActivityBean>>()
