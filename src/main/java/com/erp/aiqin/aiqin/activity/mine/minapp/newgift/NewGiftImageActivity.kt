/*
 * Opens a screen that shows up to five images from a single string of URLs joined by "++".
 * gotoNewGiftImageActivity passes that string as the imageUrl extra. initDatas splits it and loads
 * each part into an image view through the shared image loader, using recalculateWidthAndHeight.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newgift

import android.content.Context
import android.os.Bundle
import com.velvevo.image.recalculateWidthAndHeight
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_new_gift_image.*

const val WEBVIEW_IMAGEURL = "imageUrl"

fun gotoNewGiftImageActivity(context: Context, imageUrl: String) {
    // An empty string opens no screen.
    if (imageUrl.isEmpty())
        return

    val bundle = Bundle()
    bundle.putString(WEBVIEW_IMAGEURL, imageUrl)

    jumpNewPage(context, NewGiftImageActivity::class.java, bundle)
}

class NewGiftImageActivity : BaseActivity() {

    /**
     * The joined URL string read from the extra in initDatas.
     */
    var totalUrl: String = ""
    var list = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_gift_image)

        toolbarStyle(0, "查看图片")

        initDatas()
    }

    private fun initDatas() {
        totalUrl = intent.getStringExtra(WEBVIEW_IMAGEURL)!!
        LogUtil_d("imgUrlArrayMap1", "===========totalUrl:" + totalUrl)
        // An empty string loads no image.
        if (totalUrl.isNotEmpty()) {
            // image urls are joined with "++"
            val arry = totalUrl.split("++")
            LogUtil_d("imgUrlArrayMap1", "===========arry:" + arry.size)
            // For example, "a++b++c" gives three parts, loaded into imageView1 to imageView3.
            // Every part from the fifth on is sent to imageView5.
            arry.forEachIndexed { index, url ->
                LogUtil_d("imgUrlArrayMap1", "===========imgUrlArrayMap" + index + ":" + url)
                when(index){
                    0 ->{
                        PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(this, imageView1, url)
                    }
                    1 ->{
                        PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(this, imageView2, url)
                    }
                    2 ->{
                        PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(this, imageView3, url)
                    }
                    3 ->{
                        PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(this, imageView4, url)
                    }
                    else ->{
                        PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(this, imageView5, url)
                    }
                }
            }

        }
    }

    override fun doTimeTask() {

    }
}
