/*
 * Gives every screen that extends BaseActivity a configurable toolbar, a cart badge, in-app
 * dialogs for push notifications and a screenshot listener. A subclass calls toolbarStyle once its
 * layout is set, picking one of the numbered layouts and passing its texts and flags. Cart styles
 * set isShowCart, and initCartNum reads that flag whenever the badge count is refreshed, including
 * from receive. toolbarStyle also stores isScreenShot in isOpenScreenShot, which onResume and
 * onPause read to start or stop the listener that onCreate creates. The toolbar colour and height
 * helpers assume a layout that holds the toolbar ids used here.
 */
package com.erp.aiqin.aiqin.base

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.NetworkCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.actionBarHeight
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.statusHeight
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.CartActivity
import com.erp.aiqin.aiqin.util.ScreenShotListenManager
import com.erp.aiqin.aiqin.util.getCartNum
import com.erp.aiqin.aiqin.util.createNotification
import com.tencent.android.tpush.XGPushShowedResult

/**
 * Abstract base activity; every toolbarStyle branch looks up ids such as toolbar and toolbar_back,
 * so a subclass layout must contain the views its chosen style uses.
 */
abstract class BaseActivity : VelveVoActivity() {
    /**
     * Becomes true only in the styles that show a cart icon (3, 4, 5, 12, 14, 15, 17, 21);
     * initCartNum does nothing while it is false, so badge refreshes stay inert on screens without
     * a cart.
     */
    private var isShowCart = false
    /**
     * Created once in onCreate and then reused by the start and stop helpers; it must not be
     * touched before onCreate has run.
     */
    private lateinit var screenShotListenManager: ScreenShotListenManager
    /**
     * Holds this activity once onCreate has run and stays null before that.
     */
    private var mContext: Context? = null
    /**
     * Tracks whether the screenshot manager is listening, so a resume does not register a second
     * time and a pause does not stop a listener that was never started.
     */
    private var isHasScreenShotListener = false

