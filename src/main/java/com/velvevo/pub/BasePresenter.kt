/*
 * Deprecated MVP base presenter that holds a BaseView and resolves the hosting activity. It
 * observes a lifecycle owner so that onDestroy cancels network requests tagged with this
 * presenter. attachView must run before mvpView is read, and detachView clears the view but leaves
 * the observer registered.
 */
package com.velvevo.pub

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER

@Suppress("DEPRECATION")
@Deprecated("版本2.2.7以后，不推荐使用", ReplaceWith("BasePresenter2"))
abstract class BasePresenter<T> : DefaultLifecycleObserver {
	private var mView: T? = null
	var activity: Activity? = null
		protected set
	private lateinit var mLifecycleOwner: LifecycleOwner

	/**
	 * The activity property's getter already takes the JVM name getActivity, so this function is
	 * renamed to avoid a signature clash.
	 */
	@JvmName("getAcitvity")
	fun getActivity(): Activity? {
		return if (activity != null) activity else null
	}

	open fun attachView(view: T, paramsActivity: Activity? = null) {
		if (view !is BaseView) {
			throw IllegalArgumentException("泛型的父类必须为BaseView！！！")
		}
		mView = view
		// A Fragment's host is cast without a null check, so attaching a fragment that has no
		// activity throws.
		when (view) {
			is Activity -> activity = view
			is Fragment -> activity = view.activity as Activity
			else -> if (paramsActivity != null) activity = paramsActivity
		}
		when {
			mView is LifecycleOwner -> mLifecycleOwner = mView as LifecycleOwner
			paramsActivity is LifecycleOwner -> mLifecycleOwner = paramsActivity
		}
		// If neither the view nor paramsActivity is a LifecycleOwner, no observer is added and
		// onDestroy never fires.
		if (::mLifecycleOwner.isInitialized) {
			mLifecycleOwner.lifecycle.addObserver(this)
		}
	}

	fun detachView() {
		releaseResource()

		mView = null
	}

	private fun isViewAttached(): Boolean {
		return mView != null
	}

	/**
	 * Throws if read before attachView or after detachView.
	 */
	val mvpView: T
		get() {
		if (!isViewAttached()) {
			throw IllegalArgumentException("请先调用attachView方法！！！")
		}
		return mView!!
	}


	open fun releaseResource() {
		PUBLIC_NETWORK_MANAGER.cancelTag(this)
	}

	override fun onDestroy(owner: LifecycleOwner) {
		LogUtil_d(javaClass.simpleName, javaClass.simpleName + "-onDestroy")
		// mLifecycleOwner is initialized here, because this callback only arrives after attachView
		// added the observer.
		mLifecycleOwner.lifecycle.removeObserver(this)
		releaseResource()
	}
}
