/*
 * Shows the training home screen as one vertical list whose first row is a banner carousel and
 * whose other rows are course categories, each with a horizontal strip of course cards. The
 * activity attaches itself to a TrainPresenter, asks it for banners and categories, and rebuilds
 * the shared item list in the trainAdListSuccess and trainListSuccess callbacks before refreshing
 * the recycler. TrainRecyclerAdapter chooses a row delegate by each entity's type field: 0 goes to
 * ADRecyclerItem and 1 to ListRecyclerItem. A category's position modulo 4 picks one of four color
 * themes, which is used for its row and passed to the pages it opens.
 */
package com.erp.aiqin.aiqin.activity.mine.train

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoADViewPager
import com.velvevo.application.base.view.VelveVoADViewPagerClickListener
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceLinearLayoutDecoration
import com.velvevo.business.erp.Ads
import com.velvevo.business.erp.CourseBean
import com.velvevo.business.erp.CoursewareBean
import com.velvevo.business.erp.TrainBean
import com.velvevo.business.erp.TrainPresenter
import com.velvevo.business.erp.TrainView
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_train_main.*

/**
 * 说明: 培训模块首页
 */


class TrainMainActivity : BaseActivity(), TrainView {


    private var context: Context? = null
    private val trainPresenter = TrainPresenter()
    // Passed to the adapter in doTimeTask; the success callbacks change this list in place and
    // then notify the recycler, so the instance itself is never replaced.
    private val list = ArrayList<TrainRecyclerItemEntity>()
    // Assigned in doTimeTask; reading it before then throws UninitializedPropertyAccessException.
    private lateinit var adapter: TrainRecyclerAdapter


