/*
 * Full-screen gallery for a list of image URLs passed in the intent, opened at a given index.
 * onCreate blacks out the status bar and reads the extras. doTimeTask then builds a ViewPager that
 * scrolls without end and keeps an "n/total" indicator up to date.
 */
package com.erp.aiqin.aiqin.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

/**
 * These are the intent keys for the URL list and the index to open at.
 */
const val BUNDLE_IA_IMAGE_URL_LIST = "imageUrls"
const val BUNDLE_IA_IMAGE_CURRENT_ITEM = "currentItem"
/**
 * 显示大图
 */
class ImageActivity : BaseActivity() {
    private var currentItem = 0
    private lateinit var urlList:List<String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //如果版本大于5.0,直接修改StatusBar的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = resources.getColor(com.erp.aiqin.aiqin.R.color.black)
        }
        setContentView(R.layout.activity_image)
        findViewById<ImageView>(R.id.back).setOnClickListener { this@ImageActivity.clickBack() }
        // The URL list extra is required, and the !! throws if the caller left it out.
        urlList = intent.getStringArrayListExtra(BUNDLE_IA_IMAGE_URL_LIST)!!
        // If this extra is absent, the gallery opens at the first image.
        currentItem = intent.getIntExtra(BUNDLE_IA_IMAGE_CURRENT_ITEM,0)
    }
    override fun doTimeTask() {
        // This is the starting text. onPageSelected overwrites it with the real position.
        findViewById<TextView>(R.id.indicator).text = "1/${urlList.size}"
        findViewById<ViewPager>(R.id.viewPager).overScrollMode = View.OVER_SCROLL_NEVER
        findViewById<ViewPager>(R.id.viewPager)
                .adapter = ImagePagerAdapter(this,urlList, PUBLIC_IMAGE_LOADER)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Pager positions run far beyond the list size, so the modulo maps them back to an
                // image. With 3 URLs, position 7 gives index 1 and shows "2/3".
                var index = position % urlList.size
                findViewById<TextView>(R.id.indicator).text = "${index+1}/${urlList.size}"
            }
        })
        // 从中间位置开始，并对齐到第一张图片，便于左右无限滑动
        findViewById<ViewPager>(R.id.viewPager).currentItem = Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % urlList.size + currentItem
    }

}
