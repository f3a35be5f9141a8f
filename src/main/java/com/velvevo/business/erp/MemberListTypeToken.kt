/*
 * Captures List<PosMemberInfoBean> for parsing member lookup results.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

open class MemberListTypeToken : TypeToken<List<PosMemberInfoBean>>()
