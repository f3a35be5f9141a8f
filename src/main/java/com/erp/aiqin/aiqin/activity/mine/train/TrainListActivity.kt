/*
 * Shows one level of a training course tree as a list and opens either a deeper level or a course
 * detail page when an item is tapped. doTimeTask reads the category id, names and place from the
 * intent, picks the item image, sets the title, attaches the presenter and requests that
 * category's children. The presenter answers through trainMoreListSuccess, which appends to the
 * list the adapter renders. The presenter is detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.mine.train

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.CourseBean
import com.velvevo.business.erp.TrainPresenter
import com.velvevo.business.erp.TrainView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_train_more.*

class TrainListActivity : BaseActivity(), TrainView {

    var context: Context? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_more)
    }


    private lateinit var courseCategoryId: String

    private lateinit var parentName: String

    private lateinit var grandParentName: String

    private lateinit var place: String

    private val trainPresenter = TrainPresenter()

    override fun doTimeTask() {
        // Each of the four extras must be present: a missing one makes !! throw before anything is
        // shown.
        courseCategoryId = intent.getStringExtra(BUNDLE_TRAIN_PARENTID)!!
        parentName = intent.getStringExtra(BUNDLE_TRAIN_PARENT_NAME)!!
        grandParentName = intent.getStringExtra(BUNDLE_TRAIN_GRAND_PARENT_NAME)!!
        place = intent.getStringExtra(BUNDLE_TRAIN_PARENT_PLACE)!!

        // Must run before any item is bound, because convert reads drawableId for every row.
        initPlace()
        initTitleShow()
        // Attached before the request so the result callback has a view to reach.
        trainPresenter.attachView(this)
        trainPresenter.trainMoreList("https://api.train.example/api/tcPlay/getChild/", courseCategoryId)
        val trainMoreAdapter = object : CommonAdapter<CourseBean>(this, R.layout.recycler_item_train_more, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: CourseBean?, position: Int) {
                // A null item throws here, even though later lines handle t as nullable.
                holder?.setText(R.id.name, t!!.name)
                // Stays -1 when place is not one of "0" to "3".
                holder?.setImageResource(R.id.train_image, drawableId)
                when (t?.type) {
                    "0" -> holder?.setImageResource(R.id.image_type, R.mipmap.train_title_flag_video)
                    "1" -> holder?.setImageResource(R.id.image_type, R.mipmap.train_title_flag_pdf)
                    "-1" -> holder?.setImageResource(R.id.image_type, R.mipmap.train_title_flag_category)
                }

                holder?.setItemOnClickListener(View.OnClickListener {

                    val bundle = Bundle()
                    bundle.putString(BUNDLE_TRAIN_PARENTID, t?.id)
                    bundle.putString(BUNDLE_TRAIN_PARENT_NAME, t?.name)
                    // The current level's name becomes the grandparent of the next page, so that
                    // page shows the two-level breadcrumb.
                    bundle.putString(BUNDLE_TRAIN_GRAND_PARENT_NAME, parentName)

                    // equals on a null type gives false, so an item with no type opens the detail
                    // page.
                    if (t?.type.equals("-1")) {
                        //目录继续向下级层层深入，最后到达末端的培训视频和pdf
                        //传入的课程目录id作为下一级的父级id
                        bundle.putString(BUNDLE_TRAIN_PARENT_PLACE, "" + place)
                        jumpNewPage(this@TrainListActivity, TrainListActivity::class.java, bundle)
                    } else {
                        //传入的课程目录id作为下一级的父级id
                        bundle.putString(BUNDLE_TRAIN_PARENT_PLACE, place)
                        // The item type ("0" video or "1" pdf here) tells the detail page which
                        // kind of courseware it opens.
                        bundle.putString(BUNDLE_TDA_COURSEWARE_TYPE, t?.type)
                        //传入的课程id作为下一级的父级id
                        bundle.putString(BUNDLE_TRAIN_PARENT_ID, courseCategoryId)
                        jumpNewPage(this@TrainListActivity, TrainDetailActivity::class.java, bundle)
                    }


                })
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(context)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f, true))
        recycler.adapter = trainMoreAdapter
    }

    /**
     * 有上级目录时显示上级和当前目录名，否则在标题栏显示当前目录名
     */
    private fun initTitleShow() {
        // A non-empty grandparent name shows the breadcrumb row and leaves the toolbar title
        // empty; otherwise the toolbar shows the current name.
        if (grandParentName.isNotEmpty()) {
            train_rls?.visibility = View.VISIBLE
            grandParent_name.text = grandParentName
            parent_name.text = parentName
            toolbarStyle(0, "")
        } else {
            train_rls?.visibility = View.GONE
            toolbarStyle(0, parentName)
        }
    }

    private val list = arrayListOf<CourseBean>()

    //用于显示layout里的图片
    private var drawableId = -1

    private fun initPlace() {
        when (place) {
            "0" -> drawableId = R.mipmap.train_title_color_blue
            "1" -> drawableId = R.mipmap.train_title_color_yellow
            "2" -> drawableId = R.mipmap.train_title_color_purple
            "3" -> drawableId = R.mipmap.train_title_color_green
        }
    }

    // A null or empty result leaves the list unchanged. Results are appended, not replaced, so
    // repeated callbacks accumulate rows.
    override fun trainMoreListSuccess(list: MutableList<CourseBean>?) {
        if (list != null) {
            if (list.isNotEmpty()) {
                this.list.addAll(list)
            }
        }
        recycler.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        trainPresenter.detachView()
    }
}
