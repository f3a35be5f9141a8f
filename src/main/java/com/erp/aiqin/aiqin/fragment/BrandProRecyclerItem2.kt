/*
 * Renders home-list items of type 14: a horizontal strip of brand tabs above a horizontal list of
 * the selected brand's products, both built from the item's ContentBean. Each bind creates a new
 * Title list, a new product list and two CommonAdapters that use them. Tapping an unselected tab
 * changes the selection flags and refills the shared product list from that brand. It then
 * notifies both adapters, so the product list follows the chosen tab without new adapters.
 */
package com.erp.aiqin.aiqin.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ContentBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R

class BrandProRecyclerItem2(val homeFragment: HomeFragment,  val activity: VelveVoActivity)
    : ItemViewDelegate<HomeRecyclerItemEntity>,CartView {

    override fun getItemViewType(): Int {
        return 14
    }

    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean {
        return item != null && item.type == 14
    }

   override fun convert(holder: ViewHolder?, t: HomeRecyclerItemEntity?, position: Int) {
       val titleRecycler = holder!!.getView(R.id.title) as RecyclerView
       val contentRecycler = holder.getView(com.velvevo.oss.R.id.content) as RecyclerView
       // An item with no payload returns before any header text or adapter is set.
       if (t!!.any == null) return
       val data = t.any as ContentBean
       holder.setText(R.id.pro_head_name, data.title)
       holder.setText(R.id.pro_head_content, data.subTitle)

       val brandlist = data.brandList
       var  bgColor = data.bgColor
       // A blank color, or one without a leading #, is replaced by #E61E10.
       if (bgColor.trim().isNotEmpty() && bgColor.startsWith("#")){
           bgColor.replace("#","#99")
       }else{
           bgColor = "#E61E10"
       }

       titleRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
       titleRecycler.overScrollMode = View.OVER_SCROLL_NEVER
       contentRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
       contentRecycler.overScrollMode = View.OVER_SCROLL_NEVER

      val  list = ArrayList<Title>()
      val proList = ArrayList<ProductBean>()
       try {
           // A null brandList throws here and is caught below, so neither recycler gets a new
           // adapter. The first brand starts selected: brands A, B, C give Title(true, A),
           // Title(false, B), Title(false, C).
           for (r in 0 until brandlist!!.size) {
               if (r == 0) {
                   list.add(Title(true, brandlist[r].name))
               } else {
                   list.add(Title(false, brandlist[r].name))
               }
           }
           if (brandlist.isNotEmpty()){
                // proList belongs to this bind only, so each content adapter keeps its own
                // products.
                proList.clear()
                proList.addAll(brandlist[0].productList)
           }

           val adapter = object : CommonAdapter<ProductBean>(activity, R.layout.section_item_home_brand_style2_content_item, PUBLIC_IMAGE_LOADER, proList){
                override fun convert(holder: ViewHolder?, item: ProductBean?, position: Int) {
                    holder!!.loadImageAnytime(com.erp.qiyu.saas.R.id.pro_image,item!!.imgUrl,true)
                    holder.setText(com.erp.qiyu.saas.R.id.pro_name,item.productName)
                    holder.setText(com.erp.qiyu.saas.R.id.pro_price,item.taxPrice)
                    holder.setItemOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            showToast("点击了"+item.productId)
                        }
                    })
                }
            }
           contentRecycler.adapter = adapter

           //绑定颜色
           (titleRecycler.background as GradientDrawable).setColor(Color.parseColor(bgColor))


           titleRecycler.adapter = object : CommonAdapter<Title>(activity, R.layout.section_item_home_brand_style2_title_item, null, list){
               override fun convert(holder: ViewHolder?, item: Title?, position: Int) {
                   val titleItem = holder!!.getView(R.id.item_title) as TextView
                   titleItem.text = item!!.text
                   // Position 0 gets the left-rounded shape and the last position gets the
                   // right-rounded one. A single tab is at position 0, so it only gets the left
                   // shape.
                   if (position ==0){
                       titleItem.setBackgroundResource(R.drawable.shape_corner5_left_fb847c)
                   }else if (position ==(list.size-1)){
                       titleItem.setBackgroundResource(R.drawable.shape_corner5_right_fb847c)
                   }else{
                       titleItem.setBackgroundResource(R.drawable.shape_corner5_fb847c)
                   }

                   // The shape just set is recolored: translucent white for the selected tab and
                   // the section color for the others.
                   val bgs = titleItem.background as GradientDrawable
                   if (item.isSelect){
                       bgs.setColor(Color.parseColor("#4DFFFFFF"))
                   }else{
                       bgs.setColor(Color.parseColor(bgColor))
                   }
                   holder.setItemOnClickListener(object :View.OnClickListener{
                       override fun onClick(v: View?) {
                           // position is the one captured when this row was bound. Tapping tab 2
                           // of three leaves the flags false, false, true and fills proList with
                           // brandlist[2].productList. The content adapter holds that same list,
                           // so notifying it is enough, and notifying this adapter redraws the tab
                           // colors. Tapping the tab that is already selected does nothing.
                           if (!list[position].isSelect){
                               list.forEach { u ->  u.isSelect = false }
                               list[position].isSelect = true
                               proList.clear()
                               proList.addAll(brandlist[position].productList)
                               adapter.notifyDataSetChanged()
                               notifyDataSetChanged()
                           }
                       }
                   })
               }
           }
       } catch (e: Exception) {
           e.printStackTrace()
       }
    }

    /**
     * Instance field, separate from the local proList that each convert call builds and gives to
     * its content adapter.
     */
    val proList = ArrayList<ProductBean>()

    override fun getItemViewLayoutId(): Int {
        return R.layout.section_item_home_brand_style2
    }

    /**
     * One tab: isSelect is a var because the click handler changes it, and text holds the brand
     * name.
     */
    data class  Title( var isSelect :Boolean,  val text : String)
}
