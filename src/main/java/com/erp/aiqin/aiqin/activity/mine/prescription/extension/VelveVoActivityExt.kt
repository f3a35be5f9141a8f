/*
 * Passes a Parcelable between activities under the extra key "data": one side sets it as an OK
 * result and calls clickBack, and the other side reads it back or throws.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.extension

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import com.velvevo.pub.VelveVoActivity

/**
 * 把数据放到"data"里作为结果返回，并关闭当前页面
 */
fun <T : Parcelable> VelveVoActivity.setResultAndFinish(t: T) {
    val data = Intent().apply {
        putExtra("data", t)
    }
    setResult(Activity.RESULT_OK, data)
    clickBack()
}

/**
 * 从返回的intent里取出"data"，没有的话抛出异常
 */
fun <T : Parcelable> VelveVoActivity.parseResult(data: Intent) = data.getParcelableExtra<T>("data")
    ?: throw IllegalArgumentException("intent里没有返回数据")
