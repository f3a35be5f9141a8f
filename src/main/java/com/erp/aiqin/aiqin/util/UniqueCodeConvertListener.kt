package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosUniqueCodeBean

/**
 * The row a UniqueCodeAdapter bound: its adapter and the code t that was tapped.
 */
internal class UniqueCodeConvertListener(val adapter: UniqueCodeAdapter, val t: PosUniqueCodeBean)
