/*
 * Single-image viewer. gotoImagePreActivity puts one URL into a bundle and opens ImagePreActivity.
 * onCreate reads that URL back and blacks out the status bar. doTimeTask then loads the image into
 * a DoubleScaleImageView through the shared image loader.
 */
package com.erp.aiqin.aiqin.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.view.DoubleScaleImageView

const val BUNDLE_IA_IMAGE_URL = "imageUrl"

/**
 * 显示大图
 */
class ImagePreActivity : BaseActivity() {
    private var imageUrl: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //如果版本大于5.0,直接修改StatusBar的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = resources.getColor(com.erp.aiqin.aiqin.R.color.black)
        }
        setContentView(R.layout.activity_image1)
        findViewById<ImageView>(R.id.back).setOnClickListener { this@ImagePreActivity.clickBack() }
        // The !! throws if the URL extra is missing. gotoImagePreActivity always sets it.
        imageUrl = intent.getStringExtra(BUNDLE_IA_IMAGE_URL)!!
    }

    override fun doTimeTask() {
        PUBLIC_IMAGE_LOADER
                .showImage(this, findViewById<DoubleScaleImageView>(R.id.imageview), imageUrl)
    }
}

/**
 * 打开单张图片
 */
fun gotoImagePreActivity(context: Context, imageUrl: String) {
    val bundle = Bundle()
    // This key must match the one onCreate reads, or the !! there throws.
    bundle.putString(BUNDLE_IA_IMAGE_URL, imageUrl)
    jumpNewPage(context, ImagePreActivity::class.java, bundle)
}
