/*
 * Opens the order-detail screen, putting the order id under the "hangId" key that
 * ValetOrderLisDetailtActivity reads back with a non-null assertion.
 */
@file:JvmName("ValetOrderLisDetailtActivityKt")

package com.erp.aiqin.aiqin.activity.mine.prescription.valetorder

import android.content.Context
import android.os.Bundle

import com.velvevo.pub.util.jumpNewPage

fun gotoValetOrderLisDetailtActivity(context: Context, hangId: String = ""){
    val bu = Bundle()
    bu.putString("hangId", hangId)
    jumpNewPage(context, ValetOrderLisDetailtActivity::class.java, bu)
}
