/*
 * Hosts the cart screen: a ViewPager with tabs for the delivery cart, the direct-send cart and,
 * when a stored count is positive, the special-sale cart, plus an edit/done button, a back button
 * and a message badge. onAttach binds the CartPresenter to this view. change(), onActivityCreated
 * (when isFromCartActivity is set) and reloadFragment all ask the presenter for cart counts.
 * loadCartKindNum then builds the pager with initViewPagers and loads every child with loadData.
 * Per-tab counts are kept in shared preferences, which initTabText reads and changeTabText writes,
 * so tab titles survive a rebuild.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getActionBarHeight
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.CartActivity
import com.erp.aiqin.aiqin.activity.msg.MessageMainActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_main_cart.*

class CartFragment : VelveVoFragment(), CartView {
    private val cartPresenter = CartPresenter()
    private var deliveryCartFragment = DeliveryCartFragment()//配送购物车
    private var directSendCartFragment = DirectSendCartFragment()//直送购物车
    private var specialCartFragment = SpecialCartFragment()//特卖购物车
    // Set to true in onCreateView as soon as the layout is inflated.
    var isInitViewCompleted: Boolean = false
    // One-shot flag: when it is true, onActivityCreated requests the cart counts and then clears
    // it.
    var isFromCartActivity: Boolean = false
    // Index of the selected tab. The page listener updates it, initViewPagers restores it, and
    // changeCartEditVisibility uses it to choose which child list to check.
    var currentItem: Int = 0
    // Raw special-sale count read from preferences. An empty or non-positive value leaves the
    // third tab out. A non-numeric value makes toInt throw.
    var specialNum = ""
    // Keeps the listener from the last initViewPagers call so it can be removed before a new one
    // is added.
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        cartPresenter.attachView(this, context as Activity)
    }

    override fun change() {
        activity.changeTransparent()
        cartPresenter.getCarKindNum("https://android.shop.example/api/cart/countnum/")//获取购物车数量
    }

    // Shared with the pager adapter. initViewPagers appends or removes the third title, so its
    // size decides how many tabs exist.
    val titleList: ArrayList<String> = arrayListOf("配送", "直送")
    // Loads the special-sale child only when specialNum is positive. This matches the rule
    // initViewPagers uses to add that page.
    private fun loadData(isFailLoad: Boolean = false) {
        deliveryCartFragment.LoadData(isFailLoad)
        directSendCartFragment.LoadData(isFailLoad)
        if (specialNum.isNotEmpty() && (specialNum.toInt()) > 0) {
            specialCartFragment.LoadData(isFailLoad)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view = inflater.inflate(R.layout.fragment_main_cart, null)
        isInitViewCompleted = true
        // Outside CartActivity on API 21+, the toolbar is made taller by the status bar height and
        // top-padded by the same amount, so its content sits below the status bar.
        if (activity !is CartActivity && Build.VERSION.SDK_INT >= 21) {
            val fragment_community_info = view.findViewById<View>(com.erp.qiyu.saas.R.id.toolbar) as ConstraintLayout
            var lp = fragment_community_info.layoutParams as ConstraintLayout.LayoutParams
            lp.height = getStatusHeight() + getActionBarHeight()
            fragment_community_info.layoutParams = lp
            fragment_community_info.setPadding(0, getStatusHeight(), 0, 0)
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isFromCartActivity) {
            cartPresenter.getCarKindNum("https://android.shop.example/api/cart/countnum/")//获取购物车数量
            isFromCartActivity = false
        }

    }

    fun initViewPagers() {
        //tabLayout的使用  配置viewPager
        specialNum = getSharedPreString("sp_cart_sc_num", "")
        val mFaultFragmentList: MutableList<Fragment> = arrayListOf(deliveryCartFragment, directSendCartFragment)
        if (specialNum.isNotEmpty() && (specialNum.toInt()) > 0) {
            specialCartFragment.setNeverReceive(false)
            // The contains check stops repeated initViewPagers calls from adding a duplicate
            // title.
            if (!titleList.contains("特卖")) titleList.add("特卖")
            mFaultFragmentList.add(specialCartFragment)
        } else {
            titleList.remove("特卖")
            specialCartFragment.setNeverReceive(true)
        }
        viewPager.adapter = FragmentViewPagerAdapter(childFragmentManager,
                mFaultFragmentList, titleList)
        // A limit equal to the page count keeps every child fragment alive while the user switches
        // tabs.
        viewPager.offscreenPageLimit = mFaultFragmentList.size
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = currentItem
        // Without this removal, each rebuild would stack one more listener on the same pager.
        pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val datas: Int
                val allEdit: Boolean
                // A position outside 0..2 hides the edit button and leaves currentItem unchanged.
                when (position) {
                    0 -> {
                        datas = deliveryCartFragment.list.size
                        allEdit = deliveryCartFragment.isEditState
                        currentItem = 0
                    }
                    1 -> {
                        datas = directSendCartFragment.list.size
                        allEdit = directSendCartFragment.isEditState
                        currentItem = 1
                    }
                    2 -> {
                        datas = specialCartFragment.list.size
                        allEdit = specialCartFragment.isEditState
                        currentItem = 2
                    }
                    else -> {
                        datas = 0
                        allEdit = false
                    }
                }
                ///控制显示编辑或完成
                cart_edit.visibility = if (datas > 0) View.VISIBLE else View.GONE
                //字段变化
                if (allEdit) {
                    cart_edit.text = "完成"
                } else {
                    cart_edit.text = "编辑"
                }
            }
        }
        pageChangeListener = listener
        viewPager.addOnPageChangeListener(listener)
        if (activity is CartActivity) {
            cart_back.visibility = View.VISIBLE
            cart_back.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    activity.clickBack()
                }
            })
        }
        cart_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Sends the button's current label to the child on the visible page, so that child
                // decides whether to enter or leave edit mode.
                when (viewPager.currentItem) {
                    0 -> deliveryCartFragment.changeEdit(cart_edit.text.toString())
                    1 -> directSendCartFragment.changeEdit(cart_edit.text.toString())
                    2 -> specialCartFragment.changeEdit(cart_edit.text.toString())
                }
            }
        })
        msg_img.setOnClickListener {
            activity.jumpNewPage(MessageMainActivity::class.java)
        }

        initTabText()
    }

    private fun initTabText() {
        val deliveryNum = getSharedPreString("sp_cart_num", "")
        val directNum = getSharedPreString("sp_cart_ds_num", "")
        // Example: a stored "5" gives the first tab the title "配送(5)". An empty or zero count
        // keeps the plain title.
        if (deliveryNum.isNotEmpty() && deliveryNum.toInt() > 0) {
            tabLayout.getTabAt(0)!!.text = "配送($deliveryNum)"
        }
        if (directNum.isNotEmpty() && directNum.toInt() > 0) {
            tabLayout.getTabAt(1)!!.text = "直送($directNum)"
        }
        // The non-null assertion depends on initViewPagers having added the third tab from this
        // same specialNum.
        if (specialNum.isNotEmpty() && (specialNum.toInt()) > 0) {
            tabLayout.getTabAt(2)!!.text = "特卖($specialNum)"
        }
    }

    ///修改tab id数量
    fun changeTabText(index: Int, count: Int) {
        // Each index writes its own key: 0 to sp_cart_num, 1 to sp_cart_ds_num, 2 to
        // sp_cart_sc_num. A count of 0 restores the plain title, and the stored value also decides
        // whether the third tab exists on the next rebuild.
        when (index) {
            0 -> {
                if (count == 0) {
                    tabLayout.getTabAt(0)!!.text = "配送"
                } else
                    tabLayout.getTabAt(0)!!.text = "配送($count)"
                putSharedPreString("sp_cart_num", "$count")
            }
            1 -> {
                if (count == 0) {
                    tabLayout.getTabAt(1)!!.text = "直送"
                } else
                    tabLayout.getTabAt(1)!!.text = "直送($count)"
                putSharedPreString("sp_cart_ds_num", "$count")
            }
            2 -> {
                if (count == 0) {
                    tabLayout.getTabAt(2)!!.text = "特卖"
                } else
                    tabLayout.getTabAt(2)!!.text = "特卖($count)"
                putSharedPreString("sp_cart_sc_num", "$count")
            }
        }

    }

    //修改消息数量
    fun changeMsgCount(count: Int) {
        // Example: 150 shows "99+", 42 shows "42", and zero or a negative count hides the badge.
        if (count > 0) {
            tv_unread_num.visibility = View.VISIBLE
            if (count > 99) {
                tv_unread_num.text = "99+"
            } else
                tv_unread_num.text = count.toString()
        } else {
            tv_unread_num.visibility = View.GONE
        }
    }

    //控制右上角编辑显示
    fun changeCartEditVisibility(visibility: Int) {
        cart_edit.visibility = visibility
        // The final visibility depends on the current tab's list: GONE when that list is empty,
        // VISIBLE otherwise.
        if ((0 == currentItem && deliveryCartFragment.list.size == 0)
                || (1 == currentItem && directSendCartFragment.list.size == 0)
                || (2 == currentItem && specialCartFragment.list.size == 0)) {
            cart_edit.visibility = View.GONE
        } else
            cart_edit.visibility = View.VISIBLE
    }

    //改变编辑text
    fun changeCartEditText(text: String) {
        cart_edit.text = text
    }

    //当前下标
    fun setCurrentIndex(currentItemFrom: Int) {
        currentItem = currentItemFrom
    }

    //购物车数量返回后初始化页面并加载各购物车数据
    override fun loadCartKindNum() {
        initViewPagers()
        loadData()
    }

    // Only the "refresh_cart_fragment" type, the same string as REFRESH_CART_FRAGMENT, triggers
    // any work. Other types are ignored.
    override fun receive(type: String, proIdList: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "refresh_cart_fragment" -> {
                //清空所有fragment
                reloadFragment()
            }
        }
    }

    // Removes every child fragment in one transaction and notifies the adapter, silently dropping
    // any exception. It then requests the counts again so the pager is rebuilt through
    // loadCartKindNum.
    fun reloadFragment() {
        val ft: FragmentTransaction? = childFragmentManager.beginTransaction()
        if (ft != null) {
            try {
                if (childFragmentManager != null
                        && childFragmentManager.fragments != null
                        && childFragmentManager.fragments.size > 0) {
                    val fragments = childFragmentManager.fragments
                    fragments.forEach {
                        ft.remove(it)
                    }
                }
                ft.commit()
                viewPager.adapter?.notifyDataSetChanged()
            } catch (ex: Exception) {
            }
        }
        cartPresenter.getCarKindNum("https://android.shop.example/api/cart/countnum/")//获取购物车数量
    }

    // Sets a custom view on each tab up to the titleList size. The non-null assertions require
    // setupWithViewPager to have created those tabs first.
    private fun setupTabIcons() {
        for (i in 0 until titleList.size) {
            tabLayout.getTabAt(i)!!.customView = getTabView(i)
        }
    }

    // position must be below the titleList size, otherwise the list lookup throws.
    fun getTabView(position: Int): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.tab_cart_title_item, null)
        (view.findViewById<View>(R.id.tab_title) as TextView).text = titleList[position]
        return view
    }


}

//刷新CartFragment
const val REFRESH_CART_FRAGMENT = "refresh_cart_fragment"
