/*
 * Opens ExternalDetailActivity for a record by putting its id under the "id" key that the activity
 * requires; nothing happens when context is null.
 */
@file:JvmName("ExternalDetailActivityKt")

package com.erp.aiqin.aiqin.activity.mine.external

import android.content.Context
import android.os.Bundle
import com.velvevo.business.erp.ExternalBean
import com.velvevo.pub.util.jumpNewPage

/**
 * 跳转收款详情
 */
fun gotoExternalDetail(context: Context?, t: ExternalBean) {
    val bundle = Bundle()
    bundle.putString("id",t.id)
    context?.jumpNewPage(ExternalDetailActivity::class.java,bundle)
}
