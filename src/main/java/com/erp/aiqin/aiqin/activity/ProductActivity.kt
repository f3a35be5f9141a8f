/*
 * A simpler product detail page. onCreate places the back toolbar below the status bar and reads
 * productId. doTimeTask configures the WebView, wires the back and cart buttons, attaches both
 * presenters and requests the detail. proDetailSuccess fills the views from the ProductBean: the
 * name badge is an ImageSpan drawn over a leading placeholder character, and the description is a
 * page loaded from baseInfoUrl. The bottom button opens either the quantity dialog or the set
 * dialog, and receive keeps the product, cart badge and collection icon in step with broadcast
 * events.
 */
package com.erp.aiqin.aiqin.activity

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoADViewPager
import com.velvevo.application.base.view.VelveVoADViewPagerClickListener
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.checkCartNumIsReturn
import com.erp.aiqin.aiqin.util.createInputNewDialog
import com.erp.aiqin.aiqin.util.createSeriesDialog
import com.erp.aiqin.aiqin.util.filterMinUrlList
import com.erp.aiqin.aiqin.util.filterUrlList
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.getCartNum

//商品ID
const val BUNDLE_PA_PRODUCT_ID1 = "productId"

/**
 * Passes only the product id, with no tracking page id, unlike gotoProductActivity.
 */
fun gotoProductActivity1(context: Context, productId: String) {
    val bundle = Bundle()
    bundle.putString(BUNDLE_PA_PRODUCT_ID1, productId)
    jumpNewPage(context, ProductActivity::class.java, bundle)
}

class ProductActivity : BaseActivity(), ProductView, CartView {

