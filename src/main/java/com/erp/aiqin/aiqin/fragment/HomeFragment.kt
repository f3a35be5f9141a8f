/*
 * Builds the home screen as one flat list of typed entries laid out in a 20-span grid: material
 * blocks such as banners and activity panels come first, then a product section of headers and
 * product cards. On startup the material entries come from a cached text file, or placeholders
 * when it is empty; ads and products are then requested through their presenters.
 * homeProductSuccess rebuilds the whole list and records three things: where products start, which
 * positions open a row, and which positions each product id occupies. Cart events in receive use
 * that id map to update order quantities in place, and the toolbar fades in as the list scrolls.
 */
package com.erp.aiqin.aiqin.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.zxing.activity.CaptureActivity
import com.velvevo.application.zxing.activity.CodeUtils
import com.velvevo.business.erp.AdPresenter
import com.velvevo.business.erp.AdView
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.HomeProductPresenter
import com.velvevo.business.erp.HomeProductView
import com.velvevo.business.erp.ImgBean
import com.velvevo.business.erp.MaterialBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ScanPresenter
import com.velvevo.business.erp.ScanView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.actionBarHeight
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.closeDefaultAnimator
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.statusHeight
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.AllowLoginActivity
import com.erp.aiqin.aiqin.activity.SearchActivity
import com.erp.aiqin.aiqin.activity.mine.gotoADDetailActivity
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewActivity
import com.erp.aiqin.aiqin.util.deleteFile
import com.erp.aiqin.aiqin.util.readTxtFile
import kotlinx.android.synthetic.main.fragment_main_home.*

const val HOME_VIEW_TYPE_AD = 0
/**
 * These view type codes appear as raw numbers in spanSizeLookup and in the entries built by
 * homeProductSuccess and initMaterials (for example 4 for a product header and 5 for a product
 * card). Renumbering them means changing those literals too.
 */
const val HOME_VIEW_TYPE_BUTTON = 1
const val HOME_VIEW_TYPE_MID_AD = 2
const val HOME_VIEW_TYPE_SUPPLIER = 3
const val HOME_VIEW_TYPE_PRO_HEAD = 4
const val HOME_VIEW_TYPE_PRO = 5
const val HOME_VIEW_TYPE_BRAND_HEAD = 6
const val HOME_VIEW_TYPE_BRAND_LIST = 7
const val HOME_VIEW_TYPE_RECYCLER_PURCHASE = 8
const val HOME_VIEW_TYPE_RECYCLER_RECOMMEND = 9
const val HOME_VIEW_TYPE_BRAND_RECOMMEND = 10
const val HOME_VIEW_TYPE_THEME_HEAD = 11
const val HOME_VIEW_TYPE_THEME_LIST = 12
const val HOME_VIEW_TYPE_FLIPPER = 13
const val HOME_VIEW_TYPE_BRAND_LIST2 = 14
const val HOME_VIEW_TYPE_THEME_ACTIVITY = 15
const val HOME_VIEW_TYPE_SELECTION_ACTIVITY = 16
const val HOME_VIEW_TYPE_NEW_BUTTON = 17
const val HOME_VIEW_TYPE_SALE_RECOMMEND = 18
const val SP_HOME_IMAGE_TOP = "SP_HOME_IMAGE_TOP"
const val BUNDLE_EVENT_ID = "BUNDLE_EVENT_ID"
const val BUNDLE_EVENT_ACTION = "eventAction"
const val BUNDLE_EVENT_WEBVIEW_URL = "BUNDLE_EVENT_WEBVIEW_URL"

class HomeFragment : VelveVoFragment(), HomeProductView, ScanView, AdView {

