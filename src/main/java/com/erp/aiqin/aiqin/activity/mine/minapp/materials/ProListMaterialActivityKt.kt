/*
 * Starts ProListMaterialActivity with the material id under the "id" key, which that activity
 * requires in onCreate.
 */
@file:JvmName("ProListMaterialActivityKt")

package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

fun gotoProListMaterialActivity(context:Context,sellmaterialId:String){
    val bundle = Bundle()
    bundle.putString("id",sellmaterialId)

    jumpNewPage(context,ProListMaterialActivity::class.java,bundle)
}
