/*
 * Gson type token for parsing one PosReturnPickUpSettleInfo object.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PickUpReturnSaveTypeToken : TypeToken<PosReturnPickUpSettleInfo>() { }
