/*
 * Base application that sets the global PUBLIC_APPLICATION and, when PUBLIC_IS_MULTI_DEX is true,
 * installs MultiDex. Both happen in attachBaseContext, which Android calls before onCreate runs
 * initSharedPre.
 */
package com.velvevo.pub

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.PUBLIC_IS_MULTI_DEX
import com.velvevo.pub.util.initSharedPre

abstract class VelveVoApplication : Application() {

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
		PUBLIC_APPLICATION = this
		if (PUBLIC_IS_MULTI_DEX) {
			MultiDex.install(this)
		}
	}

	override fun onCreate() {
		super.onCreate()
		initSharedPre()
	}
}