    private var productType: Int = 0
    /**
     * Running sum of the dy values from onScrolled, used to choose the toolbar background.
     */
    private var scrollY = 0
    /**
     * Index in list where the product section begins. Everything before it is a material entry,
     * and clearPreProduct leaves those entries in place.
     */
    private var start = 0
    private var decoration: HomeProductDecoration? = null
    private val homeProductPresenter = HomeProductPresenter()
    private val scanPresenter = ScanPresenter()
    private val cartPresenter = CartPresenter()
    private val adPresenter = AdPresenter()
    /**
     * The adapter is given this same instance, and the code here only changes it in place.
     */
    private var list = ArrayList<HomeRecyclerItemEntity>()
    /**
     * Positions of the product cards that open a row (the 1st, 3rd, 5th and so on of each
     * section), passed to the decoration.
     */
    private val mFirstIndexList = ArrayList<Int>()
    private val mBrandFirstIndexList = ArrayList<Int>()
    private val mBrandLastIndexList = ArrayList<Int>()
    /**
     * Maps a product id to the list positions holding it, stored as a comma-separated string such
     * as "4,8" when the id appears in both sections.
     */
    private var map = SimpleArrayMap<String, String>()
    private lateinit var adapter: HomeRecyclerAdapter
    /**
     * Scroll distance in pixels over which the toolbar reaches full opacity.
     */
    private val colorHeight = 500
    var isInitViewCompleted = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // Results without extras are ignored. A success result must carry result_string, or
            // the !! below throws.
            val extras = data.extras ?: return
            when (extras.getInt("result_type")) {
                CodeUtils.RESULT_SUCCESS -> {
                    val scanUrl = extras.getString("result_string")
                    // The scanned text goes to the scan-login request; on success,
                    // scanMessageSuccess opens AllowLoginActivity.
                    scanPresenter.scanMessage("https://mobile.shop-erp.example/api/user/scanLogin/", scanUrl!!, false)
                }
                CodeUtils.RESULT_FAILED -> {
                    showToast("解析二维码失败")
                }
            }
        }
    }

    override fun homeProductSuccess(hotList: MutableList<ProductBean>?, proList: MutableList<ProductBean>?, proSupplierList: MutableList<ProductBean>?, materialsList: MutableList<MaterialBean>?) {
        try {
            // clearPreProduct empties the id map and the row lists. The list.clear that follows
            // also drops the material entries, which initMaterials rebuilds, so start is
            // recomputed below.
            clearPreProduct()
            list.clear()
            //初始化materials
            initMaterials(materialsList)
            //商品区的起始位置
            start = list.size
            // Worked example: 3 material entries give start 3. A promotion list of 3 puts its
            // header at 3 and its cards at 4, 5 and 6, adding 4 and 6 to mFirstIndexList. A hot
            // list of 2 then puts its header at 7 and its cards at 8 and 9, adding 8.
            if (proList != null && !proList.isEmpty()) {
                list.add(HomeRecyclerItemEntity(4, name = "促销商品"))
                val size = proList.size
                for (j in 0 until size) {
                    val productBean = proList[j]
                    list.add(HomeRecyclerItemEntity(5, name = "促销商品", any = productBean))
                    addProIntoMap(productBean.productId, list.size - 1)
                    // Even j marks the left card of each row, because product cards take 10 of the
                    // 20 spans.
                    if (j % 2 == 0) {
                        mFirstIndexList.add(list.size - 1)
                    }
                }
            }
            if (hotList != null && !hotList.isEmpty()) {
                list.add(HomeRecyclerItemEntity(4, name = "热卖推荐"))
                val size = hotList.size
                for (j in 0 until size) {
                    val productBean = hotList[j]
                    list.add(HomeRecyclerItemEntity(5, name = "热卖推荐", any = productBean))
                    addProIntoMap(productBean.productId, list.size - 1)
                    if (j % 2 == 0) {
                        mFirstIndexList.add(list.size - 1)
                    }
                }
            }
            // The decoration is replaced only when products were added, and it takes the place of
            // whatever decoration sits at index 0.
            if (list.size > start) {
                if (recycler.recyclerView.itemDecorationCount > 0) {
                    recycler.recyclerView.removeItemDecorationAt(0)
                }
                val decoration = HomeProductDecoration(mFirstIndexList, mBrandFirstIndexList, mBrandLastIndexList)
                decoration.start = start
                recycler.recyclerView.addItemDecoration(decoration)
            }
            recycler.resetRTCondition()
            recycler.notifyDataSetChanged()
        } catch (e: Exception) {
            // On any failure, materials.txt under the download path is deleted; initList reads its
            // cached materials from a file of that name.
            e.printStackTrace()
            deleteFile(PUBLIC_DOWNLOAD_PATH, "materials.txt")
        }
    }

    override fun change() {
        super.change()
        try {
            // Failures from the activity's changeTransparent are only logged.
            activity.changeTransparent()
        } catch (e: Exception) {
            LogUtil_e("HomeFragment", e.toString())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Presenters are attached before the view is returned, so their callbacks can reach this
        // fragment once onActivityCreated starts the requests.
        homeProductPresenter.attachView(this)
        scanPresenter.attachView(this)
        adPresenter.attachView(this)
        val fragmentView = inflater.inflate(R.layout.fragment_main_home, null)
        // From API 21 the toolbar is padded down by the status bar height and made that much
        // taller than the action bar height. The cast requires the toolbar's parent to be a
        // RelativeLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragmentView.findViewById<ConstraintLayout>(R.id.home_toolbar).setPadding(0, statusHeight, 0, 0)
            val layoutParams = fragmentView.findViewById<ConstraintLayout>(R.id.home_toolbar).layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = statusHeight + actionBarHeight
            fragmentView.findViewById<ConstraintLayout>(R.id.home_toolbar).layoutParams = layoutParams
        }
        return fragmentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isInitViewCompleted = true
        initListeners()
        initList()
        adapter = HomeRecyclerAdapter(this, activity, list, PUBLIC_IMAGE_LOADER, cartPresenter)
        // With 20 spans, a product card takes 10 (two per row), the listed full-width types take
        // 20, and any other type takes 4, so five fit in a row.
        val layoutManager = GridLayoutManager(context, 20)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewType(position)
                return when (viewType) {
                    5 -> 10
                    0, 2, 4, 6, 7, 10, 14, 15, 16, 17, 18 -> 20
                    else -> 4
                }
            }
        }
        recycler.recyclerView.layoutManager = layoutManager
        recycler.setAdapter(adapter)
        closeDefaultAnimator(recycler.recyclerView)
        recycler.isEnabled = true
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // Pull to refresh reloads ads and products without showing the loading dialog.
            override fun onRefresh() {
                loadAdList()
                loadHomeProduct(false)
            }
        })
        recycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: a scrollY of 250 gives 250 / 500 = 0.5 and an alpha of 127 over the
                // fixed RGB 2, 156, 226. From 501 the solid primary colour and a 5 dp elevation
                // take over, and at 0 or below the original drawable returns.
                scrollY += dy
                if (scrollY < 1) {
                    home_toolbar.setBackgroundResource(R.drawable.fragment_main_title_bg)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        home_toolbar.elevation = 0f
                    }
                } else if (1 <= scrollY && colorHeight >= scrollY) {
                    val color = scrollY.toFloat() / colorHeight
                    val argb = Color.argb((255 * color).toInt(), 2, 156, 226)
                    home_toolbar.setBackgroundColor(argb)
                } else {
                    home_toolbar.setBackgroundResource(R.color.colorPrimary)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        home_toolbar.elevation = dip2px(5f).toFloat()
                    }
                }
            }
        })
        // Both loads start only after the adapter and layout manager are in place.
        loadAdList()
        loadHomeProduct()
    }

    private fun initList() {
        val readTxtFile = readTxtFile("materials.txt")
        // True when the file content is null or empty. In that case only the top and middle
        // placeholder banners are added, and start becomes the list size after them.
        if (readTxtFile?.isEmpty() != false) {
            list.add(HomeRecyclerItemEntity(0, R.mipmap.fragment_main_home_ad_top, "首页轮播"))
            list.add(HomeRecyclerItemEntity(2, R.mipmap.fragment_main_home_ad_mid, "首页中部"))
            start = list.size
        } else {
            // Otherwise the cached text is handed to the product presenter to parse.
            homeProductPresenter.parseMaterials(readTxtFile!!)
        }
    }

    private fun initListeners() {
        home_toolbar_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //点击搜索栏跳转到搜索界面
                jumpNewPage(activity, SearchActivity::class.java)
            }
        })
        home_toolbar_scan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Camera permission is checked before the scanner is opened for a result, which
                // comes back through onActivityResult.
                checkPermission(activity, arrayOf("android.permission.CAMERA"), object : PermissionCallback() {
                    override fun onGranted() {
                        super.onGranted()
                        jumpNewPageForResult(this@HomeFragment, CaptureActivity::class.java)
                    }

                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予照相机权限")
                    }
                })
            }
        })
    }

    private fun loadAdList() {
        adPresenter.getAdList("https://mobile.shop-erp.example/api/user/materialList/", false)
    }

    /**
     * Shows the loading dialog unless called from pull to refresh.
     */
    private fun loadHomeProduct(isShowDialog: Boolean = true) {
        homeProductPresenter.homeProduct("https://mobile.shop-erp.example/api/home/product/", isShowDialog)
    }

    override fun receive(type: String, proIdList: List<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "add_pro_delivery", "add_pro_direct_send" -> {
                // Add events use only the first id. Every position mapped to that id gets the new
                // quantity and is redrawn.
                if (!proIdList.isNullOrEmpty()) {
                    val set = parseProductId(proIdList[0])
                    // Positions come from the map, which homeProductSuccess fills only with
                    // product cards whose any is a ProductBean.
                    for (int in set) {
                        (list[int].any as ProductBean).orderQty = orderQty
                        adapter.notifyItemChanged(int)
                    }
                }
            }
            "change_store" -> {
                // A store change reloads the product section with the dialog shown.
                loadHomeProduct()
            }
            "delete_pro_delivery" -> {
                // Every id in the list is looked up, and each of its positions is reset to
                // quantity 0.
                if (!proIdList.isNullOrEmpty()) {
                    proIdList.forEach {
                        val set = parseProductId(it)
                        set.forEach { int ->
                            (list[int].any as ProductBean).orderQty = "0"
                            adapter.notifyItemChanged(int)
                        }
                    }
                }
            }
            "delete_pro_direct_send" -> {
                if (!proIdList.isNullOrEmpty()) {
                    proIdList.forEach {
                        // The lookup key is the id followed by any, which must be a String because
                        // as binds tighter than +.
                        val set = parseProductId(it + any as String)
                        set.forEach { int ->
                            (list[int].any as ProductBean).orderQty = "0"
                            adapter.notifyItemChanged(int)
                        }
                    }
                }
            }
        }
    }

    private fun parseProductId(productId: String): ArrayList<Int> {
        val indexList = ArrayList<Int>()
        // An unknown id yields an empty list, so receive then changes nothing.
        if (map.containsKey(productId)) {
            val orgValue = map[productId]!!
            if (orgValue.contains(",")) {
                orgValue.split(",").forEach {
                    indexList.add(it.toInt())
                }
            } else {
                indexList.add(orgValue.toInt())
            }
        }
        return indexList
    }

    /**
     * Entries are appended in the order the materials arrive. Each recognised templateId adds at
     * most one entry, and only when its imgList is non-empty. With isAllShow false, only templates
     * "1", "4" and "23" contribute.
     */
    private fun initMaterials(materialsList: List<MaterialBean>?, isAllShow: Boolean = true) {
        if (!materialsList.isNullOrEmpty()) {
            for (material in materialsList) {
                //首页轮播
                if ("1" == material.templateId) {
                    if (material.content != null && material.content.imgList != null && material.content.imgList.size > 0) {
                        val mutableListOf = mutableListOf<String>()
                        val imgBeanList = mutableListOf<ImgBean>()
                        material.content.imgList.forEach {
                            mutableListOf.add(it.url)
                            imgBeanList.add(it)
                        }
                        list.add(HomeRecyclerItemEntity(0, R.drawable.layer_img_placeholder, "首页轮播", aterialsUrl = mutableListOf, imgList = imgBeanList))
                    }
                }
                //首页中部
                if ("4" == material.templateId) {
                    if (material.content != null && material.content.imgList != null && material.content.imgList.size > 0) {
                        val mutableListOf = mutableListOf<String>()
                        val imgBeanList = mutableListOf<ImgBean>()
                        material.content.imgList.forEach {
                            mutableListOf.add(it.url)
                            imgBeanList.add(it)
                        }
                        list.add(HomeRecyclerItemEntity(2, R.mipmap.fragment_main_home_ad_mid, "首页中部", aterialsUrl = mutableListOf, imgList = imgBeanList))
                    }
                }
                //主题活动
                if ("6" == material.templateId && isAllShow) {
                    if (material.content != null && material.content.imgList != null && material.content.imgList.size > 0)
                        list.add(HomeRecyclerItemEntity(15, name = "主题活动", any = material.content, isShowHeaderWithCalculator = true))
                }
                //精选活动
                if ("10" == material.templateId && isAllShow) {
                    if (material.content != null && material.content.imgList != null && material.content.imgList.size > 0)
                        list.add(HomeRecyclerItemEntity(16, name = "精选活动", any = material.content, isShowHeaderWithCalculator = true))
                }
                //含标题的轮播样式
                if ("12" == material.templateId && isAllShow) {
                    if (material.content != null && material.content.imgList != null && material.content.imgList.size > 0)
                        list.add(HomeRecyclerItemEntity(10, R.drawable.layer_img_placeholder, "含标题的轮播样式", any = material.content))
                }
                //特卖推荐
                if ("22" == material.templateId && isAllShow) {
                    if (material.content != null && material.content.imgList != null && material.content.imgList.size > 0)
                        list.add(HomeRecyclerItemEntity(18, R.drawable.layer_img_placeholder, "特卖推荐", any = material.content))
                }
                //广告
                if ("23" == material.templateId) {
                    if (material.content != null && material.content.imgList != null && material.content.imgList.size > 0)
                        // This entry's any is the image list itself, not the whole content object
                        // as in the other templates.
                        list.add(HomeRecyclerItemEntity(17, any = material.content.imgList, isShowHeaderWithCalculator = true))
                }
                //品牌专区
                if ("29" == material.templateId && isAllShow) {
                    if (material.content != null && material.content.imgList != null && material.content.imgList.size > 0)
                        list.add(HomeRecyclerItemEntity(7, name = "品牌专区", any = material.content, isShowHeaderWithCalculator = true))
                }
            }
        }
    }

    /**
     * A repeated id appends its new position, so "4" becomes "4,8".
     */
    private fun addProIntoMap(productId: String, index: Int) {
        if (map.containsKey(productId)) {
            val orgValue = map[productId]!!
            val stringBuilder = StringBuilder(orgValue)
            map.put(productId, stringBuilder.append(",").append(index.toString()).toString())
        } else {
            map.put(productId, index.toString())
        }
    }

    private fun clearPreProduct() {
        map.clear()
        // Removes entries from the end until only the first start entries remain. The size check
        // keeps the loop from running when nothing lies past start.
        if (list.size > start) {
            var size: Int
            do {
                size = list.size - 1
                list.removeAt(size)
            } while (list.size != start)
        }
        mFirstIndexList.clear()
        mBrandFirstIndexList.clear()
        mBrandLastIndexList.clear()
    }

    fun startActivityForEventType(imgBean: ImgBean) {
        // Event type 1 opens the ad detail by id, 2 opens detailUrl in a web view, and any other
        // type does nothing.
        when (imgBean.eventType) {
            1 -> gotoADDetailActivity(this.activity, imgBean.id)
            2 -> gotoWebviewActivity(this.activity, imgBean.detailUrl)
        }
    }

    /**
     * Passes the scanned text and the returned token to AllowLoginActivity.
     */
    override fun scanMessageSuccess(scanUrl: String, token: String) {
        val bundle = Bundle()
        bundle.putString("scanUrl", scanUrl)
        bundle.putString("token", token)
        jumpNewPage(activity, AllowLoginActivity::class.java, bundle)
    }

    override fun onDetach() {
        super.onDetach()
        cartPresenter.detachView()
        homeProductPresenter.detachView()
        scanPresenter.detachView()
    }
}
