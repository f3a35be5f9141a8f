/*
 * Lifecycle-aware base presenter with no view type. attachView takes any object and records the
 * hosting activity when one can be found. It also observes a lifecycle owner, so onDestroy cancels
 * this presenter's tagged network requests.
 */
package com.velvevo.pub

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER

abstract class BasePresenter2 : DefaultLifecycleObserver {
	lateinit var activity: Activity
		protected set
	private lateinit var mLifecycleOwner: LifecycleOwner

	@JvmName("getAcitvity")
	fun getActivity(): Activity? {
		// Returns null when attachView found no activity, for example a fragment with no host and
		// no paramsActivity.
		return if (::activity.isInitialized) activity else null
	}

	open fun attachView(any: Any, paramsActivity: Activity? = null) {
		when (any) {
			is Activity -> activity = any
			is Fragment -> any.activity?.let { activity = it }
			else -> paramsActivity?.let { activity = it }
		}
		when {
			any is LifecycleOwner -> mLifecycleOwner = any
			paramsActivity is LifecycleOwner -> mLifecycleOwner = paramsActivity
		}
		if (::mLifecycleOwner.isInitialized) {
			mLifecycleOwner.lifecycle.addObserver(this)
		}
	}

	/**
	 * Only cancels requests; the lifecycle observer stays registered.
	 */
	fun detachView() {
		releaseResource()
	}

	open fun releaseResource() {
		PUBLIC_NETWORK_MANAGER.cancelTag(this)
	}

	override fun onDestroy(owner: LifecycleOwner) {
		LogUtil_d(javaClass.simpleName, javaClass.simpleName + "-onDestroy")
		mLifecycleOwner.lifecycle.removeObserver(this)
		releaseResource()
	}
}
