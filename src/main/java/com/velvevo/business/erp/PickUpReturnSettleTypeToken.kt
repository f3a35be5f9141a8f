/*
 * Gson type token for parsing one PosAllPickUpSettleBean object.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PickUpReturnSettleTypeToken : TypeToken<PosAllPickUpSettleBean>() { }