    // Only the window setup and layout happen here; presenter attachment, loading and adapter
    // wiring happen in doTimeTask, which uses the views inflated here.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeTransparent()
        setContentView(R.layout.activity_train_main)
        this.context = this@TrainMainActivity
    }

    // The view is attached before the first requests so the presenter has a target for its
    // callbacks; the adapter and layout manager are installed afterwards on the same list instance
    // the callbacks fill.
    override fun doTimeTask() {
        //关联MVP引用
        trainPresenter.attachView(this@TrainMainActivity)
        loadTrainList()

        adapter = TrainRecyclerAdapter(
            this@TrainMainActivity,
            list,
            PUBLIC_IMAGE_LOADER,
            trainPresenter
        )
        //设置真实的adapter以及
        recycler.recyclerView.layoutManager = LinearLayoutManager(this@TrainMainActivity)
        recycler.adapter = adapter
        // Retrying from the failure view reissues both requests; each success callback removes its
        // own row type before adding, so repeated loads do not duplicate rows.
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadTrainList()
        })

        //----- 初始化View控件
        pro_back.setOnClickListener {
            clickBack()
        }
    }

    /** 加载列表数据*/
    private fun loadTrainList() {
        // Banners and categories are requested separately and may arrive in either order; banners
        // are always inserted at index 0 and categories appended, so the banner row stays first
        // either way.
        trainPresenter.trainAdList("https://api.example/api/tcPlay/getBanner/")
        trainPresenter.trainList("https://api.example/api/tcPlay/playList/")
    }


    // Registers one delegate per row type; for each entity, the delegate whose isForViewType
    // matches its type field binds the row.
    class TrainRecyclerAdapter(activity: VelveVoActivity, datas: ArrayList<TrainRecyclerItemEntity>,
                               loader: ImageLoader, trainPresenter: TrainPresenter) :
        MultiItemTypeAdapter<TrainRecyclerItemEntity>(activity, datas, loader) {
        init {
            this.addItemViewDelegate(ADRecyclerItem(loader))
            this.addItemViewDelegate(ListRecyclerItem(activity, loader))
        }
    }

    /** Adapter 结构体*/
    data class TrainRecyclerItemEntity(
        //0 广告  1列表元素
        val type: Int,
        var drawableId: Int = -1,
        @Suppress("UNUSED") val name: String = "",
        var any: Any? = null,
        var place: Int = -1,
        val imgUrl: List<String>?
    )

    /** 广告列表元素*/
    class ADRecyclerItem(val PUBLIC_IMAGE_LOADER: ImageLoader) : ItemViewDelegate<TrainRecyclerItemEntity> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.section_item_train_ad
        }

        /**
         * Must equal the type value trainAdListSuccess gives the banner entity.
         */
        override fun getItemViewType(): Int {
            return 0
        }

        override fun isForViewType(item: TrainRecyclerItemEntity?, position: Int): Boolean {
            return item != null && item.type == 0
        }

        /**
         * Shows the carousel when the entity has image URLs and the fallback text otherwise; an
         * empty or null banner response still produces this row, which then shows only the text.
         */
        override fun convert(holder: ViewHolder?, it: TrainRecyclerItemEntity?, position: Int) {
            it ?: throw NullPointerException()
            val imgUrl = it.imgUrl
            val homeAD = holder?.convertView?.findViewById<VelveVoADViewPager>(R.id.home_ad)
            val defaultTV = holder?.convertView?.findViewById<TextView>(R.id.default_tv)
            val listAD = ArrayList<Int>()

            if (!imgUrl.isNullOrEmpty()) {
                // any holds the same Ads list the URLs were read from, one URL per Ads in the same
                // order, so a carousel position indexes straight into it.
                val list = it.any as List<Ads>

                homeAD!!.visibility = View.VISIBLE
                defaultTV!!.visibility = View.GONE
                // Slide background colors cycle by index; with five images the sequence is blue,
                // yellow, purple, green, blue.
                for (i in 0 until imgUrl.size) {
                    when (i % 4) {
                        0 -> listAD.add(R.drawable.train_banner_blue)
                        1 -> listAD.add(R.drawable.train_banner_yellow)
                        2 -> listAD.add(R.drawable.train_banner_purple)
                        3 -> listAD.add(R.drawable.train_banner_green)
                        else -> {
                        }
                    }
                }
                // The URL list and the color list have equal length, one entry per slide.
                homeAD.initData(this.PUBLIC_IMAGE_LOADER, imgUrl, listAD,
                    object : VelveVoADViewPagerClickListener {
                        override fun onClick(position: Int) {
                            val bundle = Bundle()
                            // The tapped banner's id is sent as the category id of the detail
                            // page.
                            bundle.putString("courseCategoryId",list[position].id)
                            jumpNewPage(holder!!.context, TrainADDetailActivity::class.java, bundle)
                        }

                    })
            } else {
                homeAD!!.visibility = View.GONE
                defaultTV!!.visibility = View.VISIBLE
            }
        }

    }

    /** 课程列表元素*/
    class ListRecyclerItem(val activity: VelveVoActivity,val PUBLIC_IMAGE_LOADER:ImageLoader):
        ItemViewDelegate<TrainRecyclerItemEntity> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.section_item_train
        }

        /**
         * Must equal the type value trainListSuccess gives category entities.
         */
        override fun getItemViewType(): Int {
            return 1
        }

        override fun isForViewType(item: TrainRecyclerItemEntity?, position: Int): Boolean {
            return item != null && item.type == 1
        }

        /**
         * Binds one category row: title, a flag icon chosen by place, and a nested horizontal list
         * of its courses. A new inner adapter is built on every bind, so a recycled row shows only
         * the current category's items.
         */
        override fun convert(holder: ViewHolder?, it: TrainRecyclerItemEntity?, position: Int) {
            it ?: throw NullPointerException()
            val data = it.any as TrainBean
            holder?.setText(R.id.train_title_name,data.parentName)
            val place = it.place
            // place is 0 to 3 for rows built by trainListSuccess; any other value leaves the flag
            // image as it was.
            when (place) {
                0 -> holder?.setImageResource(R.id.train_title_flag,R.mipmap.train_title_icon_blue)
                1 -> holder?.setImageResource(R.id.train_title_flag,R.mipmap.train_title_icon_yellow)
                2 -> holder?.setImageResource(R.id.train_title_flag,R.mipmap.train_title_icon_purple)
                3 -> holder?.setImageResource(R.id.train_title_flag,R.mipmap.train_title_icon_green)
                else -> {
                }
            }
            //课件与二级分类合并为一个列表  二级分类类型记为 -1
            val coursewareList = data.coursewareList
            val secondLevelCategoryList = data.secondLevelCategoryList
            // Courseware comes first, then each second-level category wrapped as a CourseBean of
            // type "-1"; for example two courseware items and one subcategory give three cards,
            // the last marked as a category.
            val list = ArrayList<CourseBean>()
            if (coursewareList.isNotEmpty()){
                list.addAll(coursewareList)
            }
            for (it in secondLevelCategoryList){
                list.add(CourseBean(it.imgUrl,it.id,it.name,"-1"))
            }

            val rvAdapter = object : CommonAdapter<CourseBean>(activity, R.layout.recycler_item_train_image,PUBLIC_IMAGE_LOADER,list) {
                override fun convert(holder: ViewHolder?, cb: CourseBean?, position: Int) {

                    //----- 设置学习训练列表内容数据
                    val imgUrl = cb?.imgUrl
                    //----- 有图片 绘制图片 
                    if (!imgUrl.isNullOrEmpty()) {
                        // A card with an image URL loads it; a card without one falls back below
                        // to the solid color block matching its category's place.
                        holder!!.initImageData(R.id.image, cb?.imgUrl)
                    }else{
                        //----- 无图片时 填充默认色块
                        when (place) {
                            0 -> holder?.setImageResource(R.id.image,R.mipmap.train_title_color_blue)
                            1 -> holder?.setImageResource(R.id.image,R.mipmap.train_title_color_yellow)
                            2 -> holder?.setImageResource(R.id.image,R.mipmap.train_title_color_purple)
                            3 -> holder?.setImageResource(R.id.image,R.mipmap.train_title_color_green)
                            else -> {
                            }
                        }
                    }

                    //----- 0-视频 1-文档 -1-二级分类
                    when (cb?.type){
                        "0" -> holder?.setImageResource(R.id.image_type,R.mipmap.train_title_flag_video)
                        "1" -> holder?.setImageResource(R.id.image_type,R.mipmap.train_title_flag_pdf)
                        "-1" -> holder?.setImageResource(R.id.image_type,R.mipmap.train_title_flag_category)
                    }
                    holder?.setText(com.erp.qiyu.saas.R.id.train_name,cb?.name)

                    // Category cards (type "-1") open TrainListActivity; courseware cards open
                    // TrainDetailActivity with their type and the parent category id. Both pass
                    // place as a string and the row's category name as grandParentName.
                    holder?.setItemOnClickListener(View.OnClickListener {
                        val bundle = Bundle()
                        bundle.putString("courseCategoryId",cb?.id)
                        bundle.putString("name",cb?.name)
                        bundle.putString("grandParentName",data.parentName)
                        if (cb?.type == "-1"){
                            //二级分类列表
                            bundle.putString("place",""+place)
                            jumpNewPage(activity, TrainListActivity::class.java, bundle)
                        }else {
                            //----- 跳转至对应的培训界面
                            //文件详情 TrainDetailActivity
                            bundle.putString("place",""+place)
                            bundle.putString("courseware_type",cb?.type)     //1-文档  0-视频
                            bundle.putString("parentId",data.parentId)
                            jumpNewPage(activity, TrainDetailActivity::class.java, bundle)
                        }
                    })
                }
            }
            //添加 Item 间距
            val recyclerView = holder?.convertView?.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView?.setOverScrollMode(View.OVER_SCROLL_NEVER)
            //避免多次添加ItemDecoration
            if (recyclerView != null && recyclerView.itemDecorationCount == 1){
                // Rows are recycled, so the nested RecyclerView may already carry the spacing
                // decoration from an earlier bind; removing it first keeps exactly one, otherwise
                // the spacing would add up on every rebind.
                recyclerView.removeItemDecorationAt(0)
            }
            recyclerView?.addItemDecoration(SpaceLinearLayoutDecoration())
            // The layout manager and adapter are replaced on every bind, together with the new
            // item list built above.
            recyclerView?.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
            recyclerView?.adapter = rvAdapter

            //----- 点击显示更多
            holder?.setOnClickListener(R.id.train_title_more_rl,View.OnClickListener {
                //跳转二级列表
                val bundle = Bundle()
                // The more button opens the list for this category itself, with an empty
                // grandParentName, whereas card taps pass this category's name there.
                bundle.putString("courseCategoryId",data.parentId)
                bundle.putString("name",data.parentName)
                bundle.putString("grandParentName","")
                bundle.putString("place",""+place)
                jumpNewPage(activity, TrainListActivity::class.java, bundle)
            })

        }

    }


    /**------ MVP 业务逻辑*/

    override fun trainAdListSuccess(list: List<Ads>?) {
        // Drops the previous banner row first. A banner row is inserted at index 0 in every case,
        // even for a null or empty response, where its empty URL list makes ADRecyclerItem show
        // the default text.
        this.list.removeAll { it.type == 0 }
        if (list!=null&&list.isNotEmpty()) {
            val imgUrl = ArrayList<String>()
            for (i in list){
                imgUrl.add(i.imgUrl)
            }
            this.list.add(0, TrainRecyclerItemEntity(type = 0, any = list, imgUrl = imgUrl))
        }else{
            val imgUrl = ArrayList<String>()
            this.list.add(0, TrainRecyclerItemEntity(type = 0, any = list, imgUrl = imgUrl))
        }
        // Refreshes the whole recycler because the banner row may have been removed and
        // reinserted.
        recycler.notifyDataSetChanged()
    }

    override fun trainListSuccess(list: List<TrainBean>?) {
        // Replaces all category rows; place = i % 4 cycles the colors, so the fifth category (i =
        // 4) gets place 0, blue again. A null or empty response leaves only the banner row, if one
        // exists.
        this.list.removeAll { it.type == 1 }
        if (list != null&&list.isNotEmpty()){
            for (i in 0 until list.size){
                val it = list[i]
                //0 广告  1列表元素
                this.list.add(TrainRecyclerItemEntity(type = 1, any = it,place = i%4,imgUrl = null))
            }
        }
        recycler.notifyDataSetChanged()
    }

    // This and the next two overrides only call the TrainView default implementations.
    override fun trainMoreListSuccess(list: MutableList<CourseBean>?) {
        super.trainMoreListSuccess(list)
    }

    override fun trainCoursewareDetailSuccess(coursewareBean: CoursewareBean) {
        super.trainCoursewareDetailSuccess(coursewareBean)
    }

    override fun trainDownloadPdfSuccess(path: String) {
        super.trainDownloadPdfSuccess(path)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's link to this activity, which was set up in doTimeTask.
        trainPresenter.detachView()
    }
}