    /**
     * Applies one numbered toolbar layout by making its views visible and wiring their clicks,
     * then applies the shared options at the end: the comment dialog, shadow, background, white
     * theme and screenshot flag. Views are only ever made visible here, never hidden, except for
     * the comment icon in style 18, so the layout's defaults must already hide views a style does
     * not use. A style number outside 0 to 22 matches no branch, and only the shared options after
     * the when run.
     */
    fun toolbarStyle(style: Int, title: String? = "", text: String? = "", rbLeft: String? = "",
                     rbRight: String? = "",isShadow:Boolean=false,dataComments: String?="",backgroundRes:Int=-1,isChangeBackground:Boolean=false,isScreenShot:Boolean=true) {
        when (style) {
            // Back arrow plus title; the comment icon appears only when dataComments is non-empty.
            0 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<TextView>(R.id.toolbar_title).apply {
                    visibility = View.VISIBLE
                    setText(title)
                }
                if(!dataComments.isNullOrEmpty()){
                    findViewById<ImageView>(R.id.toolbar_title_comments).apply{
                        visibility = View.VISIBLE
                        // Only this exact value swaps the icon image; any other non-empty value
                        // shows the icon with the image set in the layout.
                        if(dataComments=="MessageMainActivity"){
                            setImageResource(R.mipmap.msg_main_title_clear)
                        }
                    }
                }
            }
            //title and text
            1 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<TextView>(R.id.toolbar_title).apply {
                    visibility = View.VISIBLE
                    setText(title)
                }
                // Style 1 adds the right-hand text beside the title, showing the text argument as
                // passed, which may be empty or null.
                findViewById<TextView>(R.id.toolbar_text).apply {
                    visibility = View.VISIBLE
                    setText(text)
                }
            }
            //title and right search
            2 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<TextView>(R.id.toolbar_title).apply {
                    visibility = View.VISIBLE
                    setText(title)
                }
                findViewById<ImageView>(R.id.right_search).apply {
                    visibility = View.VISIBLE
                }
            }
            // Style 3: search box plus cart. The cart click reads the stored count when it
            // happens, not when the style is applied.
            3 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<VelveVoEditText>(R.id.toolbar_search).apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.toolbar_cart).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        val bundle = Bundle()
                        // The stored count is kept as a string, and an empty string means no value
                        // is stored.
                        val cartNum = getSharedPreString("sp_cart_sc_num", "")
                        // The && chain stops before toInt when the string is empty. For example, a
                        // non-empty title with a stored "3" sends BUNDLE_CAR_CURRENTITEM = 2; an
                        // empty title, or a stored "" or "0", sends an empty bundle.
                        if (!title.isNullOrEmpty() && cartNum.isNotEmpty() && cartNum.toInt() > 0) {
                            bundle.putInt("BUNDLE_CAR_CURRENTITEM", 2)
                        }
                        jumpNewPage(this@BaseActivity, CartActivity::class.java, bundle)
                    }
                }
                isShowCart = true
                // Sets the flag first, because initCartNum skips all badge work while isShowCart
                // is false.
                initCartNum()
            }
            //cart1 and title
            4 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.toolbar_title).apply {
                    visibility = View.VISIBLE
                    setText(title)
                }
                // Same back handler as the other styles; it is only attached after the arrow is
                // made visible.
                findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { clickBack() }
                findViewById<ImageView>(R.id.toolbar_cart).apply {
                    setOnClickListener {
                        jumpNewPage(this@BaseActivity, CartActivity::class.java)
                    }
                    visibility = View.VISIBLE
                }
                isShowCart = true
                initCartNum()
            }
            // Style 5 is style 3's search and cart plus the list-type toggle, but the cart click
            // always opens the cart without a bundle.
            5 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<VelveVoEditText>(R.id.toolbar_search).apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.toolbar_cart).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        jumpNewPage(this@BaseActivity, CartActivity::class.java)
                    }
                }
                isShowCart = true
                initCartNum()
                findViewById<VelveVoImageState>(R.id.toolbar_recycler_type).apply {
                    visibility = View.VISIBLE
                }
            }
            //rg
            6 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        clickBack()
                    }
                }
                findViewById<RadioGroup>(R.id.toolbar_rg).apply {
                    visibility = View.VISIBLE
                }
                // Both radio labels are set even when null or empty, in which case the buttons
                // show no text.
                findViewById<RadioButton>(R.id.toolbar_rb_left).text = rbLeft
                findViewById<RadioButton>(R.id.toolbar_rb_right).text = rbRight

                // The right-hand text is optional here, unlike styles 1 and 11, where it is always
                // made visible.
                if(!text.isNullOrEmpty()){
                    findViewById<TextView>(R.id.toolbar_text).apply {
                        visibility = View.VISIBLE
                        setText(text)
                    }
                }
            }
            //coupon
            7 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                // Style 7 shows the back arrow and the coupon block only; no title is set.
                findViewById<ConstraintLayout>(R.id.toolbar_coupon_cl).apply {
                    visibility = View.VISIBLE
                }
            }
            //search
            8 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<VelveVoEditText>(R.id.toolbar_search).apply {
                    visibility = View.VISIBLE
                }
            }
            //search and cart and scan
            9 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<VelveVoEditText>(R.id.toolbar_search).apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.toolbar_scan).apply {
                    visibility = View.VISIBLE
                }
                // The cart icon in style 9 is shown without a click handler or badge refresh, and
                // isShowCart stays unchanged.
                findViewById<ImageView>(R.id.toolbar_cart).apply {
                    visibility = View.VISIBLE
                }
            }
            //search and filter and scan
            10 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<VelveVoEditText>(R.id.toolbar_search).apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.toolbar_scan).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.toolbar_text).apply {
                    visibility = View.VISIBLE
                // Style 10 ignores the text argument and shows a fixed label.
                setText("筛选")
                }
            }
            //search and text
            11 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<VelveVoEditText>(R.id.toolbar_search).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.toolbar_text).apply {
                    visibility = View.VISIBLE
                    setText(text)
                }
            }
            12 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<RadioGroup>(R.id.toolbar_rg).apply {
                    visibility = View.VISIBLE
                }
                findViewById<RadioButton>(R.id.toolbar_rb_left).text = rbLeft
                findViewById<RadioButton>(R.id.toolbar_rb_right).text = rbRight

                findViewById<ImageView>(R.id.toolbar_cart).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        val bundle = Bundle()
                        // Unlike styles 3 and 17, style 12 always sends index 1, whatever the
                        // stored count is.
                        bundle.putInt("BUNDLE_CAR_CURRENTITEM",1)
                        jumpNewPage(this@BaseActivity, CartActivity::class.java, bundle)
                    }
                }
                isShowCart = true
                initCartNum()
                findViewById<VelveVoImageState>(R.id.toolbar_recycler_type).apply {
                    visibility = View.VISIBLE
                }
            }

            // Style 13 turns the toolbar white and uses its own search field id,
            // toolbar_search_text, rather than toolbar_search.
            13 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                // Inside this apply block the call still resolves to the activity method, because
                // ImageView has no member of that name.
                changeToolbarColor()

                    setOnClickListener { clickBack() }
                }
               findViewById<VelveVoEditText>(R.id.toolbar_search_text).apply {
                   visibility = View.VISIBLE
               }
                findViewById<TextView>(R.id.toolbar_text).apply {
                    visibility = View.VISIBLE
                    // Within apply, findViewById and resources resolve on the TextView itself; the
                    // lookup returns the view because its own id matches, so this recolours the
                    // same text view that receives the text.
                    findViewById<TextView>(R.id.toolbar_text).setTextColor(resources.getColor(R.color.tv_text_3))
                    setText(text)
                }
            }

            14 -> {
                //black
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    // Style 14 is the dark-on-white variant: white bar, black back arrow and
                    // search icon, grey search background and black cart.
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                changeToolbarColor()

                findViewById<VelveVoEditText>(R.id.toolbar_search).apply {
                    visibility = View.VISIBLE
                    // The search icon is set as the left compound drawable, and the zeros leave
                    // the other three sides empty.
                    editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.et_search_black, 0, 0, 0)
                    setBackgroundResource(R.drawable.shape_type_et_bg_e9e9e9)
                }
                findViewById<ImageView>(R.id.toolbar_cart).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        jumpNewPage(this@BaseActivity, CartActivity::class.java)
                    }
                }
                isShowCart = true
                initCartNum()
                // Applied after initCartNum, so the badge is refreshed first and the icon image is
                // swapped afterwards.
                findViewById<ImageView>(R.id.toolbar_cart).setImageResource(R.mipmap.cart_black)
                findViewById<VelveVoImageState>(R.id.toolbar_recycler_type).apply {
                    setCheckedDrawable(R.drawable.toolbar_black_recycler_linear)
                    setNoCheckedDrawable(R.drawable.toolbar_black_recycler_grid)
                    visibility = View.VISIBLE
                    // The toggle is given dark drawables for both states and starts checked.
                    setCheck(true)
                }
            }
            //search + cart + type
            15 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                // Styles 15, 16, 20 and 21 use a second search field, toolbar_search1, with a
                // search_tv label beside it.
                findViewById<VelveVoEditText>(R.id.toolbar_search1).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.search_tv).apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.iv_search_scan).apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.toolbar_cart).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        jumpNewPage(this@BaseActivity, CartActivity::class.java)
                    }
                }
                isShowCart = true
                initCartNum()
                findViewById<VelveVoImageState>(R.id.toolbar_recycler_type).apply {
                    visibility = View.VISIBLE
                }
            }
            16 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<VelveVoEditText>(R.id.toolbar_search1).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.search_tv).apply {
                    visibility = View.VISIBLE
                }
            }
            17 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                // Style 17 shows a search and scan block as one container, and its cart click uses
                // the same count check as style 3.
                findViewById<ConstraintLayout>(R.id.cl_search_scan).apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.toolbar_cart).apply{
                    visibility = View.VISIBLE
                    setOnClickListener {
                        val bundle = Bundle()
                        val cartNum = getSharedPreString("sp_cart_sc_num", "")
                        if (!title.isNullOrEmpty() && cartNum.isNotEmpty() && cartNum.toInt() > 0) {
                            bundle.putInt("BUNDLE_CAR_CURRENTITEM", 2)
                        }
                        jumpNewPage(this@BaseActivity, CartActivity::class.java, bundle)
                    }
                }
                isShowCart = true
                initCartNum()
            }
            18 -> {
                //title right right_filter
                findViewById<TextView>(R.id.toolbar_title).apply {
                    // The title text is set before the view is made visible; the result is the
                    // same as setting it afterwards.
                    setText(title)
                }
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<TextView>(R.id.toolbar_title).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.toolbar_right_filter).apply {
                    visibility = View.VISIBLE
                }
                // Style 18 is the only branch that hides a view, removing the comment icon
                // whenever dataComments is non-empty.
                if(!dataComments.isNullOrEmpty()){
                    findViewById<ImageView>(R.id.toolbar_title_comments).apply{
                        visibility = View.GONE
                    }
                }
            }
            19 -> {
                //title right filter_bar
                findViewById<TextView>(R.id.toolbar_title).apply {
                    // Style 19 is like style 18 but shows the filter image instead of the filter
                    // text, and it leaves the comment icon alone.
                    setText(title)
                }
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<TextView>(R.id.toolbar_title).apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.toolbar_iv_filter).apply {
                    visibility = View.VISIBLE
                }
            }
            20 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<VelveVoEditText>(R.id.toolbar_search1).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.search_tv).apply {
                    visibility = View.VISIBLE
                }
            }
            //search + cart
            21 -> {
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { clickBack() }
                }
                findViewById<VelveVoEditText>(R.id.toolbar_search1).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.search_tv).apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.toolbar_cart).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        jumpNewPage(this@BaseActivity, CartActivity::class.java)
                    }
                }
                isShowCart = true
                initCartNum()
            }

            //scan + add member
            22 -> {
                // Style 22: title with member scan and add icons. Those two icons get no click
                // handlers here, so the subclass must wire them.
                findViewById<ImageView>(R.id.toolbar_back).apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.pos_member_scan).apply {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.pos_member_add).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.toolbar_title).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.toolbar_title).text=title
                findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { clickBack() }
            }
        }
        // Attached for every style, even when the icon stays hidden. A null dataComments shows the
        // dialog with an empty message.
        findViewById<ImageView>(R.id.toolbar_title_comments).setOnClickListener {
            createMsgDialog(this,"温馨提示",dataComments ?: "",false)
        }
        // elevation exists only from Lollipop on. Because isShadow defaults to false, the default
        // call removes the toolbar shadow.
        if(!isShadow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            findViewById<ConstraintLayout>(R.id.toolbar).elevation=0f
        }
        // -1 means keep the layout's background; any other value is treated as a resource id.
        if(backgroundRes!=-1){
            findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundResource(backgroundRes)
        }
        // Runs after backgroundRes, so with both set the white theme replaces the custom
        // background.
        if(isChangeBackground){
            changeToolBarWhite()
        }
        // Stored before onResume reads it. If toolbarStyle runs after onResume, the listener state
        // already set for that resume does not change until the next pause and resume.
        isOpenScreenShot = isScreenShot
    }

    /**
     * The order matters: the colours go first, then the height is extended under the status bar
     * and the bar is made transparent, and changeToolbarColor runs last so the white background
     * resource is the final one applied.
     */
    fun changeToolBarWhite(){
        changeToolBarBgBlack()
        changeToolbarHeight()
        changeTransparent(true)
        changeToolbarColor()
    }

    /**
     * Each view is looked up and skipped when missing, so this also runs on layouts that lack some
     * of these ids; despite the name it applies a white background with dark icon and text.
     */
    fun changeToolBarBgBlack(){
        if(findViewById<ConstraintLayout>(R.id.toolbar)!=null){
            findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
        }
        if(findViewById<ImageView>(R.id.toolbar_back)!=null){
            findViewById<ImageView>(R.id.toolbar_back).setImageResource(R.drawable.toolbar_back_black)
        }
        if(findViewById<TextView>(R.id.toolbar_title)!=null){
            findViewById<TextView>(R.id.toolbar_title).setTextColor(resources.getColor(R.color.tv_text_3))
        }
        if(findViewById<TextView>(R.id.toolbar_text)!=null){
            findViewById<TextView>(R.id.toolbar_text).setTextColor(resources.getColor(R.color.tv_text_3))
        }
    }

    /**
     * The toolbar takes view's LayoutParams, whatever its parent's kind (the wait-work detail's
     * toolbar sits in a LinearLayout). A top padding of statusHeight keeps the toolbar content
     * below the status bar. changeTransparent runs on every API level.
     */
    fun setStatusHeight(view:View){
            // Below Lollipop the toolbar keeps its own layout params and padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val layoutparams = view.layoutParams
                findViewById<ConstraintLayout>(R.id.toolbar).apply {
                    layoutParams = layoutparams
                    setPadding(0, statusHeight, 0, 0)
                }
            }
            changeTransparent(true)
    }

    /**
     * Looks up both views with no null check, so the layout must contain toolbar_back and toolbar.
     */
    fun changeToolbarColor() {
        findViewById<ImageView>(R.id.toolbar_back).setImageResource(R.drawable.toolbar_back_black)
        findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundResource(android.R.color.white)
    }

    /**
     * initToolBarColor and initToolBarRlColor pass the same grey to changeLightBar.
     */
    fun initToolBarColor() {
        changeLightBar(Color.parseColor("#CCCCCC"))
    }

    fun initToolBarRlColor() {
        changeLightBar(Color.parseColor("#CCCCCC"))
    }

    /**
     * Grows the toolbar to cover the status bar as well as the action bar, then pads the content
     * down by the status bar height.
     */
    fun changeToolbarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cast requires the toolbar's parent to be a ConstraintLayout; other parents go
            // through setStatusHeight instead.
            var layoutparams = findViewById<ConstraintLayout>(R.id.toolbar).layoutParams as ConstraintLayout.LayoutParams
            findViewById<ConstraintLayout>(R.id.toolbar).apply {
                // For example, with statusHeight 60 and actionBarHeight 168 the height becomes
                // 228, and the 60 of top padding leaves 168 for the content.
                layoutparams.height = statusHeight + actionBarHeight
                layoutParams = layoutparams
                setPadding(0, statusHeight, 0, 0)
            }
        }
    }



    /**
     * Override of the base activity's hook. Only type and any are read here, and type keys other
     * than the two below are ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        // A notification is handled only when the payload is an XGPushShowedResult; any other
        // payload for that key is ignored.
        when (type) {
            "msg_notification" -> if (any is XGPushShowedResult) {
                createNotificationDialogs(any)
            }
            "add_cart_num" -> {
                // Refreshes the badge from the current count; this does nothing unless a cart
                // style set isShowCart.
                initCartNum()
            }
        }
    }

    /**
     * Parses the push result's activity field as &-separated key=value pairs and passes the five
     * values, and a bundle of the same values, to createNotification.
     */
    fun createNotificationDialogs(xgPushShowedResult: XGPushShowedResult) {
        val customContent: String? = xgPushShowedResult.activity

        // An empty or null field shows no notification at all.
        if (!customContent.isNullOrEmpty()) {
            // For example, "jumpToPage=order&jumpToId=12&pushMessageId=7" splits into three pairs,
            // giving page "order", page id "12" and message id "7", while the type and supplier id
            // stay "".
            val customList: List<String> = customContent.split("&")
            if (customList.size > 0) {
                var pushMessageId = ""
                var messageType = ""
                var messagePage = ""
                var messagePageId = ""
                var messageSupplierId = ""
                // Each pair is matched by substring, and the value is the text between the first
                // and second "=". A later pair matching the same key overwrites an earlier one.
                customList.forEach {
                    if (it.contains("jumpToPage")) {
                        val toPage = it.split("=")
                        messagePage = toPage[1]
                    }
                    if (it.contains("jumpToId")) {
                        val toPageId = it.split("=")
                        messagePageId = toPageId[1]
                    }
                    if (it.contains("pushMessageId")) {
                        val id = it.split("=")
                        pushMessageId = id[1]
                    }
                    if (it.contains("messageType")) {
                        val type = it.split("=")
                        messageType = type[1]
                    }
                    if (it.contains("supplierId")) {
                        val id = it.split("=")
                        messageSupplierId = id[1]
                    }

                }
                // The bundle repeats the five parsed values under their own keys; keys that were
                // not found are stored as "".
                val bundle = Bundle().apply {
                    putString("push_message_id", pushMessageId)
                    putString("message_type", messageType)
                    putString("message_page", messagePage)
                    putString("message_page_id", messagePageId)
                    putString("message_supplier_id", messageSupplierId)
                }
                createNotification(this@BaseActivity, xgPushShowedResult.title, xgPushShowedResult.content, pushMessageId, messageType, messagePage, messagePageId, messageSupplierId, bundle)
            }
        }
    }
    /**
     * 设置购物车数量
     */
    private fun initCartNum() {
        // The count is re-read on every call, so calling again after a cart change brings the
        // badge up to date.
        if (isShowCart) {
            val cartNum = getCartNum()
            // Only the exact string "0" hides the badge; any other value, including an empty
            // string, shows it with that text.
            if (cartNum == "0") {
                findViewById<TextView>(R.id.toolbar_cart_num).visibility = View.GONE
            } else {
                // Visibility is written only when it differs from VISIBLE; the text is updated
                // either way.
                val visibility = findViewById<TextView>(R.id.toolbar_cart_num).visibility
                if (visibility != View.VISIBLE) {
                    findViewById<TextView>(R.id.toolbar_cart_num).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.toolbar_cart_num).text = cartNum
            }
        }
    }

    /**
     * The isInitialized check keeps one manager per activity instance if onCreate's body runs
     * again on the same object.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!this::screenShotListenManager.isInitialized) {
            LogUtil_d("BaseActivity", "=========onCreate")
            screenShotListenManager = ScreenShotListenManager.newInstance(this)
        }
        mContext = this
    }

    /**
     * Listening follows the foreground span: it starts on every resume and stops on every pause,
     * as long as isOpenScreenShot is true.
     */
    override fun onResume() {
        super.onResume()
        startScreenShotListen()
    }

    override fun onPause() {
        super.onPause()
        stopScreenShotListen()
    }

    /**
     * Clears the flag only after stopListen, so the next resume registers again.
     */
    private fun stopScreenShotListen() {
        if (isOpenScreenShot && isHasScreenShotListener) {
            screenShotListenManager.stopListen()
            isHasScreenShotListener = false
        }
    }
    /**
     * Sets a fresh listener and starts the manager; the flag then blocks repeat starts until a
     * pause clears it.
     */
    private fun startScreenShotListen() {
        if (isOpenScreenShot && !isHasScreenShotListener) {

            screenShotListenManager.setListener(object : ScreenShotListenManager.OnScreenShotListener {
                override fun onShot(imagePath: String?) {
                    LogUtil_d("BaseActivity", "-> onShot: imagePath：$imagePath")
                    // On each screenshot it logs the image path and posts a JSON request to a
                    // fixed endpoint. The response, failure and after handlers are empty, so the
                    // result changes nothing on screen.
                    PUBLIC_NETWORK_MANAGER.postJson(this, "https://app.example/api/home/pic/ev",callback = object : NetworkCallbackImpl() {
                        override fun parseResponse(response: String?, responseHeaders: Map<String, List<String>>, any: Any?, url: String, params: Any?, callback: NetworkCallback?, code: Int) {

                        }

                        override fun fail(t: Throwable?) {
                        }

                        override fun after() {
                        }
                    })
                }
            })
            screenShotListenManager.startListen()
            // Set only after startListen returns, and checked by stopScreenShotListen to pair the
            // calls.
            isHasScreenShotListener = true
        }
    }
}
