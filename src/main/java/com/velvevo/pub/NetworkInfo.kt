/*
 * Request data whose url and params can be changed, while the header map is read-only.
 */
package com.velvevo.pub

data class NetworkInfo(var url: String, var params: Any?, val header: Map<String, *>)
