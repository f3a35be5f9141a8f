/*
 * Gson type token for parsing a list of ShortCutBean entries.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ShortCutListTypeToken : TypeToken<List<ShortCutBean>>() { }
