/*
 * Builds native views for material floors and their product grids. parseComponent turns each
 * material into a vertical floor (optional title, full-width images, then products) and appends it
 * to container. addHotProduct lays products out two per row, and clickProduct routes the taps.
 * Colours come from configured strings through parseColor, which falls back to a fixed default.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.activity.home.gotoProDirectDetailActivity
import com.velvevo.business.erp.ContentBean
import com.velvevo.business.erp.MaterialBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean

/**
 * 解析页面素材（首页、活动页的楼层）：每个素材是一层，依次加到 container。
 * 一层里先是标题（活动页，或有标题时），再是素材图片（图片可带 eventAction），最后是素材里的商品，两列排列。
 * @param isHome 首页不显示楼层标题
 * @param isShowTab 活动页有 tab 时，每层标题用 floorTextColor
 */
fun parseComponent(materialsList: List<MaterialBean>?, container: LinearLayout, isHome: Boolean,
                   isShowTab: Boolean = false, floorTextColor: String = "", pageId: String = "") {
    // A null or empty list leaves container untouched, and a material without content is skipped
    // without adding a floor.
    if (materialsList.isNullOrEmpty()) return
    val context = container.context
    for (material in materialsList) {
        val content: ContentBean = material.content ?: continue
        val floor = LinearLayout(context)
        floor.orientation = LinearLayout.VERTICAL
        setProductBackgroundColor(context, content, floor)
        // An empty content title falls back to the material name. The title is shown only off the
        // home page and only when it is non-empty.
        val title = if (content.title.isNullOrEmpty()) material.name else content.title
        if (!isHome && !title.isNullOrEmpty()) {
            val titleView = TextView(context)
            titleView.text = title
            titleView.textSize = 16f
            titleView.setPadding(dp(context, 12), dp(context, 10), dp(context, 12), dp(context, 6))
            // floorTextColor wins only when tabs are shown and it is non-empty. Otherwise
            // titleColorValue is used, with #333333 when that is empty or invalid.
            titleView.setTextColor(parseColor(if (isShowTab && floorTextColor.isNotEmpty()) floorTextColor else content.titleColorValue, "#333333"))
            floor.addView(titleView)
        }
        content.imgList?.forEach { img ->
            val imageView = ImageView(context)
            imageView.adjustViewBounds = true
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            floor.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            PUBLIC_IMAGE_LOADER.showImage(context, imageView, img.url)
        }
        if (!content.productList.isNullOrEmpty()) {
            addHotProduct(floor, content.hotTags, content.productList, pageId, content)
        }
        container.addView(floor)
    }
}

/**
 * 把商品两个一行加到 linear，返回每个商品的视图（与 products 同序）
 */
fun addHotProduct(linear: LinearLayout, hotTags: List<String>?, products: List<ProductBean>, pageId: String, contentBean: ContentBean? = null): List<View> {
    val context = linear.context
    val itemList = ArrayList<View>()
    var row: LinearLayout? = null
    products.forEachIndexed { index, product ->
        if (index % 2 == 0) {
            row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            linear.addView(row)
        }
        val item = LinearLayout(context)
        item.orientation = LinearLayout.VERTICAL
        item.setPadding(dp(context, 8), dp(context, 8), dp(context, 8), dp(context, 8))
        val image = ImageView(context)
        // Fixed ids let callers find the image, name and price inside each returned item view.
        image.id = com.erp.aiqin.aiqin.R.id.pro_image
        image.adjustViewBounds = true
        item.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 120)))
        PUBLIC_IMAGE_LOADER.showImage(context, image, product.imgUrl ?: "")
        val name = TextView(context)
        name.id = com.erp.aiqin.aiqin.R.id.pro_name
        name.maxLines = 2
        name.ellipsize = TextUtils.TruncateAt.END
        name.setTextColor(Color.parseColor("#333333"))
        val tag = hotTags?.getOrNull(index)
        // Tags pair with products by index. A missing or empty tag leaves the plain name; tag
        // "hot" gives "[hot]name".
        name.text = if (tag.isNullOrEmpty()) product.productName else "[$tag]${product.productName}"
        item.addView(name)
        val price = TextView(context)
        price.id = com.erp.aiqin.aiqin.R.id.pro_price
        price.gravity = Gravity.START
        setPriceColor(price, contentBean)
        price.text = formatMoney(context, product.taxPrice ?: "")
        // 不允许查看进价时不显示价格
        price.visibility = if (getSharedPreBoolean("allowCheckEntryPrice", true)) View.GONE else View.VISIBLE
        item.addView(price)
        clickProduct(item, product, pageId)
        // Width 0 with weight 1 splits the row equally. row is never null here, because index 0
        // always creates it first.
        row!!.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        itemList.add(item)
    }
    // 奇数个时补一个空位，保持两列对齐
    if (products.size % 2 == 1) {
        // With 5 products the third row holds one item plus this 1 px spacer, so that item keeps
        // half the width.
        row?.addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))
    }
    return itemList
}

/**
 * 从商品里随机取一批（最多 4 个），用于“换一批”
 */
fun randomProduct(products: ArrayList<ProductBean>): List<ProductBean> {
    // shuffled returns a new list, so products keeps its order; with fewer than 4 items, all of
    // them are returned.
    return products.shuffled().take(4)
}

/**
 * 点击商品：直送商品（serviceType 非 0）进直送详情，其它进商品详情
 */
fun clickProduct(view: View, product: ProductBean, pageId: String) {
    view.setOnClickListener {
        // A null, empty or "0" serviceType goes to the product detail; any other value goes to the
        // direct-delivery detail.
        if (!product.serviceType.isNullOrEmpty() && product.serviceType != "0") {
            gotoProDirectDetailActivity(view.context, product.productId, product.supplierId ?: "", pageId = pageId,
                supplyOrderType = product.supplyOrderType ?: "")
        } else {
            gotoProductActivity(view.context, product.productId, pageId = pageId)
        }
    }
}

/**
 * 价格颜色取素材配置的 priceColorValue，没有配置用默认红色
 */
fun setPriceColor(tv: TextView, contentBean: ContentBean?) {
    tv.setTextColor(parseColor(contentBean?.priceColorValue, "#E1380A"))
}

/**
 * 商品区背景色取素材配置的 prroductBackgroundColor
 */
fun setProductBackgroundColor(context: Context, contentBean: ContentBean?, view: View) {
    val color = contentBean?.prroductBackgroundColor
    if (!color.isNullOrEmpty()) {
        view.setBackgroundColor(parseColor(color, "#FFFFFF"))
    }
}

private fun parseColor(color: String?, default: String): Int {
    return try {
        // Color.parseColor throws on an unparseable string, and that is caught here. default must
        // itself be valid, since the catch parses it unguarded.
        Color.parseColor(if (color.isNullOrEmpty()) default else color)
    } catch (e: Exception) {
        Color.parseColor(default)
    }
}

/**
 * Truncates toward zero: 12 dp at density 2.75 gives 33 px.
 */
private fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
