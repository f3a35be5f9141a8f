/*
 * Builds the CcbDatabase stored under the name ccb on the first call and keeps it, so every later
 * call returns that same instance.
 */
@file:JvmName("CcbDatabaseKt")

package com.erp.aiqin.aiqin.database.search

import androidx.room.Room

import com.velvevo.pub.util.PUBLIC_APPLICATION

private var CCB_DATABASE: CcbDatabase? = null

fun getCcbDatabase(): CcbDatabase {
    if (CCB_DATABASE == null) {
        CCB_DATABASE = Room.databaseBuilder(PUBLIC_APPLICATION, CcbDatabase::class.java, "ccb")
                .build()
    }
    return CCB_DATABASE!!
}
