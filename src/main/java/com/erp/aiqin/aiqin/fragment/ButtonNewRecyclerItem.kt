/*
 * Binds the home list's shortcut button section, view type 17, whose item carries a list of
 * ImgBean. Each bean fills one cell of a VelveVoGridLayout. Cells already in the grid are reused
 * by index, missing cells are inflated and added, and leftover cells are hidden. Binding runs only
 * while the entity's isRefresh flag is true and clears that flag, so later binds leave the grid
 * unchanged. A tap on a cell uses the bean's id to pick one of ten activities, which it opens
 * through jumpNewPage.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ImgBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.CollectListActivity
import com.erp.aiqin.aiqin.activity.home.DirectProductActivity
import com.erp.aiqin.aiqin.activity.home.OrderNewCheckActivity
import com.erp.aiqin.aiqin.activity.home.PromoteProductActivity
import com.erp.aiqin.aiqin.activity.home.SellingRecommendActivity
import com.erp.aiqin.aiqin.activity.home.ShortageGoodsActivity
import com.erp.aiqin.aiqin.activity.home.SpecialProListActivity
import com.erp.aiqin.aiqin.activity.home.StockCheckActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PreOrderKindActivity
import com.erp.aiqin.aiqin.activity.mine.CollectionFlowActivity
import com.erp.aiqin.aiqin.util.deleteFile
import com.erp.aiqin.aiqin.view.VelveVoGridLayout

class ButtonNewRecyclerItem(val activity: VelveVoActivity) :
    ItemViewDelegate<HomeRecyclerItemEntity> {

    override fun getItemViewLayoutId(): Int =
         R.layout.section_item_new_button

    override fun getItemViewType(): Int =
         17

    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean = item != null && item.type == 17

    override fun convert(holder: ViewHolder?, t: HomeRecyclerItemEntity?, position: Int) {
        // Both holder and the entity must be non-null, and the entity's any field is expected to
        // hold a List<ImgBean>.
        val gridLayout = holder!!.getView<VelveVoGridLayout>(R.id.button_grid)
        val list: List<ImgBean> = t!!.any as List<ImgBean>

        try {
            // Returns without touching the grid when the list is empty or isRefresh is null or
            // false. Because the flag is cleared next, a rebind of the same entity returns here.
            if (null == list || list.isEmpty() || null == t.isRefresh || !t.isRefresh!!) return
            t.isRefresh = false

            // i tracks both the list position and the grid child index, so after the loop it
            // equals the list size.
            var i = 0

            for (imgBean in list) {
                // Existing grid children are reused by index, and their name, image and tag are
                // updated. Children beyond the list's size are hidden.
                if (null != gridLayout.getChildAt(i)) {
                    gridLayout.getChildAt(i).run {
                        this.visibility = View.VISIBLE
                        this.tag = imgBean
                        this.findViewById<TextView>(R.id.home_button_name).text = imgBean.name
                        PUBLIC_IMAGE_LOADER.showImage(
                            activity,
                            findViewById(R.id.home_button_img),
                            imgBean.url
                        )
                    }
                } else {
                    val inflate = LayoutInflater.from(activity)
                        .inflate(R.layout.section_item_grid_button, null)

                    inflate.run {
                        this.tag = imgBean
                        val buttonName = findViewById<TextView>(R.id.home_button_name)
                        buttonName.text = imgBean.name
                        PUBLIC_IMAGE_LOADER.showImage(
                            activity,
                            findViewById(R.id.home_button_img),
                            imgBean.url
                        )

                        // The next bind finds this cell through getChildAt(i), so the list order
                        // and the child order must stay aligned.
                        gridLayout.addCommonView(inflate)

                        // The click listener is attached only here, when the child is first
                        // inflated. It reads the ImgBean held in the child's tag, set on each bind.
                        this.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                if (null != imgBean) {
                                    val bundle: Bundle = Bundle()
                                    // The tag is read first because a reused cell is rebound with
                                    // a new bean while this listener still holds the bean it was
                                    // created with. Example: a cell first inflated for id "3" and
                                    // later rebound with id "5" opens ShortageGoodsActivity.
                                    val id = ((p0?.tag as? ImgBean) ?: imgBean).id
                                    // Ids other than "1" through "10" do nothing, and id "9" also
                                    // passes a bundle with supplier keys.
                                    when (id) {
                                        "1" -> jumpNewPage(activity, PromoteProductActivity::class.java)
                                        "2" -> jumpNewPage(activity, OrderNewCheckActivity::class.java)
                                        "3" -> jumpNewPage(activity, SellingRecommendActivity::class.java)
                                        "4" -> jumpNewPage(activity, CollectListActivity::class.java)
                                        "5" -> jumpNewPage(activity, ShortageGoodsActivity::class.java)
                                        "6" -> jumpNewPage(activity, StockCheckActivity::class.java)
                                        "7" -> jumpNewPage(activity, PreOrderKindActivity::class.java)
                                        "8" -> jumpNewPage(activity, SpecialProListActivity::class.java)
                                        "9" -> {
                                            bundle.putString("suppilerId", "")
                                            bundle.putString("suppilerName", "")
                                            jumpNewPage(
                                                activity,
                                                DirectProductActivity::class.java,
                                                bundle
                                            )
                                        }
                                        "10" -> {
                                            jumpNewPage(
                                                activity,
                                                CollectionFlowActivity::class.java
                                            )
                                        }
                                    }
                                }
                            }
                        })

                    }
                }
                i++
            }
            // Starts at the first index past the list. Example: a grid holding 8 cells bound to a
            // 6-item list hides cells 6 and 7, and the loop ends at the first index with no child.
            while (null != gridLayout.getChildAt(i)) {
                gridLayout.getChildAt(i).visibility = View.GONE
                i++
            }
        } catch (e: Exception) {
            // Any exception while filling the grid is caught here, so the section can be left
            // partly bound. The stack trace is printed and deleteFile is called for materials.txt
            // under PUBLIC_DOWNLOAD_PATH.
            e.printStackTrace()
            deleteFile(PUBLIC_DOWNLOAD_PATH, "materials.txt")
        }
    }


}
