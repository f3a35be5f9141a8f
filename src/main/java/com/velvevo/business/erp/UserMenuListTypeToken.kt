/*
 * Holds List<UserMenuBean> as a full generic type for Gson parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class UserMenuListTypeToken : TypeToken<List<UserMenuBean>>()
