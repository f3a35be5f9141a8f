/*
 * Gson type token for List<GiftImageBean>, used to parse a bare JSON array.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class GiftDefaultImageType : TypeToken<List<GiftImageBean>>()
