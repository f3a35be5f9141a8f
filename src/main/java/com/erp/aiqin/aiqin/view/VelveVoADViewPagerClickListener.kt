package com.erp.aiqin.aiqin.view

/**
 * Called when an ad is tapped; index says which one.
 */
interface VelveVoADViewPagerClickListener {
	/**
	 * 点击将的监听
	 *
	 * @param index 第几个
	 */
	fun onClick(index: Int)
}
