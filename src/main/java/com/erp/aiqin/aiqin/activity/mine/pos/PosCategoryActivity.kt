/*
 * Runs a point-of-sale screen for browsing products by category: a left list of categories and a
 * right, paged product list whose rows adjust quantities. At startup the category list is
 * requested; its success callback marks the first category selected and asks for page one of that
 * category's products. The product callback replaces or appends rows depending on the page number
 * returned. Quantity changes refresh the cart badge from the shared posCartList, which is cleared
 * when the screen is set up. Back navigation and the member, scan and search buttons hand off to
 * dialogs or other screens.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosCollectionPresenter
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createInputContentDialog
import com.erp.aiqin.aiqin.util.createMsgDialog1
import com.erp.aiqin.aiqin.util.createMsgDialog2
import com.erp.aiqin.aiqin.util.createPosCodeInputDialog
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.view.FloatDragView
import kotlinx.android.synthetic.main.activity_pos_category.*

/**
 * pos - 商品分类
 *
 */
class PosCategoryActivity : BaseActivity() ,ProductView {
    private var islateInit = false
    // Holds the page number of the last product response, not the next page to ask for; 0 means
    // nothing is loaded, so the next request asks for page 1.
    var pageIndex = 0
    // This list backs the left adapter directly, so it must be changed in place and then notified
    // rather than replaced.
    val categoryList = ArrayList<ProCategoryBean>()//分类一级
    protected val productPresenter: ProductPresenter = ProductPresenter()//商品分类 presenter
    protected val posPresenter: PosCollectionPresenter = PosCollectionPresenter()//pos presenter
    // This list backs the product adapter in place; productListSuccess clears it for page 1 and
    // appends for later pages.
    val proList = ArrayList<ProductBean>()//商品列表

    // Acts only on a non-null list and otherwise returns without touching the views; the left list
    // is made visible before the parentId check, so any non-null reply shows it.
    override fun proCategorySuccess(beanList: List<ProCategoryBean>?, parentId: String) {
        LogUtil_d("proCategorySuccess", "===beanList:" + beanList)
        if (beanList == null) {
            return
        }
        if (recycler_left.visibility == View.GONE) {
            recycler_left.visibility = View.VISIBLE
        }
        LogUtil_d("proCategorySuccess", "===parentId:" + parentId)
        // Only a reply whose parentId is empty rebuilds the list; other replies leave the
        // categories unchanged.
        if (parentId == "") {
            categoryList.clear()
            if (beanList.size > 0) {
                // Selecting item 0 and giving item 1 a rounded top-right corner sets up the same
                // look a click on the first item would; with a single category only the selection
                // is set.
                if (beanList.size > 1) {
                    beanList[1].isShowTopRight = true
                }
                beanList[0].isClick = true
            }
            categoryList.addAll(beanList)
            recycler_left.notifyDataSetChanged()
            // The first product load waits for categories, because loadProData reads the selected
            // category's code from this list.
            if (categoryList.size > 0) {
                loadProData()
            }
        }
    }

