/*
 * Lists the courses of a training item, highlights the one currently open, and asks
 * TrainDetailActivity to load another course on tap. onActivityCreated builds the adapter over the
 * shared list and attaches it to the recycler. initCourseware later sets coursewareId and place,
 * replaces the list contents and refreshes the rows. Because coursewareId and place are lateinit
 * and read while rows bind, initCourseware must run before rows are drawn and after the view
 * exists, since it uses view!!.
 */
package com.erp.aiqin.aiqin.activity.mine.train

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.CourseBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R

class TCCoursewareFragment : VelveVoFragment() {

    private val list = ArrayList<CourseBean>()

    /**
     * Id of the course now shown; each row compares against it to choose its colour and to ignore
     * taps.
     */
    private lateinit var coursewareId:String
    private lateinit var place:String


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tc_courseware,null)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adapter = object :CommonAdapter<CourseBean>(activity,
                R.layout.recycler_item_train_more,PUBLIC_IMAGE_LOADER,list){
            override fun convert(holder: ViewHolder?, t: CourseBean?, position: Int) {
                holder?.setText(R.id.name,t!!.name)

                // Both branches set a colour, so a recycled row never keeps the highlight of an
                // earlier course.
                if(coursewareId==t!!.id){
                    holder?.setTextColorRes(R.id.name,R.color.colorPrimary)
                }else{
                    holder?.setTextColorRes(R.id.name,R.color.label_text)
                }


                // Every row gets the same background image, chosen from place.
                holder?.setImageResource(R.id.train_image,initPlace(place))
                // Types other than "0" and "1" clear image_type, so a recycled row does not
                // keep an earlier icon.
                when(t.type){
                    "0" -> holder?.setImageResource(R.id.image_type,R.mipmap.train_title_flag_video)
                    "1" -> holder?.setImageResource(R.id.image_type,R.mipmap.train_title_flag_pdf)
                    else -> holder?.setImageResource(R.id.image_type,0)
                }
                // Tapping the current course does nothing, and tapping any other calls loadData on
                // the host. The cast requires the host to be TrainDetailActivity, or it throws
                // ClassCastException.
                holder?.setItemOnClickListener(View.OnClickListener {
                    if(coursewareId!=t.id){
                        (activity as TrainDetailActivity).loadData( t.id)
                    }
                })
            }
        }

        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = LinearLayoutManager(context)
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f,8f,true))
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter)
    }

    /**
     * Maps place to a colour image: "0" blue, "1" yellow, "2" purple, and any other value green,
     * e.g. "5" gives green.
     */
    fun initPlace(place:String):Int{
        return when(place){
            "0" -> R.mipmap.train_title_color_blue
            "1" -> R.mipmap.train_title_color_yellow
            "2" -> R.mipmap.train_title_color_purple
            else -> R.mipmap.train_title_color_green
        }
    }

    fun initCourseware(coursewareId:String,
                       place:String,
                       data:List<CourseBean>){
        this.coursewareId=coursewareId
        this.place=place
        // Clearing first makes each call replace the rows instead of appending to them.
        list.clear()
        list.addAll(data)
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
    }

}
