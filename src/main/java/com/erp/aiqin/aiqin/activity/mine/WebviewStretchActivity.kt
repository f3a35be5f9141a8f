/*
 * Shows the image whose URL comes in the intent in an image view, using the shared image loader
 * and no WebView.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.os.Bundle
import android.os.Handler
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_webview_stretch.*

class WebviewStretchActivity : BaseActivity() {

	var imageUrl=""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_webview_stretch)
		toolbarStyle(0,"查看图片")
		initDatas()
	}

	// Loads the image once, then after 300 ms applies the default scale animation and loads it
	// again. The try only catches errors from the first load and from posting, because the delayed
	// block runs later, outside it.
	override fun doTimeTask() {
		try{
			PUBLIC_IMAGE_LOADER.showImage(this, imageView ,imageUrl)
			Handler().postDelayed({
				imageView.setDefaultScaleAnimation()
				PUBLIC_IMAGE_LOADER.showImage(this, imageView ,imageUrl)
			},300)
		}catch (e:Exception){
		}
	}

	private fun initDatas() {
		// The !! throws if the intent has no WEBVIEW_IMAGEURL extra.
		imageUrl = intent.getStringExtra(WEBVIEW_IMAGEURL)!!

	}
}
