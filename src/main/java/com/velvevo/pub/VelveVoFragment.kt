/*
 * Base fragment bound to a VelveVoActivity host. It is registered as a Receiver between onAttach
 * and onDetach. It turns visibility hints into load hooks: every visible hint calls change, then
 * lazyLoad the first time and anyLoad on each later hint.
 */
package com.velvevo.pub

import android.content.Context
import androidx.fragment.app.Fragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.Receiver
import com.velvevo.pub.util.registerReceivers
import com.velvevo.pub.util.removeReceivers

abstract class VelveVoFragment : Fragment(), Receiver {
	lateinit var activity: VelveVoActivity
		protected set
	// The hosting VelveVoActivity, under the name the screens read.
	val velveVoActivity: VelveVoActivity get() = activity
	/**
	 * Setting this back to true makes the next visible hint call lazyLoad again instead of
	 * anyLoad.
	 */
	var isFirstVisible = true

	override fun receive(type: String, any: Any?) {
		super.receive(type, any)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Throws ClassCastException if the host is not an VelveVoActivity.
		activity = (context as VelveVoActivity)
		registerReceivers(this)
	}



	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		LogUtil_d("VelveVoFragment", "isVisibleToUser:" + isVisibleToUser)
		if (isVisibleToUser) {
			change()
			if (isFirstVisible) {
				lazyLoad()
				isFirstVisible = false
			} else {
				anyLoad()
			}
		}
	}



	override fun onDetach() {
		super.onDetach()
		removeReceivers(this)
	}

	open fun lazyLoad(){}
	open fun anyLoad(){}
	open fun change(){}
}