    // Page 1 replaces all rows, and any later page is appended. Example: with 20 rows shown and
    // page 2 bringing 15, rows are inserted from position 20 with a count of 15.
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        LogUtil_d("productListSuccess", "==========pageIndex:" + pageDataBean.pageIndex)
        pageIndex = pageDataBean.pageIndex
        if (pageIndex == 1) {
            proList.clear()
            proList.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            val currentSize = proList.size
            proList.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, currentSize, pageDataBean.datas.size)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_category)
        initData()
        initListeners()
    }

    private fun initListeners() {
        // A tap on the floating scan button first goes through checkPermissionDialog with a camera
        // explanation, and only its callback reaches checkScanPermission.
        FloatDragView.addFloatDragView(this, findViewById(R.id.relativeLayout), R.mipmap.pos_scan, false) {
            checkPermissionDialog(this, Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。", {
                checkScanPermission()
            })
        }

        // Clearing the member hides the info block and empties its text, so a later member lookup
        // starts from a blank field.
        pos_member_delet.setOnClickListener {
            member_info_cl.visibility = View.GONE
            member_info.text = ""
        }
        pos_cart.setOnClickListener {
            jumpNewPage(this, PosCartActivity::class.java)
        }
        pos_pending_order.setOnClickListener {
            if (isDoubleClick()) {
                return@setOnClickListener
            }
            createMsgDialog2(this, title = "提示", content = "当前录入商品，确定进行挂起操作", confirm = View.OnClickListener {
                showToast("挂单了")
            })
        }

        // The code dialog uses posPresenter, and the text it returns becomes the visible member
        // info.
        pos_member.setOnClickListener {
            createPosCodeInputDialog(this, posPresenter) {
                member_info_cl.visibility = View.VISIBLE
                member_info.text = it
            }
        }

        toolbar_search.setOnClickListener {
            jumpNewPage(this, PosSearchActivity::class.java)
        }
        toolbar_back1.setOnClickListener {
            clickBack()
        }
    }

    private fun initData() {
        // Both presenters must be attached before the recycler setup below, since
        // initLeftRecyclerView already sends the category request.
        productPresenter.attachView(this)
        posPresenter.attachView(this)

        initLeftRecyclerView()
        initProRecyclerView()
        // posCartList is shared outside this screen; clearing it here means each opening of the
        // category screen starts with an empty cart badge.
        posCartList.clear()
    }

    override fun onResume() {
        super.onResume()
        for (product in posCartList) {
            for (bean in proList) {
            }
        }
        // Re-binding on resume lets quantities changed on other screens, such as the cart or
        // search, show again in the rows, and the badge is recounted from posCartList.
        recycler.updateData()
        updateCartView()
    }

    // Load-more and pull-to-refresh pass false, so no dialog is shown for them. The products asked
    // for are those of the category selected on the left.
    private fun loadProData(isShowDialog: Boolean = true) {
        // Because pageIndex holds the last page received, pageIndex + 1 is the next page; after a
        // refresh or a category click resets it to 0, this asks for page 1. If no category is
        // selected the code passed is null.
        productPresenter.productList("https://android.shop.example/api/product/promotionProduct/", pageIndex + 1, productCategoryCode = categoryList.firstOrNull { it.isClick }?.code, isShowDialog = isShowDialog)
    }
    /**
     * 商品列表adapter
     */
    private fun initProRecyclerView() {
        val proAdapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_pos_prolist, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                holder!!.initImageData(R.id.pro_image, t?.imgUrl)
                holder.setText(R.id.pro_name, t!!.productName)
                formatProductPrice(holder.getView<TextView>(R.id.pro_price), t.taxPrice)
                if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() > 0) {
                    holder.setVisible(R.id.pos_add, false)
                    holder.setVisible(R.id.cl_cart, true)
                    holder.setText(R.id.tv_num, t.orderQty.toString())
                } else {
                    holder.setVisible(R.id.pos_add, true)
                    holder.setInvisible(R.id.cl_cart, false)
                    holder.setText(R.id.tv_num, t.orderQty.toString())
                }
                holder.setText(R.id.tv_num, t.orderQty.toString())
                holder.setOnClickListener(R.id.tv_num, View.OnClickListener {
                    // The dialog starts with the current quantity or an empty field, and the typed
                    // text is stored as it is, without a numeric check here.
                    createInputContentDialog(this@PosCategoryActivity, input = if (t.orderQty.isNullOrEmpty()) "" else t.orderQty, confirm = object : InputClickListener {
                        override fun onClick(num: String) {
                            t.orderQty = num
                            addCartRefreshView(t)
                            recycler.updateData()
                        }
                    })
                })
                holder.setOnClickListener(R.id.pos_add, View.OnClickListener {
                    // Adding uses BigDecimal so decimal quantities stay exact, e.g. "2.5" becomes
                    // "3.5"; an empty or non-positive quantity becomes "1".
                    if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() > 0) {
                        t.orderQty = (t.orderQty.toBigDecimal() + 1.toBigDecimal()).toPlainString()
                    } else {
                        t.orderQty = "1"
                    }
                    addCartRefreshView(t)
                    recycler.updateData()
                })
                holder.setOnClickListener(R.id.tv_add_click, View.OnClickListener {
                    if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() > 0) {
                        t.orderQty = (t.orderQty.toBigDecimal() + 1.toBigDecimal()).toPlainString()
                    } else {
                        t.orderQty = "1"
                    }
                    addCartRefreshView(t)
                    recycler.updateData()
                })
                holder.setOnClickListener(R.id.tv_sub_click, View.OnClickListener {
                    // Subtracting only goes below the current value when it is above 1; e.g. "3"
                    // becomes "2", while "1" or "0.5" becomes an empty string, which the binding
                    // above treats as not in the cart.
                    if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() > 1) {
                        t.orderQty = (t.orderQty.toBigDecimal() - 1.toBigDecimal()).toPlainString()
                    } else {
                        t.orderQty = ""
                    }
                    addCartRefreshView(t)
                    recycler.updateData()
                })
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this@PosCategoryActivity)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent))
        // Load-more asks for the page after pageIndex, so it depends on productListSuccess having
        // stored the last page number.
        recycler.setAdapter(proAdapter, LoadMoreWrapper.OnLoadMoreListener {
            loadProData(false)
        })
        recycler.isShowReturnTop = false
        recycler.isEnabled = true
        // A pull-to-refresh resets pageIndex to 0 so the response comes back as page 1 and
        // replaces the list instead of appending.
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            pageIndex = 0
            loadProData(false)
        })
        // The reload after a network failure repeats the next-page request with the dialog shown.
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadProData()
        })
    }

    fun addCartRefreshView(t: ProductBean) {
        updateCartView()
    }

    // The badge shows how many entries posCartList holds, not the total quantity; with an empty
    // list it is hidden.
    private fun updateCartView() {
        if (posCartList.size > 0) {
            pos_cart_num.visibility = View.VISIBLE
            pos_cart_num.text = posCartList.size.toString()
        } else {
            pos_cart_num.visibility = View.GONE
        }
    }

    /**
     * 分类左侧一级列表
     */
    private fun initLeftRecyclerView() {
        val leftAdapter = object : CommonAdapter<ProCategoryBean>(this, R.layout.exlist_item_category_parent, PUBLIC_IMAGE_LOADER, categoryList) {
            override fun convert(holder: ViewHolder?, t: ProCategoryBean?, position: Int) {
                var constraintLayout: ConstraintLayout? = null
                var categoryIndicator: TextView? = null
                var categoryName: TextView? = null
                // Every view lookup and the later non-null assertions assume the adapter always
                // passes a holder and a bean; a null one throws at the first !! use.
                if (holder != null) {
                    constraintLayout = holder.getView(R.id.constraintLayout)
                }
                if (holder != null) {
                    categoryIndicator = holder.getView(R.id.category_indicator)
                }
                if (holder != null) {
                    categoryName = holder.getView(R.id.category_name)
                }
                holder!!.setText(R.id.category_name, t!!.name)
                // The plain grey background is set first so a recycled row never keeps the white
                // or rounded background of the item it showed before.
                constraintLayout!!.setBackgroundResource(R.drawable.shape_corner0_solid_f5f5f5)
                if (t.isClick) {
                    categoryIndicator!!.visibility = View.VISIBLE
                    categoryName!!.setTextColor(Color.parseColor("#1EB9FF"))
                    constraintLayout!!.setBackgroundResource(R.drawable.shape_corner0_solid_white)
                } else {
                    categoryIndicator!!.visibility = View.INVISIBLE
                    categoryName!!.setTextColor(Color.parseColor("#333333"))
                    if (t.isShowTopRight) {
                        constraintLayout!!.setBackgroundResource(R.drawable.shape_corner10_top_right_f5f5f5)
                    } else if (t.isShowBottomRight) {
                        constraintLayout!!.setBackgroundResource(R.drawable.shape_corner10_bottom_right_f5f5f5)
                    }
                }
                holder.setItemOnClickListener(View.OnClickListener {
                    // A click clears every item's selection and corner flags, then rounds the
                    // corner of each neighbour next to the clicked row. Example: clicking position
                    // 2 gives index 1 a rounded bottom-right and index 3 a rounded top-right, and
                    // position 2 becomes selected.
                    for ((index, bean) in categoryList.withIndex()) {
                        bean.isClick = false
                        bean.isShowBottomRight = false
                        bean.isShowTopRight = false
                        if (index == position - 1) {
                            bean.isShowBottomRight = true
                        } else if (index == position + 1) {
                            bean.isShowTopRight = true
                        }
                    }
                    t.isClick = true
                    notifyDataSetChanged()
                    // Resetting pageIndex makes the request for the new category fetch page 1,
                    // which then replaces the old category's products.
                    pageIndex = 0
                    loadProData()
                })
            }
        }
        recycler_left.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler_left.recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent))
        recycler_left.isShowReturnTop = false
        recycler_left.setAdapter(leftAdapter)
        // The dialog is not shown for this first request, and the reply arrives in
        // proCategorySuccess.
        productPresenter.proCategory("https://android.shop.example/api/tree/productCategory/", isShowDialog = false)
    }

    // With items in posCartList, leaving goes through a dialog whose two buttons both close the
    // screen; with an empty cart the base back handling runs.
    override fun clickBack() {
        if (posCartList.size > 0) {
            createMsgDialog1(this, title = "温馨提示", content = "您有加入购物车的商品还未挂单，是否挂单？", click1Content = "返回", click2Content = "挂单",
                    cancel = View.OnClickListener {
                        finishAndAnimation(this)
                    },
                    confirm = View.OnClickListener {
                        showToast("挂单了")
                        finishAndAnimation(this)
                    })
        } else {
            super.clickBack()
        }
    }

    // Requests the camera permission at runtime: a denial shows a toast pointing to the settings,
    // and a grant opens the scan page through jumpPosScanActivity.
    fun checkScanPermission() {
        checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("请先到设置中授予应用相机权限")
            }

            override fun onGranted() {
                super.onGranted()
                jumpPosScanActivity(this@PosCategoryActivity, false)
            }
        })
    }
}
