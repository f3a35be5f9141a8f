/*
 * Ties a hot-product row's refresh timer to its window attachment. Attaching fills the row through
 * addHotProduct with randomProduct's pick, shows the count label, and schedules
 * HotProductRefreshTask right away and then every second. Detaching stops the timer. The public
 * timer, flag, count and items reach that task through this listener.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.TextView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R
import java.util.ArrayList
import java.util.Timer
import kotlin.jvm.internal.Ref

class HotProductAttachListener internal constructor(
        private val callback: HotProductComponentCallback,
        productsRef: Ref.ObjectRef<ArrayList<ProductBean>>
) : View.OnAttachStateChangeListener {
    val timer: Timer = Timer()
    var flag: Boolean = true
    var count = 10
    val itemList = ArrayList<View>()
    val hotCountDes = callback.view.findViewById<TextView>(R.id.hot_change)
    private val productsRef = productsRef
    internal val host get() = callback
    val items get() = productsRef.element
    override fun onViewDetachedFromWindow(v: View?) {
        // The listener is removed on the first detach, so attaching the view again does not start
        // another timer.
        callback.linear.removeOnAttachStateChangeListener(this)
        this.flag = false
        timer.cancel()
        timer.purge()
    }
    override fun onViewAttachedToWindow(v: View?) {
        this.itemList.addAll(addHotProduct(callback.linear, callback.contentBean.hotTags, randomProduct(productsRef.element), callback.pageId))
        hotCountDes.text="$count" +"S后换一批"
        timer.schedule(HotProductRefreshTask(this), 0, 1000)
    }
}
