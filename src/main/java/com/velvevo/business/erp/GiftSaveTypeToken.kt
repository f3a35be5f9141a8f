/*
 * Gson type token for a list of PosProduct, used by PosGiftSaveCallback.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GiftSaveTypeToken : TypeToken<List<PosProduct>>() { }
