/*
 * Holds the request URL the store-up list is fetched from.
 */
package com.velvevo.pub.util

object OkGoUtils {
    /** 寄存列表 */
    const val STORE_UP_ALL_LIST_URL = "https://pos-api.example/api/pos/posdeposit/query/list"
}
