package com.erp.aiqin.aiqin.activity

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

fun gotoPlatformBusinessActivity(
        context: Context,
        supplierId:String,
        supplierName:String,
        telephone:String
){
    val bundle = Bundle()
    // Keys are spelled as written, and the values can only be read back with these exact strings.
    bundle.putString("suppilerId", supplierId)
    bundle.putString("suppilerName", supplierName)
    bundle.putString("tel", telephone)

    jumpNewPage(
            context,
            PlatformBusinessActivity::class.java,
            bundle
    )
}
