/*
 * Gson type token giving NewGiftBean as a Type for single-object parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GiftDetailType : TypeToken<NewGiftBean>()
