/*
 * Holds shared string constants: a materials file name and a stored modify-time key.
 */
@file:JvmName("Home2FragmentKt")

package com.erp.aiqin.aiqin.fragment

const val FILE_MATERIALS_NAME = "materials.txt"
const val SP_HOME_UPDATE_TIME = "materialModifyTime"
