/*
 * Drives a screen for creating or editing a gift campaign: a form with name, participant limit,
 * date range, two images, a description and a list of chosen gift packages, plus a preview mode
 * that mirrors the form. The chosen gifts live in selectedMap, keyed by gift id. The shared
 * giftSelectList carries them to and from GiftSelectListActivity. getProjectDetailList then
 * refreshes them through NewGiftPresenter, and addProject rebuilds the gift cards. addProject
 * picks the preview or the edit container by whether gift_show_cl is visible, so the preview must
 * be shown or hidden before it runs. creatProject checks the form, sends everything through the
 * presenter, then broadcasts a refresh and closes.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.CouponManagerBean
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.GiftProductBean
import kotlin.jvm.internal.Ref
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.giftSelectList
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.createHtmlDialog
import com.erp.aiqin.aiqin.util.formatPoint

/**
 * Implements DataView so the presenter attached in onCreate can call back into it; all state below
 * belongs to one screen and is filled from the intent and from presenter responses.
 */
class GiftProjectCreateActivity : BaseActivity(), DataView {

    /**
     * Read from the intent in initView; it sets the title, shows the status switch, picks the
     * update or add endpoint in creatProject and decides whether useStatus is taken from the
     * switch.
     */
    private var isEdit: Boolean = false
    var  mNewGiftPresenter =  NewGiftPresenter()
    private var list = ArrayList<GiftProductBean>()
    /**
     * Scratch copy of the previous selection, used by getProjectDetailList to carry prices onto
     * freshly fetched gift objects.
     */
    private var realList = ArrayList<NewGiftBean>()
    /**
     * Current gifts keyed by id, in insertion order; that order sets the 1-based number on each
     * card and the order handed to createGiftProject.
     */
    private val selectedMap = LinkedHashMap<String, NewGiftBean>()
    /**
     * Campaign id from the intent; stays empty when creating.
     */
    private var id = ""
    /**
     * Set only when editing: "0" when the status switch is checked, "1" otherwise, the same
     * mapping initView uses when reading the detail.
     */
    private var useStatus = ""
    /**
     * Top image, home image and background colour; filled from the campaign detail when editing,
     * or from the default images when creating, and read by the preview and by creatProject.
     */
    var showUrl1 =""
    var showUrl2 =""
    var bgColor =""
    private val selecteCoupondMap = LinkedHashMap<String, CouponManagerBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_project_create)
        toolbarStyle(0, "创建新客活动", null, null,null, true)
        // attachView runs before initView because initView may call the presenter at once, for the
        // detail or for the default images.
        mNewGiftPresenter.attachView(this)
        initView()
        initListener()

    }

    private fun initView() {
        isEdit = intent.getBooleanExtra("isEdit", false)
        // giftSelectList is shared beyond this activity; clearing it here keeps picks from an
        // earlier screen out of this one.
        giftSelectList.clear()
        if (!isEdit){
            // Only a new campaign loads default images and description; when editing they come
            // from the detail response instead.
            loadGiftDefaultImage()
        }
        if (isEdit){
            findViewById<TextView>(R.id.toolbar_title).text ="编辑"
            findViewById<ConstraintLayout>(R.id.status_cl).visibility = View.VISIBLE
            // The caller must pass id whenever isEdit is true, since !! throws on a missing extra.
            id = intent.getStringExtra("id")!!
           mNewGiftPresenter.getGiftProjectDetail("https://android.example/api/marketactivity/fcbapp/detail",id) {

               findViewById<VelveVoImageState>(R.id.status_switch).visibility = View.VISIBLE
               // Checked means useStatus "0"; creatProject maps the switch back the same way.
               findViewById<VelveVoImageState>(R.id.status_switch).setCheck(it.useStatus == "0")
               findViewById<EditText>(R.id.project_name).setText(it.name)
               findViewById<TextView>(R.id.get_start_date).text = it.beginTime ?:""
               findViewById<TextView>(R.id.get_end_date).text = it.endTime ?:""
               showUrl1 = it.topImg
               showUrl2 = it.homeImg
               bgColor = it.bgColor
               if (showUrl1.isNotEmpty()) PUBLIC_IMAGE_LOADER.showImage(this, findViewById(R.id.gift_project_image1),showUrl1)
               if (showUrl2.isNotEmpty()) PUBLIC_IMAGE_LOADER.showImage(this, findViewById(R.id.gift_project_image2),showUrl2)
               findViewById<EditText>(R.id.project_join_num).setText(it.limitCount)
               findViewById<EditText>(R.id.gif_description).setText(it.description)

               // A null gifts list leaves the selector views as laid out, while an empty one shows
               // the selector again.
               it.gifts?.let { gifts ->
                   if (gifts.size > 0) {
                       selectedMap.clear()
                       for (i in gifts){
                           // The detail's gifts carry their key in giftId, so it is copied into id
                           // before keying selectedMap; every later lookup, deletion and edit uses
                           // id.
                           i.id = i.giftId
                           selectedMap[i.id] = i
                       }
                       findViewById<ConstraintLayout>(R.id.container_cl).visibility = View.VISIBLE
                       findViewById<TextView>(R.id.selct_pro_tv).visibility = View.GONE
                       findViewById<TextView>( R.id.gift_select).visibility = View.GONE
                       addProject()
                   }else{
                       findViewById<ConstraintLayout>(R.id.container_cl).visibility = View.GONE
                       findViewById<TextView>(R.id.selct_pro_tv).visibility = View.VISIBLE
                       findViewById<TextView>( R.id.gift_select).visibility = View.VISIBLE
                   }
               }

           }
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.gift_select).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
              // Seeds the shared list with the current selection so the picker starts from it;
              // request code 2 routes the answer to onActivityResult.
              giftSelectList.clear()
              for (i in selectedMap.values)giftSelectList.add(i)
                val bundle = Bundle()
                jumpNewPageForResult(this@GiftProjectCreateActivity, GiftSelectListActivity::class.java,
                        bundle, 2)

            }
        })
        // Same flow as gift_select, reached from the add button once gifts are already chosen.
        findViewById<TextView>(R.id.gift_add).setOnClickListener(object:View.OnClickListener{
           override fun onClick(v: View?) {
                giftSelectList.clear()
               LogUtil_d("initListener","==========selectedMap.values:${selectedMap.values.size}")
                for (i in selectedMap.values)giftSelectList.add(i)
                val bundle = Bundle()
                jumpNewPageForResult(this@GiftProjectCreateActivity, GiftSelectListActivity::class.java,
                        bundle, 2)
            }
        })
        findViewById<EditText>(R.id.project_name).addTextChangedListener(DefaultTextWatcher {
            // Shows the live length against 20; for example, 7 characters give "7/20". The limit
            // itself is not enforced here.
            findViewById<TextView>(R.id.project_name_num).text ="${findViewById<EditText>(R.id.project_name)
                    .text.toString().length}/20"
        })
        findViewById<ImageView>(R.id.gift_project_image_change1).setOnClickListener(FirstGiftImageClickListener(this))
        findViewById<ImageView>(R.id.gift_project_image_change2).setOnClickListener(SecondGiftImageClickListener(this))
        findViewById<TextView>(R.id.gift_show).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Visibility is switched first because addProject at the end of this handler
                // checks gift_show_cl to choose show_container and the read-only card layout.
                findViewById<ConstraintLayout> (R.id.gift_show_cl).visibility =View.VISIBLE
                findViewById<ConstraintLayout> (R.id.gift_creat_cl).visibility =View.GONE
                if (showUrl1.isNotEmpty()) {
                    findViewById<ImageView>(R.id.gift_project_show_image1).visibility = View.VISIBLE
                    PUBLIC_IMAGE_LOADER.showImage(
                        this@GiftProjectCreateActivity,
                        findViewById(R.id.gift_project_show_image1), showUrl1
                    )
                }else{
                    findViewById<ImageView>(R.id.gift_project_show_image1).visibility = View.GONE
                }
                if (showUrl2.isNotEmpty()) {
                    findViewById<ImageView>(R.id.gift_project_show_image2).visibility = View.VISIBLE
                    PUBLIC_IMAGE_LOADER.showImage(
                        this@GiftProjectCreateActivity,
                        findViewById(R.id.gift_project_show_image2), showUrl2
                    )
                }else{
                    findViewById<ImageView>(R.id.gift_project_show_image2).visibility = View.GONE
                }
                // Color.parseColor expects a colour string such as #RRGGBB.
                if (bgColor.isNotEmpty()) findViewById<ConstraintLayout>(R.id.gift_show_cl).setBackgroundColor(
                    Color.parseColor(bgColor)
                )
                // The title block is hidden only when the name is empty and at least one date is
                // missing; a name with no dates still shows the block, with the name alone.
                if (findViewById<EditText>(R.id.project_name).text.toString()
                        .isEmpty() && (findViewById<TextView>(R.id.get_start_date).text.toString()
                        .isEmpty() || findViewById<TextView>(R.id.get_end_date).text.toString().isEmpty())){
                    findViewById<ConstraintLayout>(R.id.gift_title_time).visibility =View.GONE
                }else{
                    findViewById<ConstraintLayout>(R.id.gift_title_time).visibility =View.VISIBLE
                    if (findViewById<EditText>(R.id.project_name).text.toString().isNotEmpty()){
                        findViewById<TextView>(R.id.project_name1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.project_name1)
                                .text =findViewById<EditText>(R.id.project_name).text.toString()
                    }else{
                        findViewById<TextView>(R.id.project_name1).visibility = View.GONE
                    }
                    // The dates are shown only as a pair; a single chosen date is left out of the
                    // preview.
                    if (findViewById<TextView>(R.id.get_start_date).text.toString().isNotEmpty()
                            &&findViewById<TextView>(R.id.get_end_date).text.toString().isNotEmpty()){
                        findViewById<ConstraintLayout>(R.id.get_time_cl).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.get_start_date1)
                            .text =findViewById<TextView>(R.id.get_start_date).text.toString()
                        findViewById<TextView>(R.id.get_end_date1)
                            .text =findViewById<TextView>(R.id.get_end_date).text.toString()
                    }else{
                        findViewById<ConstraintLayout>(R.id.get_time_cl).visibility =View.GONE
                    }
                }
                if (findViewById<EditText>(R.id.gif_description).text.toString().isNotEmpty()){
                    findViewById<ConstraintLayout>(R.id.project_description_cl).visibility =View.VISIBLE
                    findViewById<TextView>(R.id.gif_description_show)
                            .text =findViewById<EditText>(R.id.gif_description).text.toString()
                }else{
                    findViewById<ConstraintLayout>(R.id.project_description_cl).visibility =View.GONE
                }
                if (selectedMap.values.size >0){
                    findViewById<LinearLayout>(R.id.show_container).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.show_container).visibility = View.GONE
                }

                if (selectedMap.values.size > 0){
                    for (gift in selectedMap.values) {
                        // Each gift is put back under its id. Putting an existing key only
                        // replaces its value, so the map keeps its order.
                        gift.id = gift.id ?: gift.giftId
                        selectedMap.put(gift.id, gift)
                    }
                    findViewById<LinearLayout>(R.id.show_container).visibility = View.VISIBLE
                   addProject()
                }else{
                    findViewById<LinearLayout>(R.id.show_container).visibility = View.GONE
                }

            }
        })
        // Both confirm buttons submit through creatProject.
        findViewById<Button>(R.id.confirm1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                creatProject()
            }

        })
        findViewById<Button>(R.id.confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                creatProject()
            }
        })
        findViewById<TextView>(R.id.get_start_date).setOnClickListener(GiftStartDateClickListener(this))
        findViewById<TextView>(R.id.get_end_date).setOnClickListener(GiftEndDateClickListener(this))
    }

    /**
     * Checks the name, the join count, both dates and then at least one gift, in that order,
     * stopping with a toast at the first one that is missing; only then does it send.
     */
    private fun creatProject() {
        val name = findViewById<EditText>(R.id.project_name).text.toString()
        if (name.isEmpty()){
            showToast("请输入活动名称")
            return
        }
        val joinNum = findViewById<EditText>(R.id.project_join_num).text.toString()
        if (joinNum.isEmpty()){
            showToast("请输入允许参与活动的总人数")
            return
        }

        val startDateStr = findViewById<TextView>(R.id.get_start_date).text.toString()
        val endDateStr = findViewById<TextView>(R.id.get_end_date).text.toString()

        if (startDateStr.isNotEmpty() && endDateStr.isNotEmpty()){
            val description = findViewById<EditText>(R.id.gif_description).text.toString()
            if (selectedMap.values.size == 0){
                showToast("请选择礼包")
                return
            }
            // When creating, useStatus stays empty and id stays empty, so the add endpoint gets
            // neither value.
            if (isEdit)useStatus = if(findViewById<VelveVoImageState>(R.id.status_switch).isIsCheck) "0" else "1"
            val url = if (isEdit)"https://android.example/api/marketactivity/fcbapp/update"
             else "https://android.example/api/marketactivity/fcbapp/add"
            // selectedMap goes to the presenter whole, with whatever prices its gift objects hold
            // at that moment. On success the keyboard is hidden, listeners of
            // NOTIFY_REFRESH_GIFT_PROJECT_LIST are told to refresh, and the screen closes with its
            // animation.
            mNewGiftPresenter.createGiftProject(url,name, joinNum, description, startDateStr, endDateStr,
                     selectedMap, id, useStatus,showUrl1,showUrl2,bgColor) {
                hideKeyboard(findViewById(R.id.gif_description))
                notifyReceivers("NOTIFY_REFRESH_GIFT_PROJECT_LIST")
                finishAndAnimation(this)
            }


        }else{
            showToast("请选择活动期间")
        }
    }

    override fun clickBack() {
    // Back from the preview returns to the form instead of leaving. The form is made visible
    // before addProject runs, so the cards are rebuilt in the editable container.
    if (findViewById<ConstraintLayout>(R.id.gift_show_cl).visibility == View.VISIBLE){
        findViewById<ConstraintLayout>(R.id.gift_show_cl).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.gift_creat_cl).visibility = View.VISIBLE
        addProject()
    }else{
        super.clickBack()
    }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result without an intent is ignored, including a cancelled picker, so the selection
        // stays as it was.
        if (data ==null)return
        when(requestCode){
            2 -> {
                LogUtil_d("onActivityResult","=======onActivityResult:couponSelectList" +giftSelectList.size )
                // The picker's choice comes back through the shared giftSelectList, not the
                // intent. It is copied so that later clears of the shared list don't touch the
                // request.
                if (giftSelectList.size >0){
                    val selectList =  ArrayList<NewGiftBean>()
                    for (x in giftSelectList)selectList.add(x)
                    getProjectDetailList(selectList)


                }else{
                    findViewById<ConstraintLayout>(R.id.container_cl).visibility = View.GONE
                    findViewById<TextView>(R.id.selct_pro_tv).visibility = View.VISIBLE
                    findViewById<TextView>( R.id.gift_select).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun receive(
        type: String,
        list: MutableList<String>?,
        orderQty: String,
        index: Int,
        any: Any?
    ) {
        super.receive(type, list, orderQty, index, any)
        when(type){
            "NOTIFY_REFRESH_GIFT_LIST_EDIT" -> {
               val selectList =  ArrayList<NewGiftBean>()
                for (x in selectedMap.values)selectList.add(x)
                getProjectDetailList(selectList)
            }
        }

    }

    /**
     * Asks the presenter for full details of the given gifts, then replaces selectedMap with the
     * response, keyed by id in response order. An empty response leaves selectedMap as it was and
     * shows the selector instead.
     */
    private fun getProjectDetailList(selectList: ArrayList<NewGiftBean>){
        mNewGiftPresenter.getGiftProjectDetailList("https://android.example/api/marketactivity/gift/fcbapp/batch/detail",selectList){
                giftList ->
            LogUtil_d("getProjectDetailList","======giftList:${giftList.size}" )
            if (giftList.size >0){
                // realList keeps the old selection before the clear. Each fetched gift whose id
                // matches an old one takes its price and salePrice, with null becoming empty. For
                // example, old gift A priced 10 makes the fetched A show 10, while a newly picked
                // gift keeps the prices from the response.
                realList.clear()
                for (x in selectedMap.values) {
                    realList.add(x)
                }
                selectedMap.clear()
                for (gift in giftList){
                    selectedMap[gift.id] = gift
                }
                for (gift in selectedMap.values){
                    for (data in realList){
                        if (data.id == gift.id){
                            gift.price = data.price ?:""
                            gift.salePrice = data.salePrice ?:""
                        }
                    }
                }
                LogUtil_d("getProjectDetailList","======giftList2:" )
                findViewById<ConstraintLayout>(R.id.container_cl).visibility =View.VISIBLE
                findViewById<TextView>(R.id.selct_pro_tv).visibility = View.GONE
                findViewById<TextView>( R.id.gift_select).visibility = View.GONE
                addProject()
            }else{
                findViewById<ConstraintLayout>(R.id.container_cl).visibility =View.GONE
                findViewById<TextView>(R.id.selct_pro_tv).visibility = View.VISIBLE
                findViewById<TextView>( R.id.gift_select).visibility = View.VISIBLE
            }
        }
    }

     /**
      * Card views keyed by gift id, in display order; the delete handler renumbers and reattaches
      * cards from this map.
      */
     val giftViewMap = LinkedHashMap<String, View>()

    /**
     * Rebuilds every card from selectedMap, numbered from 1, into show_container during the
     * preview or into container otherwise. Clearing both the map and the container first keeps
     * stale cards out.
     */
    private fun addProject() {
        giftViewMap.clear()
        val container = findViewById<LinearLayout>(
            if (findViewById<ConstraintLayout>(R.id.gift_show_cl).visibility == View.VISIBLE) {
                R.id.show_container
            } else {
                R.id.container
            }
        )
        container.removeAllViews()
        val list = (selectedMap.values).withIndex()
        for (value in list) {
            val gift = value.value
            val projectView = addProject(gift,value.index +1)
            giftViewMap.put(gift.id,projectView)
            container.addView(projectView)
        }
    }


    /**
     * The first image supplies the top image and the background colour, and the second the home
     * image. A description is applied only when it isn't empty. Exceptions thrown inside the
     * callback are caught and dropped, so a failure part way leaves the fields set before it.
     */
    private fun loadGiftDefaultImage(){
      mNewGiftPresenter.getGiftDefaultImage("https://android.example/api/marketactivity/fcbapp/add/img"){
          imgs,description ->
         try{
             val list = imgs
             if (list.size >0){
                 showUrl1 = list[0].url
                 bgColor = list[0].bgColor
                 if (showUrl1.isNotEmpty())  PUBLIC_IMAGE_LOADER.showImage(this, findViewById(R.id.gift_project_image1),showUrl1)


             }
             if (imgs.size >1){
                 showUrl2 = imgs[1].url
                 PUBLIC_IMAGE_LOADER.showImage(this, findViewById(R.id.gift_project_image2),showUrl2)
             }
             if (description.isNotEmpty())findViewById<EditText>(R.id.gif_description).setText(description)
         }catch (e: Exception){

         }
      }

    }

    var coupons = ArrayList<CouponManagerBean>()

    /**
     * Inflates one gift card. The layout is read-only during the preview and editable otherwise.
     * sort is the 1-based number shown on the card.
     */
    private fun addProject(gift: NewGiftBean, sort: Int): View {
        val  item=  if (findViewById<ConstraintLayout>(R.id.gift_show_cl).visibility == View.VISIBLE) LayoutInflater.from(
             this
         ).inflate(R.layout.recycler_item_gift_creat_project_select_show, null)
         else LayoutInflater.from(
             this
         ).inflate(R.layout.recycler_item_gift_creat_project_select, null)
        val selectSort = item.findViewById<TextView>(R.id.project_sort)
        // These two ids, and coupon_container below, come from a different R class than the other
        // views.
        val projectNumName = item.findViewById<TextView>(com.erp.qiyu.saas.R.id.project_name)
        val projectDelet =  item.findViewById<ImageView>(R.id.gift_project_delet)
        val projectEdit =  item.findViewById<TextView>(R.id.project_edit)
        val optionExample =  item.findViewById<ImageView>(R.id.gift_amount_example_option)
        val recycler =  item.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
        val coupon_container =  item.findViewById<LinearLayout>(com.erp.qiyu.saas.R.id.coupon_container)
        val amountExample =  item.findViewById<TextView>(R.id.gift_amount_example)
        LogUtil_d("getProjectDetailList","======addProject:" )
       // In the preview, salePrice goes through formatPoint with a "0.00" fallback, and price is
       // shown with a currency sign, struck through by the flag set below.
       if (findViewById<ConstraintLayout>(R.id.gift_show_cl).visibility == View.VISIBLE){
           val amount =  item.findViewById<TextView>(R.id.gift_amount)
           val amountExample =  item.findViewById<TextView>(R.id.gift_amount_example)
           amount.formatPoint(gift.salePrice ?:"0.00",true)
           amountExample.text ="￥${gift.price ?:"0.00"}"
       }else{
           val amount =  item.findViewById<EditText>(R.id.gift_amount)
           val payAmount =  item.findViewById<EditText>(R.id.gift_pay_amount)
           // The strike-through value label starts empty when price is missing. The price watcher
           // receives both this label, through a Ref, and the gift; the pay-amount watcher
           // receives the gift alone.
           amountExample.text =if(gift.price.isNullOrEmpty()) "" else "￥${gift.price}"
           amount.setText(gift.price ?:"")
           payAmount.setText(gift.salePrice?:"")
           amount.addTextChangedListener(DefaultTextWatcher(AddProjectPriceWatcher(Ref.ObjectRef<TextView>().apply { element = amountExample },gift)))
           payAmount.addTextChangedListener(DefaultTextWatcher(AddProjectSalePriceWatcher(gift)))
           optionExample.setOnClickListener(object: View.OnClickListener{
               override fun onClick(v: View?) {
                   // isDoubleClick stops a fast second tap from opening a second dialog.
                   if (isDoubleClick()) return
                   createHtmlDialog(this@GiftProjectCreateActivity,
                           "温馨提示", "礼包价值仅用于商城展示，样式如：",R.mipmap.gift_amount_option,
                           "。\n注：礼包价值应大于支付金额。",isShowCancel = false)
               }
           })
       }
        LogUtil_d("getProjectDetailList","======addProject2:" )
        // For example, the third entry in selectedMap gets the label 礼包3：.
        selectSort.text ="礼包${sort}："
        projectNumName.text ="${gift.code} ${gift.name}"
        amountExample.apply {
            // Assigning flags replaces every paint flag with strike-through alone, rather than
            // adding it to the flags already set.
            this.paint.flags =Paint.STRIKE_THRU_TEXT_FLAG
        }
        // Products are copied into a new list that the adapter and its Ref share, shown three per
        // row; an empty list hides the grid.
        val productList = ArrayList<GiftProductBean>()
        gift.products?.let { productList.addAll(it) }
        val giftAdapter = AddProjectAdapter(
                this@GiftProjectCreateActivity, Ref.ObjectRef<ArrayList<GiftProductBean>>().apply { element = productList },this@GiftProjectCreateActivity,
                R.layout.recycler_item_gift_creat_pro_show,
                PUBLIC_IMAGE_LOADER, productList
        )
        recycler.layoutManager = GridLayoutManager(this, 3)
        recycler.addItemDecoration(
                LineLinearLayoutDecoration(
                        0f, 0f,
                        false, R.color.white
                )
        )
        recycler.adapter = giftAdapter
        if (productList.size >0) {
            giftAdapter.notifyDataSetChanged()
            recycler.visibility = View.VISIBLE
        } else recycler.visibility = View.GONE
         val couponList =  gift.coupons
        // The coupon block is shown only for a non-null, non-empty coupon list.
        if (couponList !=null && couponList.size >0){
            coupon_container.visibility =View.VISIBLE
            addCouponView(coupon_container,couponList)
        }else coupon_container.visibility =View.GONE
       // Removes the gift from both maps, empties container and re-adds the remaining cards in
       // giftViewMap order with fresh numbers; deleting 礼包1 of three, for example, makes the
       // others 礼包1 and 礼包2. Each view is detached from its parent first because addView throws
       // for a view that still has one. When no card is left, the selector comes back.
       projectDelet.setOnClickListener(object: View.OnClickListener{
           override fun onClick(v: View?) {
               findViewById<LinearLayout>(R.id.container).removeAllViews()
               giftViewMap.remove(gift.id)
               selectedMap.remove(gift.id)
               for (value in giftViewMap.values.withIndex()){
                   val data = value.value
                   if (data.parent != null){
                       (data.parent as ViewGroup).removeView(data)
                   }
                   data.findViewById<TextView>(R.id.project_sort).text ="礼包${value.index +1}："
                   findViewById<LinearLayout>(R.id.container).addView(data)
               }
            if (giftViewMap.values.size ==0){
                findViewById<ConstraintLayout>(R.id.container_cl).visibility =View.GONE
                findViewById<TextView>(R.id.selct_pro_tv).visibility = View.VISIBLE
                findViewById<TextView>( R.id.gift_select).visibility = View.VISIBLE
            }
           }
       })
        // Opens GiftCreateActivity for this gift in edit mode with request code 1, passing its id.
        projectEdit.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putBoolean("isEdit", true)
                bundle.putBoolean("isShadeUseStatus", true)
                bundle.putString("id", gift.id )
                jumpNewPageForResult(this@GiftProjectCreateActivity, GiftCreateActivity::class.java,
                        bundle, 1)
            }
        })
        return item
    }

    private fun addCouponView(coupon_container: LinearLayout, couponList: ArrayList<CouponManagerBean>) {
        // Clearing first means a repeat call for the same container replaces the rows instead of
        // adding more.
        coupon_container.removeAllViews()
        for (coupon in couponList){
            coupon_container.addView(addCouponsView(coupon))
        }
    }
    private fun addCouponsView(coupon: CouponManagerBean): View? {
        val item = LayoutInflater.from(
                this@GiftProjectCreateActivity
        ).inflate(R.layout.recycler_item_gift_creat_coupon_select, null)
        val price = item.findViewById<TextView>(R.id.coupon_price1)
        val description = item.findViewById<TextView>(R.id.coupon_description)
        val title =  item.findViewById<TextView>(R.id.coupon_title)
        val time =  item.findViewById<TextView>(R.id.coupon_time)
        val qtyTv =  item.findViewById<TextView>(R.id.gift_coupon_num)
        val delete =  item.findViewById<ImageView>(R.id.gift_coupon_delet)
        // Coupon rows inside a gift card can't be removed from here, so their delete icon is
        // hidden but still takes up its space.
        delete.visibility =View.INVISIBLE
        val bg = item.findViewById<ImageView>(R.id.coupon_bg)
        description.text ="满${coupon.useMaxValue}元使用"
        title.text = coupon.title
        val beginTimeStr = coupon.useFixBegTime ?: ""
        val endTimeStr = coupon.useFixEndTime ?: ""
        qtyTv.text ="x${coupon.qty}"
        // useType "1" shows the number of days valid after claiming, and "4" the current month.
        // "2" and any other value show the fixed range, with a null end becoming empty; for
        // example, a begin time and no end gives the begin time followed by 至.
        time.text =  when(coupon.useType) {
            "1" -> {
                "领券后${coupon.validTimeValue ?: ""}天有效"
            }
            "2" -> {
                "$beginTimeStr" + "至" + endTimeStr
            }
            "4" -> {
                "领券后当月有效"
            }
            else -> {
                "$beginTimeStr" + "至" + endTimeStr
            }
        }
        val faceValue = coupon.faceValue
        // A missing face value shows 0.00. couponType "1" shows the value followed by 折 and swaps
        // the background, so 8.5 gives 8.5折; any other type shows it as an amount.
        if (faceValue.isNullOrEmpty()){
            price.formatPoint("0.00",true)
        }else{
            if (coupon.couponType == "1"){
                price.formatPoint("$faceValue" +"折")
                bg.setImageResource(R.mipmap.gift_fragment_manager_coupon1)
            }else{
                price.formatPoint(faceValue,true)
            }
        }
        return item
    }


}
