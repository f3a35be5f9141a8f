/*
 * Models a menu tree: each entry holds an id, name and url, plus child entries that can be
 * replaced.
 */
package com.velvevo.business.erp

import java.util.ArrayList

data class UserMenuBean(val id: Int,
                        val name: String,
                        val url: String,
                        var children: ArrayList<UserMenuBean>)
