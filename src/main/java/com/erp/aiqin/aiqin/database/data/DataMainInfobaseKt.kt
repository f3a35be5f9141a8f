/*
 * Builds DataMainInfoBase on the first call and caches it, so later calls return that instance and
 * ignore their data argument.
 */
@file:JvmName("DataMainInfobaseKt")

package com.erp.aiqin.aiqin.database.data

import androidx.room.Room

import com.velvevo.pub.util.PUBLIC_APPLICATION

private var CCB_DATABASE: DataMainInfoBase? = null

fun getDataMainInfoBase(data: String= "data02"): DataMainInfoBase {
    if (CCB_DATABASE == null) {
        CCB_DATABASE = Room.databaseBuilder(PUBLIC_APPLICATION, DataMainInfoBase::class.java, data)
                .build()
    }
    return CCB_DATABASE!!
}
