/*
 * Builds the MaterialDatabase stored under the name material on the first call and caches it.
 * SHistoryMaterialPresenter reads and writes history through this instance.
 */
@file:JvmName("MaterialDatabaseKt")

package com.erp.aiqin.aiqin.database.search

import androidx.room.Room

import com.velvevo.pub.util.PUBLIC_APPLICATION

private var MATERIAL_DATABASE: MaterialDatabase? = null

fun getMaterialDatabase(): MaterialDatabase {
    if (MATERIAL_DATABASE == null) {
        MATERIAL_DATABASE = Room.databaseBuilder(PUBLIC_APPLICATION, MaterialDatabase::class.java, "material")
                .build()
    }
    return MATERIAL_DATABASE!!
}
