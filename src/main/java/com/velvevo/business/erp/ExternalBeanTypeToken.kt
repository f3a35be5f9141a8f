/*
 * Supplies the ExternalBean type as a Gson type token for parsing.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class ExternalBeanTypeToken : TypeToken<ExternalBean>()