    /**
     * Read from the intent in onCreate, where the !! throws if the extra is missing.
     */
    lateinit var productId: String // 商品id
    private val productPresenter = ProductPresenter()
    private lateinit var collectionId: String // 收藏id
    val cartPresenter = CartPresenter()
    /**
     * Current cart quantity, with "0" stored as empty. The quantity dialog and
     * checkCartNumIsReturn both receive it.
     */
    lateinit var orderQty: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeTransparent(true)
        setContentView(R.layout.activity_product)
        // The toolbar's top margin is the status bar height plus 8 dp, so the toolbar sits below
        // the status bar.
        val pro_toolbar: RelativeLayout = findViewById<RelativeLayout>(R.id.pro_toolbar)
        (pro_toolbar.layoutParams as RelativeLayout.LayoutParams).topMargin = getStatusHeight() + dip2px(8f)
        productId = intent.getStringExtra("productId")!!
        initView()
    }

    /**
     * The banner height is four fifths of the screen width; for example, a 720 px wide screen
     * gives 576 px.
     */
    private fun initView() {
        findViewById<VelveVoADViewPager>(R.id.pro_images).layoutParams =
                findViewById<VelveVoADViewPager>(R.id.pro_images).layoutParams.apply { height = retScreenWidthPx() * 4 / 5 }
    }

    /**
     * Both presenters are attached before proDetail is called, so the presenter has this view when
     * it reports the result.
     */
    override fun doTimeTask() {
        initWeb()
        initListener()
        cartPresenter.attachView(this)
        productPresenter.attachView(this)
        productPresenter.proDetail("https://api.shop.example/api/product/newProductDetail/", productId)
    }

    private fun initWeb() {
        // JavaScript is enabled for the baseInfoUrl page. A wide viewport with overview mode fits
        // that page to the screen width.
        val webSettings = findViewById<WebView>(R.id.pro_web).settings
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.pro_back).setOnClickListener { clickBack() }
        findViewById<TextView>(R.id.stock_detail_order_cart).setOnClickListener {
            Intent().putExtra("BUNDLE_CAR_CURRENTITEM", 0);
            jumpNewPage(this@ProductActivity, CartActivity::class.java)
        }
    }

    /**
     * Uses the same badge rule as Product1Activity, with "0" meaning unset. Both ids set gives the
     * hot-promotion badge, promotion alone the promotion badge, and hot alone the hot badge;
     * otherwise the plain logo chosen at the declaration stays. Only the promotion cases show the
     * struck-through original price.
     */
    override fun proDetailSuccess(productBean: ProductBean) {
        if(!productBean.imgUrls.isEmpty())
            findViewById<VelveVoADViewPager>(R.id.pro_images).initData(PUBLIC_IMAGE_LOADER, filterUrlList(productBean.imgUrls), ArrayList(), object : VelveVoADViewPagerClickListener {
                override fun onClick(index: Int) {
                    val bundle = Bundle().apply {
                        putStringArrayList("imageUrls", filterMinUrlList(productBean.imgUrls))
                        putInt("currentItem", index)
                    }
                    jumpNewPage(this@ProductActivity, ImageActivity::class.java, bundle)
                }
            }, false)

        // Default badge, kept when neither hot nor promotion is set.
        var span: ImageSpan = ImageSpan(this, R.drawable.pro_image_logo)

        // Hidden first, so a reload without a promotion removes a struck price shown earlier.
        findViewById<TextView>(R.id.pro_old_price).visibility = View.GONE
        if (productBean.hotProductId != "0" && productBean.promotionId != "0") {
            span = ImageSpan(this, R.drawable.store_detail_logo_promote_hot)
            findViewById<TextView>(R.id.pro_old_price).apply {
                text = "原价:${formatMoney(this@ProductActivity, productBean.originalPrice)}"
                // Assigning flags replaces every paint flag with strike-through alone.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                visibility = View.VISIBLE
            }
        } else if (productBean.hotProductId == "0" && productBean.promotionId != "0") {
            span = ImageSpan(this, R.drawable.store_detail_logo_promote1)
            findViewById<TextView>(R.id.pro_old_price).apply {
                text = "原价:${formatMoney(this@ProductActivity, productBean.originalPrice)}"
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                visibility = View.VISIBLE
            }
        } else if (productBean.hotProductId != "0" && productBean.promotionId == "0") {
            span = ImageSpan(this, R.drawable.store_detail_logo_hot)
        }

        // The leading "0" is a one-character placeholder that the ImageSpan draws over. For a
        // product named "Milk", the text "0Milk" therefore renders as the badge followed by Milk.
        val spannableString: SpannableString = SpannableString("0" + productBean.productName)
        spannableString.setSpan(span, 0, "0".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.pro_name).text = spannableString
        findViewById<TextView>(R.id.pro_price).text = formatMoney(this, productBean.taxPrice)
        findViewById<TextView>(R.id.pro_tax_price).text = formatMoney(this, productBean.retailPrice)
        findViewById<TextView>(R.id.stock_detail_stock_remarkqty).text = productBean.rtMarketQty

        // Distribution stock is shown as received, with no colour or preference handling.
        findViewById<TextView>(R.id.stock_detail_num).text = productBean.dcDistQty

        // The date row appears only for a non-empty minProduceDate. This method never hides it.
        if (productBean.minProduceDate != null) {
            if (!productBean.minProduceDate.isNullOrEmpty()) {
                findViewById<RelativeLayout>(R.id.pro_detail_disQty_date_rl).visibility = View.VISIBLE
                findViewById<TextView>(R.id.stock_detail_date).text = productBean.minProduceDate
            }
        }

        findViewById<TextView>(R.id.product_code).text = productBean.productCode
        findViewById<TextView>(R.id.pro_bar_code).text = productBean.barCode
        findViewById<TextView>(R.id.pro_spec).text = productBean.spec
        findViewById<TextView>(R.id.pro_unit).text = productBean.unit
        findViewById<TextView>(R.id.pro_category).text = productBean.productCategoryName
        findViewById<TextView>(R.id.pro_brand).text = productBean.productBrandName
        findViewById<TextView>(R.id.pro_pack).text = productBean.pack
        findViewById<TextView>(R.id.pro_fragqty).text = productBean.fragQty
        // The description is loaded by URL, whereas Product1Activity builds inline HTML.
        findViewById<WebView>(R.id.pro_web).loadUrl(productBean.baseInfoUrl)
        collectionId = productBean.collectionId
        changeCollectionState()
        // Collect sends productBean.distDCId directly, with no fallback to other
        // distribution-centre fields.
        findViewById<TextView>(R.id.stock_detail_order_save).setOnClickListener {
            productPresenter.proCollection("https://api.shop.example/api/product/collection/", productBean.productId, productBean.distDCId)
        }
        initCartNum()

        orderQty = if (productBean.orderQty == "0") "" else productBean.orderQty
        // The listener reads the orderQty property when tapped, so the next dialog sees any
        // quantity set later by "add_pro_delivery".
        findViewById<TextView>(R.id.stock_detail_carr_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null or "0" productSetId means a single product. Its quantity dialog adds to
                // the cart unless checkCartNumIsReturn returns true. Any other set id opens the
                // set dialog.
                if (productBean.productSetId == null || productBean.productSetId == "0") {
                    createInputNewDialog(this@ProductActivity, orderQty, productBean, null, object : InputClickListener {
                        override fun onClick(num: String, dialog: Dialog, editText: EditText) {
                            dialog.dismiss()
                            if (checkCartNumIsReturn(num, orderQty, dialog, editText))
                                return
                            cartPresenter.addDeliveryCart("https://api.shop.example/api/cart/save/", num, productBean, productBean.distDCId)
                        }
                    })
                } else {
                    createSeriesDialog(this@ProductActivity, productBean)
                }
            }
        })
    }

    /**
     * The badge shows getCartNum's value unless it is empty or "0".
     */
    private fun initCartNum() {
        val cartNum = getCartNum()
        findViewById<TextView>(R.id.stock_detail_car_num).apply {
            if (cartNum.isNotEmpty() && cartNum != "0") {
                text = cartNum
                visibility = View.VISIBLE
            } else
                visibility = View.GONE
        }
    }

    /**
     * A non-empty collectionId other than "0" shows the collected icon; otherwise the plain icon
     * is shown.
     */
    private fun changeCollectionState() {
        if (!collectionId.isNullOrEmpty() && collectionId != "0")
            findViewById<TextView>(R.id.stock_detail_order_save).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.order_save_img_ok), null, null)
        else
            findViewById<TextView>(R.id.stock_detail_order_save).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.order_save_img), null, null)
    }

    /**
     * "product_detail_update" reloads quietly, but only when productId is already set and the id
     * differs. "add_pro_delivery" updates the stored quantity and badge, and the collection events
     * store the new collection id from str. Other event types, including "refresh_view", are
     * ignored here.
     */
    override fun receive(type: String, proIdList: MutableList<String>?, str: String, index: Int, any: Any?) {
        when (type) {
            "product_detail_update" -> {
                if (this::productId.isInitialized && str.isNotEmpty() && this.productId != str) {
                    this.productId = str
                    productPresenter.proDetail("https://api.shop.example/api/product/newProductDetail/", str, isShowDialog = false)
                }
            }
            "add_pro_delivery" -> {
                orderQty = if (str == "0") "" else str
                initCartNum()
            }
            "cancel_pro_success", "collection_pro_success" -> {
                collectionId = str
                changeCollectionState()
            }
        }

    }
}
